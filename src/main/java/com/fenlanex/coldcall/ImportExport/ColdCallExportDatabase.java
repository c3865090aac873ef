/*
 * Runs the "Backup Data" screen, which copies the app's data to external storage after the user
 * confirms. The export button runs export_database, which shows a confirmation dialog. Only that
 * dialog's "Backup" button calls confirm_export. confirm_export checks that external storage is
 * mounted and then hands the work to ImportExportSqlite.export_file. Each outcome is reported with
 * a toast, and the screen closes only when the export succeeds.
 */
package com.fenlanex.coldcall.ImportExport;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.fenlanex.coldcall.ImportExportSqlite;
import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.UiObjects.ColdCallActivityObject;
import com.fenlanex.coldcall.objects.Call;
import com.fenlanex.coldcall.objects.Contact;

public class ColdCallExportDatabase extends
		ColdCallActivityObject {
	protected Call _call;
	protected Contact _contact;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout and title are assigned before super.onCreate, so they are already set when
		// the base activity's onCreate runs.
		this.page_layout = R.layout.export_screen;
		this.page_title = "Backup Data";
		super.onCreate(savedInstanceState);
	}

	/**
	 * Records the click and closes the screen without exporting anything.
	 */
	public void cancel_export(View v) {
		track_event("Clicks", "Button",
				"ColdCallExportDatabase_CancelExport", 1L);
		finish();
	}

	/**
	 * The export is not started here; this method only asks for confirmation, and confirm_export
	 * runs only if the user presses "Backup".
	 */
	public void export_database(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"Backing up your application may take several minutes.  "
						+ "Are you sure you want to start that process now?")
				.setCancelable(false)
				.setPositiveButton("Backup",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								confirm_export();
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							// "Cancel" does nothing beyond the dialog's default dismissal, leaving
							// the user on this screen.
							@Override
							public void onClick(DialogInterface dialog, int id) {
							}
						});
		AlertDialog alert = builder.create();
		alert.show();

		// The click is tracked as soon as the dialog is shown, before the user answers it, so the
		// event is counted even if they then cancel.
		track_event("Clicks", "Button",
				"ColdCallExportDatabase_ExportDatabase", 1L);
	}

	/**
	 * Runs on the dialog's "Backup" button. The export is attempted only when external storage
	 * reports MEDIA_MOUNTED, which is the writable state. Any other state, such as read-only or
	 * removed, skips the export and shows a short error toast.
	 */
	protected void confirm_export() {
		String state = Environment.getExternalStorageState();
		ImportExportSqlite ie = new ImportExportSqlite();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			if (ie.export_file(ColdCallExportDatabase.this)) {
				Toast toast = Toast.makeText(ColdCallExportDatabase.this,
						"Your data has been backed up to the sd card", Toast.LENGTH_LONG);
				toast.show();
				// The screen closes only on success. On failure it stays open so the user can try
				// again.
				finish();
			} else {
				Toast toast = Toast
						.makeText(
								ColdCallExportDatabase.this,
								"There was an error backing up your database.  "
										+ "Please try again or contact support@mail.example.\n\n"
										+ "Please note, an sd card is required to back up your data.",
								Toast.LENGTH_LONG);
				toast.show();
			}
		} else {
			Toast toast = Toast
					.makeText(
							ColdCallExportDatabase.this,
							"Error: an SD card must be available to write to before performing a backup.",
							Toast.LENGTH_SHORT);
			toast.show();
		}
	}

}
