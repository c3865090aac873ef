/*
 * Chooses the tip for the address-book import screen by whether the app database already holds
 * contacts. With no contacts it shows the import intro. With contacts it shows a success tip, but
 * only after the intro has already been logged as shown.
 */
package com.fenlanex.coldcall.Walkthrough;

import android.app.Activity;

public class AddContactFromAddressBookWalkthrough extends GenericWalkthrough {

	public AddContactFromAddressBookWalkthrough(Activity activity) {
		
		boolean any_contacts_exist = do_any_contacts_exist(activity);
		
		if (any_contacts_exist) {
			// If the intro was never logged, both ids are marked as shown and _walkthrough_id
			// stays null. show_this_walkthrough then returns false, so neither tip ever appears.
			boolean show_final_message = can_walkthrough_id_be_shown(activity, "AddContactFromAddressBookWalkthrough");
			if (show_final_message) {
				log_walkthrough_id_as_shown(activity, "AddContactFromAddressBookWalkthrough");
				log_walkthrough_id_as_shown(activity, "AddContactFromAddressBookWalkthrough_WithContacts");
			}
			else {
				this._title = "Contacts Successfully Created";
				this._message = "Good job!  You have added contacts to Sales Call Manager.  Press the back button so that you can begin working with these new contacts.";
				this._walkthrough_id = "AddContactFromAddressBookWalkthrough_WithContacts";
			}
		}
		else {
			this._title = "Importing New Contacts";
			this._message = "Select one or more contacts from this list.  Your selected contacts will be saved directly into your call queue in Sales Call Manager.";
			this._walkthrough_id = "AddContactFromAddressBookWalkthrough";
		}
	}
}
