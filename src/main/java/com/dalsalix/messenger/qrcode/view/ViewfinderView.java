/*
 * Custom overlay drawn over the camera preview for QR scanning: each onDraw reads the framing
 * rectangle from CameraController, darkens the area outside it, and then shows either a captured
 * result bitmap or the scanning UI. The scanning UI is a thin frame, L-shaped corner marks, a
 * laser drawable that slides down 5 px per frame, and the candidate points fed in through
 * addPossiblePoint. When setHasNetWork passes false, the frame and corners are dimmed and two
 * lines of warning text replace the laser. Redraws are chained from onDraw itself through
 * invalidate and a 100 ms postInvalidateDelayed limited to the frame area.
 */
package com.dalsalix.messenger.qrcode.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.qrcode.QRCodeCaptureActivity;
import com.dalsalix.messenger.utils.ToastAlone;
import com.dalsalix.messenger.utils.UiUtilC;

import java.util.Collection;
import java.util.HashSet;

import unnamed.CameraController;
import com.google.zxing.ResultPoint;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 * 
 */
public final class ViewfinderView extends View {
	
	/**
	 * Context cast to Activity in the constructor; used only for the display width and dp
	 * conversion when placing the offline text.
	 */
	private Activity activity;
    private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
    
    /**
     * Reused for the laser bounds on each frame rather than allocated inside onDraw.
     */
    private Rect laserRect = new Rect();
    private final Paint paint;
    /**
     * When non-null, onDraw paints the outside area in resultColor and draws this bitmap at the
     * frame's top-left instead of the scanning UI; clearResult sets it back to null.
     */
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int frameColor;
    private final int laserColor;
    private final int pointColor;
    private final int cornerColor;
    
    private GradientDrawable borderDrawable = new GradientDrawable();
    private Drawable laserDrawable;
    
    /**
     * Laser distance in pixels below frame.top; it grows by 5 each scanning frame and returns to 0
     * once it reaches the frame height.
     */
    private int scannerOffset = 0;
    
    /**
     * Points collected since the last draw; onDraw hands this set over to lastPossiblePoints and
     * starts a fresh one, so a point is drawn large in the next frame and small in the one after.
     */
    private Collection<ResultPoint> possiblePoints;
    private Collection<ResultPoint> lastPossiblePoints;
    
    /**
     * False also dims the frame and corner marks to alpha 127 and draws warning text instead of
     * the laser.
     */
    private boolean hasNetWork = true;//是否有网络
    
    private int index;
    
    private final Paint textPaint;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Throws ClassCastException if the view is inflated with a context that is not an
        // Activity.
        activity = (Activity) context;
        paint = new Paint();
        
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.color_white));
        // The 16 dp size is reused in onDraw to centre the warning text.
        textPaint.setTextSize(UiUtilC.dp2px(context, 16.0F));

        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        frameColor = resources.getColor(R.color.viewfinder_frame);
        cornerColor = resources.getColor(R.color.viewfinder_corner);
        laserColor = resources.getColor(R.color.viewfinder_laser);
        pointColor = resources.getColor(R.color.possible_result_points);
        index = 0;
        possiblePoints = new HashSet<ResultPoint>(5);
        laserDrawable = resources.getDrawable(R.drawable.ic_viewfinder_view_laser);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            // Without a framing rect nothing is drawn and no further redraw is requested from
            // here.
            Rect frame = CameraController.getInstance().getFramingRect();
            if (frame == null) {
                return;
            }

            int width = canvas.getWidth();
            int height = canvas.getHeight();

            // Draw the exterior (i.e. outside the framing rect) darkened
            paint.setColor(resultBitmap != null ? resultColor : maskColor);

            // The four bands cover the canvas outside the frame: the full-width strip above
            // frame.top, the strips left of frame.left and right of frame.right from frame.top to
            // frame.bottom + 1, and the full-width strip from frame.bottom + 1 down; the + 1
            // leaves frame.right and frame.bottom uncovered.
            canvas.drawRect(0, 0, width, frame.top, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
            canvas.drawRect(frame.right + 1, frame.top, width,
                    frame.bottom + 1, paint);
            canvas.drawRect(0, frame.bottom + 1, width, height, paint);

            if (resultBitmap != null) {
                // Draw the opaque result bitmap over the scanning rectangle
                paint.setAlpha(255);
                // The alpha reset above matters because the mask colour set earlier may be
                // translucent, and drawBitmap uses the paint's alpha.
                canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
            } else {
            	
            	// setColor replaces the alpha as well, so the offline dimming has to come after
            	// it, and it is repeated after the corner colour below.
            	paint.setColor(frameColor);
            	if(!hasNetWork){
        			paint.setAlpha(127);
        		}
            	
            	// Draw a one pixel solid border inside the framing rect
                canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 1, paint);
                canvas.drawRect(frame.left, frame.top + 1, frame.left + 1, frame.bottom - 1, paint);
                canvas.drawRect(frame.right - 1, frame.top, frame.right, frame.bottom - 1, paint);
                canvas.drawRect(frame.left, frame.bottom - 1, frame.right, frame.bottom, paint);
                
                paint.setColor(cornerColor);
                if(!hasNetWork){
                	paint.setAlpha(127);
                }
                // Each corner gets two bars, 38 px long and 6 px thick, inset by the 1 px border;
                // with frame.left = 100 and frame.top = 200 the top-left bars are (101, 201)-(139,
                // 207) and (101, 201)-(107, 239).
                int lineMarginLeft = 38;
                int lineMarginTop = 6;
                
                //左上角
                canvas.drawRect(frame.left + 1, frame.top + 1, 
                					  frame.left + 1 + lineMarginLeft, frame.top + 1 + lineMarginTop, paint);
                
                canvas.drawRect(frame.left + 1, frame.top + 1, 
                					  frame.left + 1 + lineMarginTop, frame.top + 1 + lineMarginLeft, paint);
                
                //右上角
                canvas.drawRect(frame.right - 1 - lineMarginLeft, frame.top + 1, 
                					  frame.right - 1, frame.top + 1 + lineMarginTop, paint);
                
                canvas.drawRect(frame.right - 1 - lineMarginTop, frame.top + 1, 
                					  frame.right - 1, frame.top + 1 + lineMarginLeft, paint);
                
                //左下角
                canvas.drawRect(frame.left + 1, frame.bottom - 1 - lineMarginTop, 
                					  frame.left + 1 + lineMarginLeft, frame.bottom - 1, paint);
                
                canvas.drawRect(frame.left + 1, frame.bottom - 1 - lineMarginLeft, frame.left + 1 + lineMarginTop, frame.bottom - 1, paint);
                
                //右下角
                canvas.drawRect(frame.right - 1 - lineMarginLeft, frame.bottom - 1 - lineMarginTop, frame.right - 1, frame.bottom - 1, paint);
                
                canvas.drawRect(frame.right - 1 - lineMarginTop, frame.bottom - 1 - lineMarginLeft, frame.right - 1, frame.bottom - 1, paint);
                
                // With a 500 px high frame the offset runs 5, 10, ... 495, drawn each time; at 500
                // it resets to 0 and that frame shows no laser.
                int move = 5;
                if(hasNetWork){
                	scannerOffset += move;
                    if (scannerOffset < frame.bottom - frame.top) {
                    	// The laser band spans 6 px beyond the frame on each side and 6 px above
                    	// and below the current offset.
                    	laserRect.set(frame.left - 6, frame.top + scannerOffset - 6, frame.right + 6, frame.top + 6 + scannerOffset);
                    	laserDrawable.setBounds(laserRect);
                    	laserDrawable.draw(canvas);
                      	// An immediate full redraw keeps the laser stepping every frame; in the
                      	// reset frame only the delayed partial redraw at the end is requested.
                      	invalidate();
                    }else{
                    	scannerOffset = 0;
                    }
                }else{
                	// The x position subtracts 3.5 times the 16 dp text size from half the display
                	// width, centring a 7-character line; this line sits 25 dp above the frame
                	// bottom and the next one 45 dp above, so the next one appears on top.
                	canvas.drawText("请检查网络设置", UiUtilC.getDisplayWidth(activity)/2 - UiUtilC.dp2px(activity, 16.0F) * 3.5f,
                			frame.bottom - UiUtilC.dp2px(activity, 25.0F), textPaint);
                	
                	canvas.drawText("当前网络不可用", UiUtilC.getDisplayWidth(activity)/2 - UiUtilC.dp2px(activity, 16.0F) * 3.5f,
                			frame.bottom - UiUtilC.dp2px(activity, 45.0F), textPaint);
                	// Keeps requesting redraws while offline; setHasNetWork does not invalidate,
                	// so this loop is what picks up a change in network state.
                	invalidate();
                }

                // Both fields are read into locals before the swap, so points added after it go
                // into the new set and wait for the next frame.
                Collection<ResultPoint> currentPossible = possiblePoints;
                Collection<ResultPoint> currentLast = lastPossiblePoints;
                if (currentPossible.isEmpty()) {
                    // An empty set ends the trail: the previous points are still drawn this frame
                    // from currentLast and then dropped.
                    lastPossiblePoints = null;
                } else {
                    possiblePoints = new HashSet<ResultPoint>(5);
                    lastPossiblePoints = currentPossible;
                    paint.setAlpha(255);
                    paint.setColor(pointColor);
                    for (ResultPoint point : currentPossible) {
                        // Point coordinates are taken as offsets from the frame's top-left corner.
                        canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
                    }
                }
                if (currentLast != null) {
                    paint.setAlpha(127);
                    paint.setColor(pointColor);
                    for (ResultPoint point : currentLast) {
                        canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                    }
                }

                // Request another update at the animation interval, but only
                // repaint the laser line,
                // not the entire viewfinder mask.
                postInvalidateDelayed(100, frame.left, frame.top, frame.right, frame.bottom);
            }
        } catch (Exception e) {
        	// Any exception while drawing shows a toast and closes the capture screen;
        	// captureActivity has to be assigned by the owning screen, since this class never sets
        	// it.
        	ToastAlone.showToast(captureActivity, "无法使用此功能，请检查");
        	captureActivity.finish();
        }
    }
    /**
     * Leaves result mode and redraws, which restarts the scanning UI and its redraw loop.
     */
    public void clearResult() {
        resultBitmap = null;
        invalidate();
    }

    public QRCodeCaptureActivity captureActivity;

    /**
     * Queues a candidate point for the next onDraw; its x and y are offsets from the frame's
     * top-left corner.
     */
    public void addPossiblePoint(ResultPoint point) {
        possiblePoints.add(point);
    }

    /**
     * Takes effect on the next onDraw, which the running redraw loop requests.
     */
    public void setHasNetWork(boolean hasNetWork) {
        this.hasNetWork = hasNetWork;
    }
}
