/*
 * Shows the call results report for the chosen date range, with a per-day average under each line.
 */
package com.fenlanex.coldcall.ReportsActivities;

import android.os.Bundle;

import com.fenlanex.coldcall.ReportObjects.ResultsBreakdownReport;

public class ResultsReportActivity extends ReportParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		page_title = "Call Results Report";
		_reporter_object = new ResultsBreakdownReport();
		_show_daily_averages = true;
		super.onCreate(savedInstanceState);	
		
	}
	
}
