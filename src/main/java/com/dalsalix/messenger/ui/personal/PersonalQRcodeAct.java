/*
 * Shows the current user's avatar, nickname and a QR code built from text fetched from the server,
 * and lets the user save a screenshot of it or open the scanner. onCreate shows a loading dialog
 * and posts message 1 ten seconds out as a timeout. onStart runs qrRefreshTask on
 * ApplicationC.executor, which sends a signed GET and posts message 2 with the returned data or
 * message 3 on any failure. handler reacts on the main thread: 2 renders the code through
 * createQrCode and overlayLogo, 3 shows the no-network view, and 1 shows the refresh prompt only
 * if neither of the others removed it first. qrBitmap is the shared result, and saving does
 * nothing until it is set.
 */
package com.dalsalix.messenger.ui.personal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.qrcode.QRCodeCaptureActivity;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.utils.ToastAlone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppSession;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import unnamed.ClickTracker;
import unnamed.ContactCache;
import unnamed.ContactInfo2;
import unnamed.DensityUtils;
import unnamed.DialogUtils;
import com.google.zxing.EncodeHintType;
import unnamed.FileUtils2;
import unnamed.HashUtils;
import unnamed.HttpClient;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import unnamed.ServerUrls;
import unnamed.StringUtils;

public class PersonalQRcodeAct extends BaseAct implements View.OnClickListener{

    private TitleBarLayout titlebar;
    private ImageView photo;
    private TextView userName;
    private ImageView myQrcode;
    private Dialog pendingDialog;
    /**
     * Code bitmap with the logo drawn on; null until createQrCode succeeds or when overlayLogo
     * fails, and saveQrCode returns false while it is null.
     */
    private Bitmap qrBitmap;
    private LinearLayout myQrcodeLayout;
    private LinearLayout myQrcodeErrorLayout;
    private ImageView ivNoNetwork;
    private ImageView ivRefresh;
    private TextView tvPromptOne;
    private TextView tvPromptTwo;
    private TextView tvPromptThree;
    /**
     * 生成二维码的进度对话框
     */
    private Dialog progressDialog;
    /**
     * Created during field initialisation on the main thread, so every message below is handled
     * there and may touch views; the background task talks to the UI only through this handler.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 1 is the ten-second timeout, 2 is a successful fetch carrying the code text in obj,
            // and 3 is a failed fetch.
            switch (msg.what){
                case 2:
                    if(progressDialog != null)
                        progressDialog.dismiss();
                    // Cancels the pending timeout, otherwise it would fire later and replace the
                    // code just shown with the error view.
                    removeMessages(1);
                    String data = (String) msg.obj;
                    createQrCode(data);

                    //显示出二维码
                    myQrcodeLayout.setVisibility(View.VISIBLE);
                    myQrcodeErrorLayout.setVisibility(View.GONE);

                    break;
                case 3:
                    if(progressDialog != null)
                        progressDialog.dismiss();
                    removeMessages(1);

                    //隐藏二维码显示没有网络
                    myQrcodeLayout.setVisibility(View.GONE);
                    myQrcodeErrorLayout.setVisibility(View.VISIBLE);
                    ivNoNetwork.setVisibility(View.VISIBLE);
                    ivRefresh.setVisibility(View.GONE);
                    tvPromptOne.setVisibility(View.GONE);
                    tvPromptTwo.setVisibility(View.VISIBLE);
                    tvPromptThree.setVisibility(View.VISIBLE);
                    break;
                // Reached only when no result arrived within ten seconds; shows the refresh icon,
                // whose click reruns the fetch.
                case 1:
                    if(progressDialog != null)
                        progressDialog.dismiss();
                    //隐藏二维码显示无法生成提示
                    myQrcodeLayout.setVisibility(View.GONE);
                    myQrcodeErrorLayout.setVisibility(View.VISIBLE);
                    ivNoNetwork.setVisibility(View.GONE);
                    ivRefresh.setVisibility(View.VISIBLE);
                    tvPromptOne.setVisibility(View.VISIBLE);
                    tvPromptTwo.setVisibility(View.GONE);
                    tvPromptThree.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Runs off the main thread because HttpClient.getWithParams blocks. Every path ends by posting
     * exactly one message, 2 or 3.
     */
    Runnable qrRefreshTask = new Runnable() {
        @Override
        public void run() {
            String xsid = AppSession.session.currentUser.getXsid();
            Map<String, String> localHashMap = new HashMap();
            String timeStamp = String.valueOf(System.currentTimeMillis());
            localHashMap.put("xsid", xsid);
            localHashMap.put("userJid", AppSession.session.currentUser.userBuilder.getJid());
            localHashMap.put("groupJid", "");
            localHashMap.put("timeStamp", timeStamp);
            // The sign is built from key names and values in alphabetical key order, followed by a
            // fixed suffix, then hashed with SHA-1. groupJid is empty, so only its name appears.
            // With timeStamp "5", jid "u" and xsid "a" the input begins
            // "groupJidtimeStamp5userJiduxsida".
            StringBuffer sb = new StringBuffer();
            sb.append("groupJid").append("timeStamp" + timeStamp).append("userJid" + AppSession.session.currentUser.userBuilder.getJid())
                    .append("xsid" + xsid).append("YOUR_SIGN_SECRET");
            String shaResult = HashUtils.hash(sb.toString(), "SHA-1");
            localHashMap.put("sign", shaResult);
            String responseStr = HttpClient.getWithParams(ServerUrls.getInstance().getRemoteUrl(), localHashMap);
            // An empty body or HttpClient.failResponse skips parsing and falls through to message
            // 3.
            if(!TextUtils.isEmpty(responseStr) && !responseStr.equals(HttpClient.failResponse)){
                try {
                    JSONObject result = new JSONObject(responseStr);
                    // Any errorCode other than 0 sends message 3. A body that is not JSON, or
                    // lacks errorCode or data, throws and is caught, which also ends in message 3.
                    if(result.getInt("errorCode") ==0 ){
                        //获取成功
                        Message msg = new Message();
                        msg.what =2;
                        msg.obj = result.getString("data");
                        handler.sendMessage(msg);
                        return;
                    }
                    handler.sendEmptyMessage(3);
                    return;
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            handler.sendEmptyMessage(3);
        }
    };

    /**
     * 往程序的二维码图片添加logo
     * @param qrBitmap 二维码图片
     * @param bitmapLogo logo图标
     * @return 渲染完logo的图片
     */
    private static Bitmap overlayLogo(Bitmap qrBitmap, Bitmap bitmapLogo) {
        if (qrBitmap == null) {
            return null;
        }
        if (bitmapLogo == null) {
            return qrBitmap;
        }
        Bitmap overlayBitmap = null;
        int qrWidth = qrBitmap.getWidth();
        int qrHeight = qrBitmap.getHeight();
        int logoWidth = bitmapLogo.getWidth();
        int logoHeight = bitmapLogo.getHeight();
        if (qrWidth == 0 || qrHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return qrBitmap;
        }
        //logo和二维码的比例为1:5
        float scaleFactor = qrWidth * 1.0f / 5 / logoWidth;
        overlayBitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(overlayBitmap);
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            // Scaling about the centre keeps the logo centred. Its unscaled centred position maps
            // to a box from W/2 - s·w/2 to W/2 + s·w/2.
            canvas.scale(scaleFactor, scaleFactor, qrWidth / 2, qrHeight / 2);
            canvas.drawBitmap(bitmapLogo, (qrWidth - logoWidth) / 2, (qrHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            overlayBitmap = null;
            e.getStackTrace();
        }
        return overlayBitmap;
    }

    private void initViews(){
        titlebar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        photo = (ImageView) findViewById(R.id.qrcode_iv_photo);
        userName = (TextView) findViewById(R.id.qrcode_user_name);
        myQrcode = (ImageView) findViewById(R.id.qrcode_iv_my);
        myQrcodeLayout = (LinearLayout) findViewById(R.id.ll_my_qrcode);
        myQrcodeErrorLayout = (LinearLayout) findViewById(R.id.ll_error_qrcode);
        ivNoNetwork = (ImageView) findViewById(R.id.iv_no_network_error);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh_error);
        tvPromptOne = (TextView) findViewById(R.id.tv_error_prompt);
        tvPromptTwo = (TextView) findViewById(R.id.tv_error_prompt_1);
        tvPromptThree = (TextView) findViewById(R.id.tv_error_prompt_2);
    }
    /**
     * Called from every onStart, so each return to the screen starts a new fetch. Only the avatar
     * branch sets the nickname and posts a fresh timeout. Without an avatar URL it relies on the
     * timeout from onCreate.
     */
    private void showUserInfo(ContactInfo2 userInfo){
        if(userInfo!=null && !TextUtils.isEmpty(userInfo.avatarUrl)){
            ImageOptions options = new ImageOptions
                    .Builder()
                    .showStubImage(R.drawable.ic_contact_used)
                    .showErrorImage(R.drawable.ic_contact_used)
                    .setSize(120, 120)
                    .build();
            ImageLoader.getInstance().displayWithOptions(userInfo.avatarUrl, photo, options);
            userName.setText(userInfo.nickname);
            handler.sendEmptyMessageDelayed(1, 10*1000);
            //获取二维码图片
            ApplicationC.executor.execute(qrRefreshTask);
            return;
        }else{
            photo.setImageResource(R.drawable.ic_contact_used);
            ApplicationC.executor.execute(qrRefreshTask);
        }
    }

    /**
     * 截取当前屏幕
     */
    private Bitmap captureScreen() {
        View cv = getWindow().getDecorView();
        cv.buildDrawingCache();
        Rect frame = new Rect();
        cv.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        cv.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(cv.getDrawingCache(),
                0, statusBarHeight+DensityUtils.dpToPx(this, 50), width, height - DensityUtils.dpToPx(this, 50)  - statusBarHeight);
        cv.destroyDrawingCache();

        return bmp;
    }
    /**
     * Requires mounted external storage and a generated qrBitmap. The file is named after the
     * formatted jid under a qrcode folder. A null qrBitmap returns false without a toast; only an
     * IOException or missing storage shows an error toast.
     */
    private boolean saveQrCode(){
        String errorMsg;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            try{
                String picPath = Environment.getExternalStorageDirectory()+"/qrcode/"+
                        StringUtils.format(AppSession.session.currentUser.userBuilder.getJid())+".jpg";
                if(qrBitmap != null){
                    return saveBitmap(picPath, captureScreen());
                }
                return false;
            }catch(IOException e){
                errorMsg = "保存二维码错误";
                e.printStackTrace();
            }
        }else{
            errorMsg = "存储卡错误";
        }
        ToastAlone.showToast(errorMsg);
        return false;
    }
    
    /**
     * Encodes at 300dp square with a 3-module quiet zone and error correction level H. Level H
     * lets the code still decode with the centred logo covering part of it. A failure here is only
     * printed and leaves the previous image in place.
     */
    public void createQrCode(String text){
        try{
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置二维码边框的大小
            hints.put(EncodeHintType.MARGIN, new Integer(3));
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            int width = DensityUtils.dpToPx(this, 300);
            int height = DensityUtils.dpToPx(this, 300);

            BitMatrix bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            // Row-major fill, index y * width + x: set modules become opaque black and all others
            // opaque white.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            qrBitmap = overlayLogo(bitmap, BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
            myQrcode.setImageBitmap(qrBitmap);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null bitmap or unwritable storage. It creates missing parent directories
     * and deletes any existing file so createNewFile can succeed. A createNewFile IOException
     * propagates to saveQrCode, while failures during writing or gallery insertion are caught and
     * return false.
     */
    public boolean saveBitmap(String path, Bitmap bitmap) throws IOException {
        if (bitmap == null || !FileUtils2.isWritable()) {
            return false;
        }

        File outFile = new File(path);

        if (!outFile.getParentFile().exists()) {
            FileUtils2.createDirs(path);
        }

        if (outFile.exists()) {
            outFile.delete();
        }
        if (outFile.createNewFile()) {
            try {
                FileOutputStream fos = new FileOutputStream(outFile);
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                /**把图片插入到系统图库*/
                MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, "", "");
                /**发送广播，通知刷新图库的显示*/
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }
    /**
     * The refresh branch restarts the sequence used at startup: a new ten-second timeout, the
     * progress dialog, then the background fetch.
     */
    @Override
    public void onClick(View v) {
        ClickTracker.onClick("PersonalQRcodeAct", v);
        //隐藏对话框
        if(pendingDialog != null){
            pendingDialog.dismiss();
        }
        switch (v.getId()) {
            case R.id.iv_refresh_error:
                //刷新二维码
                handler.sendEmptyMessageDelayed(1, 10*1000);
                if(progressDialog != null)
                    progressDialog.show();
                ApplicationC.executor.execute(qrRefreshTask);
                break;
            case R.id.ll_save_qrcode:
                if(saveQrCode()){
                    ToastAlone.showToast(this, "保存成功");
                }
                break;
            case R.id.ll_sweep:
                Intent startCaptureActivity = new Intent(this, QRCodeCaptureActivity.class);
                startActivity(startCaptureActivity);
                break;
        }
    }

    /**
     * The views must be bound before the listeners below are set. The progress dialog is created
     * and shown here, before onStart starts the fetch, so a result can dismiss it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_qrcode);
        initViews();
        titlebar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick("PersonalQRcodeAct", v);
                finish();
            }
        });
        titlebar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick("PersonalQRcodeAct", v);
                if(saveQrCode()){
                    ToastAlone.showToast(PersonalQRcodeAct.this, "保存成功");
                }
            }
        });
        initViews();
        ivRefresh.setOnClickListener(this);
        progressDialog = DialogUtils.showLoadingDialog(this, "正在生成二维码");
        progressDialog.show();
        //十秒钟没有数据就当做网络错误
        handler.sendEmptyMessageDelayed(1, 10*1000);
    }

    /**
     * Shows whatever contact is cached now, which may be null, and asks the cache to reload it in
     * the background.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ContactInfo2 info = ContactCache.getInstance().getContactInfo(AppSession.session.currentUser.userBuilder.getJid());
        ContactCache.getInstance().loadContactAsync(AppSession.session.currentUser.userBuilder.getJid());
        showUserInfo(info);
    }

    /**
     * Drops the pending timeout and any queued results, and dismisses the progress dialog before
     * the window goes away.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if(progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }
}
