/*
 * Binds AddressContact items to rows of a checkable list. The list mixes two kinds of row: contact
 * headers, where is_contact is true, and indented phone-number rows under them. The three click
 * listeners come from the caller and are attached per row type. Each checkbox is tagged with its
 * row position, so a listener can find the matching item. Recycled rows are fully reset on each
 * bind, so no state leaks from a row of the other kind.
 */
package com.fenlanex.coldcall.ListActivities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.telephony.PhoneNumberUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.ThisIsABadPractice;
import com.fenlanex.coldcall.UiObjects.RobotoCheckBox;
import com.fenlanex.coldcall.UiObjects.RobotoTextView;
import com.fenlanex.coldcall.UiObjects.StarCheckBox;
import com.fenlanex.coldcall.objects.AddressContact;

import java.util.List;

public class AdapterAddressBookItem extends ArrayAdapter<AddressContact> {

	private LayoutInflater inflater = null;

	Context context;
	int resource;
	String response;
	/**
	 * The caller's click handlers: parent_check_change goes on header checkboxes,
	 * child_check_change on phone-row checkboxes, and default_check_change on the star checkbox.
	 */
	View.OnClickListener parent_check_change, child_check_change,
			default_check_change;

	public AdapterAddressBookItem(Context p_context, int resource,
			List<AddressContact> items,
			View.OnClickListener p_parent_check_change,
			View.OnClickListener p_child_check_change,
			View.OnClickListener p_default_check_change) {
		super(p_context, resource, items);
		this.resource = resource;
		this.context = p_context;
		parent_check_change = p_parent_check_change;
		child_check_change = p_child_check_change;
		default_check_change = p_default_check_change;
	}

	/**
	 * A recycled view may last have shown the other row type. For that reason, enabled state, the
	 * "already added" label and the text colour are reset before the branch, and every other
	 * property is set in both branches.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		AddressContact address_contact = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			inflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.address_book_item, null);

			holder = new ViewHolder();
			holder.contact_name = (RobotoTextView) vi
					.findViewById(R.id.address_book_name);
			holder.cb_selected = (RobotoCheckBox) vi
					.findViewById(R.id.address_book_select);
			holder.cb_is_default = (StarCheckBox) vi
					.findViewById(R.id.address_book_contact_default);
			holder.already_added = (RobotoTextView) vi
					.findViewById(R.id.address_book_already_added);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		// The checked-change listener is cleared before setChecked at the end, so a listener left
		// on a recycled checkbox cannot fire for this row's value.
		holder.cb_selected.setOnCheckedChangeListener(null);

		// The position tags let the shared listeners look up the AddressContact behind the tapped
		// checkbox.
		holder.cb_selected.setTag(position);
		holder.cb_is_default.setTag(position);
		holder.cb_is_default.setOnClickListener(default_check_change);
		holder.cb_is_default.setChecked(address_contact.is_default);
		holder.cb_is_default.setEnabled(true);
		holder.cb_selected.setEnabled(true);
		holder.already_added.setVisibility(View.GONE);
		vi.setEnabled(false);

		holder.contact_name.setTextColor(Color.parseColor("#3f3f3f"));

		// Header rows show the bold contact name at 10pt with no left padding and no star
		// checkbox.
		if (address_contact.is_contact) {
			holder.contact_name.setText(address_contact.contact_name);
			holder.contact_name.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10);
			holder.contact_name.setTypeface(null, Typeface.BOLD);
			holder.cb_is_default.setVisibility(View.GONE);

			vi.setPadding(0, 0, 0, 0);

			holder.cb_selected.setOnClickListener(parent_check_change);
		} else {
			holder.contact_name.setText(address_contact.phone_name + ": "
					+ PhoneNumberUtils.formatNumber(address_contact.phone_number));
			holder.contact_name.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
			holder.contact_name.setTypeface(null, Typeface.NORMAL);
			// Phone rows are indented: 50 is passed through convert_dip_to_px, and setPadding
			// takes the result in pixels.
			int padding_px = ThisIsABadPractice.convert_dip_to_px(50, context);
			vi.setPadding(padding_px, 0, 0, 0);
			holder.cb_is_default.setVisibility(View.VISIBLE);
			holder.cb_selected.setOnClickListener(child_check_change);

			// Entries already added from the address book are greyed out, labelled, and have both
			// checkboxes disabled.
			if (address_contact._added_from_address_book) {
				holder.cb_selected.setEnabled(false);
				holder.cb_is_default.setEnabled(false);
				holder.contact_name.setTextColor(Color.parseColor("#ababab"));
				holder.already_added.setVisibility(View.VISIBLE);
				holder.already_added.setTextColor(Color.parseColor("#ababab"));
			}

			// if there is a contact id, make sure the default checkbox is
			// disabled
			if (address_contact.contact_id != null) {
				holder.cb_is_default.setEnabled(false);
			}
		}

		// Entries already added always show as checked. For example, a row with selected false and
		// _added_from_address_book true is shown checked but disabled.
		holder.cb_selected.setChecked(address_contact.selected
				|| address_contact._added_from_address_book);

		return vi;
	}

	public static class ViewHolder {
		public RobotoTextView contact_name;
		public RobotoCheckBox cb_selected;
		public StarCheckBox cb_is_default;
		public RobotoTextView already_added;
	}

}
