/*
 * Orders DropdownObject items by title with String.compareTo, so uppercase letters sort before
 * lowercase.
 */
package com.fenlanex.coldcall;

import com.fenlanex.coldcall.objects.DropdownObject;

import java.util.Comparator;

public class DropdownComparator implements Comparator<DropdownObject> {
	public int compare(DropdownObject d1, DropdownObject d2) {
	   return d1.title.compareTo(d2.title);
	}
}
