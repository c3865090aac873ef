/*
 * Reads one row of result totals for the date range and turns each column into a titled report
 * line.
 */
package com.fenlanex.coldcall.ReportObjects;

import android.content.Context;
import android.database.Cursor;

import com.fenlanex.coldcall.DBAdapter;

import java.util.ArrayList;
import java.util.Date;

public class ResultsBreakdownReport extends BaseReport {
	protected String[] titles = {"Total Calls Made", "Sales", "Appointments", "Rejected", "Total Contacts Called"}; 
	
	@Override
	public void load_data(Context p_context, Date p_start_date, Date p_end_date) {
		// A fresh list per call keeps lines from earlier ranges out.
		this._lines = new ArrayList<ReportLine>();
				
		DBAdapter db = new DBAdapter(p_context);
		db.open();
		
		Cursor c = db.get_results_overview_report(p_start_date, p_end_date);
		
		// one row of totals, one line per column
		if (c != null && c.getCount() > 0) {				
			c.moveToFirst();
			
			// Column i takes titles[i], so the query's columns must match this order, five at
			// most.
			for (int counter = 0; counter < c.getColumnCount(); counter++) {
				Double value = c.getDouble(counter);
				
				this._load_line(titles[counter], value);
			}
		}
		
		c.close();
		db.close();
	}
}
