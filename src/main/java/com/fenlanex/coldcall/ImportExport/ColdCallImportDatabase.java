/*
 * Runs the "Restore Data" screen, which only routes the user onward. Confirming opens
 * BackupFileBrowserListActivity, where a backup file is chosen, and then closes this screen;
 * cancelling simply closes it.
 */
package com.fenlanex.coldcall.ImportExport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenlanex.coldcall.ListActivities.BackupFileBrowserListActivity;
import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.UiObjects.ColdCallActivityObject;
import com.fenlanex.coldcall.objects.Call;
import com.fenlanex.coldcall.objects.Contact;

public class ColdCallImportDatabase extends
		ColdCallActivityObject {
	protected Call _call;
	protected Contact _contact;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.page_layout = R.layout.import_screen;
		this.page_title = "Restore Data";
		super.onCreate(savedInstanceState);
	}

	public void cancel_import(View v) {
		track_event("Clicks", "Button",
				"ColdCallImportDatabase_CancelImport", 1L);
		finish();
	}

	/**
	 * finish runs after startActivity, so this screen is removed and pressing back from the file
	 * browser skips past it.
	 */
	public void import_database(View v) {
		Intent i = new Intent(this, BackupFileBrowserListActivity.class);
		startActivity(i);

		track_event("Clicks", "Button",
				"ColdCallImportDatabase_ImportDatabase", 1L);
		finish();
	}
}
