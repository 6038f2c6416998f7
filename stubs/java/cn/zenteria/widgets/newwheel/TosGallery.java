// Replaces the maker's widget library wheel base (cn.zenteria.widgets.newwheel), not served by any registry.
package cn.zenteria.widgets.newwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A vertical wheel: the list is padded so that any row can stand in the middle, between two lines.
 * When a scroll or fling stops, the row nearest the middle snaps there, becomes the selected item,
 * and the end-fling listener is told.
 */
public class TosGallery extends ListView implements AbsListView.OnScrollListener {

	public static interface OnEndFlingListener {
		void onEndFling(TosGallery v);
	}

	private final Paint mLinePaint = new Paint();
	private OnEndFlingListener mOnEndFlingListener;
	private int mSelected;

	/** Pads the list so that the selected row stands in the middle; run outside a layout pass. */
	private final Runnable mCentre = new Runnable() {
		@Override
		public void run() {
			if (getChildCount() == 0) {
				return;
			}
			int pad = (getHeight() - getChildAt(0).getHeight()) / 2;
			if (pad != getPaddingTop()) {
				setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
				post(this); // centres once the new padding is laid out
			} else {
				setSelectionFromTop(mSelected, 0);
			}
		}
	};

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(0xFF888888);
		mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		setDivider(null);
		setClipToPadding(false);
		setVerticalScrollBarEnabled(false);
		setOnScrollListener(this);
	}

	public void setOnEndFlingListener(OnEndFlingListener listener) {
		mOnEndFlingListener = listener;
	}

	@Override
	public int getSelectedItemPosition() {
		return Math.min(mSelected, getCount() - 1);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (getChildCount() > 0 && (getHeight() - getChildAt(0).getHeight()) / 2 != getPaddingTop()) {
			post(mCentre);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() > 0) {
			int top = getPaddingTop(), bottom = top + getChildAt(0).getHeight();
			canvas.drawLine(0, top, getWidth(), top, mLinePaint);
			canvas.drawLine(0, bottom, getWidth(), bottom, mLinePaint);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE || getChildCount() == 0) {
			return;
		}
		int middle = getHeight() / 2, best = 0, bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - middle);
			if (distance < bestDistance) {
				best = i;
				bestDistance = distance;
			}
		}
		int selected = getFirstVisiblePosition() + best;
		if (selected != mSelected) {
			playSoundEffect(SoundEffectConstants.CLICK);
		}
		mSelected = selected;
		setSelectionFromTop(selected, middle - getChildAt(best).getHeight() / 2 - getListPaddingTop());
		if (mOnEndFlingListener != null) {
			mOnEndFlingListener.onEndFling(this);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
