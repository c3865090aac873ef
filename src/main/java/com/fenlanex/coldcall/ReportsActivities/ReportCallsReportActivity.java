/*
 * Shows the calls overview report for the chosen range. _show_daily_averages is false, so the
 * lines show totals only.
 */
package com.fenlanex.coldcall.ReportsActivities;

import android.os.Bundle;

import com.fenlanex.coldcall.ReportObjects.CallBreakdownReport;

public class ReportCallsReportActivity extends ReportParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
				
		page_title = "Calls Overview Report";
		_reporter_object = new CallBreakdownReport();
		_show_daily_averages = false;
		super.onCreate(savedInstanceState);
		
	}
	
}
