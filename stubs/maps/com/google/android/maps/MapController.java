/*
 * Stand-in for the Google Maps v1 add-on's MapController: moves its MapView's centre and span.
 */
package com.google.android.maps;

public class MapController {
	private MapView m_mapView;

	MapController(MapView mapView) {
		m_mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		m_mapView.m_center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		m_mapView.m_latitudeSpan = latSpanE6;
		m_mapView.m_longitudeSpan = lonSpanE6;
	}
}
