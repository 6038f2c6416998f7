/*
 * Looks up the parking fee for a plate and starts paying it. The plate is the chosen province ("苏"
 * unless changed) joined to six typed characters, which can also be filled from the member's bound
 * plates. The typed part is saved in SharedPreferences under "cardNo" and restored on the next
 * load. SeachcarBuss and PayBuss share one handler: code 104 stores and shows the fee, 109 carries
 * an order number and opens SeachCarPayActivity, and 103 fills the bound list. Opening
 * CarEditActivity for result and getting RESULT_OK back reloads the bound list.
 */
package cn.zenteria.mobile.zhongnan.activity.seachcar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.seachcar.adapter.BindCarList1Adapter;
import cn.zenteria.mobile.zhongnan.activity.seachcar.adapter.ProvinceAdapter;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.pay.PayBuss;
import cn.zenteria.mobile.zhongnan.bussiness.seachcar.MyTextWatcher;
import cn.zenteria.mobile.zhongnan.bussiness.seachcar.SeachcarBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.seachcar.ParkingFeeEntity;
import cn.zenteria.mobile.zhongnan.model.seachcar.SeachcarEntity;
import cn.zenteria.mobile.zhongnan.utils.InputUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * 功能简介：找车界面
 * </p>
 */
@SuppressLint("HandlerLeak")
public class SeachCarActivity extends SampleBaseActivity implements View.OnClickListener {

	/**
	 * Request code for CarEditActivity, matched in onActivityResult.
	 */
	private static final int RESULTCODE = 101;
	private EditText queryEt;
	private Button queryBt;
	private TextView pakingAddressTv;
	private TextView pakingTimeTv;
	private TextView pakingFeeTv;
	private Button submitBt;
	private SeachcarBuss seachcarBuss;
	private ImageView feedcaleIv;
	private ListView carLv;
	private BindCarList1Adapter adapter;
	private List<SeachcarEntity> mList;
	private String loginToken = "";
	private PayBuss payBuss;
	/**
	 * Holds the last fetched fee. It is cleared before each query and set again only by a code 104
	 * reply, so paying stays blocked until that reply arrives.
	 */
	private ParkingFeeEntity feeEntity;
	/**
	 * Full plate, province first, sent to the fee query and later to the order.
	 */
	private String carNo;
	private TextView districtNameTv;
	private GridView mGv;
	private RelativeLayout mProvinceRl;
	private ProvinceAdapter provinceAdapter;
	private List<String> mProvinceList;
	private String carStr;
	/**
	 * Province used when none has been picked from the grid or the bound list.
	 */
	private String carProvince = "苏";
	private RelativeLayout mCarNoRl;
	private RelativeLayout mBindListRl;
	private RelativeLayout feedcaleRl;
	private String integral;

	@Override
	protected void init() {
		setContentView(R.layout.activity_seach_car);
	}

	@Override
	protected void fillView() {
		super.fillView();
		submitBt = (Button) findViewById(R.id.submit_bt);
		queryBt = (Button) findViewById(R.id.query_bt);
		feedcaleIv = (ImageView) findViewById(R.id.feedcale_iv);
		queryEt = (EditText) findViewById(R.id.carno_et);
		queryEt.addTextChangedListener(new MyTextWatcher(queryEt, this));
		pakingAddressTv = (TextView) findViewById(R.id.paking_address_tv);
		pakingTimeTv = (TextView) findViewById(R.id.paking_time_tv);
		pakingFeeTv = (TextView) findViewById(R.id.paking_fee_tv);
		carLv = (ListView) findViewById(R.id.bind_lv);
		mBindListRl = (RelativeLayout) findViewById(R.id.bind_list_rl);
		districtNameTv = (TextView) findViewById(R.id.districtName_et);
		mGv = (GridView) findViewById(R.id.province_gv);
		mProvinceRl = (RelativeLayout) findViewById(R.id.province_rl);
		mCarNoRl = (RelativeLayout) findViewById(R.id.carno_rl);
		feedcaleRl = (RelativeLayout) findViewById(R.id.feedcale_rl);
	}

	@Override
	protected void setListener() {
		super.setListener();
		submitBt.setOnClickListener(this);
		queryBt.setOnClickListener(this);
		feedcaleIv.setOnClickListener(this);
		feedcaleRl.setOnClickListener(this);
		findViewById(R.id.districtName_ll).setOnClickListener(this);
		findViewById(R.id.province_top_ll).setOnClickListener(this);
		findViewById(R.id.carno_list_rl).setOnClickListener(this);
		findViewById(R.id.bind_top_ll).setOnClickListener(this);
		mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				carProvince = mProvinceList.get(position);
				districtNameTv.setText(carProvince);
				mProvinceRl.setVisibility(View.GONE);
			}
		});
		// Tapping a bound plate fills both the province and the typed part from that entry, puts
		// the cursor at the end and hides the list. It does not run the query.
		carLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SeachcarEntity info = mList.get(position);
				carProvince = info.getDistrictName();
				districtNameTv.setText(info.getDistrictName());
				carStr = info.getCarNo();
				queryEt.setText(carStr);
				queryEt.setSelection(carStr.length());
				mBindListRl.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void loadData() {
		super.loadData();
		mTitlebarRightTv.setText("绑定车牌");
		setTitleBarStates3();
		setTitle(getString(R.string.intelligence_find_car));
		// 设置返回键
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
		mTitlebarRightIv.setImageResource(R.drawable.paking_add_bg);
		seachcarBuss = new SeachcarBuss(this, handler);
		payBuss = new PayBuss(this, handler);
		mList = new ArrayList<SeachcarEntity>();
		adapter = new BindCarList1Adapter(this, mList);
		mProvinceList = new ArrayList<String>();
		// Restores the typed part saved by the last query. The province is not saved, so it falls
		// back to carProvince's default.
		String cardNo = pre.getString("cardNo", "");
		if (!TextUtils.isEmpty(cardNo)) {
			queryEt.setText(cardNo);
			queryEt.setSelection(cardNo.length());
		}
		setViewData();
		carLv.setAdapter(adapter);
		getData();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.submit_bt:// 跳转支付
			// Sends the payable value unscaled, as a string, together with the full plate. Does
			// nothing while no fee has come back for the last query.
			if (!isTooFaster() && feeEntity != null && !TextUtils.isEmpty(carNo)) {
				showProgressDialog(false);
				payBuss.createParkingOrder(loginToken, feeEntity.getPayable() + "", carNo);
			}
			break;
		case R.id.feedcale_iv: // 停车收费介绍
			InputUtils.hideInputMethod(queryEt);
			feedcaleRl.setVisibility(View.VISIBLE);
			break;
		case R.id.query_bt:
			if (!isTooFaster()) {
				// 请输入车牌号
				String carStr = queryEt.getText().toString().trim();
				if (TextUtils.isEmpty(carStr)) {
					showMessageToast("请输入车牌号!");
					break;
				}
				// Six characters after the province, for example "A12345".
				if (carStr.length() != 6) {
					showMessageToast("请正确填写车牌号码");
					break;
				}
				InputUtils.hideInputMethod(queryEt);
				showProgressDialog(false);
				long timestamp = System.currentTimeMillis();
				// For example, "苏" and "A12345" give "苏A12345". It is set before the reply, so the
				// later order uses this plate.
				carNo = carProvince + carStr;
				feeEntity = null;
				SharedPreferences.Editor editor = pre.edit();
				editor.putString("cardNo", carStr);
				editor.commit();
				// The current time in milliseconds goes along with the plate as a string.
				seachcarBuss.queryParkingFee(carNo, String.valueOf(timestamp));
			}
			break;
		case R.id.districtName_ll:
			InputUtils.hideInputMethod(queryEt);
			if (mProvinceRl.getVisibility() == View.VISIBLE) {
				mProvinceRl.setVisibility(View.GONE);
			} else {
				mProvinceRl.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.carno_list_rl: // 显示绑定列表
			InputUtils.hideInputMethod(queryEt);
			mProvinceRl.setVisibility(View.GONE);
			mBindListRl.setVisibility(View.VISIBLE);

			break;
		case R.id.province_top_ll:
			InputUtils.hideInputMethod(queryEt);
			mProvinceRl.setVisibility(View.GONE);
			break;
		case R.id.bind_top_ll:
			InputUtils.hideInputMethod(queryEt);
			mBindListRl.setVisibility(View.GONE);
			break;
		case R.id.feedcale_rl:
			InputUtils.hideInputMethod(queryEt);

			feedcaleRl.setVisibility(View.GONE);
			break;
		// The right title text opens the bind screen for result, so its changes can be picked up
		// in onActivityResult.
		case R.id.title_right_text:
			if (!isTooFaster()) {
				intent.setClass(this, CarEditActivity.class);
				startActivityForResult(intent, RESULTCODE);
			}
			break;
		}
	}

	/**
	 * Clears the rows before fetching so stale ones vanish. Without a token nothing is fetched and
	 * the list stays as it was.
	 */
	private void getData() {
		loginToken = getMemberLoginToken();
		if (!TextUtils.isEmpty(loginToken)) {
			mList.clear();
			adapter.notifyDataSetChanged();
			showProgressDialog(false);
			seachcarBuss.findBindCarList(loginToken);
		}
	}

	/**
	 * -1 shows an error text if there is one. 103 replaces the bound list only when it has rows.
	 * 109 relies on feeEntity and carNo still holding the values the order was created with.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String sMsg = msg.getData().getString("msg");
			switch (msg.what) {
			case -1:
				stopProgressDialog();
				sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 104:
				stopProgressDialog();
				// Kept both for display and for the later pay request.
				feeEntity = (ParkingFeeEntity) msg.obj;
				initParkingFeeViewData(feeEntity);
				break;
			case 103:
				stopProgressDialog();
				@SuppressWarnings("unchecked")
				List<SeachcarEntity> list = (List<SeachcarEntity>) msg.obj;
				if (list != null && list.size() > 0) {
					initViewData(list);
				}
				break;
			case 109: // 创建停车订单
				stopProgressDialog();
				String orderNo = (String) msg.obj;
				Intent intent = new Intent();
				intent.putExtra("info", feeEntity);
				intent.putExtra("carNo", carNo);
				intent.putExtra("orderNo", orderNo);
				intent.setClass(SeachCarActivity.this, SeachCarPayActivity.class);
				startActivity(intent);
				break;
			}
		};
	};

	private void initViewData(List<SeachcarEntity> list) {
		mList.clear();
		mList.addAll(list);
		adapter.notifyDataSetChanged();
	}

	private void setViewData() {
		int length = Constants.mProvinceArr.length;
		for (int i = 0; i < length; i++) {
			mProvinceList.add(Constants.mProvinceArr[i]);
		}
		provinceAdapter = new ProvinceAdapter(this, mProvinceList);
		mGv.setAdapter(provinceAdapter);
	}

	/**
	 * <p>
	 * 功能简介：初始化停车费用的数据
	 * </p>
	 * 
	 */
	private void initParkingFeeViewData(ParkingFeeEntity feeEntity) {

		// The elapsed time is shown in minutes.
		pakingTimeTv.setText(feeEntity.getElapsedTime() + "分钟");

		// 金额以分为单位，换算为元
		double elapsedTime = (double) feeEntity.getPayable() / 100;

		// For example, a payable of 1250 gives 12.5 before Constants.df formats it and "元" is
		// appended. The division is done in double, so the fen part is kept.
		pakingFeeTv.setText(Constants.df.format(elapsedTime) + "元");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULTCODE:
			// CarEditActivity returns RESULT_OK only after its list changed, and only then is the
			// bound list fetched again.
			if (resultCode == Activity.RESULT_OK) {
				getData();
			}
			break;
		}
	}

}
