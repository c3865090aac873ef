/*
 * Serves as the shared base for the app's screens: subclasses set the protected fields before
 * calling super.onCreate. onCreate then runs pending updates, picks a scrolling or fixed frame,
 * and fills its body container with an optional title, a rule and the subclass layout. Until
 * acceptance is stored, it shows a non-cancelable license dialog; its Agree button records
 * acceptance in shared preferences and enables the walkthrough. The walkthrough dialog is rebuilt
 * and shown on every resume and dismissed on pause, and start and stop are logged as page events
 * through AnalyticsHelper.
 */
package com.fenlanex.coldcall.UiObjects;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.fenlanex.coldcall.AnalyticsHelper;
import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.ThisIsABadPractice;
import com.fenlanex.coldcall.UpdateManager;
import com.fenlanex.coldcall.Walkthrough.GenericWalkthrough;
import com.fenlanex.coldcall.Walkthrough.WalkthroughFactory;

public class ColdCallActivityObject extends ActionBarActivity {
	/**
	 * Bottom margin, in raw pixels, under the title rule drawn by fill_body_with_proper_layout; it
	 * is read during onCreate, so a change only counts if made before that.
	 */
	public int title_bar_bottom_padding = 7;
	
	// these are properties that child views can override in order to change their
	//   behavior for the Cold Call Base Activity Object
	protected String _empty_text_message;
	/**
	 * When null, no title or rule is drawn above the body.
	 */
	protected String page_title;
	/**
	 * Layout resource inflated into the body; the default -1 fails the greater-than-zero check, so
	 * nothing is cleared or inflated.
	 */
	protected int page_layout = -1;
	/**
	 * Chooses the frame layout in onCreate; like the other fields here it must be set before
	 * super.onCreate to have any effect.
	 */
	protected boolean no_scroll = false;
	/**
	 * Only true turns on the action bar up arrow, and pressing it ends the activity through
	 * getSupportParentActivityIntent.
	 */
	protected boolean show_back_button = true;
	protected String _my_filter = null;
	
	/**
	 * Holds the last dialog built by show_walkthrough_if_needed so onPause can dismiss it; null
	 * until a walkthrough dialog has been built.
	 */
	protected AlertDialog _walkthrough_dialog;
	
	/**
	 * Platform line separator, used to break the license text into paragraphs.
	 */
	private String eol = System.getProperty("line.separator");
	/**
	 * Message of the dialog built in onCreateDialog, put together by concatenation once per
	 * instance.
	 */
	private String _eula = "END-USER LICENSE AGREEMENT FOR SALES CALL MANAGER. IMPORTANT PLEASE READ THE TERMS AND CONDITIONS OF THIS LICENSE AGREEMENT CAREFULLY BEFORE CONTINUING WITH THIS PROGRAM INSTALL: Sales Call Manager's End-User License Agreement (\"EULA\") is a legal agreement between you (either an individual or a single entity) and the creators of Sales Call Manager for the software product identified above which may include associated software components, media, printed materials, and \"online\" or electronic documentation (\"SOFTWARE PRODUCT\"). By installing, copying, or otherwise using Sales Call Manager, you agree to be bound by the terms of this EULA. This license agreement represents the entire agreement concerning the program between you and the creators of Sales Call Manager, (referred to as \"licenser\"), and it supersedes any prior proposal, representation, or understanding between the parties. If you do not agree to the terms of this EULA, do not install or use the SOFTWARE PRODUCT." + eol + eol +
			"The SOFTWARE PRODUCT is protected by copyright laws and international copyright treaties, as well as other intellectual property laws and treaties. The SOFTWARE PRODUCT is licensed, not sold." + eol + eol +
			"1. GRANT OF LICENSE." + eol +
			"The SOFTWARE PRODUCT is licensed as follows:" + eol +
			"(a) Installation and Use." + eol +
			"The creators of Sales Call Manager grants you the right to install and use copies of the SOFTWARE PRODUCT on your computer running a validly licensed copy of the operating system for which the SOFTWARE PRODUCT was designed." + eol + eol +
			"2. DESCRIPTION OF OTHER RIGHTS AND LIMITATIONS." + eol +
			"(a) Maintenance of Copyright Notices." + eol +
			"You must not remove or alter any copyright notices on any and all copies of the SOFTWARE PRODUCT." + eol +
			"(b) Distribution." + eol +
			"You may not distribute registered copies of the SOFTWARE PRODUCT to third parties. Evaluation versions available for download from the creators of Sales Call Manager's websites may be freely distributed." + eol +
			"(c) Prohibition on Reverse Engineering, Decompilation, and Disassembly." + eol +
			"You may not reverse engineer, decompile, or disassemble the SOFTWARE PRODUCT, except and only to the extent that such activity is expressly permitted by applicable law notwithstanding this limitation." + eol +
			"(d) Rental." + eol +
			"You may not rent, lease, or lend the SOFTWARE PRODUCT." + eol +
			"(e) Support Services." + eol +
			"The creators of Sales Call Manager may provide you with support services related to the SOFTWARE PRODUCT (\"Support Services\"). Any supplemental software code provided to you as part of the Support Services shall be considered part of the SOFTWARE PRODUCT and subject to the terms and conditions of this EULA." + eol +
			"(f) Compliance with Applicable Laws." + eol +
			"You must comply with all applicable laws regarding use of the SOFTWARE PRODUCT." + eol + eol +
			"3. TERMINATION" + eol +
			"Without prejudice to any other rights, the creators of Sales Call Manager may terminate this EULA if you fail to comply with the terms and conditions of this EULA. In such event, you must destroy all copies of the SOFTWARE PRODUCT in your possession." + eol + eol +
			"4. COPYRIGHT" + eol +
			"All title, including but not limited to copyrights, in and to the SOFTWARE PRODUCT and any copies thereof are owned by the creators of Sales Call Manager or its suppliers. All title and intellectual property rights in and to the content which may be accessed through use of the SOFTWARE PRODUCT is the property of the respective content owner and may be protected by applicable copyright or other intellectual property laws and treaties. This EULA grants you no rights to use such content. All rights not expressly granted are reserved by the creators of Sales Call Manager." + eol + eol +
			"5. NO WARRANTIES" + eol +
			"The creators of Sales Call Manager expressly disclaims any warranty for the SOFTWARE PRODUCT. The SOFTWARE PRODUCT is provided 'As Is' without any express or implied warranty of any kind, including but not limited to any warranties of merchantability, noninfringement, or fitness of a particular purpose. The creators of Sales Call Manager do not warrant or assume responsibility for the accuracy or completeness of any information, text, graphics, links or other items contained within the SOFTWARE PRODUCT. The creators of Sales Call Manager makes no warranties respecting any harm that may be caused by the transmission of a computer virus, worm, time bomb, logic bomb, or other such computer program. The creators of Sales Call Manager further expressly disclaims any warranty or representation to Authorized Users or to any third party." + eol + eol +
			"6. GATHERING ANALYTICS" + eol +
			"Google Analytics may be used to collect ananymous useage statistics related to the use of the SOFTWARE PRODUCT. By installing this application, you agree that these usage statics may be collected to examine how the SOFTWARE PRODUCT is used in real world situations." + eol + eol +
			"7. LIMITATION OF LIABILITY" + eol +
			"In no event shall the creators of Sales Call Manager be liable for any damages (including, without limitation, lost profits, business interruption, or lost information) rising out of 'Authorized Users' use of or inability to use the SOFTWARE PRODUCT, even if the creators of Sales Call Manager has been advised of the possibility of such damages. In no event will the creators of Sales Call Manager be liable for loss of data or for indirect, special, incidental, consequential (including lost profit), or other damages based in contract, tort or otherwise. The creators of Sales Call Manager shall have no liability with respect to the content of the SOFTWARE PRODUCT or any part thereof, including but not limited to errors or omissions contained therein, libel, infringements of rights of publicity, privacy, trademark rights, business interruption, personal injury, loss of privacy, moral rights or the disclosure of confidential information.";

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs on every onCreate of every subclass, before any view exists.
		UpdateManager upMan = new UpdateManager();
		upMan.runNeededUpdates(this);
		
		// Both frame layouts need activity_body_container for fill_body_with_proper_layout to add
		// anything; without it the body step is skipped.
		if ( no_scroll ) {
			setContentView(R.layout.cold_call_no_scroll_activity_object);
		} else {
			setContentView(R.layout.cold_call_activity_object);			
		}
		
		if ( show_back_button ) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		// Must follow setContentView because it looks up the body container in the content view
		// just set.
		fill_body_with_proper_layout();
		
		// check if user has accepted the EULA
		SharedPreferences settings = getSharedPreferences("ACCEPTED_EULA", Context.MODE_PRIVATE);
		// The dialog appears unless the stored flag is true, so a missing key and a stored false
		// both lead to showDialog(0), which builds the dialog through onCreateDialog.
		if ( settings.contains("ACCEPTED_EULA") == false || 
			 settings.getBoolean("ACCEPTED_EULA", false) == false ) {
			showDialog(0);
		}
	}
	
	@Override
	public Intent getSupportParentActivityIntent() {
        // Up navigation closes this activity and returns null, so no parent intent is started and
        // the user lands on whatever activity is below in the back stack.
        finish();

        return null;
    }
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
	
	@Override
	public void onStart() {
		super.onStart();
		// Paired with log_page_stop in onStop, so each visible period is logged as one page start
		// and one page stop.
		AnalyticsHelper.log_page_start(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		AnalyticsHelper.log_page_stop(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Hides the walkthrough when the activity leaves the foreground; onResume builds and shows
		// a fresh one if the factory still returns a screen, so this field is replaced rather than
		// reused.
		if ( _walkthrough_dialog != null ) {
			_walkthrough_dialog.dismiss();
		 }
	}
	
	public void track_event(String p_category, String p_action, String p_label, long p_value) {
		// Passes the four values straight to AnalyticsHelper.log_event without checks or changes.
		AnalyticsHelper.log_event(p_category, p_action, p_label, p_value);
	}
	
	protected void set_correct_text() {
		RobotoTextView empty_message = (RobotoTextView) findViewById(android.R.id.empty);
		// Does nothing if the layout has no android.R.id.empty view or _empty_text_message is
		// null.
		if ( empty_message != null && _empty_text_message != null) {
			empty_message.setText(_empty_text_message);
		}
	}
	
	// Fills cold_call_activity_object's ll_body with page_layout if proper layout is present in the page_layout "variable"
	protected void fill_body_with_proper_layout() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout ll_body = (LinearLayout) findViewById(R.id.activity_body_container);
		// Nothing happens without the container or when page_layout is not above zero. Otherwise
		// existing children are cleared first, so for page_title "Settings" the container holds
		// the bold title, then the rule, then the inflated layout, in that order.
		if ( ll_body != null && page_layout > 0 ) {
			ll_body.removeAllViews();
			
			if ( page_title != null ) {
				RobotoTextView tv = new RobotoTextView(this);
				tv.setText(page_title);
				tv.setTypeface(null, Typeface.BOLD);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins are raw pixels: 20 left and right and 3 above the title, with none below
				// because the rule follows directly.
				params.setMargins(20, 3, 20, 0);			
				tv.setLayoutParams(params);
				tv.setTextColor(Color.parseColor("#3F3F3F"));
				// Size is in points, a physical unit, so the user's font scale setting does not
				// change it.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6f);
				
				ImageView iv = new ImageView(this);
				iv.setScaleType(ScaleType.FIT_XY);				
				iv.setBackgroundColor(Color.parseColor("#3F3F3F"));
				// Height comes from ThisIsABadPractice.scale_pixels(1, this); the ImageView holds
				// no image and shows only its background colour, drawing a thin line the
				// container's width less the 20-pixel margins.
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ThisIsABadPractice.scale_pixels(1, this));
				params2.setMargins(20, 0, 20, title_bar_bottom_padding);
				iv.setLayoutParams(params2);
				
				ll_body.addView(tv);
				ll_body.addView(iv);
			}
			
			// Passing ll_body as root attaches the inflated views to it, after the title and rule
			// when those were added.
			inflater.inflate(page_layout, ll_body);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so a walkthrough the factory still returns is shown again after
		// each pause.
		show_walkthrough_if_needed();
	}
	
	public void show_walkthrough_if_needed() {
		WalkthroughFactory factory = new WalkthroughFactory();
		
		// The factory picks the walkthrough from this activity; null means none, and a walkthrough
		// may also yield no dialog, in which case nothing is shown.
		GenericWalkthrough mw = factory.get_walkthrough_screen(this);
		if ( mw != null ) {
			_walkthrough_dialog = mw.get_walkthrough_dialog(this);
			if ( _walkthrough_dialog != null ) {
				_walkthrough_dialog.show();
			}
		}
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
        // The id is not checked, so every showDialog call on this activity yields the license
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        // Not cancelable, so back presses and outside taps cannot close it and the user must pick
        // Agree or Disagree.
        builder.setMessage(_eula)
       			.setCancelable(false)
        		.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int id) {
        				SharedPreferences settings = getSharedPreferences("ACCEPTED_EULA", Context.MODE_PRIVATE);
        				SharedPreferences.Editor editor = settings.edit();
        				// commit writes synchronously, so the flag is stored before the
        				// walkthrough starts and the dialog is skipped on later onCreate calls.
        				editor.putBoolean("ACCEPTED_EULA", true);

        				// Commit the edits
        				editor.commit();
        				
        				// Runs only after acceptance, which is how a new user first reaches the
        				// walkthrough.
        				begin_walkthrough_for_new_user();
        			}
        		})
        		.setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int id) {
        				// Ends the whole process with status 0; the flag stays unset, so the
        				// dialog appears again on the next launch.
        				System.exit(0);
        			}
        		});
        		
        AlertDialog alert = builder.create();
        return alert;
	}
	
	protected void begin_walkthrough_for_new_user() {
		WalkthroughFactory walk = new WalkthroughFactory();
		// The can-be-shown flag is set to true before asking the factory for a screen, so the
		// following call sees it.
		walk.set_walkthrough_can_be_shown(this, true);
		show_walkthrough_if_needed();
	}
}
