/*
 * Loads a combined contact list for a user on an io thread and shows it on the main thread.
 * loadContacts picks which repository queries to run from type and scope and joins their results
 * in a fixed order. It filters the merged list through the repository and passes it to
 * view.showList. Each call clears earlier subscriptions first, dispose cancels any load still in
 * flight, and errors are only printed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CompanionListPresenter {

    /**
     * These constants are compared with the scope argument, not with type: 0 means all sources, 1
     * means friends plus organisation, 2 means teachers only.
     */
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public static int TYPE_NONE = 0;

    private CompanionListContract.View view;
    private CompositeDisposable disposables;

    public CompanionListPresenter(CompanionListContract.View view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    public void loadContacts(final String userId, final int type, final int scope) {
        // Clearing first drops a previous load, so an older list cannot overwrite a newer one.
        disposables.clear();
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<CompanionItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CompanionItem>> emitter) throws Exception {
                CompanionRepository repository = new CompanionRepository();
                ArrayList<CompanionItem> arrayList = new ArrayList<>();
                // Types 0 and 2 follow scope; for example, type 2 with scope 1 yields friends and
                // then organisation contacts, with no teachers. Type 1 ignores scope and loads
                // friends and then organisation contacts. Type 3 loads groups and then
                // organisation contacts. Any other type leaves the list empty before filtering.
                switch (type) {
                    case 0:
                    case 2:
                        arrayList.clear();
                        if (scope == TYPE_NONE || scope == TYPE_ONE) {
                            List<CompanionItem> friendContacts = repository.getFriendContacts(userId);
                            List<CompanionItem> orgContacts = repository.getOrgContacts(userId);
                            arrayList.addAll(friendContacts);
                            arrayList.addAll(orgContacts);
                        }
                        if (scope == TYPE_NONE || scope == TYPE_TWO) {
                            arrayList.addAll(repository.getTeacherContacts(userId));
                        }
                        break;
                    case 1:
                        arrayList.clear();
                        List<CompanionItem> friendContacts = repository.getFriendContacts(userId);
                        List<CompanionItem> orgContacts = repository.getOrgContacts(userId);
                        arrayList.addAll(friendContacts);
                        arrayList.addAll(orgContacts);
                        break;
                    case 3:
                        arrayList.clear();
                        ArrayList<CompanionItem> groupContacts = repository.getGroupContacts(userId);
                        List<CompanionItem> contacts = repository.getOrgContacts(userId);
                        arrayList.addAll(groupContacts);
                        arrayList.addAll(contacts);
                        break;
                }

                // Filtering runs once on the merged list, so it sees the entries from every
                // selected source together.
                emitter.onNext(repository.filterContacts(arrayList));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<CompanionItem>>() {
            @Override
            public void accept(List<CompanionItem> contacts) throws Exception {
                view.showList(contacts);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        disposables.add(disposable);
    }

    public void dispose() {
        disposables.clear();
    }
}
