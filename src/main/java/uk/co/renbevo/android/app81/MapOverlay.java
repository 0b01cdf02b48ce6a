/*
 * A balloon map overlay keeps its MapOverlayItem markers in a list that the base class reads
 * through size and createItem. Tapping a balloon opens ScreenDetails when the item carries a
 * record. Otherwise it opens Google Maps directions from the last known position to the marker.
 */
package uk.co.renbevo.android.app81;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.ArrayList;

public class MapOverlay extends BalloonItemizedOverlay<MapOverlayItem> {

	private ArrayList<MapOverlayItem> m_overlays = new ArrayList<MapOverlayItem>();
	private Context m_context;
	public int ID;

	public MapOverlay(Drawable defaultMarker, MapView mapView) {
		// boundCenter anchors the marker drawable at its centre over the point.
		super(boundCenter(defaultMarker), mapView);

		m_context = mapView.getContext();
	}

	public void addOverlay(MapOverlayItem overlay) {
		m_overlays.add(overlay);
		// populate must follow every add, so the base class rereads size and createItem.
		populate();
	}

	@Override
	protected MapOverlayItem createItem(int i) {
		return m_overlays.get(i);
	}

	@Override
	public int size() {
		return m_overlays.size();
	}

	@Override
	protected boolean onBalloonTap(int index, MapOverlayItem item) {
		if(item.Item!=null) {
			Intent intent = new Intent(m_context, ScreenDetails.class);
			intent.putExtra("ScreenIndex", item.ScreenIndex);
			intent.putExtra("Item", item.Item);
			m_context.startActivity(intent);
		}
		else {
			GeoPoint point = item.getPoint();
			// E6 coordinates are divided by 1E6, so a latitude of 51500000 becomes 51.5.
			String sLatLon = Double.toString(point.getLatitudeE6()/1E6) + "," + Double.toString(point.getLongitudeE6()/1E6);
			// With no known position, saddr stays empty and only the destination is sent.
			String currentLocation = "";
			if(Application.CurrentLocation!=null) currentLocation = Double.toString(Application.CurrentLocation.getLatitudeE6()/1E6) + "," + Double.toString(Application.CurrentLocation.getLongitudeE6()/1E6);
			String sURL = "http://maps.google.com/maps?saddr="+currentLocation+"&daddr="+sLatLon;
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sURL));
			m_context.startActivity(browserIntent);
		}

		// Returning true marks the tap as handled in both branches.
		return true;
	}
}
