/*
 * Stand-in for the Google Maps v1 add-on's MapView: holds the overlays and the centre,
 * and shows the child views (balloons) added to it. No map tiles are drawn.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	GeoPoint m_center = new GeoPoint(0, 0);
	private MapController m_controller = new MapController(this);
	private List<Overlay> m_overlays = new ArrayList<Overlay>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignored here; the add-on's MapView shows zoom controls when this is true.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public List<Overlay> getOverlays() {
		return m_overlays;
	}

	public MapController getController() {
		return m_controller;
	}

	public GeoPoint getMapCenter() {
		return m_center;
	}
}
