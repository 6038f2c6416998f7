package cn.zenteria.mobile.zhongnan.utils.zingcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

/**
 * 条形码（CODE_128）生成
 */
public class ZxingCreateBarCode {

    /**
     * 生成条形码图片；displayCode 为 true 时在条码下方画出内容文字（字号 textSize，单位 sp）。
     * 内容为空或无法编码时返回 null
     */
    public static Bitmap creatBarcode(Context context, String contents, int desiredWidth, int desiredHeight,
            boolean displayCode, float textSize) {
        if (TextUtils.isEmpty(contents)) {
            return null;
        }
        Bitmap barcode;
        try {
            barcode = ZxingCreateQRCode.toBitmap(new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128,
                    desiredWidth, desiredHeight));
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        if (!displayCode) {
            return barcode;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize * context.getResources().getDisplayMetrics().scaledDensity);
        int textHeight = (int) (paint.getTextSize() * 1.5f);
        Bitmap result = Bitmap.createBitmap(barcode.getWidth(), barcode.getHeight() + textHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(barcode, 0, 0, null);
        canvas.drawText(contents, result.getWidth() / 2f, barcode.getHeight() + paint.getTextSize(), paint);
        return result;
    }
}
