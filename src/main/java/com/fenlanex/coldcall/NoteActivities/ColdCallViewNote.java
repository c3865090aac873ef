package com.fenlanex.coldcall.NoteActivities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.UiObjects.ColdCallActivityObject;
import com.fenlanex.coldcall.UiObjects.RobotoTextView;
import com.fenlanex.coldcall.objects.Note;

/**
 * Read-only view of one note with edit and delete actions; needs a positive note_id extra.
 */
public class ColdCallViewNote extends ColdCallActivityObject {
	protected Note _note;

	/**
	 * A placeholder note with id -1 is set before loading, so _note is not null when onResume
	 * fills the fields even if no note gets loaded.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        this.page_layout = R.layout.note_view_screen;
        this.page_title = "Note Details";
        
		super.onCreate(savedInstanceState);
		
		// create new note object
		_note = new Note(-1);
				
        Intent intent = this.getIntent();
        if (intent != null) {        
        		// read the note id passed on the intent
                int note_id = intent.getIntExtra("note_id", -1);
                
                if (note_id > 0) {
                	// load note to view
                	this._load_note(note_id);
                } else {
                	// load error, cannot continue
                	Toast toast = Toast.makeText(this, "Selected note could not be found.  Please quit and try again, or contact help@support.example", Toast.LENGTH_LONG);
                    toast.show();     
                        
                    // quit viewing note
                    this.finish();
                }
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// fill out field values
		this._set_field_values();		
	}
	
	/**
	 * Passes only the note id, so the edit screen loads the note itself. This screen is closed so
	 * back from editing skips it.
	 */
	public void edit_note(View v) {
		// pass over to edit screen
		Intent i = new Intent(this, ColdCallEditNote.class);
		i.putExtra("note_id", _note.note_id.intValue());
		this.startActivity(i);
		track_event("Clicks", "Button", "ColdCallViewNote_EditNote", 1L);
		
		// finish this screen, so it won't persist under back button
		this.finish();
	}
	
	public void delete_note(View v) {
		// create confirmation dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog only closes through Delete or Cancel.
		builder.setMessage("Are you sure you want to delete this note?")
			   .setCancelable(false)
			   .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
			    	// delete confirmed, do it
					public void onClick(DialogInterface dialog, int id) {
						confirmed_delete_note();
			   }
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// user cancelled, do nothing
				}
			});
		
		// show confirmation to user
		AlertDialog alert = builder.create();
		alert.show();
		
		// Tracked when the dialog opens, whether or not the delete is confirmed.
		track_event("Clicks", "Button", "ColdCallViewNote_DeleteNote", 1L);
	}
	
	/**
	 * Runs only from the dialog's Delete button; closes the screen afterwards.
	 */
	protected void confirmed_delete_note() {
		// delete requested
		_note.delete(this);
		
        // let user know it was deleted, go back to list
        Toast toast = Toast.makeText(this, "Note has been deleted", Toast.LENGTH_SHORT);
        toast.show(); 
        
        this.finish();
	}
	
	protected void _load_note(int note_id) {
		_note = new Note(note_id, this);
	}
	
	protected void _set_field_values() {
		RobotoTextView tv_body = (RobotoTextView) findViewById(R.id.view_note_body);
		if (tv_body != null) {
			tv_body.setText(_note.body);
		}
	}
}
