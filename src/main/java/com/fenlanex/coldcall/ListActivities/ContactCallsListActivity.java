package com.fenlanex.coldcall.ListActivities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.fenlanex.coldcall.CallActivities.ColdCallViewCall;
import com.fenlanex.coldcall.ColdCallListActivityObject;
import com.fenlanex.coldcall.DBAdapter;
import com.fenlanex.coldcall.objects.Call;

import java.util.ArrayList;

/**
 * Shows the call log for the one contact whose id arrives in the "contact_id" extra.
 */
public class ContactCallsListActivity extends ColdCallListActivityObject {
	protected int _list_contact_id = -1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        _empty_text_message = "No calls available for display";
        this.page_title = "Call Log";
        super.onCreate(savedInstanceState);        
 
        // Load the contact_id.
		Intent intent = this.getIntent();
		
        if (intent != null) {
        	// A missing extra defaults to -1, and any id of 0 or below is rejected: the user sees
        	// a toast, finish() is called, and _list_contact_id stays -1.
        	int contact_id = intent.getIntExtra("contact_id", -1);
        	if (contact_id > 0) {
        		_list_contact_id = contact_id;
        	}
        	else {
        		// Now completely abort the process.
        		// Display a message, and get out now.
				Toast toast = Toast.makeText(this, "Error loading call list.  Please quit and try again, or contact support@example.com", Toast.LENGTH_LONG);
				toast.show();
				
				finish();
        	}
        }    
    }    
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	// Now load up the UI List.
   		ArrayList< Call > values = new ArrayList<Call>();
		Cursor c;
 
 		// Query the calls for this contact.
 		DBAdapter db = new DBAdapter(this);
 		db.open();
		// This is queried on every resume, so calls added from the call view show up on return.
		c = db.get_calls_for_contact(_list_contact_id);

		// Throw the cursor results into the Call array list.
		if ( c != null ) {
			values = _parse_calls(c);
			c.close();
		}
		db.close();
   		
		AdapterCallItem adapt = new AdapterCallItem(this, android.R.layout.simple_list_item_1, values);
	    setListAdapter(adapt);
    }
	
    
    /**
     * This closes the cursor it is given, so callers must not read from the cursor afterwards.
     */
    protected ArrayList< Call > _parse_calls(Cursor c) {
    	ArrayList< Call > calls = new ArrayList< Call >();
    	
		if (c.getCount() > 0) {
			// Push the cursor to the first position.
			c.moveToFirst();
			
			// Parse through the calls and add them seperately.
			do {
				// The Call starts with id -1 and takes its real values from the current cursor
				// row.
				Call call = new Call(-1);
				call.load_from_cursor(c);
				calls.add(call);
			} while (c.moveToNext());
		}
		c.close();
		return calls;
    }	
	
	@Override	
	//When we click the item itself, link to the ColdCallView for the call.
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Call item = (Call)getListAdapter().getItem(position);
	
		Intent i = new Intent(this, ColdCallViewCall.class);

		i.putExtra("call_id", item.call_id.intValue());

		startActivity(i);
	}
}
