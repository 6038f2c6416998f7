// Stands in for the camera scanner zxing.CaptureActivity: no camera; a text handed to scanText(String),
// or given in the "scanText" extra, is passed to handleDecode once the screen is up, as if scanned.
package zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public abstract class CaptureActivity extends BaseActivity {
    public static final String EXTRA_SCAN_TEXT = "scanText";

    @Override
    protected void init() {
        setContentView(R.layout.activity_capture);
    }

    @Override
    protected void setListener() {
        super.setListener();
        View back = findViewById(R.id.capture_back_btn);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        final String text = getIntent().getStringExtra(EXTRA_SCAN_TEXT);
        if (text != null) {
            getIntent().removeExtra(EXTRA_SCAN_TEXT);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        scanText(text);
                    }
                }
            });
        }
    }

    /** Hands a text to handleDecode as if the camera had decoded it from a QR code. */
    public void scanText(String text) {
        handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null, 1f);
    }

    public abstract void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);
}
