/*
 * Shows the settings screen, with a link to call label editing and a checkbox that turns calendar
 * event creation on or off through CalendarDao. The checkbox is read from CalendarDao at creation
 * and again after each change. When CalendarDao reports the calendar cannot be handled, the
 * checkbox is greyed out and a message is shown instead.
 */
package com.fenlanex.coldcall.Settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.UiObjects.ColdCallActivityObject;
import com.fenlanex.coldcall.UiObjects.RobotoCheckBox;
import com.fenlanex.coldcall.UiObjects.RobotoTextView;
import com.fenlanex.coldcall.objectsData.CalendarDao;

public class SettingsActivity extends ColdCallActivityObject {
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate because the base onCreate reads both to draw the title and
		// inflate this layout into the body.
		page_layout = R.layout.settings_view;
		page_title = "Settings";
		
		super.onCreate(savedInstanceState);
		
		set_values();
	}
	
	public void edit_call_labels(View v) {
		Intent i = new Intent(this, CallLabelSettingsActivity.class);
		startActivity(i);
	}
	
	public void google_calendar_option_change(View v) {
		RobotoCheckBox cb = (RobotoCheckBox) v;
		
		CalendarDao cd = new CalendarDao();
		// Stores the new state, then set_values re-reads it, so the checkbox always shows what
		// CalendarDao holds.
		cd.set_calendar_events_enabled(this, cb.isChecked());
		
		set_values();
	}
	
	public void set_values() {
		CalendarDao cd = new CalendarDao();

		if (cd.can_calendar_be_handled(this)) {
			boolean add_cal = cd.calendar_events_enabled(this);

			RobotoCheckBox cb = (RobotoCheckBox) findViewById(R.id.settings_add_google_calendar);
			if (cb != null) {
				cb.setChecked(add_cal);
			}
		} else {
			// Disable checkbox if it cannot be handled by the user's phone
			RobotoCheckBox cb = (RobotoCheckBox) findViewById(R.id.settings_add_google_calendar);
			if (cb != null) {
				cb.setEnabled(false);
				cb.setTextColor(Color.parseColor("#3F3F3F"));
			}
			
			RobotoTextView tv = (RobotoTextView) findViewById(R.id.settings_error_message);
			if (tv != null) {
				tv.setVisibility(View.VISIBLE);
				tv.setText("Please download Google Calendar from the Google Play Store to use this setting.");
			}
		}
	}
}
