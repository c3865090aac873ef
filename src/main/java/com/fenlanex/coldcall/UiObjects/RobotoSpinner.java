/*
 * A TextView whose font always comes from ThisIsABadPractice.get_font_for_style, chosen by style
 * alone; all three constructors pass straight through to TextView.
 */
package com.fenlanex.coldcall.UiObjects;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenlanex.coldcall.ThisIsABadPractice;

public class RobotoSpinner extends TextView {
	public RobotoSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RobotoSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RobotoSpinner(Context context) {
		super(context);
	}
	
	/**
	 * Only the two-argument setTypeface is overridden, so a call to setTypeface(Typeface) still
	 * sets the given font directly.
	 */
	@Override
	public void setTypeface(Typeface tf, int style) {
		// The tf argument is ignored and only style picks the font.
		super.setTypeface( ThisIsABadPractice.get_font_for_style(getContext(), style) );
	}
}
