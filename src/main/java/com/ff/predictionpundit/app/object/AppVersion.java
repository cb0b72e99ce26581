/*
 * Holds version details for an app as plain strings whose field names match the keys they are read
 * from. Nothing in the class sets them, and only the force-update flag is turned into a boolean.
 */
package com.ff.predictionpundit.app.object;

import com.ff.predictionpundit.app.commons.Utility;

public class AppVersion {
	
	private String app_application_name;
	private String app_version_code;
	private String app_version_name;
	
	private String createddate;
	private String device_type;
	private String message;
	private String forcefully;
	private String updateddate;
	
	public String getAppApplicationName() {
		return app_application_name;
	}
	
	public String getAppVersionCode() {
		return app_version_code;
	}
	
	public String getAppVersionName() {
		return app_version_name;
	}
	
	public String getCreateddate() {
		return createddate;
	}
	
	public String getDeviceType() {
		return device_type;
	}
	
	/**
	 * True only for "yes" in any letter case; "no", null or any other text all give false, so the
	 * second branch leaves the result unchanged.
	 */
	public boolean getIsForcefully() {
		boolean isForceFully = false;
		if (Utility.isNotNull(forcefully) && forcefully.equalsIgnoreCase("yes")) {
			isForceFully = true;
		}
		else if (Utility.isNotNull(forcefully) && forcefully.equalsIgnoreCase("no")) {
			isForceFully = false;
		}
		return isForceFully;
	}
	
	public String getMessage() {
		return message;
	}
	
	public String getUpdateddate() {
		return updateddate;
	}
}
