package com.fenlanex.coldcall.UiObjects;

import android.content.Context;
import android.util.AttributeSet;

import com.fenlanex.coldcall.R;

/**
 * The checkbox that marks a contact's default number, drawn as a star that is lit when checked.
 */
public class StarCheckBox extends RobotoCheckBox {
	public StarCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setButtonDrawable(R.drawable.star_checkbox);
	}

	public StarCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setButtonDrawable(R.drawable.star_checkbox);
	}

	public StarCheckBox(Context context) {
		super(context);
		setButtonDrawable(R.drawable.star_checkbox);
	}
}
