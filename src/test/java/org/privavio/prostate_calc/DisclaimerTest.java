/*
 * Checks the buttons of Form_Disclaimer under Robolectric: agreeing starts Form_Menu, disagreeing
 * finishes the activity, and the settings button opens the settings dialog.
 */
package org.privavio.prostate_calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DisclaimerTest {
	@Test
	public void agreeOpensMenu() {
		Form_Disclaimer activity = Robolectric.setupActivity(Form_Disclaimer.class);
		// The started activity is read from the shadow's record of the next intent, and only its
		// component class is compared.
		activity.findViewById(R.id.discl_tv_btn_agree).performClick();
		assertEquals(Form_Menu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void disagreeFinishes() {
		Form_Disclaimer activity = Robolectric.setupActivity(Form_Disclaimer.class);
		activity.findViewById(R.id.discl_tv_btn_disagree).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsButtonOpensSettingsDialog() {
		Form_Disclaimer activity = Robolectric.setupActivity(Form_Disclaimer.class);
		Ui.touch(activity.findViewById(R.id.discl_header_btn_setting));
		// The latest dialog must be showing and must carry the language label, looked up from its
		// content view.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Language:", Ui.text(dialog.findViewById(android.R.id.content), R.id.dialog_settings_tv_language));
	}
}
