/*
 * Places a call by starting an ACTION_CALL activity for the number, then registers a new
 * ListenToPhoneState for call-state events, keeping only the latest listener registered.
 */
package com.taltalia.sdk.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneCall
{
	private ListenToPhoneState listener;  

	public void makeCall(Context context, String sPhoneNumber)
	{
		// Any exception, such as one from a missing call permission, is swallowed, so the caller
		// gets no signal that the call failed.
		try {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + sPhoneNumber ));
			context.startActivity(callIntent);

			TelephonyManager tManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// The listener of an earlier call is released before a new one takes its place.
			if (listener != null) tManager.listen(listener, PhoneStateListener.LISTEN_NONE);
			listener = new ListenToPhoneState();
			tManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);      
		}
		catch (Exception ex) {
		} 			
	}

}
