package com.dalsalix.messenger.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.imagezoom.ImageViewTouchBase;

/**
 * A zoomable picture the user can draw on. In DRAW mode a finger paints strokes with the paint
 * from {@link #getPaint()}; the strokes are kept in an overlay bitmap the size of the picture, in
 * picture coordinates, so zoom does not change them. {@link #drawTo(Canvas)} renders picture and
 * strokes at the overlay's size.
 */
public class ImageViewTouchAndDraw extends ImageViewTouchBase {

    public enum DrawMode {
        IMAGE, DRAW
    }

    private DrawMode drawMode = DrawMode.IMAGE;
    private Paint paint;
    private Bitmap overlayBitmap;
    private Canvas overlayCanvas;
    private Path path = new Path();
    private Matrix inverse = new Matrix();
    private float lastX, lastY;

    public ImageViewTouchAndDraw(Context context) {
        super(context);
        initPaint();
    }

    public ImageViewTouchAndDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(0xFFFF0000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(8);
    }

    public void setDrawMode(DrawMode mode) {
        this.drawMode = mode;
    }

    public Paint getPaint() {
        return paint;
    }

    /**
     * The strokes drawn so far, the size of the picture; null before a picture is set.
     */
    public Bitmap getOverlayBitmap() {
        return overlayBitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            overlayBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
            overlayCanvas = new Canvas(overlayBitmap);
        } else {
            overlayBitmap = null;
            overlayCanvas = null;
        }
    }

    /**
     * Draws the picture and then the strokes at picture size (0,0 to the overlay's size).
     */
    public void drawTo(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), 0, 0, null);
        }
        if (overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlayBitmap != null) {
            canvas.save();
            canvas.concat(getImageMatrix());
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawMode != DrawMode.DRAW || overlayCanvas == null) {
            return super.onTouchEvent(event);
        }
        // Touch points are mapped from view to picture coordinates.
        getImageMatrix().invert(inverse);
        float[] point = new float[]{event.getX(), event.getY()};
        inverse.mapPoints(point);
        float x = point[0];
        float y = point[1];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                overlayCanvas.drawPath(path, scaledPaint());
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                overlayCanvas.drawPath(path, scaledPaint());
                path.reset();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * The stroke width is set in screen pixels; in picture coordinates it is divided by the zoom.
     */
    private Paint scaledPaint() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        float scale = values[Matrix.MSCALE_X];
        Paint p = new Paint(paint);
        if (scale > 0) {
            p.setStrokeWidth(paint.getStrokeWidth() / scale);
        }
        return p;
    }
}
