// Replaces the maker's widget library 3-D flip animation (cn.zenteria.widgets), not served by any registry.
package cn.zenteria.widgets;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view half a turn around the vertical axis through (centerX, centerY). Past the halfway
 * point the view is drawn unmirrored, so the face swapped in there reads the right way round.
 */
public class RotateAnimation extends Animation {

	public static interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}

	private final float mCenterX, mCenterY;
	private final boolean mClockwise;
	private Camera mCamera;
	private InterpolatedTimeListener mListener;

	public RotateAnimation(float centerX, float centerY, boolean clockwise) {
		mCenterX = centerX;
		mCenterY = centerY;
		mClockwise = clockwise;
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		mListener = listener;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (mListener != null) {
			mListener.interpolatedTime(interpolatedTime);
		}
		float degrees = 180f * interpolatedTime;
		if (interpolatedTime > 0.5f) {
			degrees -= 180f;
		}
		if (!mClockwise) {
			degrees = -degrees;
		}
		Matrix matrix = t.getMatrix();
		mCamera.save();
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
