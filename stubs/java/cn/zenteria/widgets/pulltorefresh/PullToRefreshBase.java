// Replaces the maker's widget library pull-to-refresh base (cn.zenteria.widgets.pulltorefresh), not served by any registry.
package cn.zenteria.widgets.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		PULL_FROM_START, PULL_FROM_END, MANUAL_REFRESH_ONLY
	}

	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** Text settings shared by the header and the footer. */
	public static interface ILoadingLayout {
		void setRefreshingLabel(CharSequence label);
	}

	/** One indicator row: a spinner and a label, hidden unless pulled or refreshing. */
	static class LoadingLayout extends LinearLayout {
		final ProgressBar progress;
		final TextView text;
		final CharSequence pullLabel, releaseLabel;
		CharSequence refreshingLabel = "正在刷新...";

		LoadingLayout(Context context, CharSequence pull) {
			super(context);
			pullLabel = pull;
			releaseLabel = "松开刷新";
			setGravity(Gravity.CENTER);
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			setPadding(pad, pad, pad, pad);
			progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			text = new TextView(context);
			text.setTextColor(Color.DKGRAY);
			text.setPadding(pad, 0, 0, 0);
			addView(progress);
			addView(text);
			setVisibility(GONE);
		}

		void show(boolean refreshing, boolean release) {
			progress.setVisibility(refreshing ? VISIBLE : GONE);
			text.setText(refreshing ? refreshingLabel : release ? releaseLabel : pullLabel);
			setVisibility(VISIBLE);
		}
	}

	private final T mRefreshableView;
	final LoadingLayout mHeader, mFooter;
	private Mode mMode = Mode.PULL_FROM_START;
	private boolean mRefreshing;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private final int mTouchSlop, mThreshold;
	private float mDownY;
	private int mPull; // 1 pulling down at the start, -1 pulling up at the end, 0 not pulling

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (64 * getResources().getDisplayMetrics().density);
		mHeader = new LoadingLayout(context, "下拉刷新");
		mFooter = new LoadingLayout(context, "上拉加载更多");
		mRefreshableView = createRefreshableView(context);
		if (mHeader.getParent() == null) {
			super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Builds the wrapped view; it may place mHeader inside that view. */
	protected abstract T createRefreshableView(Context context);

	/** True when the view shows its very top, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** True when the view shows its very end, so a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/** Children declared in XML go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView)) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setRefreshingLabel(CharSequence label) {
				mHeader.refreshingLabel = label;
				mFooter.refreshingLabel = label;
			}
		};
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/**
	 * Shows the refreshing state and calls the refresh listener, as a finished pull does: at the end
	 * for PULL_FROM_END and MANUAL_REFRESH_ONLY, else at the start. Does nothing while refreshing.
	 */
	public final void setRefreshing() {
		refresh(mMode == Mode.PULL_FROM_START);
	}

	private void refresh(boolean fromStart) {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		(fromStart ? mFooter : mHeader).setVisibility(GONE);
		(fromStart ? mHeader : mFooter).show(true, false);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (fromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing || mMode == Mode.MANUAL_REFRESH_ONLY) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (mMode == Mode.PULL_FROM_START && dy > mTouchSlop && isReadyForPullStart()) {
				mPull = 1;
			} else if (mMode == Mode.PULL_FROM_END && dy < -mTouchSlop && isReadyForPullEnd()) {
				mPull = -1;
			}
			break;
		default:
			break;
		}
		return mPull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPull == 0) {
			return false;
		}
		LoadingLayout row = mPull > 0 ? mHeader : mFooter;
		boolean release = (ev.getY() - mDownY) * mPull > mThreshold;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			row.show(false, release);
			break;
		case MotionEvent.ACTION_UP:
			boolean fromStart = mPull > 0;
			mPull = 0;
			row.setVisibility(GONE);
			if (release) {
				refresh(fromStart);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mPull = 0;
			row.setVisibility(GONE);
			break;
		default:
			break;
		}
		return true;
	}
}
