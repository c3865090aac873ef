package com.fenlanex.coldcall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanex.coldcall.objects.Contact;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app's own screens under Robolectric, as a user would: buttons are pressed through
 * their onClick handlers and dialogs through their buttons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected final Application app = RuntimeEnvironment.getApplication();

	/** The EULA was agreed on an earlier start; tips stay off. */
	protected void accept_eula() {
		app.getSharedPreferences("ACCEPTED_EULA", 0).edit().putBoolean("ACCEPTED_EULA", true).commit();
	}

	protected <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(app, screen));
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		return open(screen, intent).get();
	}

	/** Starts a screen and keeps its controller, so the user can leave it and come back. */
	protected <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		idle();
		return controller;
	}

	protected void leave_and_return(ActivityController<?> screen) {
		screen.pause().stop().restart().start().resume();
		idle();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	protected <V extends View> V view(Activity activity, int id) {
		return (V) activity.findViewById(id);
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The title ColdCallActivityObject puts above each screen's body. */
	protected String page_title(Activity activity) {
		return ((TextView) ((ViewGroup) activity.findViewById(R.id.activity_body_container)).getChildAt(0)).getText().toString();
	}

	/** The contact names a contact list screen shows, in order. */
	protected List<String> contact_names(Activity list) {
		ListAdapter adapter = ((ListView) list.findViewById(android.R.id.list)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) names.add(((Contact) adapter.getItem(i)).contact_name);
		return names;
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Presses a button and starts the screen it opened, which must be of the given class. */
	protected <T extends Activity> T opens(Activity from, int button, Class<T> screen) {
		click(from, button);
		return start(screen, next_screen(from, screen));
	}

	protected Intent next_screen(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	protected AlertDialog latest_alert() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	protected void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	protected void pick_date(int year, int month, int day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		press(picker, AlertDialog.BUTTON_POSITIVE);
	}

	protected void pick_time(int hour, int minute) {
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		press(picker, AlertDialog.BUTTON_POSITIVE);
	}

	protected String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	protected Contact contact(String name, String company, String phone) {
		Contact c = new Contact();
		c.contact_name = name;
		c.company_name = company;
		c.phone_number = phone;
		c.save(app);
		return c;
	}

	/** Runs a query that counts rows on the app's database. */
	protected int count(String sql) {
		SQLiteDatabase db = app.openOrCreateDatabase(DBAdapter.DATABASE_NAME, 0, null);
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		db.close();
		return count;
	}

	/** Test code alone: the key package is installed and signed like the app. */
	protected void unlock_app() {
		Signature key = new Signature("c0ffee");
		PackageInfo key_package = new PackageInfo();
		key_package.packageName = "com.fenlanex.SalesCallManagerKey";
		key_package.signatures = new Signature[] {key};
		shadowOf(app.getPackageManager()).installPackage(key_package);
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {key};
	}

	/** The host's part: a calendar app that takes the insert-event intent. */
	protected void install_calendar_app() {
		ComponentName calendar = new ComponentName("com.example.calendar", "com.example.calendar.EditEvent");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(calendar);
		IntentFilter filter = new IntentFilter(Intent.ACTION_INSERT);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("content");
		filter.addDataAuthority(CalendarContract.AUTHORITY, null);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(calendar, filter);
	}
}
