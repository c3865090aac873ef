/*
 * Static helpers shared across screens: date formatting, dip-to-pixel conversion, lazily cached
 * Roboto typefaces, the unlock check, the one-time rating prompt and the locked-app dialog. The
 * app counts as unlocked when the key package is signed with the same certificate as this app. The
 * rating prompt reads a SharedPreferences flag that either of its buttons sets. Because of that
 * flag, the prompt stops appearing once the user answers it.
 */
package com.fenlanex.coldcall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.ListView;

import com.fenlanex.coldcall.UiObjects.ColdCallActivityObject;
import com.fenlanex.coldcall.Walkthrough.WalkthroughFactory;
import com.fenlanex.coldcall.objects.AddressContact;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ThisIsABadPractice {
	/**
	 * These cache typefaces for the process; each getter fills its own field on its first call.
	 */
	public static Typeface normalTypeface = null;
	public static Typeface boldTypeface = null;
	public static Typeface italicTypeface = null;
	public static Typeface bolditalicTypeface = null;
	
	public static AddressContact get_item_at_position(int position, ListView address_list, int list_length){
		AddressContact ac = null;
		// An out-of-range position returns null without asking the list. An in-range item must be
		// an AddressContact or the cast fails.
		if(position >= 0 && position < list_length){
        	ac = (AddressContact)address_list.getItemAtPosition(position);
        }
        
        return ac;
	}
	
	public static String formatify_date(Date date, boolean short_form, boolean include_time){
		
		SimpleDateFormat sdf;
		// short_form takes priority over include_time, which only affects the long form. In the
		// short form the month is zero-padded but the day is not, for example 03/4/ followed by
		// the year.
		if(short_form)
			sdf = new SimpleDateFormat("MM/d/yyyy");
		else if(include_time)
			sdf = new SimpleDateFormat("MMMM d, yyyy ' - ' h:mm aaa");
		else
			sdf = new SimpleDateFormat("MMMM d, yyyy");
		
    	// A null date gives Never whatever the flags are.
    	return date == null ? "Never" : sdf.format(date);
	}
	
	public static String formatify_date_for_filename(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("MM_d_yyyy");
		// date must not be null. Underscores instead of slashes keep the result usable in a file
		// name.
		return sdf.format(date);
	}
	
	public static int convert_dip_to_px(int p_dip, Context p_context){
		final float scale = p_context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 5 dip at density 1.5 gives 7.5
		// + 0.5 = 8.
		return (int) (p_dip * scale + 0.5f);
	}
	
	public static int scale_pixels(int pixels, Context context){
		// The float result is truncated, so 5 at density 1.5 gives 7 here but 8 from
		// convert_dip_to_px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, context.getResources().getDisplayMetrics());
	}
	
	public static Typeface get_normal_font(Context context) 
	{
	    if ( normalTypeface == null ) 
	    {
	    	// The font is loaded from assets only on the first call; later calls return the same
	    	// Typeface whatever context they pass.
	    	normalTypeface = Typeface.createFromAsset(context.getAssets() , "fonts/Roboto-Regular.ttf" );
	    }
	    return normalTypeface;
	}
	
	public static Typeface get_bold_font(Context context) 
	{
	    if ( boldTypeface == null ) 
	    {
	    	boldTypeface = Typeface.createFromAsset(context.getAssets() , "fonts/Roboto-Bold.ttf" );
	    }
	    return boldTypeface;
	}
	
	public static Typeface get_italic_font(Context context) 
	{
	    if ( italicTypeface == null ) 
	    {
	    	italicTypeface = Typeface.createFromAsset(context.getAssets() , "fonts/Roboto-Italic.ttf" );
	    }
	    return italicTypeface;
	}
	
	public static Typeface get_bold_italic_font(Context context) 
	{
	    if ( bolditalicTypeface == null ) 
	    {
	    	bolditalicTypeface = Typeface.createFromAsset(context.getAssets() , "fonts/Roboto-BoldItalic.ttf" );
	    }
	    return bolditalicTypeface;
	}
	
	/**
	 * Any style other than bold, italic or bold-italic gets the normal font.
	 */
	public static Typeface get_font_for_style(Context context, int style)
	{
		// Styles are compared as exact values, so BOLD_ITALIC is matched by itself and does not
		// fall into the bold or italic branch.
		if ( style == Typeface.BOLD_ITALIC ) {
			return get_bold_italic_font(context);
		} else if ( style == Typeface.BOLD ) {
			return get_bold_font(context);
		} else if ( style == Typeface.ITALIC ) {
			return get_italic_font(context);
		}
		return get_normal_font(context);
	}
	
	public static boolean is_app_unlocked(Context p_context){
		boolean unlocked = false;
		// The app is unlocked only when the key package is installed and signed with the same
		// certificate as this app. A missing package returns a different code, so it stays locked.
		if(p_context.getPackageManager().checkSignatures("com.fenlanex.SalesCallManagerKey", "com.fenlanex.coldcall") == PackageManager.SIGNATURE_MATCH)
			unlocked = true;
		
		return unlocked;
	}
	
	public static boolean rating_has_been_requested(Context p_context){
		SharedPreferences settings = p_context.getSharedPreferences("RATING_HAS_BEEN_REQUESTED", Context.MODE_PRIVATE);
		// An absent key reads as not requested.
		return (settings.contains("RATING_HAS_BEEN_REQUESTED") && settings.getBoolean("RATING_HAS_BEEN_REQUESTED", false));
	}
	
	public static void log_rating_request(Context p_context, boolean value){
		SharedPreferences settings = p_context.getSharedPreferences("RATING_HAS_BEEN_REQUESTED", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("RATING_HAS_BEEN_REQUESTED", value);
	    editor.commit();
	}
	
	public static void request_rating_if_applicable(final ColdCallActivityObject a){
        if(!ThisIsABadPractice.rating_has_been_requested(a) && ThisIsABadPractice.is_app_unlocked(a)){
            
        	WalkthroughFactory wf = new WalkthroughFactory();
    		// The prompt is skipped while a walkthrough can be shown. The flag is untouched, so a
    		// later call tries again.
    		if(!wf.walkthrough_can_be_shown(a)){
                AlertDialog.Builder builder = new AlertDialog.Builder(a);
                builder.setTitle("App Review");
                
                builder.setMessage("Positive app ratings and reviews are a big help to apps like" +
        				" Sales Call Manager.  If you have found Sales Call Manager useful, please take a minute to leave a rating and/or review at the" +
        				" Google Play Store.\n\nThank You!" +
        				"\n\nThis message will not be shown again.")
                       .setCancelable(true)
                       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                        	   Intent intent = new Intent(Intent.ACTION_VIEW);
                        	   intent.setData(Uri.parse("market://details?id=com.fenlanex.coldcall"));
                        	   a.startActivity(intent);
                        	   
                        	   // Both buttons set the flag to true, so either answer stops the
                        	   // prompt for good.
                        	   ThisIsABadPractice.log_rating_request(a, true);
                           	   a.track_event("Clicks", "Button", "RatingLeft", 1);
                           }
                       })
                       .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                        	   ThisIsABadPractice.log_rating_request(a, true);
                        	   a.track_event("Clicks", "Button", "NoRating", 1);
                           }
                       });
                AlertDialog alert = builder.create();
                alert.show();
        	}
        }
	}
	
	/**
	 * The dialog is built but not shown, and the caller decides when to show it. It cannot be
	 * cancelled, so the user must press one of the buttons.
	 */
	public static AlertDialog get_locked_app_message_box(final Context p_context){
		AlertDialog.Builder builder = new AlertDialog.Builder(p_context);
        
        builder.setMessage("The unpaid version of this app only allows 10 contacts to be added.\n\nPlease unlock the full version to allow for an unlimited number of contacts.")
               .setCancelable(false)
               .setPositiveButton("Unlock Full Version", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   Intent intent = new Intent(Intent.ACTION_VIEW);
                	   intent.setData(Uri.parse("market://details?id=com.fenlanex.SalesCallManagerKey"));
                	   p_context.startActivity(intent);
                   }
               })
               .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                   // No Thanks only closes the dialog.
                   public void onClick(DialogInterface dialog, int id) {
                   }
               });
        AlertDialog alert = builder.create();

        return alert;
	}
}
