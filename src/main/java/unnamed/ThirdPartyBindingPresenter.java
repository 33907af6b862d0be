/*
 * Presenter that binds, unbinds and lists accounts linked through numbered third-party types,
 * posting forms on an io thread and calling the view on the main thread. Each successful server
 * call also updates a local cache kept in AccountSettings under the current user's jid.
 * bindThirdParty renames or replaces the cached entry, unbindThirdParty removes it, and
 * loadBindings overwrites it with the server's data. The cache holds one JSON object, so
 * parseBindings and saveBindings handle at most one entry. Every operation clears the shared
 * CompositeDisposable first, so starting one cancels any other that is still running.
 */
package unnamed;

import com.dalsalix.messenger.ui.account.AccountSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyBindingPresenter implements ThirdPartyBindingContract.Presenter {

    private ThirdPartyBindingContract.View view;
    private CompositeDisposable disposables;

    public ThirdPartyBindingPresenter(ThirdPartyBindingContract.View view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void bindThirdParty(final int thirdType, final String accessToken, final String openId, final String openIdAlt) {
        // Clearing here also cancels a running unbind or load, because all three operations share
        // this CompositeDisposable.
        disposables.clear();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    HashMap<String, String> bindingParams = new HashMap();
                    bindingParams.put("xsid", AppSession.session.currentUser.getXsid());
                    bindingParams.put("thirdType", String.valueOf(thirdType));
                    bindingParams.put("accessToken", accessToken);
                    // Types 1 and 3 send openId and type 2 sends openIdAlt, each with its own
                    // appId; any other type sends neither field.
                    switch (thirdType) {
                        case 1:
                            bindingParams.put("openId", openId);
                            bindingParams.put("appId", "APP_ID_TYPE_1");
                            break;
                        case 2:
                            bindingParams.put("openId", openIdAlt);
                            bindingParams.put("appId", "APP_ID_TYPE_2");
                            break;
                        case 3:
                            bindingParams.put("openId", openId);
                            bindingParams.put("appId", "APP_ID_TYPE_3");
                            break;
                    }
                    String result = HttpClient.postForm(ServerConfigHolder.getConfig().getBindUrl(), bindingParams);
                    if (!HttpClient.failResponse.equals(result)) {
                        JSONObject jsonResponse = new JSONObject(result);
                        int errorCode = jsonResponse.getInt("errorCode");
                        if (errorCode == 0) {
                            JSONObject jsonData = jsonResponse.getJSONObject("data");
                            String name = jsonData.optString("name");
                            // The cache is updated before emitting, so onBindSuccess runs after
                            // the local entry already holds the new name.
                            updateLocalBinding(thirdType, name);
                            emitter.onNext("");
                        } else {
                            String errorMsg = jsonResponse.optString("errorMessage");
                            // Unlike onError, tryOnError does not pass the error to the global
                            // handler when a newer call has already disposed this subscription.
                            emitter.tryOnError(new Throwable(errorMsg));
                        }
                    } else {
                        // This Throwable has no message, so the view's onError receives null.
                        emitter.tryOnError(new Throwable());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitter.tryOnError(ex);
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Adding the disposable is what lets a later call or dispose cancel this request.
                disposables.add(d);
            }

            @Override
            public void onNext(String result) {
                view.onBindSuccess();
            }

            @Override
            public void onError(Throwable e) {
                view.onError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void unbindThirdParty(final int thirdType) {
        disposables.clear();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    HashMap<String, String> unbindingParams = new HashMap();
                    unbindingParams.put("xsid", AppSession.session.currentUser.getXsid());
                    unbindingParams.put("thirdType", String.valueOf(thirdType));
                    // This form uses the lowercase key appid, while bind and load send appId; any
                    // type other than 1, 2 or 3 sends none.
                    switch (thirdType) {
                        case 1:
                            unbindingParams.put("appid", "APP_ID_TYPE_1");
                            break;
                        case 2:
                            unbindingParams.put("appid", "APP_ID_TYPE_2");
                            break;
                        case 3:
                            unbindingParams.put("appid", "APP_ID_TYPE_3");
                            break;
                    }
                    String result = HttpClient.postForm(ServerConfigHolder.getConfig().getUnbindUrl(), unbindingParams);
                    if (!HttpClient.failResponse.equals(result)) {
                        JSONObject jsonResponse = new JSONObject(result);
                        int errorCode = jsonResponse.getInt("errorCode");
                        if (errorCode == 0) {
                            // The local entry is removed only after the server reports errorCode
                            // 0; on failure the cache stays as it was.
                            removeLocalBinding(thirdType);
                            emitter.onNext("");
                        } else {
                            String errorMsg = jsonResponse.optString("errorMessage");
                            emitter.tryOnError(new Throwable(errorMsg));
                        }
                    } else {
                        emitter.tryOnError(new Throwable());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.tryOnError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(String result) {
                view.onUnbindSuccess();
            }

            @Override
            public void onError(Throwable e) {
                view.onError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void loadBindings(String thirdType) {
        disposables.clear();
        Observable.create(new ObservableOnSubscribe<List<BoundAccount>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BoundAccount>> emitter) throws Exception {
                try {
                    String xsid = AppSession.session.currentUser.getXsid();
                    HashMap<String, String> params = new HashMap();
                    params.put("appId", "APP_ID_TYPE_1");
                    params.put("xsid", xsid);
                    String result = HttpClient.postForm(ServerConfigHolder.getConfig().getBindStatusUrl(), params);
                    if (!HttpClient.failResponse.equals(result)) {
                        JSONObject jsonResult = new JSONObject(result);
                        int errorCode = jsonResult.getInt("errorCode");
                        if (errorCode == 0) {
                            JSONObject jsonResponse = new JSONObject(result);
                            JSONObject response = jsonResponse.optJSONObject("data");
                            if (response != null) {
                                List<BoundAccount> boundList = parseBindings(response.toString());
                                // The raw data object is cached as text so that updateLocalBinding
                                // and removeLocalBinding can later read it back through
                                // parseBindings.
                                AccountSettings.getInstance().putPref(AppSession.session.currentUser.userBuilder.getJid(), response.toString());
                                emitter.onNext(boundList);
                            } else {
                                // Without a data object, the view gets an empty list and the cache
                                // is reset to an empty string, which parseBindings later reads as
                                // no entries.
                                emitter.onNext(new ArrayList<BoundAccount>());
                                AccountSettings.getInstance().putPref(AppSession.session.currentUser.userBuilder.getJid(), "");
                            }
                        } else {
                            // Error text here comes from the message key, whereas bind and unbind
                            // read errorMessage.
                            String errorMsg = jsonResult.optString("message");
                            emitter.tryOnError(new Throwable(errorMsg));
                        }
                    } else {
                        emitter.tryOnError(new Throwable());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.tryOnError(e);
                }
               }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<BoundAccount>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(List<BoundAccount> boundAccounts) {
                view.onBindingsLoaded(boundAccounts);
            }

            @Override
            public void onError(Throwable e) {
                view.onError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void dispose() {
        disposables.clear();
    }

    /**
     * Reads the whole object as a single BoundAccount, so any valid JSON object yields exactly one
     * entry and invalid text, such as the empty string, yields none. Missing fields become "" or
     * 0: {"type":2,"name":"n1"} gives type 2, name n1 and empty jid and source, and even "{}"
     * gives one entry with type 0.
     */
    public static List<BoundAccount> parseBindings(String rawBindings) {
        List<BoundAccount> boundList = new ArrayList<>();
        try {
            JSONObject bindingArray = new JSONObject(rawBindings);
            BoundAccount bindingInfo = new BoundAccount();
            bindingInfo.jid = bindingArray.optString("jid");
            bindingInfo.name = bindingArray.optString("name");
            bindingInfo.source = bindingArray.optString("source");
            bindingInfo.type = bindingArray.optInt("type");
            boundList.add(bindingInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return boundList;
    }

    /**
     * Only the first entry is written, and a null or empty list stores "{}". The text replaces
     * whatever was cached under the current user's jid.
     */
    public void saveBindings(List<BoundAccount> bindings) throws JSONException {
        JSONObject bindingsObj = new JSONObject();
        if (bindings != null && bindings.size() > 0) {
            bindingsObj.put("jid", bindings.get(0).jid);
            bindingsObj.put("name", bindings.get(0).name);
            bindingsObj.put("type", bindings.get(0).type);
            // A null field, such as the source of an entry created in updateLocalBinding, is left
            // out, because JSONObject.put with a null value removes the key.
            bindingsObj.put("source", bindings.get(0).source);
        }
        AccountSettings.getInstance().putPref(AppSession.session.currentUser.userBuilder.getJid(), bindingsObj.toString());
    }

    private void updateLocalBinding(int thirdType, String name) {
        List<BoundAccount> oldBindings = parseBindings(AccountSettings.getInstance().getPref(AppSession.session.currentUser.userBuilder.getJid()));
        if (oldBindings != null) {
            boolean exists = false;
            // If the cached entry has the same type, only its name changes and its jid and source
            // are kept.
            for (BoundAccount account : oldBindings) {
                if (account.type == thirdType) {
                    account.name = name;
                    exists = true;
                    break;
                }
            }
            // Otherwise the list is replaced by one new entry for the current user; for example,
            // with type 1 cached, binding type 2 named n2 saves jid, name n2 and type 2, and the
            // type 1 entry is gone.
            if (!exists) {
                oldBindings.clear();
                BoundAccount account = new BoundAccount();
                account.jid = AppSession.session.currentUser.userBuilder.getJid();
                account.name = name;
                account.type = thirdType;
                oldBindings.add(account);
            }
        } else {
            oldBindings = new ArrayList<>();
            BoundAccount account = new BoundAccount();
            account.jid = AppSession.session.currentUser.userBuilder.getJid();
            account.name = name;
            account.type = thirdType;
            oldBindings.add(account);
        }
        try {
            saveBindings(oldBindings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void removeLocalBinding(int thirdType) {
        List<BoundAccount> bindings = parseBindings(AccountSettings.getInstance().getPref(AppSession.session.currentUser.userBuilder.getJid()));
        if (bindings != null) {
            // Every entry of the given type is dropped. For example, with type 1 cached, unbinding
            // type 1 saves "{}", while unbinding type 2 writes the same entry back.
            Iterator<BoundAccount> iterator = bindings.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().type == thirdType) {
                    iterator.remove();
                }
            }
        } else {
            bindings = new ArrayList<>();
        }
        try {
            saveBindings(bindings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
