package com.fenlanex.coldcall.ListActivities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.fenlanex.coldcall.ColdCallListActivityObject;
import com.fenlanex.coldcall.DBAdapter;
import com.fenlanex.coldcall.NoteActivities.ColdCallViewNote;
import com.fenlanex.coldcall.objects.Note;

import java.util.ArrayList;
import java.util.Date;

/**
 * Shows the note history for the one contact whose id arrives in the "contact_id" extra.
 */
public class ContactNotesListActivity extends ColdCallListActivityObject {
	protected int _list_contact_id = -1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        _empty_text_message = "No notes available for display";
        this.page_title = "Note History";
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
				Toast toast = Toast.makeText(this, "Error loading notes list.  Please quit and try again, or contact support@example.com", Toast.LENGTH_LONG);
				toast.show();
				
				finish();
        	}
        }        
    }    
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	// Now load up the UI List.
   		ArrayList< Note > values = new ArrayList<Note>();
		Cursor c;
 
 		// Query the notes for this contact.
 		DBAdapter db = new DBAdapter(this);
 		db.open();
		// This is re-queried on every resume, so edited or new notes appear on return.
		c = db.get_notes_for_contact(_list_contact_id);

		// Throw the cursor results into the Note array list.
		if ( c != null ) {
			values = _parse_notes(c);
			c.close();
		}
		db.close();
		
		AdapterNoteItem adapt = new AdapterNoteItem(this, android.R.layout.simple_list_item_1, values);
	    setListAdapter(adapt);    	
    }
	
    
    protected ArrayList< Note > _parse_notes(Cursor c) {
    	ArrayList< Note > notes = new ArrayList< Note >();
    	
		if (c.getCount() > 0) {
			// Push the cursor to the first position.
			c.moveToFirst();
			
			// Parse through the notes and add them seperately.
			do {
				// Columns are read by position: 0 note id, 1 contact id, 2 body, 3 date. The
				// column order of get_notes_for_contact must match.
				Note n = new Note(-1);
				
				// Load up the new note.
				n.note_id = c.getInt(0);
				n.contact_id = c.getInt(1);
				n.body = c.getString(2);
				// Column 3 is read as epoch milliseconds; for example, 86400000 becomes the day
				// after 1970-01-01 UTC.
				n.note_date = new Date( c.getLong(3));

				notes.add(n);
			} while (c.moveToNext());
		}
		// This closes the cursor it is given, so callers must not read from the cursor afterwards.
		c.close();
		return notes;
    }	
	
	@Override	
	//When we click the item itself, link to the ColdCallView for the note.
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Note item = (Note)getListAdapter().getItem(position);
	
		// Link over to the Note view screen.
		Intent i = new Intent(this, ColdCallViewNote.class);

		// The id is unboxed and passed as an int under the "note_id" key.
		i.putExtra("note_id", item.note_id.intValue());

		startActivity(i);		
	}
}
