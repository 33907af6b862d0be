/*
 * Reads the group's id, name and avatar from the intent, shows the name and avatar, then encodes a
 * share link built from the same three values into a QR bitmap. Link building and encoding both
 * throw out to onCreate, which then hides the QR panel and shows the error panel; on success it
 * does the reverse. qrImage is the only field, since createQrCode draws into it after onCreate has
 * looked it up.
 */
package com.dalsalix.messenger.ui.group;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.utils.EscapeUnescape;

import java.net.URLEncoder;
import java.util.Hashtable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.ServerUrls;

/**
 * The QR code of a group ("groupJid", "groupName", "groupImg"): the group's share link, as the
 * group detail screen shares it, with the group's avatar and name above.
 */
public class GroupQrAct extends BaseAct {

    private ImageView qrImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_qrcode);
        String groupJid = getIntent().getStringExtra("groupJid");
        String groupName = getIntent().getStringExtra("groupName");
        String groupImg = getIntent().getStringExtra("groupImg");

        TitleBarLayout titlebar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titlebar.setTitle("群二维码");
        titlebar.hideRightTextButton();
        titlebar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView photo = (ImageView) findViewById(R.id.qrcode_iv_photo);
        TextView name = (TextView) findViewById(R.id.qrcode_user_name);
        qrImage = (ImageView) findViewById(R.id.qrcode_iv_my);

        name.setText(groupName);
        // An empty or missing avatar URL shows the default contact image without starting a load.
        if (!TextUtils.isEmpty(groupImg)) {
            ImageOptions options = new ImageOptions
                    .Builder()
                    .showStubImage(R.drawable.ic_contact_used)
                    .showErrorImage(R.drawable.ic_contact_used)
                    .setSize(120, 120)
                    .build();
            ImageLoader.getInstance().displayWithOptions(groupImg, photo, options);
        } else {
            photo.setImageResource(R.drawable.ic_contact_used);
        }
        try {
            // A null groupJid makes URLEncoder.encode throw, so a group without an id ends in the
            // error panel instead of a QR code.
            createQrCode(shareUrl(groupJid, groupName, groupImg));
            findViewById(R.id.ll_my_qrcode).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_error_qrcode).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            findViewById(R.id.ll_my_qrcode).setVisibility(View.GONE);
            findViewById(R.id.ll_error_qrcode).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The group's share link, built as GroupDetailAct builds it.
     */
    private String shareUrl(String groupJid, String groupName, String groupImg) throws Exception {
        // Each value is URL-encoded as UTF-8 and then passed through EscapeUnescape.escape; a null
        // name or image becomes an empty value, and the package name is appended unencoded.
        return ServerUrls.getShareBaseUrl()
                + "groupJid=" + EscapeUnescape.escape(URLEncoder.encode(groupJid, "utf-8"))
                + "&groupName=" + EscapeUnescape.escape(URLEncoder.encode(groupName == null ? "" : groupName, "utf-8"))
                + "&groupImg=" + EscapeUnescape.escape(URLEncoder.encode(groupImg == null ? "" : groupImg, "utf-8"))
                + "&clientPackageName=" + getPackageName();
    }

    private void createQrCode(String text) throws Exception {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A quiet zone of three modules surrounds the code, and UTF-8 lets non-ASCII group names
        // be encoded.
        hints.put(EncodeHintType.MARGIN, 3);
        // A 300dp square, e.g. 900 by 900 pixels at density 3, which needs an int array of 810,000
        // entries.
        int width = DensityUtils.dpToPx(this, 300);
        int height = DensityUtils.dpToPx(this, 300);

        BitMatrix bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index; set modules become opaque black and all others opaque white.
                pixels[y * width + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        qrImage.setImageBitmap(bitmap);
    }
}
