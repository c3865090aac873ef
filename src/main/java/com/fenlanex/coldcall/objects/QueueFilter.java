/*
 * Keeps the contact-list filter settings and copies them between these fields and the filter
 * dialog. build_filter_view creates the dialog and loads the current settings into its toggles,
 * checkbox and text fields. build_filters_for_popup reads the same dialog back into the fields, so
 * it expects a dialog built from that layout. queueView is stored as the inverse of the "show all
 * contacts" checkbox.
 */
package com.fenlanex.coldcall.objects;

import android.app.Dialog;
import android.content.Context;
import android.widget.ToggleButton;

import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.UiObjects.RobotoCheckBox;
import com.fenlanex.coldcall.UiObjects.RobotoEditText;

public class QueueFilter {
	public boolean queueView = true;
	public boolean showNew = true;
	public boolean showExisting = true;
	public String companyName = null;
	public String contactName = null;
	
	public void build_filters_for_popup(Dialog filter_view) {
		ToggleButton newButton = 
				(ToggleButton) filter_view.findViewById(R.id.toggle_view_new);
		ToggleButton existingButton = 
				(ToggleButton) filter_view.findViewById(R.id.toggle_view_existing);
		RobotoCheckBox showAllContacts = 
				(RobotoCheckBox) filter_view.findViewById(R.id.filter_show_all_contacts);
		// Both flags are reset first. The existing toggle wins over the new toggle, and with
		// neither checked both flags become true, so the all toggle itself is never read.
		showNew = false;
		showExisting = false;
		if (existingButton.isChecked()) {
			showExisting = true;
		}
		else if (newButton.isChecked()) {
			showNew = true;
		}
		else {
			showExisting = true;
			showNew = true;
		}
		
		queueView = !showAllContacts.isChecked();
		RobotoEditText txtContactName = 
				(RobotoEditText) filter_view.findViewById(R.id.filter_contact_name);
		// Cleared first, so a dialog without this field leaves contactName null; an empty field
		// gives an empty string, not null.
		contactName = null;
		if (txtContactName != null) {
			contactName = txtContactName.getText().toString();
		}
		RobotoEditText txtCompanyName = 
				(RobotoEditText) filter_view.findViewById(R.id.filter_company_name);
		if (txtCompanyName != null) {
			companyName = txtCompanyName.getText().toString();
		}

	}
	
	public Dialog build_filter_view(Context context) {
		Dialog filter_view = new Dialog(context);
		filter_view.setTitle("Filter Contacts");
		filter_view.setContentView(R.layout.filter_contact_popup); 
		ToggleButton allButton = 
				(ToggleButton) filter_view.findViewById(R.id.toggle_view_all);
		ToggleButton newButton = 
				(ToggleButton) filter_view.findViewById(R.id.toggle_view_new);
		ToggleButton existingButton = 
				(ToggleButton) filter_view.findViewById(R.id.toggle_view_existing);
		RobotoCheckBox showAllContacts = 
				(RobotoCheckBox) filter_view.findViewById(R.id.filter_show_all_contacts);
		allButton.setChecked(false);
		newButton.setChecked(false);
		existingButton.setChecked(false);
		// Maps the flags to one toggle: both true checks all, one true checks its own toggle, and
		// both false leaves every toggle unchecked.
		if ( (showNew == true) && (showExisting == true) ) {
			allButton.setChecked(true);
		}
		else if (showNew == true) {
			newButton.setChecked(true);
		}
		else if (showExisting == true) {
			existingButton.setChecked(true);
		}
		showAllContacts.setChecked( (queueView == false) );
		RobotoEditText txtCompanyName = 
				(RobotoEditText) filter_view.findViewById(R.id.filter_company_name);
		txtCompanyName.setText(companyName);
		RobotoEditText txtContactName = 
				(RobotoEditText) filter_view.findViewById(R.id.filter_contact_name);
		txtContactName.setText(contactName);
		return filter_view;
	}
}
