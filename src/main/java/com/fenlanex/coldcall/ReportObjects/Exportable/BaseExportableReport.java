package com.fenlanex.coldcall.ReportObjects.Exportable;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.fenlanex.coldcall.AnalyticsHelper;
import com.fenlanex.coldcall.DBAdapter;

import java.util.Date;

/**
 * Writes query rows to a CSV file, then either emails it or leaves it in external storage.
 * Subclasses supply the query, header, row format and file names.
 */
public abstract class BaseExportableReport {
	// CSV related
	protected SaveCsvFile csv = new SaveCsvFile();
	public abstract String get_filename(Date p_start_date, Date p_end_date);
	public abstract String get_sd_filename(Date p_start_date, Date p_end_date, boolean all_time, int counter);
	public abstract Cursor get_data_cursor(DBAdapter p_db, Context p_context, Date p_start_date, Date p_end_date, boolean all_time);
	public abstract String get_headers();
	public abstract String load_line_from_cursor(Cursor p_cursor);
	
	
	/**
	 * Email is only sent when records were written; the saved-to-phone toast only shows for local
	 * saves.
	 */
	public void save_and_email_csv_file(Context p_context, Date p_start_date, Date p_end_date, boolean all_time, boolean to_email) {
		// save, then email, one after the other
		boolean saved_records = this.save_csv_file(p_context, p_start_date, p_end_date, all_time, to_email);
		
		if (to_email && saved_records) {
			this.email_csv_file(p_context, p_start_date, p_end_date);
		} else {
			if (saved_records) {
				// alert user that file is on phone			
				Toast toast = Toast.makeText(p_context, "The file has been saved to your phone in the " + SaveCsvFile._sd_storage_folders + " folder.", Toast.LENGTH_LONG);
		        toast.show(); 
			}
		}
	}
		
	/**
	 * Returns false, after a toast, when the cursor is null or empty; no file is opened then.
	 */
	protected boolean save_csv_file(Context p_context, Date p_start_date, Date p_end_date, boolean all_time, boolean to_email) {
		boolean has_records = true;
		
		DBAdapter db = new DBAdapter(p_context);
		db.open();
		
		Cursor c = this.get_data_cursor(db, p_context, p_start_date, p_end_date, all_time);
		
		// Open file, load up with data if non-null and has data
		if (c != null && c.getCount() > 0) {
			// prep data from db in cursor
			String file_name = this.get_filename(p_start_date, p_end_date);
			
			// if saving to external, check if file exists and needs to have (x) counter added
			if (!to_email) {
				// Local saves try counter 0, 1, 2 and so on until the name is unused. If
				// Report.csv and Report(1).csv exist, Report(2).csv is used. Email exports keep
				// the plain name and overwrite it.
				int i = 0;
				
				do {
					file_name = this.get_sd_filename(p_start_date, p_end_date, all_time, i);
					i++;
				} while (csv.does_file_exist(file_name));
			} 
			
			// open file and save headers
			csv.open_csv_file(file_name, to_email);
			// Header line first, then one line per row.
			csv.add_line(this.get_headers());
			
			// load and save each record
			c.moveToFirst();
			// do-while is fine here because the cursor was checked to hold at least one row.
			do {
				String line = this.load_line_from_cursor(c);
				csv.add_line(line);
			} while (c.moveToNext());
		
			// close file - finished saving
			csv.close_csv_file();
		} else {
			// alert user that no records were found			
			Toast toast = Toast.makeText(p_context, "No records were found for the date range you selected, so no file was saved.\n\nPlease select a new date range and try again.", Toast.LENGTH_LONG);
	        toast.show(); 
	        
	        has_records = false;
		}
		
		// The cursor may be null on the no-records path.
		if (c != null) {
			c.close();
		}
		db.close();
		
		return has_records;
	}
	
	protected void email_csv_file(Context p_context, Date p_start_date, Date p_end_date) {
		// create email and send
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sales Call Manager - Exported CSV File");
        // The attachment name is rebuilt with get_filename, so it must match the name used when
        // saving with to_email.
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + csv.get_email_file_path() + "/" + this.get_filename(p_start_date, p_end_date)));
        
        // create email through intent, go! Without an email app the user sees the error toast.
        try {
            p_context.startActivity(sendIntent);
        } catch (ActivityNotFoundException anfe) {
            AnalyticsHelper.handle_exception(p_context, anfe);
        }
	}
}
