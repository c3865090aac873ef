/*
 * Robolectric tests for the note screens. They add, view, edit and delete a note, keep unsaved
 * text across leaving and returning, and list only one contact's notes. Each test belongs to the
 * contact Ann, created after the agreement is accepted. The tests pass note and contact ids
 * through intent extras and check the results through Note objects and raw counts.
 */
package com.fenlanex.coldcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fenlanex.coldcall.NoteActivities.ColdCallEditNote;
import com.fenlanex.coldcall.NoteActivities.ColdCallViewNote;
import com.fenlanex.coldcall.ListActivities.ContactNotesListActivity;
import com.fenlanex.coldcall.objects.Contact;
import com.fenlanex.coldcall.objects.Note;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Notes are added, viewed, edited, deleted and listed per contact. */
public class NoteScreensTest extends AppTestCase {
	/**
	 * Set again before each test.
	 */
	private Contact ann;

	@Before
	public void contact() {
		accept_eula();
		ann = contact("Ann Lee", "Acme", "5550101");
	}

	@Test
	public void a_note_needs_a_body_and_is_added_viewed_edited_and_deleted() {
		ColdCallEditNote add = start(ColdCallEditNote.class, new Intent(app, ColdCallEditNote.class).putExtra("contact_id", ann.contact_id.intValue()));
		// An empty body is refused with a toast and no note row is written.
		click(add, R.id.save_note);
		assertEquals("A note body is required to save", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count("SELECT count(*) FROM note"));

		((EditText) view(add, R.id.save_note_body)).setText("Call back after lunch");
		click(add, R.id.save_note);
		// Saving a new note finishes the add screen.
		assertTrue(add.isFinishing());

		// In the fresh database the saved note has id 1.
		ColdCallViewNote note = start(ColdCallViewNote.class, new Intent(app, ColdCallViewNote.class).putExtra("note_id", 1));
		assertEquals("Call back after lunch", text(note, R.id.view_note_body));
		click(note, R.id.edit_note);
		// The edit screen is started from the intent the view screen sent, so it receives exactly
		// the extras the view passed.
		ColdCallEditNote edit = start(ColdCallEditNote.class, next_screen(note, ColdCallEditNote.class));
		assertEquals("Call back after lunch", text(edit, R.id.save_note_body));
		((EditText) view(edit, R.id.save_note_body)).setText("Call back at 2pm");
		click(edit, R.id.save_note);
		assertEquals("Call back at 2pm", new Note(1, app).body);
		// Editing changes the body but keeps the note tied to Ann.
		assertEquals(ann.contact_id.intValue(), new Note(1, app).contact_id);

		note = start(ColdCallViewNote.class, new Intent(app, ColdCallViewNote.class).putExtra("note_id", 1));
		click(note, R.id.delete_note);
		press(latest_alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, count("SELECT count(*) FROM note"));
	}

	@Test
	public void leaving_and_returning_keeps_the_unsaved_note_text() {
		Note note = new Note(ann.contact_id);
		note.body = "Stored";
		note.save(app);
		// The note_id extra loads the stored body, which the typed text then replaces.
		ActivityController<ColdCallEditNote> edit = open(ColdCallEditNote.class, new Intent(app, ColdCallEditNote.class).putExtra("note_id", note.note_id.intValue()));
		((EditText) view(edit.get(), R.id.save_note_body)).setText("Typed");
		leave_and_return(edit);
		assertEquals("Typed", text(edit.get(), R.id.save_note_body));
	}

	@Test
	public void a_contacts_note_list_shows_its_notes_and_opens_one() {
		for (String body : new String[] {"First", "Second"}) {
			Note n = new Note(ann.contact_id);
			n.body = body;
			n.save(app);
		}
		// Bob's note must not show in Ann's list, which keeps the count at 2.
		Note other = new Note(contact("Bob Roy", "Zeta", "5550201").contact_id);
		other.body = "Not Ann's";
		other.save(app);

		ContactNotesListActivity list = start(ContactNotesListActivity.class, new Intent(app, ContactNotesListActivity.class).putExtra("contact_id", ann.contact_id.intValue()));
		ListView notes = view(list, android.R.id.list);
		assertEquals(2, notes.getAdapter().getCount());
		// The list order isn't fixed here, so the position holding "Second", saved second and so
		// given id 2, is looked up.
		int second = ((Note) notes.getAdapter().getItem(0)).body.equals("Second") ? 0 : 1;
		shadowOf(notes).performItemClick(second);
		idle();
		assertEquals(2, next_screen(list, ColdCallViewNote.class).getIntExtra("note_id", -1));
	}
}
