/*
 * Presenter for a contact list view that can start a friend list sync and subscribe to a list
 * stream whose results go to the view. startSync runs on a new plain thread outside the
 * CompositeDisposable, so dispose does not stop it. loadList clears earlier subscriptions, runs
 * its source on an io thread and delivers onNext and onComplete on the main thread.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ContactListPresenter {

    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public static int TYPE_NONE = 0;

    private ContactListContract.View view;
    private CompositeDisposable disposables;
    /**
     * This presenter-owned list is what onLoadFinished receives when the stream completes.
     */
    private ArrayList<GroupItem> items = new ArrayList();

    public ContactListPresenter(ContactListContract.View view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    public void startSync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserSyncService syncService = new UserSyncService();
                syncService.syncFriendList();
            }
        }).start();
    }

    public void loadList(final int type) {
        disposables.clear();
        Observable.create(new ObservableOnSubscribe<List<GroupItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GroupItem>> emitter) throws Exception {
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<GroupItem>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registering the disposable here is what lets a later loadList or dispose cancel
                // this subscription.
                disposables.add(d);
            }

            @Override
            public void onNext(List<GroupItem> contacts) {
                view.onListLoaded(contacts);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                view.onLoadFinished(items);
            }
        });

    }

    public void dispose() {
        disposables.clear();
    }
}
