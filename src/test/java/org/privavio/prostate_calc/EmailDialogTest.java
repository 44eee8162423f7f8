/*
 * Checks the email dialog that the application object shows over a Form_Menu. Sending hands the
 * entered receiver and title to a mail chooser, and cancelling closes the dialog and starts
 * nothing.
 */
package org.privavio.prostate_calc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EmailDialogTest {
	/**
	 * JUnit makes a new test instance for each test, so each test sets up its own Form_Menu.
	 */
	private final Form_Menu activity = Robolectric.setupActivity(Form_Menu.class);

	/**
	 * The dialog is opened through the application and fetched as the latest AlertDialog
	 * Robolectric recorded.
	 */
	private AlertDialog show() {
		((Privavio_ProstateCalc) activity.getApplication()).showDialogEmail(activity, activity.getLayoutInflater());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void sendHandsReceiverAndTitleToMailChooser() {
		AlertDialog dialog = show();
		((EditText) dialog.findViewById(R.id.dialog_email_tb_reciever)).setText("doctor@clinic.example");
		((EditText) dialog.findViewById(R.id.dialog_email_tb_title)).setText("Result");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the click posted, so the chooser has been started
		// before the test looks for it.
		shadowOf(Looper.getMainLooper()).idle();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Choose an Email client:", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps an ACTION_SEND intent of type message/rfc822. The receiver goes in as
		// a one-element EXTRA_EMAIL array and the title as EXTRA_SUBJECT.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertArrayEquals(new String[] { "doctor@clinic.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Result", email.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void cancelJustCloses() {
		AlertDialog dialog = show();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Cancel dismisses the dialog without starting any activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
