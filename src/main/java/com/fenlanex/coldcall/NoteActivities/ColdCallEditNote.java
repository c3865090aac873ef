package com.fenlanex.coldcall.NoteActivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenlanex.coldcall.AnalyticsHelper;
import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.UiObjects.ColdCallActivityObject;
import com.fenlanex.coldcall.objects.Note;

/**
 * Edits one note: an existing one when a positive note_id extra is passed, otherwise a new note
 * for a positive contact_id extra. With neither, it shows an error and closes.
 */
public class ColdCallEditNote extends ColdCallActivityObject {
	protected Note _note;
	/**
	 * Set once the form is filled, so a return to the screen keeps what the user has not saved.
	 */
	protected boolean _form_filled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        this.page_layout = R.layout.note_edit_screen;
        this.page_title = "Edit Note";
        
		super.onCreate(savedInstanceState);
				
        Intent intent = this.getIntent();
        if (intent != null) {              
                // read the contact and note ids passed on the intent
                int contact_id = intent.getIntExtra("contact_id", -1);
                int note_id = intent.getIntExtra("note_id", -1);
                
                // note_id takes precedence, so when both ids are positive the stored note is
                // loaded and contact_id is ignored. Missing extras read as -1, so zero or negative
                // ids count as absent.
                if (note_id > 0) {
                	// if editing existing note, load it
                	this._load_note(note_id);
                } else {
                	if (contact_id > 0) {
                		// if creating new note, get contact_id and create note
                		_note = new Note(contact_id);
                	} else {
                		// unable to perform action, alert user
                		Toast toast = Toast.makeText(this, "There was an error editing this note.  Please quit and try again, or contact help@support.example", Toast.LENGTH_LONG);
                        toast.show();     
                        
                        // quit editing note
                        this.finish();
                	}
                }
        }
	}
	
	/**
	 * Fields are filled from _note on the first resume only, so unsaved text survives a return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (_form_filled) return;
		_form_filled = true;

		// fill out field values
		this._set_field_values();
	}
	
	protected void _load_note(int note_id) {
		_note = new Note(note_id, this);
	}
	
	protected void _set_field_values() {
		EditText et_body = (EditText) findViewById(R.id.save_note_body);
		if (et_body != null) {
			et_body.setText(_note.body);
		}
	}
	
	/**
	 * Save button handler. The text box is copied into _note before the check, so an empty box
	 * blocks saving even when the note already had a body.
	 */
	public void save_note(View v) {
		EditText et_body = (EditText) findViewById(R.id.save_note_body);
		if (et_body != null) {
			_note.body = et_body.getText().toString();
		}
		
		// verify
		if (_note.body.length() < 1) {
			Toast toast = Toast.makeText(this, "A note body is required to save", Toast.LENGTH_LONG);
	        toast.show(); 
		} else {
			// A failed save is reported and the screen stays open, with no saved toast and no
			// finish.
			try {
				// save note to db
				_note.save(this); 				
	        } catch (Exception ex) {
    			AnalyticsHelper.handle_exception(this, ex);
    			return;
    		}
			
	        // let user know it saved correctly, go back to list screen
	        Toast toast = Toast.makeText(this, "Your note has been saved", Toast.LENGTH_SHORT);
	        toast.show(); 
	        track_event("Clicks", "Button", "ColdCallEditNote_SaveNote", 1L);
	        
	        // Closes only after a successful save, returning to the previous screen.
	        this.finish();
		}
		
		
	}
}
