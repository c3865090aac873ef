/*
 * Opens the device calendar app's new-event screen so the user can schedule a ten-minute follow-up
 * call with a named person. On API 14 and above it builds a CalendarContract insert intent; below
 * that it builds an edit intent with plain string extras. create_calendar_event_if_needed is the
 * gated entry point. It reads a private SharedPreferences flag, then checks that some activity can
 * handle the same kind of intent, and only then starts it.
 */
package com.fenlanex.coldcall.objectsData;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import java.util.Date;
import java.util.List;

public class CalendarDao {

	public void create_calendar_event(Context p_context, Date p_begin_time,
			String p_person_being_called) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			add_event_through_intent_post_ics(p_context, p_begin_time,
					p_person_being_called);
		} else {
			add_event_through_intent_pre_ics(p_context, p_begin_time,
					p_person_being_called);
		}
	}

	/**
	 * An unset key and a stored false both read as disabled, so calendar events stay off until
	 * set_calendar_events_enabled(…, true) is called.
	 */
	public boolean calendar_events_enabled(Context p_context) {
		SharedPreferences settings = p_context
				.getSharedPreferences("GOOGLE_CALENDAR_AFTER_CALL", Context.MODE_PRIVATE);
		return settings.contains("GOOGLE_CALENDAR_AFTER_CALL")
				&& settings.getBoolean("GOOGLE_CALENDAR_AFTER_CALL", false);
	}

	public void set_calendar_events_enabled(Context p_context, boolean value) {
		SharedPreferences settings = p_context
				.getSharedPreferences("GOOGLE_CALENDAR_AFTER_CALL", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("GOOGLE_CALENDAR_AFTER_CALL", value);
		// commit writes to disk before returning, so a calendar_events_enabled call made right
		// afterwards sees the new value.
		editor.commit();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void add_event_through_intent_post_ics(Context p_context,
			Date p_begin_time, String p_person_being_called) {
		Intent intent = get_post_ics_intent(p_begin_time,
				p_person_being_called);
		p_context.startActivity(intent);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private Intent get_post_ics_intent(Date p_begin_time,
			String p_person_being_called) {
		Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setData(Events.CONTENT_URI);
		intent.putExtra(Events.TITLE, "Call " + p_person_being_called
				+ " from Sales Call Manager");
		intent.putExtra(Events.DESCRIPTION, "Sales call scheduled with "
				+ p_person_being_called + ".  "
				+ "This was created from the Android app Sales Call Manager.");
		intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
				p_begin_time.getTime());
		// event lasts ten minutes
		long long_end = p_begin_time.getTime() + 10 * 60 * 1000L;
		intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, long_end);
		return intent;
	}

	private void add_event_through_intent_pre_ics(Context p_context,
			Date p_begin_time, String p_person_being_called) {
		Intent intent = get_pre_ics_intent(p_begin_time,
				p_person_being_called);
		p_context.startActivity(intent);
	}

	private Intent get_pre_ics_intent(Date p_begin_time,
			String p_person_being_called) {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		// Below API 14 the intent is matched by this MIME type rather than by Events.CONTENT_URI,
		// which only exists from API 14.
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("beginTime", p_begin_time.getTime());
		// event lasts ten minutes
		long long_end = p_begin_time.getTime() + 10 * 60 * 1000L;
		intent.putExtra("endTime", long_end);
		intent.putExtra("allDay", false);

		intent.putExtra("title", "Call " + p_person_being_called
				+ " from Sales Call Manager");
		return intent;
	}

	public void create_calendar_event_if_needed(Context p_context,
			Date p_begin_time, String p_person_being_called) {
		boolean add_cal = calendar_events_enabled(p_context);
		// Because && short-circuits, the PackageManager query runs only when the preference is
		// enabled.
		if (add_cal && can_calendar_be_handled(p_context)) {
			create_calendar_event(p_context, p_begin_time,
					p_person_being_called);
		}
	}

	public boolean can_calendar_be_handled(Context p_context) {
		// The date and name are placeholders. Intent resolution ignores extras, so only the
		// action, data and type built below decide the result.
		Date test_date = new Date();
		String test_name = "Sales Call Manager";
		Intent test_intent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			test_intent = get_post_ics_intent(test_date, test_name);
		} else {
			test_intent = get_pre_ics_intent(test_date, test_name);
		}

		// MATCH_DEFAULT_ONLY keeps only activities with CATEGORY_DEFAULT, the same set
		// startActivity resolves against. An empty list therefore means no activity could open the
		// event screen.
		List<ResolveInfo> list = p_context.getPackageManager()
				.queryIntentActivities(test_intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		return (list.size() > 0);
	}
}
