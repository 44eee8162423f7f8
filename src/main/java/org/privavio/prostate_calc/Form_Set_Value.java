/*
 * Lets the user enter or pick a value for the calculator item held in the application object, then
 * writes it back to that item. onCreate wires the views in initGlobals, and initItem then shapes
 * the screen by the item's ValueType: integers use a tens row and a units row of digit buttons,
 * doubles add a tenths row, and select items get a tappable list built at runtime. Each click
 * stores its digit or text in a field, rebuilds the value string and calls updateDisplay, which
 * greys out digits outside the item's limits and highlights the current choice. Choose parses the
 * string, checks it against the limits, calls setValue on the shared item and finishes with
 * RESULT_OK. The result intent carries no extras, so the value travels only through that shared
 * item.
 */
package org.privavio.prostate_calc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Form_Set_Value extends Activity {

	private static final int	COLOR_DEFAULT	= Color.rgb( 0xFF, 0xFF, 0xFF);	// WHITE
	/**
	 * Used both for the chosen digit buttons and for the background of the chosen row in a select
	 * list.
	 */
	private static final int	COLOR_SELECTED	= Color.rgb( 0xEE, 0x7C, 0x54);
	private static final int	COLOR_DISABLED	= Color.rgb( 128, 128, 128);

	final Context mContext = this;

	/**
	 * Tens digit, 0 to 9. updateDisplay also uses it as the index into m_btnDigit2 to highlight,
	 * so it must stay within that array.
	 */
	private int m_nValueOfDigit2 = 0;
	private int m_nValueOfDigit1 = 0;
	/**
	 * Tenths digit. Its row is hidden for integer items, so it stays 0 there and the value string
	 * never gets a decimal part.
	 */
	private int m_nValueOfUnder1 = 0;
	private EditText m_tbSelectedValue                = null;
	/**
	 * Text that Choose parses or stores. It stays empty until the first click, and Choose reports
	 * that case instead of parsing.
	 */
	private String m_sSelectedValue = "";

	/**
	 * Index into m_arrLySelect of the highlighted row; -1 leaves every row white.
	 */
	private int m_nSelectedIndex = -1;

	private EditText m_tbSelectedValueDigit2 = null;
	private EditText m_tbSelectedValueDigit1 = null;
	private EditText m_tbSelectedValueDot = null;
	private EditText m_tbSelectedValueUnder1 = null;

	private Privavio_ProstateCalc m_Globals      = null;
	private	AppLanguage			m_AppLanguage	= null;
	private CalcItem m_CalcItem = null;

	/**
	 * Stays false through the first updateDisplay call in initItem, so the default zero digits are
	 * not highlighted before the user taps anything.
	 */
	private Boolean m_bInitCompleted = false;

	/**
	 * Each array holds ten buttons in digit order, so position ii is digit ii. updateDisplay
	 * disables and highlights by position, while the click handlers read the digit from the button
	 * label, so labels and positions must agree.
	 */
	private Button[] m_btnDigit2 = null;
	private Button[] m_btnDigit1 = null;
	private Button[] m_btnUnder1 = null;

	/**
	 * Holds the white inner layout of each option, in m_arrValue order, so a list index from
	 * textviewClickListener maps straight to a row.
	 */
	private ArrayList<LinearLayout> m_arrLySelect = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 타이틀바 안보이도록 설정.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setContentView comes after requestWindowFeature because Android rejects window features
		// once content has been set.
		setContentView(R.layout.form_set_value);

		// initGlobals must run first: initItem reads m_Globals and fills the m_arrLySelect list
		// created there.
		initGlobals();
		initItem();
	}

	private void initGlobals() {

		// The application object is cast to Privavio_ProstateCalc, so the manifest must declare that
		// class as the application.
		m_Globals = (Privavio_ProstateCalc) this.getApplicationContext();
		m_AppLanguage = m_Globals.m_AppLanguage;

		m_tbSelectedValue = (EditText) findViewById( R.id.setvalue_tb_item_value);

		TextView tv = (TextView) findViewById( R.id.setvalue_ly_type_select_item_desc);
		tv.setText( m_AppLanguage.getLayoutText("setvalue_ly_type_select_item_desc"));

		Button btn_choose = (Button) findViewById( R.id.setvalue_bottom_btn_choose);
		btn_choose.setOnClickListener( buttonClickListener_Choose);

		Button btn_cancel = (Button) findViewById( R.id.setvalue_bottom_btn_cancel);
		btn_cancel.setOnClickListener( buttonClickListener_Cancel);

		Button btn_digit_2_0 = (Button) findViewById( R.id.setvalue_btn_digit_2_0);
		Button btn_digit_2_1 = (Button) findViewById( R.id.setvalue_btn_digit_2_1);
		Button btn_digit_2_2 = (Button) findViewById( R.id.setvalue_btn_digit_2_2);
		Button btn_digit_2_3 = (Button) findViewById( R.id.setvalue_btn_digit_2_3);
		Button btn_digit_2_4 = (Button) findViewById( R.id.setvalue_btn_digit_2_4);
		Button btn_digit_2_5 = (Button) findViewById( R.id.setvalue_btn_digit_2_5);
		Button btn_digit_2_6 = (Button) findViewById( R.id.setvalue_btn_digit_2_6);
		Button btn_digit_2_7 = (Button) findViewById( R.id.setvalue_btn_digit_2_7);
		Button btn_digit_2_8 = (Button) findViewById( R.id.setvalue_btn_digit_2_8);
		Button btn_digit_2_9 = (Button) findViewById( R.id.setvalue_btn_digit_2_9);

		btn_digit_2_0.setOnClickListener( buttonClickListener_Digit_2);
		btn_digit_2_1.setOnClickListener( buttonClickListener_Digit_2);
		btn_digit_2_2.setOnClickListener( buttonClickListener_Digit_2);
		btn_digit_2_3.setOnClickListener( buttonClickListener_Digit_2);
		btn_digit_2_4.setOnClickListener( buttonClickListener_Digit_2);
		btn_digit_2_5.setOnClickListener( buttonClickListener_Digit_2);
		btn_digit_2_6.setOnClickListener( buttonClickListener_Digit_2);
		btn_digit_2_7.setOnClickListener( buttonClickListener_Digit_2);
		btn_digit_2_8.setOnClickListener( buttonClickListener_Digit_2);
		btn_digit_2_9.setOnClickListener( buttonClickListener_Digit_2);

		m_btnDigit2 = new Button[] {
			btn_digit_2_0,
			btn_digit_2_1, btn_digit_2_2, btn_digit_2_3, btn_digit_2_4, btn_digit_2_5,
			btn_digit_2_6, btn_digit_2_7, btn_digit_2_8, btn_digit_2_9,
		};

		Button btn_digit_1_0 = (Button) findViewById( R.id.setvalue_btn_digit_1_0);
		Button btn_digit_1_1 = (Button) findViewById( R.id.setvalue_btn_digit_1_1);
		Button btn_digit_1_2 = (Button) findViewById( R.id.setvalue_btn_digit_1_2);
		Button btn_digit_1_3 = (Button) findViewById( R.id.setvalue_btn_digit_1_3);
		Button btn_digit_1_4 = (Button) findViewById( R.id.setvalue_btn_digit_1_4);
		Button btn_digit_1_5 = (Button) findViewById( R.id.setvalue_btn_digit_1_5);
		Button btn_digit_1_6 = (Button) findViewById( R.id.setvalue_btn_digit_1_6);
		Button btn_digit_1_7 = (Button) findViewById( R.id.setvalue_btn_digit_1_7);
		Button btn_digit_1_8 = (Button) findViewById( R.id.setvalue_btn_digit_1_8);
		Button btn_digit_1_9 = (Button) findViewById( R.id.setvalue_btn_digit_1_9);

		btn_digit_1_0.setOnClickListener( buttonClickListener_Digit_1);
		btn_digit_1_1.setOnClickListener( buttonClickListener_Digit_1);
		btn_digit_1_2.setOnClickListener( buttonClickListener_Digit_1);
		btn_digit_1_3.setOnClickListener( buttonClickListener_Digit_1);
		btn_digit_1_4.setOnClickListener( buttonClickListener_Digit_1);
		btn_digit_1_5.setOnClickListener( buttonClickListener_Digit_1);
		btn_digit_1_6.setOnClickListener( buttonClickListener_Digit_1);
		btn_digit_1_7.setOnClickListener( buttonClickListener_Digit_1);
		btn_digit_1_8.setOnClickListener( buttonClickListener_Digit_1);
		btn_digit_1_9.setOnClickListener( buttonClickListener_Digit_1);

		m_btnDigit1 = new Button[] {
				btn_digit_1_0,
				btn_digit_1_1, btn_digit_1_2, btn_digit_1_3, btn_digit_1_4, btn_digit_1_5,
				btn_digit_1_6, btn_digit_1_7, btn_digit_1_8, btn_digit_1_9,
			};

		Button btn_under_1_0 = (Button) findViewById( R.id.setvalue_btn_under_1_0);
		Button btn_under_1_1 = (Button) findViewById( R.id.setvalue_btn_under_1_1);
		Button btn_under_1_2 = (Button) findViewById( R.id.setvalue_btn_under_1_2);
		Button btn_under_1_3 = (Button) findViewById( R.id.setvalue_btn_under_1_3);
		Button btn_under_1_4 = (Button) findViewById( R.id.setvalue_btn_under_1_4);
		Button btn_under_1_5 = (Button) findViewById( R.id.setvalue_btn_under_1_5);
		Button btn_under_1_6 = (Button) findViewById( R.id.setvalue_btn_under_1_6);
		Button btn_under_1_7 = (Button) findViewById( R.id.setvalue_btn_under_1_7);
		Button btn_under_1_8 = (Button) findViewById( R.id.setvalue_btn_under_1_8);
		Button btn_under_1_9 = (Button) findViewById( R.id.setvalue_btn_under_1_9);

		btn_under_1_0.setOnClickListener( buttonClickListener_Under_1);
		btn_under_1_1.setOnClickListener( buttonClickListener_Under_1);
		btn_under_1_2.setOnClickListener( buttonClickListener_Under_1);
		btn_under_1_3.setOnClickListener( buttonClickListener_Under_1);
		btn_under_1_4.setOnClickListener( buttonClickListener_Under_1);
		btn_under_1_5.setOnClickListener( buttonClickListener_Under_1);
		btn_under_1_6.setOnClickListener( buttonClickListener_Under_1);
		btn_under_1_7.setOnClickListener( buttonClickListener_Under_1);
		btn_under_1_8.setOnClickListener( buttonClickListener_Under_1);
		btn_under_1_9.setOnClickListener( buttonClickListener_Under_1);

		m_btnUnder1 = new Button[] {
				btn_under_1_0,
				btn_under_1_1, btn_under_1_2, btn_under_1_3, btn_under_1_4, btn_under_1_5,
				btn_under_1_6, btn_under_1_7, btn_under_1_8, btn_under_1_9,
			};

		// The per-digit boxes start blank and are filled on the first digit click by
		// setSelectedValue.
		m_tbSelectedValueDigit2 = (EditText) findViewById( R.id.setvalue_tb_digit_2);
		m_tbSelectedValueDigit1 = (EditText) findViewById( R.id.setvalue_tb_digit_1);
		m_tbSelectedValueDot = (EditText) findViewById( R.id.setvalue_tb_dot);
		m_tbSelectedValueUnder1 = (EditText) findViewById( R.id.setvalue_tb_under_1);
		m_tbSelectedValueDigit2.setText("");
		m_tbSelectedValueDigit1.setText("");
		m_tbSelectedValueDot.setText("");
		m_tbSelectedValueUnder1.setText("");

		m_arrLySelect = new ArrayList<LinearLayout>();
	}

	/**
	 * Configures the screen for the current item. When the application holds no item, nothing is
	 * configured and m_bInitCompleted stays false.
	 */
	private void initItem() {

		m_CalcItem = m_Globals.m_CalcItem;
		if (m_CalcItem != null) {
			TextView tbTitle = (TextView) findViewById( R.id.setvalue_tv_item_name);
			tbTitle.setText( m_CalcItem.Title);

			TextView tbRange = (TextView) findViewById( R.id.setvalue_tv_item_range);
			switch(m_CalcItem.ValueType) {
			// Integer items hide the padding, decimal point and tenths row, leaving the tens and
			// units rows, and also hide the select area.
			case CalcItem.VALUE_TYPE_INT:
				findViewById( R.id.setvalue_ly_padding_2).setVisibility( View.GONE);
				findViewById( R.id.setvalue_ly_float).setVisibility( View.GONE);
				findViewById( R.id.setvalue_ly_padding_3).setVisibility( View.GONE);
				findViewById( R.id.setvalue_ly_digit_under_1).setVisibility( View.GONE);

				findViewById( R.id.setvalue_ly_type_select).setVisibility( View.GONE);
				tbRange.setText( getRangeText());
				break;
			case CalcItem.VALUE_TYPE_DOUBLE:
				// Double items keep all three digit rows and hide only the select area.
				findViewById( R.id.setvalue_ly_type_select).setVisibility( View.GONE);
				tbRange.setText( getRangeText());
				break;
			case CalcItem.VALUE_TYPE_SELECT:
				LinearLayout lyNumber = (LinearLayout) findViewById( R.id.setvalue_ly_type_number);
				lyNumber.setVisibility( View.GONE);

				// Cleared so that the stored rows match the options added below one for one.
				m_arrLySelect.clear();
				LinearLayout lySelect = (LinearLayout) findViewById( R.id.setvalue_ly_type_select);
				LinearLayout lySelectSub = new LinearLayout( mContext);
				lySelectSub.setOrientation( lySelect.getOrientation());
				lySelectSub.setPadding( 50, 20, 50, 50);
				lySelectSub.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				lySelect.addView( lySelectSub);

				for (int ii=0; ii<m_CalcItem.m_arrValue.size(); ii++) {
					String sItemText = m_CalcItem.m_arrValue.get( ii);

					// Each option is a gray layout wrapping a white one, and the 1-pixel padding
					// lets the gray show through as a border.
					LinearLayout lySelectSub2 = new LinearLayout( mContext);
					lySelectSub2.setOrientation( lySelect.getOrientation());
					// Rows skip bottom padding so that only the next row's top border separates
					// them; the last row adds one to close the list.
					if (ii != (m_CalcItem.m_arrValue.size() -1)) {
						lySelectSub2.setPadding( 1, 1, 1, 0);
					} else {
						// set bottom for last line
						lySelectSub2.setPadding( 1, 1, 1, 1);
					}
					lySelectSub2.setBackgroundColor( Color.GRAY);
					lySelectSub2.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

					lySelectSub.addView( lySelectSub2);

					LinearLayout lySelectSub3 = new LinearLayout( mContext);
					lySelectSub3.setOrientation( lySelect.getOrientation());
					lySelectSub3.setPadding( 10, 10, 10, 10);
					lySelectSub3.setBackgroundColor( Color.WHITE);
					lySelectSub3.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

					lySelectSub2.addView( lySelectSub3);

					// make TextView
					TextView tv = new TextView( mContext);
					tv.setText( sItemText);
					tv.setTextColor( Color.BLACK);
					tv.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					// All options share one listener, which identifies the option by its text.
					tv.setOnClickListener( textviewClickListener);

					lySelectSub3.addView( tv);

					// Stores the white inner layout, the one whose background updateDisplay
					// switches between white and the selection color.
					m_arrLySelect.add( lySelectSub3);
				}
				tbRange.setVisibility( View.GONE);
				break;
			}

			// The first pass applies the limits to the defaults, tens 0 and units 0, before any
			// click.
			updateDisplay();

			m_bInitCompleted = true;
		}
	}

	/**
	 * Builds the hint shown under the title from whichever limits are set: integers show no
	 * decimals and doubles show one. For example, MIN 15 and MAX 42 on an integer item give "( 15
	 * ~ 42 )", a minimum alone gives "( 15 ~ )", and no limits give an empty string.
	 */
	private String getRangeText() {
		String sRange = "";
		switch(m_CalcItem.ValueType) {
			case CalcItem.VALUE_TYPE_INT:
				if (m_CalcItem.LimitMin && m_CalcItem.LimitMax) {
					sRange = String.format( "( %.0f ~ %.0f )", m_CalcItem.MIN_VALUE, m_CalcItem.MAX_VALUE);
				} else if (m_CalcItem.LimitMin) {
					sRange = String.format( "( %.0f ~ )", m_CalcItem.MIN_VALUE);
				} else if (m_CalcItem.LimitMax) {
					sRange = String.format( "( ~ %.0f )", m_CalcItem.MAX_VALUE);
				}
				break;
			case CalcItem.VALUE_TYPE_DOUBLE:
				if (m_CalcItem.LimitMin && m_CalcItem.LimitMax) {
					sRange = String.format( "( %.1f ~ %.1f )", m_CalcItem.MIN_VALUE, m_CalcItem.MAX_VALUE);
				} else if (m_CalcItem.LimitMin) {
					sRange = String.format( "( %.1f ~ )", m_CalcItem.MIN_VALUE);
				} else if (m_CalcItem.LimitMax) {
					sRange = String.format( "( ~ %.1f )", m_CalcItem.MAX_VALUE);
				}
				break;
		}
		return sRange;
	}

	/**
	 * Redraws every digit button, or every select row, from the current state. For digit rows, the
	 * limits only reach the tens and units rows; the tenths buttons are never disabled.
	 */
	private void updateDisplay() {

		if ((m_CalcItem.ValueType == CalcItem.VALUE_TYPE_INT) ||
			(m_CalcItem.ValueType == CalcItem.VALUE_TYPE_DOUBLE)) {

			// Everything is reset first so that restrictions from an earlier tens choice do not
			// linger after the tens digit changes.
			for (int ii=0; ii<m_btnDigit2.length; ii++) {
				setButtonEnabled( m_btnDigit2[ii]);
			}
			for (int ii=0; ii<m_btnDigit1.length; ii++) {
				setButtonEnabled( m_btnDigit1[ii]);
			}
			for (int ii=0; ii<m_btnUnder1.length; ii++) {
				setButtonEnabled( m_btnUnder1[ii]);
			}

			// The cast applies to MIN_VALUE before the division, so 15.0 gives tens 1 and units 5,
			// and any fractional part is dropped.
			int nMinDigit2 = (int) m_CalcItem.MIN_VALUE / 10;
			int nMinDigit1 = (int) m_CalcItem.MIN_VALUE % 10;
			if (m_CalcItem.LimitMin) {
				for (int ii=0; ii<m_btnDigit2.length; ii++) {
					// Digits are scanned upward and the scan stops at the first allowed one. With
					// a minimum of 15, only tens button 0 is disabled.
					if (nMinDigit2 > ii) {
						setButtonDisabled( m_btnDigit2[ii]);
					} else {
						break;
					}
				}
				// Units are restricted only when the chosen tens digit equals the minimum's. With
				// a minimum of 15 and tens 1, units 0 to 4 are disabled; with tens 2, all units
				// stay enabled.
				if (nMinDigit2 == m_nValueOfDigit2) {
					for (int ii=0; ii<m_btnDigit1.length; ii++) {
						if (nMinDigit1 > ii) {
							setButtonDisabled( m_btnDigit1[ii]);
						} else {
							break;
						}
					}
				}
			}

			int nMaxDigit2 = (int) m_CalcItem.MAX_VALUE / 10;
			int nMaxDigit1 = (int) m_CalcItem.MAX_VALUE % 10;
			if (m_CalcItem.LimitMax) {
				// The same rule mirrored from the top: with a maximum of 42, tens 5 to 9 are
				// disabled, and with tens 4, units 3 to 9 are disabled.
				for (int ii = m_btnDigit2.length-1; ii >= 0; ii--) {
					if (nMaxDigit2 < ii) {
						setButtonDisabled( m_btnDigit2[ii]);
					} else {
						break;
					}
				}
				if (nMaxDigit2 == m_nValueOfDigit2) {
					for (int ii = m_btnDigit1.length-1; ii >= 0; ii--) {
						if (nMaxDigit1 < ii) {
							setButtonDisabled( m_btnDigit1[ii]);
						} else {
							break;
						}
					}
				}
			}

			// setButtonSelected re-enables the button, so the chosen digit stays highlighted and
			// tappable even when this pass just disabled it. After the first click, every row
			// shows a highlighted digit, including rows still at 0.
			if (m_bInitCompleted) {
				if (m_nValueOfDigit2 >= 0) {
					setButtonSelected( m_btnDigit2[m_nValueOfDigit2]);
				}
				if (m_nValueOfDigit1 >= 0) {
					setButtonSelected( m_btnDigit1[m_nValueOfDigit1]);
				}
				if (m_nValueOfUnder1 >= 0) {
					setButtonSelected( m_btnUnder1[m_nValueOfUnder1]);
				}
			}
		} else {
			// In select mode only the row at m_nSelectedIndex gets the selection color; all other
			// rows are reset to white.
			for (int ii=0; ii<m_arrLySelect.size(); ii++) {
				LinearLayout ly = m_arrLySelect.get( ii);
				if (ii == m_nSelectedIndex) {
					setLayoutSelected( ly);
				} else {
					setLayoutUnselected( ly);
				}
			}
		}
	}

	private void setButtonEnabled( Button btn) {
		btn.setEnabled( true);
		btn.setBackgroundColor( COLOR_DEFAULT);
	}

	private void setButtonSelected( Button btn) {
		btn.setEnabled( true);
		btn.setBackgroundColor( COLOR_SELECTED);
	}

	private void setButtonDisabled( Button btn) {
		btn.setEnabled( false);
		btn.setBackgroundColor( COLOR_DISABLED);
	}

	private void setLayoutSelected( LinearLayout ly) {
		ly.setBackgroundColor( COLOR_SELECTED);
	}

	private void setLayoutUnselected( LinearLayout ly) {
		ly.setBackgroundColor( COLOR_DEFAULT);
	}

	/**
	 * Rebuilds the value string from the three digits. A zero tens digit is left out to avoid a
	 * leading zero, and a zero tenths digit drops the decimal part. For example, 0, 7, 0 gives "7"
	 * and 1, 2, 5 gives "12.5".
	 */
	private void setSelectedValue() {
		m_sSelectedValue = "";
		if (m_nValueOfDigit2 > 0) {
			m_sSelectedValue += String.format( "%d", m_nValueOfDigit2);
		}
		// The units digit is always appended, so the string is never empty after any digit click.
		m_sSelectedValue += String.format( "%d", m_nValueOfDigit1);
		if (m_nValueOfUnder1 > 0) {
			m_sSelectedValue += String.format( ".%d", m_nValueOfUnder1);
		}
		m_tbSelectedValue.setText( m_sSelectedValue);
		m_tbSelectedValueDigit2.setText( String.format( "%d", m_nValueOfDigit2));
		m_tbSelectedValueDigit1.setText( String.format( "%d", m_nValueOfDigit1));
		m_tbSelectedValueDot.setText( ".");
		m_tbSelectedValueUnder1.setText( String.format( "%d", m_nValueOfUnder1));
	}

	/**
	 * Returns true when the value lies within the item's limits, with both bounds inclusive; with
	 * no limits set, any value passes. Otherwise it shows a localized toast filled with the title
	 * and bounds. The bounds are passed as doubles, so the message formats need floating
	 * conversions; a mismatch throws, is swallowed here, and leaves the toast empty.
	 */
	private Boolean verifyLimitInt( int nValue) {
		Boolean bSucceed = false;
		String sErrMsg = "";
		try {
			if (m_CalcItem.LimitMin && m_CalcItem.LimitMax) {
				if (nValue >= m_CalcItem.MIN_VALUE && nValue <= m_CalcItem.MAX_VALUE) {
					bSucceed = true;
				} else {
					String sFormat = m_AppLanguage.getMessageText( "ques_select_int_between");
					sErrMsg = String.format( sFormat, m_CalcItem.Title, m_CalcItem.MIN_VALUE, m_CalcItem.MAX_VALUE);
				}
			} else if (m_CalcItem.LimitMin) {
				if (nValue >= m_CalcItem.MIN_VALUE) {
					bSucceed = true;
				} else {
					String sFormat = m_AppLanguage.getMessageText( "ques_select_int_larger");
					sErrMsg = String.format( sFormat, m_CalcItem.Title, m_CalcItem.MIN_VALUE);
				}
			} else if (m_CalcItem.LimitMax) {
				if (nValue <= m_CalcItem.MAX_VALUE) {
					bSucceed = true;
				} else {
					String sFormat = m_AppLanguage.getMessageText( "ques_select_int_smaller");
					sErrMsg = String.format( sFormat, m_CalcItem.Title, m_CalcItem.MAX_VALUE);
				}
			} else {
				bSucceed = true;
			}
		} catch (Exception ex) {
		}
		// The toast is shown here, outside the try block, so that a failure while building the
		// message still reports the rejection.
		if (!bSucceed) {
			Toast.makeText( mContext, sErrMsg, Toast.LENGTH_SHORT).show();
		}
		return bSucceed;
	}

	/**
	 * Applies the same rules and message handling as verifyLimitInt, but to a double value and
	 * with the double-specific message keys.
	 */
	private Boolean verifyLimitDouble( double fValue) {
		Boolean bSucceed = false;
		String sErrMsg = "";
		try {
			if (m_CalcItem.LimitMin && m_CalcItem.LimitMax) {
				if (fValue >= m_CalcItem.MIN_VALUE && fValue <= m_CalcItem.MAX_VALUE) {
					bSucceed = true;
				} else {
					String sFormat = m_AppLanguage.getMessageText( "ques_select_double_between");
					sErrMsg = String.format( sFormat, m_CalcItem.Title, m_CalcItem.MIN_VALUE, m_CalcItem.MAX_VALUE);
				}
			} else if (m_CalcItem.LimitMin) {
				if (fValue >= m_CalcItem.MIN_VALUE) {
					bSucceed = true;
				} else {
					String sFormat = m_AppLanguage.getMessageText( "ques_select_double_larger");
					sErrMsg = String.format( sFormat, m_CalcItem.Title, m_CalcItem.MIN_VALUE);
				}
			} else if (m_CalcItem.LimitMax) {
				if (fValue <= m_CalcItem.MAX_VALUE) {
					bSucceed = true;
				} else {
					String sFormat = m_AppLanguage.getMessageText( "ques_select_double_smaller");
					sErrMsg = String.format( sFormat, m_CalcItem.Title, m_CalcItem.MAX_VALUE);
				}
			} else {
				bSucceed = true;
			}
		} catch (Exception ex) {
		}
		if (!bSucceed) {
			Toast.makeText( mContext, sErrMsg, Toast.LENGTH_SHORT).show();
		}
		return bSucceed;
	}

	/**
	 * Takes the tens digit from the button label. A label that does not parse is ignored and
	 * leaves the state unchanged.
	 */
	View.OnClickListener buttonClickListener_Digit_2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Button btn = (Button) v;
			String sValue = btn.getText().toString();
			try {
				int nValue = Integer.parseInt( sValue);
				m_nValueOfDigit2 = nValue;
				setSelectedValue();
				updateDisplay();
			} catch (Exception ex) {
			}
		}
	};

	/**
	 * Same as the tens handler, but for the units digit.
	 */
	View.OnClickListener buttonClickListener_Digit_1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Button btn = (Button) v;
			String sValue = btn.getText().toString();
			try {
				int nValue = Integer.parseInt( sValue);
				m_nValueOfDigit1 = nValue;
				setSelectedValue();
				updateDisplay();
			} catch (Exception ex) {
			}
		}
	};

	/**
	 * Same as the tens handler, but for the tenths digit.
	 */
	View.OnClickListener buttonClickListener_Under_1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Button btn = (Button) v;
			String sValue = btn.getText().toString();
			try {
				int nValue = Integer.parseInt( sValue);
				m_nValueOfUnder1 = nValue;
				setSelectedValue();
				updateDisplay();
			} catch (Exception ex) {
			}
		}
	};

	/**
	 * Finds the tapped option by its text. When several options share the same text, the first
	 * match wins; with no match, the previous index is kept.
	 */
	View.OnClickListener textviewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v;
			String sItemText = tv.getText().toString();
			m_sSelectedValue = sItemText;
			for (int ii=0; ii<m_CalcItem.m_arrValue.size(); ii++) {
				String sCalcText = m_CalcItem.m_arrValue.get( ii);

				if (m_sSelectedValue.equals( sCalcText)) {
					m_nSelectedIndex = ii;
					break;
				}
			}
			m_tbSelectedValue.setText( m_sSelectedValue);
			updateDisplay();
		}
	};

	/**
	 * Validates and commits the value. The screen stays open on an empty value, on a failed check,
	 * or on a parse error; a parse error shows no message.
	 */
	View.OnClickListener buttonClickListener_Choose = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (m_sSelectedValue.equals( "")) {
				String sMessage = m_AppLanguage.getMessageText( "ques_select_value");
				Toast.makeText( mContext, sMessage, Toast.LENGTH_SHORT).show();
			} else {
				Boolean bVerifyValue = false;
				switch( m_CalcItem.ValueType) {
				case CalcItem.VALUE_TYPE_INT:
					try {
						int nValue = Integer.parseInt( m_sSelectedValue);
						bVerifyValue = verifyLimitInt( nValue);
						if (bVerifyValue) {
							m_CalcItem.setValue( nValue);
						}
					} catch (Exception ex) {
					}
					break;
				case CalcItem.VALUE_TYPE_DOUBLE:
					try {
						double fValue = Double.parseDouble( m_sSelectedValue);
						bVerifyValue = verifyLimitDouble( fValue);
						if (bVerifyValue) {
							m_CalcItem.setValue( fValue);
						}
					} catch (Exception ex) {
					}
					break;
				case CalcItem.VALUE_TYPE_SELECT:
					// Select values come from the item's own list, so they are stored without any
					// check.
					m_CalcItem.setValue( m_sSelectedValue);
					bVerifyValue = true;
					break;
				}
				if (bVerifyValue) {
					// The intent is empty; the caller gets only RESULT_OK, and the value itself is
					// already stored in the shared item.
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					Form_Set_Value.this.finish();
				}
			}
		}
	};

	View.OnClickListener buttonClickListener_Cancel = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Finishes without calling setResult, so the caller receives Android's default
			// RESULT_CANCELED and this screen leaves the item unchanged.
			Form_Set_Value.this.finish();
		}
	};
}
