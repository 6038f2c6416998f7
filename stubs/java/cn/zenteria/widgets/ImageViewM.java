// Replaces the maker's widget library image view (cn.zenteria.widgets), not served by any registry.
package cn.zenteria.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewM extends ImageView {

	public ImageViewM(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
