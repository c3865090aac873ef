package com.fenlanex.coldcall.ContactActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.fenlanex.coldcall.Adapters.DropdownAdapter;
import com.fenlanex.coldcall.ListActivities.AdapterAddressBookItem;
import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.ThisIsABadPractice;
import com.fenlanex.coldcall.UiObjects.ColdCallActivityObject;
import com.fenlanex.coldcall.UiObjects.RobotoCheckBox;
import com.fenlanex.coldcall.UiObjects.RobotoTextView;
import com.fenlanex.coldcall.UiObjects.StarCheckBox;
import com.fenlanex.coldcall.objects.AddressContact;
import com.fenlanex.coldcall.objects.CallGroup;
import com.fenlanex.coldcall.objects.Contact;
import com.fenlanex.coldcall.objects.DropdownObject;
import com.fenlanex.coldcall.objects.Phone;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The selection handlers walk to neighbouring positions and stop at the first row with a different
 * _address_contact_id. They treat each contact's rows (the contact row followed by its phone rows)
 * as one contiguous run in the adapter.
 */
public class AddContactFromAddressBook extends ColdCallActivityObject {
    protected Long _selected_group_id = null;
    /**
     * Keyed by address-book contact id, then by address phone id (0 for the contact's own row), as
     * built by get_selected_rows.
     */
    Hashtable<Long,Hashtable<Long,AddressContact>> selected_data = new Hashtable<>();

    /**
     * onCreate setup view.
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        title_bar_bottom_padding = 0;
        page_layout = R.layout.contact_add_from_address_book;
        page_title = "Add from address book";
        no_scroll = true;
        super.onCreate(savedInstanceState);

        // Holds what onRetainCustomNonConfigurationInstance returned before a configuration
        // change; it is null on a fresh start. It must be set before the load below, because the
        // load task passes selected_data on to build the rows.
        selected_data = (Hashtable<Long,Hashtable<Long,AddressContact>>)getLastCustomNonConfigurationInstance();
        selected_data = (selected_data == null ? new Hashtable<Long,Hashtable<Long,AddressContact>>() : selected_data);

        // Build a list of contacts from the address book.  It will automatically put any
        // contacts in the ColdCall database already on the top.
        _fill_list_from_address_book(_selected_group_id, true);

        RobotoCheckBox address_select_all = (RobotoCheckBox)findViewById(R.id.address_select_all);
        if (address_select_all != null) address_select_all.setOnClickListener(select_all_check_change);
    }

    /**
     * Query the address book and fill the list with values, via an async process
     * @param p_group_id Long | Filter by group name (null for all groups)
     */
    protected void _fill_list_from_address_book(Long p_group_id, boolean p_rebuild_filter) {

	    // Once data is loaded, it will call populate_listview
	    new LoadContactsTask(this, p_rebuild_filter).execute(new Long[]{p_group_id});
    }

    /**
     * saves any unsaved contacts/phone #s to the database
     * @param v View (pass null)
     */
	public void save_contacts(View v) {
		Hashtable<Long, Contact> contacts_to_save = new Hashtable<>();
		Hashtable<Long, ArrayList<Phone>> phones_to_save = new Hashtable<>();

		get_items_to_save(contacts_to_save, phones_to_save);

		/**
		 * First loop through any contacts that need to be added to the database
		 * and insert them one by one.
		 */
		Enumeration<Long> contact_keys = contacts_to_save.keys();
		Contact save_contact;
		Long address_contact_id;
        // Set when a contact save throws IllegalStateException. The loop stops there, so contacts
        // later in enumeration order are not saved, and the list is not reloaded.
        boolean contact_save_overflow = false;
		while (contact_keys.hasMoreElements()) {
			address_contact_id = contact_keys.nextElement();

			save_contact = contacts_to_save.get(address_contact_id);

			// Will only save the contact if it hasn't been saved yet
            if (save_contact.contact_id == null) {
                try {
                    save_contact.save(this);
                } catch (IllegalStateException ise) {
                    contact_save_overflow = true;
                    break;
                }
            }

			/**
			 * If the contact ID is still NULL, it means the save failed
			 * so we won't try to save any phone numbers.
			 */
			if (save_contact.contact_id != null) {
				// The contact was saved, so now save any phone #'s tied to the contact.
				ArrayList<Phone> save_phones = phones_to_save.get(address_contact_id);
				if (save_phones != null) {
					int phone_count = save_phones.size();
					Phone save_phone;
					for (int j=0; j < phone_count; j++){
						save_phone = save_phones.get(j);
						// Phones take the id assigned by the contact save, which is why each
						// contact is saved before its numbers.
						save_phone.contact_id = save_contact.contact_id;
						save_phone.save(this);
					}
				}
			}
		}
		// Now we'll refresh the list
		track_event("Clicks", "Button", "AddContactFromAddressBook_SaveContacts", 11L);

        // The reload passes false, so the group spinner keeps its adapter and current choice. The
        // reload is asynchronous, so the old rows stay visible until it finishes.
        if (!contact_save_overflow) {
            Toast.makeText(this, "Contact information has been saved successfully.", Toast.LENGTH_SHORT).show();// display toast
            // As long as the save over flow did not occur
            _fill_list_from_address_book(_selected_group_id, false);
        } else {
            AlertDialog ad = ThisIsABadPractice.get_locked_app_message_box(this);
            ad.show();
        }

        // Runs whether or not the save overflowed.
        show_walkthrough_if_needed();
    }

	/**
	 * Fill the 2 hashtables with the contacts and associated phone #s
	 * that need to be updated.
	 *
	 * @param contacts_to_save Hashtable - Output value containing contact objects
	 * @param phones_to_save Hashtable - Output value containing phone #s objects
	 */
	private void get_items_to_save(Hashtable<Long,Contact> contacts_to_save, Hashtable<Long,ArrayList<Phone>> phones_to_save) {
		// Only rows that are selected, not is_contact and not already imported contribute. Each
		// contact appears once in contacts_to_save, however many of its rows qualify.
		ListView address_list = (ListView)findViewById(R.id.address_list);
		int count, i;

		if (address_list != null) {
			count = address_list.getCount();
			Contact tmp_contact;
			ArrayList<Phone> tmp_phone_to_save;
			Phone tmp_phone;
			AddressContact selected_row;
			for (i=0; i < count; i++) {
				selected_row = ThisIsABadPractice.get_item_at_position(i, address_list, count);
				// Only check contacts not already saved to DB
				if (selected_row.selected && !selected_row.is_contact && selected_row._added_from_address_book != true) {
					// Add key to contacts to save if it doesn't exist
					if (!contacts_to_save.containsKey(selected_row._address_contact_id)) {
						// The first qualifying row of a contact creates its Contact. contact_id is
						// copied so that save_contacts skips the insert when it is already set.
						tmp_contact = new Contact();
						tmp_contact._address_contact_id = selected_row._address_contact_id;
						tmp_contact.contact_name = selected_row.contact_name;
						tmp_contact.company_name = selected_row.company_name;
						tmp_contact.email_address = selected_row.email_address;
                        tmp_contact.contact_id = selected_row.contact_id;
						contacts_to_save.put(selected_row._address_contact_id, tmp_contact);
					}

					// Only numbers without a phone_id are taken. The default number goes onto the
					// Contact itself; every other number becomes a Phone saved after the contact.
					if (selected_row.phone_id == null) {
						if (selected_row.is_default) {
							// This can overwrite the contact value from above
							tmp_contact = contacts_to_save.get(selected_row._address_contact_id);

							tmp_contact._address_phone_id = selected_row._address_phone_id;
							tmp_contact.phone_number = selected_row.phone_number;

							// Ensure these keys are still set
							tmp_contact.company_name = selected_row.company_name;
							tmp_contact.email_address = selected_row.email_address;

							contacts_to_save.put(selected_row._address_contact_id, tmp_contact);
						} else {
							// Store this ArrayList into phone_to_save
							tmp_phone_to_save = new ArrayList<>();
							// contact_id is left unset here; save_contacts fills it once the
							// contact has been saved.
							tmp_phone = new Phone((Integer) null);
							tmp_phone._address_contact_id = selected_row._address_contact_id;
							tmp_phone._address_phone_id = selected_row._address_phone_id;
							tmp_phone.phone_number = selected_row.phone_number;
							tmp_phone.phone_name = selected_row.phone_name;

							// Appends to the contact's existing list, so a contact with three
							// non-default numbers ends up with one list of three.
							if (phones_to_save.containsKey(selected_row._address_contact_id)) {
								tmp_phone_to_save = phones_to_save.get(selected_row._address_contact_id);
							}

							tmp_phone_to_save.add(tmp_phone);
							phones_to_save.put(selected_row._address_contact_id, tmp_phone_to_save);
						}
					}
				}
			}
		}

	}

    /**
     * Whenever the "Clear" button is pressed, select none
     * @param v View (pass null)
     */
	public void clear_selections(View v) {
		// Just select nothing
		select_all_or_none(false);
		// select_all_or_none does not touch the select-all box, so it is unchecked here to match.
		RobotoCheckBox select_all = (RobotoCheckBox)findViewById(R.id.address_select_all);
		if (select_all != null) select_all.setChecked(false);
		track_event("Clicks", "Button", "AddContactFromAddressBook_ClearSelections", 0L);
	}

    /**
     * Listener for checking select all, will simply select/de-select all
     */
    View.OnClickListener select_all_check_change = new View.OnClickListener() {
        public void onClick(View v) {
            RobotoCheckBox buttonView = (RobotoCheckBox)v;
            boolean isChecked = buttonView.isChecked();
            select_all_or_none(isChecked);
            track_event("Clicks", "Checkbox", "AddressImportSelectAllNone", 0L);
        }
    };

    /**
     * Select all or none
     * @param p_select boolean | all = true, none = false
     */
    protected void select_all_or_none(boolean p_select) {
        ListView address_list = (ListView)findViewById(R.id.address_list);
        // An empty list does nothing. Otherwise every position is walked until
        // get_item_at_position returns null.
        if (address_list != null && address_list.getCount() > 0) {
            int position = 0;
            int list_length = address_list.getCount();
            AddressContact child = ThisIsABadPractice.get_item_at_position(position, address_list, list_length);
            long last_address_contact_id = child._address_contact_id;

            while (child != null) {
                // Rows already imported from the address book are never changed by select
                // all/none.
                if (child._added_from_address_book != true) {
                    child.selected = p_select;
                    // Clearing a selection also drops its default star.
                    if (!p_select) child.is_default = false;
                }

                position++;
                child = ThisIsABadPractice.get_item_at_position(position, address_list, list_length);
                // At each boundary between contacts, or at the end of the list, position - 1 is
                // the last row of the contact just passed. When selecting, that contact gets a
                // default.
                if (child == null || child._address_contact_id != last_address_contact_id) {
                    if (p_select) select_eligible_default_phone(position - 1, address_list);

                    if (child != null) last_address_contact_id = child._address_contact_id;
                }
            }

            update_all_drawn_checkboxes(address_list);
        }
    }

    /**
     * Whenever someone hits the parent checkbox (contact)
     */
    View.OnClickListener parent_check_change = new View.OnClickListener() {
        public void onClick(View v) {
            RobotoCheckBox buttonView = (RobotoCheckBox)v;
            boolean isChecked = buttonView.isChecked();

            Integer position = (Integer)buttonView.getTag();
            if (position != null) {
                ListView address_list = (ListView)findViewById(R.id.address_list);
                if (address_list != null) {
                    int list_length = address_list.getCount();
                    AddressContact selected_row = ThisIsABadPractice.get_item_at_position(position, address_list, list_length);
                    selected_row.selected = isChecked;

                        // Walks down from the contact row through its numbers, stopping at the
                        // first row of another contact or at the end of the list.
                        Integer down_position = position;
                        down_position++;
                        AddressContact child = ThisIsABadPractice.get_item_at_position(down_position, address_list, list_length);

                        while (child != null && child._address_contact_id == selected_row._address_contact_id) {
                            if (child._added_from_address_book != true) {
                                child.selected = selected_row.selected;
                                if (!selected_row.selected) child.is_default = false;
                            }
                            down_position++;
                            child = ThisIsABadPractice.get_item_at_position(down_position, address_list, list_length);
                        }

                        if (isChecked) select_eligible_default_phone(position, address_list);
                        update_all_drawn_checkboxes(address_list);
                }
            }
        }
    };

    /**
     * Called anytime a default, child, contact, etc has changed it's state
     * This will cause us to loop through the drawn rows and update their checkboxes from the adapter data
     *
     * @param address_list ListView
     */
    protected void update_all_drawn_checkboxes(ListView address_list) {
        // Only the currently drawn child views are updated. The selection state itself lives in
        // the AddressContact objects.
        int list_count = address_list.getChildCount();
        int list_length = address_list.getCount();
        RobotoCheckBox cb_sel;
        StarCheckBox cb_def;
        Integer tag_position;
        AddressContact redraw_child;

        for (int i=0; i < list_count; i++) {
            View address_item = address_list.getChildAt(i);
            if (address_item != null) {
                cb_sel = (RobotoCheckBox)address_item.findViewById(R.id.address_book_select);
                cb_def = (StarCheckBox)address_item.findViewById(R.id.address_book_contact_default);

                if (cb_sel != null && cb_def != null) {
                    // The position comes from the checkbox tag, not from i. Child index i counts
                    // from the first visible row, not from the start of the adapter.
                    tag_position = (Integer)cb_sel.getTag();
                    redraw_child = ThisIsABadPractice.get_item_at_position(tag_position, address_list, list_length);

                    if (redraw_child != null) {
                        cb_sel.setChecked(redraw_child.selected);
                        cb_def.setChecked(redraw_child.is_default);
                    }
                }
            }
        }
    }

    /**
     * Whenever someone hits the child default checkbox
     */
    View.OnClickListener default_check_change = new View.OnClickListener() {
        public void onClick(View v) {
            StarCheckBox buttonView = (StarCheckBox)v;
            boolean isChecked = buttonView.isChecked();

            // Unchecking the star is refused: the box is rechecked and a toast shown, so a contact
            // keeps a default once one is chosen.
            if (isChecked) {
                Integer position = (Integer)buttonView.getTag();
                if (position != null) {
                    ListView address_list = (ListView)findViewById(R.id.address_list);
                    if (address_list != null) {
                        int list_length = address_list.getCount();
                        AddressContact selected_row = ThisIsABadPractice.get_item_at_position(position, address_list, list_length);
                        // Choosing a number as default also selects it.
                        selected_row.is_default = true;
                        selected_row.selected = true;

                        Integer up_position = position;
                        Integer down_position = position;
                        up_position--;
                        AddressContact up_item = ThisIsABadPractice.get_item_at_position(up_position, address_list, list_length);
                        // The upward clear stops at the row without a phone id, so that row's
                        // is_default is left as is. The downward clear covers every later row of
                        // the contact.
                        while (up_item != null && up_item._address_contact_id == selected_row._address_contact_id && up_item._address_phone_id != null) {
                            up_item.is_default = false;
                            up_position--;
                            up_item = ThisIsABadPractice.get_item_at_position(up_position, address_list, list_length);
                        }

                        down_position++;
                        AddressContact down_item = ThisIsABadPractice.get_item_at_position(down_position, address_list, list_length);
                        while (down_item != null && down_item._address_contact_id == selected_row._address_contact_id) {
                            down_item.is_default = false;
                            down_position++;
                            down_item = ThisIsABadPractice.get_item_at_position(down_position, address_list, list_length);
                        }

                        select_eligible_default_phone(position, address_list);
                        update_all_drawn_checkboxes(address_list);
                    }
                }
            } else {
                buttonView.setChecked(true);
                show_toast("A default number is required.");
            }
        }
    };

    /**
     * Searches for, and selects an eligible default phone number for this contact
     * @param position Integer
     * @param address_list ListView
     */
    protected void select_eligible_default_phone(Integer position, ListView address_list) {
        // Picks a default number for the contact at position, but only if none of its rows is
        // default yet and at least one eligible row is selected. The upward scan starts at
        // position itself and stops at a row with is_contact set.
        int list_length = address_list.getCount();
        AddressContact selected_row = ThisIsABadPractice.get_item_at_position(position, address_list, list_length);

        Integer up_position = position;
        Integer down_position = position;
        AddressContact up_item = ThisIsABadPractice.get_item_at_position(up_position, address_list, list_length);
        boolean numbers_selected = false;

        while (up_item != null && up_item._address_contact_id == selected_row._address_contact_id && up_item.is_contact != true) {
            if (up_item.is_default) return;
            // We only need to look for selected numbers if a phone number isn't already the default
            if (up_item._added_from_address_book != true && up_item.selected) numbers_selected = true;
            up_position--;

            up_item = ThisIsABadPractice.get_item_at_position(up_position, address_list, list_length);
        }

        down_position++;
        AddressContact down_item = ThisIsABadPractice.get_item_at_position(down_position, address_list, list_length);
        while (down_item != null && down_item._address_contact_id == selected_row._address_contact_id) {
            if (down_item.is_default) return;
            // We only need to look for selected numbers if a phone number isn't already the default
            if (down_item._added_from_address_book != true && down_item.selected) numbers_selected = true;
            down_position++;
            down_item = ThisIsABadPractice.get_item_at_position(down_position, address_list, list_length);
        }

        // If we get here, it means no default was selected, but there's at least 1 child contact selected
        if (numbers_selected) {
            // Now let's find the first selected number and set that to default
            up_position++;
            // up_position was left one row above the top of the contact's run, so ++ steps back
            // onto it and the scan then moves down. Example: the contact occupies rows 3–7 with
            // row 3 marked is_contact, and this is called for position 5. The upward scan checks
            // rows 5 and 4 and stops at 3. The scan then restarts at 4 and makes the first
            // selected row with a phone id the default.
            up_item = ThisIsABadPractice.get_item_at_position(up_position, address_list, list_length);
            while (up_item._address_contact_id == selected_row._address_contact_id) {
                if (up_item._address_phone_id != null && up_item.selected) {
                    up_item.is_default = true;
                    return;
                }
                up_position++;
                up_item = ThisIsABadPractice.get_item_at_position(up_position, address_list, list_length);
            }
        }
    }

    /**
     * Show popup text popup message
     * @param p_text String
     */
    protected void show_toast(String p_text) {
        Toast.makeText(this, p_text, Toast.LENGTH_SHORT).show();// display toast
    }

    /**
     * Asynchronously load contacts
     */
    private class LoadContactsTask extends AsyncTask<Long, Object, ArrayList<AddressContact>> {
	    /**
	     * doInBackground reads groups and contacts off the UI thread; onPreExecute and
	     * onPostExecute run on the UI thread.
	     */
	    private ProgressDialog dialog;
	    private boolean refill_filter;
	    private Activity activity;
        private ArrayList<DropdownObject> dropdown_groups;

        public LoadContactsTask(Activity p_activity, boolean p_refill_filter) {
		    dialog = new ProgressDialog(p_activity);
		    refill_filter = p_refill_filter;
            activity = p_activity;
	    }

	    protected void onPreExecute() {
		    if (dialog != null)
			    dialog.setMessage("Loading, please wait.");
			dialog.show();
	    }

	    public void onPostExecute(ArrayList<AddressContact> p_address_contacts) {
		    populate_listview(p_address_contacts);

		    /**
		     * Make sure we also re-fill the filter if supposed to
		     */
		    if (refill_filter) {
			    Spinner group_filter = (Spinner)activity.findViewById(R.id.address_group_filter);
			    if (group_filter != null) {
				    DropdownAdapter adapter = new DropdownAdapter(activity, android.R.layout.simple_spinner_item, dropdown_groups);
				    group_filter.setAdapter(adapter);
				    /**
				     * This handles when someone selects a new group filter
				     * on the search criteria
				     */
				    group_filter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					    // Spinner also fires this once after setAdapter, so rebuilding the filter
					    // triggers a second load for the first entry. Reloading with false keeps
					    // this adapter and listener in place.
					    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
						    DropdownAdapter d_adapter = (DropdownAdapter)((Spinner) adapterView).getAdapter();
                            DropdownObject drop = d_adapter.getItem(position);
                            _fill_list_from_address_book(drop.id, false);
						    // The load above already uses drop.id directly. This field is what
						    // later save reloads use.
						    _selected_group_id = drop.id;

	                        track_event("Clicks", "Spinner", "AddressImportFilterByGroup", 0L);
					    }

                        public void onNothingSelected(AdapterView<?> adapter) {
                            // Do nothing
                        }
				    });
			    }
		    }

		    // dismiss can throw IllegalArgumentException when the dialog's window is no longer
		    // attached, such as after the activity was recreated during the load. That case is
		    // ignored.
		    try {
			    dialog.dismiss();
		    } catch (IllegalArgumentException iae) {
			    // We'll just ignore this
		    }
	    }

	    @Override
	    protected ArrayList<AddressContact> doInBackground(Long... params) {
		    // dropdown_groups is filled only when rebuilding the filter. onPostExecute reads it
		    // only in the same case, after doInBackground has returned.
		    if (refill_filter){
			    ArrayList<CallGroup> groups = CallGroup.get_all_groups(activity);

                dropdown_groups = DropdownObject.get_dropdowns_for_groups(groups);
            }

		    // params[0] may be null, meaning all groups.
		    return get_contacts_from_address_book(params[0]);
	    }
    }


    /**
     * Get all contacts from the address book, by current group
     * @param p_group_id Long | group ID
     * @return ArrayList<addressContact> | contacts
     */
    protected ArrayList<AddressContact> get_contacts_from_address_book(Long p_group_id) {
        Hashtable<Long,Hashtable<Long,AddressContact>> phone_info = get_all_phone_numbers_in_hash();
        Hashtable<String,AddressContact> from_address_lookup = Contact.get_address_book_lookup_hash(this);

        /**
         * Build the contacts of the group along with their available phone #s
         */
        return AddressContact.get_contacts_by_group(this, p_group_id, phone_info, from_address_lookup, selected_data);
    }

    /**
     * This builds a lookup hashtable containing all phone #'s
     *
     * @return hash KEY=Contact_Id VALUE=Hash (KEY=PhoneType, VALUE=Phone Data [hidden])
     */
    protected Hashtable<Long,Hashtable<Long,AddressContact>> get_all_phone_numbers_in_hash() {
        Hashtable<Long,Hashtable<Long,AddressContact>> phone_info = new Hashtable<>();
        ContentResolver cr = getContentResolver();
        // Sorted by "data2", the Phone.TYPE column, so numbers arrive grouped by type.
        Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,null,null, "data2");

        if (phones != null) {
            if (phones.getCount() > 0) {
                phones.moveToFirst();

                String phoneNumber;
                Long contact_id;
                Long phone_id;
                String phoneName;
                AddressContact phone;
                Integer phone_type_id;
                Hashtable<Long,AddressContact> tmpList;

                do {
                    phone = new AddressContact();
                    // A fresh table per row, replaced by the contact's existing table when one is
                    // already stored.
                    tmpList = new Hashtable<>();
                    phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    contact_id = phones.getLong(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)); // ID value
                    // The type is used as the key within a contact. A contact therefore keeps at
                    // most one number per type: a later number of the same type replaces the
                    // earlier one unless contains finds an equal entry already stored.
                    phone_id = phones.getLong(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)); // Also 'Type'
                    // Default name, used if no type label can be found
                    phoneName = "Phone";

                    try {
                        // If the type label cannot be resolved, the name stays "Phone".
                        phone_type_id = Integer.parseInt(phone_id.toString());

                        phoneName = (String)ContactsContract.CommonDataKinds.Phone.getTypeLabel(getResources(), phone_type_id, "");
                    } catch (Exception e) {
                    }

                    phone._address_phone_id = phone_id;
                    // Separators are removed, so "(555) 123-4567" is stored as "5551234567".
                    phone.phone_number = PhoneNumberUtils.stripSeparators(phoneNumber);
                    phone.phone_name = phoneName;

                    if (phone_info.containsKey(contact_id)) tmpList = phone_info.get(contact_id);

                    // We don't care what the key for the phones are, because we search through for all items with this contact id
                    if (!tmpList.contains(phone)) tmpList.put(phone_id, phone);
                    phone_info.put(contact_id, tmpList);
                } while (phones.moveToNext());
            }

            phones.close();
        }

        return phone_info;
    }

    /**
     * Given an arraylist of contacts within a group, populate the list with sorted values
     * @param p_address_contacts AL<AddContact> contacts
     */
    public void populate_listview(ArrayList<AddressContact> p_address_contacts) {
        ListView address_list = (ListView)findViewById(R.id.address_list);
	    RobotoTextView tv = (RobotoTextView)findViewById(R.id.address_empty_list);
        if (address_list != null && tv != null) {
		    // An empty result shows the empty-list text. The adapter is still replaced, so the old
		    // rows disappear.
		    if (p_address_contacts.size() < 1) {
			    address_list.setVisibility(View.GONE);
			    tv.setVisibility(View.VISIBLE);
		    } else {
			    address_list.setVisibility(View.VISIBLE);
			    tv.setVisibility(View.GONE);
		    }

            // The adapter gets the three click listeners and the row positions those listeners
            // read back from the checkbox tags.
            AdapterAddressBookItem adapt =
                    new AdapterAddressBookItem(this, android.R.layout.simple_list_item_1, p_address_contacts, parent_check_change, child_check_change, default_check_change);
            address_list.setAdapter(adapt);
        }
    }

    /**
     * Whenever someone hits the child checkbox (contact)
     */
    View.OnClickListener child_check_change = new View.OnClickListener() {
        public void onClick(View v) {
            RobotoCheckBox buttonView = (RobotoCheckBox)v;
            boolean isChecked = buttonView.isChecked();

            Integer position = (Integer)buttonView.getTag();
            if (position != null) {
                ListView address_list = (ListView)findViewById(R.id.address_list);
                if (address_list != null) {
                    int list_length = address_list.getCount();
                    AddressContact selected_row = ThisIsABadPractice.get_item_at_position(position, address_list, list_length);
                    selected_row.selected = isChecked;
                    if (!isChecked) selected_row.is_default = false;

                    /**
                     * We only need to handle the de-selecting of the parent...
                     * Any activating can occur via the above abstraction
                     */
                    Integer up_position = position;
                    up_position--;
                    AddressContact possible_parent = ThisIsABadPractice.get_item_at_position(up_position, address_list, list_length);
                    // isChecked was just copied into selected_row.selected, so this branch runs
                    // only on uncheck. Unchecking any number also clears the contact's own row
                    // (the row with a null phone id above it). Checking leaves that row alone.
                    if (isChecked || selected_row.selected) {
                        // Don't do anything...
                    } else {
                        while (possible_parent != null && possible_parent._address_contact_id == selected_row._address_contact_id) {
                            if (possible_parent._address_phone_id == null) possible_parent.selected = false;
                            up_position--;
                            possible_parent = ThisIsABadPractice.get_item_at_position(up_position, address_list, list_length);
                        }
                    }

                    // The number just unchecked may have been the default, so another selected
                    // number is promoted if there is one.
                    select_eligible_default_phone(position, address_list);
                    update_all_drawn_checkboxes(address_list);
                }
            }
        }
    };

    /**
     * Save the data whenever we go to rotate the screen
     * @return Hashtable<Long,Hashtable<Long,AddressContact>> | data
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return get_selected_rows();
    }

    /**
     * Get the selected rows from the listview
     * This gets called prior to data getting GC'd (on OrientationChange)
     * @return Hashtable<Long,Hashtable<Long,AddressContact>> | data
     */
    protected Hashtable<Long,Hashtable<Long,AddressContact>> get_selected_rows() {
        ListView address_list = (ListView)findViewById(R.id.address_list);
        int list_length = address_list.getCount();
        AddressContact selected_item;
        Hashtable<Long,Hashtable<Long,AddressContact>> selected_contacts = new Hashtable<>();
        Hashtable<Long,AddressContact> contact_row;

        for (int i=0; i < list_length; i++) {
            selected_item = ThisIsABadPractice.get_item_at_position(i, address_list, list_length);
            // A row is kept if it is selected or is the default, keyed by contact id and then by
            // phone id. This is the shape selected_data expects on restore.
            if (selected_item.selected || selected_item.is_default) {
                if (!selected_contacts.containsKey(selected_item._address_contact_id)) {
                    selected_contacts.put(selected_item._address_contact_id, new Hashtable<Long,AddressContact>());
                }
                contact_row = selected_contacts.get(selected_item._address_contact_id);
                // Rows without a phone id are stored under key 0. The 0 is also written into the
                // row object itself, so that row's _address_phone_id is no longer null afterwards.
                if (selected_item._address_phone_id == null) selected_item._address_phone_id = 0L;
                contact_row.put(selected_item._address_phone_id, selected_item);
                selected_contacts.put(selected_item._address_contact_id, contact_row);
            }
        }

        return selected_contacts;
    }
}
