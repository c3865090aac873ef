/*
 * Binds Contact items to the main contact list rows. Each row shows the name, the company when one
 * is present, the last call date, and the scheduled callback when one exists. Optional lines are
 * hidden with GONE rather than left blank, so the row collapses. Both visibility states are set
 * explicitly, so recycled rows do not keep a line from a previous contact.
 */
package com.fenlanex.coldcall.ListActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.ThisIsABadPractice;
import com.fenlanex.coldcall.UiObjects.RobotoTextView;
import com.fenlanex.coldcall.objects.Contact;

import java.util.List;

public class AdapterContactItem extends ArrayAdapter<Contact> {

	private LayoutInflater inflater = null;

	Context context;
	int resource;
	String response;

	public AdapterContactItem(Context context, int resource,
			List<Contact> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		Contact contact = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			inflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.cold_call_list_item, null);
			holder = new ViewHolder();
			holder.contact_name = (RobotoTextView) vi
					.findViewById(R.id.list_item_contact_name);
			holder.company_name = (RobotoTextView) vi
					.findViewById(R.id.list_item_company_name);
			holder.last_call_date = (RobotoTextView) vi
					.findViewById(R.id.list_item_last_call_date);
			holder.scheduled_callback = (RobotoTextView) vi
					.findViewById(R.id.list_item_scheduled_callback);

			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		// The last-called line is always shown. Only the company and callback lines are
		// conditional.
		holder.contact_name.setText(contact.contact_name);
		// A null or empty company name hides the line. For example, "" gives GONE and "Acme" gives
		// VISIBLE.
		if (contact.company_name != null && contact.company_name.length() > 0) {
			holder.company_name.setText(contact.company_name);
			holder.company_name.setVisibility(View.VISIBLE);
		} else {
			holder.company_name.setVisibility(View.GONE);
		}

		holder.last_call_date.setText("Last Called: "
				+ ThisIsABadPractice.formatify_date(contact.call_date, false,
						false));

		// A callback line appears only when callback_date is non-null. Its date is formatted with
		// true as the third argument, while the last-called date uses false.
		if (contact.callback_date != null) {
			String callback = "Callback Scheduled: "
					+ ThisIsABadPractice.formatify_date(contact.callback_date,
							false, true);
			holder.scheduled_callback.setText(callback);
			holder.scheduled_callback.setVisibility(View.VISIBLE);
		} else {
			holder.scheduled_callback.setVisibility(View.GONE);
		}

		return vi;
	}

	public static class ViewHolder {
		public RobotoTextView contact_name;
		public RobotoTextView company_name;
		public RobotoTextView last_call_date;
		public RobotoTextView scheduled_callback;
	}
}
