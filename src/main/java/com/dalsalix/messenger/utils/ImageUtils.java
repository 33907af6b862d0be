/*
 * Creates camera output files, launches the system crop screen, and decodes images from Uris or
 * byte arrays at a reduced size. Decoding first reads only the bounds
 * (getBoundOptionByUri/getBoundOptionByBytes), picks an inSampleSize with one of the findSample
 * methods, then decodes in RGB_565 and applies the EXIF rotation in getBitmapByUri or
 * getBitmapByBytes. Uri decoding reads a file path from getPathFromUri, which may copy content
 * into app storage first. The intercept methods build on the "2" decoders and then centre-crop to
 * an aspect ratio. All methods are static; DATE_FORMAT is the only shared state.
 */
package com.dalsalix.messenger.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.apache.commons.io.IOUtils;

import unnamed.FileUtils2;
import unnamed.HashUtils;

public class ImageUtils {

    /**
     * Shared by every getOutputMediaFile call; the pattern goes down to milliseconds, so two names
     * made in the same millisecond differ only by their random prefix.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");

    public static Uri getOutputMediaFileUri() {
        File file = getOutputMediaFile();
        return file == null ? null : Uri.fromFile(file);
    }

    public static Uri getOutputMediaFileUri(Context context) {
        File file = getOutputMediaFile();
        if (file != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {//android 6.0 & lower
                return Uri.fromFile(file);
            } else {
                return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            }
        }
        return null;
    }

    /**
     * Only chooses a name: the DCIM/Camera directory is created if needed, but the file itself is
     * not. Returns null when external storage is unavailable or the directory can't be made.
     */
    @TargetApi(8)
    public static File getOutputMediaFile() {
        if (!FileUtils2.isExternalStorageAvailable()) {
            return null;
        }
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera");
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            return null;
        }
        String timeStamp = DATE_FORMAT.format(new Date());
        // The name is a random int in 0 to Integer.MAX_VALUE - 1 (from a Random seeded with the
        // current time), then "IMG_", the timestamp and ".jpg".
        return new File(mediaStorageDir.getPath() + File.separator +
                new Random(System.currentTimeMillis()).nextInt(Integer.MAX_VALUE) + "IMG_" + timeStamp + ".jpg");
    }

    /**
     * Returns true only if a crop activity was started. Because return-data is false, the cropped
     * JPEG goes to urlTo, and the caller learns of completion through onActivityResult with
     * requestCode.
     */
    public static boolean cropImageUri(Activity at, Uri urlFrom, Uri urlTo,
                                       int requestCode, int desireWidth, int desireHeight) {
        if (urlFrom == null || at == null) {
            return false;
        }
        // Non-positive sizes fall back to 120, so the requested output becomes 360 by 360 after
        // the tripling below.
        if (desireWidth <= 0)
            desireWidth = 120;
        if (desireHeight <= 0)
            desireHeight = 120;
        if (urlTo == null) {
            urlTo = ImageUtils.getOutputMediaFileUri();
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(urlFrom, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // 宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 输出图片的宽高为期望值的3倍
        intent.putExtra("outputX", desireWidth * 3);
        intent.putExtra("outputY", desireHeight * 3);

        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // 是否将数据保留在Bitmap中返回
        intent.putExtra("return-data", false);
        // 将剪切的图片保存到目标Uri中 根据此uri则可以在相应路径下寻找到该剪切图片
        intent.putExtra(MediaStore.EXTRA_OUTPUT, urlTo);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        // The packages of all matching activities are collected so a known gallery app can be
        // pinned, checked in the order listed. If none is present, the intent stays unpinned and
        // the system chooses a handler.
        Set<String> allPackageName = new HashSet<>();
        List<ResolveInfo> list = at.getPackageManager().queryIntentActivities(intent, 0);
        // When no activity answers the crop action, nothing is launched and false is returned.
        if (list != null && !list.isEmpty()) {
            for (ResolveInfo info : list) {
                allPackageName.add(info.activityInfo.packageName);
            }
            if (allPackageName.contains("com.android.gallery"))
                intent.setPackage("com.android.gallery");
            else if (allPackageName.contains("com.android.gallery3d"))
                intent.setPackage("com.android.gallery3d");
            else if (allPackageName.contains("com.cooliris.media"))
                intent.setPackage("com.cooliris.media");

            // Any exception from launching is printed and ends in false.
            try {
                at.startActivityForResult(intent, requestCode);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Scales to a fixed 100 by 100 whatever the source aspect ratio, so non-square images are
     * stretched. The input bitmap is recycled, so callers must not use it afterwards.
     */
    public static Bitmap compressImage(Bitmap image) {
        int desireSize = 100;
        Bitmap lowQualityBitmap = Bitmap.createScaledBitmap(image, desireSize, desireSize, true);
        image.recycle();
        // The loop's first pass re-encodes at quality 100, then steps down to 90, 80 and so on.
        // Because the test uses integer division, output up to 33791 bytes is accepted.
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        lowQualityBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        while (baos.toByteArray().length / 1024 > 32) { //循环判断如果压缩后图片是否大于32kb,大于继续压缩
            baos.reset(); //重置baos即清空baos
            lowQualityBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里按quality%压缩，把压缩后的数据存放到baos中
            quality -= 10;
        }

        // The final JPEG bytes are decoded into a new Bitmap, so the result carries compression
        // artifacts.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }


    /**
     * getCompressBitmapByUri2 keeps the decoded image at least the desired size in its tighter
     * dimension; the centre is then cropped to the desired aspect ratio. The result is not scaled
     * to the desired size. Desired sizes must be positive, since zero makes the integer divisions
     * below throw ArithmeticException.
     */
    public static Bitmap getInterceptBitmapByUri(Context context, Uri result, int desiredWidth, int desiredHeight) {
        Bitmap compressBitmap = getCompressBitmapByUri2(context, result, desiredWidth, desiredHeight);
        if (compressBitmap == null) return null;
        int bitmapWidth = compressBitmap.getWidth();
        int bitmapHeight = compressBitmap.getHeight();
        Bitmap interceptBitmap = compressBitmap;
        if (bitmapWidth > desiredWidth || bitmapHeight > desiredHeight) {
            // Example: for an 800x600 bitmap and a desired 200x200, virticalDesiredWidth is 600
            // and horizontalDesiredHeight is 800. The height test fails (600 is not above 805),
            // and the width test crops x=100, width 600, giving 600x600.
            int virticalDesiredWidth = desiredWidth * bitmapHeight / desiredHeight;
            int horizontalDesiredHeight = desiredHeight * bitmapWidth / desiredWidth;
            // Differences of up to 5 px leave the bitmap as it is. The source is recycled only
            // when a cropped copy replaced it.
            if (bitmapHeight > horizontalDesiredHeight + 5) {//5 px fluction
                interceptBitmap = Bitmap.createBitmap(compressBitmap, 0, (bitmapHeight - horizontalDesiredHeight) / 2, bitmapWidth, horizontalDesiredHeight);
                compressBitmap.recycle();
            } else if (bitmapWidth > virticalDesiredWidth + 5) {//5 px fluction
                interceptBitmap = Bitmap.createBitmap(compressBitmap, (bitmapWidth - virticalDesiredWidth) / 2, 0, virticalDesiredWidth, bitmapHeight);
                compressBitmap.recycle();
            }
        }
        return interceptBitmap;
    }

    /**
     * Same crop as getInterceptBitmapByUri, decoding from bytes through getCompressBitmapByBytes2.
     */
    public static Bitmap getInterceptBitmapByBytes(byte[] bytes, int desiredWidth, int desiredHeight) {
        Bitmap compressBitmap = getCompressBitmapByBytes2(bytes, desiredWidth, desiredHeight);
        if (compressBitmap == null) return null;
        int bitmapWidth = compressBitmap.getWidth();
        int bitmapHeight = compressBitmap.getHeight();
        Bitmap interceptBitmap = compressBitmap;
        if (bitmapWidth > desiredWidth || bitmapHeight > desiredHeight) {
            int virticalDesiredWidth = desiredWidth * bitmapHeight / desiredHeight;
            int horizontalDesiredHeight = desiredHeight * bitmapWidth / desiredWidth;
            if (bitmapHeight > horizontalDesiredHeight + 5) {//5 px fluction
                interceptBitmap = Bitmap.createBitmap(compressBitmap, 0, (bitmapHeight - horizontalDesiredHeight) / 2, bitmapWidth, horizontalDesiredHeight);
                compressBitmap.recycle();
            } else if (bitmapWidth > virticalDesiredWidth + 5) {//5 px fluction
                interceptBitmap = Bitmap.createBitmap(compressBitmap, (bitmapWidth - virticalDesiredWidth) / 2, 0, virticalDesiredWidth, bitmapHeight);
                compressBitmap.recycle();
            }
        }
        return interceptBitmap;
    }

    /**
     * Decodes at full resolution (sample 1); the bitmap is only converted to RGB_565 and rotated.
     */
    public final static Bitmap getTargetBitmapByUri(Context context, Uri uri) {
        return getBitmapByUri(context, uri, getBoundOptionByUri(context, uri), 1);
    }

    /**
     * The sample is the truncated larger ratio and not a power of two. Example: 4000x3000 toward
     * 640x1000 gives max(6.25, 3) = 6. BitmapFactory may round such a value to a power of two.
     */
    public final static Bitmap getCompressBitmapByUri(Context context, Uri uri, int desiredWidth, int desiredHeight) {
        BitmapFactory.Options options = getBoundOptionByUri(context, uri);
        int sampleSize = findSampleTargetDesire(options.outWidth, options.outHeight, desiredWidth, desiredHeight);
        return getBitmapByUri(context, uri, options, sampleSize);
    }

    /**
     * Example: 4000x3000 toward 500x500 has a smaller ratio of 6, so the sample is 4 and the
     * decoded image is about 1000x750.
     */
    public final static Bitmap getCompressBitmapByUri2(Context context, Uri uri, int desiredWidth, int desiredHeight) {
        BitmapFactory.Options options = getBoundOptionByUri(context, uri);
        int sampleSize = findSampleSizeLargerThanDesire(options.outWidth, options.outHeight, desiredWidth, desiredHeight);
        return getBitmapByUri(context, uri, options, sampleSize);
    }

    /**
     * Bounds in options were read through the content resolver, but decoding reads the file path
     * from getPathFromUri. A Uri without a resolvable path therefore decodes to null. The decode
     * overwrites the out fields of the passed options.
     */
    private static Bitmap getBitmapByUri(Context context, Uri uri, BitmapFactory.Options options, int sampleDesire) {
        String path = getPathFromUri(context, uri);
        Bitmap result = null;
        if (FileUtils2.fileExists(path)) {
            FileInputStream fis = null;
            try {
                options.inSampleSize = sampleDesire;
                options.inJustDecodeBounds = false;
                // inPurgeable and inInputShareable are ignored from Android 5.0 on. RGB_565 uses 2
                // bytes per pixel instead of 4 and drops any alpha.
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                fis = new FileInputStream(path);
                Bitmap roughBitmap = BitmapFactory.decodeStream(fis, null, options);
                // A nonzero EXIF degree produces a rotated copy, and the unrotated bitmap is
                // recycled.
                int degree = ExifUtils.getExifOrientation(path);
                if (roughBitmap != null && degree != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    result = Bitmap.createBitmap(roughBitmap, 0, 0, roughBitmap.getWidth(), roughBitmap.getHeight(), matrix, true);
                    roughBitmap.recycle();
                } else {
                    result = roughBitmap;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(fis);
            }
        }
        return result;
    }

    /**
     * Uses the smallest power of two at or above the larger ratio, so the decoded image fits
     * inside the desired box. Example: 4000x3000 toward 640x1000 gives ratio 6.25 and sample 8, so
     * about 500x375.
     */
    public final static Bitmap getCompressBitmapByBytes(byte[] bytes, int desiredWidth, int desiredHeight) {
        BitmapFactory.Options options = getBoundOptionByBytes(bytes);
        int sampleSize = findSampleSizeSmallerThanDesire(options.outWidth, options.outHeight, desiredWidth, desiredHeight);
        return getBitmapByBytes(bytes, options, sampleSize);
    }

    public final static Bitmap getCompressBitmapByBytes2(byte[] bytes, int desiredWidth, int desiredHeight) {
        BitmapFactory.Options options = getBoundOptionByBytes(bytes);
        int sampleSize = findSampleSizeLargerThanDesire(options.outWidth, options.outHeight, desiredWidth, desiredHeight);
        return getBitmapByBytes(bytes, options, sampleSize);
    }

    /**
     * Null or empty bytes, and an OutOfMemoryError during decoding, give null.
     */
    private static final Bitmap getBitmapByBytes(byte[] bytes, BitmapFactory.Options options, int sampleDesire) {
        if (bytes != null && bytes.length > 0) {
            try {
                options.inSampleSize = sampleDesire;
                options.inJustDecodeBounds = false;
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap roughBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                int degree = ExifUtils.getExifOrientation(bytes);
                if (roughBitmap != null && degree != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    Bitmap result = Bitmap.createBitmap(roughBitmap, 0, 0, roughBitmap.getWidth(), roughBitmap.getHeight(), matrix, true);
                    roughBitmap.recycle();
                    return result;
                }
                return roughBitmap;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Tries sampleDefault, then doubles it; the last try is the first sample at or above
     * maxMultipleOfSample. Example: sampleDefault 3 and max 8 try 3, 6 and 12. sampleDefault must
     * be at least 1, because doubling zero never grows. A missing file also fails each try until
     * the maximum.
     */
    public final static Bitmap getBitmapAsLargeAsPossible(Context context, Uri uri, int sampleDefault, int maxMultipleOfSample) {
        String path = getPathFromUri(context, uri);
        if (FileUtils2.fileExists(path)) {
            BitmapFactory.Options options = ImageUtils.getBoundOptionByUri(context, uri);
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            int sampleSize = sampleDefault;
            Bitmap result = null;
            // doubles the sample size until decoding succeeds or the maximum is reached
            while (true) {
                options.inSampleSize = sampleSize;
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(path);
                    Bitmap roughBitmap = BitmapFactory.decodeStream(fis, null, options);
                    int degree = ExifUtils.getExifOrientation(path);
                    if (roughBitmap != null && degree != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degree);
                        result = Bitmap.createBitmap(roughBitmap, 0, 0, roughBitmap.getWidth(), roughBitmap.getHeight(), matrix, true);
                        roughBitmap.recycle();
                    } else {
                        result = roughBitmap;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } finally {
                    IOUtils.closeQuietly(fis);
                }
                // A successful decode returns at once; otherwise null is returned only after the
                // largest sample has failed.
                if (result != null || sampleSize >= maxMultipleOfSample) {
                    return result;
                }
                sampleSize *= 2;
            }
        }
        return null;
    }

    /**
     * Reads only the dimensions and type without allocating pixels. If the Uri can't be opened,
     * the error is printed and the options come back without decoded bounds.
     */
    public final static BitmapFactory.Options getBoundOptionByUri(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream fis = null;
        try {
            fis = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(fis, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fis);
        }
        return options;
    }

    /**
     * bytes must not be null, since bytes.length is read directly.
     */
    public final static BitmapFactory.Options getBoundOptionByBytes(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return options;
    }

    /**
     * Despite the name, returns the smallest power of two at or above the larger ratio. Example:
     * 1000x500 toward 300x300 gives ratio 3.33 and sample 4. A ratio of 1 or less gives 1.
     */
    public final static int findSampleSizeSmallerThanDesire(int srcWidth, int srcHeight, int desiredWidth, int desiredHeight) {
        float sampleSize = 1.0f;
        final double ratio = Math.max((double) srcWidth / desiredWidth, (double) srcHeight / desiredHeight);
        while (sampleSize < ratio) {
            sampleSize *= 2.0f;
        }
        return (int) sampleSize;
    }

    /**
     * The truncated larger ratio. A ratio below 1 gives 0, which BitmapFactory treats like 1.
     */
    public final static int findSampleTargetDesire(int srcWidth, int srcHeight, int desiredWidth, int desiredHeight) {
        return (int) Math.max((double) srcWidth / desiredWidth, (double) srcHeight / desiredHeight);
    }

    /**
     * The largest power of two at or below the smaller ratio, so both decoded sides stay at or
     * above the desired size. Example: 1000x500 toward 300x300 gives ratio 1.67 and sample 1.
     */
    public final static int findSampleSizeLargerThanDesire(int srcWidth, int srcHeight, int desiredWidth, int desiredHeight) {
        float sampleSize = 1.0f;
        final double ratio = Math.min((double) srcWidth / desiredWidth, (double) srcHeight / desiredHeight);
        while ((sampleSize * 2.0f) <= ratio) {
            sampleSize *= 2.0f;
        }
        return (int) sampleSize;
    }

    /**
     * PNG is lossless and ignores quality, so quality only matters for bitmaps without alpha.
     */
    public static byte[] bitmapToByteArray(Bitmap bmp, int quality) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (bmp.hasAlpha()) {
            bmp.compress(Bitmap.CompressFormat.PNG, quality, bos);
        } else {
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        byte[] result = bos.toByteArray();
        IOUtils.closeQuietly(bos);
        return result;
    }

    /**
     * Handles only "file" and "content"; other schemes return null, and a Uri without a scheme
     * throws NullPointerException.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        InputStream is = null;
        FileOutputStream fos = null;
        String result = null;
        String scheme = uri.getScheme();
        if (scheme.equals("file")) {
            result = uri.getSchemeSpecificPart();

        } else if (scheme.equals("content")) {
            // An empty cursor or a missing value leaves result empty, which leads to the copy
            // below.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                result = cursor.moveToFirst() ? cursor.getString(0) : null;
                cursor.close();
            }
            // The copy is named by the MD5 of the URI string, so later calls for the same URI
            // reuse it without copying again. A failed copy is deleted, but its path is returned.
            if (TextUtils.isEmpty(result) && FileUtils2.isExternalStorageAvailable()) {
                // no file path available: copy the content into a local cache file
                result = FileUtils2.getAppStorageDir(context) + "/images/";
                try {
                    is = context.getContentResolver().openInputStream(uri);
                    File file = new File(result, HashUtils.MD5(uri.toString()));
                    result += file.getName();
                    if (!file.exists()) {
                        if (!file.getParentFile().exists())
                            FileUtils2.createParentDirs(file.getPath());
                        file.createNewFile();
                        try {
                            fos = new FileOutputStream(file);
                            IOUtils.copy(is, fos);
                        } catch (IOException e) {
                            IOUtils.closeQuietly(fos);
                            file.delete();
                            throw e;
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed on every path, including after a successful copy.
                    if (is != null) IOUtils.closeQuietly(is);
                    if (fos != null) IOUtils.closeQuietly(fos);
                }

            }
        }
        return result;
    }

    /**
     * Bounds the display decode to about 640x1000 through the truncated sample of
     * getCompressBitmapByUri.
     */
    public static Bitmap getDisplayImage(final Context context, final Uri file) {
        return getCompressBitmapByUri(context, file, 640, 1000);
    }

    /**
     * The size is computed from bounds alone; no pixels are decoded.
     */
    public static Point getThumbnailDesireSizeByUri(Context context, Uri source) {
        BitmapFactory.Options options = getBoundOptionByUri(context, source);
        return getThumbnailDesireSize(options.outWidth, options.outHeight);
    }

    public static Point getThumbnailDesireSizeByUri1(Context context, Uri source) {
        BitmapFactory.Options options = getBoundOptionByUri(context, source);
        return getThumbnailDesireSize1(options.outWidth, options.outHeight);
    }

    public static Point getThumbnailOriginalSizeByUri(Context context, Uri source) {
        BitmapFactory.Options options = getBoundOptionByUri(context, source);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * Fits the longer side to 200 and keeps the ratio. Example: 800x400 becomes 200x100. Images
     * with both sides at or below 200 are returned unchanged.
     */
    private static Point getThumbnailDesireSize1(int imgWidth, int imgHeight) {
        int desireWidth = imgWidth;
        int desireHeight = imgHeight;

        int desireOvaleLong = 200;
        if (desireWidth > desireOvaleLong || desireHeight > desireOvaleLong) {
            if (desireWidth < desireHeight) {
                desireWidth = desireWidth * desireOvaleLong / desireHeight;
                desireHeight = desireOvaleLong;
            } else {
                desireHeight = desireHeight * desireOvaleLong / desireWidth;
                desireWidth = desireOvaleLong;
            }
        }
        return new Point(desireWidth, desireHeight);
    }

    /**
     * Fits the longer side to 100, unless the short side is at most 0.62 of the long side. Then
     * the short side is fixed at 62 and the long side grows past 100. Example: 200x150 becomes
     * 100x75, but 300x100 becomes 186x62.
     */
    private static Point getThumbnailDesireSize(int imgWidth, int imgHeight) {
        int desireWidth = imgWidth;
        int desireHeight = imgHeight;

        int desireOvaleLong = 100;
        if (desireWidth > desireOvaleLong || desireHeight > desireOvaleLong) {
            if (desireWidth < desireHeight) {
                // Equal sides take the else branch; for example 150x150 becomes 100x100.
                if (desireWidth > desireHeight * 0.62) {
                    desireWidth = desireWidth * desireOvaleLong / desireHeight;
                    desireHeight = desireOvaleLong;
                } else {
                    desireHeight = desireHeight * (int) (0.62 * desireOvaleLong) / desireWidth;
                    desireWidth = (int) (0.62 * desireOvaleLong);
                }
            } else {
                if (desireHeight > desireWidth * 0.62) {
                    desireHeight = desireHeight * desireOvaleLong / desireWidth;
                    desireWidth = desireOvaleLong;
                } else {
                    desireWidth = desireWidth * (int) (0.62 * desireOvaleLong) / desireHeight;
                    desireHeight = (int) (0.62 * desireOvaleLong);
                }
            }
        }
        return new Point(desireWidth, desireHeight);
    }
}
