/*
 * Holds one note attached to a contact by contact_id and stores it through DBAdapter, inserting
 * when note_id is null and updating otherwise. Cursor-based construction expects the columns in
 * the order ID, contact, body, date in milliseconds.
 */
package com.fenlanex.coldcall.objects;

import android.content.Context;
import android.database.Cursor;

import com.fenlanex.coldcall.DBAdapter;

import java.util.Date;

public class Note {
	public Integer note_id;
	public int contact_id;
	public String body;
	public Date note_date;
	
	public Note(int contactId) {
		note_id = null;
		contact_id = contactId;
		body = null;
		// A new note is stamped with the current time when it is constructed, not when it is
		// saved.
		note_date = new Date();
	}

	public Note(int noteId, int contactId, String noteText, long noteDate) {
		note_id = noteId;
		contact_id = contactId;
		body = noteText;
		note_date = new Date(noteDate);
	}
	
	public Note(Cursor c) {
		note_id = c.getInt(0);
		contact_id = c.getInt(1);
		body = c.getString(2);
		note_date = new Date(c.getLong(3));
	}
	
	public Note(int noteId, Context context) {
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor c = db.get_note(noteId);
		c.moveToFirst();
		note_id = c.getInt(0);
		contact_id = c.getInt(1);
		body = c.getString(2);
		note_date = new Date(c.getLong(3));
		c.close();
		db.close();
	}
	
	public void save(Context context) {
		DBAdapter db = new DBAdapter(context);
		db.open();
		
		if (note_id == null) {
			// Keeping the returned ID makes later saves and delete act on this row.
			note_id = db.save_note(this);
		}
		else {
			db.update_note(this);
		}
		db.close();
	}
	
	public void delete(Context context) {
		DBAdapter db = new DBAdapter(context);
		db.open();
		
		if (note_id != null) {
			db.delete_note(this);
		}
		db.close();
	}
}
