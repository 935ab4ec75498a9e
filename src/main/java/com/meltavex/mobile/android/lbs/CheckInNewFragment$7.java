/*
 * Submit action behind the header button. It validates the two text inputs and, when they pass,
 * shows progress and sends the new place through ServiceProvider.createPoi, with $7$1 handling the
 * reply. The request carries the fragment's coordinates, its deflect flag and the chosen type. The
 * checks run in order and stop at the first failure, so each click shows at most one message.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.R;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;

class CheckInNewFragment$7
    implements android.view.View.OnClickListener
{

    public void onClick(View v)
    {
        String nameText = fragment.nameInput.getText().toString();
        String addressText = fragment.addressInput.getText().toString();
        // Lengths are measured after trimming, so "  ab  " counts as 2. A blank name gets an
        // inline error and focus. A name or address over 256 characters gets a toast built from
        // the prefix, the number 256 and the suffix.
        if(nameText.trim().length() == 0)
        {
            fragment.nameInput.requestFocus();
            fragment.nameInput.setError(RenrenApplication.getInstance().getResources().getString(R.string.lbs_checkin_new_name_empty));
        } else
        if(nameText.trim().length() > 256)
            Methods.showToast((new StringBuilder(String.valueOf(RenrenApplication.getInstance().getResources().getString(R.string.lbs_checkin_new_name_too_long_prefix)))).append(256).append(RenrenApplication.getInstance().getResources().getString(R.string.lbs_checkin_new_characters_suffix)).toString(), true);
        else
        if(addressText.trim().length() > 256)
            Methods.showToast((new StringBuilder(String.valueOf(RenrenApplication.getInstance().getResources().getString(R.string.lbs_checkin_new_address_too_long_prefix)))).append(256).append(RenrenApplication.getInstance().getResources().getString(R.string.lbs_checkin_new_characters_suffix)).toString(), true);
        else
        {
            // The bar exists only if createContentView attached it to the frame.
            if(fragment.hasProgressBar())
                fragment.showProgressBar();
            // When no type has been committed, an empty string is sent.
            String typeStr = fragment.selectedPoiType != null ? fragment.selectedPoiType : "";
            CheckInNewFragment$7$1 callback = new CheckInNewFragment$7$1(this);
            // The name is sent trimmed and the address as typed; lat, lon and deflect are the
            // values createContentView read from the arguments.
            ServiceProvider.createPoi(fragment.lat, fragment.lon, fragment.deflect, null, nameText.trim(), addressText, typeStr, callback , fragment.activity, false, false);
        }
    }

    CheckInNewFragment$7(CheckInNewFragment fragment)
    {
        this.fragment = fragment;
    }

    final CheckInNewFragment fragment;
}
