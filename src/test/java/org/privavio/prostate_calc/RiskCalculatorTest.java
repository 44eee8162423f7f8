/*
 * Robolectric tests of Form_Main_Risk that fill its rows as a user would. Touching a row's value
 * opens its inline panel, and that panel's keys or toggle sides set the value. The calc button
 * then computes the result, shows a toast and enables the mail option. The tests also cover
 * clearing, the guard against missing rows and the age range check.
 */
package org.privavio.prostate_calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RiskCalculatorTest {
	private final Form_Main_Risk risk = Robolectric.setupActivity(Form_Main_Risk.class);

	/**
	 * Sets age from the argument and fixes the other rows at PSA 10, size 10, TRUS and DRE on
	 * their left side, then presses calc. This lets each test vary age alone.
	 */
	private void enterAll(String age) throws Exception {
		Ui.enter(risk, R.id.main_risk_age_tb_item_value, R.id.main_risk_age_inputs, age);
		Ui.enter(risk, R.id.main_risk_psa_tb_item_value, R.id.main_risk_psa_inputs, "10");
		Ui.enter(risk, R.id.main_risk_psize_tb_item_value, R.id.main_risk_psize_inputs, "10");
		// Switch rows have no keys: touching opens a toggle, and its left side picks Normal, as
		// the mail body below shows.
		Ui.touch(risk.findViewById(R.id.main_risk_trus_tb_item_value));
		risk.findViewById(R.id.main_risk_trus_inputs).findViewById(R.id.sly_togg_left).performClick();
		Ui.touch(risk.findViewById(R.id.main_risk_dre_tb_item_value));
		risk.findViewById(R.id.main_risk_dre_inputs).findViewById(R.id.sly_togg_left).performClick();
		risk.findViewById(R.id.main_risk_bottom_btn_calc).performClick();
	}

	@Test
	public void calculatesMailsAndClears() throws Exception {
		enterAll("60");
		// With age 60 and the fixed inputs the result is 88.8, shown with one decimal and a space
		// before the percent sign.
		assertEquals("88.8 %", Ui.text(risk, R.id.main_risk_result_value_01));
		assertEquals("Probability of having a prostate cancer:", Ui.text(risk, R.id.main_risk_result_title_01));
		assertEquals("Calculation completed.", ShadowToast.getTextOfLatestToast());
		assertTrue(risk.findViewById(R.id.main_risk_navi_btn_options).isEnabled());

		risk.findViewById(R.id.main_risk_navi_btn_options).performClick();
		// The option button starts a chooser; the send intent itself travels inside it as
		// EXTRA_INTENT.
		Intent chooser = shadowOf(risk).getNextStartedActivity();
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		String body = email.getStringExtra(Intent.EXTRA_TEXT);
		// Rows appear one per line, CRLF-separated, in row order; body is passed as the message so
		// a failure prints it.
		assertTrue(body, body.contains("Age: 60\r\nPSA (ng/ml): 10\r\nProstate size (ml): 10\r\n"
				+ "Transrectal ultrasonography (TRUS): Normal\r\nDigital rectal exam (DRE): Normal\r\n"));
		assertTrue(body, body.contains("Probability of having a prostate cancer: 88.8 %"));

		// Clear must empty values and results, uncheck the rows' check boxes and disable mailing
		// again.
		risk.findViewById(R.id.main_risk_bottom_btn_clear).performClick();
		assertEquals("", Ui.text(risk, R.id.main_risk_age_tb_item_value));
		assertEquals("", Ui.text(risk, R.id.main_risk_dre_tb_item_value));
		assertFalse(((CheckBox) risk.findViewById(R.id.main_risk_age_ch_item_name)).isChecked());
		assertEquals("", Ui.text(risk, R.id.main_risk_result_value_01));
		assertFalse(risk.findViewById(R.id.main_risk_navi_btn_options).isEnabled());
	}

	@Test
	public void aSwitchRowOpensOnItsItemsSide() {
		Ui.touch(risk.findViewById(R.id.main_risk_trus_tb_item_value));
		risk.findViewById(R.id.main_risk_trus_inputs).findViewById(R.id.sly_togg_right).performClick();
		// The right side of the toggle gives Abnormal.
		assertEquals("Abnormal", Ui.text(risk, R.id.main_risk_trus_tb_item_value));
		risk.findViewById(R.id.main_risk_bottom_btn_clear).performClick();
		Ui.touch(risk.findViewById(R.id.main_risk_trus_tb_item_value));
		// After clear, touching the row alone shows Normal, so clear does not keep the earlier
		// Abnormal pick.
		assertEquals("Normal", Ui.text(risk, R.id.main_risk_trus_tb_item_value));
	}

	@Test
	public void missingInputGivesNoResult() throws Exception {
		Ui.enter(risk, R.id.main_risk_age_tb_item_value, R.id.main_risk_age_inputs, "60");
		risk.findViewById(R.id.main_risk_bottom_btn_calc).performClick();
		// Only age was given, so calc warns and leaves no result and no mail option.
		assertEquals("Please input all items!", ShadowToast.getTextOfLatestToast());
		assertEquals("", Ui.text(risk, R.id.main_risk_result_value_01));
		assertFalse(risk.findViewById(R.id.main_risk_navi_btn_options).isEnabled());
	}

	@Test
	public void ageOutOfRangeIsRejectedAndEmptied() throws Exception {
		enterAll("30");
		// showedToast searches every toast shown, not only the latest; 30 is below the lower bound
		// of 40, so the age is emptied and nothing is computed.
		assertTrue(ShadowToast.showedToast("'Age' must be between 40 and 80!"));
		assertEquals("", Ui.text(risk, R.id.main_risk_age_tb_item_value));
		assertEquals("", Ui.text(risk, R.id.main_risk_result_value_01));
	}
}
