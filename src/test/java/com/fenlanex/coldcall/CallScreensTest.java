/*
 * These tests exercise the call screens on a stored contact, Ann, who has extension 42 and a
 * callback date. They cover dialing from the contact screen, the phone-idle broadcast that
 * finishes a logged call, the edit form for new and saved calls, the view screen, and a contact's
 * call list. Results are read back through the model classes and counted with SQL.
 */
package com.fenlanex.coldcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CalendarContract;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.fenlanex.coldcall.CallActivities.ColdCallEditCall;
import com.fenlanex.coldcall.CallActivities.ColdCallViewCall;
import com.fenlanex.coldcall.ContactActivities.ColdCallViewContact;
import com.fenlanex.coldcall.ListActivities.ContactCallsListActivity;
import com.fenlanex.coldcall.objects.Call;
import com.fenlanex.coldcall.objects.Contact;
import com.fenlanex.coldcall.objects.DropdownObject;
import com.fenlanex.coldcall.objects.Phone;
import com.fenlanex.coldcall.objectsData.CalendarDao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

/** Place a call, the hang-up, add and edit a call, view a call, the call list. */
public class CallScreensTest extends AppTestCase {
	private Contact ann;

	@Before
	public void contact() {
		accept_eula();
		ann = contact("Ann Lee", "Acme", "5550101");
		// The extension and callback are set after the first save, so the second save updates the
		// stored contact.
		ann.extension = "42";
		ann.callback_date = new Date();
		ann.save(app);
	}

	@Test
	public void placing_a_call_saves_it_dials_and_clears_the_callback() {
		ColdCallViewContact screen = start(ColdCallViewContact.class, new Intent(app, ColdCallViewContact.class).putExtra("contact_id", ann.contact_id.intValue()));
		click(screen, R.id.place_call);

		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		// With autodial left on, the extension follows the number after a ";".
		assertEquals("tel:5550101;42", dial.getDataString());
		// Pressing Place Call stores one call row and one call_log row.
		assertEquals(1, count("SELECT count(*) FROM call WHERE contact_id = " + ann.contact_id));
		assertEquals(1, count("SELECT count(*) FROM call_log"));
		// Placing the call clears the pending callback.
		assertNull(new Contact(ann.contact_id, app).callback_date);
		// A contact not saved yet still gets its call back, and nothing is stored.
		new Contact().add_call(app);
		assertEquals(1, count("SELECT count(*) FROM call"));
	}

	@Test
	public void without_autodial_a_chosen_number_is_dialed_without_its_extension_also_after_a_return() {
		ann.autodial_extension = false;
		ann.save(app);
		Phone desk = new Phone(ann.contact_id);
		desk.phone_name = "Desk";
		desk.phone_number = "5550102";
		desk.extension = "9";
		desk.save(app);
		ActivityController<ColdCallViewContact> controller = open(ColdCallViewContact.class, new Intent(app, ColdCallViewContact.class).putExtra("contact_id", ann.contact_id.intValue()));
		ColdCallViewContact screen = controller.get();
		((Spinner) view(screen, R.id.available_phone_numbers)).setSelection(1);
		idle();
		// Pausing and resuming here checks that the chosen number survives the return.
		leave_and_return(controller);
		click(screen, R.id.place_call);
		// With autodial off, Desk's extension 9 is left out of the tel: URI.
		assertEquals("tel:5550102", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void hanging_up_saves_the_logged_call_with_its_length_and_opens_it() {
		Call call = ann.add_call(app);
		call.add_call_log(app);
		SQLiteDatabase db = app.openOrCreateDatabase(DBAdapter.DATABASE_NAME, 0, null);
		// Setting the start back 150000 ms, which is 2.5 minutes, makes the saved length come out
		// as the 3 checked below.
		db.execSQL("UPDATE call_log SET call_start_date = ?", new Object[] {System.currentTimeMillis() - 150000L});
		db.close();

		// This IDLE phone-state broadcast is what finishes the logged call.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		idle();
		assertEquals(3, new Call(call.call_id, app).call_length);
		// The log row is removed once the call is finished.
		assertEquals(0, count("SELECT count(*) FROM call_log"));
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(ColdCallEditCall.class.getName(), edit.getComponent().getClassName());
		assertEquals(call.call_id.intValue(), edit.getIntExtra("call_id", -1));
	}

	@Test
	public void a_new_call_saves_its_length_labels_dates_and_a_calendar_callback() {
		install_calendar_app();
		new CalendarDao().set_calendar_events_enabled(app, true);
		ColdCallEditCall edit = start(ColdCallEditCall.class, new Intent(app, ColdCallEditCall.class).putExtra("contact_id", ann.contact_id.intValue()));
		assertEquals("Ann Lee", text(edit, R.id.save_call_contact_name));

		((EditText) view(edit, R.id.save_call_call_length)).setText("12");
		choose(edit, R.id.save_call_recipient, "Message Left");
		choose(edit, R.id.save_call_result, "Appointment Set");
		click(edit, R.id.change_call_date);
		// Calendar months count from 0, so NOVEMBER is 10.
		pick_date(2026, Calendar.NOVEMBER, 2);
		pick_time(9, 15);
		assertEquals("November 2, 2026", text(edit, R.id.save_call_call_date));
		click(edit, R.id.change_callback_date);
		pick_date(2027, Calendar.JANUARY, 5);
		pick_time(10, 0);
		click(edit, R.id.save_call);

		Call saved = new Call(1, app);
		assertEquals(12, saved.call_length);
		assertEquals(Call.MESSAGE, saved.recipient_type_id.intValue());
		assertEquals(Call.APPOINTMENT, saved.result_type_id.intValue());
		// Date's constructor counts years from 1900, so 126 is 2026; dividing by 60000 compares to
		// the minute and ignores seconds.
		assertEquals(new Date(126, Calendar.NOVEMBER, 2, 9, 15).getTime() / 60000, saved.call_date.getTime() / 60000);
		assertEquals(new Date(127, Calendar.JANUARY, 5, 10, 0).getTime() / 60000, new Contact(ann.contact_id, app).callback_date.getTime() / 60000);
		// The callback opens the insert-event screen of the calendar app that install_calendar_app
		// registered.
		Intent event = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, event.getAction());
		assertEquals(CalendarContract.Events.CONTENT_URI, event.getData());
		assertEquals("Call Ann Lee from Sales Call Manager", event.getStringExtra(CalendarContract.Events.TITLE));
		assertTrue(edit.isFinishing());
	}

	@Test
	public void editing_a_call_shows_its_values_and_saves_the_changes() {
		Call call = ann.add_call(app);
		call.recipient_type_id = Call.NO_ANSWER;
		call.result_type_id = Call.REJECTED;
		call.call_length = 4;
		call.save(app);
		ColdCallEditCall edit = start(ColdCallEditCall.class, new Intent(app, ColdCallEditCall.class).putExtra("call_id", call.call_id.intValue()));
		assertEquals("4", text(edit, R.id.save_call_call_length));
		assertEquals("No Answer", ((DropdownObject) ((Spinner) view(edit, R.id.save_call_recipient)).getSelectedItem()).title);
		assertEquals("Rejected", ((DropdownObject) ((Spinner) view(edit, R.id.save_call_result)).getSelectedItem()).title);

		choose(edit, R.id.save_call_result, "Sale Made");
		click(edit, R.id.save_call);
		assertEquals(Call.SALE, new Call(call.call_id, app).result_type_id.intValue());
		// Editing updates the call in place rather than adding a second one.
		assertEquals(1, count("SELECT count(*) FROM call"));
		// No callback was chosen, so no calendar event.
		assertNull(shadowOf(edit).getNextStartedActivity());
	}

	@Test
	public void leaving_and_returning_keeps_the_unsaved_call_form() {
		Call call = ann.add_call(app);
		call.call_length = 4;
		call.save(app);
		ActivityController<ColdCallEditCall> edit = open(ColdCallEditCall.class, new Intent(app, ColdCallEditCall.class).putExtra("call_id", call.call_id.intValue()));
		((EditText) view(edit.get(), R.id.save_call_call_length)).setText("12");
		choose(edit.get(), R.id.save_call_result, "Sale Made");
		// The edited length and result must survive a pause, stop and resume without being saved.
		leave_and_return(edit);
		assertEquals("12", text(edit.get(), R.id.save_call_call_length));
		assertEquals("Sale Made", ((DropdownObject) ((Spinner) view(edit.get(), R.id.save_call_result)).getSelectedItem()).title);
	}

	@Test
	public void an_empty_length_shows_the_error_toast_and_saves_nothing() {
		ColdCallEditCall edit = start(ColdCallEditCall.class, new Intent(app, ColdCallEditCall.class).putExtra("contact_id", ann.contact_id.intValue()));
		((EditText) view(edit, R.id.save_call_call_length)).setText("");
		click(edit, R.id.save_call);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There was an error saving"));
		assertEquals(0, count("SELECT count(*) FROM call"));
		assertFalse(edit.isFinishing());
	}

	@Test
	public void a_call_is_viewed_edited_and_deleted() {
		Call call = ann.add_call(app);
		call.result_type_id = Call.SALE;
		call.call_length = 5;
		call.save(app);
		ColdCallViewCall screen = start(ColdCallViewCall.class, new Intent(app, ColdCallViewCall.class).putExtra("call_id", call.call_id.intValue()));
		assertEquals("Ann Lee", text(screen, R.id.view_call_contact_name));
		assertEquals("5 minute(s)", text(screen, R.id.view_call_call_length));
		// This call has no recipient type set, so the view shows "None".
		assertEquals("None", text(screen, R.id.view_call_call_contact));
		assertEquals("Sale Made", text(screen, R.id.view_call_call_result));

		click(screen, R.id.edit_call);
		assertEquals(call.call_id.intValue(), next_screen(screen, ColdCallEditCall.class).getIntExtra("call_id", -1));
		// Pressing Edit hands over to the edit screen and closes the view.
		assertTrue(screen.isFinishing());

		screen = start(ColdCallViewCall.class, new Intent(app, ColdCallViewCall.class).putExtra("call_id", call.call_id.intValue()));
		click(screen, R.id.delete_call);
		// Deleting needs the confirm alert's positive button.
		press(latest_alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, count("SELECT count(*) FROM call"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void a_contacts_call_list_shows_its_calls_newest_first_and_opens_one() {
		Call older = new Call(ann.contact_id);
		// Dated 86400000 ms, one day, before now so it sorts after the newer call.
		older.call_date = new Date(System.currentTimeMillis() - 86400000L);
		older.save(app);
		Call newer = ann.add_call(app);
		// Bob's call must not appear in Ann's list, which keeps the count at 2.
		new Call(contact("Bob Roy", "Zeta", "5550201").contact_id).save(app);

		ContactCallsListActivity list = start(ContactCallsListActivity.class, new Intent(app, ContactCallsListActivity.class).putExtra("contact_id", ann.contact_id.intValue()));
		ListView calls = view(list, android.R.id.list);
		assertEquals(2, calls.getAdapter().getCount());
		assertEquals(newer.call_id, ((Call) calls.getAdapter().getItem(0)).call_id);
		// Position 1 is the older call, because the newest comes first.
		shadowOf(calls).performItemClick(1);
		idle();
		assertEquals(older.call_id.intValue(), next_screen(list, ColdCallViewCall.class).getIntExtra("call_id", -1));
	}

	private void choose(ColdCallEditCall edit, int spinner_id, String title) {
		Spinner spinner = view(edit, spinner_id);
		for (int i = 0; i < spinner.getCount(); i++) {
			// There is no break, so if two titles matched, the last match would stay selected.
			if (((DropdownObject) spinner.getItemAtPosition(i)).title.equals(title)) spinner.setSelection(i);
		}
	}
}
