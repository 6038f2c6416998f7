/*
 * Lists the member's still-usable tickets of one type and opens a detail screen for a tapped one,
 * then reloads when that screen returns. The ticket type and a display name come from the fragment
 * arguments in loadData, and every request sends the type with the flag "true". Replies go to
 * handler, which fills ticketList in place for the TicketAdapter. getList runs whenever the
 * fragment is shown again and after the detail screen finishes. It empties the rows first, so old
 * tickets are not shown during the reload.
 */
package cn.zenteria.mobile.zhongnan.activity.ticketpakage.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.SeckillingDetailsActivity;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.TicketDetailActivity;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.adapter.TicketAdapter;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.ticket.TicketInfoBuss;
import cn.zenteria.mobile.zhongnan.model.ticket.TicketEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EffectiveFragment extends SampleBaseFragment {
	private TicketInfoBuss ticketInfoBuss;
	private String loginToken;

	private ListView couponLv;
	private List<TicketEntity> ticketList;
	/**
	 * The empty default is overwritten from the arguments in loadData. The "ticketType" argument
	 * must therefore be present, because onItemClick calls equals on this field.
	 */
	private String ticketType = "";
	private String name = "";
	private TicketAdapter ticketAdapter;
	/**
	 * Tags the detail-screen launch so onActivityResult can recognise its return.
	 */
	private static final int REQUESTCODE = 101;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_coupons_effective_list, null);
		return view;
	}

	@Override
	protected void fillView() {
		super.fillView();
		couponLv = (ListView) view.findViewById(R.id.coupons_effective_lv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		couponLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				if (!isTooFaster()) {
					Intent intent = null;
					// Only the exact value "SECKILL" opens SeckillingDetailsActivity; any other
					// type opens TicketDetailActivity. Both screens receive the same three extras.
					if (ticketType.equals("SECKILL")) {
						intent = new Intent(getActivity(),
								SeckillingDetailsActivity.class);
					} else {
						intent = new Intent(getActivity(),
								TicketDetailActivity.class);
					}
					intent.putExtra("item",
							(Serializable) ticketList.get(position));
					intent.putExtra("name", name);
					intent.putExtra("ticketType", ticketType);
					startActivityForResult(intent, REQUESTCODE);
				}
			}
		});
	}

	@Override
	protected void loadData() {
		super.loadData();
		ticketType = getArguments().getString("ticketType");
		TextUtils.isEmpty(ticketType);
		name = getArguments().getString("name");
		loginToken = getMemberLoginToken();
		ticketInfoBuss = new TicketInfoBuss(getActivity(), handler);
		ticketList = new ArrayList<TicketEntity>();
		((BaseActivity) getActivity()).showProgressDialog(false);
		ticketInfoBuss.getMemberTicketList(loginToken, ticketType, "true");
		ticketAdapter = new TicketAdapter(getActivity(), ticketList);
		couponLv.setAdapter(ticketAdapter);
	}

	private void initViewData(List<TicketEntity> list) {
		ticketList.clear();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			TicketEntity entity = list.get(i);
			ticketList.add(entity);
		}
		ticketAdapter.notifyDataSetChanged();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			getList();
		}
	}

	private void getList() {
		// The rows disappear at once, before the request is sent. If the reply is empty they stay
		// gone, because handler then only shows a toast.
		ticketList.clear();
		ticketAdapter.notifyDataSetChanged();
		loginToken = getMemberLoginToken();
		((BaseActivity) getActivity()).showProgressDialog(false);
		ticketInfoBuss.getMemberTicketList(loginToken, ticketType, "true");
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 100:
				((BaseActivity) getActivity()).stopProgressDialog();
				@SuppressWarnings("unchecked")
				List<TicketEntity> list = (List<TicketEntity>) msg.obj;
				if ((list != null) && (list.size() > 0)) {
					initViewData(list);
				} else {
					// An empty reply leaves ticketList untouched, so the list is empty here only
					// because getList or loadData left it that way.
					showMessageToast("暂无数据");
				}
				break;
			case -1:
				((BaseActivity) getActivity()).stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only REQUESTCODE reloads, and resultCode and data are ignored, so backing out of the
		// detail screen also refreshes the list.
		switch (requestCode) {
		case REQUESTCODE:
			getList();
			break;
		default:
			break;
		}
	}
}
