/*
 * Stand-in for Google Analytics v2's Tracker, an analytics service that is not served by any
 * package registry. It keeps only the members the app calls and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

public class Tracker {
	public void trackException(String description, boolean fatal) {
	}

	public void trackEvent(String category, String action, String label, Long value) {
	}

	public void setCustomDimension(int index, String value) {
	}

	public void trackView() {
	}
}
