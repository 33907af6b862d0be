package com.dalsalix.messenger.qrcode;

import android.content.Intent;

import com.dalsalix.base.view.BaseQRCodeCaptureActivity;
import com.dalsalix.messenger.utils.ToastAlone;
import com.dalsalix.messenger.web.WebViewActivity;
import com.google.zxing.Result;

/**
 * The app's scanner ("扫一扫"): camera or a picked picture. A web address opens in the app's web
 * page; a JSON code is handled as the base screen does (an "otp" code returns its url); any other
 * text is shown.
 */
public class QRCodeCaptureActivity extends BaseQRCodeCaptureActivity {

    @Override
    public void handleResult(Result rawResult) {
        String text = rawResult.getText() == null ? "" : rawResult.getText().trim();
        if (text.startsWith("http://") || text.startsWith("https://")) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("link_url", text);
            startActivity(intent);
            finish();
        } else if (text.startsWith("{")) {
            super.handleResult(rawResult);
        } else {
            ToastAlone.showToast(this, text);
            finish();
        }
    }
}
