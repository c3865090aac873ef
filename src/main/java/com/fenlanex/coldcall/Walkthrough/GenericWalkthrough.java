/*
 * Base for the per-screen tips: a subclass constructor fills the title, message and id, then the
 * caller gets a dialog from get_walkthrough_dialog and shows it itself. Whether a tip was already
 * seen is kept per id in its own SharedPreferences file. A separate global switch in
 * WalkthroughFactory turns all tips off at once.
 */
package com.fenlanex.coldcall.Walkthrough;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.fenlanex.coldcall.DBAdapter;

public class GenericWalkthrough {
	public String _message;
	public String _title;
	/**
	 * Also serves as the name of both the preferences file and the key that record this tip as
	 * shown; when null, no dialog is built.
	 */
	public String _walkthrough_id;
	/**
	 * When true, pressing OK on this tip opens the Wrapping Up dialog, whose own OK switches off
	 * all tips.
	 */
	public boolean _show_final_message = false;
	
	/**
	 * Returns null when the tip was already shown or has no id, so callers must check for null
	 * before calling show.
	 */
	public AlertDialog get_walkthrough_dialog(final Activity activity) {
		// See if this walkthrough can be shown.
		boolean show_walkthrough = show_this_walkthrough(activity);
		
		// Build the AlertDialog.
		AlertDialog alert = null;
		
		if (show_walkthrough) {
			// Build the normal alert.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(this._title);
			
			// Cancelling with back or an outside touch runs neither button listener, so the tip is
			// not logged and can appear again on the next visit.
			builder.setMessage(this._message)
			       .setCancelable(true)
			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   log_walkthrough_as_shown(activity);
			        	   
			        	   if (_show_final_message) {
			        		   show_final_alert_screen(activity);
			        	   }
			           }
			       })
			       .setNegativeButton("Don't Show Tips", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   // Clearing the global switch stops WalkthroughFactory from building any
			        	   // further tip; this id is also logged.
			        	   hide_remaining_tips(activity);
			        	   log_walkthrough_as_shown(activity);
			           }
			       });
			
			alert = builder.create();
		}
		
		// Return the alert.
		return alert;
	}
	
	protected void show_final_alert_screen(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Wrapping Up");
		
		builder.setMessage("This completes the \"Getting Started\" tips for Sales Call Manager.  If you have any further questions or feedback, please contact us with the \"Send Feedback\" button on the main page.\n\nThank you again for trying Sales Call Manager!")
		       .setCancelable(true)
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   hide_remaining_tips(activity);
		           }
		       });
		
		AlertDialog alert = builder.create();
			
		// Display the alert.
		alert.show();
	}
	
	protected void hide_remaining_tips(Activity activity) {
		// Call the WalkthroughFactory method to hide all remaining tips/walkthroughs on all screens.
		WalkthroughFactory factory = new WalkthroughFactory();
		factory.set_walkthrough_can_be_shown(activity, false);
	}
	
	protected boolean show_this_walkthrough(Activity activity) {
		// Check to see if this message can be displayed. A walkthrough with no id has nothing to show.
		return this._walkthrough_id != null && can_walkthrough_id_be_shown(activity, this._walkthrough_id);
	}
	
	public boolean can_walkthrough_id_be_shown(Activity activity, String p_walkthrough_id) {
		// Each id has its own preferences file holding one boolean under the same name. True means
		// already shown; a missing key means the tip may still appear.
		SharedPreferences settings = activity.getSharedPreferences(p_walkthrough_id, Context.MODE_PRIVATE);
		if (settings.contains(p_walkthrough_id)) {
			boolean walkthrough_hidden = settings.getBoolean(p_walkthrough_id, false);
			if (walkthrough_hidden) {
				return false;
			}
		}
		return true;
	}
	
	protected void log_walkthrough_as_shown(Activity activity) {
		log_walkthrough_id_as_shown(activity, this._walkthrough_id);
	}
	
	public void log_walkthrough_id_as_shown(Activity activity, String p_walkthrough_id) {
		SharedPreferences settings = activity.getSharedPreferences(p_walkthrough_id, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(p_walkthrough_id, true);
		// commit writes synchronously, so a later can_walkthrough_id_be_shown call sees the change
		// at once.
		editor.commit();
	}
	
	public boolean do_any_contacts_exist(Activity activity) {
		// Opens and closes its own database connection on each call, and subclass constructors
		// call it, so building a tip costs one count query.
		DBAdapter db = new DBAdapter(activity);
		db.open();
		int contact_count = db.get_contact_count();
		db.close();
		
		return (contact_count > 0);
	}
}
