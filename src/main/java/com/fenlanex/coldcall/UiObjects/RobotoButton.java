package com.fenlanex.coldcall.UiObjects;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.fenlanex.coldcall.ThisIsABadPractice;

/**
 * A Button in the app's Roboto fonts, chosen by style as in RobotoSpinner.
 */
public class RobotoButton extends Button {
	public RobotoButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RobotoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RobotoButton(Context context) {
		super(context);
	}
	
	@Override
	public void setTypeface(Typeface tf, int style) {
		// The tf argument is ignored and only style picks the font.
		super.setTypeface( ThisIsABadPractice.get_font_for_style(getContext(), style) );
	}
}
