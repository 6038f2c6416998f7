package cn.zenteria.mobile.zhongnan.bussiness.seachcar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import cn.zenteria.mobile.zhongnan.utils.StringFilter;

/**
 * Keeps the entry as one letter followed by letters or digits, and shows a typed lowercase letter
 * as uppercase.
 */
public class MyTextWatcher implements TextWatcher {
	private EditText et;
	private Context mContext;

	public MyTextWatcher(EditText et, Context mContext) {
		this.et = et;
		this.mContext = mContext;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0) {
			String str = s.subSequence(s.length() - 1, s.length()).toString();
			String strBefore = s.subSequence(0, s.length() - 1).toString();
			// Turn a freshly typed lowercase letter into uppercase
			if ((StringFilter.stringFilter1(str))
					&& (StringFilter.stringFilter(str, "[a-z]"))) {
				str = str.toUpperCase();
				// setText calls this watcher again. The last character is already uppercase by
				// then, so the nested pass leaves the text alone. Uppercasing a-z keeps the
				// length, so s.length() puts the cursor at the end.
				et.setText(strBefore + str);
				et.setSelection(s.length());
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The pattern is built from the current length. For example, length 4 gives
		// "[a-zA-Z][a-zA-Z0-9]{3}", one letter plus three letters or digits. It is only used when
		// more than one character remains.
		String regEx1 = "[a-zA-Z][a-zA-Z0-9]{" + (s.length() - 1) + "}";
		if (s.length() > 0) {
			if (!(StringFilter.stringFilter1(Character.toString(s.charAt(0))))) {
				s.delete(0, 1);
				if (s.length() == 0) {
					Toast.makeText(mContext, "首位仅支持输入字母", Toast.LENGTH_SHORT).show();
				}
			}
			if (s.length() > 1) {
				regEx1 = "[a-zA-Z][a-zA-Z0-9]{" + (s.length() - 1) + "}";
				if (!(StringFilter.stringFilter(s.toString(), regEx1))) {
					s.delete(s.length() - 1, s.length());
				}
			}
		}
	}
}
