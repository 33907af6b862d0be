/*
 * Drawable that paints one Bitmap unscaled at the canvas origin through a Paint with dithering and
 * bitmap filtering on, reporting the bitmap's pixel size as both intrinsic and minimum size. Alpha
 * and colour filter changes go to that Paint and apply to every later draw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SimpleBitmapDrawable extends Drawable implements BitmapHolder {

    protected Bitmap bitmap;

    protected Paint paint;

    protected int width;

    protected int height;

    public SimpleBitmapDrawable(Bitmap bitmap) {

        this.bitmap = bitmap;

        // Size is captured once here, so a null bitmap reports 0 by 0 and later changes to the
        // bitmap field do not update it.
        if (this.bitmap != null) {
            this.width = this.bitmap.getWidth();
            this.height = this.bitmap.getHeight();
        } else {
            this.width = 0;
            this.height = 0;
        }

        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);

    }

    @Override
    public void draw(Canvas canvas) {

        // A null or recycled bitmap draws nothing, since drawing a recycled bitmap would throw.
        if (bitmap == null || bitmap.isRecycled()) {

            return;

        } else {

            // Drawn at (0, 0) without regard to getBounds, so the bounds set on the drawable
            // neither move nor scale the image.
            canvas.drawBitmap(bitmap, 0, 0, paint);

        }

    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Reports TRANSLUCENT whatever the bitmap's pixels contain.
        return PixelFormat.TRANSLUCENT;
    }


    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    @Override
    public Bitmap getBitmap() {

        return bitmap;

    }

}
