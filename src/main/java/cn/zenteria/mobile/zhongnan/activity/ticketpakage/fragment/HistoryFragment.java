/*
 * Lists the member's tickets of one type using the flag "false", against "true" in the effective
 * list, and opens TicketDetailActivity for a tapped one. loadData reads the ticket type and name
 * from the arguments, binds a TicketInfoBuss to handler, sends the first request and attaches a
 * TicketAdapter over ticketList. Showing the fragment again calls getList, which empties the rows
 * and requests again. handler fills the rows back in from a successful reply.
 */
package cn.zenteria.mobile.zhongnan.activity.ticketpakage.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.TicketDetailActivity;
import cn.zenteria.mobile.zhongnan.activity.ticketpakage.adapter.TicketAdapter;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.ticket.TicketInfoBuss;
import cn.zenteria.mobile.zhongnan.model.ticket.TicketEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends SampleBaseFragment {
	private TicketInfoBuss ticketInfoBuss;
	private String loginToken;

	private ListView couponLv;
	private List<TicketEntity> ticketList;
	/**
	 * Both fields are replaced from the arguments in loadData and passed unchanged as extras to
	 * the detail screen.
	 */
	private String ticketType = "";
	private String name = "";

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_coupons_history_list, null);
		return view;
	}

	@Override
	protected void fillView() {
		super.fillView();
		couponLv = (ListView) view.findViewById(R.id.coupons_history_lv);
	}

	@Override
	protected void setListener() {
		super.setListener();
		couponLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// The detail screen is started without a result, so nothing reloads when it
				// closes. A refresh happens only when the fragment is shown again.
				if (!isTooFaster()) {
					Intent intent = new Intent(getActivity(),
							TicketDetailActivity.class);
					intent.putExtra("item",
							(Serializable) ticketList.get(position));
					intent.putExtra("ticketType", ticketType);
					intent.putExtra("name", name);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void loadData() {
		super.loadData();
		ticketType = getArguments().getString("ticketType");
		name = getArguments().getString("name");
		loginToken = getMemberLoginToken();
		ticketInfoBuss = new TicketInfoBuss(getActivity(), handler);
		ticketList = new ArrayList<TicketEntity>();
		((BaseActivity) getActivity()).showProgressDialog(false);
		ticketInfoBuss.getMemberTicketList(loginToken, ticketType, "false");
		ticketAdapter = new TicketAdapter(getActivity(), ticketList);
		couponLv.setAdapter(ticketAdapter);
	}

	/**
	 * Created in loadData together with ticketList. getList and initViewData both notify it, so
	 * neither may run before loadData.
	 */
	private TicketAdapter ticketAdapter;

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
		// Rows are emptied before the request is sent. If the reply is empty or fails, they stay
		// empty.
		ticketList.clear();
		ticketAdapter.notifyDataSetChanged();
		loginToken = getMemberLoginToken();
		((BaseActivity) getActivity()).showProgressDialog(false);
		ticketInfoBuss.getMemberTicketList(loginToken, ticketType, "false");
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Replies after detachment are dropped, because each branch needs the activity to stop
			// the dialog.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 100:
				((BaseActivity) getActivity()).stopProgressDialog();
				@SuppressWarnings("unchecked")
				List<TicketEntity> list = (List<TicketEntity>) msg.obj;
				if ((list != null) && (list.size() > 0)) {
					// Replaces all rows with the reply. A null or empty list keeps what is shown
					// and only raises the no-data toast.
					initViewData(list);
				} else {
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
}
