/*
 * Exports the full contact list as CSV, with no date filter, through the dateless hooks; each row
 * gives id, name, phone, extension, phone type and email.
 */
package com.fenlanex.coldcall.ReportObjects.Exportable;

import android.content.Context;
import android.database.Cursor;

import com.fenlanex.coldcall.DBAdapter;
import com.fenlanex.coldcall.ThisIsABadPractice;

import java.util.Date;

public class ExportContacts extends BaseExportableReportDateless {
	
	@Override
	public Cursor get_dateless_data_cursor(DBAdapter p_db, Context p_context) {
		return p_db.get_exportable_contacts();
	}

	@Override
	public String get_headers() {
		return "ID, Contact Name, Phone Number, Extension, Phone Number Type, Email Address";
	}

	@Override
	public String load_line_from_cursor(Cursor p_cursor) {
		// Every text field has its commas stripped in the returned line, since fields are joined
		// by ", " and the header fixes six columns.
		int contact_id = p_cursor.getInt(0);
		String contact_name = p_cursor.getString(1);
		String phone = p_cursor.getString(2);
		String extension = p_cursor.getString(3);
		String phone_number_type = p_cursor.getString(4);
		String email_address = p_cursor.getString(5);
		
		// strip out commas
		return contact_id + ", " +
			   contact_name.replace(",", "") + ", " +
			   phone.replace(",", "") + ", " +
			   extension.replace(",", "") + ", " +
			   phone_number_type.replace(",", "") + ", " +
			   email_address.replace(",", "");
	}

	@Override
	public String get_dateless_filename() {
		// The name carries today's date rather than a report range, since the list has no dates.
		String filename = "ContactList_" + ThisIsABadPractice.formatify_date_for_filename(new Date());
		
		return filename + ".csv";
	}
	
	@Override
	public String get_dateless_sd_filename(int counter) {
		String filename = "ContactList_" + ThisIsABadPractice.formatify_date_for_filename(new Date());
		
		// Counter 0 keeps the plain name; counter 3 adds "(3)" before ".csv".
		if (counter > 0) {
			filename += "(" + counter + ")";
		}
		
		return filename + ".csv";
	}
}
