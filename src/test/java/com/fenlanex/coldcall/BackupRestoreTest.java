/*
 * These tests cover backing up the app's database file to a folder on external storage and
 * restoring from a backup. Each test starts with Ann stored, and sets the storage state through
 * ShadowEnvironment. The restore test makes its earlier backups through ImportExportSqlite, then
 * renames and redates them so the browser's order can be checked.
 */
package com.fenlanex.coldcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.ListView;

import com.fenlanex.coldcall.ImportExport.ColdCallExportDatabase;
import com.fenlanex.coldcall.ImportExport.ColdCallImportDatabase;
import com.fenlanex.coldcall.ListActivities.BackupFileBrowserListActivity;
import com.fenlanex.coldcall.ListActivities.ColdCallListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Backup to external storage and restore from a backup. */
public class BackupRestoreTest extends AppTestCase {
	/**
	 * Backups are written to and read from this folder, and the tests list and count its files.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "ColdCallDataFiles");

	@Before
	public void agreed() {
		accept_eula();
		contact("Ann Lee", "Acme", "5550101");
	}

	@Test
	public void a_backup_copies_the_database_to_external_storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ColdCallExportDatabase backup = opens(start(ManageContactsMenu.class), R.id.backup_contacts, ColdCallExportDatabase.class);
		click(backup, R.id.export_database);
		// The backup starts only when the confirm alert's positive button is pressed.
		press(latest_alert(), AlertDialog.BUTTON_POSITIVE);

		assertEquals("Your data has been backed up to the sd card", ShadowToast.getTextOfLatestToast());
		File[] files = folder.listFiles();
		assertEquals(1, files.length);
		// The file name must be the prefix, then digits and underscores, then the .ccBackup
		// ending.
		assertTrue(files[0].getName().matches("SalesCallBackup_[0-9_]+\\.ccBackup"));
		// Matching byte counts show the whole database file was copied.
		assertEquals(app.getDatabasePath(DBAdapter.DATABASE_NAME).length(), files[0].length());
		assertTrue(backup.isFinishing());
	}

	@Test
	public void without_a_card_the_backup_says_so_and_writes_nothing() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ColdCallExportDatabase backup = start(ColdCallExportDatabase.class);
		click(backup, R.id.export_database);
		press(latest_alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Error: an SD card must be available to write to before performing a backup.", ShadowToast.getTextOfLatestToast());
		// This passes whether the folder was never made or is empty.
		assertFalse(folder.exists() && folder.list().length > 0);
		assertFalse(backup.isFinishing());
	}

	@Test
	public void restore_lists_backups_newest_first_and_backs_up_before_restoring() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The second backup's modified time is 100000000000 ms later, so the newest-first order
		// rests on these set times.
		File with_ann = backup_as("SalesCallBackup_2026_1_5_900.ccBackup", 1000000000000L);
		contact("Bob Roy", "Zeta", "5550201");
		backup_as("SalesCallBackup_2026_2_5_900.ccBackup", 1100000000000L);
		contact("Cy Dunn", "Zeta", "5550301");

		BackupFileBrowserListActivity browser = opens(start(ColdCallImportDatabase.class), R.id.import_database, BackupFileBrowserListActivity.class);
		ListView files = view(browser, android.R.id.list);
		assertEquals("SalesCallBackup_2026_2_5_900.ccBackup", ((BackupFileListObject) files.getAdapter().getItem(0))._file_name);
		assertEquals(with_ann.getName(), ((BackupFileListObject) files.getAdapter().getItem(1))._file_name);

		// Position 1 is the older backup, which holds only Ann.
		shadowOf(files).performItemClick(1);
		idle();
		press(latest_alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Your data has been restored.", ShadowToast.getTextOfLatestToast());
		assertTrue(browser.isFinishing());

		// The data before the restore went into a new backup first.
		assertEquals(3, folder.list().length);
		// Bob and Cy were added after that backup, so only Ann remains.
		assertEquals(Arrays.asList("Ann Lee"), contact_names(start(ColdCallListActivity.class)));
	}

	/** Makes a backup through ImportExportSqlite, then names and dates it as an older one. */
	private File backup_as(String name, long modified) {
		assertTrue(new ImportExportSqlite().export_file(app));
		File file = new File(folder, name);
		for (File made : folder.listFiles()) {
			// Only the file modified within the last 60000 ms, the one just exported, is renamed;
			// older backups already carry set times far earlier.
			if (made.lastModified() > System.currentTimeMillis() - 60000L) assertTrue(made.renameTo(file));
		}
		assertTrue(file.setLastModified(modified));
		return file;
	}
}
