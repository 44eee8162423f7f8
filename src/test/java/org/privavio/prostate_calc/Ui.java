package org.privavio.prostate_calc;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** What a person does on a screen: touch a view, press an inline panel's keys, read a text. */
final class Ui {
	static void touch(View view, int action) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	static void touch(View view) {
		touch(view, MotionEvent.ACTION_DOWN);
	}

	/** Touches a calculator row's value field, then presses the keys of the panel it opens. */
	static void enter(Activity activity, int valueId, int inputsId, String keys) throws Exception {
		touch(activity.findViewById(valueId));
		View panel = activity.findViewById(inputsId);
		for (char key : keys.toCharArray()) {
			String name = key == '.' ? "dot" : String.valueOf(key);
			panel.findViewById(R.id.class.getField("sly_setvalue_btn_" + name).getInt(null)).performClick();
		}
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
