package com.fenlanex.coldcall.UiObjects;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenlanex.coldcall.ThisIsABadPractice;

/**
 * A TextView in the app's Roboto fonts, chosen by style as in RobotoSpinner.
 */
public class RobotoTextView extends TextView {
	public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RobotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RobotoTextView(Context context) {
		super(context);
	}
	
	@Override
	public void setTypeface(Typeface tf, int style) {
		// The tf argument is ignored and only style picks the font.
		super.setTypeface( ThisIsABadPractice.get_font_for_style(getContext(), style) );
	}
}
