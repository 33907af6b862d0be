/*
 * Screen that loads a picture from the picture_uri intent extra, scaled down through ImageUtils
 * with bounds 640 and 1000, and lets the user draw on it in ImageViewTouchAndDraw. The stroke
 * width is picked by comparing the picture's width-to-height ratio with the screen's. saveImage
 * renders the view into a new bitmap, writes it as a JPEG under the app's external files folder
 * and returns its file Uri.
 */
package com.dalsalix.messenger.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;

import com.imagezoom.ImageViewTouchBase;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.utils.FileUtils;
import com.dalsalix.messenger.utils.ImageUtils;
import com.dalsalix.messenger.utils.ToastAlone;
import com.dalsalix.messenger.views.ImageViewTouchAndDraw;
import com.dalsalix.messenger.widget.LeftBackRightTextTitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.commons.io.IOUtils;

public class EditPictureActivity extends BaseAct {

    private LeftBackRightTextTitleBar titleBar;
    private ImageViewTouchAndDraw imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new LeftBackRightTextTitleBar(this);
        // The title bar's pre-layout and post-layout hooks bracket setContentView; keep them in
        // this order.
        titleBar.onRreActivityLayout();
        setContentView(R.layout.act_edit_picture);
        titleBar.onPostActivityLayout();
        titleBar.setRightText(R.string.image_send);
        titleBar.setTitle(R.string.image_editor);
        imageView = (ImageViewTouchAndDraw) findViewById(R.id.image);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageView.setDrawMode(ImageViewTouchAndDraw.DrawMode.DRAW);
        Intent intent = getIntent();
        Uri pictureUri = intent.getParcelableExtra("picture_uri");

        Bitmap bitmap = ImageUtils.getCompressBitmapByUri(this,
                pictureUri, 640, 1000);
        //如果加载图片失败，显示提示，并禁用"发送"按钮
        if (bitmap == null) {
            ToastAlone.showToast(this, "哪儿去了？找不到图片了~快报Bug啊~");
            titleBar.setRightEnabled(false);
        } else {
            imageView.setImageBitmap(bitmap);
            // The save listener and stroke width are set up only when a bitmap exists, so the
            // right button does nothing without an image.
            titleBar.setOnRightClickListener(new SaveImageClickListener(this));
            adjustPaintWidth(bitmap);
        }
    }

    /**
     * 根据图片大小和屏幕大小，调整画笔宽度
     */
    private void adjustPaintWidth(Bitmap bitmap) {
        Paint paint = imageView.getPaint();
        // Both ratios are width over height in floating point; integer division would give 0 for
        // any portrait size.
        float bitmapRatio = (float) (bitmap.getWidth() * 1.0 / bitmap.getHeight());
        float screenRatio = (float) (getWindowManager().getDefaultDisplay().getWidth() * 1.0 /
                getWindowManager().getDefaultDisplay().getHeight());
        // Pictures much narrower than the screen get thinner strokes: a 300 x 1200 picture (0.25)
        // on a 1080 x 1920 screen (0.5625) fails 0.25 × 4 < 0.5625 but passes 0.25 × 2 < 0.5625,
        // so it gets picture_paint_width_small; pictures wider than four times the screen ratio
        // also get the small width.
        if (bitmapRatio * 4.0f < screenRatio) {
            paint.setStrokeWidth(getResources()
                    .getDimensionPixelSize(R.dimen.picture_paint_width_smaller));
        } else if (bitmapRatio * 2.0f < screenRatio) {
            paint.setStrokeWidth(getResources()
                    .getDimensionPixelSize(R.dimen.picture_paint_width_small));
        } else if (bitmapRatio / 4.0f > screenRatio) {
            paint.setStrokeWidth(getResources()
                    .getDimensionPixelSize(R.dimen.picture_paint_width_small));
        } else if (bitmapRatio / 8.0f > screenRatio) {
            paint.setStrokeWidth(getResources()
                    .getDimensionPixelSize(R.dimen.picture_paint_width_smaller));
        } else {
            paint.setStrokeWidth(getResources()
                    .getDimensionPixelSize(R.dimen.picture_paint_width_normal));
        }
    }

    /**
     * Renders the view through drawTo onto an RGB_565 bitmap the size of the overlay, writes it as
     * a quality-100 JPEG to images/image_<millis>.jpg, and returns its file Uri, or null when the
     * file cannot be opened.
     */
    final Uri saveImage() {
        final Bitmap overlayBitmap = imageView.getOverlayBitmap();
        Bitmap bitmap = Bitmap.createBitmap(overlayBitmap.getWidth(),
                overlayBitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        imageView.drawTo(canvas);
        FileOutputStream out = null;
        try {
            File file = new File(FileUtils.getExternalFilesAbsolutePath(this)
                    + "/images/image_" + System.currentTimeMillis() + ".jpg");
            // Runs before the stream is opened, since FileOutputStream throws
            // FileNotFoundException when the parent folder is missing.
            FileUtils.createFileFolder(file.getPath());
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            bitmap.recycle();
            return Uri.fromFile(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // closeQuietly accepts the null stream left when opening failed.
            IOUtils.closeQuietly(out);
        }
        return null;
    }
}
