// Replaces the maker's widget library circular progress bar (cn.zenteria.widgets), not served by any registry.
package cn.zenteria.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring filled clockwise from the top by progress out of 100, with the percentage in the middle. */
public class NumberCircleProgressBar extends View {

	private static final int MAX = 100;

	private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private final float mDensity;
	private int mProgress;

	public NumberCircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mUnreachedPaint.setStyle(Paint.Style.STROKE);
		mUnreachedPaint.setStrokeWidth(4 * mDensity);
		mUnreachedPaint.setColor(0xFFCCCCCC);
		mReachedPaint.setStyle(Paint.Style.STROKE);
		mReachedPaint.setStrokeWidth(4 * mDensity);
		mReachedPaint.setColor(0xFFFF6600);
		mTextPaint.setColor(0xFF333333);
		mTextPaint.setTextSize(14 * mDensity);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (80 * mDensity);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = mReachedPaint.getStrokeWidth() / 2;
		float r = Math.min(getWidth(), getHeight()) / 2f - half;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		mOval.set(cx - r, cy - r, cx + r, cy + r);
		canvas.drawOval(mOval, mUnreachedPaint);
		canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mReachedPaint);
		canvas.drawText(mProgress + "%", cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
	}
}
