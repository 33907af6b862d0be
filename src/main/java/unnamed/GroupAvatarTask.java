/*
 * Loads member avatars as one batch, lays up to nine of them on a 200-pixel square canvas, and
 * saves that canvas as a PNG named after the group. It then passes the reloaded image, with the
 * handler, to ImageUploader. run starts the batch load, and its callback calls composeBitmap.
 * composeBitmap gets rows and columns from gridDimensions, places each tile through drawTile and
 * writes the file with saveBitmap. When no image arrives or saving fails, the handler gets message
 * 419 with result false instead.
 */
package unnamed;

import com.dalsalix.linyi.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalsalix.messenger.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Task that loads the avatars of group members and composes up to nine of them into one image.
 * The composed image is handed to {@link ImageUploader} to update the group avatar.
 */
public class GroupAvatarTask implements Runnable {
    /**
     * May be null, as when QuitGroupTask runs this task; then a failure sends no message and
     * ImageUploader receives null.
     */
    private Handler handler;
    public static int MAX_TILES = 9;
    int gap = 2;
    /**
     * Width and height of the square composed image; gap is the spacing in pixels between tiles
     * and around the border.
     */
    int canvasSize = 200;
    //群组成员的头像地址集合
    private ArrayList<String> avatarUrls;
    private String groupJid;

    public GroupAvatarTask(Handler handler, String groupJid, ArrayList<String> avatarUrls) {
        this.handler = handler;
        this.groupJid = groupJid;
        this.avatarUrls = avatarUrls;
    }

    @Override
    public void run() {
        // Each avatar is requested at 120 by 120, with the same drawable shown while loading and
        // on failure.
        ImageOptions options = new ImageOptions.Builder().showLoading(R.drawable.ic_contact_used)
                .showFailure(R.drawable.ic_contact_used).showLoading(R.drawable.ic_contact_used).size(120, 120).build();
        ImageLoader.getInstance().loadBatch(avatarUrls, options, new BatchCallback() {
            @Override
            public void onLoaded(ArrayList<Bitmap> images) {
                // A null path means either no images were loaded or the PNG could not be written.
                final String path = composeBitmap(gap, images, canvasSize, canvasSize);
                if (!TextUtils.isEmpty(path)) {
                    DebugLog.printDebug("加载的图片完成拼接,开始执行更新群头像");
                    // composeBitmap recycles its canvas bitmap, so the saved file is decoded again
                    // before uploading.
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    new ImageUploader().upload(handler, bm, groupJid);
                } else {
                    if (handler != null) {
                        // The reply carries the group JID so the receiver can tell which group's
                        // avatar failed.
                        Message msg = handler.obtainMessage(419);
                        Bundle data = new Bundle();
                        data.putString("groupJID", groupJid);
                        data.putBoolean("result", false);
                        msg.setData(data);
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Returns the absolute path of the saved PNG, or null for a null or empty list or a failed
     * save. Images beyond MAX_TILES are ignored.
     */
    private String composeBitmap(int gap, ArrayList<Bitmap> images, int canvasWidth, int canvasHeight) {
        if (images == null || images.isEmpty()) {
            return null;
        }
        String path = null;
        Bitmap bmCanvas = null;
        int count = images.size();
        int maxCount = GroupAvatarTask.MAX_TILES;
        // With twelve loaded avatars only the first nine are drawn, in list order.
        count = count > maxCount ? maxCount : count;
        int[] rowColumns = gridDimensions(count);
        int row = rowColumns[0], column = rowColumns[1];
        // With three columns and the defaults, (200 - 4 * 2) / 3 = 64 pixels per tile; with two
        // columns, (200 - 3 * 2) / 2 = 97.
        int tileWidth = (canvasWidth - (column + 1) * gap) / column;
        int tileHeight = tileWidth;
        bmCanvas = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmCanvas);
        // Light grey background shows through the gaps and any area not covered by tiles.
        int argb = Color.argb(255, 230, 230, 230);
        canvas.drawColor(argb);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // draw tile from left to right, then top to bottom
        for (int i = 0; i < count; i++) {
            Bitmap source = images.get(i);
            // Plain grid position, filled left to right; count 7 gives 3 columns, so index 4 is
            // row 1, column 1.
            int tileRow = i / column;
            int tileColumn = i % column;

            // A single tile would be 196 wide in a one-column grid, so it is halved to (200 - 4) /
            // 2 = 98.
            if (count == 1) {
                tileWidth = (canvasWidth - (column + 1) * gap) / 2;
                tileHeight = tileWidth;
            }

            // With the defaults these are 101 and 99: the first tile start and last tile end on
            // each side of a centre gap.
            int canvasCenterY = (canvasHeight + gap) / 2;//0.5canvasHeight
            int canvasCenterY2 = (canvasHeight - gap) / 2;//0.5canvasHeight
            int canvasCenterX = (canvasWidth + gap) / 2;//0.5canvasWidth
            int canvasCenterX2 = (canvasWidth - gap) / 2;//0.5canvasWidth
            // Top offset that centres one tile vertically: (200 - 64) / 2 = 68 for 64-pixel tiles,
            // 51 for 97 or 98.
            int oneHeightYLeft2 = (canvasHeight - tileHeight) / 2;//单个高度扩展的0.5

            // calculate tile left top, the plain grid position unless adjusted below
            int left = tileColumn * tileWidth + gap * (tileColumn + 1);
            int top = tileRow * tileHeight + gap * (tileRow + 1);
            int right = left + tileWidth;
            int bottom = top + tileHeight;

            // The source is scaled to exactly the tile size, so aspect ratio is not kept.
            float scaleW = tileWidth / (float) source.getWidth();
            float scaleH = tileHeight / (float) source.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleW, scaleH);
            Bitmap scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            // Eight tiles go 2/3/3: the top pair at x 35 and 101, y 2; three at y 68 with x 2, 68,
            // 134; three at y 133.
            if (count == 8) {
                if (i == 0) {
                    left = canvasCenterX2 - tileWidth;
                    top = gap;
                    right = left + tileWidth;
                    bottom = top + tileHeight;
                } else if (i == 1) {
                    left = canvasCenterX;
                    top = gap;
                    right = left + tileWidth;
                    bottom = top + tileHeight;
                } else if (i > 1 && i < 5) {
                    left = gap * (i - 1) + (i - 2) * tileWidth;
                    top = oneHeightYLeft2;
                    right = left + tileWidth;
                    bottom = top + tileHeight;
                } else {
                    left = gap * (i - 4) + (i - 5) * tileWidth;
                    top = canvasCenterY + tileWidth / 2;
                    right = left + tileWidth;
                    bottom = top + tileHeight;
                }
            } else if (count == 6) {
                if (i < 2) {
                    left = (i % column) * tileWidth + gap * (i % column + 1) + tileWidth / 2;
                    top = tileRow * tileHeight + gap * (tileRow + 1);
                    right = left + tileWidth;
                    bottom = top + tileHeight;
                } else if (i == 2) {
                    left = gap;
                    top = oneHeightYLeft2;
                    right = left + tileWidth;
                    bottom = top + tileHeight;
                } else if (i == 3) {
                    left = gap * 3 + tileWidth * 2;
                    top = oneHeightYLeft2;
                    right = left + tileWidth;
                    bottom = top + tileHeight;
                } else {
                    left = gap * (i - 3) + tileWidth / 2 + tileWidth * (i - 4);
                    top = gap + canvasCenterY + tileWidth / 2;
                    right = left + tileWidth;
                    bottom = top + tileHeight;
                }
            } else if (count == 5) {
                if (i < 3) {
                    left = (i % column) * tileWidth + gap * (i % column + 1);
                    top = canvasCenterX2 - tileHeight;
                    right = left + tileWidth;
                    bottom = top + tileHeight;
                } else {
                    left = (i % 3) * tileWidth + gap * (i % 3 + 1) + tileWidth / 2;
                    top = canvasCenterY;
                    right = left + tileWidth;
                    bottom = top + tileHeight;
                }
            } else if (count == 7) {
                if (i < 2) {
                    left = (i % column) * tileWidth + gap * (i % column + 1) + tileWidth / 2;
                    top = tileRow * tileHeight + gap * (tileRow + 1);
                    right = left + tileWidth;
                    bottom = top + tileHeight;

                } else if (i > 1 && i < 5) {
                    left = gap * (i - 1) + tileWidth * (i - 2);
                    top = oneHeightYLeft2;
                    right = left + tileWidth;
                    bottom = top + tileHeight;
                } else {
                    left = gap * (i - 4) + tileWidth / 2 + tileWidth * (i - 5);
                    top = gap + canvasCenterY + tileWidth / 2;
                    right = left + tileWidth;
                    bottom = top + tileHeight;
                }
            } else if (count == 3) {
                if (i == 0) {
                    left = oneHeightYLeft2;
                    top = tileRow * tileHeight + gap * (tileRow + 1);
                    right = left + tileWidth;
                    bottom = top + tileHeight;
                } else {
                    left = (i % column) * tileWidth + gap * (i % column + 1);
                    top = canvasCenterY;
                    right = left + tileWidth;
                    bottom = top + tileHeight;
                }
            } else if (count == 2) {
                left = (i % column) * tileWidth + gap * (i % column + 1);
                top = oneHeightYLeft2;
                right = left + tileWidth;
                bottom = top + tileHeight;
            } else if (count == 1) {
                left = oneHeightYLeft2;
                top = oneHeightYLeft2;
                right = left + tileWidth;
                bottom = top + tileHeight;
            }
            drawTile(canvas, paint, scaled, left, top, right, bottom);
            // The scaled copy is freed after drawing; the loaded source bitmap is left as it is.
            scaled.recycle();
        }
        try {
            DebugLog.printDebug("加载的图片，拼接完成");
            // The file name is the group JID plus .png, so a new composition replaces the previous
            // one.
            path = saveBitmap(bmCanvas, groupJid + ".png");
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.printDebug("加载的图片，保存拼接失败");
        } finally {
            // Runs after both success and failure, since the image now lives only in the file.
            if (!bmCanvas.isRecycled()) {
                bmCanvas.recycle();
            }
        }
        return path;
    }

    /**
     * A null source rectangle draws the whole bitmap stretched into the destination rectangle.
     */
    private void drawTile(Canvas canvas, Paint paint, Bitmap source, int left, int top, int right, int bottom) {
        canvas.drawBitmap(source, null, new Rect(left, top, right, bottom), paint);
    }

    /**
     * Row and column count of the grid for the given number of tiles.
     */
    protected int[] gridDimensions(int tileCount) {
        // Below 3 tiles there is one row of that many columns; 3 or 4 use 2x2; from 5 up there are
        // 3 columns and ceil(n / 3) rows, for example 7 gives 2 + 1 = 3 rows.
        int[] rowColumns = new int[2];
        if (tileCount < 3) {
            rowColumns[0] = 1;
            rowColumns[1] = tileCount;
        } else if (tileCount <= 4) {
            rowColumns[0] = 2;
            rowColumns[1] = 2;
        } else {
            rowColumns[0] = tileCount / 3 + (tileCount % 3 == 0 ? 0 : 1);
            rowColumns[1] = 3;
        }
        return rowColumns;
    }

    private String saveBitmap(Bitmap bmp, String filename) throws Exception {
        // Path is the directory from AppConstants.getImeDir joined directly to the file name.
        String path = AppConstants.getImeDir() + filename;
        File fileImage = new File(path);
        // Any earlier file for the same group is deleted before writing.
        if (fileImage.exists()) {
            fileImage.delete();
        }
        FileOutputStream out = new FileOutputStream(fileImage);
        try {
            // PNG is lossless, so the quality value 100 does not change the output.
            if (bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.flush();
                return path;
            }
        } finally {
            out.close();
        }
        // Reached only when compress returns false; an exception from opening or writing the file
        // goes to the caller.
        return null;
    }
}
