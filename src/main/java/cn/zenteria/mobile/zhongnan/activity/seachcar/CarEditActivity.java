/*
 * Lets a signed-in member bind licence plates, up to three, and unbind them, with the province
 * picked from a grid and the rest of the plate typed in. Requests go through SeachcarBuss, which
 * is given the handler. Replies come back to that handler by message code and replace the rows
 * shown by BindCarListAdapter. Once a code 101 or 102 reply arrives, leaving through the title-bar
 * back image or the Back key returns RESULT_OK, so the caller can reload its own list.
 */
package cn.zenteria.mobile.zhongnan.activity.seachcar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.activity.seachcar.adapter.BindCarListAdapter;
import cn.zenteria.mobile.zhongnan.activity.seachcar.adapter.ProvinceAdapter;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.seachcar.MyTextWatcher;
import cn.zenteria.mobile.zhongnan.bussiness.seachcar.SeachcarBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.seachcar.SeachcarEntity;
import cn.zenteria.mobile.zhongnan.utils.InputUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * 功能简介： 绑定车牌
 * </p>
 */
@SuppressLint("HandlerLeak")
public class CarEditActivity extends SampleBaseActivity implements View.OnClickListener {

	private GridView mGv;
	private EditText carNoEt;
	private TextView districtNameTv;
	private Button submitBt;
	private RelativeLayout mRl;
	private ProvinceAdapter provinceAdapter;
	private List<String> mProvinceList;
	private SeachcarBuss seachcarBuss;
	private ListView carLv;
	private BindCarListAdapter adapter;
	private List<SeachcarEntity> mList;
	/**
	 * Empty until loadData reads the member token. If it stays empty no list is fetched, yet bind
	 * and unbind still pass it as it is.
	 */
	private String loginToken = "";
	private SeachcarEntity entity;
	/**
	 * Set only by reply codes 101 and 102 and never reset. It decides whether closing this screen
	 * reports RESULT_OK.
	 */
	private boolean isRequest = false;

	@Override
	protected void init() {
		setContentView(R.layout.activity_seach_car_add);
	}

	@Override
	protected void fillView() {
		super.fillView();
		setTitleBarStates5();
		setTitle(getString(R.string.intelligence_find_car));
		// 设置返回键
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
		carLv = (ListView) findViewById(R.id.car_lv);
		carNoEt = (EditText) findViewById(R.id.carno_et);
		carNoEt.addTextChangedListener(new MyTextWatcher(carNoEt, this));
		districtNameTv = (TextView) findViewById(R.id.districtName_et);
		submitBt = (Button) findViewById(R.id.submit_bt);
		mGv = (GridView) findViewById(R.id.province_gv);
		mRl = (RelativeLayout) findViewById(R.id.province_rl);
	}

	@Override
	protected void setListener() {
		super.setListener();
		submitBt.setOnClickListener(this);
		findViewById(R.id.districtName_ll).setOnClickListener(this);
		findViewById(R.id.province_top_ll).setOnClickListener(this);
		// Picking a cell copies that province string into the province field and hides the grid.
		// The position lines up because the grid's adapter is built on the same mProvinceList.
		mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				districtNameTv.setText(mProvinceList.get(position));
				mRl.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void loadData() {
		super.loadData();

		seachcarBuss = new SeachcarBuss(this, handler);
		mList = new ArrayList<SeachcarEntity>();
		adapter = new BindCarListAdapter(this, mList);

		entity = new SeachcarEntity();
		mProvinceList = new ArrayList<String>();
		// Needs mProvinceList created on the line above and mGv already looked up in fillView.
		setViewData();

		carLv.setAdapter(adapter);
		adapter.setOnItemDelListener(new BindCarListAdapter.OnItemDelListener() {

			@Override
			public void onItemDel(int position, SeachcarEntity data) {
				InputUtils.hideInputMethod(carNoEt);
				showDelHintDialog(data);
			}
		});
		loginToken = getMemberLoginToken();
		// Without a token the bound list is never requested and stays empty, so the three-plate
		// check below sees zero rows.
		if (!TextUtils.isEmpty(loginToken)) {
			showProgressDialog(false);
			seachcarBuss.findBindCarList(loginToken);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			// Reports RESULT_OK only after a reply changed the list, so the caller refreshes only
			// then.
			if (isRequest) {
				setResult(Activity.RESULT_OK);
			}
			finish();
			break;
		case R.id.titlebar_right_im:
			startActivity(new Intent(this, ScanActivity.class));
			break;
		case R.id.submit_bt:
			if (!isTooFaster()) {
				// The cap counts the rows now shown, so it depends on the list having loaded. For
				// example, with three rows shown no bind request is sent.
				if (mList.size() == 3) {
					showMessageToast("最多可绑定3个车牌");
					break;
				}
				// 选择省份
				String districtName = districtNameTv.getText().toString().trim();
				if (TextUtils.isEmpty(districtName)) {
					showMessageToast("请选择车牌省份");
					break;
				}
				// 请输入车牌号
				String carNo = carNoEt.getText().toString().trim();
				if (TextUtils.isEmpty(carNo)) {
					showMessageToast("请输入车牌号");
					break;
				}
				// The typed part excludes the province, which goes as a separate argument. For
				// example, "A12345" passes with length 6.
				if (carNo.length() != 6) {
					showMessageToast("请正确填写车牌号码");
					break;
				}

				InputUtils.hideInputMethod(carNoEt);
				showProgressDialog(false);
				seachcarBuss.bindCarNo(loginToken, districtName, carNo);
			}
			break;
		case R.id.districtName_ll:
			InputUtils.hideInputMethod(carNoEt);
			if (mRl.getVisibility() == View.VISIBLE) {
				mRl.setVisibility(View.GONE);
			} else {
				mRl.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.province_top_ll:
			InputUtils.hideInputMethod(carNoEt);
			mRl.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Replies are told apart by msg.what. -1 carries an error text, shown only if non-empty. 101
	 * and 102 report a changed list and replace it, and 101 also clears the typed number. 103 is a
	 * plain list load. For 101 and 102 a null or empty list leaves the rows cleared, while for 103
	 * it leaves the old rows in place.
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
			case 101:
				isRequest = true;
				showMessageToast(sMsg);
				carNoEt.setText("");
				clearListViewData();
				stopProgressDialog();
				@SuppressWarnings("unchecked")
				List<SeachcarEntity> list = (List<SeachcarEntity>) msg.obj;
				if (list != null && list.size() > 0) {
					initViewData(list);
				}
				break;
			case 102:
				isRequest = true;
				showMessageToast(sMsg);
				clearListViewData();
				stopProgressDialog();
				@SuppressWarnings("unchecked")
				List<SeachcarEntity> list1 = (List<SeachcarEntity>) msg.obj;
				if (list1 != null && list1.size() > 0) {
					initViewData(list1);
				}
				break;
			case 103:
				stopProgressDialog();
				@SuppressWarnings("unchecked")
				List<SeachcarEntity> listes = (List<SeachcarEntity>) msg.obj;
				if (listes != null && listes.size() > 0) {
					initViewData(listes);
				}

				break;
			}
		};
	};

	/**
	 * Refills mList in place instead of assigning a new list, because the adapter was built on
	 * this same list object.
	 */
	private void initViewData(List<SeachcarEntity> list) {
		mList.clear();
		mList.addAll(list);
		adapter.notifyDataSetChanged();
	}

	private void clearListViewData() {
		mList.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Copies Constants.mProvinceArr into mProvinceList in array order and binds the grid to it. A
	 * second call would append another copy.
	 */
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
	 * 功能简介：解除绑定提示框
	 * </p>
	 * 
	 * @param data
	 */
	private void showDelHintDialog(final SeachcarEntity data) {
		new AlertDialog.Builder(this).setTitle(R.string.baseactivity_exit_title)
				.setMessage("您确定要解除绑定吗？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						showProgressDialog(false);
						// Unbinds by the entity's id, and the reply arrives in handler like the
						// others.
						seachcarBuss.unbindCarNo(loginToken, data.getId());
					}
				}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bback = false;
		// Mirrors the title-bar back image. After a list change it finishes with RESULT_OK and
		// consumes the key; otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && isRequest) {
			setResult(Activity.RESULT_OK);
			finish();
			bback = true;
		} else {
			bback = super.onKeyDown(keyCode, event);
		}
		return bback;
	}

	
}
