/*
 * Runs on the UI thread after a place was created. It packs the parsed result into an Intent,
 * shows a confirmation toast and closes the progress indicator. It then hands the Intent to the
 * host activity as the result for CheckInNewFragment.requestCode and hides the keyboard for both
 * inputs.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.R;
import android.content.Intent;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivityTwo;
import com.meltavex.mobile.android.utils.Methods;

class CheckInNewFragment$7$1$1
implements Runnable
{
	private CheckInNewFragment$AddPoiResult result;
	private CheckInNewFragment$7$1 outer;

	public void run() {
		// A null result leaves the screen unchanged.
		if(result != null) {
			// The keys lat_gps, lon_gps, poi_name, address, pid and d are the names the result is
			// delivered under; the receiving side reads these keys.
			Intent data = new Intent();
			data.putExtra("lat_gps", result.latGps);
			data.putExtra("lon_gps", result.lonGps);
			data.putExtra("poi_name", result.poiName);
			data.putExtra("address", result.poiAddress);
			data.putExtra("pid", result.pid);
			data.putExtra("d", result.need2deflect);
			Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.lbs_checkin_new_place_created), true);
			// Checked first, so dismissProgress is called only while a progress indicator is
			// showing.
			if(outer.outer.fragment.isProgressShowing())
				outer.outer.fragment.dismissProgress();
			outer.outer.fragment.getView().setTag(R.id.use_animation, Boolean.valueOf(false));
			// Result code -1 is Activity.RESULT_OK. The delivery call depends on the host type,
			// and a host of any other type gets no result, although the toast and the keyboard
			// hiding still happen.
			if(outer.outer.fragment.activity instanceof TerminalIndependenceActivityTwo)
				((TerminalIndependenceActivityTwo)outer.outer.fragment.activity).handleResult(CheckInNewFragment.requestCode, -1, data);
			else
			if(outer.outer.fragment.activity instanceof DesktopActivity)
				((DesktopActivity)outer.outer.fragment.activity).forwardActivityResult(CheckInNewFragment.requestCode, -1, data);
			LbsUtils.hideSoftKeyBoard(outer.outer.fragment.activity, outer.outer.fragment.nameInput);
			LbsUtils.hideSoftKeyBoard(outer.outer.fragment.activity, outer.outer.fragment.addressInput);
		}
	}

	CheckInNewFragment$7$1$1(CheckInNewFragment$7$1 outer, CheckInNewFragment$AddPoiResult result)
	{
		this.outer = outer;
		this.result = result;
	}
}
