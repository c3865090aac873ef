/*
 * Robolectric tests for the three CSV export screens. Setup stores two contacts, with one extra
 * phone, one call and one note for Ann. Each test runs an export, then reads the file back from
 * the external-storage folder or from the emailed Uri and compares it line by line. The file names
 * carry the current date, so they are built from the same formatter the app code uses.
 */
package com.fenlanex.coldcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import com.fenlanex.coldcall.ReportObjects.Exportable.ExportContactCalls;
import com.fenlanex.coldcall.ReportsActivities.Exportable.CallsExportableReportActivity;
import com.fenlanex.coldcall.ReportsActivities.Exportable.ContactsExportableReportActivity;
import com.fenlanex.coldcall.ReportsActivities.Exportable.NotesExportableReportActivity;
import com.fenlanex.coldcall.ReportsActivities.ReportMenuActivity;
import com.fenlanex.coldcall.objects.Call;
import com.fenlanex.coldcall.objects.Contact;
import com.fenlanex.coldcall.objects.Note;
import com.fenlanex.coldcall.objects.Phone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The contacts, notes and calls CSV exports, saved to the phone or sent by email. */
public class ExportsTest extends AppTestCase {
	/**
	 * The folder under external storage that the save button writes to. Every file the tests read
	 * lives here.
	 */
	private final File saved = new File(Environment.getExternalStorageDirectory(), "SalesCallManager_CsvFiles");
	/**
	 * Computed once per test instance, so it gives the date part of today's export names.
	 */
	private final String today = ThisIsABadPractice.formatify_date_for_filename(new Date());

	@Before
	public void data() {
		accept_eula();
		// Storage is reported as mounted so the save path can write files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Contact ann = contact("Ann Lee", "Acme", "5550101");
		Phone desk = new Phone(ann.contact_id);
		desk.phone_name = "Desk";
		desk.phone_number = "5550102";
		desk.extension = "7";
		desk.save(app);
		// The comma in this name comes out of the CSV as "Bob Jr.", just as the note's "quote,
		// soon" becomes "quote soon".
		contact("Bob, Jr.", "Zeta", "5550201");
		Call call = new Call(ann.contact_id);
		call.recipient_type_id = Call.PERSON_CONTACTED;
		call.call_length = 3;
		call.save(app);
		Note note = new Note(ann.contact_id);
		note.body = "Wants a quote, soon";
		note.save(app);
	}

	@Test
	public void the_contacts_export_saves_every_number_and_a_later_save_gets_a_new_name() throws Exception {
		ContactsExportableReportActivity export = opens(start(ReportMenuActivity.class), R.id.view_export_contacts_report, ContactsExportableReportActivity.class);
		// The contacts export has no date range, so its calendar header is empty.
		assertEquals(0, ((ViewGroup) view(export, R.id.export_calendar_header)).getChildCount());
		click(export, R.id.run_report_to_sd);
		assertEquals("The file has been saved to your phone in the SalesCallManager_CsvFiles folder.", ShadowToast.getTextOfLatestToast());
		// Each contact gets one line per number, with Ann's extra Desk number before her primary.
		// Empty fields are written as a single space.
		assertEquals(Arrays.asList("ID, Contact Name, Phone Number, Extension, Phone Number Type, Email Address",
				"1, Ann Lee, 5550102, 7, Desk,  ",
				"1, Ann Lee, 5550101,  , Primary,  ",
				"2, Bob Jr., 5550201,  , Primary,  "), read(new File(saved, "ContactList_" + today + ".csv")));

		// Saved again the same day, from a newly opened screen too, it goes to a name with (1).
		click(start(ContactsExportableReportActivity.class), R.id.run_report_to_sd);
		assertEquals(4, read(new File(saved, "ContactList_" + today + "(1).csv")).size());
	}

	@Test
	public void the_email_button_sends_the_file() throws Exception {
		ContactsExportableReportActivity export = start(ContactsExportableReportActivity.class);
		// The email button sends an ACTION_SEND intent whose stream Uri points at a readable file
		// with the same name and four lines.
		click(export, R.id.run_report);
		Intent email = shadowOf(export).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		Uri file = email.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("ContactList_" + today + ".csv", file.getLastPathSegment());
		assertEquals(4, read(new File(file.getPath())).size());
	}

	@Test
	public void the_notes_and_calls_exports_write_the_rows_of_their_range() throws Exception {
		NotesExportableReportActivity notes = opens(start(ReportMenuActivity.class), R.id.view_export_notes_report, NotesExportableReportActivity.class);
		click(notes, R.id.run_report_to_sd);
		// The note line ends with the note's date, so only its start is compared.
		List<String> note_lines = read(only_file("ContactNotes_"));
		assertEquals("Contact ID, Contact Name, Default Phone Number, Note Id, Note Text, Note Date", note_lines.get(0));
		assertTrue(note_lines.get(1).startsWith("1, Ann Lee, 5550101, 1, Wants a quote soon, "));
		assertEquals(2, note_lines.size());

		CallsExportableReportActivity calls = opens(start(ReportMenuActivity.class), R.id.view_export_calls_report, CallsExportableReportActivity.class);
		click(calls, R.id.run_report_to_sd);
		List<String> call_lines = read(only_file("ContactCalls_"));
		// The call header is compared with the export class's own header text.
		assertEquals(new ExportContactCalls().get_headers(), call_lines.get(0));
		// The unset call result is shown as "N/A", and the line ends with the call length of 3.
		assertTrue(call_lines.get(1).startsWith("1, Ann Lee, 5550101, 1, Person Contacted, N/A, "));
		assertTrue(call_lines.get(1).endsWith(", 3"));
	}

	@Test
	public void a_range_with_no_rows_saves_nothing_and_says_so() {
		CallsExportableReportActivity calls = start(CallsExportableReportActivity.class);
		// Moving the end date a week back puts every row, all created now, outside the range.
		click(calls, R.id.change_end_date);
		Calendar last_week = Calendar.getInstance();
		last_week.add(Calendar.DATE, -7);
		pick_date(last_week.get(Calendar.YEAR), last_week.get(Calendar.MONTH), last_week.get(Calendar.DAY_OF_MONTH));
		click(calls, R.id.run_report_to_sd);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No records were found for the date range you selected"));
		// Nothing is written: the folder is absent or empty.
		assertTrue(!saved.exists() || saved.list().length == 0);
	}

	/**
	 * The first file with this prefix is returned. A missing file fails the test through
	 * AssertionError.
	 */
	private File only_file(String prefix) {
		for (File f : saved.listFiles()) if (f.getName().startsWith(prefix)) return f;
		throw new AssertionError("no " + prefix + " file");
	}

	/**
	 * The file is read as UTF-8 lines with the line endings stripped, so each element matches one
	 * CSV line.
	 */
	private List<String> read(File file) throws Exception {
		return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
	}
}
