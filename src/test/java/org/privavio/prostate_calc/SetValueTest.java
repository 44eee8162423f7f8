/*
 * Tests of Form_Set_Value opened the way a calculator opens it. Touching a row makes its item the
 * application's m_CalcItem, then the calculator starts the picker for a result. open keeps the
 * calculator and the started intent, so choose can hand the picker's result back through
 * receiveResult, after which the row shows the value. Keys are found by building R.id field names
 * and reading them by reflection.
 */
package org.privavio.prostate_calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Form_Set_Value, started while a calculator row's item is the application's m_CalcItem. */
@RunWith(RobolectricTestRunner.class)
public class SetValueTest {
	private Activity calculator;
	private Intent started;

	/**
	 * The touch must come first: it sets the m_CalcItem the picker reads. The started intent is
	 * taken from the shadow so the later receiveResult matches this request.
	 */
	private Form_Set_Value open(Class<? extends Activity> form, int rowValueId) {
		calculator = Robolectric.setupActivity(form);
		Ui.touch(calculator.findViewById(rowValueId));
		calculator.startActivityForResult(new Intent(calculator, Form_Set_Value.class), Privavio_ProstateCalc.CONTEXT_IDX_SET_VALUE);
		started = shadowOf(calculator).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(Form_Set_Value.class, started).setup().get();
	}

	private static void press(Activity form, String... keys) throws Exception {
		// "digit_2_4" becomes the field setvalue_btn_digit_2_4; a name with no such id makes
		// getField throw and fails the test.
		for (String key : keys)
			form.findViewById(R.id.class.getField("setvalue_btn_" + key).getInt(null)).performClick();
	}

	private void choose(Form_Set_Value form) {
		form.findViewById(R.id.setvalue_bottom_btn_choose).performClick();
		ShadowActivity result = shadowOf(form);
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		// Hands the result to the calculator as the system would; Robolectric does not deliver it
		// by itself.
		shadowOf(calculator).receiveResult(started, result.getResultCode(), result.getResultIntent());
	}

	@Test
	public void digitsBuildTheValueWhichReachesTheRow() throws Exception {
		Form_Set_Value form = open(Form_Main_Risk.class, R.id.main_risk_psa_tb_item_value);
		assertEquals("( 0.1 ~ 100.0 )", Ui.text(form, R.id.setvalue_tv_item_range));
		// Tens 4, units 2 and first decimal 5 build 42.5.
		press(form, "digit_2_4", "digit_1_2", "under_1_5");
		assertEquals("42.5", Ui.text(form, R.id.setvalue_tb_item_value));
		Locale locale = Locale.getDefault();
		// German writes decimals with a comma, yet the row must still get "42.5"; the old default
		// is restored in finally so later tests keep it.
		Locale.setDefault(Locale.GERMANY);
		try {
			choose(form);
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals("42.5", Ui.text(calculator, R.id.main_risk_psa_tb_item_value));
	}

	@Test
	public void keysOutsideTheRangeAreDisabled() throws Exception {
		Form_Set_Value form = open(Form_Main_Risk.class, R.id.main_risk_age_tb_item_value);
		// Age must lie between 40 and 80, so only tens keys 4 to 8 are enabled, and age has no
		// decimals, so the decimal key row is gone.
		for (int i = 0; i <= 9; i++)
			assertEquals("tens " + i, i >= 4 && i <= 8, form.findViewById(R.id.class.getField("setvalue_btn_digit_2_" + i).getInt(null)).isEnabled());
		assertEquals(View.GONE, form.findViewById(R.id.setvalue_ly_digit_under_1).getVisibility());
		// With tens 8, units 0 gives 80, which is in range, while units 1 would give 81 and is
		// disabled.
		press(form, "digit_2_8");
		assertTrue(form.findViewById(R.id.setvalue_btn_digit_1_0).isEnabled());
		assertFalse(form.findViewById(R.id.setvalue_btn_digit_1_1).isEnabled());
	}

	@Test
	public void anOptionIsPickedByTouch() throws Exception {
		Form_Set_Value form = open(Form_Main_Stage.class, R.id.main_stage_clinicalstage_tb_item_value);
		// The options sit in the second child of the select layout. Option 2's text, nested two
		// layouts deep, is T2b, and a touch picks it without any digit.
		ViewGroup list = (ViewGroup) ((ViewGroup) form.findViewById(R.id.setvalue_ly_type_select)).getChildAt(1);
		assertEquals(5, list.getChildCount());
		TextView option = (TextView) ((ViewGroup) ((ViewGroup) list.getChildAt(2)).getChildAt(0)).getChildAt(0);
		assertEquals("T2b", option.getText().toString());
		option.performClick();
		choose(form);
		assertEquals("T2b", Ui.text(calculator, R.id.main_stage_clinicalstage_tb_item_value));
		// Choosing leaves m_CalcItem null, so no item stays selected after the picker closes.
		assertNull(((Privavio_ProstateCalc) form.getApplication()).m_CalcItem);
	}

	@Test
	public void chooseWithNothingPickedAsks() throws Exception {
		Form_Set_Value form = open(Form_Main_Stage.class, R.id.main_stage_clinicalstage_tb_item_value);
		// No option was touched, so choose only warns.
		form.findViewById(R.id.setvalue_bottom_btn_choose).performClick();
		assertEquals("Please select input value!", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void valueOutOfRangeStaysOpen() throws Exception {
		Form_Set_Value form = open(Form_Main_Risk.class, R.id.main_risk_age_tb_item_value);
		// A lone units key gives 5, below 40, so choose warns and the picker stays open.
		press(form, "digit_1_5");
		form.findViewById(R.id.setvalue_bottom_btn_choose).performClick();
		assertEquals("'Age' must be between 40 and 80!", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void cancelLeavesTheItemAsItWas() throws Exception {
		Form_Set_Value form = open(Form_Main_Risk.class, R.id.main_risk_age_tb_item_value);
		CalcItem item = ((Privavio_ProstateCalc) form.getApplication()).m_CalcItem;
		press(form, "digit_2_5", "digit_1_5");
		form.findViewById(R.id.setvalue_bottom_btn_cancel).performClick();
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
		// Cancel keeps the same item object at 0, although 55 had been keyed in.
		assertSame(item, ((Privavio_ProstateCalc) form.getApplication()).m_CalcItem);
		assertEquals(0, item.getValueInt());
	}
}
