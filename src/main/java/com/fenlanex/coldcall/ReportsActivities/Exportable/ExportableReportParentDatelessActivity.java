package com.fenlanex.coldcall.ReportsActivities.Exportable;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenlanex.coldcall.R;

import java.util.Date;

public class ExportableReportParentDatelessActivity extends ExportableReportParentActivity {

	@Override
	public void onCreate( Bundle savedInstanceState ) {

		// The parent runs first and fills in the dates and labels. They are cleared and hidden
		// afterwards.
		super.onCreate(savedInstanceState);

		// set the dates to null
		this._start_date = null;
		// The dates stay null from here on. The overrides below pass new Date() instead of reading
		// these fields.
		this._end_date = null;
		
		// hide the report dates section
		RelativeLayout header = (RelativeLayout)findViewById(R.id.export_calendar_header);
		if( header != null ) {
			// The header's children are removed, so the date buttons and labels are gone from the
			// screen.
			header.removeAllViews();
		}
		
	} // end onCreate
	
	// run the export without the selected date range
	@Override
	public void run_report( View v ) {

		this._reporter_object.save_and_email_csv_file(this, new Date(), new Date(), false, true );
		
	} // end run_report
		
	@Override
	public void run_report_to_sd( View v ) {
		
		// save the csv file to the phone
		this._reporter_object.save_and_email_csv_file(this, new Date(), new Date(), false, false );
		
	} // end run_report_to_sd
	
	/**
	 * These are no-ops. With null dates, the parent's versions would throw on getYear().
	 */
	@Override
	public void change_start_date( View v ) {
		return;
	} // end change_start_date
	
	@Override
	public void change_end_date( View v ) {
		return;
	} // end change_end_date
	
	@Override
	protected void set_date_text() {
		return;
	} // end set_date_text
	
}
