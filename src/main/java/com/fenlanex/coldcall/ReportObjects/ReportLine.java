/*
 * One titled figure in a report, as filled by _load_line.
 */
package com.fenlanex.coldcall.ReportObjects;

public class ReportLine {
	public String _title;
	public Double _total;
}
