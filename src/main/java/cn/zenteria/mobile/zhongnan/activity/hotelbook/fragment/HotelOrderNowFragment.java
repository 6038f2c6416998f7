/*
 * Fragment that only inflates its own layout into the inherited view field and returns it. Its
 * fillView, setListener, loadData and onHiddenChanged overrides add nothing and just defer to
 * SampleBaseFragment.
 */
package cn.zenteria.mobile.zhongnan.activity.hotelbook.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;

@SuppressLint("HandlerLeak")
public class HotelOrderNowFragment extends SampleBaseFragment {

	@Override
	public View initView(LayoutInflater inflater) {
		// The layout is inflated with a null parent, so the root's layout attributes are not
		// resolved against a container. The same View is both stored in view and returned.
		view = inflater.inflate(R.layout.fragment_onlineselect_latestactivity, null);
		return view;
	}

	@Override
	protected void fillView() {
		super.fillView();

	}

	@Override
	protected void setListener() {
		super.setListener();
	}

	@Override
	protected void loadData() {
		super.loadData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

	}
}
