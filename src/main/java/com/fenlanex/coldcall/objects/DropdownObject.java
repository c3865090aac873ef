/*
 * Turns groups, recipient types and result types into id/title pairs for dropdowns. Each list is
 * sorted with DropdownComparator, and then a null-ID entry is inserted at index 0 so that the
 * first choice stands for no specific value.
 */
package com.fenlanex.coldcall.objects;

import com.fenlanex.coldcall.DropdownComparator;

import java.util.ArrayList;
import java.util.Collections;

public class DropdownObject {
	public Long id;
	public String title;
	
	/**
	 * A null group_list yields an empty list with no "Show All" entry. Otherwise the result has
	 * one more entry than the input, so two groups give three items with "Show All" first.
	 */
	public static ArrayList<DropdownObject> get_dropdowns_for_groups(ArrayList<CallGroup> group_list) {
		ArrayList<DropdownObject> dropdown_list = new ArrayList<DropdownObject>();
		
		if (group_list != null) {
			DropdownObject drop;
			for ( CallGroup cg : group_list ) {
				drop = new DropdownObject();
				drop.id = cg.group_id;
				drop.title = cg.group_name;
				dropdown_list.add(drop);
				
			}
			Collections.sort(dropdown_list, new DropdownComparator());
			
			// add a "Show All" value to the top.
			
			drop = new DropdownObject();
			drop.id = null;
			drop.title = "Show All";
			// Inserted after sorting so the comparator cannot move it from the top; its null id
			// sets it apart from the group IDs, which are read with getLong.
			dropdown_list.add(0, drop);
			return dropdown_list;
		}
		else {
			return dropdown_list;
		}
		
	}
	
	public static ArrayList<DropdownObject> get_dropdowns_for_recipient_type(ArrayList<RecipientType> recipient_list) {
		ArrayList<DropdownObject> dropdown_list = new ArrayList<DropdownObject>();
		DropdownObject drop;
		for ( RecipientType rt : recipient_list ) {
			drop = new DropdownObject();
			// Widens the Integer ID to Long so all three dropdown kinds share one id type.
			drop.id = (long) rt.recipient_type_id;
			drop.title = rt.recipient_type_value;
			dropdown_list.add(drop);
			
		}
		Collections.sort(dropdown_list, new DropdownComparator());

		// add an "Unknown" value to the top.
		
		drop = new DropdownObject();
		drop.id = null;
		drop.title = "Unknown";
		dropdown_list.add(0, drop);
		
		return dropdown_list;

	}

	public static ArrayList<DropdownObject> get_dropdowns_for_result_type(ArrayList<CallResultType> result_list) {
		ArrayList<DropdownObject> dropdown_list = new ArrayList<DropdownObject>();
		DropdownObject drop;
		for ( CallResultType rt : result_list ) {
			drop = new DropdownObject();
			drop.id = (long) rt.result_type_id;
			drop.title = rt.result_type_value;
			dropdown_list.add(drop);
			
		}
		Collections.sort(dropdown_list, new DropdownComparator());
		
		// add an "Unknown" value to the top.
		
		drop = new DropdownObject();
		drop.id = null;
		drop.title = "Unknown";
		dropdown_list.add(0, drop);
		
		return dropdown_list;

	}
}
