/*
 * Shows one product from the launching Intent's "info" extra, and lets the member mark it as a
 * favorite or redeem it for score. Clicks open a progress dialog and call ProductEntityBuss, which
 * was built with this activity's handler. The handler closes that dialog and dispatches on
 * msg.what: -1 shows an error toast, 101 opens the exchange dialog with a score, 102 opens the
 * success dialog and 103 flips the favorite state. fillView must run before loadData, because
 * loadData writes into the views that fillView looks up.
 */
package cn.zenteria.mobile.zhongnan.activity.expiryscore;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.activity.webview.WebViewActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.bussiness.product.ProductEntityBuss;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.product.ProductEntity;
import cn.zenteria.mobile.zhongnan.model.product.ScoreExpiryEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商品详情
 */
public class ExpiryScoreDetailActivity extends SampleBaseActivity implements
		View.OnClickListener {
	private TextView scoreTv;
	private TextView moneyTv;
	private Button submitBt;
	private ImageView mainIv;
	private TextView titleTv;
	private Button operationBt1;
	private Button operationBt2;
	private TextView stockNumTv;
	private ImageView collIv;
	/**
	 * Both dialogs are built the first time they are needed and then reused. The text views and
	 * buttons inside them are cached in the fields below, so later calls only refresh their
	 * contents.
	 */
	private Dialog expiryDialog;
	private Dialog expirySuccessDialog;
	private TextView hasScoreTv;
	private TextView needScoreTv;
	private TextView surplusScoreTv;
	private TextView scoreInsufficientTv;
	/**
	 * Seeded from info in loadData and then toggled locally on each 103 reply, without re-reading
	 * it from the product.
	 */
	private boolean hasFavorite;
	private ProductEntity info;
	private ProductEntityBuss productEntityBuss;
	private String loginToken;
	private RelativeLayout rl;
	private int width;
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * 配置属性
	 */
	protected DisplayImageOptions mOptions;
	/**
	 * Every handled case first stops the progress dialog that the click opened.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String sMsg = null;
			switch (msg.what) {
			// Failure carries an optional "msg" string in the data bundle; an empty or missing
			// text closes the dialog without showing a toast.
			case -1:
				stopProgressDialog();
				sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			case 101:
				stopProgressDialog();
				// msg.obj must be a Double here, otherwise the cast throws ClassCastException.
				Double score=(Double) msg.obj;
				initExpiryDialog(score);
				break;
			case 102:
				stopProgressDialog();
				ScoreExpiryEntity scoreExpiryEntity=(ScoreExpiryEntity) msg.obj;
				initExpirySuccessDialog(scoreExpiryEntity);
				break;
			case 103:
				stopProgressDialog();
				// The state is flipped rather than set, so each 103 reply must answer exactly one
				// favoriteProduct call.
				hasFavorite=!hasFavorite;
				if (hasFavorite) {
					showMessageToast("收藏成功");
				}else {
					showMessageToast("取消收藏成功");
				}
				showCollIv();
				break;
			}
		}
	};

	@Override
	protected void init() {
		setContentView(R.layout.activity_expiryscore_detail);
	}

	@Override
	protected void fillView() {
		super.fillView();
		mainIv = (ImageView) findViewById(R.id.main_iv);
		collIv=(ImageView) findViewById(R.id.collection_iv);
		titleTv=(TextView) findViewById(R.id.collection_title_tv);
		scoreTv=(TextView) findViewById(R.id.collection_score_tv);
		moneyTv=(TextView) findViewById(R.id.collection_money_tv);
		stockNumTv = (TextView) findViewById(R.id.expiry_stock_num_tv);
		submitBt = (Button) findViewById(R.id.submit_bt);
		rl = (RelativeLayout) findViewById(R.id.rl);
		setImageOptionsM();
		productEntityBuss = new ProductEntityBuss(this, handler);
		// The token is read once; later favorite and exchange calls reuse this value.
		loginToken = MemberInfoBuss.getMemberLoginToken();
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		// The image area keeps a 5:3 width-to-height ratio with integer math, e.g. width 1080
		// gives height 1080 * 3 / 5 = 648.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width * 3 / 5);
		mainIv.setLayoutParams(lp);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width, width * 3 / 5);
		rl.setLayoutParams(lp1);
	}

	@Override
	protected void setListener() {
		super.setListener();
		submitBt.setOnClickListener(this);
		collIv.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitleBarStates5();
		setTitle("积分兑换");
		mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
		// If the extra is missing, info stays null and every view below keeps its layout defaults.
		info = (ProductEntity) getIntent().getSerializableExtra("info");
		if (info!=null) {
			if (!TextUtils.isEmpty(info.getImageUrl())) {
				mImageLoader.displayImage(info.getImageUrl(), mainIv, mOptions);
			}
			titleTv.setText(info.getTitle());
			// A stock of zero or less shows the sold-out text instead of a count.
			if (info.getStock()>0) {
				stockNumTv.setText("商品数量："+info.getStock());
			}else {
				stockNumTv.setText("已售罄");
			}
			scoreTv.setText(Constants.df1.format(info.getScore()));
			moneyTv.setText("市场价：¥"+info.getSalesPrice());
			// Strike-through is added to the paint's existing flag set, rather than replacing
			// it.
			moneyTv.getPaint().setFlags(moneyTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
			hasFavorite=info.isHasFavorite();
			showCollIv();
		}
	}
	private void showCollIv() {
		if (hasFavorite) {
			collIv.setImageResource(R.drawable.score_expiry_collection);
		}else {
			collIv.setImageResource(R.drawable.score_expiry_uncollection);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_im:
			finish();
			break;
		case R.id.titlebar_right_im:
			// Each action below runs only when isTooFaster returns false.
			if (!isTooFaster()) {
				startActivity(new Intent(this,ScanActivity.class));
			}
			break;
		case R.id.collection_iv:
			if (!isTooFaster()) {
				startProgressDialog(false);
				productEntityBuss.favoriteProduct(loginToken, info.getId());
			}
			break;
		case R.id.submit_bt:
			if (!isTooFaster()) {
				startProgressDialog(false);
				productEntityBuss.getMemberIntegralAccount(loginToken);
			}
			break;
		}
	}
	/**
	 * Compares the member's score with the product's score. For example, 500 against 800 shows the
	 * shortfall text and a button to the score-rule page. 800 against 800 is not less, so it
	 * offers the exchange.
	 */
	private void initExpiryDialog(Double score) {
		if (expiryDialog==null) {
			expiryDialog = new Dialog(this, R.style.dialog);
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_scoreexpiry_layout, null);
			hasScoreTv = (TextView) view.findViewById(R.id.has_score_tv);
			needScoreTv = (TextView) view.findViewById(R.id.need_score_tv);
			scoreInsufficientTv = (TextView) view
					.findViewById(R.id.score_insufficient_tv);
			operationBt1 = (Button) view.findViewById(R.id.operation_bt);
			expiryDialog.setContentView(view);
		}
		hasScoreTv.setText(new StringBuilder().append(Constants.df1.format(score)).toString());
		needScoreTv.setText(new StringBuilder().append(Constants.df1.format(info.getScore())).toString());
		if (score<info.getScore()) {
			scoreInsufficientTv.setVisibility(View.VISIBLE);
			operationBt1.setText("    去赚积分    ");
			// setOnClickListener replaces the previous listener, so only the branch chosen on this
			// call acts when the reused button is clicked.
			operationBt1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					expiryDialog.dismiss();
					Intent intent=new Intent(ExpiryScoreDetailActivity.this,WebViewActivity.class);
					intent.putExtra("title","积分获取规则");
					intent.putExtra("url","http://app.example/mserver/page/score/scoreRule.html");
					startActivity(intent);
				}
			});
		}else {
			operationBt1.setText("    确认兑换    ");
			scoreInsufficientTv.setVisibility(View.GONE);
			operationBt1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					expiryDialog.dismiss();
					startProgressDialog(false);
					// The score is sent as the raw number's string form, not the df1-formatted
					// text shown in the dialog.
					productEntityBuss.exchangeProduct(loginToken, new StringBuilder().append(info.getScore()).toString(), info.getId());
				}
			});
		}
		expiryDialog.show();
	}
	/**
	 * The parameter is final so the click listener below can capture it.
	 */
	private void initExpirySuccessDialog(final ScoreExpiryEntity scoreExpiryEntity) {
		if (expirySuccessDialog==null) {
			expirySuccessDialog = new Dialog(this, R.style.dialog);
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_scoreexpiry_success_layout, null);
			surplusScoreTv = (TextView) view.findViewById(R.id.need_score_tv);
			operationBt2 = (Button) view.findViewById(R.id.operation_bt);
			expirySuccessDialog.setContentView(view);
		}
		surplusScoreTv.setText(new StringBuilder().append(scoreExpiryEntity.getRemainBalance()).toString());
		
		// The listener is rebound on every call so that it captures the latest scoreExpiryEntity
		// rather than the one from the first dialog.
		operationBt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				expirySuccessDialog.dismiss();
				Intent intent=new Intent(ExpiryScoreDetailActivity.this,ScoreExpiryVoucherActivity.class);
				intent.putExtra("info", info);
				// The exchange product id travels to the voucher screen under the "zxing_str" key,
				// next to the same product info.
				intent.putExtra("zxing_str", scoreExpiryEntity.getExchangeProductId());
				startActivity(intent);
			}
		});
		expirySuccessDialog.show();
	}
}
