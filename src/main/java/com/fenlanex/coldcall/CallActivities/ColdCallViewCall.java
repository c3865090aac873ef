/*
 * Read-only screen for one saved call, opened with a call_id extra. onCreate loads the Call and
 * the Contact it points to, and every onResume rewrites the labels, so returning to the screen
 * shows the stored values. Edit hands the call id to ColdCallEditCall and closes this screen;
 * Delete asks for confirmation before removing the call.
 */
package com.fenlanex.coldcall.CallActivities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.ThisIsABadPractice;
import com.fenlanex.coldcall.UiObjects.ColdCallActivityObject;
import com.fenlanex.coldcall.UiObjects.RobotoTextView;
import com.fenlanex.coldcall.objects.Call;
import com.fenlanex.coldcall.objects.CallResultType;
import com.fenlanex.coldcall.objects.Contact;
import com.fenlanex.coldcall.objects.RecipientType;

public class ColdCallViewCall extends ColdCallActivityObject{
	// Define fields
	protected Call _call;
	protected Contact _contact;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Call parent
		this.page_layout = R.layout.call_view_screen;
		this.page_title = "Call Details";
		super.onCreate(savedInstanceState);
		
		// Initialize values
		_call = new Call(-1);
		
		// Load intent
		Intent intent = getIntent();
		if ( intent != null ){
			int call_id = intent.getIntExtra("call_id", -1);
			// Only ids above zero are looked up. Otherwise the user is told, finish is requested,
			// and _call keeps its -1 placeholder.
			if(call_id > 0){
				_load_call(call_id);
			} else {
				Toast toast = Toast.makeText(this, "Selected call could not be found.  Please quit and try again, or contact support@app.example", Toast.LENGTH_LONG);
				toast.show();
				finish();
			}
			
			_contact = new Contact(_call.contact_id,this);
		}
	}
	
	@Override
	public void onResume(){
		// Refreshes on every resume, unlike the edit screen, which fills its form once.
		super.onResume();
		// Run method to set field display values
		_set_field_values();
	}

	public void edit_call(View v){
		Intent i = new Intent(ColdCallViewCall.this, ColdCallEditCall.class);
		// call_id is unboxed to an int because ColdCallEditCall reads it with getIntExtra.
		i.putExtra("call_id", _call.call_id.intValue());
		startActivity(i);	
		// Finishing here takes this screen off the back stack, so leaving the edit screen does not
		// return to the values shown before the edit.
		finish();
	}
	
	public void delete_call(View v){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) stops the back key or an outside tap from closing the dialog, so
		// only Delete or Cancel closes it.
		builder.setMessage("Are you sure you want to delete this call?")
			   .setCancelable(false)
		       .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   confirmed_delete_call();
		           }
		       })
		       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		           // Cancel does nothing more than let the dialog close.
		           public void onClick(DialogInterface dialog, int id) {
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	protected void confirmed_delete_call(){
		// Once confirmed, the call is deleted, the toast shows and the activity closes straight
		// after.
		_call.delete(this);
		Toast toast = Toast.makeText(this, "Call has been deleted", Toast.LENGTH_SHORT);
		toast.show();
		finish();
	}
	
	protected void _load_call(int call_id) {
		_call = new Call(call_id,this);
	}
	
	protected void _set_field_values(){
		RobotoTextView tv_contact_name = (RobotoTextView) findViewById(R.id.view_call_contact_name);
		RobotoTextView tv_call_length = (RobotoTextView) findViewById(R.id.view_call_call_length);
		RobotoTextView tv_received_by = (RobotoTextView) findViewById(R.id.view_call_call_contact);
		RobotoTextView tv_call_result = (RobotoTextView) findViewById(R.id.view_call_call_result);
		RobotoTextView tv_call_date = (RobotoTextView) findViewById(R.id.view_call_call_date);
		
		if(tv_contact_name != null){
			tv_contact_name.setText(_contact.contact_name);
		}
		if(tv_call_length != null){
			// Shows the stored length with a unit; for example, 5 becomes "5 minute(s)".
			tv_call_length.setText(String.format("%d minute(s)", _call.call_length));
		}
		if(tv_received_by != null){
			// "None" is the default, replaced only when an id is set and the recipient type looked
			// up for it has a value.
			tv_received_by.setText("None");
			if(_call.recipient_type_id != null){
				RecipientType recipient = new RecipientType(_call.recipient_type_id.intValue(),this);
				if(recipient != null && recipient.recipient_type_value != null){
					tv_received_by.setText(recipient.recipient_type_value);
				}
			}
		}
		if(tv_call_result != null){
			tv_call_result.setText("None");
			if(_call.result_type_id != null){
				// Looks the result type up by id each time the screen resumes, with "None" kept if
				// it has no value.
				CallResultType result = new CallResultType(_call.result_type_id.intValue(),this);
				if(result != null && result.result_type_value != null){
					tv_call_result.setText(result.result_type_value);
				}
			}
		}
		if(tv_call_date != null){
			tv_call_date.setText(
					ThisIsABadPractice.formatify_date(_call.call_date, false, false));
		}
	}
}
