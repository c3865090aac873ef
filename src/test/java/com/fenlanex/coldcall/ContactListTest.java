/*
 * Robolectric tests for the contact list screen in its three uses: the call queue, all contacts
 * with the filter popup, and search results. Each test starts from the same four stored contacts
 * and opens the list from a menu, the filter dialog or a search intent. It then compares the shown
 * contact names in order. The filter test reopens one popup three times against the same list, so
 * the list is narrowed step by step.
 */
package com.fenlanex.coldcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenlanex.coldcall.ListActivities.ColdCallListActivity;
import com.fenlanex.coldcall.Walkthrough.WalkthroughFactory;
import com.fenlanex.coldcall.objects.Call;
import com.fenlanex.coldcall.objects.Contact;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The call queue, all contacts with the filter popup, and search. */
public class ContactListTest extends AppTestCase {

	/**
	 * The fixture: Ann has one stored call, Bob's callback is already due, Cy is inactive, and
	 * Dee's callback is still to come.
	 */
	@Before
	public void contacts() {
		accept_eula();
		Contact ann = contact("Ann Lee", "Acme", "5550101");
		// This call is what makes Ann the only "existing" contact in the filter test.
		new Call(ann.contact_id).save(app);
		with_callback(contact("Bob Roy", "Acme Tools", "5550102"), -3600000L);
		Contact cy = contact("Cy Dunn", "Zeta", "5550103");
		// The flag is set after the helper has stored Cy, so the contact is saved a second time to
		// keep the change.
		cy.is_active = false;
		cy.save(app);
		with_callback(contact("Dee Fox", "Zeta", "5550104"), 7 * 86400000L);
	}

	/**
	 * The offset is added to the current clock. -3600000 ms puts Bob's callback one hour in the
	 * past, and 7 * 86400000 ms puts Dee's a week ahead, whenever the test runs.
	 */
	private void with_callback(Contact c, long from_now) {
		c.callback_date = new Date(System.currentTimeMillis() + from_now);
		c.save(app);
	}

	@Test
	public void the_call_queue_lists_active_contacts_with_due_callbacks_first() {
		ColdCallListActivity queue = opens(start(ColdCallMenu.class), R.id.view_call_queue, ColdCallListActivity.class);
		// Bob comes first because his callback is due. Cy is missing because the queue leaves out
		// inactive contacts.
		assertEquals(Arrays.asList("Bob Roy", "Ann Lee", "Dee Fox"), contact_names(queue));
	}

	@Test
	public void the_queue_tip_shows_once_on_its_screen() {
		// The walkthrough flag is turned on through a started menu screen before the queue opens
		// with view_queue_only = 1.
		new WalkthroughFactory().set_walkthrough_can_be_shown(start(ColdCallMenu.class), true);
		start(ColdCallListActivity.class, new Intent(app, ColdCallListActivity.class).putExtra("view_queue_only", 1));
		int tips = 0;
		// Only dialogs still showing with this title are counted, so a tip shown twice gives 2 and
		// fails. Every shown dialog is cast to AlertDialog.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && "The Call Queue".equals(shadowOf((AlertDialog) d).getTitle().toString())) tips++;
		}
		assertEquals(1, tips);
	}

	@Test
	public void all_contacts_include_inactive_ones_and_the_filter_narrows_them() {
		ColdCallListActivity all = opens(start(ManageContactsMenu.class), R.id.view_all_contacts, ColdCallListActivity.class);
		// Unlike the queue, this list includes inactive Cy.
		assertEquals(Arrays.asList("Bob Roy", "Cy Dunn", "Ann Lee", "Dee Fox"), contact_names(all));

		// Existing contacts are those with a call.
		Dialog popup = filter(all);
		// The popup opens with "show all contacts" checked.
		assertTrue(((CheckBox) popup.findViewById(R.id.filter_show_all_contacts)).isChecked());
		popup.findViewById(R.id.toggle_view_existing).performClick();
		run(popup);
		assertEquals(Arrays.asList("Ann Lee"), contact_names(all));

		// New contacts of a company, inactive ones too, matched on part of the name in any case.
		popup = filter(all);
		popup.findViewById(R.id.toggle_view_new).performClick();
		((EditText) popup.findViewById(R.id.filter_company_name)).setText("zET");
		run(popup);
		assertEquals(Arrays.asList("Cy Dunn", "Dee Fox"), contact_names(all));

		// Without "show all contacts" only active ones are left; the contact name narrows too.
		popup = filter(all);
		// "ee" matches Ann Lee and Dee Fox. Bob doesn't match, and Cy is gone twice over, being
		// inactive and not matching.
		popup.findViewById(R.id.toggle_view_all).performClick();
		((CheckBox) popup.findViewById(R.id.filter_show_all_contacts)).setChecked(false);
		((EditText) popup.findViewById(R.id.filter_company_name)).setText("");
		((EditText) popup.findViewById(R.id.filter_contact_name)).setText("ee");
		run(popup);
		assertEquals(Arrays.asList("Ann Lee", "Dee Fox"), contact_names(all));
	}

	@Test
	public void a_search_lists_contacts_whose_name_or_company_holds_the_term() {
		// The list activity must be the first match for ACTION_SEARCH in this package and carry
		// searchable meta-data.
		Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(search, PackageManager.GET_META_DATA);
		assertEquals(ColdCallListActivity.class.getName(), found.get(0).activityInfo.name);
		assertTrue(found.get(0).activityInfo.metaData.containsKey("android.app.searchable"));

		// The upper-case term still finds both Zeta contacts, including inactive Cy.
		search.setClass(app, ColdCallListActivity.class).putExtra(SearchManager.QUERY, "ZETA");
		ColdCallListActivity results = start(ColdCallListActivity.class, search);
		assertEquals(Arrays.asList("Cy Dunn", "Dee Fox"), contact_names(results));
		assertEquals("Search Results", page_title(results));
	}

	/**
	 * The action_search menu item opens the filter dialog. The looper is drained before the
	 * activity's filter_view field is read.
	 */
	private Dialog filter(ColdCallListActivity list) {
		shadowOf(list).clickMenuItem(R.id.action_search);
		idle();
		return list.filter_view;
	}

	/**
	 * The filter is applied and the looper is drained, so the list has refreshed before the caller
	 * asserts.
	 */
	private void run(Dialog popup) {
		popup.findViewById(R.id.filter_contacts_button).performClick();
		idle();
	}
}
