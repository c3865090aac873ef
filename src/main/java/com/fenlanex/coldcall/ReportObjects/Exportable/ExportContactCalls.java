/*
 * Exports one CSV row per call in the date range, with contact and call details, by supplying the
 * query, header, row format and file names that the base export flow uses.
 */
package com.fenlanex.coldcall.ReportObjects.Exportable;

import android.content.Context;
import android.database.Cursor;

import com.fenlanex.coldcall.DBAdapter;
import com.fenlanex.coldcall.ThisIsABadPractice;

import java.util.Date;

public class ExportContactCalls extends BaseExportableReport {
	
	@Override
	public Cursor get_data_cursor(DBAdapter p_db, Context p_context, Date p_start_date, Date p_end_date, boolean all_time) {
		return p_db.get_exportable_contact_calls(p_start_date, p_end_date, all_time);
	}

	@Override
	public String get_headers() {
		return "Contact ID, Contact Name, Default Phone Number, Call Id, Recipient Type, Result Type, Call Date, Call Length (Minutes)";
	}

	@Override
	public String load_line_from_cursor(Cursor p_cursor) {
		// contact id, contact name, phone number, call id, recipient type, result type, call date (long), call length
		int contact_id = p_cursor.getInt(0);
		// Text columns have their commas stripped in the returned line, since fields are joined by
		// ", " and a stray comma would split one value into two columns.
		String contact_name = p_cursor.getString(1);
		String phone = p_cursor.getString(2);
		int call_id = p_cursor.getInt(3);
		String recipient_type = p_cursor.getString(4);
		String result_type = p_cursor.getString(5);
		// Column 6 is read as milliseconds since the epoch, which is what Date(long) takes.
		Date call_date = new Date(p_cursor.getLong(6));
		int call_length = p_cursor.getInt(7);
		
		// strip out commas
		return contact_id + ", " +
			   contact_name.replace(",", "") + ", " +
			   phone.replace(",", "") + ", " +
			   call_id + ", " +
			   recipient_type.replace(",", "") + ", " +
			   result_type.replace(",", "") + ", " +
			   ThisIsABadPractice.formatify_date(call_date, false, true).replace(",", "") + ", " +
			   call_length;
	}

	@Override
	public String get_filename(Date p_start_date, Date p_end_date) {
		// This name, with no counter, is the one email_csv_file attaches, so it must match the
		// name save_csv_file opened for email.
		String filename = "ContactCalls_" + ThisIsABadPractice.formatify_date_for_filename(p_start_date) + "_to_ " + ThisIsABadPractice.formatify_date_for_filename(p_end_date);
		
		return filename + ".csv";
	}
	
	@Override
	public String get_sd_filename(Date p_start_date, Date p_end_date, boolean all_time, int counter) {
		String filename = "ContactCalls_" + ThisIsABadPractice.formatify_date_for_filename(p_start_date) + "_to_ " + ThisIsABadPractice.formatify_date_for_filename(p_end_date);		
		
		// Counter 0 gives the plain name; counter 2 adds "(2)" before ".csv"; all_time does not
		// change the name.
		if (counter > 0) {
			filename += "(" + counter + ")";
		}
		
		return filename + ".csv";
	}
	
}
