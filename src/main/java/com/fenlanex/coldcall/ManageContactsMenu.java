/*
 * Contacts submenu activity. Each button handler starts one screen: add a contact, list all
 * contacts, back up, import from the address book or restore. After starting it, the handler logs
 * a click whose label is ManageContactsMenu_ followed by the action.
 */
package com.fenlanex.coldcall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenlanex.coldcall.ContactActivities.AddContactFromAddressBook;
import com.fenlanex.coldcall.ContactActivities.ColdCallEditContact;
import com.fenlanex.coldcall.ImportExport.ColdCallExportDatabase;
import com.fenlanex.coldcall.ImportExport.ColdCallImportDatabase;
import com.fenlanex.coldcall.ListActivities.ColdCallListActivity;
import com.fenlanex.coldcall.UiObjects.ColdCallActivityObject;

public class ManageContactsMenu extends ColdCallActivityObject {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Layout and title are assigned before super.onCreate.
		this.page_layout = R.layout.manage_contacts_menu;
		this.page_title = "Manage Contacts";
		
		super.onCreate(savedInstanceState);
    }

	public void add_contact(View v) {
		Intent i = new Intent(this, ColdCallEditContact.class);
		startActivity(i);
		
		// Labels carry the screen name as a prefix, unlike ColdCallMenu's labels.
		track_event("Clicks", "Button", "ManageContactsMenu_AddContact", 1);
    }
	
	public void view_all_contacts(View v) {
		Intent i = new Intent(this, ColdCallListActivity.class);
		// This is the same list activity that ColdCallMenu's queue button opens, but without its
		// view_queue_only extra.
		startActivity(i);
		
		track_event("Clicks", "Button", "ManageContactsMenu_ViewAllContacts", 1);
    }
	
	public void backup_contacts(View v) {
		Intent i = new Intent(this, ColdCallExportDatabase.class);
    	startActivity(i);
		
    	track_event("Clicks", "Button", "ManageContactsMenu_BackupContacts", 1);
    }
	
	public void view_address_book_importer(View v){
		Intent i = new Intent(this, AddContactFromAddressBook.class);
    	startActivity(i);
		
    	track_event("Clicks", "Button", "ManageContactsMenu_ViewAddressBookImporter", 1);
	}
	
	public void restore_contacts(View v) {
		// Restore and backup open separate activities.
		Intent i = new Intent(this, ColdCallImportDatabase.class);
    	startActivity(i);
		
    	track_event("Clicks", "Button", "ManageContactsMenu_RestoreContacts", 1);
    }
}
