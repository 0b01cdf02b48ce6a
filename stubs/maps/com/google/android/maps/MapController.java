/*
 * Stand-in for the Google Maps v1 add-on's MapController: moves its MapView's centre.
 */
package com.google.android.maps;

public class MapController {
	private MapView m_mapView;

	MapController(MapView mapView) {
		m_mapView = mapView;
	}

	/**
	 * Sets the centre at once, where the add-on animates there.
	 */
	public void animateTo(GeoPoint point) {
		m_mapView.m_center = point;
	}

	//no tiles are drawn, so the zoom changes nothing that shows
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
	}
}
