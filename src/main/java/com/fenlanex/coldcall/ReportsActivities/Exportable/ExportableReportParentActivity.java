/*
 * Holds a start and end date for a CSV export, lets the user change them through date pickers and
 * passes the range to the exporter's save_and_email_csv_file. Subclasses set page_title,
 * _reporter_object and report_text, then call onCreate. onCreate sets a default one-month range,
 * shows the dates and fills the help text. Every picked date replaces a date field and refreshes
 * the labels through set_date_text.
 */
package com.fenlanex.coldcall.ReportsActivities.Exportable;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.ReportObjects.Exportable.BaseExportableReport;
import com.fenlanex.coldcall.ThisIsABadPractice;
import com.fenlanex.coldcall.UiObjects.ColdCallActivityObject;
import com.fenlanex.coldcall.UiObjects.RobotoTextView;

import java.util.Calendar;
import java.util.Date;

public class ExportableReportParentActivity extends ColdCallActivityObject {

	/**
	 * The start is kept at 00:00:00 and the end at 23:59:59, so both end days are covered whole.
	 */
	protected Date _start_date;
	protected Date _end_date;
	/**
	 * Each subclass sets this before onCreate; only the two save handlers use it.
	 */
	protected BaseExportableReport _reporter_object;
	protected String report_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// dates default to the last month up to today
		Calendar c = Calendar.getInstance();
		// Calendar clamps the day when the previous month is shorter, so from a month's last day
		// this lands on the prior month's last day.
		c.add(Calendar.MONTH, -1);
		this._start_date = c.getTime();
		this._start_date.setHours(0);
		this._start_date.setMinutes(0);
		this._start_date.setSeconds(0);
		this._end_date = new Date( );
		this._end_date.setHours(23);
		this._end_date.setMinutes(59);
		this._end_date.setSeconds(59);

		page_layout = R.layout.exportable_report_activity_layout;
		
		super.onCreate(savedInstanceState);
		
		// initial dates setup
		set_date_text();
		
		// add the report text
		RobotoTextView tv = (RobotoTextView)findViewById(R.id.export_csv_text);
		if( tv != null ) {
			tv.setText( this.report_text );
		}
		
	}

	/**
	 * The View is ignored. Both save handlers pass the same range and the same fourth argument;
	 * only the last flag differs, true here and false in run_report_to_sd.
	 */
	public void run_report( View v ) {
				
		// save the csv file and email it
		this._reporter_object.save_and_email_csv_file(this, this._start_date, this._end_date, false, true );
		
	} // end run_report
	
	public void run_report_to_sd( View v ) {
				
		// save the csv file to the phone
		this._reporter_object.save_and_email_csv_file(this, this._start_date, this._end_date, false, false );
		
	} // end run_report_to_sd
	
	public void change_start_date( View v ) {

		// Date.getYear counts from 1900, so 1900 is added. getMonth is already zero-based, like
		// the picker's month.
		int year = _start_date.getYear() + 1900;
		int month = _start_date.getMonth();
		int day = _start_date.getDate();
		
		DatePickerDialog.OnDateSetListener date_set_listener = new DatePickerDialog.OnDateSetListener() {

		    @Override
		    public void onDateSet(DatePicker view, int year, 
		                          int monthOfYear, int dayOfMonth) {
		    	// A fresh Date replaces the field. The picker's year is shifted back by 1900 and
		    	// the time is reset to midnight.
		    	_start_date = new Date();
		    	_start_date.setYear( year - 1900 );
		    	_start_date.setMonth( monthOfYear );
		    	_start_date.setDate( dayOfMonth );
		    	_start_date.setHours(0);
		    	_start_date.setMinutes(0);
		    	_start_date.setSeconds(0);
		    	
		    	// update the date text
				set_date_text();
		    }
		};

		DatePickerDialog dialog = new DatePickerDialog(this, date_set_listener, year, month, day);
		dialog.show();
		
		// show() does not wait for a choice, so this runs on every opening, including cancelled
		// ones. The same label is used by the on-screen report pickers.
		track_event("Clicks", "Button", "ReportParentActivity_ChangeStartDate", 1);

	} // end change_start_date
	
	public void change_end_date( View v ) {

		int year = _end_date.getYear() + 1900;
		int month = _end_date.getMonth();
		int day = _end_date.getDate();
		
		DatePickerDialog.OnDateSetListener date_set_listener = new DatePickerDialog.OnDateSetListener() {

		    @Override
		    public void onDateSet(DatePicker view, int year, 
		                          int monthOfYear, int dayOfMonth) {
		    	_end_date = new Date();
		    	_end_date.setYear( year - 1900 );
		    	_end_date.setMonth( monthOfYear );
		    	_end_date.setDate( dayOfMonth );
		    	// The end date keeps the day's last second, so the chosen end day is exported in
		    	// full.
		    	_end_date.setHours(23);
		    	_end_date.setMinutes(59);
		    	_end_date.setSeconds(59);
		    	
		    	// update the date text
				set_date_text();				
		    }
		};

		DatePickerDialog dialog = new DatePickerDialog(this, date_set_listener, year, month, day);
		dialog.show();
		
		track_event("Clicks", "Button", "ReportParentActivity_ChangeEndDate", 1);
		
	} // end change_end_date
	
	/**
	 * Both labels are null-checked, so a layout without them is skipped. The dateless subclass
	 * overrides this to do nothing.
	 */
	protected void set_date_text() {

		RobotoTextView tv_start_date = (RobotoTextView)findViewById(R.id.report_start_date);
		RobotoTextView tv_end_date = (RobotoTextView)findViewById(R.id.report_end_date);
		
		if( tv_start_date != null ) { 
			tv_start_date.setText( "From: " + System.getProperty("line.separator") + 
					ThisIsABadPractice.formatify_date( _start_date, true, false ) );
		}
		
		if( tv_end_date != null ) { 
			tv_end_date.setText( "To: " + System.getProperty("line.separator") + 
					ThisIsABadPractice.formatify_date( _end_date, true, false ) );
		}
		
	} // end set_date_text
	
} // end class
