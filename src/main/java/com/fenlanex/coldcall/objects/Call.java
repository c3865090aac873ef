package com.fenlanex.coldcall.objects;

import android.content.Context;
import android.database.Cursor;

import com.fenlanex.coldcall.DBAdapter;

import java.util.Date;

public class Call {
	/**
	 * Call
	 * 
	 * Represents data in the call table.
	 */
	
	public Integer call_id;
	/**
	 * A primitive int, so every call has a contact id; 0 means none was set.
	 */
	public int contact_id;
	public Integer recipient_type_id;
	public Integer result_type_id;
	public Date call_date;
	public int call_length; // Length, in minutes
	
	// Constants for types and results.
	public static final int NO_ANSWER = 1;
	
	/**
	 * Values repeat across groups: REJECTED equals NO_ANSWER (1), and APPOINTMENT equals MESSAGE
	 * (2). A constant is only meaningful against the field its own group applies to.
	 */
	public static final int REJECTED = 1;
	public static final int APPOINTMENT = 2;
	public static final int SALE = 3;
	
	public static final int MESSAGE = 2;
	public static final int PERSON_CONTACTED = 3;
	
	// Constructor that creates a default call associated with a contact, defaults to now.
	public Call(int p_contact_id) {
		// A null call_id marks an unsaved call, so save() inserts it.
		this.call_id = null;
		this.contact_id = p_contact_id;
		this.recipient_type_id = null;
		this.result_type_id = null;
		this.call_date = new Date();
		this.call_length = 0;
	}
	
	// Constructor that loads from data.
	public Call(int p_call_id, int p_contact_id, Integer p_recipient_type_id, 
			Integer p_result_type_id, long p_call_date, int p_call_length) {
		this.call_id = p_call_id;
		this.contact_id = p_contact_id;
		this.recipient_type_id = p_recipient_type_id;
		this.result_type_id = p_result_type_id;
		// p_call_date is milliseconds since the epoch.
		this.call_date = new Date(p_call_date);
		this.call_length = p_call_length;
	}
	
	// Constructor that loads from a cursor.
	public Call(Cursor c) {
		this.load_from_cursor(c);
	}
	
	// Constructor for loading by call_id.
	public Call(int p_call_id, Context p_context) {
		this.load_from_id(p_call_id, p_context);
	}
	
	//-------------------------
	// Load Helpers
	//-------------------------
	protected void load_from_id(int p_call_id, Context p_context) {
		// Load a specific result from the database.
		DBAdapter db = new DBAdapter(p_context);
		db.open();
		Cursor c = db.get_call(p_call_id);
		
		// Load the values into the object.
		c.moveToFirst();
		this.load_from_cursor(c);
		c.close();
		
		db.close();
	}
	
	/**
	 * Reads by position: call_id, contact_id, recipient type, result type, date in ms, length in
	 * minutes. The cursor must already sit on a row.
	 */
	public void load_from_cursor(Cursor c) {
		this.call_id = c.getInt(0);
		this.contact_id = c.getInt(1);
		
		this.recipient_type_id = c.getInt(2);
		
		this.result_type_id = c.getInt(3);
		
		this.call_date = new Date(c.getLong(4));
		
		this.call_length = c.getInt(5);
	}
	
	//-------------------------
	// Save 
	//-------------------------
	public void save(Context p_context) {
		// Save or Update the object to the database.
		DBAdapter db = new DBAdapter(p_context);
		db.open();
		
		if (this.call_id == null) {
			// Keeps the new id so a later save() updates the row instead of inserting another one.
			this.call_id = db.save_call(this);
		}
		else {
			db.update_call(this);
		}
		
		db.close();
	}
	
	public void add_call_log(Context p_context) {
		// Log this entry as the current (temp queue) item.
		DBAdapter db = new DBAdapter(p_context);
		db.open();
		// Uses call_id, which is set only after save() for a new call.
		db.save_call_log(this.call_id);
		db.close();
	}
	
	public void load_from_call_log(Context p_context) {
		// Load the current queued call.
		DBAdapter db = new DBAdapter(p_context);
		db.open();
		
		// Initialize
		int logged_call_id = -1;
		// -1 is the sentinel. The logged_call_id > 0 check below leaves this object untouched when
		// the log is empty.
		long logged_call_start = -1;
		
		// Pull details from cursor.
		Cursor c = db.get_call_from_call_log();
		if (c.getCount() > 0) {
			c.moveToFirst();
			logged_call_id = c.getInt(0);
			logged_call_start = c.getLong(1);
		}
		
		c.close();
		db.close();
		
		// Finish loading from call log.
		if (logged_call_id > 0) {
			// Replaces every field from the database, then recomputes call_length from the log's
			// start time.
			this.load_from_id(logged_call_id, p_context);
			
			// Use the time that the call was initiated to determine how long it took.
			long tmp_call_length = System.currentTimeMillis() - logged_call_start;
			// Rounds up to whole minutes: 61,000 ms gives 1.02, which becomes 2. Exactly 0 ms
			// gives 0.
			this.call_length = (int)Math.ceil(tmp_call_length / 60000f); // ms to minutes
		}
	}
	
	public static void clear_call_log(Context p_context) {
		// Erase the call log entry.
		DBAdapter db = new DBAdapter(p_context);
		db.open();
		db.delete_call_log();
		db.close();
	}
	
	public void delete(Context p_context) {
		// Delete the object from the database.
		DBAdapter db = new DBAdapter(p_context);
		db.open();
		
		// An unsaved call has no row to delete.
		if (this.call_id != null) {
			db.delete_call(this);
		}
		
		db.close();
	}
}
