// Replaces the maker's widget library pull-to-refresh list (cn.zenteria.widgets.pulltorefresh), not served by any registry.
package cn.zenteria.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose single header row holds the pull-down indicator, so item positions are one
 * ahead of the adapter's. The list's scroll callbacks fire the last-item listener when a scroll
 * stops with the last row on screen.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	private boolean mLastItemVisible;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView lv = new ListView(context);
		FrameLayout frame = new FrameLayout(context);
		frame.addView(mHeader, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lv.addHeaderView(frame, null, false);
		lv.setOnScrollListener(this);
		return lv;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = getRefreshableView();
		return lv.getChildCount() == 0
				|| (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = getRefreshableView();
		int n = lv.getChildCount();
		return n == 0 || (lv.getLastVisiblePosition() == lv.getCount() - 1
				&& lv.getChildAt(n - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom());
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		getRefreshableView().setOnItemLongClickListener(listener);
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnLastItemVisibleListener != null) {
			mOnLastItemVisibleListener.onLastItemVisible();
		}
	}
}
