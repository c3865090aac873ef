/*
 * Sets up the contact notes CSV export screen with the notes exporter and its help text. The date
 * range that limits the notes comes from the parent's pickers.
 */
package com.fenlanex.coldcall.ReportsActivities.Exportable;

import android.os.Bundle;

import com.fenlanex.coldcall.ReportObjects.Exportable.ExportContactNotes;

public class NotesExportableReportActivity extends ExportableReportParentActivity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		page_title = "Contact Notes CSV Export";
		_reporter_object = new ExportContactNotes();
		
		this.report_text = "From this page you can save contact notes from Sales Call Manager to a CSV file.  A CSV file can be opened on your computer using several different programs, such as Microsoft Excel.  This will allow you to examine your contact notes away from your phone.\n\n" +
				"The file that is created will show notes that were written between the dates selected above.  Select the date range you would like to see, and then select how you would like to save the CSV file.\n\n" +
				"You can either email your CSV file (recommended), or save it to your phone for later access.";
		
		// Runs last because the parent onCreate puts report_text into its view and sets the
		// default one-month range.
		super.onCreate(savedInstanceState);

	}
	
}
