/*
 * Hides the soft keyboard for the window the given view belongs to, but only when the input method
 * manager reports itself active.
 */
package cn.zenteria.mobile.zhongnan.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputUtils {

	public static void hideInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}

}
