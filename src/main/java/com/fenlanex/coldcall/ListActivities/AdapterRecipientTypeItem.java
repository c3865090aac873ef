/*
 * Binds RecipientType items to rows of a settings list using the shared setting_type_list_item
 * layout: a value label plus Delete and Edit buttons. The delete and edit listeners come from the
 * caller and are reused for every row. Each bind tags both buttons with that row's RecipientType,
 * so a listener finds the chosen item from the clicked view's tag. This mirrors the
 * call-result-type adapter.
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
import com.fenlanex.coldcall.objects.RecipientType;

import java.util.List;

public class AdapterRecipientTypeItem
		extends
			ArrayAdapter<RecipientType> {

	private LayoutInflater inflater = null;

	Context context;
	int resource;
	String response;

	/**
	 * Provided by the caller. The same two instances are attached to every row, and they stay null
	 * if none are given.
	 */
	View.OnClickListener delete_recipient = null;
	View.OnClickListener edit_recipient = null;

	public AdapterRecipientTypeItem(Context context,
			int resource,
			List<RecipientType> items,
			View.OnClickListener p_delete_recipient,
			View.OnClickListener p_edit_recipient) {
		super(context, resource, items);
		this.resource = resource;
		delete_recipient = p_delete_recipient;
		edit_recipient = p_edit_recipient;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		RecipientType recipient_type = getItem(position);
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

		// Text, tags and listeners are all reassigned per bind, because recycled rows still carry
		// the tags of whatever item they last showed.
		holder.type_value.setText(recipient_type.recipient_type_value);
		holder.setting_type_list_item_delete.setTag(recipient_type);
		holder.setting_type_list_item_delete.setOnClickListener(delete_recipient);

		holder.setting_type_list_item_edit.setTag(recipient_type);
		holder.setting_type_list_item_edit.setOnClickListener(edit_recipient);

		return vi;
	}

	public static class ViewHolder {
		public RobotoTextView type_value;
		public RobotoButton setting_type_list_item_delete;
		public RobotoButton setting_type_list_item_edit;
	}

}
