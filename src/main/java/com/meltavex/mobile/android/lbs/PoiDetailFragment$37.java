/*
 * Location listener that, on each successful fix, stores the coordinates, location data, base type
 * and final-change flag in the fragment. It then calls refreshLocation with the firstTime flag.
 * The failure, stop and timeout callbacks do nothing.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.utils.json.JsonObject;

class PoiDetailFragment$37 implements BaseLocationImpl.LocateStatusListener {



	private PoiDetailFragment fragment;



	PoiDetailFragment$37(PoiDetailFragment fragment) {

		this.fragment = fragment;

	}





	@Override

	public final void onLocateSuccess(long latgps, long longps, JsonObject locData, int baseType, boolean firstTime, boolean isFinalChange) {

		this.fragment.setLocationState(latgps, longps, locData, baseType, isFinalChange);

		PoiDetailFragment.refreshLocation(this.fragment, firstTime);

	}

	@Override

	public final void onFailure() {

	}

	@Override

	public final void onStop() {

	}

	@Override

	public final void onTimeout() {

	}



}
