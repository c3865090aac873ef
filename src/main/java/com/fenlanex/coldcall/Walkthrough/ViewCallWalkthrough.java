/*
 * Fixed tip for the call editing screen. It is the only subclass shown that sets
 * _show_final_message, so pressing OK leads on to the Wrapping Up dialog.
 */
package com.fenlanex.coldcall.Walkthrough;

import android.app.Activity;

public class ViewCallWalkthrough extends GenericWalkthrough {
	
	public ViewCallWalkthrough(Activity activity) {
		this._walkthrough_id = "ViewCallWalkthrough";
		this._title = "Working With A Contact";
		this._message = "After you call a contact, you will be taken to the Edit Call screen.  From here, you can track the results of your call and even schedule a callback date.\n\nNote: Custom \"Received By\" and \"Call Result\" values can be created in the Settings menu on the main page.";
		this._show_final_message = true;
	}

}
