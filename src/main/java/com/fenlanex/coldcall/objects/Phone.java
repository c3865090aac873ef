/*
 * Holds one phone number belonging to a contact, with optional links to a device address-book
 * contact and phone, and stores it through DBAdapter. A null phone_id marks an unsaved phone: save
 * inserts it and keeps the new ID, later saves update it, and delete does nothing until an ID
 * exists. get_phones_for_contact builds one Phone per row via load_from_cursor, opening and
 * closing its own adapter.
 */
package com.fenlanex.coldcall.objects;

import android.content.Context;
import android.database.Cursor;

import com.fenlanex.coldcall.DBAdapter;

import java.util.ArrayList;
import java.util.Date;

public class Phone {
	public Integer phone_id;
	public Integer contact_id;
	public String phone_name;
	public String phone_number;
	public String extension;
	public Date saved_date;
	public Long _address_contact_id = null;
	public Long _address_phone_id = null;
	
	/**
	 * Note the argument order: the address phone ID comes before the address contact ID, the
	 * reverse of the field order.
	 */
	public Phone(int phoneNumberId, int contactId, 
			String phoneName, String phoneNumber, String extension, 
			long savedDate, 
			Long addressPhoneId, Long addressContactId) {
		phone_id = phoneNumberId;
		contact_id = contactId;
		phone_name = phoneName;
		phone_number = phoneNumber;
		this.extension = extension;
		saved_date = new Date(savedDate);
		//Address book fields
		_address_phone_id = addressPhoneId;
		_address_contact_id = addressContactId;		
	}
	
	public Phone(Cursor c) {
		load_from_cursor(c);
	}
	
	/**
	 * Creates an unsaved phone for the contact; every other field, including _address_contact_id,
	 * starts null.
	 */
	public Phone(Integer contactId) {
		phone_id = null;
		contact_id = contactId;
		phone_name = null;
		phone_number = null;
		extension = null;
		saved_date = null;
		//Address book fields
		_address_phone_id = null;
	}
	
	/**
	 * Column order: 0 id, 1 contact, 2 name, 3 number, 4 extension, 5 saved millis, 6 address
	 * phone ID, null when the column is null. _address_contact_id is never set from the cursor.
	 */
	public void load_from_cursor(Cursor c) {
		phone_id = c.getInt(0);
		contact_id = c.getInt(1);
		phone_name = c.getString(2);
		phone_number = c.getString(3);
		extension = c.getString(4);
		saved_date = new Date(c.getLong(5));

		//Address book fields
		_address_phone_id = c.isNull(6) ? null : c.getLong(6);
	}
	
	public void save(Context context) {
		DBAdapter db = new DBAdapter(context);
		db.open();
		
		if (phone_id == null) {
			phone_id = db.save_phone(this);
		}
		else {
			db.update_phone(this);
		}
		db.close();
	}
	
	public void delete(Context context) {
		DBAdapter db = new DBAdapter(context);
		db.open();
		
		if (phone_id != null) {
			db.delete_phone(this);
		}
		db.close();
	}
	
	public static ArrayList<Phone> get_phones_for_contact(int contact_id, Context context) {
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor c = db.get_phones_for_contact(contact_id);
		ArrayList<Phone> phones = new ArrayList<Phone>();
		if (c != null) {
			// An empty or null cursor yields an empty list rather than null.
			if (c.getCount() > 0) {
				c.moveToFirst();
				Phone p;
				do {
					p = new Phone(c);
					phones.add(p);
				} while (c.moveToNext());
			}
			c.close();
			
		}
		db.close();
		return phones;
		
	}
	
	
	
}
