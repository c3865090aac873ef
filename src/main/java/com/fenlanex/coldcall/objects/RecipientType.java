/*
 * Wraps one row of the app's recipient-type table, an ID and a text value, and reads, inserts,
 * updates and deletes it through DBAdapter. Each method opens and closes its own adapter.
 * get_all_recipient_types builds one object per row with the cursor constructor.
 */
package com.fenlanex.coldcall.objects;

import android.content.Context;
import android.database.Cursor;

import com.fenlanex.coldcall.DBAdapter;

import java.util.ArrayList;

public class RecipientType {
public Integer recipient_type_id;
	public String recipient_type_value;
	
	public RecipientType() {
		recipient_type_id = null;
		recipient_type_value = null;
	}

	public RecipientType(int recipientId, String recipientTypeValue) {
		recipient_type_id = recipientId;
		recipient_type_value = recipientTypeValue;
	}
	/**
	 * Reads the current cursor row, with column 0 as the ID and column 1 as the value.
	 */
	public RecipientType(Cursor c) {
		recipient_type_id = c.getInt(0);
		recipient_type_value = c.getString(1);
	}
	
	public RecipientType(int recipientId, Context context) {
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor c = db.get_recipient_type(recipientId);
		c.moveToFirst();
		// Preset to null, so an ID with no matching row yields an object that save would insert as
		// new.
		recipient_type_id = null;
		recipient_type_value = null;
		if (c.getCount() > 0) {
			recipient_type_id = c.getInt(0);
			recipient_type_value = c.getString(1);
		}
		c.close();
		db.close();
	}
	
	public void save(Context context) {
		DBAdapter db = new DBAdapter(context);
		db.open();
		
		// A null ID means insert, and the returned ID is kept so the next save updates.
		if (recipient_type_id == null) {
			recipient_type_id = db.save_recipient_type(this);
		}
		else {
			db.update_recipient_type(this);
		}
		db.close();
	}
	
	public void delete(Context context) {
		DBAdapter db = new DBAdapter(context);
		db.open();
		
		// An unsaved type with a null ID is never passed to the adapter.
		if (recipient_type_id != null) {
			db.delete_recipient_type(this);
		}
		db.close();
	}
	
	public static ArrayList<RecipientType> get_all_recipient_types(Context context) {
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor c = db.get_all_recipient_types();
		ArrayList<RecipientType> recipients = new ArrayList<RecipientType>();
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {
				RecipientType rt = new RecipientType(c);
				recipients.add(rt);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return recipients;
		
	}
	
	

}
