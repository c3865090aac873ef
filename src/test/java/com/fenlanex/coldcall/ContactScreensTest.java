/*
 * Robolectric tests for the contact add/edit form, the contact view screen and contact deletion,
 * checked against the database afterward. The form holds a phone table whose first two children
 * are always present. Rows added with add_new_phone_row start at index 2, and each row's children
 * are a name label, number, extension and a remove control at index 3. The tests drive the views
 * directly, answer dialogs and pickers through AppTestCase helpers, and then read back Contact and
 * Phone objects or raw row counts.
 */
package com.fenlanex.coldcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenlanex.coldcall.CallActivities.ColdCallEditCall;
import com.fenlanex.coldcall.ContactActivities.ColdCallEditContact;
import com.fenlanex.coldcall.ContactActivities.ColdCallViewContact;
import com.fenlanex.coldcall.ListActivities.ContactCallsListActivity;
import com.fenlanex.coldcall.ListActivities.ContactNotesListActivity;
import com.fenlanex.coldcall.NoteActivities.ColdCallEditNote;
import com.fenlanex.coldcall.objects.Call;
import com.fenlanex.coldcall.objects.Contact;
import com.fenlanex.coldcall.objects.Note;
import com.fenlanex.coldcall.objects.Phone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** Add, edit, view and delete a contact. */
public class ContactScreensTest extends AppTestCase {

	/**
	 * The end-user agreement is accepted before each test.
	 */
	@Before
	public void agreed() {
		accept_eula();
	}

	@Test
	public void a_new_contact_needs_a_name_and_number_and_saves_its_phone_rows_and_callback() {
		ColdCallEditContact add = start(ColdCallEditContact.class);
		type(add, R.id.save_contact_name, "Ann Lee");
		// With a name but no number, the save is refused with a toast and no contact row is
		// written.
		click(add, R.id.save_contact);
		assertEquals("Contact name and phone number are required", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count_contacts());

		type(add, R.id.save_company_name, "Acme");
		// Only the digits are kept: "(555) 010-0101" is stored as "5550100101".
		type(add, R.id.save_phone_number, "(555) 010-0101");
		type(add, R.id.save_email, "ann@acme.example");
		// The two clicks add rows at table indexes 2 and 3.
		click(add, R.id.add_new_phone_row);
		click(add, R.id.add_new_phone_row);
		fill_row(add, 2, "5550102", "12");
		fill_row(add, 3, "5550103", "");
		// Tapping a row's name label opens an alert whose view is an EditText. The label then
		// shows the shortened "Office ...", while the full "Office Main" is saved.
		row(add, 2).getChildAt(0).performClick();
		idle();
		((EditText) shadowOf(latest_alert()).getView()).setText("Office Main");
		press(latest_alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Office ...", ((TextView) row(add, 2).getChildAt(0)).getText().toString());
		// The remove control of row 3 is clicked, so only the row-2 phone is saved.
		row(add, 3).getChildAt(3).performClick();
		idle();

		// pick_date and pick_time answer the date and time pickers. The label shows the date only,
		// while the stored callback keeps the 14:30 time.
		click(add, R.id.change_callback_date);
		pick_date(2027, Calendar.MARCH, 4);
		pick_time(14, 30);
		assertEquals("March 4, 2027", text(add, R.id.save_contact_callback));
		click(add, R.id.save_contact);

		assertEquals("Your contact has been saved", ShadowToast.getTextOfLatestToast());
		// In the fresh database the first contact gets id 1.
		Contact ann = new Contact(1, app);
		assertEquals("Ann Lee", ann.contact_name);
		assertEquals("Acme", ann.company_name);
		assertEquals("5550100101", ann.phone_number);
		assertEquals("ann@acme.example", ann.email_address);
		Calendar callback = Calendar.getInstance();
		callback.setTime(ann.callback_date);
		assertEquals(2027, callback.get(Calendar.YEAR));
		assertEquals(14, callback.get(Calendar.HOUR_OF_DAY));
		List<Phone> phones = Phone.get_phones_for_contact(1, app);
		assertEquals(1, phones.size());
		assertEquals("Office Main", phones.get(0).phone_name);
		assertEquals("5550102", phones.get(0).phone_number);
		assertEquals("12", phones.get(0).extension);

		// The form is ready for the next contact.
		assertEquals("", text(add, R.id.save_contact_name));
		// After a save the form is cleared and the added phone rows are gone, leaving the two
		// fixed children.
		assertEquals(2, ((TableLayout) view(add, R.id.phone_number_table)).getChildCount());
	}

	@Test
	public void the_eleventh_contact_of_the_unpaid_app_shows_the_locked_app_dialog() {
		// The ten contacts are stored by the helper rather than through the screen, so only the
		// eleventh save goes through the limit check.
		for (int i = 0; i < 10; i++) contact("Stored " + i, null, "555010" + i);
		ColdCallEditContact add = start(ColdCallEditContact.class);
		type(add, R.id.save_contact_name, "One Too Many");
		type(add, R.id.save_phone_number, "5550199");
		click(add, R.id.save_contact);
		assertTrue(message(latest_alert()).startsWith("The unpaid version of this app only allows 10 contacts"));
		// The locked-app dialog leaves the count at 10, so the eleventh contact is not stored.
		assertEquals(10, count_contacts());
	}

	@Test
	public void editing_a_contact_saves_its_fields_and_phone_rows_then_opens_its_view() {
		Contact ann = contact("Ann Lee", "Acme", "5550101");
		phone(ann, "Desk", "5550102");
		phone(ann, "Fax", "5550103");
		// Opening with a contact_id extra loads that contact. Its phones fill rows from index 2 in
		// stored order: Desk, then Fax.
		ColdCallEditContact edit = start(ColdCallEditContact.class, new Intent(app, ColdCallEditContact.class).putExtra("contact_id", ann.contact_id.intValue()));
		assertEquals("Acme", text(edit, R.id.save_company_name));
		assertEquals("Desk", ((TextView) row(edit, 2).getChildAt(0)).getText().toString());

		type(edit, R.id.save_company_name, "Acme Tools");
		((ToggleButton) view(edit, R.id.save_is_active)).setChecked(false);
		// Desk gets a new number and extension, Fax's row is removed, and the newly added row
		// takes index 3.
		fill_row(edit, 2, "5550112", "3");
		row(edit, 3).getChildAt(3).performClick();
		click(edit, R.id.add_new_phone_row);
		fill_row(edit, 3, "5550104", "");
		click(edit, R.id.save_contact);

		Contact saved = new Contact(ann.contact_id, app);
		assertEquals("Acme Tools", saved.company_name);
		assertFalse(saved.is_active);
		List<Phone> phones = Phone.get_phones_for_contact(ann.contact_id, app);
		assertEquals(2, phones.size());
		assertEquals("5550112", phones.get(0).phone_number);
		assertEquals("3", phones.get(0).extension);
		assertEquals("5550104", phones.get(1).phone_number);
		// The new row was left without a name and is saved as "Phone 3".
		assertEquals("Phone 3", phones.get(1).phone_name);
		// After saving an edit, the form opens the view screen for the same id and finishes
		// itself.
		assertEquals(ann.contact_id.intValue(), next_screen(edit, ColdCallViewContact.class).getIntExtra("contact_id", -1));
		assertTrue(edit.isFinishing());
	}

	@Test
	public void an_empty_extra_phone_row_saves_no_phone_rows() {
		Contact ann = contact("Ann Lee", "Acme", "5550101");
		ColdCallEditContact edit = start(ColdCallEditContact.class, new Intent(app, ColdCallEditContact.class).putExtra("contact_id", ann.contact_id.intValue()));
		click(edit, R.id.add_new_phone_row);
		click(edit, R.id.add_new_phone_row);
		fill_row(edit, 2, "5550102", "");
		click(edit, R.id.save_contact);
		assertEquals(0, count("SELECT count(*) FROM contact_phone"));
	}

	@Test
	public void a_contact_view_shows_its_details_phones_and_latest_call_and_note() {
		// An empty company is shown as "None", and "5550101" as "555-0101".
		Contact ann = contact("Ann Lee", "", "5550101");
		ann.email_address = "ann@acme.example";
		ann.extension = "7";
		ann.save(app);
		phone(ann, "Desk", "5550102");
		Call first = new Call(ann.contact_id);
		// The first call is dated a day back, so `latest`, saved with the current time, is the
		// call the overview reports.
		first.call_date = new java.util.Date(System.currentTimeMillis() - 86400000L);
		first.save(app);
		Call latest = new Call(ann.contact_id);
		latest.result_type_id = Call.SALE;
		latest.recipient_type_id = Call.PERSON_CONTACTED;
		latest.save(app);
		Note note = new Note(ann.contact_id);
		note.body = "Wants a quote";
		note.save(app);

		ColdCallViewContact screen = start(ColdCallViewContact.class, view_intent(ann));
		assertEquals("Ann Lee", text(screen, R.id.view_contact_name));
		assertEquals("None", text(screen, R.id.view_company_name));
		assertEquals("555-0101", text(screen, R.id.view_phone_number));
		assertEquals("7", text(screen, R.id.view_extension));
		// With no callback date the label reads "Never".
		assertEquals("Scheduled Call: Never", text(screen, R.id.view_contact_callback));
		assertEquals("Person Contacted", text(screen, R.id.call_overview_received_by));
		assertEquals("Sale Made", text(screen, R.id.call_overview_call_result));
		assertEquals("View All Calls(2)", text(screen, R.id.call_overview_total_count));
		assertEquals("Wants a quote", text(screen, R.id.note_overview_last_note));
		assertEquals("View All Notes(1)", text(screen, R.id.note_overview_total_count));

		Spinner chooser = view(screen, R.id.available_phone_numbers);
		assertEquals(View.VISIBLE, ((View) view(screen, R.id.available_phone_numbers_container)).getVisibility());
		// The chooser lists two entries, the primary number and Desk. Picking index 1 shows Desk's
		// number, and "None" for its empty extension.
		assertEquals(2, chooser.getCount());
		chooser.setSelection(1);
		idle();
		assertEquals("555-0102", text(screen, R.id.view_phone_number));
		assertEquals("None", text(screen, R.id.view_extension));

		// Each tap starts a screen carrying the contact's id. The edit button also finishes the
		// view.
		click(screen, R.id.view_contact_view_calls_container);
		assertEquals(ann.contact_id.intValue(), next_screen(screen, ContactCallsListActivity.class).getIntExtra("contact_id", -1));
		click(screen, R.id.view_contact_view_notes_container);
		assertEquals(ann.contact_id.intValue(), next_screen(screen, ContactNotesListActivity.class).getIntExtra("contact_id", -1));
		click(screen, R.id.view_contact_email);
		Intent email = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("text/plain", email.getType());
		assertEquals("ann@acme.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		click(screen, R.id.add_call);
		assertEquals(ann.contact_id.intValue(), next_screen(screen, ColdCallEditCall.class).getIntExtra("contact_id", -1));
		click(screen, R.id.add_note);
		assertEquals(ann.contact_id.intValue(), next_screen(screen, ColdCallEditNote.class).getIntExtra("contact_id", -1));
		click(screen, R.id.edit_contact);
		assertEquals(ann.contact_id.intValue(), next_screen(screen, ColdCallEditContact.class).getIntExtra("contact_id", -1));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void leaving_and_returning_keeps_the_unsaved_contact_form() {
		Contact ann = contact("Ann Lee", "Acme", "5550101");
		// open returns the controller so that leave_and_return can drive the activity's lifecycle.
		ActivityController<ColdCallEditContact> controller = open(ColdCallEditContact.class, new Intent(app, ColdCallEditContact.class).putExtra("contact_id", ann.contact_id.intValue()));
		ColdCallEditContact edit = controller.get();
		type(edit, R.id.save_contact_name, "Ann Smith");
		leave_and_return(controller);
		assertEquals("Ann Smith", text(edit, R.id.save_contact_name));
	}

	@Test
	public void without_an_email_app_tapping_the_email_shows_the_error_toast() {
		Contact ann = contact("Ann Lee", "Acme", "5550101");
		ann.email_address = "ann@acme.example";
		ann.save(app);
		ColdCallViewContact screen = start(ColdCallViewContact.class, view_intent(ann));
		// With checkActivities on, Robolectric throws when no activity can handle a started
		// intent, so the email tap reaches the error toast.
		shadowOf(app).checkActivities(true);
		click(screen, R.id.view_contact_email);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There was an error"));
	}

	@Test
	public void a_contact_with_one_number_and_no_history_hides_the_chooser() {
		ColdCallViewContact screen = start(ColdCallViewContact.class, view_intent(contact("Bob Roy", "Zeta", "5550201")));
		assertEquals(View.GONE, ((View) view(screen, R.id.available_phone_numbers_container)).getVisibility());
		// With no calls, the calls container's first child reads "No Call History" and the
		// container can't be clicked.
		assertEquals("No Call History", ((TextView) ((android.view.ViewGroup) view(screen, R.id.view_contact_view_calls_container)).getChildAt(0)).getText().toString());
		assertFalse(((View) view(screen, R.id.view_contact_view_calls_container)).isClickable());
		// A contact with no email address starts nothing when the email field is tapped.
		click(screen, R.id.view_contact_email);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void deleting_a_contact_removes_its_calls_notes_and_phones() {
		// Both contacts get one phone, call and note each, so Bob's rows show that only Ann's were
		// removed.
		Contact ann = contact("Ann Lee", "Acme", "5550101");
		Contact bob = contact("Bob Roy", "Zeta", "5550201");
		for (Contact c : new Contact[] {ann, bob}) {
			phone(c, "Desk", "5550999");
			new Call(c.contact_id).save(app);
			Note n = new Note(c.contact_id);
			n.body = "note";
			n.save(app);
		}
		ColdCallViewContact screen = start(ColdCallViewContact.class, view_intent(ann));
		click(screen, R.id.delete_contact);
		press(latest_alert(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());

		assertEquals(1, count_contacts());
		for (String table : new String[] {"call", "note", "contact_phone"}) {
			// The table name is the assertion message, so a failure says which table kept extra
			// rows.
			assertEquals(table, 1, count("SELECT count(*) FROM " + table));
			assertEquals(table, 0, count("SELECT count(*) FROM " + table + " WHERE contact_id = " + ann.contact_id));
		}
	}

	/**
	 * The view screen finds its contact from the int "contact_id" extra.
	 */
	private Intent view_intent(Contact c) {
		return new Intent(app, ColdCallViewContact.class).putExtra("contact_id", c.contact_id.intValue());
	}

	private void phone(Contact c, String name, String number) {
		Phone p = new Phone(c.contact_id);
		p.phone_name = name;
		p.phone_number = number;
		p.save(app);
	}

	private void type(ColdCallEditContact screen, int id, String text) {
		((EditText) view(screen, id)).setText(text);
	}

	/**
	 * Index counts from the table's first child, so added rows start at 2.
	 */
	private TableRow row(ColdCallEditContact screen, int index) {
		return (TableRow) ((TableLayout) view(screen, R.id.phone_number_table)).getChildAt(index);
	}

	/**
	 * Children 1 and 2 of a row are the number and extension fields.
	 */
	private void fill_row(ColdCallEditContact screen, int index, String number, String extension) {
		((EditText) row(screen, index).getChildAt(1)).setText(number);
		((EditText) row(screen, index).getChildAt(2)).setText(extension);
	}

	private int count_contacts() {
		return count("SELECT count(*) FROM contact");
	}
}
