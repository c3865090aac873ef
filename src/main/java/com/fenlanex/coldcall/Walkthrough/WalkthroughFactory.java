/*
 * Maps the current activity to its tip and stores the global on/off switch for every tip.
 * get_walkthrough_screen builds nothing unless that switch holds true. Tips therefore stay off
 * until set_walkthrough_can_be_shown(activity, true) has been called. walkthrough_property_exists
 * lets a caller see whether the switch was ever written.
 */
package com.fenlanex.coldcall.Walkthrough;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class WalkthroughFactory {

	public GenericWalkthrough get_walkthrough_screen(Activity activity) {
		
		GenericWalkthrough walkthrough = null;
		
		if (walkthrough_can_be_shown(activity)) {
			// getLocalClassName gives the class name relative to the app package, so activities in
			// subpackages match strings such as "ListActivities.ColdCallListActivity". A screen
			// not listed here yields null.
			String class_name = activity.getLocalClassName();
			
			if (class_name.equals("ColdCallMenu"))
				walkthrough = new MenuWalkthrough(activity);
			
			else if (class_name.equals("ManageContactsMenu"))
				walkthrough = new ManageContactsMenuWalkthrough(activity);
			
			else if (class_name.equals("ContactActivities.AddContactFromAddressBook"))
				walkthrough = new AddContactFromAddressBookWalkthrough(activity);
			
			else if (class_name.equals("ListActivities.ColdCallListActivity"))
    			walkthrough = new CallQueueWalkthrough(activity);
			
			else if (class_name.equals("ContactActivities.ColdCallViewContact"))
    			walkthrough = new ViewContactWalkthrough(activity);
			
			else if (class_name.equals("CallActivities.ColdCallEditCall"))
    			walkthrough = new ViewCallWalkthrough(activity);
		}
		
		return walkthrough;
		
	}
	
	public boolean walkthrough_property_exists(Activity activity) {
		String preference_name = "SHOW_TIPS_FOR_NEW_SCREENS";
		SharedPreferences settings = activity.getSharedPreferences(preference_name, Context.MODE_PRIVATE);
		
		return settings.contains(preference_name);
	}
	
	public boolean walkthrough_can_be_shown(Activity activity) {
		String preference_name = "SHOW_TIPS_FOR_NEW_SCREENS";
		SharedPreferences settings = activity.getSharedPreferences(preference_name, Context.MODE_PRIVATE);
		
		// An unset switch counts as off, the same as false.
		if (settings.contains(preference_name)) {
			return settings.getBoolean(preference_name, false);
		}
		return false;
	}
	
	public void set_walkthrough_can_be_shown(Activity activity, boolean value) {
		String preference_name = "SHOW_TIPS_FOR_NEW_SCREENS";
		SharedPreferences settings = activity.getSharedPreferences(preference_name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(preference_name, value);
		editor.commit();
	}
	
	protected String get_preference_name(Activity activity) {
		// For example, an activity named ColdCallMenu gives "WALKTHROUGH_ACTIVITY_COLDCALLMENU".
		String preference_name = "walkthrough_activity_" + activity.getLocalClassName();
		
		return preference_name.toUpperCase();
	}
	
}
