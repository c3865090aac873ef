/*
 * Binds BackupFileListObject items to list rows, showing each backup's file name and a "Created
 * On:" line. The date comes from formatting _modified_on. It uses the view-holder pattern: the
 * layout is inflated and its views looked up only when no recycled view is passed in, and the
 * holder is stored in the view's tag for reuse.
 */
package com.fenlanex.coldcall.ListActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenlanex.coldcall.BackupFileListObject;
import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.ThisIsABadPractice;
import com.fenlanex.coldcall.UiObjects.RobotoTextView;

import java.util.List;

public class AdapterBackupFilesItem extends ArrayAdapter<BackupFileListObject> {

	private LayoutInflater inflater = null;

	Context context;
	int resource;
	String response;

	public AdapterBackupFilesItem(Context context, int resource,
			List<BackupFileListObject> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		BackupFileListObject backup_file = getItem(position);
		BackupFileViewHolder holder;
		// A null convertView means no row is being recycled, so the layout is inflated and the
		// holder built once. Otherwise the holder is read back from the view's tag.
		if (convertView == null) {
			inflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.backup_file_list_item, null);

			holder = new BackupFileViewHolder();
			holder.file_name = (RobotoTextView) vi
					.findViewById(R.id.backup_list_file_name);
			holder.modified_on = (RobotoTextView) vi
					.findViewById(R.id.backup_list_modified_on);

			vi.setTag(holder);
		} else
			holder = (BackupFileViewHolder) vi.getTag();

		// Both text fields are overwritten on every bind, so a recycled row never shows the
		// previous file's values.
		holder.file_name.setText(backup_file._file_name);

		holder.modified_on.setText("Created On: "
				+ ThisIsABadPractice.formatify_date(backup_file._modified_on,
						false, false));

		return vi;
	}

	public static class BackupFileViewHolder {
		public RobotoTextView file_name;
		public RobotoTextView modified_on;
	}
}
