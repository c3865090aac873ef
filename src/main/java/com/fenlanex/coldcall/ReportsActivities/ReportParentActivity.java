/*
 * Keeps a start and end date, loads a BaseReport for that range and draws one row per report line
 * with its total and, if enabled, a per-day average. onCreate sets a default one-month range,
 * shows the dates and runs the report. Each picked date updates its label and reruns _run_report,
 * which rebuilds the whole list. Subclasses must set _reporter_object and _show_daily_averages
 * before calling onCreate, because onCreate already runs the report.
 */
package com.fenlanex.coldcall.ReportsActivities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.ReportObjects.BaseReport;
import com.fenlanex.coldcall.ReportObjects.ReportLine;
import com.fenlanex.coldcall.ThisIsABadPractice;
import com.fenlanex.coldcall.UiObjects.ColdCallActivityObject;
import com.fenlanex.coldcall.UiObjects.RobotoTextView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class ReportParentActivity extends ColdCallActivityObject {

	protected Date _start_date;
	protected Date _end_date;
	/**
	 * Its _lines list is read right after load_data, so load_data must fill it for the given
	 * range.
	 */
	protected BaseReport _reporter_object;
	protected boolean _show_daily_averages;
	/**
	 * The count of whole days in the range, used as the divisor for daily averages. It is
	 * recomputed on every run.
	 */
	protected long _days_diff;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// dates default to the last month up to today
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		this._start_date = c.getTime();
		this._start_date.setHours(0);
		this._start_date.setMinutes(0);
		this._start_date.setSeconds(0);
		this._end_date = new Date( );
		this._end_date.setHours(23);
		this._end_date.setMinutes(59);
		this._end_date.setSeconds(59);

		page_layout = R.layout.report_activity_layout;
		
		// After the base onCreate, the labels are set and the report runs once, so the screen
		// opens filled.
		super.onCreate(savedInstanceState);
		
		// initial dates setup
		set_date_text();
		
		// initial run of the report
		_run_report();
		
	}
	
	/**
	 * Called from onCreate and after each date choice. It recomputes the day count, reloads the
	 * data into _reporter_object and rebuilds the rows.
	 */
	protected void _run_report( ) {

		// calculate days difference
		long diff = _end_date.getTime() - _start_date.getTime();
		// This day count is the divisor for each line's average per day. The end date is the last
		// second of its day, so rounding up already counts both end days.
		this._days_diff = (long)Math.ceil(diff / (1000.0 * 60 * 60 * 24));
		
		// prepare report objects
		this._reporter_object.load_data(this, this._start_date, this._end_date );
			
		// blank
		LinearLayout layout = (LinearLayout)findViewById(R.id.report_container);
		// Old rows are cleared first, because each rerun appends a full new set that would
		// otherwise stack under the last one.
		layout.removeAllViews();
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int count = this._reporter_object._lines.size();
		DecimalFormat df = new DecimalFormat("#.##");
		for( int i = 0; i < count; i++ ) {
			// Each row is inflated on its own from report_line and added to the container at the
			// end of the loop. Rows keep the order of _lines.
			View vi = inflater.inflate(R.layout.report_line, null);
			RobotoTextView tv_title = (RobotoTextView)vi.findViewById(R.id.report_line_title);
			RobotoTextView tv_value = (RobotoTextView)vi.findViewById(R.id.report_line_value);
			RobotoTextView tv_avg = (RobotoTextView)vi.findViewById(R.id.report_line_avg);
			ReportLine rl = this._reporter_object._lines.get(i);
			
			if( tv_title != null ) { tv_title.setText( rl._title ); }
			if( tv_value != null ) { 
				// The total is rounded to one decimal, and "#.##" drops trailing zeros: 12.34
				// shows as 12.3 and 12.0 as 12.
				double value = Math.round(rl._total * 10.0) / 10.0;
				tv_value.setText( df.format(value) );
			}
			if( this._show_daily_averages && tv_avg != null ) {
				// The average is rounded up to two decimals: a quotient of 1.234 gives ceil(123.4)
				// = 124, shown as 1.24.
				double value = Math.ceil((rl._total / _days_diff)*100) / 100;
				tv_avg.setText( "Average per day: " + df.format(value) );
			}
			
			layout.addView(vi);
		}
		
	} // end _run_report
	
	public void change_start_date( View v ) {

		// Date.getYear counts from 1900, so 1900 is added for the picker. getMonth is already
		// zero-based, like the picker's month.
		int year = _start_date.getYear() + 1900;
		int month = _start_date.getMonth();
		int day = _start_date.getDate();
		
		DatePickerDialog.OnDateSetListener date_set_listener = new DatePickerDialog.OnDateSetListener() {

		    @Override
		    public void onDateSet(DatePicker view, int year, 
		                          int monthOfYear, int dayOfMonth) {
		    	// The start becomes the chosen day at midnight. The labels and the report are then
		    	// refreshed from the new range.
		    	_start_date = new Date();
		    	_start_date.setYear( year - 1900 );
		    	_start_date.setMonth( monthOfYear );
		    	_start_date.setDate( dayOfMonth );
		    	_start_date.setHours(0);
		    	_start_date.setMinutes(0);
		    	_start_date.setSeconds(0);
		    	
		    	// update the date text
				set_date_text();
				
				// rerun the report
				_run_report();
		    }
		};

		DatePickerDialog dialog = new DatePickerDialog(this, date_set_listener, year, month, day);
		dialog.show();
		
		// Runs right after show(), which does not wait, so cancelled pickers are counted too.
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
		    	// The last second of the day keeps the chosen end day fully inside the range
		    	// passed to load_data.
		    	_end_date.setHours(23);
		    	_end_date.setMinutes(59);
		    	_end_date.setSeconds(59);
		    	
		    	// update the date text
				set_date_text();				
				
				// rerun the report
				_run_report();
		    }
		};

		DatePickerDialog dialog = new DatePickerDialog(this, date_set_listener, year, month, day);
		dialog.show();
		
		track_event("Clicks", "Button", "ReportParentActivity_ChangeEndDate", 1);
		
	} // end change_end_date
	
	/**
	 * Both labels are null-checked, so a layout without them is skipped.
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
