/*
 * Fixed tip for the contact view screen, shown once under a single id whether or not contacts
 * exist. Pressing OK does not lead on to the closing dialog.
 */
package com.fenlanex.coldcall.Walkthrough;

import android.app.Activity;

public class ViewContactWalkthrough extends GenericWalkthrough {
	
	public ViewContactWalkthrough(Activity activity) {
		this._walkthrough_id = "ViewContactWalkthrough";
		this._title = "Working With A Contact";
		this._message = "Many times from this screen you will be placing a call to the selected contact.  To do this, press the \"call\" button on the top of the page.\n\nHowever you can also see previous calls, see previous notes, add a new note, edit this contact's information or delete this contact.";
	}

}
