/*
 * Carries the lat_deflect and lon_deflect values from the friends count response to the handler,
 * which skips any coordinate equal to 255000000L.
 */
package com.meltavex.mobile.android.places;

public class PlacesFragment$LatLonGps {
	private PlacesFragment owner;

    private long lat = 255000000L;
    private long lon = 255000000L;
    
    public PlacesFragment$LatLonGps(PlacesFragment owner,long lat, long lon) {
        this.lat = lat;
        this.lon = lon;
    }
    
    public final long getLat() {
    	return lat;
    }
    
    public final long getLon() {
    	return lon;
    }

}
