/*
 * Tests of Form_Main_Stage. PSA and core counts are typed through inline keys. Clinical stage and
 * the two Gleason rows are only touched, which gives them a value without any key. Calc then fills
 * four probabilities and a toast. The mail carries rows and results, and clear empties everything.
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
public class StageCalculatorTest {
	private final Form_Main_Stage stage = Robolectric.setupActivity(Form_Main_Stage.class);

	@Test
	public void calculatesMailsAndClears() throws Exception {
		Ui.enter(stage, R.id.main_stage_psa_tb_item_value, R.id.main_stage_psa_inputs, "10");
		// A touch with no further key gives these rows a value: T1c and 3, as checked below.
		Ui.touch(stage.findViewById(R.id.main_stage_clinicalstage_tb_item_value));
		Ui.touch(stage.findViewById(R.id.main_stage_gleason_pri_tb_item_value));
		Ui.touch(stage.findViewById(R.id.main_stage_gleason_sec_tb_item_value));
		Ui.enter(stage, R.id.main_stage_core_total_tb_item_value, R.id.main_stage_core_total_inputs, "6");
		Ui.enter(stage, R.id.main_stage_core_positive_tb_item_value, R.id.main_stage_core_positive_inputs, "3");
		stage.findViewById(R.id.main_stage_bottom_btn_calc).performClick();

		assertEquals("T1c", Ui.text(stage, R.id.main_stage_clinicalstage_tb_item_value));
		assertEquals("3", Ui.text(stage, R.id.main_stage_gleason_pri_tb_item_value));
		// With these inputs, the four results come out as 67.0, 31.1, 5.0 and 1.5 percent, each
		// with one decimal.
		assertEquals("67.0 %", Ui.text(stage, R.id.main_stage_result_value_01));
		assertEquals("31.1 %", Ui.text(stage, R.id.main_stage_result_value_02));
		assertEquals("5.0 %", Ui.text(stage, R.id.main_stage_result_value_03));
		assertEquals("1.5 %", Ui.text(stage, R.id.main_stage_result_value_04));
		assertEquals("Calculation completed.", ShadowToast.getTextOfLatestToast());

		stage.findViewById(R.id.main_stage_navi_btn_options).performClick();
		// The chooser carries the mail intent as EXTRA_INTENT; its subject names the calculator.
		Intent email = shadowOf(stage).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String body = email.getStringExtra(Intent.EXTRA_TEXT);
		assertEquals("Prostate cancer stage calculator", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(body, body.contains("Clinical stage (2009 AJCC stage): T1c\r\n"));
		assertTrue(body, body.contains("Probability of lymph node metastasis: 1.5 %\r\n"));

		// Clear empties values and results, unchecks rows and disables mailing.
		stage.findViewById(R.id.main_stage_bottom_btn_clear).performClick();
		assertEquals("", Ui.text(stage, R.id.main_stage_psa_tb_item_value));
		assertFalse(((CheckBox) stage.findViewById(R.id.main_stage_core_total_ch_item_name)).isChecked());
		assertEquals("", Ui.text(stage, R.id.main_stage_result_value_04));
		assertFalse(stage.findViewById(R.id.main_stage_navi_btn_options).isEnabled());
	}

	@Test
	public void missingInputGivesNoResult() throws Exception {
		Ui.enter(stage, R.id.main_stage_psa_tb_item_value, R.id.main_stage_psa_inputs, "10");
		stage.findViewById(R.id.main_stage_bottom_btn_calc).performClick();
		// With only PSA given, calc warns and shows no result.
		assertEquals("Please input all items!", ShadowToast.getTextOfLatestToast());
		assertEquals("", Ui.text(stage, R.id.main_stage_result_value_01));
	}
}
