/*
 * Main menu activity. Each button handler starts another screen or an external intent, and most
 * then log a click through track_event. onResume runs on every return to this screen. It hides the
 * purchase button once the app is unlocked and may show the one-time rating prompt.
 */
package com.fenlanex.coldcall;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.fenlanex.coldcall.ListActivities.ColdCallListActivity;
import com.fenlanex.coldcall.ReportsActivities.ReportMenuActivity;
import com.fenlanex.coldcall.Settings.SettingsActivity;
import com.fenlanex.coldcall.UiObjects.ColdCallActivityObject;

public class ColdCallMenu extends ColdCallActivityObject {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Layout, title and back-button flag are assigned before super.onCreate.
		this.page_layout = R.layout.mainmenu;
		this.page_title = "Main Menu";
		this.show_back_button = false;
		
		super.onCreate(savedInstanceState);
    }

	@Override
    public void onResume() {
	    super.onResume();
	    
	    ImageButton purchase = (ImageButton)findViewById(R.id.purchase_full_version); 
	    // The null check covers a layout without this button. Because the check runs on every
	    // resume, the button hides as soon as the unlock is detected after returning from the
	    // store.
	    if(purchase != null && ThisIsABadPractice.is_app_unlocked(this))
	    	purchase.setVisibility(View.INVISIBLE);
	    
	    // The dialog appears only for an unlocked app that has not answered it yet and when no
	    // walkthrough can be shown.
	    ThisIsABadPractice.request_rating_if_applicable(this);
	}

	public void manage_contacts(View v) {
		Intent i = new Intent(this, ManageContactsMenu.class);
		startActivity(i);
		
		track_event("Clicks", "Button", "ManageContacts", 1);
    }
	
	//Sends Feedback
	public void send_feedback(View v) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        // EXTRA_EMAIL takes an array of recipient addresses.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"support@company.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sales Call Manager Feedback");
        // Without an email app the user sees the error toast.
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException anfe) {
            // Passing this activity as the context makes handle_exception show its toast as well,
            // unless debug is set.
            AnalyticsHelper.handle_exception(this, anfe);
        }
    }
	
	//Purchases the Full Version
	public void purchase_full_version(View v){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens the store page of the separate key package whose signature is_app_unlocked checks.
		intent.setData(Uri.parse("market://details?id=com.fenlanex.SalesCallManagerKey"));
		startActivity(intent);
		
		track_event("Clicks", "Button", "PurchaseFullVersion", 1);
	}
	
	public void view_call_queue(View v){
		Intent i = new Intent(this, ColdCallListActivity.class);
		// The value 1 asks the list screen for queued calls only; ManageContactsMenu starts the
		// same activity without this extra.
		i.putExtra("view_queue_only", 1);
		startActivity(i);
		
		track_event("Clicks", "Button", "ViewCallQueue", 1);
	}
	
	public void view_reports(View v){
		Intent i = new Intent(this, ReportMenuActivity.class);
		startActivity(i);
		
		track_event("Clicks", "Button", "ViewReports", 1);
	}
	
	public void view_settings(View v){
		Intent i = new Intent(this, SettingsActivity.class);
		startActivity(i);
		
		track_event("Clicks", "Button", "ViewSettings", 1);
	}
}
