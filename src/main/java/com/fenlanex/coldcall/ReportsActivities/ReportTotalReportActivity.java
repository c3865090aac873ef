/*
 * Shows the totals overview report for the chosen date range, with a per-day average under each
 * line.
 */
package com.fenlanex.coldcall.ReportsActivities;

import android.os.Bundle;

import com.fenlanex.coldcall.ReportObjects.TotalOverviewReport;

public class ReportTotalReportActivity extends ReportParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
				
		page_title = "Totals Overview Report";
		_reporter_object = new TotalOverviewReport();
		_show_daily_averages = true;
		super.onCreate(savedInstanceState);
				
	}
	
}
