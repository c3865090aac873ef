/*
 * Shows the report menu and gives each of seven buttons a handler that opens one screen. Four
 * handlers open date-range reports (totals, calls, results, recipients) and three open CSV exports
 * (contacts, notes, calls). Each handler starts its activity, then calls track_event with a label
 * unique to that button.
 */
package com.fenlanex.coldcall.ReportsActivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.ReportsActivities.Exportable.CallsExportableReportActivity;
import com.fenlanex.coldcall.ReportsActivities.Exportable.ContactsExportableReportActivity;
import com.fenlanex.coldcall.ReportsActivities.Exportable.NotesExportableReportActivity;
import com.fenlanex.coldcall.UiObjects.ColdCallActivityObject;

public class ReportMenuActivity extends ColdCallActivityObject {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
				
		this.page_layout = R.layout.report_menu;
		this.page_title = "Available Reports";
		
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * The View is not read. ReportTotalReportActivity, like every report screen, starts again from
	 * the default one-month range on each launch.
	 */
	public void view_totals_report( View v ) {
		
		Intent i = new Intent( this, ReportTotalReportActivity.class );
		startActivity(i);
		
		// startActivity returns at once, so track_event runs before the new screen appears.
		track_event("Clicks", "Button", "ReportMenuActivity_ViewTotalsReport", 1);
		
	} // end view_totals_report
	
	public void view_calls_report( View v ) {
		
		Intent i = new Intent( this, ReportCallsReportActivity.class );
		startActivity(i);
		
		track_event("Clicks", "Button", "ReportMenuActivity_ViewCallsReport", 1);
		
	} // end view_calls_report
	
	public void view_results_report( View v ) {
		
		Intent i = new Intent( this, ResultsReportActivity.class );
		startActivity(i);
		
		track_event("Clicks", "Button", "ReportMenuActivity_ViewResultsReport", 1);
		
	} // end view_results_report
	
	public void view_recipient_report( View v ) {
		
		Intent i = new Intent( this, RecipientsReportActivity.class );
		startActivity(i);
		
		track_event("Clicks", "Button", "ReportMenuActivity_ViewRecipientReport", 1);
		
	} // end view_recipient_report
	
	public void view_export_contacts_report( View v ) {

		// The contacts export uses the dateless parent, so this screen has no date pickers.
		Intent i = new Intent( this, ContactsExportableReportActivity.class );
		startActivity(i);
		
		track_event("Clicks", "Button", "ReportMenuActivity_ViewExportContactssReport", 1);
		
	} // end view_export_contacts_report
	
	public void view_export_notes_report( View v ) {
		
		Intent i = new Intent( this, NotesExportableReportActivity.class );
		startActivity(i);
		
		track_event("Clicks", "Button", "ReportMenuActivity_ViewExportNotesReport", 1);
		
	} // view_export_notes_report
	
	public void view_export_calls_report( View v ) {
		
		// The calls and notes exports keep the date pickers and default to the last month.
		Intent i = new Intent( this, CallsExportableReportActivity.class );
		startActivity(i);
		
		track_event("Clicks", "Button", "ReportMenuActivity_ViewExportCallsReport", 1);
		
	} // view_export_calls_report
	
	
} // end class
