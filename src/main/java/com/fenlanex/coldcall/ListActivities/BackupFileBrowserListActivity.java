package com.fenlanex.coldcall.ListActivities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.fenlanex.coldcall.BackupFileListObject;
import com.fenlanex.coldcall.ColdCallListActivityObject;
import com.fenlanex.coldcall.DBAdapter;
import com.fenlanex.coldcall.ImportExportSqlite;

import java.util.ArrayList;

public class BackupFileBrowserListActivity extends ColdCallListActivityObject {
	protected int _list_contact_id = -1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both values are assigned before super.onCreate runs, so they are already set during the
        // base class setup.
        _empty_text_message = "No backup files currently exist.";
        this.page_title = "Restore From Backup File";
        super.onCreate(savedInstanceState);  		
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	// Now load up the UI List.
   		// Import the available files.
   		ImportExportSqlite ies = new ImportExportSqlite();
   		// The list is rebuilt on every resume, so backup files created while this screen was away
   		// show up when it returns.
   		ArrayList< BackupFileListObject > values = ies.get_available_backup_files();
   		
   		AdapterBackupFilesItem adapt = new AdapterBackupFilesItem(this, android.R.layout.simple_list_item_1, values);
	    setListAdapter(adapt);
    }
	
	
	@Override	
	// When we click the item itself, ask for confirmation before restoring that backup file.
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Make a confirmation dialog.
		final BackupFileListObject item = (BackupFileListObject)getListAdapter().getItem(position);
		
		/*
		 * YES, WE WANT TO GET RID OF EVERYTHING THAT IS IN THE CURRENT APPLICATION
		 * AND REPLACE IT ONLY WITH THE RESTORED DATA WE ARE ABOUT TO DO.
		 */
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) stops the back button from dismissing the dialog, so the user must
		// choose Restore or Cancel.
		builder.setMessage("Restoring a backup file will delete all informaton that is currently in your application and replace it with the backup file's information.  It may also take several minutes.  Are you sure you want to start that process now?")
		.setCancelable(false)
		.setPositiveButton("Restore", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// First, back up the current database.
				// If that works, then do the import.
				confirm_import( item._file_name );
				
				track_event("Button", "Clicks", "ConfirmDatabaseRestore", 1L);   
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Nothing to restore, only track the cancel.
					track_event("Button", "Clicks", "CancelDatabaseRestore", 1L);      
				}
		});
		
		AlertDialog alert = builder.create();
		alert.show();    	
	}
	
	
	/**
	 * Backs up the current database..
	 * After that is done, the file will be re-imported into the system
	 * and a success message will come up once the file has been restored.
	 * 
	 * @param p_file_name
	 */
	protected void confirm_import( String p_file_name ) {
		// Because of the short-circuit &&, the current database is exported first and the import
		// runs only if that export returned true. If the export fails, the import is never
		// attempted.
		ImportExportSqlite ies = new ImportExportSqlite();
		
		// First, back up the current database.
		// If that works, then do the import.
		if (ies.export_file(this) && ies.import_file(p_file_name, this)) {
			// Manually upgrade the restored database.
			DBAdapter db = new DBAdapter(this);
			// This runs only when both the export and the import succeeded, and the upgrade
			// finishes before the success toast and finish().
			db.open();
			db.manually_upgrade_database();
			db.close();

			// After we're done restoring, let the user know what happened.				
			Toast toast = Toast.makeText(this, "Your data has been restored.", Toast.LENGTH_LONG);
			toast.show();
			
			// Make sure that we finish this screen.
			finish();
		}
		else {
			// Reached when either step fails. The screen stays open so the user can pick a file
			// again.
			Toast toast = Toast.makeText(this, "There was an error restoring your data.  Please try again, or contact support@example.com for more help.", Toast.LENGTH_LONG);
			toast.show();				
		}		
	}
}
