/*
 * Adapts a list of DropdownObject items for a Spinner and shows each item's title in a Roboto
 * Regular font loaded from the app's assets. The closed spinner and its open list use separate
 * point sizes, held in the two fields below. These sizes are 8 and 10 unless the five-argument
 * constructor supplies others. getCount, getItem and getItemId all read the list reference kept
 * here.
 */
package com.fenlanex.coldcall.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenlanex.coldcall.objects.DropdownObject;

import java.util.ArrayList;

public class DropdownAdapter extends ArrayAdapter<DropdownObject>{
	private Context context;
	private ArrayList<DropdownObject> values;
	/**
	 * Sizes are in points (TypedValue.COMPLEX_UNIT_PT), not scaled pixels: this one is for the
	 * closed spinner, display_font_size for rows in the open list.
	 */
	private int selection_font_size = 8;
	private int display_font_size = 10;
	
	public DropdownAdapter(Context context, int textViewResourceId,
                            ArrayList<DropdownObject> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
        this.selection_font_size = 8;
        this.display_font_size = 10;
    }
	
	/**
	 * Lets callers pick both sizes; ColdCallEditCall passes 11 and 11, so its closed and open
	 * states match.
	 */
	public DropdownAdapter(Context context, int textViewResourceId,
            ArrayList<DropdownObject> values, int p_selection_font_size, int p_display_font_size) {
		super(context, textViewResourceId, values);
		this.context = context;
		this.values = values;
		this.selection_font_size = p_selection_font_size;
		this.display_font_size = p_display_font_size;
	}
 
    @Override
    public int getCount() {
        return values.size();
    }
 
    @Override
    public DropdownObject getItem(int position) {
        return values.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // Uses the item's own id as the row id and falls back to -1 when that id is null, so a row
        // without an id still gets a long.
        return values.get(position).id != null ? values.get(position).id : -1;
    }
 
    // This is for the "passive" state of the spinner
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	// Define typeface
		Typeface normalTypeface = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/Roboto-Regular.ttf");
    	
        // The base ArrayAdapter inflates or reuses the row from the layout resource given to the
        // constructor; the cast needs that layout to be a bare TextView, as
        // android.R.layout.simple_spinner_item is.
        TextView label = (TextView) super.getView(position, convertView, parent);       
        
        // Replaces the text the base class set from the item's toString with the item's title.
        label.setText(values.get(position).title);
        label.setTypeface(normalTypeface);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PT, this.selection_font_size);
         
        return label;
    }
 
    // And here is when the "chooser" is popped up
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
    	
    	// Define typeface
		Typeface normalTypeface = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/Roboto-Regular.ttf");
    	
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);

        label.setTextSize(TypedValue.COMPLEX_UNIT_PT, this.display_font_size);
        // Padding is in pixels: 10 on the left and right of each open-list row, none on the top
        // and bottom.
        label.setPadding(10,0,10,0);
        label.setText(values.get(position).title);
        label.setTypeface(normalTypeface);
    	
        return label;
    }
}
