/*
 * Builds the list of contact groups offered for filtering by reading the Android contacts
 * provider. get_all_groups first calls get_group_lookup_hash to collect the group row IDs
 * referenced from the Data table. It then walks the Groups table sorted by title and keeps only
 * groups whose ID appears in that set, so groups with no members are dropped. Each kept group
 * carries its ID and its title with the "System Group: " prefix removed.
 */
package com.fenlanex.coldcall.objects;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Hashtable;

public class CallGroup {
	/**
	 * Row ID from ContactsContract.Groups, and the key that is matched against the set from
	 * get_group_lookup_hash.
	 */
	public Long group_id;
	public String group_name;

	/***
	 * Get all system groups, 
	 * but make sure they have contacts associated with them
	 * (otherwise, what's the point?)
	 */
	public static ArrayList<CallGroup> get_all_groups(Context context) {
		Hashtable<Long, Long> group_lookup;
		String[] projection =
			    new String[] {
				ContactsContract.Groups._ID,
			    ContactsContract.Groups.TITLE
			};
		CallGroup tmp_group;
		
		// Built before the Groups query so each group can be tested with one hash lookup; a group
		// whose ID never appears among the Data rows is skipped.
		group_lookup = CallGroup.get_group_lookup_hash(context);
		ArrayList<CallGroup> groups = new ArrayList<CallGroup>();
		Cursor cGroups = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI,
				projection,
				null,
				null,
				ContactsContract.Groups.TITLE);
		if (cGroups != null) {
			cGroups.moveToFirst();
			if (cGroups.getCount() > 0) {
				do {
					tmp_group = new CallGroup();
					tmp_group.group_id = 
						cGroups.getLong(cGroups.getColumnIndex(ContactsContract.Groups._ID));
					tmp_group.group_name = 
							cGroups.getString(cGroups.getColumnIndex(ContactsContract.Groups.TITLE));
					// Removes the prefix wherever it occurs in the title, so "System Group:
					// Friends" becomes "Friends".
					tmp_group.group_name = 
							tmp_group.group_name.replace("System Group: ", "");
					if ( (group_lookup != null) && 
							( group_lookup.containsKey(tmp_group.group_id))) {
							groups.add(tmp_group);			
						}
						
				} while (cGroups.moveToNext());
				
			}
			cGroups.close();
		}
		
		return groups;
		
	}
	
	/**
	 * Only the keys matter here: each value is the marker 1L, so an ID read from many rows
	 * collapses into a single entry.
	 */
	public static Hashtable<Long, Long> get_group_lookup_hash(Context context){
		Hashtable<Long, Long> group_lookup = new Hashtable<Long, Long>();
		
		Uri groupURI = ContactsContract.Data.CONTENT_URI;
					Long group_id; 

			    String[] projection =
			            new String[] {
			                ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
			            };
			    
			    Cursor c = context.getContentResolver().query(
			    		groupURI,
			            projection,
			            null, //this is the whole point. Get everything.
			            null,
			            null);
			    if (c != null) {
			    	c.moveToFirst();
			    	if (c.getCount() > 0) {
			    		do {
			    			group_id = c.getLong(
			    					c.getColumnIndex(
			    							ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID));
			    			group_lookup.put(group_id, 1L);
			    		} while (c.moveToNext());
			    	}
			    	c.close();
			    }
		return group_lookup;
	}

	
}
