/*
 * Runnable that redraws the publisher's location row for one state code. It sets the spinner, the
 * place row, the icons, the click listeners of counterView and progressContainer, and poiSelected,
 * and it picks expectedPoiName as the label. Mode 1 shows locating, 2 offers adding a location, 4
 * shows a place or asks for one, and 5 shows location off. The label is applied once at the end
 * for every mode.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import android.text.TextUtils;
import android.view.View;

/**
 * Applies one of the location-button states chosen by mode; any mode other than 1, 2, 4 or 5
 * changes nothing but the button text refresh at the end.
 */
class InputPublisherFragment$PostStateRunnable implements Runnable {
    /**
     * fragment is package-visible and final because the listeners built here reach the fragment
     * through it.
     */
    final InputPublisherFragment fragment;
    private int mode;

    InputPublisherFragment$PostStateRunnable(InputPublisherFragment inputPublisherFragment, int i) {
        this.fragment = inputPublisherFragment;
        this.mode = i;
    }

    public void run() {
        switch (this.mode) {
            case 1:
                // Mode 1 shows a spinner while places are being looked up, and a tap on the button
                // restarts the place lookup.
                this.fragment.poiSelected = false;
                this.fragment.expectedPoiName = this.fragment.getResources().getString(R.string.publisher_location_locating);
                // progressContainer goes INVISIBLE rather than GONE, so it keeps its space while
                // the spinner shows.
                this.fragment.views.progressContainer.setVisibility(View.INVISIBLE);
                this.fragment.views.progressBar.setVisibility(View.VISIBLE);
                this.fragment.views.counterView.setOnClickListener(new InputPublisherFragment$OnPoiClickListener(this.fragment, (byte) 0));
                this.fragment.views.imageIcon.setImageResource(R.drawable.v5_0_1_publisher_poi_new_icon);
                this.fragment.views.imageIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                // Mode 2 hides both the place row and the spinner, and gives the button its own
                // click handler.
                this.fragment.views.progressContainer.setVisibility(View.GONE);
                this.fragment.views.progressBar.setVisibility(View.GONE);
                this.fragment.views.imageIcon.setImageResource(R.drawable.v5_0_1_publisher_poi_new_icon);
                this.fragment.views.imageIcon.setVisibility(View.VISIBLE);
                this.fragment.poiSelected = false;
                this.fragment.expectedPoiName = this.fragment.getString(R.string.publisher_location_add);
                // This retry listener does not save the switch, unlike the one that mode 5
                // installs.
                this.fragment.views.counterView.setOnClickListener(new InputPublisherFragment$PostStateRunnable$1(this));
                break;
            case 4:
                // Mode 4 only acts when a preset place exists or location is switched on;
                // otherwise it falls through with no change.
                if (!TextUtils.isEmpty(this.fragment.poiData) || this.fragment.locateEnabled) {
                    // poiSelected is set to true only in mode 4 and every other mode clears it;
                    // this decides whether the named-place click sends the saved pid and name or
                    // selectedPoi's.
                    this.fragment.poiSelected = true;
                    this.fragment.views.progressContainer.setVisibility(View.VISIBLE);
                    this.fragment.views.progressBar.setVisibility(View.GONE);
                    // backButton gets the active poi image here and the on_white variant in mode
                    // 5; modes 1 and 2 leave it unchanged.
                    this.fragment.views.backButton.setImageResource(R.drawable.v5_7_publisher_poi_button);
                    this.fragment.views.imageIcon.setImageResource(R.drawable.v5_0_1_publisher_poi_active_new_iicon);
                    this.fragment.views.imageIcon.setVisibility(View.VISIBLE);
                    // With no place name yet, the row and the button share one listener, so either
                    // tap acts the same.
                    if (TextUtils.isEmpty(this.fragment.placeName)) {
                        this.fragment.expectedPoiName = this.fragment.getResources().getString(R.string.publisher_location_choose_place);
                        View.OnClickListener locateClickListener = new InputPublisherFragment$PostStateRunnable$3(this);
                        this.fragment.views.progressContainer.setOnClickListener(locateClickListener);
                        this.fragment.views.counterView.setOnClickListener(locateClickListener);
                        this.fragment.views.progressContainer.invalidate();
                        this.fragment.views.progressBar.invalidate();
                    } else {
                        // While a restored draft place is pending (not ready), the draft's label, if
                        // any, shows instead of the name; it is used once, and the locate switch is
                        // stored on.
                        if (!this.fragment.ready) {
                            if (this.fragment.savedPoi != null) {
                                this.fragment.expectedPoiName = this.fragment.savedPoi;
                            }
                            // savedPoi is cleared even when it was already null, so the draft
                            // label shows at most once.
                            this.fragment.savedPoi = null;
                            this.fragment.saveLocateOn(true);
                        } else {
                            // Once ready is true, the label follows the current placeName, for
                            // example after a new fix changes it.
                            this.fragment.expectedPoiName = this.fragment.placeName;
                        }
                        View.OnClickListener placeClickListener = new InputPublisherFragment$PostStateRunnable$2(this);
                        // Here the two views get different listeners: the row gets an
                        // OnPoiClickListener and the label opens the check-in list.
                        this.fragment.views.progressContainer.setOnClickListener(new InputPublisherFragment$OnPoiClickListener(this.fragment, (byte) 0));
                        this.fragment.views.counterView.setOnClickListener(placeClickListener);
                    }
                    break;
                }
                // This line is reached when mode 4 has neither a preset place nor locating
                // switched on, so the final step reuses whatever expectedPoiName already held.
                break;
            case 5:
                // Mode 5 is the location-off look, with the switch image differing from mode 4.
                this.fragment.views.progressContainer.setVisibility(View.GONE);
                this.fragment.views.progressBar.setVisibility(View.GONE);
                this.fragment.views.backButton.setImageResource(R.drawable.v5_7_publisher_poi_button_on_white);
                this.fragment.views.imageIcon.setImageResource(R.drawable.v5_0_1_publisher_poi_new_icon);
                this.fragment.views.imageIcon.setVisibility(View.VISIBLE);
                this.fragment.poiSelected = false;
                this.fragment.expectedPoiName = this.fragment.getResources().getString(R.string.publisher_location_off);
                // This listener also saves the switch, so a tap that leaves this state records
                // locating as on.
                this.fragment.views.counterView.setOnClickListener(new InputPublisherFragment$PostStateRunnable$4(this));
                break;
        }
        // An empty text keeps the place row's previous label instead of blanking it.
        if (!TextUtils.isEmpty(this.fragment.expectedPoiName)) {
            // counterView's text is set here once for all modes, after its listener was replaced
            // above.
            this.fragment.views.counterView.setText(this.fragment.expectedPoiName);
        }
    }
}
