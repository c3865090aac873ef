/*
 * Edits one contact and its list of extra phone numbers. On creation it loads the contact and
 * builds a table row for each stored phone; the first resume copies the contact's fields into the
 * form. The date and time pickers write the callback into _contact as the user picks. Deleted rows
 * queue their stored phones in _phones_to_remove. Saving reads the form back into _contact and
 * saves the contact first, then the phone rows, then the queued deletions, so the phones can use
 * the contact's id.
 */
package com.fenlanex.coldcall.ContactActivities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fenlanex.coldcall.AnalyticsHelper;
import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.ThisIsABadPractice;
import com.fenlanex.coldcall.UiObjects.ColdCallActivityObject;
import com.fenlanex.coldcall.UiObjects.RobotoButton;
import com.fenlanex.coldcall.UiObjects.RobotoEditText;
import com.fenlanex.coldcall.UiObjects.RobotoTextView;
import com.fenlanex.coldcall.objects.Contact;
import com.fenlanex.coldcall.objects.Phone;
import com.fenlanex.coldcall.objectsData.CalendarDao;

import java.util.ArrayList;
import java.util.Date;

public class ColdCallEditContact extends ColdCallActivityObject {

	/**
	 * The contact being edited; form values are copied into it only when saving, and a fresh one
	 * replaces it after a new contact is saved.
	 */
	protected Contact _contact;
	/**
	 * True when no positive contact_id came with the intent; when there is no intent at all it
	 * keeps its default false.
	 */
	protected boolean _is_new;
	/**
	 * Set only by a completed time pick, and cleared once a calendar event has been requested, so
	 * saving without touching the callback creates no event.
	 */
	protected boolean _scheduled_callback_changed = false;
	/**
	 * Reset each time the date picker opens, so one date pick chains to the time picker at most
	 * once even if the date listener fires again.
	 */
	protected boolean _time_dialog_already_shown = false;
	/**
	 * Set once the form is filled, so a return to the screen keeps what the user has not saved.
	 */
	protected boolean _form_filled = false;
	/**
	 * Stored phones whose rows the user removed; they are deleted only when the contact is saved,
	 * so leaving without saving keeps them.
	 */
	protected ArrayList<Phone> _phones_to_remove = new ArrayList<Phone>();

	private DatePickerDialog.OnDateSetListener mDateSetListener_callback = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Date counts years from 1900 and months from zero, which matches the picker's
			// zero-based month, so only the year needs the 1900 offset.
			if (_contact.callback_date == null) _contact.callback_date = new Date();
			_contact.callback_date.setYear(year - 1900);
			_contact.callback_date.setMonth(monthOfYear);
			_contact.callback_date.setDate(dayOfMonth);

			// Choosing the date opens the time picker next; the time listener then relies on
			// callback_date already existing.
			if (!_time_dialog_already_shown) show_time_picker(mTimeSetListener_callback);
			_time_dialog_already_shown = true;
		}

	};

	private TimePickerDialog.OnTimeSetListener mTimeSetListener_callback = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			_contact.callback_date.setHours(hourOfDay);
			_contact.callback_date.setMinutes(minute);
			_scheduled_callback_changed = true;
			_set_callback_date_field();
		}
	};

	private View.OnClickListener _delete_phone_click = new View.OnClickListener() {
		public void onClick(View v) {
			// The delete button's tag is the row id set in get_del_button, so parsing it finds the
			// row to drop.
			int row_id = Integer.parseInt(v.getTag().toString());
			TableLayout tl = (TableLayout)findViewById(R.id.phone_number_table);
			if (tl != null) {
				TableRow tr = ((TableRow) tl.findViewById(row_id));
				if (tr == null) return;
				Phone phone = (Phone)tr.getTag();
				tr.setTag(null);
				tl.removeView(tr);
				// Only a phone with a phone_id is queued for deletion; a row added in this session
				// simply disappears.
				if (phone.phone_id != null) _phones_to_remove.add(phone); 
			}
		}
	};


	private View.OnClickListener _prompt_name_change = new View.OnClickListener() {
		public void onClick(View v) {
			show_name_change_dialog((RobotoButton)v);
		}
	};

	
	/**
	 * The dialog starts from the button's tag, which holds the full name, not the shortened label.
	 */
	protected void show_name_change_dialog(final RobotoButton b) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Enter phone number name:");
		
		final EditText input = new EditText(this);
		input.setText(b.getTag().toString());
		input.setSelectAllOnFocus(true);
		alert.setView(input);
		
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				update_button_text(b, input.getText().toString());
			}
		});
		
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}
		});
		
		alert.show();
	}

	protected void update_button_text(RobotoButton b, String t) {
		String sub = t;
		if (t.length() > 10) sub = t.substring(0, 7) + "...";
		b.setText(sub);
		b.setTag(t);
	}


	
	public void onCreate(Bundle savedInstanceState) {
		page_layout = R.layout.contact_edit_screen;
		page_title = "Edit Contact";
		
		super.onCreate(savedInstanceState);

		_contact = new Contact();
		
		// A missing or non-positive contact_id means a new, empty contact; otherwise the contact
		// and its phone rows are loaded here, before the first resume fills the other fields.
		Intent intent = getIntent();
		if (intent != null) {
			int contact_id = intent.getIntExtra("contact_id", -1);
			if (contact_id > 0) {
				_load_contact(contact_id);
				_is_new = false;
			} else {
				_is_new = true;
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Fields are filled from _contact on the first resume only, so text typed but not saved
		// survives a return to the screen.
		if (_form_filled) return;
		_form_filled = true;
		_set_field_values();
	}

	/**
	 * Phone rows are built right away, while the plain fields wait for onResume.
	 */
	protected void _load_contact(int contact_id) {
		_contact = new Contact(contact_id, this);
		build_phone_number_rows(contact_id);
	}

	protected void _set_field_values() {
		EditText et_company_name = (EditText)findViewById(R.id.save_company_name);
		EditText et_contact_name = (EditText)findViewById(R.id.save_contact_name);
		EditText et_phone_number = (EditText)findViewById(R.id.save_phone_number);
		EditText et_extension = (EditText)findViewById(R.id.save_extension);
		EditText et_email = (EditText)findViewById(R.id.save_email);

		ToggleButton tb_autodial_extension = (ToggleButton)findViewById(R.id.save_dial_extension);
		ToggleButton tb_is_active = (ToggleButton)findViewById(R.id.save_is_active);

		if (et_company_name != null) et_company_name.setText(_contact.company_name);
		if (et_contact_name != null) et_contact_name.setText(_contact.contact_name);
		if (et_phone_number != null) et_phone_number.setText(_contact.phone_number);
		if (et_extension != null) et_extension.setText(_contact.extension);
		if (et_email != null) et_email.setText(_contact.email_address);
		if (tb_autodial_extension != null) tb_autodial_extension.setChecked(_contact.autodial_extension);
		if (tb_is_active != null) tb_is_active.setChecked(_contact.is_active);

		_set_callback_date_field();
	}

	/**
	 * Used both when the form is filled and after each time pick, so the shown callback follows
	 * _contact.callback_date.
	 */
	private void _set_callback_date_field() {
		RobotoTextView tv_callback = (RobotoTextView)findViewById(R.id.save_contact_callback);
		if (tv_callback != null) tv_callback.setText(ThisIsABadPractice.formatify_date(_contact.callback_date, false, false));
	}
	
	/**
	 * Bound to a layout button; the form is read first so the required-field check sees what the
	 * user typed.
	 */
	public void save_contact(View v) {
		update_contact_values_from_form();

		// Because the phone number is stripped to digits, an entry with only punctuation, such as
		// "( )-", counts as empty here.
		if (_contact.contact_name.length() < 1 || _contact.phone_number.length() < 1) { 
			Toast toast = Toast.makeText(this, "Contact name and phone number are required", Toast.LENGTH_LONG);
			toast.show();
		
		} else {
			try {
				// The contact is saved before its phones so save_phone_rows gets its contact_id.
				_contact.save(this);
				save_phone_rows(_contact.contact_id);
				delete_removed_phones();

				Toast toast = Toast.makeText(this, "Your contact has been saved", Toast.LENGTH_SHORT);
				toast.show();

				// An existing contact opens its view screen and this screen finishes below; a new
				// contact stays here with a cleared form.
				if (!_is_new) {
					Intent i = new Intent(this, ColdCallViewContact.class);
					i.putExtra("contact_id", _contact.contact_id.intValue());
					startActivity(i);				
				}

				// Only a callback the user set during this edit gets a calendar event, and only if
				// a date is present.
				if (_scheduled_callback_changed && _contact.callback_date != null) {
					_scheduled_callback_changed = false;
					CalendarDao cd = new CalendarDao();
					cd.create_calendar_event_if_needed(this, _contact.callback_date, _contact.contact_name);
				}

				track_event("Clicks", "Button", "ColdCallEditContact_SaveContact", 1L);
		 
				if (!_is_new) { 
					finish();
					return;
				}
			} catch (IllegalStateException e) {
				// An IllegalStateException from saving shows the locked-app message box instead of
				// the generic exception handler.
				AlertDialog ad =  ThisIsABadPractice.get_locked_app_message_box(this);
				ad.show();
				return;
			} catch (Exception ex) {
				AnalyticsHelper.handle_exception(this, ex);
				return;
			}
			// new contact saved: reset the form for the next entry
			_contact = new Contact();
			clear_phone_rows();
		}
	}

	private void update_contact_values_from_form() {
		EditText et_company_name = (EditText)findViewById(R.id.save_company_name);
		EditText et_contact_name = (EditText)findViewById(R.id.save_contact_name);
		EditText et_phone_number = (EditText)findViewById(R.id.save_phone_number);
		EditText et_extension = (EditText)findViewById(R.id.save_extension);
		EditText et_email = (EditText)findViewById(R.id.save_email);

		ToggleButton tb_autodial_extension = (ToggleButton)findViewById(R.id.save_dial_extension);
		ToggleButton tb_is_active = (ToggleButton)findViewById(R.id.save_is_active);

		if (et_company_name != null) _contact.company_name = et_company_name.getText().toString();
		if (et_contact_name != null) _contact.contact_name = et_contact_name.getText().toString();
		// Non-digits are removed, so "555-0100" becomes "5550100"; the extension is stripped the
		// same way.
		if (et_phone_number != null) _contact.phone_number = et_phone_number.getText().toString().replaceAll("[^\\d]", "");
		if (et_extension != null) _contact.extension = et_extension.getText().toString().replaceAll("[^\\d]", "");
		if (et_email != null) _contact.email_address = et_email.getText().toString();
		if (tb_is_active != null) _contact.is_active = tb_is_active.isChecked();
		if (tb_autodial_extension != null) _contact.autodial_extension = tb_autodial_extension.isChecked();
	}
	
	/**
	 * Refills the form from the new, empty contact and then removes rows from the end of the table
	 * toward the front, leaving the first two children in place.
	 */
	private void clear_phone_rows() {
		_set_field_values();
		TableLayout tl = (TableLayout)findViewById(R.id.phone_number_table);
		if (tl != null) {
			int child_count = tl.getChildCount();
			for (int j = child_count; j > 1; j--) {
				TableRow row = (TableRow)tl.getChildAt(j);
				tl.removeView(row);
			}
		}
		// Row numbering restarts, so the next added row is "Phone 1" with row id 9001.
		_last_row_num = 0;
	}


	public void change_callback_date(View v) {
		show_date_picker(mDateSetListener_callback);
		track_event("Clicks", "Button", "ColdCallEditContact_ChangeCallbackDate", 1L);
	}

	/**
	 * Opens on the saved callback date if there is one, otherwise on today.
	 */
	protected void show_date_picker(DatePickerDialog.OnDateSetListener p_dateset_listener) {
		_time_dialog_already_shown = false;

		Date today = new Date();
		int year = today.getYear() + 1900;
		int month = today.getMonth();
		int day = today.getDate();

		if (_contact.callback_date != null) {
			year = _contact.callback_date.getYear() + 1900;
			month = _contact.callback_date.getMonth();
			day = _contact.callback_date.getDate();
		}

		DatePickerDialog dpd = new DatePickerDialog(this, p_dateset_listener, year, month, day);
		dpd.show();
	}

	protected void show_time_picker(TimePickerDialog.OnTimeSetListener p_timeset_listener) {
		Date today = new Date();
		int hours = today.getHours();
		int minutes = today.getMinutes();

		if (_contact.callback_date != null) {
			hours = _contact.callback_date.getHours();
			minutes = _contact.callback_date.getMinutes();
		}
		
		// The last argument false gives a 12-hour clock.
		TimePickerDialog tpd = new TimePickerDialog(this, p_timeset_listener, hours, minutes, false);
		tpd.show();
	}

	
	/**
	 * Bound to a layout button; the new Phone carries the current contact id, and save_phone_rows
	 * sets the id again when saving.
	 */
	public void add_new_phone_row(View v) {
        wrap_add_new_phone_row(new Phone(_contact.contact_id));
	}

	
	/**
	 * Adds one row per stored phone, in the order get_phones_for_contact returns them.
	 */
	protected void build_phone_number_rows(int p_contact_id) {
		ArrayList<Phone> phones = Phone.get_phones_for_contact(p_contact_id, this);
		for(Phone phone : phones) {
			wrap_add_new_phone_row(phone); 
		}
	}
	
	/**
	 * Each row holds its Phone as the tag, then the name button, number box, extension box and
	 * delete button.
	 */
	protected void wrap_add_new_phone_row(Phone p_phone) {
		TableLayout tl = (TableLayout)findViewById(R.id.phone_number_table);
		if (tl != null) {
			int row_num = get_next_row_num();
			// the delete button carries this id to find its row again
			int row_id = 9000 + row_num;
			
			TableRow tr = new TableRow(this);
			tr.setId(row_id);
			tr.setTag(p_phone);
			tr.setLayoutParams(new TableRow.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			
			tr.addView(get_phone_name_button(p_phone, row_num));
			tr.addView(get_phone_textbox(p_phone));
			tr.addView(get_ext_textbox(p_phone));
			tr.addView(get_del_button(row_id));
			tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Shared counter for row numbers; it only grows until clear_phone_rows resets it, so removing
	 * rows leaves gaps rather than reusing ids.
	 */
	private int _last_row_num = 0;
	protected int get_next_row_num() {
		_last_row_num = _last_row_num + 1;
		return _last_row_num;
	}
	
	/**
	 * Every name button gets the id 90000; save_phone_rows finds it by searching within one row at
	 * a time, so the id is repeated across rows without confusion.
	 */
	protected RobotoButton get_phone_name_button(Phone p_phone, int p_count) {
		RobotoButton button = new RobotoButton(this);
		button.setId(90000);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PT, 5f); 
		
		android.view.ViewGroup.LayoutParams lp = new TableRow.LayoutParams( 135, LayoutParams.WRAP_CONTENT, 1.0f );
		button.setLayoutParams(lp);
		button.setOnClickListener(_prompt_name_change);
		if (p_phone != null && p_phone.phone_name != null) {
			update_button_text(button, p_phone.phone_name);
		} else {
			// Unnamed phones get a default label from the row number, e.g. "Phone 2".
			update_button_text(button, "Phone " + p_count);
		}
		return button;
	}

	/**
	 * Id 91000 is the per-row lookup key for the number; it takes three times the extension box's
	 * weight in the row.
	 */
	protected RobotoEditText get_phone_textbox(Phone p_phone) {
		RobotoEditText tv = new RobotoEditText(this);
		tv.setId(91000);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6f); 
		if (p_phone != null && p_phone.phone_number != null) tv.setText(p_phone.phone_number);
		tv.setLayoutParams(new TableRow.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 3f ));
		tv.setInputType(InputType.TYPE_CLASS_PHONE);
		return tv;
	}

	protected RobotoEditText get_ext_textbox(Phone p_phone) {
		RobotoEditText tv = new RobotoEditText(this);
		tv.setId(92000);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6f); 
		if (p_phone != null && p_phone.extension != null) tv.setText(p_phone.extension);
		tv.setLayoutParams(new TableRow.LayoutParams( 75, LayoutParams.WRAP_CONTENT, 1f ));
		tv.setInputType(InputType.TYPE_CLASS_PHONE);
		return tv;
	}

	/**
	 * The row id goes in the tag so the shared delete listener knows which row to remove.
	 */
	protected ImageButton get_del_button(int p_row_id) {
		ImageButton b = new ImageButton(this);
		b.setTag(p_row_id);
		
		TableRow.LayoutParams lp = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f );
		b.setLayoutParams(lp);
		b.setBackgroundResource(R.color.icon_button_background);
		b.setImageResource(R.drawable.cancel_x);
		b.setOnClickListener(_delete_phone_click);
		return b;
	}

	/**
	 * Collects a Phone from each row first and saves them only after the loop, so a row that stops
	 * the scan early also stops every save.
	 */
	protected void save_phone_rows(int p_contact_id) {
		TableLayout tl = (TableLayout)findViewById(R.id.phone_number_table);
		ArrayList<Phone> phones_to_save = new ArrayList<Phone>();
		if (tl != null) {
			int child_count = tl.getChildCount();

			// phone rows start at index 2 of the table
			for (int i = 2; i < child_count; i++) {
				TableRow tr = (TableRow)tl.getChildAt(i);
				RobotoButton phone_name = (RobotoButton)tr.findViewById(90000);
				RobotoEditText phone_number = (RobotoEditText)tr.findViewById(91000);
				RobotoEditText extension = (RobotoEditText)tr.findViewById(92000);

				// A row without all three views ends the scan; rows collected so far are still
				// saved.
				if (phone_number == null || phone_name == null || extension == null)break;

				Phone phone = (Phone)tr.getTag();
				// A row whose tag was cleared gets a new Phone for the current contact.
				if (phone == null) phone = new Phone(_contact.contact_id);

				// An empty name or number returns before the save loop, so no phone from any row
				// is saved.
				if (phone_name == null || phone_name.getText() == null || phone_name.getText().toString().equals("") 
					|| phone_number.getText() == null || phone_number.getText().toString().equals("")) return;

				// The name comes from the tag, which holds the full text rather than the shortened
				// label.
				phone.phone_name = phone_name.getTag().toString();
				phone.phone_number = phone_number.getText().toString();
				phone.extension = extension.getText().toString();
				phone.contact_id = p_contact_id;
				phones_to_save.add(phone);
			}
	
			for(Phone phone : phones_to_save) {
			 	phone.save(this);
			}
		}
	}
	
	/**
	 * Deletes every phone queued by the delete button; it runs after the rows are saved.
	 */
	protected void delete_removed_phones() {
		for(Phone phone : _phones_to_remove) {
			phone.delete(this);
		}
	}
	
}
