/*
 * Backs up and restores the app's whole SQLite database by copying the file byte for byte between
 * the database path and a folder on external storage. Each export writes a new file named from the
 * current time. get_available_backup_files lists files with the backup suffix, newest first.
 * import_file takes one of those names and overwrites the live database. Both copy methods return
 * true only when the copy finished without an exception.
 */
package com.fenlanex.coldcall;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Copies the SQLite file FenlanexColdCallDb between app storage and the ColdCallDataFiles folder on
 * external storage.
 */
public class ImportExportSqlite {
	
	/* File Strings */
    File _sd; 
	/**
	 * Backups are recognized by this suffix, which BackupFileFilter matches without regard to
	 * case.
	 */
	protected String _extension = ".ccBackup";
	protected String _storage_folders = "ColdCallDataFiles";
	
	/* Setup backup folder path */
	public ImportExportSqlite() {
		// The folder path is fixed at construction; only export_file creates the folder.
		_sd = new File(Environment.getExternalStorageDirectory(), _storage_folders);
	}
	
	/* Export whole database to a backup file */
	public boolean export_file(Context p_context) {
		FileChannel src = null;
		FileChannel dest = null;
		
		File currentDb = p_context.getDatabasePath("FenlanexColdCallDb");
		// Each export gets a new time-based name, so earlier backups stay in the folder.
		File backupDb = new File(_sd, get_backup_file_name());

		try {
			// mkdirs returns false when the folder already exists, so its result is ignored and
			// canWrite decides.
			_sd.mkdirs();
			if (_sd.canWrite()) {
				// If no database file exists yet, nothing is copied and the method returns false.
				if (currentDb.exists()) {
					src = new FileInputStream(currentDb).getChannel();
					dest = new FileOutputStream(backupDb).getChannel();
					// Copies src.size() bytes starting at position 0.
					dest.transferFrom(src, 0, src.size());
					
					// The finally block still closes both channels after this return.
					return true;
				}
			} else {
				Log.v("Backup Error", "Cannot write");
			}
		} catch (Exception e) {
			AnalyticsHelper.handle_exception(null, e);
		} finally{
			try {
			    if(src != null)
			    	src.close();
			    if(dest != null)
			    	dest.close();
			} catch(Exception e) {
				AnalyticsHelper.handle_exception(null, e);
			}
		}
		
		return false;
	}
	
	
	/* Import whole database from a backup file */
    public boolean import_file(String p_backup_file_name, Context p_context) {
    	//open and close the database connection first
    	DBAdapter db = new DBAdapter(null);
		db.close();
		
		FileChannel src = null;
		FileChannel dest = null;
		
		File currentDb = p_context.getDatabasePath("FenlanexColdCallDb");
		File backupFile = new File(_sd, p_backup_file_name);

		try {
		    // The live database must exist and be writable, and the backup must be readable;
		    // otherwise the method returns false without copying.
		    if (currentDb.canWrite() && backupFile.canRead() && currentDb.exists()) {
				src = new FileInputStream(backupFile).getChannel();
				// Opening FileOutputStream without append truncates the live database, so the
				// backup fully replaces its contents.
				dest = new FileOutputStream(currentDb).getChannel();
				dest.transferFrom(src, 0, src.size());
				
				return true;
		    }  
		} catch (Exception e) {
			// A failed import is not tracked; only failures while closing the channels are.
			return false;
		} finally{
			try {
			    if(src != null)
			    	src.close();
			    if(dest != null)
			    	dest.close();
			} catch(Exception e) {
				AnalyticsHelper.handle_exception(null, e);
			}
		}
		
		return false;
	}
    
    public ArrayList<BackupFileListObject> get_available_backup_files(){
		ArrayList<BackupFileListObject> available_backups = new ArrayList<BackupFileListObject>();
		
		// listFiles returns null when the folder is missing or unreadable, which leaves the list
		// empty.
		File[] file_list = _sd.listFiles(new BackupFileFilter());
		if(file_list != null){
			for (File file : file_list){
				BackupFileListObject flo = new BackupFileListObject();
				flo._file_name = file.getName();
				flo._modified_on = new Date(file.lastModified());
				available_backups.add(flo);
			}
			
			Collections.sort(available_backups, new NewestFirstComparator());
		}
		
		return available_backups;
	}
	
	private class NewestFirstComparator implements Comparator<BackupFileListObject> {
		public int compare(BackupFileListObject o1, BackupFileListObject o2) {
	        // The arguments are swapped to give descending order: times 200 and 100 put 200 first.
	        return o2._modified_on.compareTo(o1._modified_on);
	    }
	}
	
	private class BackupFileFilter implements FileFilter {
		 
		  /**
		   * This is a one-element array, so only _extension is tested. Lowercasing both sides lets
		   * a name ending in .CCBACKUP match too.
		   */
		  private String[] extension = { _extension };
		  public boolean accept(File pathname) {
		    String name = (pathname.getName()).toLowerCase();
		    for (String anExtension : extension) {
		      if (name.endsWith(anExtension.toLowerCase())) {
		        return true;
		      }
		    }
		    return false;
		  }
	}
	
	/**
	 * Month is 0-based and year is offset by 1900. Time fields are unseparated, minutes and seconds
	 * padded to two digits so no two times give the same name: hour 9, minute 5, second 7 give
	 * _90507.
	 */
	private String get_backup_file_name(){
		String name = "SalesCallBackup_";
		
		Date now = new Date();
		// Date fields are not padded, so March 4 at 9:05:07 gives SalesCallBackup_ followed by the
		// year, then _3_4_90507.ccBackup.
		name += (now.getYear() + 1900);
		name += "_" + (now.getMonth() + 1);
		name += "_" + now.getDate();
		
		name += "_" + now.getHours();
		name += String.format("%02d", now.getMinutes());
		name += String.format("%02d", now.getSeconds());
		name += _extension;
		
		return name;
	}
}
