package com.fenlanex.coldcall.ContactActivities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fenlanex.coldcall.Adapters.SpinnerPhoneAdapter;
import com.fenlanex.coldcall.AnalyticsHelper;
import com.fenlanex.coldcall.CallActivities.ColdCallEditCall;
import com.fenlanex.coldcall.DBAdapter;
import com.fenlanex.coldcall.ListActivities.ContactCallsListActivity;
import com.fenlanex.coldcall.ListActivities.ContactNotesListActivity;
import com.fenlanex.coldcall.NoteActivities.ColdCallEditNote;
import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.ThisIsABadPractice;
import com.fenlanex.coldcall.UiObjects.ColdCallActivityObject;
import com.fenlanex.coldcall.UiObjects.RobotoTextView;
import com.fenlanex.coldcall.objects.Call;
import com.fenlanex.coldcall.objects.CallResultType;
import com.fenlanex.coldcall.objects.Contact;
import com.fenlanex.coldcall.objects.Note;
import com.fenlanex.coldcall.objects.Phone;
import com.fenlanex.coldcall.objects.RecipientType;

import java.util.ArrayList;

/**
 * Shows one contact with its phones, latest call and latest note, and offers dialing, email,
 * editing and deletion.
 */
public class ColdCallViewContact extends ColdCallActivityObject {

    /* Activity to view one contact and all of it's relevant details. */

    protected Contact _contact;
    private Phone selected_phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate so they are already in place when the base
        // class runs.
        this.page_layout = R.layout.contact_view_screen;
        this.page_title = "Contact Details";

        super.onCreate(savedInstanceState);

        // Instantiate an empty contact until a contact ID has been loaded.
        _contact = new Contact();

        //Get contact ID and attempt to load the requested contact.
        Intent intent = getIntent();
        if (intent != null) {
            int contact_id = intent.getIntExtra("contact_id", -1);

            // A missing extra yields -1, and 0 is also rejected. In either case _contact stays the
            // empty Contact and no phones are loaded.
            if (contact_id > 0) {
                _load_contact(contact_id);
                _load_phone_numbers();
            }
        }


    }

    //We set the field values whenever we resume.
    public void onResume() {
        super.onResume();
        // _set_field_values keeps the phone chosen in the spinner, so a return to this screen
        // dials the number it still shows.
        _set_field_values();
    }

    public void edit_contact(View v) {
        // EDIT A CONTACT

        //Instantiate an intent to open the edit_contact, pass the currently loaded contact_id to the edit_contact activity,
        //kick it off, and track the button click.
        Intent i = new Intent(this, ColdCallEditContact.class);
        i.putExtra("contact_id", this._contact.contact_id.intValue());

        startActivity(i);

        track_event("Clicks", "Button", "ColdCallViewContact_EditContact", 1);

        // Closing this screen means that leaving the edit screen does not return to these details,
        // which may no longer match what was saved.
        this.finish();

    }

    public void delete_contact(View v) {
        // DELETE THIS CONTACT - ASK FOR VERIFICATION

        //Instantiate a dialog to confirm deleting this contact.
        //If the user cancels, dismiss the dialog.
        //If the user clicks delete, call confirmed_delete and track the delete click.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // setCancelable(false) keeps the back key from dismissing the dialog, so only Delete or
        // Cancel closes it.
        builder.setMessage("All information for this contact, including notes and calls, will be deleted.\n\nAre you sure you want to continue?")
                .setCancelable(false)
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        confirmed_delete_contact();
                        track_event("Clicks", "Button", "DeleteContactConfirm", 1);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    // Left empty because the dialog closes itself when a button is pressed.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

        track_event("Clicks", "Button", "ColdCallViewContact_DeleteContact", 1);
    }

    protected void confirmed_delete_contact() {
        // DELETE THE CONTACT, DISPLAY TOAST
        this._contact.delete(this);

        Toast toast = Toast.makeText(this, "Contact has been deleted", Toast.LENGTH_SHORT);
        toast.show();

        track_event("Clicks", "Button", "DeleteContactCancel", 1);

        // The contact no longer exists, so this screen cannot stay open on it.
        finish();

    }

    public void place_call(View v) {
        // PLACE A CALL

        //Attempt to create a new call for the contact.
        Call call = _contact.add_call(this);

        //Instantiate an intent to make the call, catch any errors, and track the button click.
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            String number_to_call = this.selected_phone.phone_number;

            //If we're going to autodial the extension immediately, add it to the string.
            if (this._contact.autodial_extension && (this.selected_phone.extension != null)
                    && (this.selected_phone.extension.trim().length() > 0)) {
                // Android treats ';' in a dialed number as a wait, so the extension is offered
                // only after the user confirms; for example, number 5551234 with extension 42
                // dials "5551234;42".
                number_to_call = number_to_call + ";" + this.selected_phone.extension;
            }

            callIntent.setData(Uri.parse("tel:" + number_to_call));
            startActivity(callIntent);

            // The call log is added only if the dialer started.
            call.add_call_log(this);

        } catch (ActivityNotFoundException anfe) {
            // No call happened: the call record from add_call goes and the callback stays.
            AnalyticsHelper.handle_exception(this, anfe);
            call.delete(this);
            return;
        }

        // The scheduled callback is cleared and saved once the dialer has started.
        this._contact.callback_date = null;
        this._contact.save(this);

        track_event("Clicks", "Button", "ColdCallViewContact_PlaceCall", 1);
    }

    public void sendContactEmail(View v) {
        // SEND AN EMAIL

        if ((this._contact.email_address != null) && (this._contact.email_address.length() != 0)) {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

            //set the type
            emailIntent.setType("text/plain");

            // Only one recipient is passed, the contact's single stored address.
            String aEmailList[] = {this._contact.email_address}; //this could be more than one if more email types in place
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);

            //finally call the app; without an email app the user sees the error toast
            try {
                startActivity(emailIntent);
            } catch (ActivityNotFoundException anfe) {
                AnalyticsHelper.handle_exception(this, anfe);
            }
        }

    }

    public void add_note(View v) {
        // ADD NOTE

        //Instantiate an intent to open the new note screen, pass the contact_id, and kick it off.
        Intent i = new Intent(this, ColdCallEditNote.class);
        i.putExtra("contact_id", this._contact.contact_id.intValue());

        startActivity(i);

        track_event("Clicks", "Button", "ColdCallViewContact_AddNote", 1);
    }

    /**
     * Takes no View because it is run from the click listener in fill_note_history_layout, not
     * wired directly as a click handler.
     */
    public void view_all_notes() {
        // VIEW ALL NOTES

        //Instantiate an intent to open notes_for_contact_list, pass the contact_id, and kick it off.
        Intent i = new Intent(this, ContactNotesListActivity.class);
        i.putExtra("contact_id", this._contact.contact_id.intValue());

        startActivity(i);
    }

    public void add_call(View v) {
        // ADD CALL

        //Instantiate an intent to open the new call screen, pass the contact_id, and kick it off.
        Intent i = new Intent(this, ColdCallEditCall.class);
        i.putExtra("contact_id", this._contact.contact_id.intValue());

        startActivity(i);

        track_event("Clicks", "Button", "ColdCallViewContact_AddCall", 1);
    }

    /**
     * Takes no View because it is run from the click listener in fill_call_history_layout, not
     * wired directly as a click handler.
     */
    public void view_all_calls() {
        // VIEW ALL CALLS

        //Instantiate and intent to open calls_for_contact_list, pass the contact_id, and kick it off.
        Intent i = new Intent(this, ContactCallsListActivity.class);
        i.putExtra("contact_id", this._contact.contact_id.intValue());

        startActivity(i);
    }

    protected void _load_contact(int contact_id) {
        // LOAD A CONTACT
        this._contact = new Contact(contact_id, this);
    }

    protected void _load_phone_numbers() {

        // We've got everything we need to load the phone numbers for the list, lets set up everything
        ArrayList<Phone> phones = new ArrayList<Phone>();

        // Lets see if we can do something with the phones
        if ((this._contact != null) && (this._contact.contact_id != null)) {
            // Grab the phone numbers
            phones = Phone.get_phones_for_contact(this._contact.contact_id, this);

            // A null or empty phone list falls through to the single-number path below.
            if ((phones != null) && (phones.size() >= 1)) {
                // If we came back with some phone numbers, add the default phone (id -1) to the front of the list
                Phone default_phone = new Phone(-1, this._contact.contact_id.intValue(), "Default", this._contact.phone_number,
                        this._contact.extension, 0, null, null);
                // Putting the default phone at index 0 makes the contact's own number the
                // spinner's first entry. The spinner is only used when at least one extra phone
                // exists besides it.
                phones.add(0, default_phone);

                // Let's see what that spinner looks like
                Spinner spin = (Spinner) findViewById(R.id.available_phone_numbers);
                // If the spinner view is missing, no listener is set and selected_phone keeps
                // whatever _set_field_values assigned.
                if (spin != null) {
                    final SpinnerPhoneAdapter adapter = new SpinnerPhoneAdapter(this, android.R.layout.simple_spinner_item, phones);
                    spin.setAdapter(adapter);
                    spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            // If the user makes a selection, show the chosen phone number
                            Phone p = adapter.getItem(position);
                            _change_selected_phone_number(p);
                        }

                        //Don't really need to use but has to be defined
                        @Override
                        public void onNothingSelected(AdapterView<?> adapter) {
                        }
                    });
                }
            } else {
                // We only have one phone number - default so we're not going to spin out the stupid
                // thing to say whether we're going with default or not
                this._dont_use_spinner();
            }
        } else {
            // In the event this has failed for some reason we're going to make sure we disable the spinner
            this._dont_use_spinner();
        }
    }

    /**
     * Hides the phone chooser and shows the contact's own number and extension as the selection.
     */
    protected void _dont_use_spinner() {
        // Hide the spinner
        LinearLayout spin_container = (LinearLayout) findViewById(R.id.available_phone_numbers_container);
        if (spin_container != null) {
            spin_container.setVisibility(View.GONE);
        }

        // Set up the default phone number to use instead
        Phone default_phone = new Phone(-1, this._contact.contact_id.intValue(), "Default", this._contact.phone_number,
                this._contact.extension, 0, null, null);

        // Make the change
        this._change_selected_phone_number(default_phone);
    }

    protected void _set_field_values() {
        // SETS THE VALUES FOR THIS CONTACT

        //Instatiate an inflater
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //References to the text views.
        RobotoTextView tv_company = (RobotoTextView) findViewById(R.id.view_company_name);
        RobotoTextView tv_contact = (RobotoTextView) findViewById(R.id.view_contact_name);
        RobotoTextView tv_email = (RobotoTextView) findViewById(R.id.view_contact_email);
        RobotoTextView tv_callback = (RobotoTextView) findViewById(R.id.view_contact_callback);

        //Reference the LinearLayouts for recent Calls.
        LinearLayout ll_view_calls = (LinearLayout) findViewById(R.id.view_contact_view_calls_container);
        LinearLayout ll_view_notes = (LinearLayout) findViewById(R.id.view_contact_view_notes_container);

        //Get references to the toggle buttons.
        ToggleButton tb_dial_extension = (ToggleButton) findViewById(R.id.view_dial_extension);
        ToggleButton tb_active = (ToggleButton) findViewById(R.id.view_is_active);

        //Set the call history layout.
        if (ll_view_calls != null) {
            fill_call_history_layout(inflater, ll_view_calls);
        }

        //Set the note history layout.
        if (ll_view_notes != null) {
            fill_note_history_layout(inflater, ll_view_notes);
        }

        //If company name exists, populate it - otherwise display that there is no company name specified.
        if (tv_company != null) {
            // Null or empty company names show "None".
            if ((this._contact.company_name != null) && (this._contact.company_name.length() > 0)) {
                tv_company.setText(this._contact.company_name);
            } else {
                tv_company.setText("None");
            }
        }

        //If an email address exists, populate and color it like a link, otherwise
        // display that no email address exists and color the text gray.
        if (tv_email != null) {
            // Null or empty addresses show "None" in gray, and a present address shows in blue.
            if ((this._contact.email_address != null) && (this._contact.email_address.length() > 0)) {
                tv_email.setText(this._contact.email_address);
                tv_email.setTextColor(Color.BLUE);
            } else {
                tv_email.setText("None");
                tv_email.setTextColor(Color.parseColor("#3F3F3F"));
            }
        }

        // Set the contact name if applicable
        if (tv_contact != null) {
            tv_contact.setText(this._contact.contact_name);
        }

        // Set autodial options
        if (tb_dial_extension != null) {
            tb_dial_extension.setChecked(this._contact.autodial_extension);
        }

        // set the active status
        if (tb_active != null) {
            tb_active.setChecked(this._contact.is_active);
        }

        if (tv_callback != null) {
            String callback = ThisIsABadPractice.formatify_date(this._contact.callback_date, false, false);
            // The text turns red only when a callback is scheduled. Otherwise the color is left as
            // it already is.
            if (this._contact.callback_date != null) {
                tv_callback.setTextColor(Color.RED);
            }
            tv_callback.setText("Scheduled Call: " + callback);
        }

        // This is the same default phone (id -1) that _load_phone_numbers puts first in the
        // spinner, so place_call always has a number after onResume. A phone already chosen stays.
        if (this.selected_phone == null) this.selected_phone = new Phone(-1, this._contact.contact_id.intValue(), "Default", this._contact.phone_number,
                this._contact.extension, 0, null, null);
    }

    /**
     * Changes the displayed number and extension and the phone place_call will use. Nothing is
     * written to the database here.
     */
    protected void _change_selected_phone_number(Phone p_phone) {
        // We've got a phone number that's supposed to be displayed on this page, let's go ahead and
        // change that up, this is only going to change up the visual items, we won't store any values at this place
        RobotoTextView tv_phone = (RobotoTextView) findViewById(R.id.view_phone_number);
        RobotoTextView tv_extension = (RobotoTextView) findViewById(R.id.view_extension);

        if (tv_phone != null) {
            String phone_num = PhoneNumberUtils.formatNumber(p_phone.phone_number);
            tv_phone.setText(phone_num);
        }

        if (tv_extension != null) {
            // Null or empty extensions show "None".
            tv_extension.setText((p_phone.extension != null) && (p_phone.extension.length() > 0) ? p_phone.extension : "None");
        }

        // Keep the selection so place_call can use it
        this.selected_phone = p_phone;
    }

    protected void fill_call_history_layout(LayoutInflater inflater, LinearLayout ll_view_calls) {
        //The call layout is the parent, make sure it's clean.
        ll_view_calls.removeAllViews();

        // Get references to the tables.
        DBAdapter db = new DBAdapter(this);
        db.open();

        //Get the calls for this contact
        Cursor call_cursor = db.get_calls_for_contact(this._contact.contact_id);

        if (call_cursor != null) {
            int call_count = call_cursor.getCount();

            if (call_count > 0) {
                // Only the first row is shown. It is the latest call only if get_calls_for_contact
                // orders newest first.
                call_cursor.moveToFirst();

                //Get the call data for the latest call.
                Call last_call = new Call(call_cursor);

                // Use the call overview to add a nice clean summary view, it's what it was intended for.
                View vi = inflater.inflate(R.layout.call_overview, null);

                // Make the label widgets' backgrounds transparent so they blend into the container
                RobotoTextView tv_called_on = (RobotoTextView) vi.findViewById(R.id.call_overview_called_on);
                tv_called_on.setBackgroundColor(Color.TRANSPARENT);

                RobotoTextView tv_received_by = (RobotoTextView) vi.findViewById(R.id.call_overview_received_by);
                tv_received_by.setBackgroundColor(Color.TRANSPARENT);

                RobotoTextView tv_result = (RobotoTextView) vi.findViewById(R.id.call_overview_call_result);
                tv_result.setBackgroundColor(Color.TRANSPARENT);

                RobotoTextView tv_total_count = (RobotoTextView) vi.findViewById(R.id.call_overview_total_count);
                tv_total_count.setBackgroundColor(Color.TRANSPARENT);

                //Instatiate and set the values for the text views in the call history view.
                tv_called_on.setText(ThisIsABadPractice.formatify_date(last_call.call_date, false, false));

                RecipientType recip = new RecipientType(last_call.recipient_type_id, this);
                // Falls back to "Unknown" when the recipient type has no value.
                String received_by_val = recip.recipient_type_value == null ? "Unknown" : recip.recipient_type_value;
                tv_received_by.setText(received_by_val);

                CallResultType result = new CallResultType(last_call.result_type_id, this);
                // Falls back to "Unknown" when the result type has no value.
                String result_val = result.result_type_value == null ? "Unknown" : result.result_type_value;
                tv_result.setText(result_val);

                // For example, 3 calls for the contact gives "View All Calls(3)".
                tv_total_count.setText("View All Calls(" + call_count + ")");

                //Add the view to the layout.
                ll_view_calls.addView(vi);

                //Wire up a button click event for the layout, just use the standard View Events
                ll_view_calls.setClickable(true);
                ll_view_calls.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        view_all_calls();

                        track_event("Clicks", "Button", "ColdCallViewContact_ViewAllCalls", 1);
                    }
                });

            } else {
                //Tell the user there is not call history for the contact.
                RobotoTextView tv = new RobotoTextView(this);
                tv.setText("No Call History");
                tv.setTextColor(Color.parseColor("#3F3F3F"));
                // setTextSize(float) takes scaled pixels, so this is 10sp.
                tv.setTextSize(10);

                ll_view_calls.addView(tv);
                // This also stops a listener set on an earlier resume from firing once the history
                // is gone.
                ll_view_calls.setClickable(false);
            }

            //Always close the cursor when it's no longer being used.
            call_cursor.close();
        }

        // The database is closed even when the cursor was null.
        db.close();
    }

    protected void fill_note_history_layout(LayoutInflater inflater, LinearLayout ll_view_notes) {
        //The note layout is the parent, make sure it's clean.
        ll_view_notes.removeAllViews();

        // Get references to the tables.
        DBAdapter db = new DBAdapter(this);
        db.open();

        //Get the notes for this contact
        Cursor note_cursor = db.get_notes_for_contact(this._contact.contact_id);

        if (note_cursor != null) {
            int note_count = note_cursor.getCount();

            if (note_count > 0) {
                note_cursor.moveToFirst();

                //Get the note data for the latest note.
                Note last_note = new Note(note_cursor);

                // Use the note overview to add a nice clean summary view, it's what it was intended for.
                // Its label backgrounds are made transparent so they blend into the container.
                View vi = inflater.inflate(R.layout.notes_overview, null);
                RobotoTextView tv_last_note = (RobotoTextView) vi.findViewById(R.id.note_overview_last_note);
                tv_last_note.setBackgroundColor(Color.TRANSPARENT);
                RobotoTextView tv_total_count = (RobotoTextView) vi.findViewById(R.id.note_overview_total_count);
                tv_total_count.setBackgroundColor(Color.TRANSPARENT);

                //Instatiate and set the values for the text views in the note history view.
                tv_last_note.setText(last_note.body.length() > 150 ? last_note.body.substring(0, 150) + "..." : last_note.body);
                tv_total_count.setText("View All Notes(" + note_count + ")");

                //Add the view to the layout.
                ll_view_notes.addView(vi);

                //Wire up a button click event for the layout, just use the standard View Events
                ll_view_notes.setClickable(true);
                ll_view_notes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        view_all_notes();

                        track_event("Clicks", "Button", "ColdCallViewContact_ViewAllNotes", 1);
                    }
                });

            } else {
                //Tell the user there is not note history for the contact.
                RobotoTextView tv = new RobotoTextView(this);
                tv.setText("No Note History");
                tv.setTextColor(Color.parseColor("#3F3F3F"));
                tv.setTextSize(10);

                ll_view_notes.addView(tv);
                // This also stops a listener set on an earlier resume from firing once the history
                // is gone.
                ll_view_notes.setClickable(false);
            }

            //Always close the cursor when it's no longer being used.
            note_cursor.close();
        }

        // The database is closed even when the cursor was null.
        db.close();
    }

}
