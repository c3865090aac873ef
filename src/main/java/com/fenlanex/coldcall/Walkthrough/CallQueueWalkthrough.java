/*
 * Sets the call queue tip, with a different id for the empty and the populated queue. Each id is
 * logged separately, so a user who saw the empty-queue tip still gets the populated one once
 * contacts are added.
 */
package com.fenlanex.coldcall.Walkthrough;

import android.app.Activity;

public class CallQueueWalkthrough extends GenericWalkthrough {

	public CallQueueWalkthrough(Activity activity) {
		
		boolean any_contacts_exist = do_any_contacts_exist(activity);
		
		if (any_contacts_exist) {
			this._title = "The Call Queue";
			this._message = "The Call Queue shows you all of your contacts in the order that they need to be called.  This will allow you to keep your potential clients organized and will make sure you don't lose track of anyone.\n\nWhen using the call queue, select the top contact on the list.";
			this._walkthrough_id = "CallQueueWalkthrough_WithContacts";
		}
		else {
			this._title = "No Contacts Available";
			this._message = "Before you can use the call queue, you need to add contacts to Sales Call Manager.\n\nGo back and select the \"Manage Contacts\" button from the main menu.";
			this._walkthrough_id = "CallQueueWalkthrough";
		}
	}
	
}
