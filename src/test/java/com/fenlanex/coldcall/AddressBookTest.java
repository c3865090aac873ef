/*
 * These tests check importing contacts from the device address book. Setup registers
 * AddressBookProvider under the contacts authority and fills it with two groups, three people, and
 * their phone, email, company and group rows. Each test then drives AddContactFromAddressBook
 * through its list adapter. A list row is either a contact header or one of that contact's
 * numbers. The helpers find rows by name or by digits and press their checkboxes through the view
 * the adapter builds. The tests cover saving with a chosen default number, the group filter, the
 * one-default rule, select-all and clear, the tip and unpaid-limit dialogs, and filling email and
 * company on a first start.
 */
package com.fenlanex.coldcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.fenlanex.coldcall.ContactActivities.AddContactFromAddressBook;
import com.fenlanex.coldcall.Walkthrough.WalkthroughFactory;
import com.fenlanex.coldcall.objects.AddressContact;
import com.fenlanex.coldcall.objects.Contact;
import com.fenlanex.coldcall.objects.DropdownObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import addressbook.AddressBookProvider;

/** The import from the address book and the one-time updates. */
public class AddressBookTest extends AppTestCase {
	private ContentProviderController<AddressBookProvider> provider;
	/**
	 * This is Ann's address-book id; the first-start test links a stored contact to it.
	 */
	private long ann;

	@Before
	public void address_book() {
		accept_eula();
		// The import screen loads in an AsyncTask; here it runs at once on the main thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The provider must exist before the inserts below, which go through the app's
		// ContentResolver to this authority.
		provider = Robolectric.buildContentProvider(AddressBookProvider.class).create(ContactsContract.AUTHORITY);

		long customers = insert(ContactsContract.Groups.CONTENT_URI, "title", "System Group: Customers");
		// This group has no members, and the filter test expects it to be left out.
		insert(ContactsContract.Groups.CONTENT_URI, "title", "Nobody In Here");
		ann = insert(ContactsContract.Contacts.CONTENT_URI, "display_name", "Ann Lee");
		long bob = insert(ContactsContract.Contacts.CONTENT_URI, "display_name", "Bob Roy");
		// Cy has no phone rows, and the expected row list shows he is not listed at all.
		insert(ContactsContract.Contacts.CONTENT_URI, "display_name", "Cy Without Phone");
		data(ann, Phone.CONTENT_ITEM_TYPE, "555-0101", Phone.TYPE_WORK);
		data(ann, Phone.CONTENT_ITEM_TYPE, "555-0102", Phone.TYPE_MOBILE);
		data(bob, Phone.CONTENT_ITEM_TYPE, "555-0201", Phone.TYPE_HOME);
		// A data2 of 0 only fills the column; only the phone rows use data2 as a number type.
		data(ann, Email.CONTENT_ITEM_TYPE, "ann@acme.example", 0);
		data(ann, Organization.CONTENT_ITEM_TYPE, "Acme", 0);
		// Group membership stores the group's row id as text in data1, which makes Ann the only
		// member of Customers.
		data(ann, GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(customers), 0);
	}

	@After
	public void close_address_book() {
		provider.shutdown();
	}

	@Test
	public void selected_contacts_are_imported_with_their_default_number_and_show_as_added() {
		AddContactFromAddressBook screen = opens(start(ManageContactsMenu.class), R.id.view_address_book_importer, AddContactFromAddressBook.class);
		// Each header is followed by its numbers in the order they were inserted, and Cy is absent
		// because he has no phone.
		assertEquals(Arrays.asList("Ann Lee", "Work: 555-0101", "Mobile: 555-0102", "Bob Roy", "Home: 555-0201"), rows(screen));

		tick(screen, header(screen, "Ann Lee"), R.id.address_book_select);
		// The number is looked up as bare digits, because the list item holds "5550102" while the
		// row shows "555-0102".
		tick(screen, number(screen, "5550102"), R.id.address_book_contact_default);
		// Giving the star to mobile takes it off work.
		assertFalse(item(screen, number(screen, "5550101")).is_default);
		click(screen, R.id.save_contacts);

		// No contact was stored before this test, so Ann is saved as contact 1.
		Contact saved = new Contact(1, app);
		assertEquals("Ann Lee", saved.contact_name);
		assertEquals("5550102", saved.phone_number);
		assertEquals("Acme", saved.company_name);
		assertEquals("ann@acme.example", saved.email_address);
		// Only the non-default number lands among the extra phones, named by its address-book
		// type.
		List<com.fenlanex.coldcall.objects.Phone> others = com.fenlanex.coldcall.objects.Phone.get_phones_for_contact(1, app);
		assertEquals(1, others.size());
		assertEquals("5550101", others.get(0).phone_number);
		assertEquals("Work", others.get(0).phone_name);

		// After the save, both of Ann's numbers are marked as imported, while Bob's number, never
		// selected, stays unmarked.
		assertTrue(item(screen, number(screen, "5550101"))._added_from_address_book);
		assertTrue(item(screen, number(screen, "5550102"))._added_from_address_book);
		assertFalse(item(screen, number(screen, "5550201"))._added_from_address_book);
	}

	@Test
	public void the_group_filter_lists_the_groups_with_members_and_narrows_the_list() {
		AddContactFromAddressBook screen = start(AddContactFromAddressBook.class);
		Spinner groups = view(screen, R.id.address_group_filter);
		// The spinner holds two entries: Show All plus the one group that has members.
		assertEquals(2, groups.getAdapter().getCount());
		assertEquals("Show All", ((DropdownObject) groups.getAdapter().getItem(0)).title);
		assertEquals("Customers", ((DropdownObject) groups.getAdapter().getItem(1)).title);

		groups.setSelection(1);
		// The selection is handled through the main looper, so the list is read only after idle
		// lets it rebuild.
		idle();
		assertEquals(Arrays.asList("Ann Lee", "Work: 555-0101", "Mobile: 555-0102"), rows(screen));
	}

	@Test
	public void a_contact_keeps_one_default_number_and_unchecking_a_number_clears_its_contact() {
		AddContactFromAddressBook screen = start(AddContactFromAddressBook.class);
		tick(screen, header(screen, "Ann Lee"), R.id.address_book_select);
		int work = number(screen, "5550101");
		int mobile = number(screen, "5550102");
		// The XOR is true only when exactly one of Ann's two numbers got the star when her header
		// was ticked.
		assertTrue(item(screen, work).is_default ^ item(screen, mobile).is_default);

		// The star moves, and can't be taken off: a default number is required.
		int other = item(screen, work).is_default ? mobile : work;
		tick(screen, other, R.id.address_book_contact_default);
		assertTrue(item(screen, other).is_default);
		assertFalse(item(screen, other == work ? mobile : work).is_default);
		// A second tap on the current default is refused with a toast, and the star stays.
		tick(screen, other, R.id.address_book_contact_default);
		assertTrue(item(screen, other).is_default);
		assertEquals("A default number is required.", ShadowToast.getTextOfLatestToast());

		// Unchecking the default number clears the contact's row and passes the star on.
		tick(screen, other, R.id.address_book_select);
		assertFalse(item(screen, header(screen, "Ann Lee")).selected);
		assertFalse(item(screen, other).is_default);
		assertTrue(item(screen, other == work ? mobile : work).is_default);
	}

	@Test
	public void select_all_and_clear_leave_imported_numbers_alone() {
		AddContactFromAddressBook screen = start(AddContactFromAddressBook.class);
		tick(screen, header(screen, "Ann Lee"), R.id.address_book_select);
		click(screen, R.id.save_contacts);

		// Select all picks Bob's only number and gives it the star.
		click(screen, R.id.address_select_all);
		int bob_home = number(screen, "5550201");
		assertTrue(item(screen, bob_home).selected);
		assertTrue(item(screen, bob_home).is_default);
		// Clear unticks Bob, while Ann's numbers, imported by the save above, stay selected.
		click(screen, R.id.clear_selections);
		assertFalse(item(screen, bob_home).selected);
		assertFalse(item(screen, bob_home).is_default);
		assertTrue(item(screen, number(screen, "5550101")).selected);
		assertTrue(item(screen, number(screen, "5550102")).selected);
	}

	@Test
	public void with_tips_on_and_contacts_stored_the_import_screen_shows_no_empty_tip() {
		// Having a stored contact is what keeps the empty-list tip from showing once tips are
		// switched on.
		contact("Stored", null, "5550300");
		new WalkthroughFactory().set_walkthrough_can_be_shown(start(ColdCallMenu.class), true);
		start(AddContactFromAddressBook.class);
		// Every dialog shown so far must be closed.
		for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
	}

	@Test
	public void past_the_unpaid_limit_the_locked_app_dialog_shows_and_nothing_is_saved() {
		// Ten contacts are stored first; the alert says the unpaid version allows 10, so adding
		// Bob is refused.
		for (int i = 0; i < 10; i++) contact("Stored " + i, null, "555020" + i);
		AddContactFromAddressBook screen = start(AddContactFromAddressBook.class);
		tick(screen, header(screen, "Bob Roy"), R.id.address_book_select);
		click(screen, R.id.save_contacts);
		assertTrue(message(latest_alert()).startsWith("The unpaid version of this app only allows 10 contacts"));
		assertFalse(item(screen, number(screen, "5550201"))._added_from_address_book);
	}

	@Test
	public void a_first_start_fills_missing_email_and_company_of_imported_contacts() {
		// The contact is stored with a null company, then linked to Ann's address-book row.
		Contact imported = contact("Ann Lee", null, "5550101");
		imported._address_contact_id = ann;
		imported.save(app);
		// This contact has no address-book link and an empty company, and the checks below show
		// the update leaves it alone.
		Contact typed_in = contact("Zed Kay", "", "5550999");

		// Starting the main menu is what runs the one-time update.
		start(ColdCallMenu.class);
		Contact updated = new Contact(imported.contact_id, app);
		assertEquals("ann@acme.example", updated.email_address);
		assertEquals("Acme", updated.company_name);
		assertEquals("", new Contact(typed_in.contact_id, app).company_name);
		assertNull(new Contact(typed_in.contact_id, app).email_address);
	}

	private long insert(Uri uri, String column, String value) {
		ContentValues row = new ContentValues();
		row.put(column, value);
		// parseId reads the new row's id from the last segment of the returned URI.
		return ContentUris.parseId(app.getContentResolver().insert(uri, row));
	}

	private void data(long contact_id, String mimetype, String data1, int data2) {
		ContentValues row = new ContentValues();
		row.put("contact_id", contact_id);
		row.put("mimetype", mimetype);
		row.put("data1", data1);
		row.put("data2", data2);
		app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, row);
	}

	private ListView list(AddContactFromAddressBook screen) {
		return view(screen, R.id.address_list);
	}

	private AddressContact item(AddContactFromAddressBook screen, int position) {
		return (AddressContact) list(screen).getAdapter().getItem(position);
	}

	private List<String> rows(AddContactFromAddressBook screen) {
		ListAdapter adapter = list(screen).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			AddressContact row = (AddressContact) adapter.getItem(i);
			// Headers show the contact name; numbers show "type: formatted number", for example
			// "Work: 555-0101".
			rows.add(row.is_contact ? row.contact_name : row.phone_name + ": " + android.telephony.PhoneNumberUtils.formatNumber(row.phone_number));
		}
		return rows;
	}

	private int header(AddContactFromAddressBook screen, String name) {
		// The loop has no end bound and stops only on a match, so an absent name runs past the
		// adapter's last item.
		for (int i = 0; ; i++) if (item(screen, i).is_contact && item(screen, i).contact_name.equals(name)) return i;
	}

	private int number(AddContactFromAddressBook screen, String number) {
		for (int i = 0; ; i++) if (!item(screen, i).is_contact && item(screen, i).phone_number.equals(number)) return i;
	}

	/** Presses a checkbox of the row as the list's adapter draws it. */
	private void tick(AddContactFromAddressBook screen, int position, int checkbox) {
		// getView with a null convertView builds a new row, so the click reaches the same listener
		// the adapter wires to its rows.
		list(screen).getAdapter().getView(position, null, list(screen)).findViewById(checkbox).performClick();
		idle();
	}
}
