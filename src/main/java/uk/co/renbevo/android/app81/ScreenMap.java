/*
 * Geocodes the address list from the MapData extra, pins every address that resolves and frames
 * the map around the pins, while also tracking the device's location. onCreate adds the shared
 * overlay, starts GeoCodeAddressList and seeds Application.CurrentLocation from the last known
 * fix. The task fills the overlay, and its onPostExecute calls centerOverlays once every lookup is
 * done. Location updates are requested in onCreate and onResume and removed in onPause and
 * onDestroy.
 */
package uk.co.renbevo.android.app81;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;

import java.io.IOException;
import java.util.List;

public class ScreenMap extends MapActivity implements LocationListener 
{	public static final int MAP_SCALE = 1000000;
	/**
	 * Number of entries, used only for the "i of N" progress text.
	 */
	private int iResultCount = 0;
	
	private MapView mapView;
	private MapOverlay mapOverlay;	
	private Geocoder geoCoder;
	private Object[] oMapData;
	LocationManager locationManager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_map);
		
		//
		// Setup map io
		//
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.setBuiltInZoomControls(true);		
		geoCoder = new Geocoder(this);
		Drawable pin = this.getResources().getDrawable(R.drawable.location);
		pin.setBounds(0, 0, pin.getIntrinsicWidth(), pin.getIntrinsicHeight());
		mapOverlay = new MapOverlay(pin, mapView);
		mapView.getOverlays().add(mapOverlay);
		// Each element is an Object[] holding address, title, subtitle, item and screen index.
		oMapData = (Object[])getIntent().getExtras().get("MapData");
		iResultCount = oMapData.length;
		new GeoCodeAddressList().execute(oMapData);

		GeoPoint geoLastKnown = null;
		Criteria criteria = new Criteria();
		locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);					
		String sBestProvider = locationManager.getBestProvider(criteria, false);
		// Any failure from here on, such as having no last known fix, is caught below and only
		// shows a toast. Geocoding has already been started.
		Location locationLastKnown = locationManager.getLastKnownLocation(sBestProvider);
		try {
			geoLastKnown = new GeoPoint((int)(locationLastKnown.getLatitude()*MAP_SCALE),
					    				(int)(locationLastKnown.getLongitude()*MAP_SCALE));
			Application.CurrentLocation = geoLastKnown;
			// Asks GPS for a fix at most every 1000 ms and only after a move of 500 metres.
			locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER,
													1 * 1000,
													500,
													this );
		}
		catch (Exception e) {
			Toast.makeText(this, "Could not get current location", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	public void centerOverlays() {
		// Running bounds in microdegrees, narrowed by each pin.
		int minLat = 81000000;
		int maxLat = -81000000;
		int minLon = 181000000;
		int maxLon = -181000000;

		GeoPoint gp;
		int iOverlayCount = mapOverlay.size();
		// With no pins, the map keeps its default view.
		if (iOverlayCount == 0) return;
		for(int i = 0 ; i < iOverlayCount;i++) {
		    gp = mapOverlay.getItem(i).getPoint();
		    if(minLat > gp.getLatitudeE6()) {
		    	minLat = gp.getLatitudeE6();
		    }
		    if(maxLat < gp.getLatitudeE6()) {
		      maxLat = gp.getLatitudeE6();
		    }
		    if(minLon > gp.getLongitudeE6()) {
		      minLon = gp.getLongitudeE6();
		    }
		    if(maxLon < gp.getLongitudeE6()) {
		      maxLon = gp.getLongitudeE6();
		    }
		}
		// For pins at latitudes 51.0 and 52.0, the span is 1000000 and the centre is 51500000.
		mapView.getController().zoomToSpan(maxLat-minLat, maxLon-minLon);
		mapView.getController().animateTo(new GeoPoint( (maxLat + minLat)/2, 
				 										(maxLon + minLon)/2 ));
	}

	public void onLocationChanged(Location location) {
		if (location != null) {
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			Application.CurrentLocation = new GeoPoint((int)(lat * MAP_SCALE), (int)(lng * MAP_SCALE));
		}
	}
	public void onProviderDisabled(String provider) {}
	public void onProviderEnabled(String provider) {}
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	@Override
	public void onPause() {
		super.onPause();
		locationManager.removeUpdates(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1*1000, 500, this);
	}
	@Override
	public void onDestroy() {
		locationManager.removeUpdates(this);
		super.onDestroy();
	}
	//
	// Geocodes the map data and adds a pin for each address found
	//
	private class GeoCodeAddressList extends AsyncTask<Object, String, String> {
		
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ScreenMap.this, "Please wait...", "Getting map results, 1 of " + Integer.toString(iResultCount), true, true);			
		}

		@Override
		protected String doInBackground(Object... mapData) {
			Object[] aData;
			for (int i=0; i < mapData.length; i++) {
				aData = (Object[])mapData[i];
				String sMessage = "Getting map results, " + Integer.toString(i + 1) + " of " + Integer.toString(iResultCount);
				publishProgress(sMessage);
				// A blank address is skipped without a lookup but still counts in the progress
				// text.
				if (((String)aData[0]).trim().length() > 0) {					
					try {
						// Asks for a single match; an IOException only skips this entry.
						List <Address> address = geoCoder.getFromLocationName((String)aData[0], 1);					
						if(address.size() != 0) {
							// The index can arrive as an Integer or a String, so it is read
							// through toString before parsing.
							int iIndex = Integer.parseInt(aData[4].toString());
							Db.Base item = null;
							if (aData[3] != null)
								item = (Db.Base)aData[3];
							
							GeoPoint point = new GeoPoint((int)	(address.get(0).getLatitude() * MAP_SCALE),
									   					  (int)	(address.get(0).getLongitude() * MAP_SCALE));
							mapOverlay.addOverlay(new MapOverlayItem(point, (String)aData[1], (String)aData[2], iIndex, item));
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return ""; 
		}
		@Override
		protected void onProgressUpdate(String... msg) {
			progressDialog.setMessage(msg[0]);
		}
		@Override
		protected void onPostExecute(String result) {
			// Runs after every lookup has finished, so the framing sees all the pins.
			progressDialog.cancel();
			centerOverlays();						
		}
	}
}
