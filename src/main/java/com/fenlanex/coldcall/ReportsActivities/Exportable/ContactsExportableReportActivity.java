/*
 * Sets up the contact CSV export screen on the dateless parent. That parent clears both dates,
 * removes the calendar header views and passes the current time as both ends of the range.
 */
package com.fenlanex.coldcall.ReportsActivities.Exportable;

import android.os.Bundle;

import com.fenlanex.coldcall.ReportObjects.Exportable.ExportContacts;

public class ContactsExportableReportActivity extends ExportableReportParentDatelessActivity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		page_title = "Contact CSV Export";
		_reporter_object = new ExportContacts();
		
		this.report_text = "From this page you can save all of your contact information from Sales Call Manager to a CSV file." +
				"  A CSV file can be opened on your computer using several different programs, such as Microsoft Excel." +
				"  This will allow you to examine your contact information away from your phone.\n\n" +
				"The file that is created will show all contacts that you currently have saved.  When you are ready, select how you would like to save the CSV file below.\n\n" +
				"You can either email your CSV file (recommended), or save it to your phone for later access.";
		
		// The fields are assigned first because the parent onCreate writes report_text into the
		// export_csv_text view.
		super.onCreate(savedInstanceState);

	}

}
