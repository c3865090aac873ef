package com.fenlanex.coldcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.fenlanex.coldcall.ContactActivities.AddContactFromAddressBook;
import com.fenlanex.coldcall.ContactActivities.ColdCallEditContact;
import com.fenlanex.coldcall.ImportExport.ColdCallExportDatabase;
import com.fenlanex.coldcall.ImportExport.ColdCallImportDatabase;
import com.fenlanex.coldcall.ListActivities.ColdCallListActivity;

import org.junit.Test;

/** The start and the main menu, and the Manage Contacts menu. */
public class StartTest extends AppTestCase {

	@Test
	public void first_start_shows_the_eula_and_agreeing_starts_the_tips() {
		start(ColdCallMenu.class);
		AlertDialog eula = latest_alert();
		assertTrue(eula.isShowing());
		assertTrue(message(eula).startsWith("END-USER LICENSE AGREEMENT"));

		press(eula, AlertDialog.BUTTON_POSITIVE);
		assertTrue(app.getSharedPreferences("ACCEPTED_EULA", 0).getBoolean("ACCEPTED_EULA", false));
		AlertDialog tip = latest_alert();
		assertEquals("Getting Started", shadowOf(tip).getTitle());

		// Each tip shows once: a second start shows neither the EULA nor this tip.
		press(tip, AlertDialog.BUTTON_POSITIVE);
		start(ColdCallMenu.class);
		assertFalse(latest_alert().isShowing());
	}

	@Test
	public void the_up_arrow_closes_a_screen() {
		accept_eula();
		ManageContactsMenu screen = start(ManageContactsMenu.class);
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void feedback_and_unlock_buttons_start_their_intents_while_unpaid() {
		accept_eula();
		ColdCallMenu menu = start(ColdCallMenu.class);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.purchase_full_version).getVisibility());

		click(menu, R.id.send_feedback);
		Intent email = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("support@company.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		click(menu, R.id.purchase_full_version);
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.fenlanex.SalesCallManagerKey", store.getDataString());
	}

	@Test
	public void an_unlocked_app_hides_unlock_and_asks_for_a_rating_once() {
		accept_eula();
		unlock_app();
		ColdCallMenu menu = start(ColdCallMenu.class);
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.purchase_full_version).getVisibility());

		AlertDialog rating = latest_alert();
		assertEquals("App Review", shadowOf(rating).getTitle());
		press(rating, AlertDialog.BUTTON_NEGATIVE);

		start(ColdCallMenu.class);
		assertFalse(latest_alert().isShowing());
	}

	@Test
	public void each_manage_contacts_button_opens_its_screen() {
		accept_eula();
		ManageContactsMenu menu = start(ManageContactsMenu.class);
		opens(menu, R.id.add_contact, ColdCallEditContact.class);
		opens(menu, R.id.view_all_contacts, ColdCallListActivity.class);
		opens(menu, R.id.view_address_book_importer, AddContactFromAddressBook.class);
		opens(menu, R.id.backup_contacts, ColdCallExportDatabase.class);
		opens(menu, R.id.restore_contacts, ColdCallImportDatabase.class);
	}
}
