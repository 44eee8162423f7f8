/*
 * Sends one text message through the platform's default SmsManager.
 */
package com.taltalia.sdk.phone;

import android.telephony.SmsManager;

//----------------------------------------------------------------------------------------------------------------------
//----------------------------------------------------- S M S   C L A S S --------------------------------------------
//----------------------------------------------------------------------------------------------------------------------
public class Sms
{
	public Sms ()
	{
	}

	public void SendSMS (String sPhoneNumber, String sMessage)
	{
		SmsManager sms = SmsManager.getDefault();
		// The null service-center address uses the default center, and the two null intents ask
		// for no sent or delivery callbacks.
		sms.sendTextMessage(sPhoneNumber, null, sMessage, null, null);
	}

}
