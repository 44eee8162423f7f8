/*
 * Captures the manufacturer, model, display and host strings from android.os.Build when
 * constructed. Its checks compare the captured model against fixed model strings, and the device
 * ID holds only what a caller sets.
 */
package com.taltalia.sdk.device;

import android.os.Build;

public class DevInfo {
	public String	MANUFACTURER = null;
	public String	MODEL = null;
	public String	DISPLAY = null;
	public String	HOST = null;
	public String   DeviceID = null;

	public DevInfo(){
		MANUFACTURER = Build.MANUFACTURER;
		MODEL = Build.MODEL;
		DISPLAY = Build.DISPLAY;
		HOST = Build.HOST;
	}
	
	public Boolean isGalaxyTab(){
		// Known Galaxy Tab model names
		if( MODEL.equals("SHW-M180S") ||
			MODEL.equals("SHW-M180W") ||
			MODEL.equals("GT-P1000L") ||
			MODEL.equals("GALAXY_Tab")){
			
			return true;
		}
		return false;
	}
	
	public Boolean isGalaxyTab2(){
		if( MODEL.equals("SHW-M380W") ){
			return true;
		}
		
		return false;
	}
	
	public void  SetDeviceID(String sDeviceID){
		DeviceID = sDeviceID;
	}
}
