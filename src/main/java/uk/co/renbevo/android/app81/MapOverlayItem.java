/*
 * A map marker that also carries a screen index and an optional record, which MapOverlay hands to
 * ScreenDetails on a balloon tap.
 */
package uk.co.renbevo.android.app81;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class MapOverlayItem extends OverlayItem {
	public Db.Base Item;
	public int ScreenIndex;

	public MapOverlayItem(GeoPoint point, String title, String snippet, int screenIndex, Db.Base item) {
		super(point, title, snippet);

		this.ScreenIndex = screenIndex;
		this.Item = item;

	}
}
