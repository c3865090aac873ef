/*
 * Screen for editing one call record, or filling in a new one for a contact, opened with a call_id
 * or a contact_id extra. onCreate loads the Call and its Contact. The first onResume builds the
 * recipient and result spinners from their type tables and copies the record into the form. Date
 * and time pickers write straight into _call.call_date and _contact.callback_date: picking a date
 * opens the time picker, and picking a time refreshes the shown dates. save_call reads the form
 * back into _call and saves it, then saves the contact and a calendar event only when a callback
 * time was picked.
 */
package com.fenlanex.coldcall.CallActivities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.fenlanex.coldcall.Adapters.DropdownAdapter;
import com.fenlanex.coldcall.AnalyticsHelper;
import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.ThisIsABadPractice;
import com.fenlanex.coldcall.UiObjects.ColdCallActivityObject;
import com.fenlanex.coldcall.UiObjects.RobotoTextView;
import com.fenlanex.coldcall.objects.Call;
import com.fenlanex.coldcall.objects.CallResultType;
import com.fenlanex.coldcall.objects.Contact;
import com.fenlanex.coldcall.objects.DropdownObject;
import com.fenlanex.coldcall.objects.RecipientType;
import com.fenlanex.coldcall.objectsData.CalendarDao;

import java.util.ArrayList;
import java.util.Date;

public class ColdCallEditCall extends ColdCallActivityObject {
	// Define fields
	protected Call _call;
	/**
	 * Built from _call.contact_id in onCreate; its callback_date is what the callback pickers
	 * edit.
	 */
	protected Contact _contact;
	
	/**
	 * Set only by the callback time listener and cleared after the contact save in save_call; it
	 * decides whether save_call writes the contact.
	 */
	protected boolean _scheduled_callback_changed = false;
	/**
	 * Reset by each show_date_picker call and set after the callback date listener runs, so the
	 * callback time picker opens at most once per date dialog even if onDateSet fires more than
	 * once.
	 */
	protected boolean _time_dialog_already_shown = false;
	/**
	 * Set once the form is filled, so a return to the screen keeps what the user has not saved.
	 */
	protected boolean _form_filled = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Call parent
		this.page_layout = R.layout.call_edit_screen;
		this.page_title = "Edit Call";
		super.onCreate(savedInstanceState);
		
		// Load intent
		Intent intent = getIntent();
		if ( intent != null ){
			int contact_id = intent.getIntExtra("contact_id", -1);
			int call_id = intent.getIntExtra("call_id", -1);
			
			// An existing call id wins over a contact id. With only a contact id a new Call is
			// built for that contact, and with neither the screen closes before _contact is built.
			if(call_id > 0){
				_load_call(call_id);
			} else if(contact_id > 0) {
				_call = new Call(contact_id);
			} else {
				Toast toast = Toast.makeText(this, "There was an error editing this call.  Please quit and try again, or contact support@app.example", Toast.LENGTH_LONG);
				toast.show();
				finish();
				return;
			}
			
			// Runs for both the loaded call and the new one, so _contact follows whichever Call
			// was chosen above.
			_contact = new Contact(_call.contact_id,this);
		}
	}
	
	@Override public void onResume(){
		super.onResume();
		if(_form_filled) return;
		_form_filled = true;
		
		// If recipient dropdown is present, load in values
		Spinner recipient_dropdown = (Spinner) findViewById(R.id.save_call_recipient);
		// Adapters are built on the first resume, and field values are set only after them so
		// saved ids can be matched to spinner items.
		if( recipient_dropdown != null ){
			// Recipient types become DropdownObject rows, shown at 11 points in both the closed
			// and open states.
			ArrayList<DropdownObject> recipients = 
				DropdownObject.get_dropdowns_for_recipient_type(
						RecipientType.get_all_recipient_types(this));
			DropdownAdapter adapter = new DropdownAdapter(this, android.R.layout.simple_spinner_item,
					recipients,11,11);
			recipient_dropdown.setAdapter(adapter);
		}
		
		// If result type dropdown is present, load in values
		Spinner result_dropdown = (Spinner) findViewById(R.id.save_call_result);
		if( result_dropdown != null ){
			ArrayList<DropdownObject> results = 
				DropdownObject.get_dropdowns_for_result_type(
						CallResultType.get_all_result_types(this));
			DropdownAdapter adapter = new DropdownAdapter(this, android.R.layout.simple_spinner_item,
					results,11,11);
			result_dropdown.setAdapter(adapter);
		}
		
		// Set form values
		_set_field_values();
	}

	/**
	 * Replaces _call with the stored call for call_id, read through the Call constructor that
	 * takes a context.
	 */
	protected void _load_call(int call_id) {
		_call = new Call(call_id,this);
	}
	
	protected void _set_field_values(){
		// Define field values
		RobotoTextView tv_contact_name = (RobotoTextView) findViewById(R.id.save_call_contact_name);
		EditText et_call_length = (EditText) findViewById(R.id.save_call_call_length);
		Spinner recipient_dropdown = (Spinner) findViewById(R.id.save_call_recipient);
		Spinner result_dropdown = (Spinner) findViewById(R.id.save_call_result);
		
		// Set values
		if(tv_contact_name != null){
			tv_contact_name.setText(_contact.contact_name);
		}
		if(et_call_length != null){
			// call_length goes in as a plain whole number, the same form that
			// update_call_values_from_form parses back.
			et_call_length.setText(String.format("%d", _call.call_length));
		}
		if(recipient_dropdown != null){
			if(_call.recipient_type_id != null){
				// Scans the adapter for the row whose id equals the saved id and selects it; for
				// example, saved id 3 with row ids null, 1, 3 selects position 2. Rows with a null
				// id never match, and if no row matches, the spinner keeps its current selection.
				for(int i=0;i<recipient_dropdown.getCount();i++){
					DropdownObject ddo = (DropdownObject) recipient_dropdown.getItemAtPosition(i);
					if(ddo.id != null && ddo.id.intValue() == _call.recipient_type_id.intValue()){
						recipient_dropdown.setSelection(i);
						break;
					}
				}
			} else {
				// With no saved recipient type, the first row is selected.
				recipient_dropdown.setSelection(0);
			}	
		}
		if(result_dropdown != null){
			// Same id match as the recipient spinner, this time against the result types.
			if(_call.result_type_id != null){
				for(int i=0;i<result_dropdown.getCount();i++){
					DropdownObject ddo = (DropdownObject) result_dropdown.getItemAtPosition(i);
					if(ddo.id != null && ddo.id.intValue() == _call.result_type_id.intValue()){
						result_dropdown.setSelection(i);
						break;
					}
				}
			} else {
				result_dropdown.setSelection(0);
			}
		}
		
		// Dates are shown last; each picker's time listener calls _set_date_display again after a
		// change.
		_set_date_display();
	}
	
	public void _set_date_display(){
		// Define items for date fields
		RobotoTextView tv_call_date = (RobotoTextView) findViewById(R.id.save_call_call_date);
		// Set date values
		if(tv_call_date != null){
			tv_call_date.setText(
					ThisIsABadPractice.formatify_date(_call.call_date, false, false));
		}
		RobotoTextView tv_scheduled_callback = (RobotoTextView) findViewById(R.id.save_call_callback);
		if(tv_scheduled_callback != null){
			tv_scheduled_callback.setText(
					ThisIsABadPractice.formatify_date(_contact.callback_date, false, false));
		}
	}
	
	public void save_call(View v){
		// Every step, the length parse included, sits in one try, so any failure goes to
		// AnalyticsHelper and leaves the screen open with no success toast.
		try {
			update_call_values_from_form();
			_call.save(this);
			// The contact is written only when a callback time was picked and the date is set; the
			// flag is cleared only after that save returns.
			if(_scheduled_callback_changed && _contact.callback_date != null){
				_contact.save(this);
				_scheduled_callback_changed = false;
				
				// The calendar event gets the new callback date and the contact's name;
				// create_calendar_event_if_needed decides whether one is made.
				CalendarDao cd = new CalendarDao();
				cd.create_calendar_event_if_needed(this, _contact.callback_date, _contact.contact_name);
			}
		} catch (Exception ex) {
			AnalyticsHelper.handle_exception(this, ex);
			return;
		}
		// Reached only when every save above finished without throwing.
		Toast toast = Toast.makeText(this, "Your call has been saved", Toast.LENGTH_SHORT);
		toast.show();
		track_event("Clicks","Button","ColdCallEditCall_SaveButton",1);
		finish();
	}
	
	private void update_call_values_from_form(){
		// Define text fields
		EditText et_call_length = (EditText) findViewById(R.id.save_call_call_length);
		Spinner recipient_dropdown = (Spinner) findViewById(R.id.save_call_recipient);
		Spinner result_dropdown = (Spinner) findViewById(R.id.save_call_result);
		
		// Set values
		if(et_call_length != null){
			String call_length = et_call_length.getText().toString();	
			// Throws NumberFormatException when the field is empty or not a whole number; save_call
			// catches it.
			_call.call_length = Integer.parseInt(call_length);
		}
		if(recipient_dropdown != null){
			DropdownObject ddo = (DropdownObject) recipient_dropdown.getSelectedItem();
			// Copies the selected row's id as an Integer and keeps null when the row has no id;
			// the spinner needs the adapter set in onResume.
			_call.recipient_type_id = ddo.id == null ? null : Integer.valueOf(ddo.id.intValue());
		}
		if(result_dropdown != null){
			DropdownObject ddo = (DropdownObject) result_dropdown.getSelectedItem();
			_call.result_type_id = ddo.id == null ? null : Integer.valueOf(ddo.id.intValue());
		}
	}
	
	public void change_call_date(View v){
		// The date listener sets the date part and then opens the time picker, so changing the
		// call date takes two dialogs.
		show_date_picker(mDateSetListener, _call.call_date);
		track_event("Clicks","Button","ColdCallEditCall_ChangeCallDate",1);
	}
	
	public void change_callback_date(View v){
		// A null callback date is allowed here; show_date_picker then starts the dialog at today.
		show_date_picker(mDateSetListener_callback, _contact.callback_date);
		track_event("Clicks","Button","ColdCallEditCall_ChangeCallbackDate",1);
	}

	static final int DATE_DIALOG_ID = 10;
	private DatePickerDialog.OnDateSetListener mDateSetListener =
	    new DatePickerDialog.OnDateSetListener() {
	        public void onDateSet(DatePicker view, int year, 
	                              int monthOfYear, int dayOfMonth) {

	        	// Date.setYear takes years since 1900 while DatePicker gives the full year, hence
	        	// the subtraction; monthOfYear is 0-based in both, so it passes through unchanged.
	        	_call.call_date.setYear(year - 1900);
	        	_call.call_date.setMonth(monthOfYear);
	        	_call.call_date.setDate(dayOfMonth);
	    		show_time_picker(mTimeSetListener, _call.call_date);
	        }
	    };
	    
    private DatePickerDialog.OnDateSetListener mDateSetListener_callback =
        new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, 
                                  int monthOfYear, int dayOfMonth) {

            	// A contact with no callback gets a new Date, so its time of day starts at now
            	// until the time picker overwrites hours and minutes.
            	if(_contact.callback_date == null){
            		_contact.callback_date = new Date();
            	}
            	_contact.callback_date.setYear(year - 1900);
            	_contact.callback_date.setMonth(monthOfYear);
            	_contact.callback_date.setDate(dayOfMonth);
            	// Opens the time picker only on the first onDateSet after show_date_picker reset
            	// the flag.
            	if(!_time_dialog_already_shown){
            		show_time_picker(mTimeSetListener_callback, _contact.callback_date);
            	}
            	_time_dialog_already_shown =true;
            }
        };
	    
	private TimePickerDialog.OnTimeSetListener mTimeSetListener =
    	new TimePickerDialog.OnTimeSetListener(){
        	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        		// Only hours and minutes change; the seconds already in call_date are kept.
        		_call.call_date.setHours(hourOfDay);
        		_call.call_date.setMinutes(minute);
               	_set_date_display();
        	}
    };
    
	private TimePickerDialog.OnTimeSetListener mTimeSetListener_callback =
		new TimePickerDialog.OnTimeSetListener(){
    		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    			_contact.callback_date.setHours(hourOfDay);
    			_contact.callback_date.setMinutes(minute);
    			// Only choosing a time marks the callback as changed, so if a date is picked and
    			// the time dialog is cancelled, save_call skips the contact save.
    			_scheduled_callback_changed = true;
    			_set_date_display();
    		}
	};
	
	/**
	 * Opens a date dialog on p_date's day, or on today when p_date is null, and first resets the
	 * once-only guard for the time dialog.
	 */
	protected void show_date_picker(
			DatePickerDialog.OnDateSetListener p_dateset_listener,
			Date p_date){
		this._time_dialog_already_shown = false;
		int year, month, day;
		Date today = new Date();
		// Date.getYear counts from 1900, so 1900 is added for DatePickerDialog, which wants the
		// full year; the month stays 0-based.
		year = today.getYear() + 1900;
		month = today.getMonth();
		day = today.getDate();
		
		if(p_date != null){
			year = p_date.getYear() + 1900;
			month = p_date.getMonth();
			day = p_date.getDate();
		}
		
		DatePickerDialog dpd = new DatePickerDialog(ColdCallEditCall.this,
		                   p_dateset_listener, year, month, day);
		dpd.show();
	}
	
	protected void show_time_picker(
			TimePickerDialog.OnTimeSetListener p_timeset_listener,
			Date p_date){
		int hours, minutes;
		Date today = new Date();
		hours = today.getHours();
		minutes = today.getMinutes();
		
		if(p_date != null){
			hours = p_date.getHours();
			minutes = p_date.getMinutes();
		}
		
		TimePickerDialog tpd = new TimePickerDialog(ColdCallEditCall.this,
				p_timeset_listener, hours, minutes, false);
		tpd.show();
	}
}
