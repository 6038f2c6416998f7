// Stands in for the camera scanner zxing.CaptureActivity: no camera; a text handed to scanText(String)
// is passed to handleDecode, as if scanned.
package zxing;

import android.graphics.Bitmap;
import android.view.View;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public abstract class CaptureActivity extends BaseActivity {

    @Override
    protected void init() {
        setContentView(R.layout.activity_capture);
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.capture_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Hands a text to handleDecode as if the camera had decoded it from a QR code. */
    public void scanText(String text) {
        handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null, 1f);
    }

    public abstract void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);
}
