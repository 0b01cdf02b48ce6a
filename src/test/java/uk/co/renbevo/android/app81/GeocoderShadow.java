/*
 * Robolectric shadow for Geocoder that answers the listener form of getFromLocationName with
 * whatever list s_addresses holds, ignoring the name, the limit and the bounds, and calling the
 * listener at once on the calling thread.
 */
package uk.co.renbevo.android.app81;

import android.location.Address;
import android.location.Geocoder;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's geocoder for the map tests: Robolectric's own answers reverse look-ups only, and the
 * app looks addresses up by name. Every name is found at s_addresses.
 */
@Implements(Geocoder.class)
public class GeocoderShadow {
	/**
	 * Tests assign this before a look-up; every name gets the same list, or null if it was never
	 * set.
	 */
	static List<Address> s_addresses;

	@Implementation
	protected void getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude, double lowerLeftLongitude,
			double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
		listener.onGeocode(s_addresses);
	}
}
