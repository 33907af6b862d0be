/*
 * Shows one account's code, a countdown ring with the seconds left, and the role and permission
 * read from AccountDb for that account. Callers push state in through showDetails, for a new
 * account and with a database read, or through updatePin and setProgress. The last values stay in
 * fields, so a view built later by onCreateView shows them through refresh. While no view exists
 * these calls only store the values.
 */
package com.google.android.apps.authenticator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.authenticator.testability.DependencyInjector;

/**
 * One account in full: the current code, the seconds left, and the role and permission the
 * server gave the seed.
 */
public class OTPDetailFragment extends Fragment {

    /**
     * Fraction of the time step still left; 1.0 is a full ring.
     */
    private double progress = 1.0;
    private String pin;
    private String account;

    private OTPLoadingView loadingView;
    private TextView pinText;
    private TextView timeText;
    private TextView descText;
    private TextView roleText;
    private TextView permissionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(0xffffffff);
        // A clickable root consumes taps so they don't reach views behind the fragment.
        root.setClickable(true);
        int padding = dp(16);
        root.setPadding(padding, padding, padding, padding);

        loadingView = new OTPLoadingView(getActivity());
        loadingView.setStrokeWidth(dp(6));
        root.addView(loadingView, new LinearLayout.LayoutParams(dp(120), dp(120)));
        pinText = addText(root, 32);
        timeText = addText(root, 14);
        descText = addText(root, 16);
        roleText = addText(root, 14);
        permissionText = addText(root, 14);
        // Fills the new views with any state pushed before they existed.
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the views nulled, later setProgress, updatePin and refresh calls only update fields
        // until the view is rebuilt.
        loadingView = null;
        pinText = null;
        timeText = null;
        descText = null;
        roleText = null;
        permissionText = null;
    }

    public void showDetails(double progress, String pin, String account) {
        this.progress = progress;
        this.pin = pin;
        this.account = account;
        refresh();
    }

    public void setProgress(double progress) {
        this.progress = progress;
        // All views are set and cleared together, so this one check covers timeText as well.
        if (loadingView != null) {
            loadingView.setProgress(progress);
            timeText.setText(secondsLeft() + "s");
        }
    }

    /**
     * Unlike showDetails, this does not read the role or permission from the database again.
     */
    public void updatePin(double progress, String pin) {
        this.pin = pin;
        setProgress(progress);
        if (pinText != null) {
            pinText.setText(pin);
        }
    }

    private void refresh() {
        if (pinText == null) {
            return;
        }
        pinText.setText(pin);
        descText.setText(account);
        String role = null;
        String permission = null;
        // An empty or null account clears role and permission instead of querying.
        if (!TextUtils.isEmpty(account)) {
            role = DependencyInjector.getAccountDb().getRole(account);
            permission = DependencyInjector.getAccountDb().getPermission(account);
        }
        roleText.setText(role);
        permissionText.setText(permission);
        setProgress(progress);
    }

    private long secondsLeft() {
        long step = DependencyInjector.getOtpSource().getTotpCounter().getTimeStep();
        // Rounded up: with a 30 s step, progress 0.5 shows 15s and 0.01 (0.3 s) shows 1s, so 0s
        // appears only at progress 0.
        return (long) Math.ceil(progress * step);
    }

    private TextView addText(LinearLayout parent, int sp) {
        TextView text = new TextView(getActivity());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(8);
        parent.addView(text, params);
        return text;
    }

    /**
     * Converts dp to pixels with the display density.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
