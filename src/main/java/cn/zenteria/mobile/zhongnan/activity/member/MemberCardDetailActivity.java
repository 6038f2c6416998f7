/*
 * Shows one member card's code string as a large QR code and a barcode, both sized from the screen
 * width. loadData takes the card from the intent, stores its QR string and renders both images.
 * Tapping either image opens ZoomCodeActivity with the same string and a type flag, 1 for the
 * barcode and 2 for the QR code.
 */
package cn.zenteria.mobile.zhongnan.activity.member;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.pic.ZoomCodeActivity;
import cn.zenteria.mobile.zhongnan.activity.qrcode.ScanActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.model.member.MemberCardEntity;
import cn.zenteria.mobile.zhongnan.utils.zingcode.ZxingCreateBarCode;
import cn.zenteria.mobile.zhongnan.utils.zingcode.ZxingCreateQRCode;

import com.google.zxing.WriterException;

/**
 * 会员卡二维码条形码显示界面
 */
public class MemberCardDetailActivity extends SampleBaseActivity {

    private ImageView mZxingIv;
    private ImageView mBarcodeIv;
    private MemberCardEntity info;
    /**
     * Screen width minus 20dp; it is the QR code's side and the barcode's width.
     */
    private int windowWeith;
    private LinearLayout.LayoutParams lp;
    private String zxingString;

    @Override
    protected void init() {
        setContentView(R.layout.activity_member_card_detail);
    }

    @Override
    protected void fillView() {
        super.fillView();
        setTitleBarStates5();
        setTitle(getString(R.string.member_card));
        mTitlebarLeftIv.setImageResource(R.drawable.title_back_bg);
        mZxingIv = (ImageView) findViewById(R.id.zxing_iv);
        mBarcodeIv = (ImageView) findViewById(R.id.barcode_iv);
        Display display = getWindowManager().getDefaultDisplay();
        windowWeith = display.getWidth() - dip2px(20);
        lp = new LinearLayout.LayoutParams(windowWeith, windowWeith);
        lp.setMargins(0, 0, 0, 0);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The launching intent must carry a MemberCardEntity under "item", as MemberCardActivity
        // sends it.
        info = (MemberCardEntity) getIntent().getSerializableExtra("item");
        // zxingString must be set before either show method runs, since both encode it.
        zxingString = info.getQrCodeString();
        showQrCode(mZxingIv);
        showBarcode(mBarcodeIv);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mBarcodeIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isTooFaster()) {
                    Intent intent = new Intent();
                    intent.putExtra("zxing", zxingString);
                    // Type 1 marks the barcode for ZoomCodeActivity; the QR listener below sends
                    // 2.
                    intent.putExtra("type", 1);
                    intent.setClass(MemberCardDetailActivity.this, ZoomCodeActivity.class);
                    startActivity(intent);
                }
            }
        });
        mZxingIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isTooFaster()) {
                    Intent intent = new Intent();
                    intent.putExtra("zxing", zxingString);
                    intent.putExtra("type", 2);
                    intent.setClass(MemberCardDetailActivity.this, ZoomCodeActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titlebar_left_im:
            finish();
            break;
        case R.id.titlebar_right_im:
            Intent intent = new Intent(MemberCardDetailActivity.this, ScanActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    /**
     * 显示条形码
     */
    private void showBarcode(ImageView view) {
        // The barcode is a quarter as tall as it is wide. Example: 1020 px wide gives 255 px high.
        Bitmap bm = ZxingCreateBarCode.creatBarcode(this, zxingString, windowWeith, windowWeith / 4, true, 20.0F);
        view.setImageBitmap(bm);
    }

    /**
     * 显示二维码
     */
    private void showQrCode(ImageView view) {
        Bitmap bm;
        try {
            // The QR code is a square whose side is windowWeith. On a WriterException the trace is
            // printed and the view keeps no QR bitmap.
            bm = ZxingCreateQRCode.Create2DCode(this, zxingString, windowWeith, windowWeith, 4, true);
            view.setImageBitmap(bm);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
