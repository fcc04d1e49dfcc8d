package com.welvavik.mobile.livetv.widget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

@SuppressWarnings("deprecation")
public class HuHorizontalPager extends ViewGroup {
	public static final String TAG = HuHorizontalPager.class.getSimpleName();

	private static final int SPEC_UNDEFINED = -1;
	private static final int INVALID_SCREEN = -1;
	private static final int SNAP_VELOCITY = 400;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final int TOP = 0;
	private static final int BOTTOM = 1;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop, mMaximumVelocity;
	private int mPageWidth, mPageHeight, mCurrentPage, mNextPage = INVALID_SCREEN, mGapWidth;
	private float mLastMotionX, mLastMotionY;
	private int mMeasuredHeight, mMeasuredWidth;

	private boolean mFirstLayout = true, mAllowLongPress;

	private boolean mIsSecondViewExist = false;
	boolean directionRight = false;

	/** scroll rate used for the second page */
	private float scrollRate = (float) (1 - 0.175);

	private int mTouchState = TOUCH_STATE_REST;
	private Set<OnScrollListener> mListeners = new HashSet<OnScrollListener>();
	boolean isTouching = false;

	boolean hasTouchEvent = true;

	public HuHorizontalPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public HuHorizontalPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {

		mScroller = new Scroller(getContext(), new DecelerateInterpolator());
		mCurrentPage = 0;

		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * Sums the heights of the non-GONE children before whichPage, then subtracts the centring
	 * padding. It uses getHeight(), so it only gives real offsets after layout.
	 */
	private int getScrollYForPage(int whichPage) {
		int offset = 0;
		int i = 0;

		for (i = 0; i < whichPage; i++) {
			View view = getChildAt(i);
			if (view.getVisibility() != View.GONE) {
				offset += view.getHeight();
			}
		}
		return offset - pageHeightPadding();
	}

	private int getScrollXForPage(int whichPage) {
		int offset = 0;
		int i = 0;

		for (i = 0; i < whichPage; i++) {
			View view = getChildAt(i);

			if (view.getVisibility() != View.GONE) {
				offset += view.getWidth();
			}
		}

		return offset - pageWidthPadding();
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	public void setCurrentPage(int currentPage) {
		// Clamped to 0..getChildCount(). The upper bound is the count itself, not the last index.
		mCurrentPage = Math.max(TOP, Math.min(currentPage, getChildCount()));
		
		int mScrollingDuration = SNAP_VELOCITY;

		int sx = getScrollX();
		// Page offset scaled by scrollRate (0.825). An offset of 1000 px gives 825 px. Only used
		// when page 0 is requested.
		int sxp = (int) (getScrollXForPage(mCurrentPage) * scrollRate);

		if (currentPage == TOP) {
			mScroller.startScroll(sx, TOP, sxp - sx, TOP, mScrollingDuration);
		} else {
			// Any other page scrolls right by the distance still left to the side view's width.
			// With mGapWidth 300 and scrollX 100, it moves by 200 and ends at 300.
			int scrollBetweenPage = Math.abs(mGapWidth - getScrollX());
			mScroller.startScroll(getScrollX(), TOP, scrollBetweenPage, TOP, mScrollingDuration);
		}
		invalidate();
	}

	public int getPageHeight() {
		return mPageHeight;
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, apply its position and post another frame. Once it stops,
		// commit the page chosen by snapToPageHorizontal.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextPage != INVALID_SCREEN) {
			mCurrentPage = mNextPage;
			mNextPage = INVALID_SCREEN;
			clearChildrenCache();
		}
	}

	public void setSecondViewEnable(boolean secondViewEnable, int viewWidth) {
		this.mIsSecondViewExist = secondViewEnable;
		this.mGapWidth = viewWidth;
	}

	/**
	 * Centring offset. It is 0 whenever the page size equals the measured size.
	 */
	int pageHeightPadding() {
		return (getMeasuredHeight() - mPageHeight) / 2;
	}

	int pageWidthPadding() {
		return (getMeasuredWidth() - mPageWidth) / 2;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		long drawingTime = getDrawingTime();
		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			drawChild(canvas, getChildAt(i), drawingTime);
		}

		Iterator<OnScrollListener> iterator = mListeners.iterator();
		while (iterator.hasNext()) {
			OnScrollListener l = iterator.next();

			int scrollYValue = getScrollY() + pageHeightPadding();

			l.onScroll(scrollYValue);

			// Fires on every draw where the padded vertical scroll is an exact page multiple,
			// including 0, so listeners can get repeated calls. A page of no height has none.
			if (mPageHeight != 0 && scrollYValue % mPageHeight == 0) {
				l.onViewScrollFinished(scrollYValue / mPageHeight);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A page takes the size that the parent's specs give this pass.
		final int width = MeasureSpec.getSize(heightMeasureSpec);
		mPageHeight = width;
		mPageWidth = MeasureSpec.getSize(widthMeasureSpec);

		int measureSpec = MeasureSpec.makeMeasureSpec(mPageWidth, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(mPageHeight, MeasureSpec.EXACTLY);

		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(measureSpec, heightSpec);
		}

		// Runs once, to place the initial scroll for mCurrentPage.
		if (mFirstLayout) {
			scrollTo(getScrollYForPage(mCurrentPage), TOP);
			mFirstLayout = false;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int lastChildBottom) {
		mMeasuredHeight = 0;
		mMeasuredWidth = 0;
		float transparentLayerSize = 0.825f;

		int count = getChildCount();
		for (int i = 0; i < count; i++) {

			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {

				// Child 1 is the side view. It keeps an explicit LayoutParams width; otherwise it
				// gets zero width and adds 0.825 of a page height. A page height of 1000 gives
				// 825.
				if (i == 1) {
					int viewWidth = child.getWidth();
					int viewW = child.getMeasuredWidth();
					int preSetW = child.getLayoutParams().width;

					if (preSetW > 0) {
						child.layout(mMeasuredWidth, TOP, mMeasuredWidth + preSetW, lastChildBottom - t);
					} else {
						child.layout(mMeasuredWidth, TOP, mMeasuredWidth, lastChildBottom - t);
						mMeasuredHeight = (int) (mMeasuredHeight + mPageHeight * transparentLayerSize);
					}
				} else {

					// Other children are rounded up to whole pages, with a minimum of one. A page
					// width of 720 and a child width of 1000 give 1440.
					int idealH = mPageHeight * (int) Math.ceil(child.getMeasuredHeight() / (double) mPageHeight);
					int idealW = mPageWidth * (int) Math.ceil(child.getMeasuredWidth() / (double) mPageWidth);
					idealH = Math.max(mPageHeight, idealH);
					idealW = Math.max(mPageWidth, idealW);
					// Each page starts where the one before it ends, so the side view lies to its
					// right.
					child.layout(mMeasuredWidth, TOP, mMeasuredWidth + idealW, lastChildBottom - t);

					mMeasuredHeight += idealH;
					mMeasuredWidth += idealW;
				}
			}
		}

		// Re-applies the current page after every layout so the scroll matches the new sizes.
		setCurrentPage(getCurrentPage());
	}

	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		int focusableScreen;

		if (mNextPage != INVALID_SCREEN) {
			focusableScreen = mNextPage;
		} else {
			focusableScreen = mCurrentPage;
		}
		// Requires a child at that index.
		getChildAt(focusableScreen).requestFocus(direction, previouslyFocusedRect);
		return false;
	}

	public interface OnScrollListener {

		void onScroll(int scrollX);

		void onViewScrollFinished(int currentPage);

	}

	public static class SavedState extends BaseSavedState {
		int currentScreen = INVALID_SCREEN;

		private SavedState(Parcel in) {
			super(in);
			currentScreen = in.readInt();
		}

		SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(currentScreen);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	};

	@Override
	protected Parcelable onSaveInstanceState() {
		final SavedState state = new SavedState(super.onSaveInstanceState());
		state.currentScreen = mCurrentPage;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Assumes the state was produced by onSaveInstanceState.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		if (savedState.currentScreen != INVALID_SCREEN) {
			mCurrentPage = savedState.currentScreen;
		}
	}

	@Override
	public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
		int screen = indexOfChild(child);
		// Returning true swallows the request. Children may only scroll the pager into view when
		// on the current page and idle.
		if (screen != mCurrentPage || !mScroller.isFinished()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		if (direction == FOCUS_LEFT) {
			if (getCurrentPage() > 0) {
				snapToPage(getCurrentPage() - 1);
				return true;
			}
		} else if (direction == FOCUS_RIGHT) {
			if (getCurrentPage() < getChildCount() - 1) {
				snapToPage(getCurrentPage() + 1);
				return true;
			}
		}
		return super.dispatchUnhandledMove(focused, direction);
	}

	@Override
	public void addFocusables(ArrayList<View> views, int direction) {
		getChildAt(mCurrentPage).addFocusables(views, direction);
		if (direction == View.FOCUS_LEFT) {
			if (mCurrentPage > 0) {
				getChildAt(mCurrentPage - 1).addFocusables(views, direction);
			}
		} else if (direction == View.FOCUS_RIGHT) {
			if (mCurrentPage < getChildCount() - 1) {
				getChildAt(mCurrentPage + 1).addFocusables(views, direction);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		boolean result = true;

		// Once a drag has begun, every move is taken without further checks.
		if ((action == MotionEvent.ACTION_MOVE) && (mTouchState != TOUCH_STATE_REST)) {
			return result;
		}
		final float y = ev.getY();
		final float x = ev.getX();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_REST) {
				checkStartScroll(x, y);
			}
			break;
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			mAllowLongPress = true;

			// A touch-down during a running snap goes straight to scrolling, so the finger catches
			// the moving content.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			clearChildrenCache();
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		if (mTouchState == TOUCH_STATE_REST) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionY = y;
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_REST) {
				checkStartScroll(x, y);
			} else if (mTouchState == TOUCH_STATE_SCROLLING) {
				// Positive when the finger moves left, which scrolls content right. directionRight
				// records the finger's last direction.
				int mScrollValue = (int) (mLastMotionX - x);
				mLastMotionX = x;

				if (mScrollValue > 0) {
					directionRight = false;
				} else {
					directionRight = true;
				}

				// without over-scroll, stay within the first page and the second view
				if (getOverScrollMode() == View.OVER_SCROLL_NEVER) {
					// With page width equal to measured width, scrollX stays within 0..mGapWidth.
					// A move outside that range is dropped.
					if (getScrollX() + mScrollValue + getMeasuredWidth() > mGapWidth + mPageWidth) {
						return false;
					} else if (getScrollX() + mScrollValue < TOP) {
						return false;
					}
				}

				if (mIsSecondViewExist) {
					scrollBy(mScrollValue, TOP);
				}
			}
			break;

		// CANCEL falls through to default.
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
		default:
			break;
		case MotionEvent.ACTION_UP:

			if (mIsSecondViewExist && mTouchState == TOUCH_STATE_SCROLLING) {
				final VelocityTracker velocityTracker = mVelocityTracker;
				// 1000 gives pixels per second, capped at the system maximum fling speed.
				velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);

				int velocityY = (int) velocityTracker.getYVelocity();
				int velocityX = (int) velocityTracker.getXVelocity();

				// On release, the last move direction decides: leftward opens the side view fully,
				// rightward snaps back to page 0. Nothing happens at scrollX 0.
				if (getScrollX() > TOP && !directionRight) {
					int scrollBetweenPage = Math.abs(mGapWidth - getScrollX());
					mScroller.startScroll(getScrollX(), TOP, scrollBetweenPage, TOP, SNAP_VELOCITY);
					invalidate();
				} else if (getScrollX() > TOP && directionRight) {
					snapToPage(TOP, BOTTOM);
				}

				// The tracker is only recycled on this path; otherwise it is kept for the next
				// gesture.
				if (mVelocityTracker != null) {

					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
			}
			mTouchState = TOUCH_STATE_REST;
			break;
		}

		return true;
	}

	void enableChildrenCache() {
		setChildrenDrawingCacheEnabled(true);
		setChildrenDrawnWithCacheEnabled(true);
	}

	void clearChildrenCache() {
		setChildrenDrawnWithCacheEnabled(false);
	}

	/**
	 * Only horizontal motion past the slop starts a drag. Any motion past the slop ends long-press
	 * eligibility.
	 */
	private void checkStartScroll(float x, float y) {
		final int deltaX = (int) Math.abs(x - mLastMotionX);
		final int deltaY = (int) Math.abs(y - mLastMotionY);
		final boolean xMoved = deltaX > mTouchSlop;
		final boolean yMoved = deltaY > mTouchSlop;

		if (xMoved || yMoved) {

			if (xMoved) {
				mTouchState = TOUCH_STATE_SCROLLING;
				enableChildrenCache();
			}

			if (mAllowLongPress) {
				mAllowLongPress = false;
				View currentScreen = getChildAt(mCurrentPage);
			}
		}
	}

	private void snapToPage(int whichPage, int where) {
		snapToPageHorizontal(whichPage, where);
	}

	private void snapToPageHorizontal(int whichPage, int where) {
		enableChildrenCache();

		boolean changingPages = whichPage != mCurrentPage;

		mNextPage = whichPage;

		View focusedChild = getFocusedChild();

		// Drop focus from the page being left.
		if (focusedChild != null && changingPages && focusedChild == getChildAt(mCurrentPage)) {

			focusedChild.clearFocus();
		}

		final int mDuration = SNAP_VELOCITY;
		int delta;

		// For a wide child with where != 0, target the scaled right edge minus one page. A right
		// edge of 1440 and a page of 720 give 1188 − 720 = 468.
		if (getChildAt(whichPage).getWidth() > mPageWidth && where != 0) {
			delta = (int) (getChildAt(whichPage).getRight() * scrollRate - mPageWidth - getScrollX());
		} else {
			delta = getChildAt(whichPage).getLeft() - getScrollX();
		}

		mScroller.startScroll(getScrollX(), TOP, delta, TOP, mDuration);
		invalidate();
	}

	public void snapToPage(int whichPage) {
		snapToPage(whichPage, TOP);
	}

	public boolean allowLongPress() {
		return mAllowLongPress;
	}

	public void addOnScrollListener(OnScrollListener mListener) {
		mListeners.add(mListener);
	}

	public void removeOnScrollListener(OnScrollListener mListener) {
		mListeners.remove(mListener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children always see the event first. The return value is then overridden.
		super.dispatchTouchEvent(ev);

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();

			if (getScrollX() != 0) {
				// While scrolled, a touch-down is refused unless scrollX equals mGapWidth and x
				// lies left of the first child's right edge minus mGapWidth. Refusing ACTION_DOWN
				// stops delivery of the rest of that gesture.
				if (x >= getChildAt(0).getRight() - mGapWidth || getScrollX() != mGapWidth) {

					return false;
				}
			}
		}

		return true;
	}

}
