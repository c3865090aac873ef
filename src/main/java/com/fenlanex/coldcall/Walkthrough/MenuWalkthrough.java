/*
 * Sets the main menu tip. With no contacts in the database it welcomes the user and points to
 * Manage Contacts; once contacts exist it points to the Call Queue. The two ids let each version
 * appear once.
 */
package com.fenlanex.coldcall.Walkthrough;

import android.app.Activity;

public class MenuWalkthrough extends GenericWalkthrough {

	public MenuWalkthrough(Activity activity) {
		boolean any_contacts_exist = do_any_contacts_exist(activity);
		
		if (any_contacts_exist) {
			this._title = "Let The Work Begin";
			this._message = "Open the \"Call Queue\" screen.  This will let you begin working with the contacts you have added to Sales Call Manager.";
			this._walkthrough_id = "MenuWalkthrough_WithContacts";
		}
		else {
			// Welcome the user and point them to adding contacts.
			this._title = "Getting Started";
			// The button named here is the negative button that GenericWalkthrough adds, which
			// switches off all tips.
			this._message = "Thank you for trying Sales Call Manager!  These tips will be shown to help you get started using the app.  You can stop them at any time by clicking the \"Don't Show Tips\" button.\n\nTo begin, select the \"Manage Contacts\" button so that you can add contacts to your call queue.";
			this._walkthrough_id = "MenuWalkthrough";
		}
	}
}
