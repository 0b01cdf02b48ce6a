/*
 * Robolectric tests of the map screen, which each test reaches through a menu row or a contact
 * link while GeocoderShadow is made to return one address at the given latitude and longitude. The
 * tests check the overlay's pins, the map centre, the tracked current location and what a pin's
 * balloon opens. In geocode the progress dialog is checked open before the address is set and
 * closed after the held tasks run. The address therefore has to be in GeocoderShadow.s_addresses
 * before runTasks, or the map would have nothing to centre on.
 */
package uk.co.renbevo.android.app81;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.android.maps.MapView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = GeocoderShadow.class)
public class MapTest extends AppTestBase {
	@Test
	public void mapGeocodesPinsCentresAndFollowsLocation() throws Exception {
		Location here = location(51.0, -0.5);
		LocationManager locations = (LocationManager)RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Every provider gets the same fix, so the map's first location does not depend on which
		// provider it asks.
		for (String provider : locations.getAllProviders())
			shadowOf(locations).setLastKnownLocation(provider, here);
		ScreenMap map = openMap(R.id.button5, 0, 0, R.id.buttonMapView, 51.5, -0.1);

		MapView mapView = (MapView)map.findViewById(R.id.mapView);
		MapOverlay overlay = (MapOverlay)mapView.getOverlays().get(0);
		assertEquals(2, overlay.size());
		assertEquals("Head office", overlay.getItem(0).getTitle());
		// Microdegrees of the geocoded address: 51.5 × 1,000,000 = 51500000 and -0.1 × 1,000,000 =
		// -100000. The centre follows the address, not the device's fix at 51.0.
		assertEquals(51500000, mapView.getMapCenter().getLatitudeE6());
		assertEquals(-100000, mapView.getMapCenter().getLongitudeE6());
		// The last known fix at 51.0 becomes 51000000, kept apart from the centre.
		assertEquals(51000000, Application.CurrentLocation.getLatitudeE6());

		// A later fix must replace Application.CurrentLocation once the main looper has run.
		shadowOf(locations).simulateLocation(location(52.0, -1.0));
		idle();
		assertEquals(52000000, Application.CurrentLocation.getLatitudeE6());
	}

	@Test
	public void balloonTapOpensTheItemOrDirections() throws Exception {
		ScreenMap map = openMap(R.id.button5, 0, 0, R.id.buttonMapView, 51.5, -0.1);
		// This test sets no last known location, so the map reports that it has none.
		assertEquals("Could not get current location", ShadowToast.getTextOfLatestToast());
		MapView mapView = (MapView)map.findViewById(R.id.mapView);
		MapOverlay overlay = (MapOverlay)mapView.getOverlays().get(0);
		// Item 1 is the second pin, whose title and snippet fill the balloon.
		overlay.onTap(1);
		assertTrue(shown(map, R.id.balloon_main_layout));
		assertEquals("Branch office", text(map, R.id.balloon_item_title));
		assertEquals("Our second office", text(map, R.id.balloon_item_snippet));
		map.findViewById(R.id.close_img_button).performClick();
		assertFalse(shown(map, R.id.balloon_main_layout));

		overlay.onTap(0);
		// Tapping the balloon body of item 0 opens that item's details screen.
		Activity details = click(map, R.id.balloon_inner_layout);
		assertTrue(details instanceof ScreenDetails);
		assertEquals("Head office", ((TextView)details.findViewById(R.id.textViewTitle)).getText().toString());

		// A link's bare point opens directions from the current location
		Application.CurrentLocation = new com.google.android.maps.GeoPoint(52000000, -1000000);
		Activity contact = click(launch(), R.id.buttonHome2);
		ScreenMap directions = (ScreenMap)geocode(contact, R.id.link6, 51.5, -0.1);
		((MapOverlay)((MapView)directions.findViewById(R.id.mapView)).getOverlays().get(0)).onTap(0);
		directions.findViewById(R.id.balloon_inner_layout).performClick();
		Intent browser = shadowOf(directions).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// saddr is the current location set above, 52000000 and -1000000 microdegrees as
		// 52.0,-1.0. daddr is the geocoded 51.5,-0.1.
		assertEquals("http://maps.google.com/maps?saddr=52.0,-1.0&daddr=51.5,-0.1", browser.getDataString());
	}

	//opens More row, its group row, then taps the map button; the geocoder finds lat, lon
	private ScreenMap openMap(int menu, int row, int group, int button, double lat, double lon) throws Exception {
		Activity screen = click(launch(), menu);
		// Rows of the opened screen are counted from 2, so a row argument of 0 opens the row at
		// index 2.
		Activity list = openRow(openRow(screen, 2 + row), group);
		return (ScreenMap)geocode(list, button, lat, lon);
	}

	//taps the view that opens the map, shows the progress, then lets the geocoder find lat, lon
	private Activity geocode(Activity from, int id, double lat, double lon) throws Exception {
		List<Runnable> tasks = holdTasks();
		from.findViewById(id).performClick();
		// Lets main-looper work posted up to 20 ms ahead run, so the map activity has been started
		// before next reads it.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		Activity map = next(from);
		ProgressDialog progress = (ProgressDialog)ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		Address address = new Address(Locale.UK);
		address.setLatitude(lat);
		address.setLongitude(lon);
		// Set only after the dialog is seen showing and before the held tasks run, which is when
		// the address is looked up.
		GeocoderShadow.s_addresses = Arrays.asList(address);
		runTasks(tasks);
		assertFalse(progress.isShowing());
		return map;
	}

	private static Location location(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		return location;
	}
}
