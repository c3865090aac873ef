/*
 * Base for on-screen reports: a subclass's load_data fills _lines, each a titled number, through
 * _load_line, which appends one ReportLine in call order.
 */
package com.fenlanex.coldcall.ReportObjects;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;

public abstract class BaseReport {
	public ArrayList<ReportLine> _lines = new ArrayList<ReportLine>();
	
	public abstract void load_data(Context p_context, Date p_start_date, Date p_end_date);
	
	protected void _load_line(String p_title, double p_value) {
		ReportLine rl = new ReportLine();
		rl._title = p_title;
		rl._total = p_value;
		
		this._lines.add(rl);
	}
}
