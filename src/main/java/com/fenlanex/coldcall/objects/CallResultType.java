/*
 * Wraps one row of the app's result-type table, an ID and a text value, and moves it to and from
 * the database through DBAdapter. Every database method opens its own adapter and closes it before
 * returning, and a null result_type_id marks a row not yet inserted.
 */
package com.fenlanex.coldcall.objects;

import android.content.Context;
import android.database.Cursor;

import com.fenlanex.coldcall.DBAdapter;

import java.util.ArrayList;

public class CallResultType {
	public Integer result_type_id;
	public String result_type_value;
	
	public CallResultType() {
		result_type_id = null;
		result_type_value = null;
	}

	public CallResultType(int resultTypeId, String resultTypeValue) {
		result_type_id = resultTypeId;
		result_type_value = resultTypeValue;
	}
	/**
	 * Reads the row the cursor is already on, with column 0 as the ID and column 1 as the value.
	 */
	public CallResultType(Cursor c) {
		result_type_id = c.getInt(0);
		result_type_value = c.getString(1);
	}
	
	/**
	 * Leaves both fields null when the query returns no row for resultId.
	 */
	public CallResultType(int resultId, Context context) {
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor c = db.get_result_type(resultId);
		c.moveToFirst();
		result_type_id = null;
		result_type_value = null;
		if (c.getCount() > 0) {
			result_type_id = c.getInt(0);
			result_type_value = c.getString(1);
		}
		c.close();
		db.close();
	}
	
	public void save(Context context) {
		DBAdapter db = new DBAdapter(context);
		db.open();
		
		// A null ID means insert; the ID returned by the insert is kept, so a later save on the
		// same object updates instead.
		if (result_type_id == null) {
			result_type_id = db.save_result_type(this);
		}
		else {
			db.update_result_type(this);
		}
		db.close();
	}
	
	public void delete(Context context) {
		DBAdapter db = new DBAdapter(context);
		db.open();
		
		if (result_type_id != null) {
			db.delete_result_type(this);
		}
		db.close();
	}
	
	public static ArrayList<CallResultType> get_all_result_types(Context context) {
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor c = db.get_all_result_types();
		ArrayList<CallResultType> results = new ArrayList<CallResultType>();
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {
				CallResultType rt = new CallResultType(c);
				results.add(rt);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return results;
		
	}
	
	

}
