/*
 * Holds one cold-call contact, with its dates, flags and links to a device address-book entry, and
 * reads and writes it through DBAdapter. Objects come from the blank constructor, from explicit
 * values, or from a database row via load_by_cursor. save inserts when contact_id is null and
 * otherwise updates, and each database method opens and closes its own adapter. The numeric
 * getters turn the two flags into the 1/0 form that load_by_cursor reads back, and
 * get_address_book_lookup_hash indexes the stored address-book links by device contact and phone
 * IDs.
 */
package com.fenlanex.coldcall.objects;

import android.content.Context;
import android.database.Cursor;

import com.fenlanex.coldcall.DBAdapter;

import java.util.Date;
import java.util.Hashtable;

public class Contact {
	public Integer contact_id;
	public String company_name;
	public String contact_name;
	public String phone_number;
	public String extension;
	public String email_address;
	public boolean autodial_extension;
	public boolean is_active;
	public Date saved_date;
	public Date call_date;
	public Date callback_date;
	/**
	 * Not set by any constructor or by load_by_cursor, so it starts false.
	 */
	public boolean selected = false;
	
	//Address book fields
	public Long _address_contact_id = null;
	public Long _address_phone_id = null;
	
	public Contact() {
		contact_id = null;
		company_name = null;
		contact_name = null;
		phone_number = null;
		extension = null;
		email_address = null;
		saved_date = null;
		callback_date = null;
		is_active = true;
		autodial_extension = true;
	}

	public Contact(int contactId, Context context) {
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor c = db.get_contact(contactId);
		c.moveToFirst();
		load_by_cursor(c);
		c.close();
		db.close();
		
	}
	
	public Contact(int contactId, String companyName, 
			String contactName, String phoneNumber, String extension, 
			String emailAddress, boolean autodialExtension, int isActive, 
			long savedDate, long callbackDate, long addressContactId, long addressPhoneId,
			Context context) {
		contact_id = contactId;
		company_name = companyName;
		contact_name = contactName;
		email_address = emailAddress;
		phone_number = phoneNumber;
		this.extension = extension;
		autodial_extension = autodialExtension;
		// Only 1 counts as active; 0 or any other value gives false.
		is_active = (isActive == 1);
		saved_date = new Date(savedDate);
		callback_date = new Date(callbackDate);
		
		//Address book fields
		_address_contact_id = addressContactId;
		_address_phone_id = addressPhoneId;
	}
	
	/**
	 * Column order: 0 id, 1 company, 2 contact name, 3 phone, 4 extension, 5 email, 6 autodial
	 * flag, 7 active flag, 8 saved millis, 9 call millis, 10 callback millis, 11 address contact
	 * ID, 12 address phone ID.
	 */
	public void load_by_cursor(Cursor c) {
		contact_id = c.getInt(0);
		company_name = c.getString(1);
		contact_name = c.getString(2);
		phone_number = c.getString(3);
		extension = c.getString(4);
		email_address = c.getString(5);
		autodial_extension = (c.getInt(6) == 1);
		is_active = (c.getInt(7) == 1);
		saved_date = new Date(c.getLong(8));
		// A stored 0 means no date, so a row with 0 in column 9 or 10 leaves call_date or
		// callback_date null, while saved_date is always built.
		call_date = ((c.getLong(9) == 0) ? null : new Date(c.getLong(9)));
		callback_date = ( (c.getLong(10) != 0) ? new Date(c.getLong(10)) : null);

		//Address book fields
		_address_contact_id = c.getLong(11);
		_address_phone_id = c.getLong(12);
	}
	
	public void save(Context context) {
		DBAdapter db = new DBAdapter(context);
		db.open();
		if (contact_id == null) {
			try {
				// The insert ID is kept, so the next save on this object updates the same row.
				contact_id = db.save_contact(this, context);
			}
			catch (IllegalStateException ex) {
				// close the connection before passing the error on
				db.close();
				throw ex;
			}
		}
		else {
			db.update_contact(this);
		}
		db.close();
	}
	
	public void delete(Context context) {
		DBAdapter db = new DBAdapter(context);
		db.open();
		
		if (contact_id != null) {
			db.delete_contact(this);
		}
		db.close();
	}
	
	/**
	 * Returns 1 or 0 to match the == 1 test that load_by_cursor applies to column 7.
	 */
	public int get_active_numeric() {
		if (is_active) {
			return 1;
		} else {
			return 0;
		}
		
	}
	public int get_autodial_extension_numeric() {
		if (autodial_extension) {
			return 1;
		} else {
			return 0;
		}
		
	}
	
	/**
	 * The call is always returned, but it is only persisted when this contact has already been
	 * saved. An unsaved contact's call has contact id 0.
	 */
	public Call add_call(Context context) {
		Call call = new Call(contact_id == null ? 0 : contact_id.intValue());

		if (contact_id != null) {
			call.save(context);
		}
		
		return call;

	}
	
	public static Hashtable<String, AddressContact> 
	get_address_book_lookup_hash(Context context) {
		Hashtable<String, AddressContact> contactList = 
				new Hashtable<String, AddressContact>();
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor c = db.get_address_contact_information();
		if (c != null) {
			if (c.getCount() > 0) {
				AddressContact ac; 

				Long contactId;
				Long phoneId;
				Integer app_contact_id;
				Integer is_default;
				c.moveToFirst();
				do {
	        		ac = new AddressContact();
	        		contactId = c.getLong(0);
	        		phoneId = c.getLong(1);
	        		app_contact_id = c.getInt(2);
	        		is_default = c.getInt(3);
	        		// Each row is stored under two keys: device contact 42 with phone 7 gives
	        		// "42--7" and "42". A later row for contact 42 replaces the "42" entry, so the
	        		// contact-only key holds the last row read.
	        		String phone_key = contactId+"--"+phoneId;
	        		ac.contact_id = app_contact_id;
	        		ac.is_default = (is_default == 1);
	        		contactList.put(phone_key, ac);
	            	contactList.put(contactId.toString(), ac);
	        	} while (c.moveToNext());
			}
			c.close();
		}
		db.close();
		return contactList;
	}
}
