/*
 * Lets exports with no date range reuse the dated save-and-email flow: each dated hook forwards to
 * a dateless one, dropping the dates and all_time.
 */
package com.fenlanex.coldcall.ReportObjects.Exportable;

import android.content.Context;
import android.database.Cursor;

import com.fenlanex.coldcall.DBAdapter;

import java.util.Date;

public abstract class BaseExportableReportDateless extends BaseExportableReport {
	public abstract Cursor get_dateless_data_cursor(DBAdapter p_db, Context p_context);
	public abstract String get_dateless_filename();
	public abstract String get_dateless_sd_filename(int counter);
			
	@Override
	public Cursor get_data_cursor(DBAdapter p_db, Context p_context, Date p_start_date, Date p_end_date, boolean all_time) {
		return this.get_dateless_data_cursor(p_db, p_context);
	}
	
	@Override
	public String get_filename(Date p_start_date, Date p_end_date) {
		return this.get_dateless_filename();
	}
	
	@Override
	public String get_sd_filename(Date p_start_date, Date p_end_date, boolean all_time, int counter) {
		// The counter still passes through, so the free-name search in save_csv_file keeps working
		// for dateless files.
		return this.get_dateless_sd_filename(counter);
	}
	
}
