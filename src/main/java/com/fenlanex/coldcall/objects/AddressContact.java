/*
 * Builds the row list for picking address-book entries to import: each address-book contact with
 * phone data yields one parent row, followed by one row per phone number. get_contacts_by_group
 * narrows the list to one group's members and then calls get_contacts, which queries all contacts
 * and passes the cursor to build_contact_list_from_cursor. The caller supplies the phone numbers,
 * the already imported entries and the current selections as hashtables. Emails and company names
 * are fetched here, with one query each per list build.
 */
package com.fenlanex.coldcall.objects;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class AddressContact {
	/**
	 * App-side contact id, copied from the contact's top-level entry in from_address_lookup; it
	 * stays null for contacts that have no such entry.
	 */
	public Integer contact_id;
	/**
	 * Address-book contact id. Together with _address_phone_id it keys both the preselection table
	 * and the "contactId--phoneId" import keys.
	 */
	public long _address_contact_id;
	public String contact_name;
	public String phone_name;
	public String phone_number;
	/**
	 * Null on parent rows; get_contact_from_preselect looks these up under phone id 0.
	 */
	public Long _address_phone_id;
	/**
	 * True only on a contact's parent row, false on its phone rows.
	 */
	public boolean is_contact;
	/**
	 * Set when from_address_lookup holds this exact contact and phone pair; this also forces the
	 * row to be selected.
	 */
	public boolean _added_from_address_book;
	public Integer phone_id;
	public String company_name;
	public String email_address;
	
	public boolean selected = false;
	public boolean is_default = false;
	
	/**
	 * Reads the group's membership rows, where DATA1 holds the group id, into a set of contact
	 * ids. It passes that set on together with the group id, so an empty group gives an empty list
	 * rather than every contact.
	 */
	public static ArrayList<AddressContact> get_contacts_by_group(Context p_context, 
			Long p_group_id,
			Hashtable<Long, Hashtable<Long, AddressContact>> phone_info, 
			Hashtable<String, AddressContact> from_address_lookup,
			Hashtable<Long, Hashtable<Long, AddressContact>> selected_contacts) {
		
		// Get a list of contacts in this group.
		Uri groupURI = ContactsContract.Data.CONTENT_URI;
		String projection[] = {ContactsContract.Data.DATA1, ContactsContract.Data.CONTACT_ID};
		
		Cursor c = p_context.getContentResolver().query(groupURI, projection, ContactsContract.Data.DATA1 + "=" + p_group_id, null, null);
		
		// Store the list of contacts into a hashtable for easy lookup.
		Hashtable<Long, Long> contact_lookup = new Hashtable<Long, Long>();
		
		if (c != null) {
			// moveToFirst runs before the count check; on an empty cursor it just returns false,
			// and the count check keeps the loop from reading.
			c.moveToFirst();
			
			if (c.getCount() > 0) {
				do {
					Long contactId = c.getLong(c.getColumnIndex(ContactsContract.Data.CONTACT_ID));
					// The value 1L is only a placeholder; only the keys are read, as a membership
					// set.
					contact_lookup.put(contactId, 1L);
				} while (c.moveToNext());
			}
			c.close();
		}
		
		return get_contacts(p_context, phone_info, from_address_lookup, contact_lookup, p_group_id, selected_contacts);
	}
					
	/**
	 * contact_filter is read here only when p_group_id is given, so without a group it may be
	 * null.
	 */
	public static ArrayList<AddressContact> get_contacts(Context p_context,
			Hashtable<Long, Hashtable<Long, AddressContact>> phone_info, 
			Hashtable<String, AddressContact> from_address_lookup, 
			Hashtable<Long, Long> contact_filter,
			Long p_group_id,
			Hashtable<Long, Hashtable<Long, AddressContact>> selected_contacts) {
		
		ArrayList<AddressContact> contact_info_list = new ArrayList<AddressContact>();
		
		// If they are sorting by group but there are no contacts, return nothing.
		if (p_group_id != null && contact_filter.size() < 1)
			return contact_info_list;
		
		// Query all contacts, sorted by display name.
		String[] projection = new String[] {ContactsContract.Contacts._ID, 
		    	  						    ContactsContract.Contacts.HAS_PHONE_NUMBER,
		    	  						    ContactsContract.Contacts.DISPLAY_NAME};
		
		// The sort string is the column name uppercased, not a SQL UPPER() call, so rows come back
		// ordered by the display_name column.
		Cursor cursor = p_context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, 
				projection, null, null, ContactsContract.Contacts.DISPLAY_NAME.toUpperCase());
		
		// Finally, build the contact list from the cursor.
		contact_info_list = build_contact_list_from_cursor(phone_info, 
				from_address_lookup, cursor, contact_filter, p_context, selected_contacts);
		
		// The cursor is closed here rather than in the builder, because the builder can return
		// early.
		if (cursor != null) cursor.close();
		
		return contact_info_list;
	}
	
	/**
	 * Output order follows the cursor, so contacts appear by display name, with each parent row
	 * directly before its phone rows. A contact missing from phone_info produces no rows, even if
	 * it passes the filter.
	 */
	private static ArrayList<AddressContact> build_contact_list_from_cursor(Hashtable<Long, Hashtable<Long, AddressContact>> phone_info, 
			Hashtable<String, AddressContact> from_address_lookup,
			Cursor cursor,
			Hashtable<Long, Long> contact_filter,
			Context p_context,
			Hashtable<Long, Hashtable<Long, AddressContact>> selected_contacts) {
		
		// Should we filter the contacts?
		boolean use_contact_filter = false;
		// A null or empty filter turns filtering off, so every contact that has phone data is
		// listed.
		if (contact_filter != null && !contact_filter.isEmpty()) use_contact_filter = true;
		
		// Build the contact data list overall.
		ArrayList<AddressContact> contact_info_list = new ArrayList<AddressContact>();
		
		// Return immediately if there are none.
		if (cursor == null || cursor.getCount() <= 0) return contact_info_list;
		
		// Loop through all of the contacts.
		cursor.moveToFirst();
		
		// Both lookups scan the whole address book once, here rather than per contact, and only
		// after the empty-cursor check.
		Hashtable<Long, String> emailLookup = getEmailLookupHash(p_context);
		Hashtable<Long, String> companyLookup = getCompanyLookupHash(p_context);
		
		do {
			// Make sure we should include this contact.
			Long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			
			if (!use_contact_filter || contact_filter.containsKey(contactId)) {
				String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				
				// Loop through it's phone numbers.
				if (phone_info.containsKey(contactId)) {
					Hashtable<Long, AddressContact> phone_numbers = phone_info.get(contactId);
					
					// Add all of its numbers to the contact list that we have.
					Enumeration<Long> e = phone_numbers.keys();
					
					// Pull the top level contact, if this exists in our contacts table.
					AddressContact top_level_contact = null;
					// The top-level import entry is keyed by the contact id as a string, such as
					// "42", while phone entries use keys such as "42--7".
					if (from_address_lookup.containsKey(contactId.toString())) {
						top_level_contact = from_address_lookup.get(contactId.toString());
					}
					
					// Add an entry for the top level.
					AddressContact tmp_contact = new AddressContact();
					tmp_contact.contact_name = name;
					tmp_contact._address_contact_id = contactId;
					tmp_contact.is_contact = true;
					
					if (emailLookup.containsKey(contactId)) {
						tmp_contact.email_address = emailLookup.get(contactId);
					}
					
					if (companyLookup.containsKey(contactId)) {
						tmp_contact.company_name = companyLookup.get(contactId);
					}
					
					// Pull out the contact_id from this top level contact.
					if (top_level_contact != null) {
						tmp_contact.contact_id = top_level_contact.contact_id;
					}
					
					// The parent row has no phone id, so its selection comes only from the
					// preselect entry under phone id 0; import status never selects it.
					tmp_contact.selected = get_contact_is_selected(selected_contacts, tmp_contact);
					tmp_contact.is_default = false;
					
					// Finally, add the top level contact (parent) to the list.
					contact_info_list.add(tmp_contact);
					
					// Phone rows follow the Hashtable's key enumeration order, which is
					// unspecified rather than numeric.
					if (e != null) {
						while (e.hasMoreElements()) {
							AddressContact tmp_contact2 = new AddressContact();
							Long phone_id = e.nextElement();
							tmp_contact2.contact_name = name;
							
							// Get the associated phone_number object.
							AddressContact tmp_phone_line = phone_numbers.get(phone_id);
							
							tmp_contact2._address_contact_id = contactId;
							
							if (emailLookup.containsKey(contactId)) {
								tmp_contact2.email_address = emailLookup.get(contactId);
							}
							
							if (companyLookup.containsKey(contactId)) {
								tmp_contact2.company_name = companyLookup.get(contactId);
							}
							
							// See if this item has already been added.
							String our_key = contactId + "--" + phone_id;
							tmp_contact2._added_from_address_book = from_address_lookup.containsKey(our_key);
							tmp_contact2.is_default = false;
							
							if (tmp_contact2._added_from_address_book) {
								AddressContact ac = from_address_lookup.get(our_key);
								tmp_contact2.is_default = ac.is_default;
							}
							
							// Pull out the contact_id from this top level contact.
							if (top_level_contact != null) {
								tmp_contact2.contact_id = top_level_contact.contact_id;
							}
							
							tmp_contact2._address_phone_id = phone_id;
							// Hashtable forbids null values, so tmp_phone_line, fetched by a key
							// enumerated from the same table, is not null.
							tmp_contact2.phone_name = tmp_phone_line.phone_name;
							tmp_contact2.phone_number = tmp_phone_line.phone_number;
							tmp_contact2.is_contact = false;
							// Either source can set these flags: an import record or a preselect
							// entry. An imported phone is selected even if its preselect entry
							// says otherwise.
							tmp_contact2.is_default = (tmp_contact2.is_default || get_contact_is_default(selected_contacts, tmp_contact2));
							tmp_contact2.selected = (tmp_contact2._added_from_address_book || get_contact_is_selected(selected_contacts, tmp_contact2));
							
							// Finally, add this contact to the list.
							contact_info_list.add(tmp_contact2);
						}
					}
				}
			}
		} while (cursor.moveToNext());
		
		return contact_info_list;
	}
	
	private static boolean get_contact_is_selected(Hashtable<Long, Hashtable<Long, AddressContact>> selected_contacts, AddressContact tmp_contact) {
		AddressContact contact = get_contact_from_preselect(selected_contacts, tmp_contact);
		return contact == null ? false : contact.selected;
	}
	
	private static boolean get_contact_is_default(Hashtable<Long, Hashtable<Long, AddressContact>> selected_contacts, AddressContact tmp_contact) {
		AddressContact contact = get_contact_from_preselect(selected_contacts, tmp_contact);
		return contact == null ? false : contact.is_default;
	}
	
	/**
	 * Looks up selected_contacts[address contact id][phone id, or 0 for a parent row]. It returns
	 * null when either level is missing, and both callers turn that null into false.
	 */
	private static AddressContact get_contact_from_preselect(Hashtable<Long, Hashtable<Long, AddressContact>> selected_contacts, AddressContact tmp_contact) {
		if (selected_contacts.containsKey(tmp_contact._address_contact_id)) {
			// See if we have an exact match for the phone id (or 0 for the top-level)
			Long tmp_address_phone_id = tmp_contact._address_phone_id == null ? 0L : tmp_contact._address_phone_id.longValue();
			Hashtable<Long, AddressContact> contact_phone_preselect = selected_contacts.get(tmp_contact._address_contact_id);
			
			if (contact_phone_preselect.containsKey(tmp_address_phone_id)) {
				return contact_phone_preselect.get(tmp_address_phone_id);
			}
		}
		return null;
	}
	
	/**
	 * Reads every email row in the address book, with all columns and no sort order, and keeps the
	 * first address the provider returns for each contact id.
	 */
	public static Hashtable<Long, String> getEmailLookupHash(Context p_context) {
		Hashtable<Long, String> emailLookup = new Hashtable<Long, String>();

		Cursor emailCur = p_context.getContentResolver().query(
			ContactsContract.CommonDataKinds.Email.CONTENT_URI,
			null,
			null, 
			null, null);

		if (emailCur != null) {
			if (emailCur.getCount() > 0) {
				emailCur.moveToFirst();
				
				do {
					String email = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					Long contactId = emailCur.getLong(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID));
					
					// Keep the first email for each contact.
					if (!emailLookup.containsKey(contactId)) {
						emailLookup.put(contactId, email);
					}
				} while (emailCur.moveToNext());
			}
			emailCur.close();
		}
		return emailLookup;
	}
	
	public static Hashtable<Long, String> getCompanyLookupHash(Context p_context) {
		Hashtable<Long, String> companyLookup = new Hashtable<Long, String>();
		
		// Get the Organization information
		String orgWhere = ContactsContract.Data.MIMETYPE + " = ?";
		// Selects only Organization rows from the Data table, with the MIME type passed as a bound
		// parameter.
		String[] orgWhereParams = new String[]{ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
		Cursor orgCur = p_context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
				null,
				orgWhere, orgWhereParams, null);

		if (orgCur != null) {
			if (orgCur.getCount() > 0) {
				orgCur.moveToFirst();
				
				do {
					String companyName = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
					
					// In a do-while loop, continue jumps to the moveToNext condition, so rows with
					// no company are skipped and the loop goes on. A contact whose first row lacks
					// a company can still get one from a later row.
					if (companyName == null) continue;
					
					Long contactId = orgCur.getLong(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.CONTACT_ID));
					
					// Keep the first company for each contact.
					if (!companyLookup.containsKey(contactId)) {
						companyLookup.put(contactId, companyName);
					}
				} while (orgCur.moveToNext());
			}
			orgCur.close();
		}

		return companyLookup;
	}
}
