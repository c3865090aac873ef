/*
 * Adapts a list of Phone entries for a Spinner and shows each entry's phone_name in Roboto Regular
 * from the app's assets. Unlike DropdownAdapter, its text sizes are fixed: 8 points in the closed
 * spinner and 10 in the open list.
 */
package com.fenlanex.coldcall.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenlanex.coldcall.objects.Phone;

import java.util.ArrayList;

public class SpinnerPhoneAdapter extends ArrayAdapter<Phone> {
	private Context context;
	private ArrayList<Phone> values;
	
	public SpinnerPhoneAdapter(Context context, int textViewResourceId,
			ArrayList<Phone> values) {
		super(context, textViewResourceId, values);
		this.context = context;
		this.values = values;
	}
	
    @Override
    public int getCount() {
        return values.size();
    }
 
    @Override
    public Phone getItem(int position) {
        return values.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, since no id is read from Phone here; an item's id changes
        // if the list is reordered.
        return position;
    }
 
    // This is for the "passive" state of the spinner
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	// Define typeface
		Typeface normalTypeface = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/Roboto-Regular.ttf");
    	
        // The base class supplies or recycles the TextView, and its text is then replaced with the
        // phone name rather than the Phone's toString.
        TextView label = (TextView) super.getView(position, convertView, parent);       
        Phone p = values.get(position);
        label.setText(p.phone_name);
        label.setTypeface(normalTypeface);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8);
         
        return label;
    }
 
    // And here is when the "chooser" is popped up
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
    	
    	// Define typeface
		Typeface normalTypeface = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/Roboto-Regular.ttf");
    	
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);

        // Point units, so 10 here against 8 in the closed view.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10);
        // Pixel padding of 10 on the left and right only.
        label.setPadding(10,0,10,0);
        label.setText(values.get(position).phone_name);
        label.setTypeface(normalTypeface);
    	
        return label;
    }
}
