/*
 * Binds Call items to list rows with three labelled lines: call date, who received the call, and
 * the result. The recipient and result texts are not stored on the Call. Instead, a RecipientType
 * or CallResultType is built from the call's id and the adapter's context each time the row is
 * bound, and "Unknown" is shown when either has no value. View holders cached in the row tags
 * avoid repeated view lookups.
 */
package com.fenlanex.coldcall.ListActivities;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.ThisIsABadPractice;
import com.fenlanex.coldcall.UiObjects.RobotoTextView;
import com.fenlanex.coldcall.objects.Call;
import com.fenlanex.coldcall.objects.CallResultType;
import com.fenlanex.coldcall.objects.RecipientType;

import java.util.List;

public class AdapterCallItem extends ArrayAdapter<Call> {

	private LayoutInflater inflater = null;
	public Bitmap default_image;

	Context context;
	int resource;
	String response;

	public AdapterCallItem(Context p_context, int resource, List<Call> items) {
		super(p_context, resource, items);
		this.resource = resource;
		// The context is kept because the two text helpers need it to build the type objects.
		context = p_context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		Call call = getItem(position);
		CallViewHolder holder;
		if (convertView == null) {
			inflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.call_list_item, null);

			holder = new CallViewHolder();
			holder.called_on = (RobotoTextView) vi
					.findViewById(R.id.call_item_called_on);
			holder.received_by = (RobotoTextView) vi
					.findViewById(R.id.call_item_received_by);
			holder.call_result = (RobotoTextView) vi
					.findViewById(R.id.call_item_call_result);

			vi.setTag(holder);
		} else
			holder = (CallViewHolder) vi.getTag();

		// All three lines are set on every bind, so recycled rows are always refreshed.
		holder.called_on.setText("Called On: "
				+ ThisIsABadPractice.formatify_date(call.call_date, false,
						false));
		holder.received_by.setText("Received by: "
				+ _get_received_by_text(call));
		holder.call_result.setText("Call Result: "
				+ _get_call_result_text(call));

		return vi;
	}

	/**
	 * Builds a RecipientType from recipient_type_id on each call. If recipient_type_value is null,
	 * "Unknown" is returned, giving "Received by: Unknown".
	 */
	protected String _get_received_by_text(Call call) {
		RecipientType recip = new RecipientType(call.recipient_type_id,
				context);
		String received_by_val;
		if (recip.recipient_type_value == null) {
			received_by_val = "Unknown";
		} else {
			received_by_val = recip.recipient_type_value;
		}

		return received_by_val;
	}

	/**
	 * Works like _get_received_by_text, but uses result_type_id and CallResultType, falling back
	 * to "Unknown".
	 */
	protected String _get_call_result_text(Call call) {
		CallResultType result = new CallResultType(call.result_type_id, context);
		String result_val;
		if (result.result_type_value == null) {
			result_val = "Unknown";
		} else {
			result_val = result.result_type_value;
		}

		return result_val;
	}

	public static class CallViewHolder {
		public RobotoTextView called_on;
		public RobotoTextView received_by;
		public RobotoTextView call_result;
	}

}
