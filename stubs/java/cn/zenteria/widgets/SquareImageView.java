// Replaces the maker's widget library square image view (cn.zenteria.widgets), not served by any registry.
package cn.zenteria.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose height equals its measured width. */
public class SquareImageView extends ImageView {

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
