/*
 * Declares an empty public class in the places package.
 */
package com.meltavex.mobile.android.places;

public class NearbyPlacesFactory {
}
