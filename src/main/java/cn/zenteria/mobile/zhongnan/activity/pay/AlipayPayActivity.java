/*
 * Runs Alipay SDK calls off the main thread and reports their outcome on the UI thread. pay and
 * check each start a new thread that builds a PayTask, makes a blocking call, and posts the result
 * to mHandler tagged with SDK_PAY_FLAG or SDK_CHECK_FLAG. handleMessage then shows a toast and,
 * for a successful payment, may open the car-search success screen before finishing. Callers set
 * the protected pay and type fields before calling pay, because the handler reads them only when
 * the result arrives.
 */
package cn.zenteria.mobile.zhongnan.activity.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.zenteria.mobile.zhongnan.activity.seachcar.SeachCarPaySuccessActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;

import com.alipay.android.PayResult;
import com.alipay.sdk.app.PayTask;

/**
 * 设置安全支付 实现方法
 * 
 */
@SuppressLint("HandlerLeak")
public class AlipayPayActivity extends SampleBaseActivity {
	/**
	 * Message tags that let mHandler tell a payment result from an account check; the two values
	 * only need to differ from each other.
	 */
	private static final int SDK_PAY_FLAG = 21;
	private static final int SDK_CHECK_FLAG = 22;
	/**
	 * Read by the handler only after a 9000 status: type 2 forwards pay to the success screen,
	 * while 0 (the default) or any other value just closes this screen.
	 */
	protected String pay;
	protected int type = 0;

	@Override
	protected void init() {
		
		
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				// //支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// //判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(AlipayPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// Only type 2 opens the success screen, and every 9000 path finishes this
					// activity whatever the type.
					if (type != 1) {
						if (type == 2) {
							Intent intent = new Intent();
							intent.putExtra("pay", pay);
							intent.putExtra("type", 2);
							intent.setClass(AlipayPayActivity.this, SeachCarPaySuccessActivity.class);
							startActivity(intent);
						}
					}
					finish();
				} else {
					// //判断resultStatus 为非“9000”则代表可能支付失败
					// // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						// Status 8000 leaves the activity open, since the payment outcome is not
						// yet final.
						Toast.makeText(AlipayPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// //其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(AlipayPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(AlipayPayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};

	public void pay(final String payInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(AlipayPayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				// The raw result string becomes msg.obj, which the handler wraps in PayResult to
				// split out the status.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public void check(View v) {
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(AlipayPayActivity.this);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				// The boolean is autoboxed into msg.obj, so the toast shows true or false after
				// the label.
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		// Unlike pay and check, this builds the PayTask on the calling thread and shows the
		// version at once.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	

}
