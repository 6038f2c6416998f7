// Replaces the maker's widget library wheel picker (cn.zenteria.widgets.newwheel), not served by any registry.
package cn.zenteria.widgets.newwheel;

import android.content.Context;
import android.util.AttributeSet;

/** The vertical wheel picker that layouts place; all behaviour is in TosGallery. */
public class WheelView extends TosGallery {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
