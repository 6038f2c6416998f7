// Replaces the maker's widget library pull-to-refresh scroll view (cn.zenteria.widgets.pulltorefresh), not served by any registry.
package cn.zenteria.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** A vertical ScrollView with pull-down refresh; its XML child goes into the ScrollView. */
public class PullToRefreshNewScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshNewScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView sv = getRefreshableView();
		View child = sv.getChildAt(0);
		return child == null || sv.getScrollY() + sv.getHeight() >= child.getHeight();
	}
}
