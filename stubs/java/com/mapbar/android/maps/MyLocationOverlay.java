package com.mapbar.android.maps;

/** Stand-in for the maps library's MyLocationOverlay; the app only declares fields of this type. */
public class MyLocationOverlay extends Overlay {
}
