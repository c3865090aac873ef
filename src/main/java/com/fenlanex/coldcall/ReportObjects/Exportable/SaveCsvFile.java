package com.fenlanex.coldcall.ReportObjects.Exportable;

import android.os.Environment;

import com.fenlanex.coldcall.AnalyticsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Writes one CSV file at a time into a folder under external storage; sd holds the folder last
 * used.
 */
public class SaveCsvFile {
	File csv = null;
	OutputStreamWriter myOutWriter = null;
	FileOutputStream fOut = null;
	File sd = null;
		
	// names of the folders the CSV files are stored in
	public static String _tmp_storage_folders = "tmpCsv";
	public static String _sd_storage_folders = "SalesCallManager_CsvFiles";
	
	/**
	 * Falls back to the temporary folder when no folder has been set yet.
	 */
	public String get_email_file_path() {
		// use sd to preserve sd obj
		if (sd == null) { 
			sd = new File(Environment.getExternalStorageDirectory(), _tmp_storage_folders);
		}
		
		return sd.getAbsolutePath();
	}
	
	/**
	 * Checks inside the folder local saves go to, which sd does not hold before the first save.
	 */
	public boolean does_file_exist(String p_file_name) {
		File tmp = new File(new File(Environment.getExternalStorageDirectory(), _sd_storage_folders), p_file_name);
		
		return tmp.exists();
	}
	
	/**
	 * Email exports go to the temporary folder, local saves to the named one. Returns true only
	 * when the file was opened for writing.
	 */
	public boolean open_csv_file(String p_file_name, boolean p_to_email) {
		try {
        	// get/create it
            if (p_to_email) {
            	sd = new File(Environment.getExternalStorageDirectory(), _tmp_storage_folders);
            } else {
	            sd = new File(Environment.getExternalStorageDirectory(), _sd_storage_folders);
            }
            
            csv = new File(sd, p_file_name);
            
            // open it
            sd.mkdirs();
            // The writer is only opened when the folder is writable; otherwise add_line and
            // close_csv_file do nothing.
            if (sd.canWrite()) {
                    csv.createNewFile();


                    fOut = new FileOutputStream(csv);
                    myOutWriter = new OutputStreamWriter(fOut);
                    return true;
            }
        } catch (Exception e) {
            AnalyticsHelper.handle_exception(null, e);
        }
		
		return false;		
	}
	
	/**
	 * Each line ends with "\n"; nothing is written when no file is open.
	 */
	public void add_line(String p_line) {
		if (myOutWriter != null) {
	        // write the line
	        try {
	            myOutWriter.append(p_line);
	            myOutWriter.append("\n");
	        } catch (IOException e) {
	            AnalyticsHelper.handle_exception(null, e);
	        }
		}
	}
	
	/**
	 * Closes the writer first so buffered text reaches the stream before it closes.
	 */
	public void close_csv_file() {
		if (myOutWriter != null) {
	        // close it, finish write
	        try {
	            myOutWriter.close();
	            fOut.close();
	        } catch (IOException e) {
	        	AnalyticsHelper.handle_exception(null, e);
	        }
        }
	}
}
