/*
 * Handles the phone-state broadcast: on idle it loads the last call from the call log, clears that
 * log and saves the call. It then opens the call editor for that call id.
 */
package com.fenlanex.coldcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.fenlanex.coldcall.CallActivities.ColdCallEditCall;
import com.fenlanex.coldcall.objects.Call;

public class ColdCallHangupReceiver extends BroadcastReceiver {
	@Override 
	public void onReceive(Context context, Intent intent){ 
	    String phone_state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		// Only the idle state is handled, and ringing or off-hook broadcasts are ignored.
		if (phone_state.equals(TelephonyManager.EXTRA_STATE_IDLE)){
		    //hangup

			Call running_call = new Call(-1); //grab the last call from the call log and save it here
			running_call.load_from_call_log(context);
			// The log is cleared whether or not a call was loaded.
			Call.clear_call_log(context);
			
			// A null call_id means nothing was loaded, so nothing is saved and no screen is
			// opened.
			if(running_call.call_id != null){
				running_call.save(context);
				
				Intent i = new Intent(context, ColdCallEditCall.class);
				i.putExtra("call_id", running_call.call_id);
				// NEW_TASK is required because a receiver's context is not an activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		}
	}
}
