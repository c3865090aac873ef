package com.fenlanex.coldcall.ListActivities;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.fenlanex.coldcall.ColdCallListActivityObject;
import com.fenlanex.coldcall.ContactActivities.ColdCallViewContact;
import com.fenlanex.coldcall.DBAdapter;
import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.UiObjects.RobotoButton;
import com.fenlanex.coldcall.objects.Contact;
import com.fenlanex.coldcall.objects.QueueFilter;

import java.util.ArrayList;

/**
 * Lists contacts from the database, narrowed by the current QueueFilter, and opens the contact
 * view when a row is tapped.
 */
public class ColdCallListActivity extends ColdCallListActivityObject {
	
	/**
	 * This is set only when the screen is launched with ACTION_SEARCH, and stays null otherwise.
	 */
	private String _search_term;
	public Dialog filter_view;
	protected Integer _selected_filter_id = null; 
	
	protected boolean _queue_view = false;
	/**
	 * The filter lives as long as the activity, so a resume reloads the list with the last filter
	 * applied from the popup.
	 */
	protected QueueFilter filter_object = new QueueFilter();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        _empty_text_message = "No contacts available for display";
        
        // This runs before super.onCreate, so page_title is already chosen when the base class
        // sets up the screen.
        _setup_call_details();

        super.onCreate(savedInstanceState);
    }    
     
    
    @Override
    public void onPause() {
    	// The dialog is hidden and the reference cleared on pause. handle_toggle then does nothing
    	// until a new dialog is built.
    	if (this.filter_view != null) {
	    	this.filter_view.hide();
	    	this.filter_view = null;
    	}
      	
    	super.onPause();
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu items for use in the action bar
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.queue_actions, menu);
	        return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		    case R.id.action_search:
		    	filter_contacts();
		        return true;
		    default:
		        return super.onOptionsItemSelected(item);
		}
	}	   
	
    
    /**
     * Builds and shows the contact filter dialog.
     */
    protected void filter_contacts() {
    	// A fresh dialog is built on each search action and replaces any earlier reference.
    	this.filter_view = this.filter_object.build_filter_view(this);
    	
		ToggleButton toggleAll = (ToggleButton) this.filter_view.findViewById(R.id.toggle_view_all);
		ToggleButton toggleNew = (ToggleButton) this.filter_view.findViewById(R.id.toggle_view_new);
		ToggleButton toggleExisting = (ToggleButton) this.filter_view.findViewById(R.id.toggle_view_existing);
		
		// All three toggles share one listener, so selecting one clears the others and they behave
		// as a single choice.
		View.OnClickListener filterClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handle_toggle(v);
			}
		};
		
		// Add in toggle contact actions.
		toggleAll.setOnClickListener(filterClick);
		toggleNew.setOnClickListener(filterClick);
		toggleExisting.setOnClickListener(filterClick);

		RobotoButton runFilter = (RobotoButton) this.filter_view.findViewById(R.id.filter_contacts_button);
		View.OnClickListener runFilterClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup state is copied into filter_object before the query runs. The dialog
				// is then dismissed and the reference cleared, so late toggle clicks are ignored.
				filter_object.build_filters_for_popup(filter_view);
				
				filter_contact_list(filter_object);
				filter_view.dismiss();
				filter_view = null;
			}
		};
		runFilter.setOnClickListener(runFilterClick);		
		
		// Show that filter dialog.
		this.filter_view.show();
    }
    
    
    /**
     * Unchecks all filter toggles and checks only the clicked one.
     * 
     * @param v the clicked toggle
     */
    public void handle_toggle(View v) {
    	// Toggle clicks that arrive after a dismiss or a pause, when the reference is null, are
    	// ignored.
    	if (this.filter_view != null) {
    	
	    	// Get each of the three buttons and store that.
			ToggleButton tb_all = (ToggleButton) this.filter_view.findViewById(R.id.toggle_view_all);
			tb_all.setChecked(false);
			ToggleButton tb_new = (ToggleButton) this.filter_view.findViewById(R.id.toggle_view_new);
			tb_new.setChecked(false);
			ToggleButton tb_existing = (ToggleButton) this.filter_view.findViewById(R.id.toggle_view_existing);
			tb_existing.setChecked(false);
			
			ToggleButton tb_selected;
			
			// The clicked view is looked up by id inside the dialog. If it is not found, all three
			// toggles stay unchecked.
			tb_selected = (ToggleButton) this.filter_view.findViewById(v.getId());
			if ( tb_selected != null ) {
				tb_selected.setChecked(true);
			}
    	}
    }    
    
    private void _setup_call_details() {    	
		Intent intent = this.getIntent();
		
		this.page_title = "Contact List";

		// Only the call queue (view_queue_only = 1) leaves inactive contacts out.
		_queue_view = (intent != null && intent.getIntExtra("view_queue_only", 0) == 1);
		filter_object.queueView = _queue_view;

		// Only a search intent changes the title. Any other intent keeps "Contact List".
		if (intent != null && Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// Load the search term.
			_search_term = intent.getStringExtra(SearchManager.QUERY);
			
			page_title = "Search Results";
		}
    }
   

    @Override
    public void onResume() {
    	super.onResume();
    	// The list is re-queried on every resume, so changes made on other screens appear when
    	// this one returns.
    	filter_contact_list(this.filter_object);
    	
    	// super.onResume has already shown this screen's walkthrough, if any.
    }
    
    protected void filter_contact_list(QueueFilter filter) {

		ArrayList< Contact > values = new ArrayList<Contact>();
		Cursor c = null;

		// Query the contacts matching the filter.
 		DBAdapter db = new DBAdapter(this);
 		db.open();
		
		// A null cursor leaves values as the empty list built above, so the adapter still gets a
		// list. A search lists the contacts matching its term instead of the filter's.
		c = (_search_term != null) ? db.search_contacts(_search_term) : db.get_contacts(filter);

		// Throw the cursor results into the Contact array list.
		if ( c != null ) {
			values = _parse_contacts(c);
			c.close();
		}
		db.close();
 
		AdapterContactItem adapt = new AdapterContactItem(this, android.R.layout.simple_list_item_1, values);
	    setListAdapter(adapt);    	
    }
    
    
    protected ArrayList< Contact > _parse_contacts(Cursor c) {
    	ArrayList< Contact > contacts = new ArrayList< Contact >();
    	
		// An empty cursor skips the loop. moveToFirst is called only when rows exist, so the
		// do-while always starts on a valid row.
		if (c.getCount() > 0) {
			// Push the cursor to the first position.
			c.moveToFirst();
			
			// Parse through the contacts and add them seperately.
			do {
				Contact cr = new Contact();
				
				cr.load_by_cursor(c);
				contacts.add(cr);
			} while (c.moveToNext());
		}
		
		// Get rid of that cursor.
		if (c != null)
			c.close();
		
		return contacts;
    }
    
	@Override
	// When we click the item itself, link to the ColdCallView for the contact.
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Contact item = (Contact) getListAdapter().getItem(position);
	
		Intent i = new Intent(this, ColdCallViewContact.class);

		// The id is unboxed and passed as an int under the "contact_id" key.
		i.putExtra("contact_id", item.contact_id.intValue());

		startActivity(i);
	}
}
