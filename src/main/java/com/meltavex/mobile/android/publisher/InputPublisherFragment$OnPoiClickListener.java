/*
 * Click handler for the location control, which toggles location tagging unless image processing
 * has set uploadBlocked. Turning it off stores a false flag in one of two preference stores and
 * posts state 5. Turning it on reuses a place name cached in the EXIF preferences when the cached
 * flag, deflect value and coordinates still match, and otherwise starts a coordinate lookup. It
 * then posts state 1 or 4. Both toggle branches end by saving the new setting through
 * saveLocateOn.
 */
package com.meltavex.mobile.android.publisher;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;

class InputPublisherFragment$OnPoiClickListener implements View.OnClickListener {
    private InputPublisherFragment fragment;

    private InputPublisherFragment$OnPoiClickListener(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    InputPublisherFragment$OnPoiClickListener(InputPublisherFragment inputPublisherFragment, byte b) {
        this(inputPublisherFragment);
    }

    public void onClick(View view) {
        // While images load, the whole click is ignored, so neither the flag nor the saved setting
        // changes.
        if (!this.fragment.uploadBlocked) {
            if (this.fragment.selectedPoi != null) {
                this.fragment.selectedPoi = null;
            }
            if (TextUtils.isEmpty(this.fragment.poiData)) {
                if (this.fragment.locateEnabled) {
                    this.fragment.locateEnabled = false;
                    this.fragment.postState(5);
                    this.fragment.poiSelected = false;
                    SharedPreferences.Editor edit;
                    // A location from EXIF (source 0) writes the off flag to the EXIF prefs; any
                    // other source writes it to the default prefs.
                    if (this.fragment.locationSource == 0) {
                        edit = this.fragment.exifPrefs.edit();
                        edit.putBoolean("flag", false);
                        edit.commit();
                    } else {
                        edit = this.fragment.defaultPrefs.edit();
                        edit.putBoolean("flag", false);
                        edit.commit();
                    }
                } else {
                    this.fragment.locateEnabled = true;
                    // 255000000 marks a coordinate that is not known yet
                    if (!(this.fragment.gpsLat == 255000000 || this.fragment.gpsLon == 255000000)) {
                        // The cached EXIF result is reused only if its flag is true, its stored
                        // need2deflect equals deflectValue, and isWithinRange accepts both the
                        // stored and current coordinates. Any mismatch triggers a fresh lookup
                        // with coordinates.
                        if (!this.fragment.exifPrefs.getBoolean("flag", false) || this.fragment.exifPrefs.getInt("need2deflect", -1) != this.fragment.deflectValue || !InputPublisherFragment.isWithinRange(this.fragment.exifPrefs.getLong("gps_lat", 255000000), this.fragment.exifPrefs.getLong("gps_lon", 255000000), this.fragment.gpsLat, this.fragment.gpsLon)) {
                            this.fragment.locateWithCoords(this.fragment.gpsLat, this.fragment.gpsLon, 1, null, true);
                        } else {
                            try {
                                this.fragment.poiJson = (JsonObject) JsonParser.parse(this.fragment.exifPrefs.getString("data", ""));
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // This runs even if parsing threw. A missing JSON object or
                                // place_name falls back to locateWith, using the locator's cache
                                // setting.
                                if (this.fragment.poiJson == null || this.fragment.poiJson.getString("place_name") == null) {
                                    this.fragment.locateWith(this.fragment.locator.isUseCache());
                                } else {
                                    this.fragment.placeName = this.fragment.poiJson.getString("place_name");
                                }
                            }
                        }
                    }
                    // With no photos or no place name yet, a live location fix is started and
                    // state 1 is posted; otherwise state 4 is posted.
                    if (this.fragment.photoList == null || this.fragment.photoList.size() <= 0 || TextUtils.isEmpty(this.fragment.placeName)) {
                        this.fragment.startLocate();
                        Methods.recordWarning("checkLocation");
                        this.fragment.postState(1);
                    } else {
                        this.fragment.postState(4);
                    }
                }
                this.fragment.saveLocateOn(this.fragment.locateEnabled);
                return;
            }
            // This is reached only when poiData is non-empty. Location is forced on, no state is
            // posted and saveLocateOn is not called.
            this.fragment.locateEnabled = true;
        }
    }
}
