/*
 * Counts down on a verification-code button. On each tick the button is unclickable, uses the
 * disabled background and shows the seconds left. When the count ends, the button becomes
 * clickable again with the normal background and the text for requesting a new code.
 */
package cn.zenteria.mobile.zhongnan.activity.login;

import android.os.CountDownTimer;
import android.widget.Button;

import cn.zenteria.mobile.zhongnan.R;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复为"重新获取"
 */
public class TimeCount extends CountDownTimer {

    private Button button;

    public TimeCount(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setBackgroundResource(R.xml.main_bg_disable);
        // Integer division truncates, so 59,400 ms left shows as 59 seconds.
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setText("重新获取");
        button.setClickable(true);
        button.setBackgroundResource(R.xml.main_bg_up);
    }
}
