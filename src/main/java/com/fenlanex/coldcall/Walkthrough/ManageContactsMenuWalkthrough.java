package com.fenlanex.coldcall.Walkthrough;

import android.app.Activity;

public class ManageContactsMenuWalkthrough extends GenericWalkthrough {

	public ManageContactsMenuWalkthrough(Activity activity) {
		
		// The branch depends on the contact count at construction. Separate ids let the follow-up
		// tip appear after the first one was recorded.
		boolean any_contacts_exist = do_any_contacts_exist(activity);
		
		if (any_contacts_exist) {
			// Alert the user that they should now head to the main menu so that they can work in their call queue.
			this._title = "Contacts Added";
			this._message = "Now that you have added contacts, go back to the main menu so that you can begin working in your Call Queue.";
			this._walkthrough_id = "ManageContactsMenuWalkthrough_WithContacts";
		}
		else {
			// Give users some suggestions to add a couple of their contacts.
			this._title = "Adding Contacts";
			this._message = "From this screen you can add contacts directly from your phone's address book.  You also have the option to add them manually.\n\nTo get started, add a few test contacts from your address book by selecting the \"Import Contacts from Address Book\" button.";
			this._walkthrough_id = "ManageContactsMenuWalkthrough";
		}
		
		
	}
	
}
