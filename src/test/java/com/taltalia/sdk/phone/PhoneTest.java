/*
 * Checks under Robolectric that PhoneCall.makeCall starts a call and registers a phone-state
 * listener, and that Sms.SendSMS passes the number and text to the default SmsManager.
 */
package com.taltalia.sdk.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
	@Test
	public void makeCallStartsTheCallAndListensToItsState() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// The call is checked through the next activity the shadow recorded: an ACTION_CALL intent
		// whose data is the number as a tel: URI.
		new PhoneCall().makeCall(activity, "0212345678");
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0212345678", call.getDataString());
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// After the call, the TelephonyManager's shadow holds a ListenToPhoneState as its
		// listener.
		assertTrue(shadowOf(telephony).getListener() instanceof ListenToPhoneState);
	}

	@Test
	public void sendSmsHandsNumberAndTextToSmsManager() {
		// The SmsManager shadow records the last text sent, so the destination and body are read
		// from it.
		new Sms().SendSMS("01012345678", "Result: 88.8 %");
		assertEquals("01012345678", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Result: 88.8 %", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}
}
