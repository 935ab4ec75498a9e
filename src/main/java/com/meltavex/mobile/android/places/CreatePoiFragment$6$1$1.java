/*
 * Runs on the UI thread after a successful create call. It packs the new place's coordinates,
 * name, address, id and need2deflect flag into an Intent, and shows a success toast. It dismisses
 * any progress dialog and sets the header's title-progress tag to false. It then hands the Intent
 * to the hosting activity under the request code saved by start, and finally hides the keyboard
 * from both fields.
 */
package com.meltavex.mobile.android.places;

import android.content.Intent;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;

class CreatePoiFragment$6$1$1
  implements Runnable
{
  private CreatePoiFragment$6$1 callback;
  private CreatePoiFragment$AddPoiResult result;

  CreatePoiFragment$6$1$1(CreatePoiFragment$6$1 callback, CreatePoiFragment$AddPoiResult result)
  {
    this.callback = callback;
    this.result = result;
  }

  @Override
  public void run()
  {
    // fromJson returns null only for a null object, and the caller always passes a non-null one,
    // so this branch runs for every result posted here.
    if (this.result != null)
    {
      // poiName and address are null when the response lacked base_info.
      Intent intent = new Intent();
      intent.putExtra("lat_gps", this.result.latGps);
      intent.putExtra("lon_gps", this.result.lonGps);
      intent.putExtra("poi_name", this.result.poiName);
      intent.putExtra("address", this.result.poiAddress);
      intent.putExtra("pid", this.result.pid);
      intent.putExtra("d", this.result.need2deflect);
      Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.poi_add_success), true);
      if (this.callback.listener.fragment.isProgressShowing())
        this.callback.listener.fragment.dismissProgress();
      this.callback.listener.fragment.getFlipperHead().setTag(R.id.title_progress_bar, Boolean.valueOf(false));
      // -1 is Activity.RESULT_OK. If the host is neither activity type, the result is not
      // delivered, but the keyboard is still hidden.
      if ((this.callback.listener.fragment.activity instanceof TerminalIndependenceActivity))
        ((TerminalIndependenceActivity)this.callback.listener.fragment.activity).handleActivityResult(CreatePoiFragment.targetRequestCode, -1, intent);
      else if ((this.callback.listener.fragment.activity instanceof DesktopActivity))
        ((DesktopActivity)this.callback.listener.fragment.activity).forwardActivityResult(CreatePoiFragment.targetRequestCode, -1, intent);
      this.callback.listener.fragment.hideKeyboard(this.callback.listener.fragment.nameInput);
      this.callback.listener.fragment.hideKeyboard(this.callback.listener.fragment.addressInput);
    }
  }
}
