/*
 * Stand-in for the Google Maps v1 add-on's OverlayItem: a pin's point, title and snippet.
 */
package com.google.android.maps;

public class OverlayItem {
	private GeoPoint m_point;
	private String m_title;
	private String m_snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		m_point = point;
		m_title = title;
		m_snippet = snippet;
	}

	public GeoPoint getPoint() {
		return m_point;
	}

	public String getTitle() {
		return m_title;
	}

	public String getSnippet() {
		return m_snippet;
	}
}
