/*
 * Tests of the settings dialog, opened from the disclaimer's header and from the menu's bottom
 * bar. Choosing Korean and applying writes the language to a config file on external storage and
 * switches the open activity's texts and images. A newly built Privavio_ProstateCalc reads the
 * language back. Cancel leaves the file, the application's language and the images as they were.
 */
package org.privavio.prostate_calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private static File config() {
		// cancelChangesNothing relies on this file not existing when a test starts.
		return new File(Environment.getExternalStorageDirectory(), "AcmeApps/ProstateCalc/ProstateCalc.cfg");
	}

	/**
	 * Picks a language, then presses apply or cancel, and checks that the dialog closed either
	 * way.
	 */
	private static void choose(int languageButton, int closeButton) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(languageButton).performClick();
		dialog.findViewById(closeButton).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void koreanFromDisclaimerIsSavedShownAndReadBack() throws Exception {
		Form_Disclaimer activity = Robolectric.setupActivity(Form_Disclaimer.class);
		// The header button is driven by a touch down and then up rather than by performClick.
		Ui.touch(activity.findViewById(R.id.discl_header_btn_setting));
		Ui.touch(activity.findViewById(R.id.discl_header_btn_setting), MotionEvent.ACTION_UP);
		choose(R.id.dialog_settings_btn_korean, R.id.dialog_settings_apply);

		// Korean is stored as LANGUAGE=1, and the file holds nothing else.
		assertEquals("LANGUAGE=1", new String(Files.readAllBytes(config().toPath()), "UTF-8"));
		assertEquals("동의합니다.", Ui.text(activity, R.id.discl_tv_btn_agree));
		assertEquals("동의하지 않습니다.", Ui.text(activity, R.id.discl_tv_btn_disagree));
		assertEquals(R.drawable.disclaimer_title_ko,
				shadowOf(((ImageView) activity.findViewById(R.id.discl_header_title)).getDrawable()).getCreatedFromResId());
		// A freshly constructed application object already reports Korean, so the saved file is
		// read back.
		assertEquals(AppLanguage.LANGUAGE_KOREAN, new Privavio_ProstateCalc().m_AppLanguage.getLanguage());
		// Another key on an earlier line still leaves Korean, so the reader finds the LANGUAGE
		// line among others.
		Files.write(config().toPath(), "NAME=홍길동\nLANGUAGE=1".getBytes("UTF-8"));
		assertEquals(AppLanguage.LANGUAGE_KOREAN, new Privavio_ProstateCalc().m_AppLanguage.getLanguage());
	}

	@Test
	public void koreanFromMenuRedrawsMenuImages() {
		Form_Menu activity = Robolectric.setupActivity(Form_Menu.class);
		activity.findViewById(R.id.menu_bottom_bar_btn_setting).performClick();
		choose(R.id.dialog_settings_btn_korean, R.id.dialog_settings_apply);

		assertEquals(R.drawable.button_menu_calc_risk_ko,
				shadowOf(((ImageView) activity.findViewById(R.id.menu_body_tv_menu_1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.button_menu_calc_stage_ko,
				shadowOf(((ImageView) activity.findViewById(R.id.menu_body_tv_menu_2)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void cancelChangesNothing() throws Exception {
		Form_Menu activity = Robolectric.setupActivity(Form_Menu.class);
		activity.findViewById(R.id.menu_bottom_bar_btn_setting).performClick();
		choose(R.id.dialog_settings_btn_korean, R.id.dialog_settings_cancel);

		// Cancel writes no file, keeps English and leaves the English menu image.
		assertFalse(config().exists());
		assertEquals(AppLanguage.LANGUAGE_ENGLISH, ((Privavio_ProstateCalc) activity.getApplication()).m_AppLanguage.getLanguage());
		assertEquals(R.drawable.button_menu_calc_risk_en,
				shadowOf(((ImageView) activity.findViewById(R.id.menu_body_tv_menu_1)).getDrawable()).getCreatedFromResId());

		// reopened, English is shown as chosen: Apply alone keeps English
		activity.findViewById(R.id.menu_bottom_bar_btn_setting).performClick();
		// Apply alone saves LANGUAGE=0, since the dialog reopens with the current language
		// selected.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_settings_apply).performClick();
		assertEquals(AppLanguage.LANGUAGE_ENGLISH, ((Privavio_ProstateCalc) activity.getApplication()).m_AppLanguage.getLanguage());
		assertEquals("LANGUAGE=0", new String(Files.readAllBytes(config().toPath()), "UTF-8"));
	}
}
