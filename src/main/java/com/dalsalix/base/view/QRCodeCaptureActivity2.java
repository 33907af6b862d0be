/*
 * Scanner variant that changes how an "otp" result leaves the screen. On devices whose model is in
 * a fixed list, the url is posted to MainThreadBus as an OtpEvent instead of being set as the
 * activity result. Either way the activity finishes.
 */
package com.dalsalix.base.view;

import android.content.Intent;
import android.os.Build;

import unnamed.MainThreadBus;
import com.google.zxing.Result;

public class QRCodeCaptureActivity2 extends BaseQRCodeCaptureActivity {
    @Override
    public void handleResult(Result rawResult) {
        BaseQRCodeCaptureActivity.ScanResult result = parseScanResult(rawResult.getText());
        if ("otp".equalsIgnoreCase(result.operator)) {
            // Posting needs no registration by this activity, so it works even though
            // isEventBusEnabled stays false here.
            if (OtpEvent.isLegacyDevice()) {
                MainThreadBus.getInstance().post(new OtpEvent(result.url));
            } else {
                Intent intent = new Intent();
                intent.putExtra("url", result.url);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    // 指定机型通过事件总线回传扫描结果
    public static class OtpEvent {
        private String url;

        public OtpEvent(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Exact, case-sensitive match of Build.MODEL against four fixed names. Any other model
         * uses the activity-result path.
         */
        public static boolean isLegacyDevice() {
            String model = Build.MODEL;
            return model.equals("Che2-TL00") || model.equals("G621-TL00") || model.equals("CHM-TL00H") ||
                    model.equals("Che1-CL10");
        }
    }
}
