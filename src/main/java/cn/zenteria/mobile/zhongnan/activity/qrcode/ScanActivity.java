/*
 * Takes the text decoded from a scanned code and acts on it. JSON whose type is "EXCHANGE" sends
 * an exchange request for the logged-in member. Any other text opens as a URL in WebViewActivity
 * and closes the scanner. Exchange replies come back through the handler: code 102 ends with
 * RESULT_OK, while -1 shows the message and leaves the scanner open.
 */
package cn.zenteria.mobile.zhongnan.activity.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import cn.zenteria.mobile.zhongnan.activity.login.LoginActivity;
import cn.zenteria.mobile.zhongnan.activity.webview.WebViewActivity;
import cn.zenteria.mobile.zhongnan.bussiness.exchange.ExchangePrizeBuss;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.model.ScanEntity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.Result;

import java.lang.reflect.Type;

import zxing.CaptureActivity;

/**
 * 扫描二维码Activity
 */
public class ScanActivity extends CaptureActivity {
	
	/**
	 * Created on the first exchange and reused for later ones.
	 */
	private ExchangePrizeBuss exchangePrizeBuss;
	
	/**
	 * @see zxing.CaptureActivity#handleDecode(Result, android.graphics.Bitmap, float)
	 */
	@Override
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
		// The decoded text is tried as JSON. A code whose type is "EXCHANGE" starts an exchange,
		// and anything else opens as a URL in WebViewActivity.
		String result = rawResult.toString();
		try {
			Type t = new TypeToken<ScanEntity>() {}.getType();
			Gson gson = new Gson();
			ScanEntity entity = gson.fromJson(result, t);
			if (entity.getType() != null && 
					entity.getType().equals("EXCHANGE")) {
				doExchangePrizeActivityByStep(entity.getContent());
				return;
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.putExtra("url", result);
		intent.putExtra("title", "扫描详情");
		intent.setClass(this, WebViewActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void doExchangePrizeActivityByStep(String detailId) {
		if (MemberInfoBuss.isLogin()) {
			if (exchangePrizeBuss == null) {
				exchangePrizeBuss = new ExchangePrizeBuss(this, handler);
			}
			showProgressDialog(false);
			exchangePrizeBuss.doExchangePrizeActivityByStep(MemberInfoBuss.getMemberLoginToken(), detailId);
		} else {
			// Without a login the exchange is not sent; the login screen opens and the scanner
			// stays open underneath.
			startActivity(new Intent(this, LoginActivity.class));
		}
	}
	
	/**
	 * The field is declared after the methods, but it is set when the object is built, so it
	 * exists before any exchange uses it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 102:
				stopProgressDialog();
				showMessageToast("扫码成功");
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case -1:
				stopProgressDialog();
				String sMsg = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(sMsg)) {
					showMessageToast(sMsg);
				}
				break;
			default:
				break;
			}
		};
	};
	
}
