package com.fenlanex.coldcall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.shadows.ShadowDialog;

import addressbook.AddressBookProvider;

/**
 * The start: runs the app under Robolectric, its host here. It registers the address book
 * stand-in, launches the manifest's launcher activity and prints what the screen shows.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ContentProviderController<AddressBookProvider> address_book =
				Robolectric.buildContentProvider(AddressBookProvider.class).create(ContactsContract.AUTHORITY);

		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		System.out.println(describe(activity));
		address_book.shutdown();
	}

	/**
	 * The action bar's title, the screen's texts and button words, then each dialog on show.
	 */
	static String describe(Activity activity) {
		StringBuilder out = new StringBuilder("== " + activity.getTitle() + "\n");
		describe_views(activity.findViewById(R.id.activity_body_container), out);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog instanceof AlertDialog) {
				AlertDialog alert = (AlertDialog) dialog;
				out.append("-- dialog: ").append(shadowOf(alert).getTitle()).append("\n")
						.append(shadowOf(alert).getMessage()).append("\n");
				for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
					if (alert.getButton(which).getVisibility() == View.VISIBLE) {
						out.append("[").append(alert.getButton(which).getText()).append("]\n");
					}
				}
			}
		}
		return out.toString();
	}

	private static void describe_views(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof ImageButton) {
			out.append("[").append(view.getContentDescription()).append("]\n");
		} else if (view instanceof Button) {
			out.append("[").append(((Button) view).getText()).append("]\n");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append("\n");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe_views(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
