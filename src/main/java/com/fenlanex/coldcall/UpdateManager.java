package com.fenlanex.coldcall;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.fenlanex.coldcall.objects.AddressContact;
import com.fenlanex.coldcall.objects.Contact;

import java.util.Hashtable;

/**
 * Runs one-time data updates, each tracked by its own flag in SharedPreferences.
 */
public class UpdateManager {
	public void runNeededUpdates(Activity activity){
		boolean shouldRun;
			// Email address update
			shouldRun = shouldUpdateBeRun(activity,"EMAIL_ADDRESS_ADDED");
			// The flag is stored before the update runs, so an update that fails part way is not
			// retried on the next launch.
			if(shouldRun){
				setUpdateHasRun(activity, "EMAIL_ADDRESS_ADDED", true);
				updateEmailAddresses(activity);	
			}
			
			// Company Name update
			shouldRun = shouldUpdateBeRun(activity,"COMPANY_NAME_ADDED");
			// Same pattern as above; a new update needs its own unique name here.
			if(shouldRun){
				setUpdateHasRun(activity, "COMPANY_NAME_ADDED", true);
				updateCompanyName(activity);	
			}
	}
	
	protected void updateEmailAddresses(Activity activity) {
		
		// Open database
		DBAdapter db = new DBAdapter(activity);
		db.open();
		
		// Retrieve contacts for the email address update
		Cursor cursor = db.getContactsForEmailUpdate();
		
		// Retrieve a hash of all contact email addresses
		Hashtable<Long, String> emailLookup =
			AddressContact.getEmailLookupHash(activity);
		
		// Update all contacts that have email addresses
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			do {
				Contact contact = new Contact();
				contact.load_by_cursor(cursor);
				// Only contacts with a matching address-book entry are changed; others keep their
				// stored email.
				if(emailLookup.containsKey(contact._address_contact_id)){
					contact.email_address = emailLookup.get(contact._address_contact_id);
					contact.save(activity);
				}
			} while(cursor.moveToNext());
		}
		
		// Close cursor and database
		cursor.close();
		db.close();
	}

	protected void updateCompanyName(Activity activity){
		
		// Open database
		DBAdapter db = new DBAdapter(activity);
		db.open();
		
		// Retrieve contacts for the company name update
		Cursor cursor = db.getContactsForCompanyUpdate();
		
		// Retrieve a hash of all contact company names
		Hashtable<Long, String> companyLookup =
			AddressContact.getCompanyLookupHash(activity);
		
		// Update all contacts that have company names
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			do {
				Contact contact = new Contact();
				contact.load_by_cursor(cursor);
				if(companyLookup.containsKey(contact._address_contact_id)){
					contact.company_name = companyLookup.get(contact._address_contact_id);
					contact.save(activity);
				}
			} while(cursor.moveToNext());
		}
		
		// Close cursor and database
		cursor.close();
		db.close();
	}

	/**
	 * Returns true when the flag is absent or false. Each update name is both the preferences file
	 * name and the key.
	 */
	public boolean shouldUpdateBeRun(Activity activity,String updateName) {
		// Generate result object
		boolean result = false;
		
		// Pull in shared preferences for passed value
		SharedPreferences settings = activity.getSharedPreferences(updateName, Context.MODE_PRIVATE);
		
		// Check for passed value
		boolean hasRun = settings.contains(updateName) && settings.getBoolean(updateName, false);
		if(!hasRun){
			result = true;
		}
		
		return result;
	}

	public void setUpdateHasRun(Activity activity,String updateName,boolean value) {
		// Pull in shared preferences for passed value
		SharedPreferences settings = activity.getSharedPreferences(updateName, Context.MODE_PRIVATE);
		
		// Set saved preferences
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(updateName, value);
		// commit() writes synchronously, so the flag is on disk before the update starts.
		editor.commit();
	}
}
