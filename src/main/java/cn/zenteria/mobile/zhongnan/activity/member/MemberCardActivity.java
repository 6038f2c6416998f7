/*
 * Fetches the member's cards and shows the first one as a card image that flips with a 3D
 * rotation. The back of the card shows a QR code. loadData creates MemberInfoBuss and requests the
 * cards; the handler stores the first card in info and draws the front face. Tapping the card
 * toggles isOppsite and starts the rotation. Past its midpoint, the rotation callback redraws the
 * face according to isOppsite. Tapping the QR centre opens MemberCardDetailActivity with the card.
 * Both taps do nothing until a card has loaded.
 */
package cn.zenteria.mobile.zhongnan.activity.member;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;
import cn.zenteria.mobile.zhongnan.model.member.MemberCardEntity;
import cn.zenteria.widgets.RotateAnimation;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 会员卡信息页面
 */
public class MemberCardActivity extends SampleBaseActivity implements RotateAnimation.InterpolatedTimeListener {

    private RelativeLayout mCardLayout;
    private ImageView mMemberCardIv;
    private TextView mMemberCardNoTv;
    private TextView mFlagTv;
    private ImageView mZxingIv;
    private ImageView mZxingCenterIv;
    private RelativeLayout mZxingLayout;

    /**
     * False means the front face (card number and card image); true means the back (QR code). It
     * is flipped before the rotation starts, and showCardLayout reads it.
     */
    private boolean isOppsite;
    private RotateAnimation rotation;
    /**
     * Shared ImageLoader instance. mOptions, built in fillView, sets RGB_565 bitmaps with memory
     * and disc caching.
     */
    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions mOptions;

    private MemberInfoBuss memberInfoBuss;

    private MemberCardEntity info;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case -1:
                stopProgressDialog();
                String sMsg = msg.getData().getString("msg");
                if (!TextUtils.isEmpty(sMsg)) {
                    showMessageToast(sMsg);
                }
                break;
            // 108 is the card-list success code. Only the first card in the list is used.
            case 108:
                stopProgressDialog();
                List<MemberCardEntity> list = (List<MemberCardEntity>) msg.obj;
                if (list != null && !list.isEmpty()) {
                    info = list.get(0);
                    // isOppsite starts false, so the first drawing shows the front face.
                    showCardLayout();
                } else {
                    showMessageToast("无会员卡信息!");
                }
                break;

            default:
                break;
            }
        }

    };

    @Override
    protected void init() {
        setContentView(R.layout.activity_member_card);
    }

    @Override
    protected void fillView() {
        super.fillView();
        // 初始化自定义标题栏
        setTitleBarStates5();
        setTitle(getString(R.string.member_card));
        mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
        mMemberCardIv = (ImageView) findViewById(R.id.member_card_iv);
        mMemberCardNoTv = (TextView) findViewById(R.id.member_card_tv);
        mFlagTv = (TextView) findViewById(R.id.flag_tv);
        mZxingIv = (ImageView) findViewById(R.id.zxing_iv);
        mZxingCenterIv = (ImageView) findViewById(R.id.zxing_center_iv);
        mZxingLayout = (RelativeLayout) findViewById(R.id.zxing_layout);
        mCardLayout = (RelativeLayout) findViewById(R.id.card_layout);
        mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true)
                .cacheInMemory(true).build();

        // 根据屏幕适配会员卡背景图的大小
        Display display = getWindowManager().getDefaultDisplay();
        // Screen width minus a 10dp margin on each side, with height in the card's 602:382 ratio.
        // Example: 1080 px at density 3 gives 1080 - 60 = 1020 wide and 1020*382/602 = 647 high
        // after integer division.
        int widthOfWindow = display.getWidth() - dip2px(20);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(widthOfWindow, widthOfWindow * 382 / 602);
        lp.setMargins(dip2px(10), 0, dip2px(10), 0);
        mMemberCardIv.setLayoutParams(lp);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mMemberCardIv.setOnClickListener(this);
        mZxingCenterIv.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        memberInfoBuss = new MemberInfoBuss(this, handler);
        startProgressDialog(false);
        memberInfoBuss.findMemberCards(MemberInfoBuss.getMemberLoginToken());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titlebar_left_im:
            finish();
            break;
        case R.id.titlebar_right_im:
            Intent intent = new Intent(MemberCardActivity.this, ScanActivity.class);
            startActivity(intent);
            break;
        case R.id.zxing_center_iv:
            if (isTooFaster()) {
                return;
            }
            // info stays null until the card request succeeds, so taps before that are ignored.
            if (info == null) {
                return;
            }
            Intent intent1 = new Intent(MemberCardActivity.this, MemberCardDetailActivity.class);
            intent1.putExtra("item", info);
            startActivity(intent1);
            break;
        case R.id.member_card_iv:
            if (isTooFaster()) {
                return;
            }
            if (info == null) {
                return;
            }
            // Toggled first so that the mid-animation redraw shows the new face.
            isOppsite = !isOppsite;
            startRotation();
            break;
        default:
            break;
        }
    }

    /**
     * 适用3D动画类设置旋转
     */
    private void startRotation() {
        // The pivot is the layout centre, read at tap time, when the layout has already been
        // measured.
        final float centerX = mCardLayout.getWidth() / 2.0f;
        final float centerY = mCardLayout.getHeight() / 2.0f;
        rotation = new RotateAnimation(centerX, centerY, true);
        // One second, linear, so interpolated time matches elapsed time. Fill-after keeps the
        // final transform once the animation ends.
        rotation.setDuration(1000);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setInterpolatedTimeListener(this);
        mCardLayout.startAnimation(rotation);
    }

    @Override
    public void interpolatedTime(float interpolatedTime) {
        // Whenever the listener reports a value above 0.5 (after about 500 ms), the face is
        // redrawn. The swap therefore happens at the halfway point of the turn.
        if (interpolatedTime > 0.5f) {
            showCardLayout();
        }
    }

    /**
     * 设置显示卡片的信息
     */
    private void showCardLayout() {
        // 判断是否需要将会员卡背面显成二维码
        if (isOppsite) {
            mFlagTv.setVisibility(View.VISIBLE);
            mZxingLayout.setVisibility(View.VISIBLE);
            mMemberCardNoTv.setVisibility(View.GONE);
            mMemberCardIv.setImageResource(R.drawable.member_card_oppsite_bg);
            Bitmap bm;
            try {
                // Encodes the card's QR string into a 110dp square. On a WriterException the trace
                // is printed and the QR image is left unchanged.
                bm = Create2DCode(info.getQrCodeString(), dip2px(110), dip2px(110));
                mZxingIv.setImageBitmap(bm);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } else {
            mFlagTv.setVisibility(View.GONE);
            mZxingLayout.setVisibility(View.GONE);
            mMemberCardNoTv.setVisibility(View.VISIBLE);
            mMemberCardNoTv.setText(info.getCardNo());
            // The front face shows the card number text and loads the card image from its URL
            // through the cached image options.
            mImageLoader.displayImage(info.getConstellationImageUrl(), mMemberCardIv, mOptions);
        }
    }

}
