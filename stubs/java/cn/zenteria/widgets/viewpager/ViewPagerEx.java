// Replaces the maker's widget library auto-flipping pager (cn.zenteria.widgets.viewpager), not served by any registry.
package cn.zenteria.widgets.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager that, once auto start is on, moves to the next page every few seconds and wraps round. */
public class ViewPagerEx extends ViewPager {

	private static final long FLIP_INTERVAL = 4000;

	private boolean mAutoStart;
	private boolean mAttached;
	private final Runnable mFlip = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			schedule();
		}
	};

	public ViewPagerEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAutoStart(boolean autoStart) {
		mAutoStart = autoStart;
		schedule();
	}

	private void schedule() {
		removeCallbacks(mFlip);
		if (mAutoStart && mAttached) {
			postDelayed(mFlip, FLIP_INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mAttached = true;
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		mAttached = false;
		schedule();
		super.onDetachedFromWindow();
	}

	/** A touch restarts the interval, so a page the user turns to stays up for a full interval. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		schedule();
		return super.dispatchTouchEvent(ev);
	}
}
