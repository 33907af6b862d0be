/*
 * Scans QR codes with the camera or from a picked image. onStart asks for the camera permission;
 * when onGranted arrives with request code 4, the preview starts, and onStop stops it. Live
 * results reach handleResult directly. A picked image is decoded on a worker thread, and the
 * outcome is posted to a main-thread handler that calls handleResult or shows a toast.
 * handleResult reads the JSON payload, and for an "otp" operator it returns the built url to the
 * caller and finishes.
 */
package com.dalsalix.base.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import unnamed.BitmapUtils;
import com.google.zxing.DecodeHintType;
import unnamed.FileUtils2;
import unnamed.PermissionHelper;
import com.dalsalix.linyi.R;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public abstract class BaseQRCodeCaptureActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;

    /**
     * Created while the activity is built on the main thread, so messages run on the main looper.
     * what 10 carries a decoded Result in obj; what 11 means the image gave no code.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    Result rawData = (Result) msg.obj;
                    handleResult(rawData);
                    break;
                case 11:
                    showToast("\u6ca1\u6709\u4e8c\u7ef4\u7801");
                    break;
            }
            return false;
        }
    });

    @Override
    public void onGranted(int requestCode) {
        // The start steps are posted to the view so they run on the UI thread after the pending
        // layout work. A grant on every onStart restarts the camera that onStop stopped.
        if (requestCode == 4) {
            scannerView.post(new Runnable() {
                @Override
                public void run() {
                    scannerView.setResultHandler(BaseQRCodeCaptureActivity.this);
                    scannerView.setAspectTolerance(0.4f);
                    scannerView.startCamera();
                }
            });
        }
    }

    @Override
    protected void setupViews() {
        // titleBar is already set here because BaseActivity fills it in setupContentView, which
        // runs before setupViews.
        titleBar.setTitle("\u626b\u63cf\u4e8c\u7ef4\u7801");
        titleBar.setRightText("\u76f8\u518c");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setupListeners() {
        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                // The pick intent is limited to this app's own package, and its result comes back
                // to onActivityResult as request 0.
                pickIntent.setPackage(getPackageName());
                pickIntent.setType("image/*");
                pickIntent.putExtra("choose_qrcode_image", true);
                startActivityForResult(pickIntent, 0);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qrcode_scan2;
    }

    @Override
    protected void initViews() {
        // Only QR_CODE is allowed, so other barcode types in view are never reported.
        scannerView = findViewById(R.id.zxing_scanner_view);
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        formats.add(BarcodeFormat.QR_CODE);
        scannerView.setFormats(formats);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asked on every start, so a permission revoked while the screen was stopped is asked for
        // again.
        PermissionHelper.requestCameraPermission(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        scannerView.post(new Runnable() {
            @Override
            public void run() {
                scannerView.stopCamera();
            }
        });
    }

    @Override
    public void handleResult(Result rawResult) {
        // A payload that fails to parse leaves operator null, so the equalsIgnoreCase check fails
        // and nothing happens. Payloads with any operator other than "otp" are ignored too, and
        // the screen stays open.
        ScanResult result = parseScanResult(rawResult.getText());
        if ("otp".equalsIgnoreCase(result.operator)) {
            Intent intent = new Intent();
            intent.putExtra("url", result.url);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Both fields stay null when parseScanResult hits malformed JSON.
     */
    public static class ScanResult {
        public String operator;
        public String url;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // The chosen image is read from the EXTRA_STREAM extra, not from the intent's data
                // Uri. A null Uri ends handling with no toast.
                Uri uri = (Uri) data.getExtras().get(Intent.EXTRA_STREAM);
                if (uri == null) {
                    return;
                }
                String path = FileUtils2.getPath(this, uri);
                decodeImageInBackground(path);
            }
        }

    }

    private void decodeImageInBackground(String path) {
        // Decoding runs off the main thread. Results reach the UI only through handler messages.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = decodeQRCode(path);
                if (result != null) {
                    Message msg = Message.obtain();
                    msg.obj = result;
                    msg.what = 10;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(11);
                }

            }
        });
        t.start();

    }

    private Result decodeQRCode(String path) {
        Result rawResult = null;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The UTF-8 hint makes non-ASCII text inside the code decode correctly.
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        // 设置二维码内容的编码
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        Bitmap bitmap = null;
        try {
            // The bitmap is decoded sampled against 800 by 800, which bounds the pixel array. For
            // example, an 800x600 result needs 480000 ints.
            bitmap = BitmapUtils.decodeSampledBitmap(path, 800, 800);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            // ZXing works on luminance: the ARGB pixels are copied out, converted by
            // RGBLuminanceSource, and thresholded by HybridBinarizer before decoding.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height,
                    pixels);

            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

            rawResult = new QRCodeReader().decode(binaryBitmap, hints);// 对图像进行解码

        } catch (Exception e) {

            // Every failure, whether a bad file or no code found, ends here and returns null,
            // which the worker reports as message 11.
            e.printStackTrace();
        }
        return rawResult;
    }

    /**
     * Expects an operator, a url and a param object holding key. For
     * {"operator":"otp","url":"u","param":{"key":"k"}} it gives operator "otp" and url "u?key=k".
     * A missing url gives "?key=k". A missing param throws before either field is set, shows a
     * toast and returns both fields null.
     */
    protected ScanResult parseScanResult(String text) {
        ScanResult result = new ScanResult();
        try {
            JSONObject ob = new JSONObject(text);
            String operator = ob.optString("operator");
            String url = ob.optString("url");
            JSONObject param = ob.getJSONObject("param");
            String key = param.optString("key");
            result.operator = operator;
            result.url = String.format("%s?key=%s", url, key);

        } catch (JSONException e) {
            showToast("\u4e8c\u7ef4\u7801\u5185\u5bb9\u9519\u8bef");
        }
        return result;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }
}
