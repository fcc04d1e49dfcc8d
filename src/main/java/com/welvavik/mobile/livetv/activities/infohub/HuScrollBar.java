package com.welvavik.mobile.livetv.activities.infohub;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.welvavik.mobile.livetv.activities.channellist.HuChannelList;
import com.welvavik.mobile.livetvphone.R;

public class HuScrollBar extends View {
	Drawable scrollThumb;
	int scrollThumbX;
	int scrollThumbY;
	int scrollThumbW;
	int scrollThumbH;
	int scrollThumbY_Min;
	int scrollThumbY_Max;
	
	Drawable scrollBar;
	int scrollBarX;
	int scrollBarY;
	int scrollBarW;
	int scrollBarH;
	int scrollRange;
	int scroll_thum_y = 0;
	
	ListView mListView;	
	
	int mTop;
	int mBottom;
	int mLeft;
	int mRight;
	int mHight;
	
	int mTouchX;
	int mTouchY;
	int mTouchY_Min;
	int mTouchY_Max;
	
	int mCount;
	
	public HuScrollBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public HuScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HuScrollBar(Context context) {
		super(context);
	}
	
	/**
	 * Must run before the first draw, because it loads the thumb and bar drawables. The item count
	 * is read only once, at this call.
	 */
	public void setListView(ListView listview) {
		mListView = listview;
		mCount = mListView.getAdapter().getCount();
		mHight = getHeight();
		scrollThumbX = 30;
		scrollThumbY = 9;
		scrollThumbW = 62;
		scrollThumbH = 40;
		scrollThumbY_Min = 9;
		scrollThumbY_Max = 565;
		scrollThumb = getResources().getDrawable(R.drawable.ltapp_tv_popup_scroll);
		scrollBar = getResources().getDrawable(R.drawable.ltapp_tv_scroll_bar);
		scrollBarX = 27;
		scrollBarY = 9;
		scrollBarW = 16;
		scrollBarH = 596;
		// Travel of the thumb top: 596 - 40 = 556 px.
		scrollRange = scrollBarH - scrollThumbH;
		// Touch is limited to 29..585, the thumb centre range: 9 + 20 and 9 + 596 - 20.
		mTouchY_Min = scrollBarY + (scrollThumbH/2);
		mTouchY_Max = scrollBarY + scrollBarH - (scrollThumbH/2);
	}
	
	@Override 
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if(changed) {
			mTop = top;
			mBottom = bottom;
			mLeft = left;
			mRight = right;
			mHight = mBottom - mTop;
		}		
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		scrollBar.setBounds(scrollBarX, scrollBarY, scrollBarX+scrollBarW, scrollBarY+scrollBarH);
		scrollBar.draw(canvas);
		
		// Clamps the thumb to 9..565. 565 equals 9 + 556, the lowest thumb position.
		scrollThumbY = (scrollThumbY<scrollThumbY_Min)? scrollThumbY_Min : scrollThumbY;
		scrollThumbY = (scrollThumbY>scrollThumbY_Max)? scrollThumbY_Max : scrollThumbY;		
		scrollThumb.setBounds(scrollThumbX, scrollThumbY, scrollThumbX+scrollThumbW, scrollThumbY+scrollThumbH);		
		scrollThumb.draw(canvas);
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mTouchX = (int)event.getX();
		mTouchY = (int)event.getY();
		mTouchY = (mTouchY<mTouchY_Min)? mTouchY_Min : mTouchY;
		mTouchY = (mTouchY>mTouchY_Max)? mTouchY_Max : mTouchY;
		// Shifted so that mTouchY runs 0..556, which makes ratio run from 0 to 1.
		mTouchY = mTouchY - mTouchY_Min;
		
		float ratio = (float)mTouchY / (float)scrollRange;
		if(getContext() instanceof HuChannelList) {
		}
		// All touch events are consumed.
		return true;	
	}
	
	public void setScrollThumb(int position, int count) {
		// For example, position 5 of 11 gives pos 0.5, then 556 * 0.5 = 278, plus 9 gives Y 287.
		// The last item lands on 565.
		float pos = (float)position / (float)(count-1);
		scrollThumbY = (int)((float)scrollRange * pos);
		scrollThumbY += scrollThumbY_Min;
		invalidate();
	}
}
