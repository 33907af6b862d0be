/*
 * Presenter for a settings screen that reads and saves two notification flags through
 * SettingsModel. It runs cache and update-info work on an io thread and delivers results on the
 * main thread. loadCacheSize, clearCache and queryItem each add to one CompositeDisposable without
 * clearing it first, so several can run at once, and dispose cancels them all.
 */
package unnamed;

import com.dalsalix.messenger.ApplicationC;

import java.io.File;
import java.text.DecimalFormat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SettingsPresenter {

    private SettingsModel model;
    private SettingsContract.View view;
    private CompositeDisposable disposables;

    public SettingsPresenter(SettingsContract.View view) {
        model = new SettingsModel();
        this.view = view;
        disposables = new CompositeDisposable();
    }

    public void refreshSettings() {
        // The sound flag drives setMessageNotify and the vibrate flag drives setGroupNotify.
        boolean soundSetting = model.getSoundSetting();
        view.setMessageNotify(soundSetting);
        boolean vibrateSetting = model.getVibrateSetting();
        view.setGroupNotify(vibrateSetting);
    }

    public void saveSetting(boolean sound, boolean vibrate) {
        model.saveSetting(sound, vibrate);
    }

    public void loadCacheSize() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                long imageSize = FileUtils2.getSize(ApplicationC.appContext2);
                final String msgCachePath = StoragePaths.instance.getPath();
                long msgCacheSize = FileUtils2.getSize(new File(msgCachePath));
                DecimalFormat df = new DecimalFormat("####0.0");
                // Both sizes are in bytes and are added before scaling; for example, 3,670,016
                // bytes in total gives 3.5 and the text "3.5M". The pattern keeps one decimal and
                // at least one integer digit, so an empty cache shows "0.0M".
                float mb = (imageSize + msgCacheSize) / (1024.0f * 1024);
                final String cacheSize = df.format(mb) + "M";
                emitter.onNext(cacheSize);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String cache) throws Exception {
                view.showCacheSize(cache);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        disposables.add(disposable);
    }

    public void clearCache() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                FileUtils2.clear(ApplicationC.appContext2);
                // The empty string carries no data; it only signals that clearing has finished.
                emitter.onNext("");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                view.onCacheCleared();
            }
        });
        disposables.add(disposable);
    }

    public void queryItem(final String key, final String defValue) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<UpdateInfo>() {
            @Override
            public void subscribe(ObservableEmitter<UpdateInfo> emitter) throws Exception {
                // The model lookup runs on the io thread, and its result is handed unchanged to
                // showUpdateInfo.
                emitter.onNext(model.queryItem(key, defValue));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<UpdateInfo>() {
            @Override
            public void accept(UpdateInfo item) throws Exception {
                view.showUpdateInfo(item);
            }
        });
        disposables.add(disposable);
    }

    public void dispose() {
        disposables.clear();
    }
}
