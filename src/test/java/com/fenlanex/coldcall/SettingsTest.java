package com.fenlanex.coldcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanex.coldcall.CallActivities.ColdCallViewCall;
import com.fenlanex.coldcall.Settings.CallLabelSettingsActivity;
import com.fenlanex.coldcall.Settings.SettingsActivity;
import com.fenlanex.coldcall.objects.Call;
import com.fenlanex.coldcall.objectsData.CalendarDao;

import org.junit.Before;
import org.junit.Test;

/** The settings and the call labels. */
public class SettingsTest extends AppTestCase {

	@Before
	public void agreed() {
		accept_eula();
	}

	@Test
	public void the_calendar_option_is_stored_when_a_calendar_app_is_present() {
		install_calendar_app();
		SettingsActivity settings = opens(start(ColdCallMenu.class), R.id.view_settings, SettingsActivity.class);
		CheckBox option = view(settings, R.id.settings_add_google_calendar);
		assertTrue(option.isEnabled());
		assertFalse(option.isChecked());

		click(settings, R.id.settings_add_google_calendar);
		assertTrue(new CalendarDao().calendar_events_enabled(app));
		assertTrue(((CheckBox) view(start(SettingsActivity.class), R.id.settings_add_google_calendar)).isChecked());
	}

	@Test
	public void without_a_calendar_app_the_option_is_disabled_with_its_message() {
		SettingsActivity settings = start(SettingsActivity.class);
		assertFalse(settings.findViewById(R.id.settings_add_google_calendar).isEnabled());
		TextView message = view(settings, R.id.settings_error_message);
		assertEquals(View.VISIBLE, message.getVisibility());
		assertTrue(message.getText().toString().startsWith("Please download Google Calendar"));
	}

	@Test
	public void a_label_is_added_renamed_and_deleted_and_its_calls_show_it_no_more() {
		CallLabelSettingsActivity labels = opens(start(SettingsActivity.class), R.id.edit_call_labels, CallLabelSettingsActivity.class);
		ListView received_by = view(labels, R.id.recipient_type_list);

		click(labels, R.id.add_recipient_type);
		answer("Gatekeeper");
		assertEquals("Gatekeeper", label(received_by, 3));

		row(received_by, 3).findViewById(R.id.setting_type_list_item_edit).performClick();
		answer("Receptionist");
		assertEquals("Receptionist", label(received_by, 3));
		assertEquals(4, received_by.getAdapter().getCount());

		Call call = new Call(contact("Ann Lee", "Acme", "5550100").contact_id);
		call.recipient_type_id = 4;
		call.save(app);
		Intent view_call = new Intent(app, ColdCallViewCall.class).putExtra("call_id", call.call_id.intValue());
		assertEquals("Receptionist", text(start(ColdCallViewCall.class, view_call), R.id.view_call_call_contact));

		row(received_by, 3).findViewById(R.id.setting_type_list_item_delete).performClick();
		idle();
		press(latest_alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(3, received_by.getAdapter().getCount());
		assertEquals("None", text(start(ColdCallViewCall.class, view_call), R.id.view_call_call_contact));
	}

	@Test
	public void call_result_labels_are_added_and_an_empty_label_is_refused() {
		CallLabelSettingsActivity labels = start(CallLabelSettingsActivity.class);
		ListView results = view(labels, R.id.result_type_list);
		click(labels, R.id.add_result_type);
		answer("  ");
		assertEquals(3, results.getAdapter().getCount());

		click(labels, R.id.add_result_type);
		answer("Follow Up");
		assertEquals("Follow Up", label(results, 3));
	}

	private void answer(String text) {
		AlertDialog dialog = latest_alert();
		((EditText) shadowOf(dialog).getView()).setText(text);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	private View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private String label(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.type_value)).getText().toString();
	}
}
