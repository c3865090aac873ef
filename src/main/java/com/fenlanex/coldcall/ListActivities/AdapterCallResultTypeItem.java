/*
 * Binds CallResultType items to rows of a settings list, each with a value label and Delete and
 * Edit buttons. The two click listeners come from the caller and are shared by every row. On each
 * bind, a button's tag is set to the row's CallResultType, so the listener reads the tapped item
 * from the view it receives. It uses the same setting_type_list_item layout as the recipient-type
 * adapter.
 */
package com.fenlanex.coldcall.ListActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.UiObjects.RobotoButton;
import com.fenlanex.coldcall.UiObjects.RobotoTextView;
import com.fenlanex.coldcall.objects.CallResultType;

import java.util.List;

public class AdapterCallResultTypeItem
		extends
			ArrayAdapter<CallResultType> {

	private LayoutInflater inflater = null;

	Context context;
	int resource;
	String response;

	/**
	 * Shared listeners, set on every row's buttons each bind. They stay null if the caller passes
	 * null.
	 */
	View.OnClickListener delete_result = null;
	View.OnClickListener edit_result = null;

	public AdapterCallResultTypeItem(Context context,
			int resource,
			List<CallResultType> items,
			View.OnClickListener p_delete_result,
			View.OnClickListener p_edit_result) {
		super(context, resource, items);
		this.resource = resource;
		delete_result = p_delete_result;
		edit_result = p_edit_result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		CallResultType result_type = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			inflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.setting_type_list_item, null);

			holder = new ViewHolder();
			holder.type_value = (RobotoTextView) vi
					.findViewById(R.id.type_value);
			holder.setting_type_list_item_delete = (RobotoButton) vi
					.findViewById(R.id.setting_type_list_item_delete);
			holder.setting_type_list_item_edit = (RobotoButton) vi
					.findViewById(R.id.setting_type_list_item_edit);

			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		// The tag holds the item itself rather than its position, so the listener gets the object
		// directly from the clicked view.
		holder.type_value.setText(result_type.result_type_value);
		// Tags and listeners are reassigned on every bind, so a recycled row's buttons always
		// refer to the type it currently shows.
		holder.setting_type_list_item_delete.setTag(result_type);
		holder.setting_type_list_item_delete.setOnClickListener(delete_result);
		holder.setting_type_list_item_edit.setTag(result_type);
		holder.setting_type_list_item_edit.setOnClickListener(edit_result);

		return vi;
	}

	public static class ViewHolder {
		public RobotoTextView type_value;
		public RobotoButton setting_type_list_item_delete;
		public RobotoButton setting_type_list_item_edit;
	}

}
