/*
 * Manages two lists of call labels, recipient types and call result types, and shows each in a
 * ListView. Each list's row adapter gets click listeners for renaming and deleting a row. Adding
 * and renaming share show_label_dialog, which passes the typed text to a LabelSaver that sets the
 * label field and saves the object. Deleting goes through confirm_delete, which runs a Runnable
 * that deletes it. Both dialogs reload the lists after a change, and onResume reloads them too, so
 * the lists are always rebuilt from storage rather than patched in place.
 */
package com.fenlanex.coldcall.Settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.fenlanex.coldcall.ListActivities.AdapterCallResultTypeItem;
import com.fenlanex.coldcall.ListActivities.AdapterRecipientTypeItem;
import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.UiObjects.ColdCallActivityObject;
import com.fenlanex.coldcall.objects.CallResultType;
import com.fenlanex.coldcall.objects.RecipientType;

/**
 * Lists the Received By and Call Result labels, and adds, renames and deletes them.
 */
public class CallLabelSettingsActivity extends ColdCallActivityObject {

	/**
	 * Stores the text typed into the label dialog.
	 */
	protected interface LabelSaver {
		/**
		 * This is called only after the dialog has trimmed the text and found it non-empty.
		 */
		void save(String p_value);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These three fields are assigned before super.onCreate, so the base class's onCreate
		// already sees these values.
		page_layout = R.layout.call_label_settings;
		page_title = "Edit Call Labels";
		no_scroll = true;

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding both adapters on every resume means changes made on other screens show up
		// when the user comes back.
		load_lists();
	}

	protected void load_lists() {
		// The edit and delete listeners read the label object from the clicked view's tag, so this
		// adapter must put the row's RecipientType there.
		ListView recipients = (ListView) findViewById(R.id.recipient_type_list);
		recipients.setAdapter(new AdapterRecipientTypeItem(this, android.R.layout.simple_list_item_1,
				RecipientType.get_all_recipient_types(this), delete_recipient, edit_recipient));

		ListView results = (ListView) findViewById(R.id.result_type_list);
		results.setAdapter(new AdapterCallResultTypeItem(this, android.R.layout.simple_list_item_1,
				CallResultType.get_all_result_types(this), delete_result, edit_result));
	}

	public void add_recipient_type(View v) {
		// Passing a new object through the rename path means adding and renaming share one dialog
		// and one save.
		edit_recipient_type(new RecipientType(), "Enter the new Received By label:");
	}

	public void add_result_type(View v) {
		edit_result_type(new CallResultType(), "Enter the new Call Result label:");
	}

	private View.OnClickListener edit_recipient = new View.OnClickListener() {
		public void onClick(View v) {
			// The cast requires the tag to be a RecipientType; any other tag type throws
			// ClassCastException here.
			edit_recipient_type((RecipientType) v.getTag(), "Rename this Received By label:");
		}
	};

	private View.OnClickListener edit_result = new View.OnClickListener() {
		public void onClick(View v) {
			edit_result_type((CallResultType) v.getTag(), "Rename this Call Result label:");
		}
	};

	/**
	 * A type without an id is inserted on save; one with an id is renamed.
	 */
	protected void edit_recipient_type(final RecipientType rt, String p_message) {
		// The saver closes over rt, so the same object the dialog was opened for is the one
		// written and saved.
		show_label_dialog(p_message, rt.recipient_type_value, new LabelSaver() {
			public void save(String p_value) {
				// The field changes only once the dialog has accepted non-empty text, so Cancel
				// leaves rt untouched.
				rt.recipient_type_value = p_value;
				rt.save(CallLabelSettingsActivity.this);
			}
		});
	}

	protected void edit_result_type(final CallResultType crt, String p_message) {
		show_label_dialog(p_message, crt.result_type_value, new LabelSaver() {
			public void save(String p_value) {
				crt.result_type_value = p_value;
				crt.save(CallLabelSettingsActivity.this);
			}
		});
	}

	private View.OnClickListener delete_recipient = new View.OnClickListener() {
		public void onClick(View v) {
			// The object is declared final so the Runnable can capture it; the delete runs only if
			// the user presses Delete.
			final RecipientType rt = (RecipientType) v.getTag();
			confirm_delete(rt.recipient_type_value, new Runnable() {
				public void run() {
					rt.delete(CallLabelSettingsActivity.this);
				}
			});
		}
	};

	private View.OnClickListener delete_result = new View.OnClickListener() {
		public void onClick(View v) {
			final CallResultType crt = (CallResultType) v.getTag();
			confirm_delete(crt.result_type_value, new Runnable() {
				public void run() {
					crt.delete(CallLabelSettingsActivity.this);
				}
			});
		}
	};

	/**
	 * Save hands the typed text to p_saver and reloads the lists; an empty label is refused.
	 */
	protected void show_label_dialog(String p_message, String p_value, final LabelSaver p_saver) {
		// Select-all on focus lets the first keystroke replace the old label.
		final EditText input = new EditText(this);
		input.setText(p_value);
		input.setSelectAllOnFocus(true);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(p_message)
				.setView(input)
				.setPositiveButton("Save", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The text is trimmed before the check, so a label of only spaces is
						// refused: "  " trims to "" with length 0.
						String value = input.getText().toString().trim();
						if (value.length() < 1) {
							Toast.makeText(CallLabelSettingsActivity.this, "A label is required to save", Toast.LENGTH_LONG).show();
						} else {
							p_saver.save(value);
							// The reload runs only after a successful save; a refused label saves
							// nothing and leaves the lists as they were.
							load_lists();
						}
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		builder.create().show();
	}

	/**
	 * Calls that used a deleted label keep no label, so the user confirms first.
	 */
	protected void confirm_delete(String p_value, final Runnable p_delete) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Because of setCancelable(false), the back key can't dismiss this dialog; only Delete or
		// Cancel closes it.
		builder.setMessage("Delete the label \"" + p_value + "\"?\n\nCalls that used it will no longer show a label.")
				.setCancelable(false)
				.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The delete runs before the reload, so the refreshed list no longer has
						// the row.
						p_delete.run();
						load_lists();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		builder.create().show();
	}
}
