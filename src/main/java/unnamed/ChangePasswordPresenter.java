/*
 * Sends a password change request off the main thread and reports a numeric result code back to
 * the view on the main thread. changePassword builds the form and posts it through HttpClient on
 * an io scheduler. It turns the response into a small string map, and the consumer converts that
 * map into the code and optional message passed to view.showResult. Only one request is tracked at
 * a time, because each call clears the shared CompositeDisposable before adding the new one, and
 * dispose cancels whatever is still pending.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class ChangePasswordPresenter implements ChangePasswordContract.Presenter {

    ChangePasswordContract.View view;
    private CompositeDisposable disposables;

    public ChangePasswordPresenter(ChangePasswordContract.View view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    @SuppressLint("CheckResult")
    @Override
    public void changePassword(String oldPassword, String newPassword) {
        // Cancels an earlier request that is still running, so its result cannot reach the view
        // after a newer request has started.
        disposables.clear();
        disposables.add(Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, String>> emitter) throws Exception {
                Map<String,String> map = new HashMap<>();
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("xsid", AppSession.session.currentUser.getXsid());
                    params.put("oldpw", oldPassword);
                    // The old password is sent as typed, while the new one is sent only as the
                    // output of HashUtils.hash with SHA-1.
                    params.put("newpw_shadow", HashUtils.hash(newPassword, "SHA-1"));

                    String result = HttpClient.postForm(ServerUrls.getInstance().getChangePasswordUrl(), params);
                    // The codes are: 5 for an empty or failed transport response or any thrown
                    // exception, 4 for an empty error string, 1 for "invalid token", 2 for
                    // "invalid oldpw", and 3 with the server text in resString for any other
                    // error.
                    if (TextUtils.isEmpty(result) || HttpClient.failResponse.equals(result)) {
                        map.put("resCode", String.valueOf(5));
                    } else {
                        JSONObject jsonResponse = new JSONObject(result);
                        // A missing or JSON-null error field adds nothing to the map, so the view
                        // later receives -100 and a null message.
                        if (!jsonResponse.isNull("error")) {
                            String error = jsonResponse.getString("error");
                            if (TextUtils.isEmpty(error)) {
                                map.put("resCode", String.valueOf(4));
                            } else if ("invalid token".equals(error)) {
                                map.put("resCode", String.valueOf(1));
                            } else if ("invalid oldpw".equals(error)) {
                                map.put("resCode", String.valueOf(2));
                            } else {
                                map.put("resCode", String.valueOf(3));
                                map.put("resString", error);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    map.put("resCode", String.valueOf(5));
                }
                emitter.onNext(map);
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String, String> map) throws Exception {
                // -100 reaches the view only when the map holds no resCode, which happens only
                // when the response carried no error.
                int resCode = -100;
                String resString = null;
                if (map.containsKey("resCode")) {
                    resCode = Integer.valueOf(map.get("resCode"));
                }
                if (map.containsKey("resString")) {
                    resString = map.get("resString");
                }
                view.showResult(resCode, resString);
            }
        }));

    }

    @Override
    public void dispose() {
        disposables.clear();
    }

}
