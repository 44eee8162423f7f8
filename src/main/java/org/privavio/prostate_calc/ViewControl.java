/*
 * Inflates a value-entry panel into a parent layout and binds it to one CalcItem, whose value is
 * shown in a given TextView and whose completion is mirrored in a CheckBox. ControlLayoutCreate
 * must run first because ControlLayoutInit and the switch listeners use the views it stores. Init
 * then shows one input form by the item's ValueType: a digit keypad, a seekbar of labelled
 * options, or a two-sided toggle. Select and switch choices are written to the item as soon as
 * they change. Keypad text is only parsed, limit-checked and stored when setInputChanged runs,
 * which also hides the panel.
 */
package org.privavio.prostate_calc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;

/*
 *   Value Setting Control
 */

public class ViewControl {
	// AppLanguage
	public AppLanguage m_AppLanguage = null;

	// Layout
	public View m_View = null;
	/**
	 * Used to build the seekbar's option views and to show limit toasts; when null, no toast is
	 * shown.
	 */
	private Context m_Context = null;

	// Calculate Item
	public CalcItem m_CalcItem = null;

	// Text Control
	private TextView m_CalcInputResult = null;
	/**
	 * May be null. It is checked when a value is stored, and unchecked when typed input is
	 * rejected.
	 */
	private CheckBox m_CalcCheckBox = null;

	// Switch Control
	private ToggleButton m_switchButton = null;
	/**
	 * Labels on either side of the toggle; clicking one forces the toggle to that side.
	 */
	private TextView m_switchButtonLeft = null;
	private TextView m_switchButtonRight = null;

	// Select Control
	private ArrayList<LinearLayout> m_arrLySelect = null;

	/**
	 * Views are not created here, so ControlLayoutCreate must be called before anything that
	 * touches m_View.
	 */
	public ViewControl(AppLanguage appLanguage, Context c) {
		m_AppLanguage = appLanguage;
		m_Context = c;

		// Holds one cell per seekbar option, rebuilt on each select-type init.
		m_arrLySelect = new ArrayList<LinearLayout>();
	}

	// 1. Event Create
	public void ControlLayoutCreate(LayoutInflater inflater, LinearLayout ly) {
		// With a null root, the XML root's layout attributes are not turned into LayoutParams, so
		// addView gives the view the parent's default params.
		View view = inflater.inflate(R.layout.sublayout_set_value, null);
		ly.addView(view);

		// button click event
		view.findViewById(R.id.sly_setvalue_btn_0).setOnClickListener(numberButtonClickListener);
		view.findViewById(R.id.sly_setvalue_btn_1).setOnClickListener(numberButtonClickListener);
		view.findViewById(R.id.sly_setvalue_btn_2).setOnClickListener(numberButtonClickListener);
		view.findViewById(R.id.sly_setvalue_btn_3).setOnClickListener(numberButtonClickListener);
		view.findViewById(R.id.sly_setvalue_btn_4).setOnClickListener(numberButtonClickListener);
		view.findViewById(R.id.sly_setvalue_btn_5).setOnClickListener(numberButtonClickListener);
		view.findViewById(R.id.sly_setvalue_btn_6).setOnClickListener(numberButtonClickListener);
		view.findViewById(R.id.sly_setvalue_btn_7).setOnClickListener(numberButtonClickListener);
		view.findViewById(R.id.sly_setvalue_btn_8).setOnClickListener(numberButtonClickListener);
		view.findViewById(R.id.sly_setvalue_btn_9).setOnClickListener(numberButtonClickListener);
		view.findViewById(R.id.sly_setvalue_btn_dot).setOnClickListener(numberButtonClickListener);
		view.findViewById(R.id.sly_setvalue_btn_backspace).setOnClickListener(deleteButtonClickListener);

		// Switch Button
		m_switchButton = (ToggleButton)view.findViewById(R.id.sly_togg);
		m_switchButtonLeft = (TextView)view.findViewById(R.id.sly_togg_left);
		m_switchButtonRight = (TextView)view.findViewById(R.id.sly_togg_right);

		m_switchButtonLeft.setOnClickListener(leftSwitchButtonClickListener);
		m_switchButtonRight.setOnClickListener(rightSwitchButtonClickListener);

		// member var set
		m_View = view;
	}

	// 2. Event Init
	public void ControlLayoutInit(CalcItem calcItem, TextView tbItem, CheckBox cbCompleted) {
		// member var set
		m_CalcItem = calcItem;
		// Init can be called again for another item; these references and the visible panel are
		// simply replaced.
		m_CalcInputResult = tbItem;
		m_CalcCheckBox = cbCompleted;

		LinearLayout lyNumber = (LinearLayout)m_View.findViewById(R.id.sly_setvalue_ly_number);
		LinearLayout lySelect = (LinearLayout)m_View.findViewById(R.id.sly_setvalue_ly_seekbar);
		LinearLayout lySwitch = (LinearLayout)m_View.findViewById(R.id.sly_setvalue_ly_switch);

		Button btnDot = (Button)m_View.findViewById(R.id.sly_setvalue_btn_dot);

		// An int shows the keypad without a dot, a double with a dot, a select item the seekbar
		// and a switch item the switch. Any other type leaves every panel's visibility unchanged.
		switch (m_CalcItem.ValueType) {
		case CalcItem.VALUE_TYPE_INT:
			lyNumber.setVisibility(View.VISIBLE);
			lySelect.setVisibility(View.GONE);
			lySwitch.setVisibility(View.GONE);
			btnDot.setVisibility(View.GONE);

			break;

		case CalcItem.VALUE_TYPE_DOUBLE:
			lyNumber.setVisibility(View.VISIBLE);
			lySelect.setVisibility(View.GONE);
			lySwitch.setVisibility(View.GONE);
			btnDot.setVisibility(View.VISIBLE);

			break;

		case CalcItem.VALUE_TYPE_SELECT:
			lyNumber.setVisibility(View.GONE);
			lySelect.setVisibility(View.VISIBLE);
			lySwitch.setVisibility(View.GONE);
			btnDot.setVisibility(View.GONE);

			ControlLayoutInitSelect();
			break;

		case CalcItem.VALUE_TYPE_SWITCH:
			lyNumber.setVisibility(View.GONE);
			lySelect.setVisibility(View.GONE);
			lySwitch.setVisibility(View.VISIBLE);
			btnDot.setVisibility(View.GONE);

			ControlLayoutInitSwitch();
			break;
		}
	}

	private void ControlLayoutInitSelect() {
		SeekBar sb = (SeekBar)m_View.findViewById(R.id.sly_seekbar);
		// Progress runs from 0 to size-1, so it can be used directly as a list index; with 3
		// options the max is 2.
		sb.setMax(m_CalcItem.m_arrValue.size() - 1);
		sb.setOnSeekBarChangeListener(seekbarChangedListener);

		// remove all selection
		m_arrLySelect.clear();
		LinearLayout lySelect = (LinearLayout)m_View.findViewById(R.id.sly_setvalue_ly_seekbar_texts);
		// Clears the labels left from any previously bound select item before new ones are added.
		lySelect.removeAllViewsInLayout();

		// A single horizontal row that receives one cell per option.
		LinearLayout lySelectSub = new LinearLayout(m_Context);
		lySelectSub.setOrientation(LinearLayout.HORIZONTAL);
		lySelectSub.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		lySelect.addView(lySelectSub);

		for (int i = 0; i < m_CalcItem.m_arrValue.size(); i++) {
			// item text
			String sItemText = m_CalcItem.m_arrValue.get(i);

			// layout add
			LinearLayout lySelectSub3 = new LinearLayout(m_Context);
			lySelectSub3.setOrientation(lySelect.getOrientation());
			lySelectSub3.setPadding(10, 10, 10, 10);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			// Every cell gets the same weight, so spare row width is split evenly and the labels
			// spread across the bar.
			params.weight = 10;
			lySelectSub3.setLayoutParams(params);
			lySelectSub.addView(lySelectSub3);

			// text view add
			TextView tv = new TextView(m_Context);
			tv.setText(sItemText);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			tv.setTextColor(Color.rgb(0x10, 0x67, 0xa0));
			tv.setTypeface(null,  Typeface.BOLD);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params2.gravity = Gravity.CENTER;
			tv.setLayoutParams(params2);
			lySelectSub3.addView(tv);

			// member var list
			m_arrLySelect.add(lySelectSub3);
		}

		// set CalcItem Value
		int nProgress = 0;
		// A negative index, meaning nothing chosen yet, starts at the first option.
		if (m_CalcItem.nSelectedIndex >= 0)	nProgress = m_CalcItem.nSelectedIndex;

		// set progress
		if (nProgress > sb.getMax()) {
			nProgress = 0;
			sb.setProgress(nProgress);
		} else {
			sb.setProgress(nProgress);
		}

		// set text
		setItemSelect(nProgress);
	}

	private void ControlLayoutInitSwitch() {
		m_switchButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		m_switchButton.setOnCheckedChangeListener(togglebuttonChangedListener);
		// The item needs at least two values: index 0 is the unchecked (left) side and index 1 the
		// checked (right) side.
		m_switchButtonLeft.setText(m_CalcItem.m_arrValue.get(0));
		m_switchButtonRight.setText(m_CalcItem.m_arrValue.get(1));

		// Only index 1 shows as checked; 0, -1 or anything else starts unchecked.
		boolean bChecked = m_CalcItem.nSelectedIndex == 1;
		m_switchButton.setChecked(bChecked);
		// The change listener only fires on a state change, so the item's side is applied here
		// once.
		setItemSwitch(m_switchButton, bChecked);
	}

	// 3. Visibiliy
	public void setVisibility(int visibility) {
		// Does nothing until ControlLayoutCreate has stored the panel.
		if (m_View != null) {
			m_View.setVisibility(visibility);
		}
	}

	/**
	 * Validates as setInputChanged does, but hides the panel even when the typed value is
	 * rejected.
	 */
	public void verifyAndHidden() {
		setInputChanged(true);
	}

	// Calculating Item Select & Switch
	private void setItemSelect(int progress) {
		// Before ControlLayoutInit binds an item and result view, seekbar events are ignored.
		if (m_CalcItem != null && m_CalcItem.m_arrValue != null && m_CalcInputResult != null) {
			// is SeekBar selected (Text Changing)
			String sItemText = m_CalcItem.m_arrValue.get(progress);

			// show the selected text
			m_CalcInputResult.setText(sItemText);

			// member var setting
			m_CalcItem.nSelectedIndex = progress;

			// Select items store the option's text rather than its index.
			m_CalcItem.setValue(sItemText);

			if (m_CalcCheckBox != null)
				m_CalcCheckBox.setChecked(true);
		}
	}

	private void setItemSwitch(CompoundButton buttonView, boolean isChecked) {
		if (m_CalcItem != null && m_CalcItem.m_arrValue != null && m_CalcInputResult != null) {
			// is ToggleButton selected (Text Changing)
			if (isChecked) {
				// Checked shows grey text and unchecked shows white.
				buttonView.setTextColor(Color.rgb(0x87, 0x87, 0x87));
			} else {
				buttonView.setTextColor(Color.WHITE);
			}

			// item text
			String sItemText = isChecked ? m_CalcItem.m_arrValue.get(1) : m_CalcItem.m_arrValue.get(0);

			// show the selected text
			m_CalcInputResult.setText(sItemText);

			// member var setting
			m_CalcItem.nSelectedIndex = isChecked ? 1 : 0;

			m_CalcItem.setValue(sItemText);

			if (m_CalcCheckBox != null)
				m_CalcCheckBox.setChecked(true);
		}
	}

	/**
	 * Returns whether typed input passed its limits. Select, switch and other types return true.
	 * When bForced is true the panel hides even on failure; otherwise a rejected value keeps it
	 * open.
	 */
	public Boolean setInputChanged(Boolean bForced) {
		Boolean bSucceed = true;

		if (m_CalcItem != null && m_CalcInputResult != null) {
			// A failed parse, such as on empty text, leaves -1 (or -1.0), which is then checked
			// against the limits like any typed number.
			int nValue = -1;
			double fValue = -1.0;

			// Select and switch items are stored as they change, so here they keep bSucceed true and
			// the panel hides.
			switch (m_CalcItem.ValueType) {
			case CalcItem.VALUE_TYPE_INT:
				try {
					String sValue = m_CalcInputResult.getText().toString();
					nValue = Integer.parseInt(sValue);
				}
				catch(Exception e){}

				bSucceed = verifyLimitInt(nValue);
				if (bSucceed) {
					m_CalcItem.setValue(nValue);
					if (m_CalcCheckBox != null)
						m_CalcCheckBox.setChecked(true);
				}
				else {
					// Rejected input is wiped so the field shows no value, and the item keeps
					// whatever it held before.
					m_CalcInputResult.setText("");
					if (m_CalcCheckBox != null)
						m_CalcCheckBox.setChecked(false);
				}
				break;

			case CalcItem.VALUE_TYPE_DOUBLE:
				try {
					String sValue = m_CalcInputResult.getText().toString();
					fValue = Double.parseDouble(sValue);
				}
				catch(Exception e){}

				bSucceed = verifyLimitDouble(fValue);
				if (bSucceed) {
					m_CalcItem.setValue(fValue);
					if (m_CalcCheckBox != null)
						m_CalcCheckBox.setChecked(true);
				}
				else {
					m_CalcInputResult.setText("");
					if (m_CalcCheckBox != null)
						m_CalcCheckBox.setChecked(false);
				}
				break;
			}
		}

		if (bForced || bSucceed)
			setVisibility(View.GONE);
		
		return bSucceed;
	}

	/**
	 * LimitMin and LimitMax choose which bounds apply, and the message format is picked to match.
	 * For example, with both set to 40 and 100, entering 120 fails and the "between" message is
	 * formatted with Title, 40 and 100. With neither flag set, every value passes. On failure a
	 * short toast shows the message.
	 */
	private Boolean verifyLimitInt(int nValue) {
		Boolean bSucceed = false;

		String sErrMsg = "";

		// Any exception, for instance from a format string whose placeholders don't fit the
		// arguments, is swallowed. bSucceed keeps the value it had at that point, so the toast may
		// show an empty message.
		try {
			if (m_CalcItem.LimitMin && m_CalcItem.LimitMax) {
				if (nValue >= m_CalcItem.MIN_VALUE && nValue <= m_CalcItem.MAX_VALUE) {
					bSucceed = true;
				}
				else {
					String sFormat = m_AppLanguage.getMessageText("ques_select_int_between");
					sErrMsg = String.format(sFormat, m_CalcItem.Title, m_CalcItem.MIN_VALUE, m_CalcItem.MAX_VALUE);
				}
			}
			else if (m_CalcItem.LimitMin) {
				if (nValue >= m_CalcItem.MIN_VALUE) {
					bSucceed = true;
				}
				else {
					String sFormat = m_AppLanguage.getMessageText("ques_select_int_larger");
					sErrMsg = String.format(sFormat, m_CalcItem.Title, m_CalcItem.MIN_VALUE);
				}
			}
			else if (m_CalcItem.LimitMax) {
				if (nValue <= m_CalcItem.MAX_VALUE) {
					bSucceed = true;
				}
				else {
					String sFormat = m_AppLanguage.getMessageText("ques_select_int_smaller");
					sErrMsg = String.format(sFormat, m_CalcItem.Title, m_CalcItem.MAX_VALUE);
				}
			}
			else {
				bSucceed = true;
			}
		}
		catch (Exception e) {		
		}

		if (!bSucceed && m_Context != null) {
			Toast.makeText(m_Context, sErrMsg, Toast.LENGTH_SHORT).show();
		}

		return bSucceed;
	}

	/**
	 * Same branches as the int check, comparing doubles and using the double message keys.
	 */
	private Boolean verifyLimitDouble(double fValue) {
		Boolean bSucceed = false;

		String sErrMsg = "";

		try {
			if (m_CalcItem.LimitMin && m_CalcItem.LimitMax) {
				if (fValue >= m_CalcItem.MIN_VALUE && fValue <= m_CalcItem.MAX_VALUE) {
					bSucceed = true;
				}
				else {
					String sFormat = m_AppLanguage.getMessageText("ques_select_double_between");
					sErrMsg = String.format(sFormat, m_CalcItem.Title, m_CalcItem.MIN_VALUE, m_CalcItem.MAX_VALUE);
				}
			}
			else if (m_CalcItem.LimitMin) {
				if (fValue >= m_CalcItem.MIN_VALUE) {
					bSucceed = true;
				}
				else {
					String sFormat = m_AppLanguage.getMessageText("ques_select_double_larger");
					sErrMsg = String.format(sFormat, m_CalcItem.Title, m_CalcItem.MIN_VALUE);
				}
			}
			else if (m_CalcItem.LimitMax) {
				if (fValue <= m_CalcItem.MAX_VALUE) {
					bSucceed = true;
				}
				else {
					String sFormat = m_AppLanguage.getMessageText("ques_select_double_smaller");
					sErrMsg = String.format(sFormat, m_CalcItem.Title, m_CalcItem.MAX_VALUE);
				}
			}
			else {
				bSucceed = true;
			}
		}
		catch (Exception e) {		
		}

		if (!bSucceed && m_Context != null) {
			Toast.makeText(m_Context, sErrMsg, Toast.LENGTH_SHORT).show();
		}

		return bSucceed;
	}

	
	// Common Event
	SeekBar.OnSeekBarChangeListener seekbarChangedListener = new SeekBar.OnSeekBarChangeListener(){
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// set item
			setItemSelect(progress);
		}
	};

	/**
	 * Fires only when the checked state actually changes.
	 */
	CompoundButton.OnCheckedChangeListener togglebuttonChangedListener = new CompoundButton.OnCheckedChangeListener () {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// set item
			setItemSwitch(buttonView, isChecked);
		}
	};

	// left label pressed: switch off
	View.OnClickListener leftSwitchButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// setChecked fires the change listener only if the state flips, so the item is also
			// set directly to cover a click on the side already selected.
			m_switchButton.setChecked(false);
			setItemSwitch(m_switchButton, false);
		}
	};

	// right label pressed: switch on
	View.OnClickListener rightSwitchButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			m_switchButton.setChecked(true);
			setItemSwitch(m_switchButton, true);
		}
	};

	/**
	 * Builds the number text one key at a time. Examples: "" then "." gives "0."; "1.5" then "."
	 * stays "1.5"; "0" then "0" stays "0"; "0" then "7" gives "7"; "0" then "." gives "0.".
	 */
	View.OnClickListener numberButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (m_CalcInputResult != null) {
				String sPrevText = m_CalcInputResult.getText().toString();
				String sAddText = ((Button)v).getText().toString();

				// verify
				if (sAddText.equals(".") && sPrevText.contains(".")) {
					// A second dot is dropped.
					sAddText = "";
				}
				else if (sAddText.equals(".") && sPrevText.equals("")) {
					sPrevText = "0";
				}
				else if (sAddText.equals("0") && sPrevText.equals("0")) {	// no leading "00"
					sAddText = "";
				}
				else if (!sAddText.equals("0") && !sAddText.equals(".") && sPrevText.equals("0")) {	// drop a lone leading 0
					sPrevText = "";
				}

				m_CalcInputResult.setText(sPrevText + sAddText);
			}
		}
	};

	/**
	 * Removes the last character; empty text is left as is.
	 */
	View.OnClickListener deleteButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (m_CalcInputResult != null) {
				String sPrevText = m_CalcInputResult.getText().toString();
				if (sPrevText.length() > 0) {
					String sText = sPrevText.substring(0, sPrevText.length() - 1);
					m_CalcInputResult.setText(sText);
				}
			}
		}
	};

	/**
	 * Validates without forcing, so on invalid input the panel stays visible for correction.
	 */
	View.OnClickListener hiddenButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setInputChanged(false);
		}
	};
}
