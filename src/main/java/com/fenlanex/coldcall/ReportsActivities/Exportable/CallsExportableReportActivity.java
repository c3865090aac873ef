/*
 * Sets up the call CSV export screen. It picks the call exporter and the help text, and leaves the
 * date range, the pickers and the save buttons to the parent export screen.
 */
package com.fenlanex.coldcall.ReportsActivities.Exportable;

import android.os.Bundle;

import com.fenlanex.coldcall.ReportObjects.Exportable.ExportContactCalls;

public class CallsExportableReportActivity extends ExportableReportParentActivity {
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		page_title = "Call CSV Export";
		_reporter_object = new ExportContactCalls();
		
		this.report_text = "From this page you can save call information from Sales Call Manager to a CSV file.  A CSV file can be opened on your computer using several different programs, such as Microsoft Excel.  This will allow you to examine your call information away from your phone.\n\n" +
				"The file that is created will show calls that were made between the dates selected above.  Select the date range you would like to see, and then select how you would like to save the CSV file.\n\n" +
				"You can either email your CSV file (recommended), or save it to your phone for later access.";
		
		// Runs last because the parent onCreate copies report_text into the export_csv_text view.
		// The exporter is only read later, when a save button is pressed.
		super.onCreate(savedInstanceState);

	}

}
