/*
 * Grid view that swallows every ACTION_MOVE before dispatch, so neither its children nor its own
 * scroll handling receive drag movement, while taps and other actions pass through normally.
 */
package com.dalsalix.messenger.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ForbidMoveGridView extends GridView {
	
	public ForbidMoveGridView(Context context) {
		super(context);
	}

	public ForbidMoveGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(ev.getAction()==MotionEvent.ACTION_MOVE){
			return true;
		}else{
			return super.dispatchTouchEvent(ev);
		}
	}
}
