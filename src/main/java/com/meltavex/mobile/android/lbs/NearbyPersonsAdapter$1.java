/*
 * Empty package-private class with no fields or methods; nothing in it runs.
 */
package com.meltavex.mobile.android.lbs;

class NearbyPersonsAdapter$1 {
}
