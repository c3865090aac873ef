/*
 * Holds one backup file's name and last-modified time for listing.
 */
package com.fenlanex.coldcall;

import java.util.Date;

public class BackupFileListObject {
	public String _file_name;
	public Date _modified_on;
}
