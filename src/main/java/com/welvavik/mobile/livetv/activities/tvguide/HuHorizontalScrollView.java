package com.welvavik.mobile.livetv.activities.tvguide;

import static android.widget.AbsListView.OnScrollListener.SCROLL_STATE_FLING;
import static android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
import static android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that locks each drag to one direction and reports touch-scroll, fling and
 * idle states to an optional listener.
 */
public class HuHorizontalScrollView extends HorizontalScrollView{

	private static final String TAG = "HuHorizontalScrollView\t";
	
	public static final int SCROLLING_DIRECTION_NONE = 0;
	public static final int SCROLLING_DIRECTION_UP_DOWM = 1;
	public static final int SCROLLING_DIRECTION_LEFT_RIGHT = 2;
	
	private GestureDetector mGesture;
	/**
	 * Set by the first onScroll of a gesture and cleared only on ACTION_UP, ACTION_CANCEL or a single tap, so
	 * later steps cannot change it.
	 */
	private int mScrollingDirection = SCROLLING_DIRECTION_NONE;

	private HuOnScrollListener mScrollListener = null;
	
	public HuOnScrollListener getHuOnScrollListener() {
		return mScrollListener;
	}

	public void setHuOnScrollListener(HuOnScrollListener mScrollListener) {
		this.mScrollListener = mScrollListener;
	}

	private void init(){
		mGesture = new GestureDetector(getContext(), mOnGesture);
	}
	
	public HuHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public HuHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	public HuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Every callback returns false, so the detector only observes and the scroll view still
	 * scrolls.
	 */
	private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener()  {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		/**
		 * Notified of a tap event.
		 * 
		 * @param e
		 *            The motion event that occurred.
		 * 
		 * @return true if the event is consumed, else false
		 */
		public boolean onSingleTapUp(MotionEvent e) {
			mScrollingDirection = SCROLLING_DIRECTION_NONE;
			
			return false;
		}

		
		/**
		 * Notified when a tap occurs with the down {@link MotionEvent} that
		 * triggered it. This will be triggered immediately for every down event.
		 * All other events should be preceded by this.
		 * 
		 * @param e
		 *            The down motion event.
		 */
		public void onShowPress(MotionEvent e) {
		};

		/**
		 * Notified when a scroll occurs with the initial on down
		 * {@link MotionEvent} and the current move {@link MotionEvent}. The
		 * distance in x and y is also supplied for convenience.
		 * 
		 * @param e2
		 *            The move motion event that triggered the current onScroll.
		 * @param distanceX
		 *            The distance along the X axis that has been scrolled since
		 *            the last call to onScroll. This is NOT the distance between
		 *            {@code e1} and {@code e2}.
		 * @param distanceY
		 *            The distance along the Y axis that has been scrolled since
		 *            the last call to onScroll. This is NOT the distance between
		 *            {@code e1} and {@code e2}.
		 * 
		 * @return true if the event is consumed, else false
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// A tie counts as vertical. For example, distanceX 5 and distanceY 5 gives up/down.
			if(Math.abs(distanceX) > Math.abs(distanceY)){
				if(mScrollingDirection == SCROLLING_DIRECTION_NONE){
					mScrollingDirection = SCROLLING_DIRECTION_LEFT_RIGHT;
				}
			}else{
				if(mScrollingDirection == SCROLLING_DIRECTION_NONE){
					mScrollingDirection = SCROLLING_DIRECTION_UP_DOWM;
				}
			}
			
			// The touch-scroll state is sent on every scroll step, not only when it changes.
			mState_Flag = SCROLL_STATE_TOUCH_SCROLL;
			if(mScrollListener != null){
				mScrollListener.onScrollStateChanged(mState_Flag);
			}
			
			return false;
		}

		/**
		 * Notified of a long press event.
		 * 
		 * @param e
		 *            The motion event that occurred.
		 */
		public void onLongPress(MotionEvent e) {
		};

		/**
		 * Notified of a fling event when it occurs with the initial on down
		 * {@link MotionEvent} and the matching up {@link MotionEvent}. The
		 * calculated velocity is supplied along the x and y axis in pixels per
		 * second.
		 * 
		 * @param e1
		 *            The first down motion event that started the fling.
		 * @param e2
		 *            The move motion event that triggered the current onFling.
		 * @param velocityX
		 *            The velocity of this fling measured in pixels per second
		 *            along the x axis.
		 * @param velocityY
		 *            The velocity of this fling measured in pixels per second
		 *            along the y axis.
		 * 
		 * @return true if the event is consumed, else false
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			
			// Only horizontal drags produce a fling state, and only once per fling, so the polling
			// runnable is never posted twice.
			if(mScrollingDirection == SCROLLING_DIRECTION_LEFT_RIGHT && mState_Flag != SCROLL_STATE_FLING){
				mState_Flag = SCROLL_STATE_FLING;
				if(mScrollListener != null){
					mScrollListener.onScrollStateChanged(mState_Flag);
				}
				
				// poll the scroll position until the fling comes to rest
				HuHorizontalScrollView.this.post(mCheckFlingState);
		           
			}
			
			return false;
		}

		/**
		 * Notified of a double-tap event.
		 * 
		 * @param e
		 *            The motion event that occurred.
		 * 
		 * @return true if the event is consumed, else false
		 */
		public boolean onDoubleTap(MotionEvent e) {
			return false;
		}

		
		/**
		 * Notified when an event within a double-tap gesture occurs, including
		 * the down, move, and up events.
		 * 
		 * @param e
		 *            The motion event that occurred.
		 * 
		 * @return true if the event is consumed, else false
		 */
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		

		/**
		 * Notified of a single-tap event. The up event isn't included. This is
		 * called if the touch is clearly non-duble-tap and the motion down
		 * period elapsed.
		 * 
		 * @param e
		 *            The motion event that occurred.
		 * 
		 * @return true if the event is consumed, else false
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}
		
		
		
	};
	
	
	/**
	 * The detector sees the event first, so on ACTION_UP a fling has already set the fling state
	 * and idle is not sent here; the polling runnable reports it instead.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev){
		boolean ret = mGesture.onTouchEvent(ev);
		
		if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
			mScrollingDirection = SCROLLING_DIRECTION_NONE;
			
			if(mState_Flag == SCROLL_STATE_TOUCH_SCROLL){
				mState_Flag = SCROLL_STATE_IDLE;
				if(mScrollListener != null){
					mScrollListener.onScrollStateChanged(mState_Flag);
				}
			}
			
			if(mScrollListener != null && ev.getAction() == MotionEvent.ACTION_UP){
				mScrollListener.onTouchEventActionUp(ev);
			}
			
		}
		
		// The scroll view gets the event only when the detector did not consume it.
		if(!ret){
			ret = super.dispatchTouchEvent(ev);
		}
		
		return ret;
	}
	
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	
	/**
	 * Holds an AbsListView scroll state; it starts at 0, which is SCROLL_STATE_IDLE.
	 */
	int mState_Flag = 0;
	/**
	 * Checks every 100 ms and reports idle once two checks see the same scrollX. preScrollX starts
	 * at 0 and keeps its last value between flings.
	 */
	Runnable mCheckFlingState = new Runnable(){
		int preScrollX;

		@Override
		public void run() {
			final int nowScrollX = getScrollX();
			
			if(preScrollX == nowScrollX){
				mState_Flag = SCROLL_STATE_IDLE;
				
				if(mScrollListener != null){
					mScrollListener.onScrollStateChanged(mState_Flag);
				}
			
			}else{
				preScrollX = nowScrollX;
				postDelayed(this, 100);
				
			}
			
		}
	};
	
	@Override
	protected void onScrollChanged(int horizontalScrollPositionX, int t,
			int oldl, int oldt) {
		// Base handling comes first, then the raw positions are forwarded unchanged.
		super.onScrollChanged(horizontalScrollPositionX, t, oldl, oldt);
		
		if(mScrollListener != null){
			mScrollListener.onScrollChanged(this, horizontalScrollPositionX, t, oldl, oldt);
		}
		
		

	}
}
