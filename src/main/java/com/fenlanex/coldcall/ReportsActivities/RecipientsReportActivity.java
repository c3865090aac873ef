/*
 * Shows the call recipients report for the chosen date range, with a per-day average under each
 * line.
 */
package com.fenlanex.coldcall.ReportsActivities;

import android.os.Bundle;

import com.fenlanex.coldcall.ReportObjects.RecipientsBreakdownReport;

public class RecipientsReportActivity extends ReportParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		page_title = "Call Recipients Report";
		_reporter_object = new RecipientsBreakdownReport();
		_show_daily_averages = true;
		super.onCreate(savedInstanceState);
		
	}
	
}
