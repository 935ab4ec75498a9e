/*
 * Save-button handler for the header. It validates the typed name and address, then starts the
 * create request with the fragment's coordinates, data type and chosen type, passing a response
 * handler that reports back.
 */
package com.meltavex.mobile.android.places;

import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;

class CreatePoiFragment$6
  implements View.OnClickListener
{
  final CreatePoiFragment fragment;

  CreatePoiFragment$6(CreatePoiFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    String name = this.fragment.nameInput.getText().toString();
    String address = this.fragment.addressInput.getText().toString();
    // Checks run in order, and the first failure stops the rest: an empty name is flagged on the
    // field itself, then trimmed name and address are each held to 256 characters with a toast.
    if (name.trim().length() == 0)
    {
      this.fragment.nameInput.requestFocus();
      this.fragment.nameInput.setError(RenrenApplication.getInstance().getResources().getString(R.string.modify_poi_name_alert));
    }
    else if (name.trim().length() > 256)
    {
      // Toast text is the prefix string, then the number 256, then the tips string.
      Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.poi_name_max_length) + 256 + RenrenApplication.getInstance().getResources().getString(R.string.poi_max_length_tips), true);
    }
    else if (address.trim().length() > 256)
    {
      Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.poi_address_max_length) + 256 + RenrenApplication.getInstance().getResources().getString(R.string.poi_max_length_tips), true);
    }
    else
    {
      if (this.fragment.isKeyboardShown())
        this.fragment.hideKeyboardIfShown();
      // With no type chosen, an empty string is sent.
      String type = this.fragment.selectedType == null ? "" : this.fragment.selectedType;
      CreatePoiFragment$6$1 listener = new CreatePoiFragment$6$1(this);
      // The name is sent trimmed, so "  Cafe " becomes "Cafe". The address is sent as typed, even
      // though its length was checked after trimming.
      ServiceProvider.createPoi(this.fragment.latitude, this.fragment.longitude, this.fragment.dataType, null, name.trim(), address, type, listener, this.fragment.activity, false, false);
    }
  }
}
