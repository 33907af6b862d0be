/*
 * Shows the stored one-time-password accounts in a list whose codes and countdown rings are
 * refreshed by a timer started in onStart and stopped in onStop. New accounts arrive three ways.
 * An otpauth URI from an incoming Intent or a barcode scan is validated by handleUri and
 * handleOtpAuthUri, and external Intents wait for a confirmation dialog. A URL returned by the QR
 * capture activity has its account JSON fetched and parsed off the main thread. Data can also come
 * from an older app through the import controller. Each save goes through the account database and
 * ends in reloadAccounts, which rebuilds the AccountRow array the adapter views; tapping a row
 * pushes a detail fragment, during which the title bar's right button deletes instead of adds.
 */
package com.google.android.apps.authenticator;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.authenticator.testability.DependencyInjector;
import com.google.android.apps.authenticator.testability.TestableActivity;
import com.dalsalix.base.view.QRCodeCaptureActivity2;
import com.dalsalix.base.view.TitleBarLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpClient;
import unnamed.DebugLog;
import unnamed.SessionManager;
import unnamed.Analytics;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import unnamed.ImportController;
import com.dalsalix.linyi.R;

/**
 * Main activity that lists the stored accounts with their current codes; tapping an
 * account shows its details.
 */
public class AuthenticatorActivity extends TestableActivity {
    /**
     * Intent action that starts a barcode scan.
     */
    static final String SCAN_BARCODE_ACTION = AuthenticatorActivity.class.getName() + ".ScanBarcode";

    /**
     * Request code for the external scanner; results with any other request code and RESULT_OK are
     * treated as a URL from the QR capture activity, which is started with code 0.
     */
    private static final int SCAN_REQUEST = 31337;

    private TitleBarLayout titleBar;
    private ListView userList;
    /**
     * Rows backing the list adapter, in the order the account store returns names; retained across
     * configuration changes and replaced or updated by reloadAccounts.
     */
    private AccountRow[] accountRows = new AccountRow[0];
    private AccountListAdapter userAdapter;
    private int strokeWidth;
    /**
     * Fraction of the current time step still left, 1.0 at the start of a step and falling toward
     * 0; pushed to the detail fragment and to every visible countdown view.
     */
    private double progress;
    /**
     * Index into accountRows of the row shown in the detail fragment, which is also the account
     * the remove button deletes.
     */
    private int selectedPosition = 0;

    /**
     * Created once per activity instance and reused for every tapped row.
     */
    private OTPDetailFragment detailFragment;

    private TotpCountdownTask refreshTimer;
    private TotpCounter otpProvider;
    private OtpSource otpGenerator;

    private TotpClock timeOffsetStore;

    private AccountDb accountStore;

    /**
     * Whether a save key Intent is still waiting for the user's confirmation.
     */
    private boolean saveKeyPending;

    /**
     * Whether a check is currently ongoing as to whether the old app is installed.
     */
    private boolean uninstallCheckRunning;

    /**
     * Intent to be used for uninstalling the old app.
     */
    private Intent pendingUninstallIntent;

    /**
     * State used for saving a key once the user has approved it.
     */
    private SaveKeyDialogParams pendingSaveKeyParams;

    /**
     * Returns the path without its leading slash and trimmed, or null when the path is null, has
     * no leading slash or is blank after trimming; e.g. "/ alice " gives "alice", "/" gives null
     * and "alice" gives null.
     */
    private static String stripSlash(String path) {
        String adjusted = null != path && path.startsWith("/") ? path.substring(1).trim() : null;
        return (null == adjusted || adjusted.length() != 0) ? adjusted : null;
    }

    /**
     * Stores the account under user, with the display name falling back to user when no provider
     * is given, then notifies the optional features; a null key is refused with a log entry and a
     * toast, returning false so callers skip reloading.
     */
    static boolean saveKey(Context context, String user, String key, String providerName, AccountDb.OtpType type, Integer counter) {
        String name = null == providerName ? user : providerName;

        if (null != key) {
            AccountDb accountDb = DependencyInjector.getAccountDb();
            accountDb.update(user, key, name, type, counter);
            DependencyInjector.getOptionalFeatures().onAccountSaved(context, user);
            return true;
        } else {
            Log.e("AuthenticatorActivity", "Trying to save an empty secret key");
            Toast.makeText(context, R.string.error_empty_secret, Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Same flow as saveKey but stores through updateWithRole, carrying the type and role strings
     * that parseAndSaveAccount reads from the server JSON.
     */
    public static boolean saveKeyWithDetails(Context context, String user, String key, String type, String role, String providerName,
                                             AccountDb.OtpType authType, Integer counter) {
        String name = null == providerName ? user : providerName;

        if (null != key) {
            AccountDb accountDb = DependencyInjector.getAccountDb();
            accountDb.updateWithRole(user, key, name, type, role, authType, counter, null);
            DependencyInjector.getOptionalFeatures().onAccountSaved(context, user);
            return true;
        } else {
            Log.e("AuthenticatorActivity", "Trying to save an empty secret key");
            Toast.makeText(context, R.string.error_empty_secret, Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Explicit Intent to this activity with SCAN_BARCODE_ACTION, which handleIntent turns into a
     * launchScanner call.
     */
    public static Intent newScanBarcodeIntent(Context context) {
        return new Intent(SCAN_BARCODE_ACTION).setComponent(new ComponentName(context, AuthenticatorActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injector is initialized before super.onCreate so its dependencies exist for anything
        // the base activity does during creation.
        DependencyInjector.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);

        accountStore = DependencyInjector.getAccountDb();
        otpGenerator = DependencyInjector.getOtpSource();
        otpProvider = otpGenerator.getTotpCounter();
        timeOffsetStore = otpGenerator.getTotpClock();
        setContentView(R.layout.main);
        setupTitleBar();


        strokeWidth = getResources().getDimensionPixelSize(R.dimen.otp_loading_stroke_small);
        // Rows handed back from onRetainCustomNonConfigurationInstance survive a rotation; HOTP
        // rows are flagged for update since a normal reload does not regenerate their codes.
        Object retained = getLastCustomNonConfigurationInstance();
        if (retained != null) {
            accountRows = (AccountRow[]) retained;
            for (AccountRow row : accountRows) {
                if (row.isHotp) {
                    row.needsUpdate = true;
                }
            }
        }

        // Restores the pending uninstall Intent and save-confirmation params so the managed
        // dialogs 12 and 13 can be rebuilt after recreation.
        if (savedInstanceState != null) {
            pendingUninstallIntent = savedInstanceState.getParcelable("oldAppUninstallIntent");
            pendingSaveKeyParams = (SaveKeyDialogParams) savedInstanceState.getSerializable("saveKeyDialogParams");
        }
        userList = findViewById(R.id.user_list);
        userAdapter = new AccountListAdapter(this, R.layout.user_row, accountRows);
        detailFragment = new OTPDetailFragment();

        // The list stays hidden until reloadAccounts finds at least one account.
        userList.setVisibility(View.GONE);
        userList.setAdapter(userAdapter);
        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail fragment gets the code and account name as currently shown in the
                // tapped row, plus the current progress, and is pushed on the back stack so Back
                // and the title buttons can close it.
                selectedPosition = position;
                TextView tv = view.findViewById(R.id.pin_value);
                TextView tv_account = view.findViewById(R.id.current_user);
                detailFragment.showDetails(progress, tv.getText().toString(), tv_account.getText().toString());

                getSupportFragmentManager().beginTransaction().replace(R.id.otp_detail_flag, detailFragment).addToBackStack("OTPDetailFragment").commit();
                titleBar.setRightText(getString(R.string.otp_remove));

                Analytics.getInstance(getApplicationContext()).trackEvent("otp7", "");
            }
        });

        findViewById(R.id.sync_time).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {

                // Shows a loading indicator; both subscriber callbacks dismiss it.
                toggleLoadingDialog();

                // The request runs on an IO thread and the result arrives on the main thread;
                // success rebuilds the rows with the corrected clock, and a false result or any
                // thrown error ends in the failure toast.
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                        emitter.onNext(syncServerTime());

                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean value) throws Exception {
                        dismissLoadingDialog();
                        if (value) {
                            reloadAccounts(true);
                            Toast.makeText(AuthenticatorActivity.this, "服务器时间同步成功", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AuthenticatorActivity.this, "同步失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingDialog();
                        Toast.makeText(AuthenticatorActivity.this, "同步失败，请稍后重试", Toast.LENGTH_LONG).show();
                    }
                });


            }
        });
        // Only on a fresh start, so an Intent that was already processed is not handled again
        // after recreation.
        if (null == savedInstanceState) {

            DependencyInjector.getOptionalFeatures().onActivityCreated(this);

            checkOldAppInstalled();

            handleIntent(getIntent());
        }
    }

    /**
     * Fetches the server time in milliseconds, turns its difference from the local clock into
     * whole minutes and stores that as the TOTP clock correction; e.g. a server 150000 ms ahead
     * gives 2.5, rounded to 3, while 150000 ms behind gives -2.5, rounded to -2. Returns false
     * only on malformed JSON; other exceptions reach the subscriber's error callback.
     */
    private boolean syncServerTime() {

        try {
            String json = HttpClient.postWithXsid("https://seed-server.example/otp/seed/ts", (Map) null, SessionManager.getInstance().get(SessionManager.Key.XSID));
            long serverTime = new JSONObject(json).getLong("data");
            long localTime = System.currentTimeMillis();
            long timeDiff = serverTime - localTime;
            double minutes = timeDiff / (1000.0 * 60);
            int value = (int) Math.round(minutes);
            if (value == timeOffsetStore.getTimeCorrectionMinutes()) {
                // 没有误差，不需要同步
                return true;
            }
            timeOffsetStore.setTimeCorrectionMinutes(value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * 设置标题栏
     */
    private void setupTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.otp_title));
        titleBar.setRightText(getString(R.string.otp_add));
        // Back closes the detail fragment and restores the add label when it is showing, otherwise
        // finishes the activity.
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                    titleBar.setRightText(getString(R.string.otp_add));
                } else finish();
            }
        });
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty back stack means the detail view is open, so the button acts as
                // remove: it deletes the selected account, closes the detail, resets the selection
                // to the first row and rebuilds the rows. Otherwise it opens the QR capture
                // activity with request code 0, whose result onActivityResult handles.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    accountStore.delete(accountRows[selectedPosition].accountName);
                    getSupportFragmentManager().popBackStack();
                    selectedPosition = 0;
                    titleBar.setRightText(getString(R.string.otp_add));
                    reloadAccounts(true);
                    Analytics.getInstance(getApplicationContext()).trackEvent("otp9", "");
                } else {
                    startActivityForResult(new Intent(AuthenticatorActivity.this, QRCodeCaptureActivity2.class), 0);

                    Analytics.getInstance(getApplicationContext()).trackEvent("otp5", "");
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void importFromUrl(final String url) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // The session goes to the seed server alone.
                if (!url.startsWith("https://seed-server.example/")) {
                    e.onNext(false);
                    return;
                }
                // The session id from SessionManager is sent with the request.
                String xsid = SessionManager.getInstance().get(SessionManager.Key.XSID);
                String json = HttpClient.postWithXsid(url, (Map) null, xsid);
                e.onNext(parseAndSaveAccount(json));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean value) throws Exception {
                dismissLoadingDialog();
                if (value) {
                    reloadAccounts(true);
                } else {
                    Toast.makeText(AuthenticatorActivity.this, "动态口令信息错误", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoadingDialog();
                Toast.makeText(AuthenticatorActivity.this, "动态口令信息错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Expects a "data" object with non-empty seed and title; its role field is passed as type and
     * its permission field as role, and the account is saved as TOTP with the default counter. A
     * missing data object or unparsable JSON throws inside the try and yields false.
     */
    private boolean parseAndSaveAccount(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json).optJSONObject("data");
            String seed = jsonObject.optString("seed");
            String title = jsonObject.optString("title");
            String type = jsonObject.optString("role");
            String issuer = jsonObject.optString("permission");

            if (!TextUtils.isEmpty(seed) && !TextUtils.isEmpty(title)) {
                AuthenticatorActivity.saveKeyWithDetails(AuthenticatorActivity.this, title, seed, type, issuer, null, AccountDb.OtpType.TOTP, AccountDb.DEFAULT_HOTP_COUNTER);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * SCAN_BARCODE_ACTION starts the scanner; any other action with a data URI is handled with
     * confirmation before saving, since it came from outside the activity. Intents without an
     * action are ignored.
     */
    private void handleIntent(Intent intent) {
        if (null == intent) {
            return;
        }

        String action = intent.getAction();
        if (null == action) {
            return;
        }

        if (SCAN_BARCODE_ACTION.equals(action)) {
            launchScanner();
        } else {
            Uri uri = intent.getData();
            if (null != uri) {
                handleUri(uri, true);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putParcelable("oldAppUninstallIntent", pendingUninstallIntent);
        state.putSerializable("saveKeyDialogParams", pendingSaveKeyParams);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return accountRows;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startRefreshTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the old-app check on every resume; the running flag keeps overlapping checks from
        // starting.
        checkOldAppInstalled();
    }

    @Override
    protected void onStop() {
        stopRefreshTimer();
        super.onStop();
    }

    /**
     * Stops any running timer first so only one ever feeds updates. Callbacks are ignored while
     * the activity is finishing; each countdown tick updates the progress, and each new time step
     * reloads the codes and resets the progress to full.
     */
    private void startRefreshTimer() {
        stopRefreshTimer();
        refreshTimer = new TotpCountdownTask(otpProvider, timeOffsetStore, 100L);
        refreshTimer.setListener(new TotpCountdownTask.Listener() {
            @Override
            public void onCountdown(long interval) {
                if (isFinishing()) {
                    return;
                }

                updateProgress(interval);
            }

            @Override
            public void onCounterChanged() {
                if (isFinishing()) {
                    return;
                }

                resetProgress();
            }
        });
        refreshTimer.startAndNotifyListener();
    }

    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer = null;
        }
    }

    /**
     * Reloads codes without forcing a new rows array, so existing rows and the adapter are reused
     * when the account count is unchanged.
     */
    protected void refreshAccounts() {
        reloadAccounts(false);
    }

    /**
     * Stores the fraction and pushes it to the detail fragment and the visible countdown views.
     */
    private void setProgress(double progres) {
        this.progress = progres;
        detailFragment.setProgress(progress);
        updateCountdownViews();
    }

    /**
     * Remaining milliseconds divided by the time step in milliseconds; e.g. 12000 ms left of a
     * 30000 ms step gives 0.4.
     */
    private void updateProgress(long interval) {
        double timeRemaining = interval;
        double intervalPeriod = Utilities.secondsToMillis(otpProvider.getTimeStep());
        double progres = timeRemaining / intervalPeriod;
        setProgress(progres);
    }

    /**
     * Called when the time step changes: codes are recomputed before the progress jumps back to
     * 1.0.
     */
    private void resetProgress() {
        refreshAccounts();
        setProgress(1.0);
    }

    /**
     * Only rows currently laid out are updated; rows bound later receive the progress in getView.
     */
    private void updateCountdownViews() {
        int childCount = userList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            OTPLoadingView loadingView = userList.getChildAt(i).findViewById(R.id.countdown_icon);
            if (loadingView != null) {
                loadingView.setProgress(progress);
            }
        }
    }

    /**
     * Reads account names from the store and fills accountRows in that order. A new array is made
     * when recreateRows is set or the count changed; otherwise existing rows are updated in place.
     * An ArrayAdapter built from an array views that array, so a new array needs a new adapter,
     * while in-place updates need only notifyDataSetChanged. With no accounts the rows become
     * empty and the list is hidden.
     */
    public void reloadAccounts(boolean recreateRows) {
        ArrayList<String> sortedAccounts = new ArrayList<String>();
        accountStore.getNames(sortedAccounts);

        int accountCount = sortedAccounts.size();

        if (accountCount > 0) {
            boolean rebuildArray = recreateRows || accountRows.length != accountCount;
            if (rebuildArray) {
                accountRows = new AccountRow[accountCount];
            }
            for (int i = 0; i < accountCount; ++i) {
                String intentKey = sortedAccounts.get(i);
                try {
                    // A failure to generate a code leaves that row with its previous or
                    // placeholder pin, since loadAccountRow stores the row before requesting the
                    // code.
                    loadAccountRow(intentKey, i, false);
                } catch (OtpSourceException oce) {
                    // we do nothing
                }
            }
            // Refreshes the detail fragment's code from the selected row, with progress set to
            // full.
            detailFragment.updatePin(1.0, accountRows[selectedPosition].pin);
            if (rebuildArray) {
                userAdapter = new AccountListAdapter(AuthenticatorActivity.this, R.layout.user_row, accountRows);
                userList.setAdapter(userAdapter);
            }
            userAdapter.notifyDataSetChanged();
            if (userList.getVisibility() != View.VISIBLE) {
                userList.setVisibility(View.VISIBLE);
            }
        } else {
            accountRows = new AccountRow[0];
            userList.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the row at index i or creates one with the placeholder pin, then refreshes its type,
     * activation state and name from the store. TOTP rows always get a new code; HOTP rows keep
     * their shown code unless force is set.
     */
    public void loadAccountRow(String accountName, int i, boolean force) throws OtpSourceException {
        AccountRow row = accountRows[i] != null ? accountRows[i] : new AccountRow();
        if (accountRows[i] == null) {
            row.pin = getString(R.string.empty_pin);
            row.needsUpdate = true;
        }

        row.isHotp = accountStore.getType(accountName) == AccountDb.OtpType.HOTP;
        row.canRefresh = accountStore.getActivationState(accountName);
        row.accountName = accountName;
        accountRows[i] = row;

        if (!row.isHotp || force) {
            row.pin = otpGenerator.getNextCode(row.accountName);
            row.needsUpdate = true;
        }
    }

    /**
     * Accepts only otpauth URIs whose authority is totp or hotp. A hotp counter comes from the
     * counter query parameter, defaulting when absent, and a non-numeric counter is an error. The
     * account name is the path without its slash, so a totp URI with path /alice gives user alice
     * with type TOTP. Malformed URIs show dialog 3; a missing, empty or undecodable secret shows
     * dialog 7.
     */
    private void handleOtpAuthUri(Uri uri, boolean confirmBeforeSave) {
        String scheme = uri.getScheme().toLowerCase();
        String path = uri.getPath();
        String authority = uri.getAuthority();
        if (!"otpauth".equals(scheme)) {
            showDialog(3);
            return;
        }

        AccountDb.OtpType type;
        Integer counter;
        if ("totp".equals(authority)) {
            type = AccountDb.OtpType.TOTP;
            counter = AccountDb.DEFAULT_HOTP_COUNTER;
        } else if ("hotp".equals(authority)) {
            type = AccountDb.OtpType.HOTP;
            String counterParameter = uri.getQueryParameter("counter");
            if (counterParameter != null) {
                try {
                    counter = Integer.parseInt(counterParameter);
                } catch (NumberFormatException error) {
                    showDialog(3);
                    return;
                }
            } else {
                counter = AccountDb.DEFAULT_HOTP_COUNTER;
			}
		} else {
			showDialog(3);
			return;
		}
        String user = stripSlash(path);
        if (null == user) {
            showDialog(3);
            return;
        }

		String key = uri.getQueryParameter("secret");
        if ((null == key) || (key.length() == 0)) {
            showDialog(7);
            return;
        }
		if (null == AccountDb.decodeKey(key)) {
            showDialog(7);
            return;
        }

        // The account is already stored with the same settings.
        if (key.equals(accountStore.getSecret(user)) && (counter == accountStore.getCounter(user)) && (type == accountStore.getType(user))) {
            // Nothing is saved, so the pending flag is released here because no dialog will clear
            // it.
            if (confirmBeforeSave) {
                clearSaveKeyPending();
            }
            return;
        }

        // External requests are held in pendingSaveKeyParams until dialog 13 is confirmed; scan
        // results are saved at once.
        if (confirmBeforeSave) {
            pendingSaveKeyParams = new SaveKeyDialogParams(user, key, type, counter);
            showDialog(13);
        } else {
            saveAccount(user, key, null, type, counter);
        }
    }

    /**
     * Rebuilds the rows only when saveKey accepted the key.
     */
    private void saveAccount(String user, String secret, String provider, AccountDb.OtpType type, Integer counter) {
        if (saveKey(this, user, secret, provider, type, counter)) {
            reloadAccounts(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the detail fragment is on the back stack, the key press closes it, restores the
        // add label and is consumed.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            titleBar.setRightText(getString(R.string.otp_add));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Closes what DependencyInjector.initialize set up in onCreate.
        DependencyInjector.close();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A scanner result is parsed as a URI and saved without confirmation; a missing result
        // passes null, which handleUri reports with dialog 3.
        if ((SCAN_REQUEST == requestCode) && (resultCode == RESULT_OK)) {
            Uri uri = null;
            String contents = (null != intent) ? intent.getStringExtra("SCAN_RESULT") : null;
            if (contents != null) {
                uri = Uri.parse(contents);
            }

            handleUri(uri, false);
        } else if (resultCode == RESULT_OK) {
            toggleLoadingDialog();
            String url = intent.getStringExtra("url");
            importFromUrl(url);
        }
    }

    /**
     * Asks an external barcode scanner app for a QR scan without saving history; if none is
     * installed, dialog 0 offers to install one.
     */
    private void launchScanner() {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        intent.putExtra("SAVE_HISTORY", false);

        try {
            startActivityForResult(intent, SCAN_REQUEST);
        } catch (ActivityNotFoundException error) {
            showDialog(0);
        }
    }

    /**
     * Optional features may consume the URI first. For external Intents (confirmBeforeSave),
     * saveKeyPending admits one request at a time. It is cleared when the resulting error or
     * confirmation dialog is dismissed, or when the account is already stored. Only URIs with the
     * exact otpauth scheme and an authority go on to handleOtpAuthUri.
     */
    private void handleUri(Uri uri, boolean confirmBeforeSave) {
        if (DependencyInjector.getOptionalFeatures().interpretScanResult(this, uri)) {
            return;
        }

        // Only one save key request may wait for the user's confirmation at a time.
        if (confirmBeforeSave) {
            if (saveKeyPending) {
                Log.w("AuthenticatorActivity",
                        "Ignoring save key Intent: previous Intent not yet confirmed by user");
                return;
            }

            saveKeyPending = true;
        }

        if ((null != uri) && ("otpauth".equals(uri.getScheme())) && null != uri.getAuthority()) {
            handleOtpAuthUri(uri, confirmBeforeSave);
        } else {
            showDialog(3);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 3:
                dialog = createErrorDialog(R.string.error_title, R.string.error_qr, android.R.drawable.ic_dialog_alert);
                setDismissCallback(dialog);
                break;
            case 7:
                dialog = createErrorDialog(R.string.error_title, R.string.error_uri, android.R.drawable.ic_dialog_alert);

                setDismissCallback(dialog);
                break;
            case 13:
                // Params are captured when the dialog is built, so OK saves the account that was
                // pending at that time.
                final SaveKeyDialogParams params = pendingSaveKeyParams;
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                dialog = alertDialog

                        .setTitle(R.string.save_key_message)
                        .setMessage(params.accountName)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(R.string.ok, // OnClickListener
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        saveAccount(params.accountName, params.secret, null, params.type, params.counter);
                                    }
                                }
                        ).setNegativeButton(R.string.cancel, null).create();

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Removing the managed dialog forces a rebuild with the current params on
                        // the next showDialog(13), and clearing the flag lets the next external
                        // request through.
                        AuthenticatorActivity.this.removeDialog(id);
                        clearSaveKeyPending();
                    }
                });
                break;
            case 12:
                dialog = new AlertDialog.Builder(this).setTitle(R.string.dataimport_import_succeeded_uninstall_dialog_title).setMessage(
                        DependencyInjector.getOptionalFeatures().formatUninstallPrompt(this,
                                getString(R.string.dataimport_import_succeeded_uninstall_dialog_prompt))).setCancelable(true).setPositiveButton(
                        R.string.button_uninstall_old_app,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses the Intent stored by the import listener or restored from
                                // saved state.
                                startActivity(pendingUninstallIntent);
                            }
                        }).setNegativeButton(R.string.cancel, null).create();
                break;
            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.install_dialog_title);
                builder.setMessage(R.string.install_dialog_message);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setPositiveButton(R.string.install_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // Opens the app store search; if no app handles it, falls back to opening
                        // a download page in a browser.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:com.google.zxing.client.android"));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException error1) {

                            Intent intent2 = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://zxing.googlecode.com/files/BarcodeScanner3.1.apk"));
                            startActivity(intent2);
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                dialog = builder.create();
                break;

            default:
                dialog = DependencyInjector.getOptionalFeatures().createDialog(this, id);
                if (null == dialog) {
                    dialog = super.onCreateDialog(id);
                }
        }
        return dialog;
    }

    /**
     * Dismissing an error dialog ends the pending save request that caused it.
     */
    private void setDismissCallback(Dialog dialog) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearSaveKeyPending();
            }
        });
    }

    private void clearSaveKeyPending() {
        saveKeyPending = false;
    }

    private Dialog createErrorDialog(int msgId, int err, int icon) {
        return new AlertDialog.Builder(this).setTitle(msgId).setMessage(err).setIcon(icon)
                .setPositiveButton(R.string.ok, null).create();
    }

    /**
     * Starts the import controller unless a check is already running. An uninstall suggestion
     * stores its Intent and shows dialog 12, imported data rebuilds the rows, and onFinished
     * clears the running flag. Each callback returns at once while the activity is finishing.
     */
    private void checkOldAppInstalled() {
        // Check that we don't have a check already in progress
        if (uninstallCheckRunning) {
            return;
        }
        uninstallCheckRunning = true;
        DependencyInjector.getImportController().start(this, new ImportController.Listener() {

            @Override
            public void onOldAppUninstallSuggested(Intent uninstallOldAppIntent) {
                if (AuthenticatorActivity.this.isFinishing()) {

                    return;
                }
                pendingUninstallIntent = uninstallOldAppIntent;
                showDialog(12);
            }

            @Override
            public void onDataImported() {
                if (AuthenticatorActivity.this.isFinishing()) {

                    return;
                }


                reloadAccounts(true);

                DependencyInjector.getOptionalFeatures().onOldAppDataImported((Context) AuthenticatorActivity.this);
            }

            @Override
            public void onFinished() {
                if (AuthenticatorActivity.this.isFinishing()) {

                    return;
                }

                uninstallCheckRunning = false;
            }
        });
    }

    private class AccountListAdapter extends ArrayAdapter<AccountRow> {
        public AccountListAdapter(Context context, int textViewResourceId, AccountRow[] items) {
            super(context, textViewResourceId, items);
        }

        /**
         * Binds a row, reusing convertView when given. The next button appears only when the row's
         * activation state is the string "false"; the countdown gets the current progress and
         * stroke width, and the placeholder pin is drawn horizontally narrower.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            LayoutInflater inflater = getLayoutInflater();
            AccountRow item = getItem(position);
            if (row == null) {
                row = inflater.inflate(R.layout.user_row, null);
            }
            TextView textViewPin = row.findViewById(R.id.pin_value);

            TextView textViewUser = row.findViewById(R.id.current_user);
            View next = row.findViewById(R.id.next_otp);

            OTPLoadingView textViewCountdown = row.findViewById(R.id.countdown_icon);
            if ("false".equals(item.canRefresh)) {
                next.setVisibility(View.VISIBLE);
                next.setOnClickListener(new NextOtpClickListener(item));
            } else {
                next.setVisibility(View.GONE);
                next.setOnClickListener(null);
            }
            textViewCountdown.setStrokeWidth(strokeWidth);
            textViewCountdown.setVisibility(View.VISIBLE);
            textViewCountdown.setProgress(progress);

            if (getString(R.string.empty_pin).equals(item.pin)) {
                textViewPin.setTextScaleX(0.87f);
            } else {
                textViewPin.setTextScaleX(1.0f);
            }
            textViewPin.setText(item.pin);
            textViewUser.setText(item.accountName);
            return row;
        }
    }

    /**
     * Reports activation of one account to the server on an IO thread, and the response is only
     * logged. When the request completes without error, the account is marked "true" in the store
     * and the button is hidden; an error only dismisses the loading indicator.
     */
    private class NextOtpClickListener implements View.OnClickListener {
        private final Handler handler = new Handler();
        private final AccountRow row;

        private NextOtpClickListener(AccountRow accountRow) {
            row = accountRow;
        }

        @SuppressLint("CheckResult")
        @Override
        public void onClick(final View view) {
            toggleLoadingDialog();
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                    DebugLog.logDebug("json   " + HttpClient.postWithXsid("https://seed-server.example/otp/seed/isActivated", (Map) null, SessionManager.getInstance().get(SessionManager.Key.XSID)));

                    e.onNext(true);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    dismissLoadingDialog();
                    DependencyInjector.getAccountDb().setActivationState(row.accountName, "true");
                    view.setVisibility(View.GONE);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Serializable so pendingSaveKeyParams can be put in the saved-state Bundle and restored in
     * onCreate.
     */
    private static class SaveKeyDialogParams implements Serializable {
        private final String accountName;
        private final String secret;
        private final AccountDb.OtpType type;
        private final Integer counter;

        private SaveKeyDialogParams(String accountName, String secret, AccountDb.OtpType type, Integer counter) {
            this.accountName = accountName;
            this.secret = secret;
            this.type = type;
            this.counter = counter;
        }
    }

    /**
     * Per-row list state; canRefresh holds the activation state string, defaulting to "false",
     * which the adapter compares with "false" to show the next button.
     */
    private static class AccountRow {
        private String canRefresh = "false";
        private String accountName;
        private String pin;
        private boolean isHotp;
        private boolean needsUpdate;

    }
}
