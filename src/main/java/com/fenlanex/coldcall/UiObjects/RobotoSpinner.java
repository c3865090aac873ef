package com.fenlanex.coldcall.UiObjects;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenlanex.coldcall.ThisIsABadPractice;

/**
 * A TextView whose typeface is always replaced with a font from ThisIsABadPractice, chosen by
 * style.
 */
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
	
	@Override
	public void setTypeface(Typeface tf, int style) {
		// The tf argument is ignored and only style picks the font. Any style other than bold,
		// italic or bold-italic gets the normal font.
		if ( style == Typeface.BOLD_ITALIC ) {
			super.setTypeface( ThisIsABadPractice.get_bold_italic_font(getContext()) );
		} else if ( style == Typeface.BOLD ) {
			super.setTypeface( ThisIsABadPractice.get_bold_font(getContext()) );					
		} else if ( style == Typeface.ITALIC ) {
			super.setTypeface( ThisIsABadPractice.get_italic_font(getContext()) );		
		} else {
			super.setTypeface( ThisIsABadPractice.get_normal_font(getContext()) );
		}
	}
}
