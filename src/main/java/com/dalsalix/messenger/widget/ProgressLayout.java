/*
 * Rounded layout that overlays a progress shade and a percentage for one task id. Progress arrives
 * on the current account's event bus while the view is attached, as IntPair events with first as
 * the id and second as the percent. Each value is also kept in a static map shared by all
 * instances, so a view given the same id through init shows the last known value. Nothing is drawn
 * until init or setProgress moves progress off -1.
 */
package com.dalsalix.messenger.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.dalsalix.linyi.R;
import unnamed.AccountHolder;
import unnamed.IntPair;
import org.greenrobot.eventbus.Subscribe;

public class ProgressLayout extends RoundAngleLayout {
    private TextView progressText;
    private Paint mPaint;
    private int progressId;
    private Rect mSrcRect, mDestRect;
    private int currentProgress = -1;
    private int width, height;
    private String progressFormat;

    /**
     * Last progress for each id, shared by every instance and written on each setProgress.
     */
    private static final Map<Integer, Integer> progressMap = new HashMap<>();

    public ProgressLayout(Context context) {
        super(context);
        initPaint();
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AccountHolder.getCurrent().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
        	AccountHolder.getCurrent().unregister(this);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    private void initPaint(){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Until this is called, progressId is 0 and events for id 0 match. An id with no stored value
     * starts at 0, which also enables drawing.
     */
    public void init(int progressId, String progressFormat) {
        this.progressId = progressId;
        this.progressFormat = progressFormat;
        Integer progress = progressMap.get(progressId);
        setProgress(progress == null ? 0 : progress);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        mSrcRect = new Rect();
        mDestRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(currentProgress != -1){
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(getResources().getColor(R.color.color_black_80alpha));
            // The top part is darkened and shrinks as progress grows. For example, height 200 at
            // 30% gives a dark band from 0 to 140, leaving the lower 60 pixels transparent.
            canvas.drawRect(0, 0, getWidth(), getHeight() - (getHeight()*currentProgress/100), mPaint);
            mPaint.setColor(getResources().getColor(R.color.transparent));
            canvas.drawRect(0, getHeight() - (getHeight()*currentProgress/100), getWidth(), getHeight(), mPaint);
            mPaint.setTextSize(30);
            mPaint.setColor(getResources().getColor(R.color.color_white));
            mPaint.setStrokeWidth(2);

            Rect rect = new Rect();
            // The text is offset by half the width of '100%' rather than by the actual label, so
            // its start position stays fixed while the digits change.
            mPaint.getTextBounds("100%",0,"100%".length(),rect);
            canvas.drawText(currentProgress+"%", getWidth()/2 - rect.width()/2, getHeight()/2, mPaint);
        }
    }

    @Subscribe
    public void onProgress(IntPair progress){
        if(progress.first == progressId){
            setProgress(progress.second);
        }
    }

    public void setProgress(int progress){
        // Stored before redrawing, so another view later initialised with the same id picks up
        // this value.
        progressMap.put(progressId, progress);
        this.currentProgress = progress;
        invalidate();
    }


    public void show(){
        if(getVisibility() != VISIBLE){
            setVisibility(VISIBLE);
        }
    }

    public void hide(){
        // INVISIBLE keeps the layout space, and visibility is only changed when it differs.
        if(getVisibility() != INVISIBLE){
            setVisibility(INVISIBLE);
        }
    }

    private TextView getProgressText() {
        if (progressText == null) {
            progressText = (TextView) findViewById(R.id.progress_text);
        }
        if (progressText == null) {
            throw new IllegalStateException("Must have an TextView with id : progress_text");
        }
        return progressText;
    }
}
