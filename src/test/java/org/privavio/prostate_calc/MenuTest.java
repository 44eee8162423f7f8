/*
 * Robolectric tests that drive Form_Menu by clicking its views and checking what follows. The two
 * calculator entries should start an activity, which the shadow records. Each bottom-bar button
 * should show a dialog. The helpers read the latest started intent or the latest dialog, so each
 * check has to follow right after the click that produced it.
 */
package org.privavio.prostate_calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * JUnit builds a new MenuTest for each test method, so each test gets its own freshly created,
	 * started and resumed menu.
	 */
	private final Form_Menu menu = Robolectric.setupActivity(Form_Menu.class);

	private String started() {
		// getNextStartedActivity takes the intent off the shadow's queue, so a second call after
		// one click gives null and getComponent then throws.
		return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
	}

	private View open(int button) {
		menu.findViewById(button).performClick();
		// Relies on the click having shown a dialog; otherwise getLatestDialog gives an earlier
		// dialog or null.
		return ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
	}

	private static void close(int closeButton) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(closeButton).performClick();
		// Checks that the close button really dismissed the dialog, not only that its click ran.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void entriesOpenTheCalculators() {
		menu.findViewById(R.id.menu_body_tv_menu_1).performClick();
		assertEquals(Form_Main_Risk.class.getName(), started());
		menu.findViewById(R.id.menu_body_tv_menu_2).performClick();
		assertEquals(Form_Main_Stage.class.getName(), started());
	}

	@Test
	public void aboutAndReferenceShowTheirTextsAndClose() {
		View about = open(R.id.menu_bottom_bar_btn_about);
		assertEquals("Seoul National University Prostate Cancer Calculator", Ui.text(about, R.id.dialog_about_title));
		assertEquals("Version 1.0 for Android", Ui.text(about, R.id.dialog_about_version));
		assertTrue(Ui.text(about, R.id.dialog_about_detail).startsWith("Creator:"));
		close(R.id.dialog_about_close);

		View reference = open(R.id.menu_bottom_bar_btn_reference);
		assertTrue(Ui.text(reference, R.id.dialog_reference_detail).startsWith("Nomograms to predict"));
		close(R.id.dialog_reference_close);
	}

	@Test
	public void contactEntriesOpenTheirAddresses() {
		View contact = open(R.id.menu_bottom_bar_btn_contactus);
		int[] ids = { R.id.dialog_contactus_1, R.id.dialog_contactus_2, R.id.dialog_contactus_3 };
		String[] urls = { "http://m.clinic-one.example/", "http://m.clinic-two.example/", "http://www.partner-site.example/" };
		assertEquals("Department of Urology, Seoul National University Hospital", Ui.text(contact, ids[0]));
		// Each entry's intent is read before the next click, so ids[i] stays paired with urls[i].
		for (int i = 0; i < ids.length; i++) {
			contact.findViewById(ids[i]).performClick();
			Intent browse = shadowOf(menu).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browse.getAction());
			assertEquals(urls[i], browse.getDataString());
		}
		close(R.id.dialog_contactus_close);
	}
}
