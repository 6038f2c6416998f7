// Replaces the maker's widget library page dots (cn.zenteria.widgets.viewpagerindicator), not served by any registry.
package cn.zenteria.widgets.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import cn.zenteria.widgets.viewpager.ViewPagerEx;

/** One dot per page of the bound pager, centred in a row; the current page's dot is filled. */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPagerEx mViewPager;
	private int mCurrentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 3 * getResources().getDisplayMetrics().density;
		mPagePaint.setColor(0xFFBBBBBB);
		mFillPaint.setColor(0xFFFF6600);
	}

	public void setViewPager(ViewPagerEx view) {
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		requestLayout();
		invalidate();
	}

	private int getCount() {
		PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		int w = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * 2 * mRadius + 1);
		int h = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float step = 4 * mRadius;
		float x = (getWidth() - (count - 1) * step) / 2f;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * step, y, mRadius, i == mCurrentPage ? mFillPaint : mPagePaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
