/*
 * Call-state listener that PhoneCall registers, plus a helper giving readable names for call-state
 * codes.
 */
package com.taltalia.sdk.phone;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class ListenToPhoneState extends PhoneStateListener {
	@Override 
	public void onCallStateChanged(int state, String incomingNumber) { 
     } 

     /**
      * The three known codes map to labels; any other value comes back as its decimal text, e.g. 5
      * gives "5".
      */
     String stateName(int state) { 
         switch ( state ) {
         	case TelephonyManager.CALL_STATE_IDLE:
         		return "Idle";
         	case TelephonyManager.CALL_STATE_RINGING:
         		return "Ringing";
         	case TelephonyManager.CALL_STATE_OFFHOOK:
         		return "Off hook";
         	}
         return Integer.toString( state );
     } 
}
