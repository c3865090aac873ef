/*
 * Sends error reports, page starts and stops, click events and a user-type custom dimension to the
 * EasyTracker analytics tracker. All of this is skipped while the static debug flag is set. Page
 * start also reports whether the app is unlocked, through set_custom_dimention_if_value_changed,
 * which keeps the last sent value in SharedPreferences so a dimension is only sent again when it
 * differs.
 */
package com.fenlanex.coldcall;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

public class AnalyticsHelper {
	
	/**
	 * While true, every method here except set_custom_dimention_if_value_changed returns without
	 * touching the tracker or showing a toast.
	 */
	public static boolean debug = false;
	
	public static void handle_exception(Context p_context, Exception ex){
		
		if(!debug){
			Tracker myTracker = EasyTracker.getTracker();
			// The exception message is the description, and true marks the exception as fatal.
			myTracker.trackException(ex.getMessage(), true);
			
			// A null context, as ImportExportSqlite passes, reports the error with no toast.
			if(p_context != null){
				Toast toast = Toast.makeText(p_context, "There was an error saving with the application.  Please quit and try again, or contact support@company.example", Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}
	
	//logs a page entry
	public static void log_page_start(Activity a){
		if(!debug){
			EasyTracker.getInstance().activityStart(a);
			
			{   //sets user as a FreeUserType or ProUserType
				String user_type = "FreeUserType";
				// Dimension 1 carries the user type, and an unlocked app reports ProUserType.
				if(ThisIsABadPractice.is_app_unlocked(a))
					user_type = "ProUserType";
				
				set_custom_dimention_if_value_changed(a, "USER_TYPE_VALUE", user_type, 1);
			}
		}
	}
	
	//logs a page stop
	public static void log_page_stop(Activity a){
		if(!debug)
			EasyTracker.getInstance().activityStop(a);
	}
	
	//logs a generic event
	public static void log_event(String p_category, String p_action, String p_label, long p_value){
		if(!debug)
			EasyTracker.getTracker().trackEvent(p_category, p_action, p_label, p_value);
	}
	
	//logs a setting value.  Only logs if the setting has changed
	public static void set_custom_dimention_if_value_changed(Activity a, String setting_holder, String current_value, int dimension_id){
		// The same string names both the preferences file and the key inside it.
		SharedPreferences settings = a.getSharedPreferences(setting_holder, Context.MODE_PRIVATE);
		// A missing key counts as a change, so the first call always sends. For example, stored
		// FreeUserType against current ProUserType sends the new value and then stores
		// ProUserType.
		if (!settings.contains(setting_holder) || !settings.getString(setting_holder, "").equals(current_value)){
			//new settings to log
			Tracker tracker = EasyTracker.getTracker();
			tracker.setCustomDimension(dimension_id, current_value);
			// Sends a view hit so the new dimension value goes out with it.
			tracker.trackView();
			
			//save setting (it has been logged)
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(setting_holder, current_value);
			// The value is stored only after it has been tracked, so a later call with the same
			// value does nothing.
			editor.commit();
		}
	}
}
