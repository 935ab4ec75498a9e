/*
 * Drives the detail page through its loading states, chosen by msg.what. For codes 1, 4 and 5 the
 * handler acts only when arg1 is 1. Code 1 finishes a load, codes 2 and 3 show location and
 * network errors, code 4 starts loading point info, and code 5 updates the load state. After any
 * code it may notify the list adapter, and for every code except 4 it may post a view refresh 100
 * ms later.
 */
package com.meltavex.mobile.android.lbs;

import android.os.Handler;
import android.os.Message;

class PoiDetailFragment$10 extends Handler {
    final PoiDetailFragment fragment;

    PoiDetailFragment$10(PoiDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.arg1 == 1) {
                    // pageType is copied from the freshly loaded data before updateLoadState reads
                    // it. The header is hidden only when the data did not come from cache.
                    this.fragment.pageType = this.fragment.poiData.pageType;
                    if (!this.fragment.fromCache) {
                        PoiDetailFragment.hideHeader(this.fragment, this.fragment.headerView);
                    }
                    PoiDetailFragment.updateLoadState(this.fragment, this.fragment.pageType);
                    PoiDetailFragment.setLoading(this.fragment, true);
                    PoiDetailFragment.onLoaded(this.fragment);
                    break;
                }
                break;
            case 2:
                PoiDetailFragment.showLocationError(this.fragment, true);
                // The error is always shown, but the load state is updated only when arg1 is 1 and
                // no refresh is running.
                if (msg.arg1 == 1 && !this.fragment.refreshing) {
                    PoiDetailFragment.updateLoadState(this.fragment, this.fragment.pageType);
                }
                break;
            case 3:
                PoiDetailFragment.showNetworkError(this.fragment, true);
                if (msg.arg1 == 1 && !this.fragment.refreshing) {
                    PoiDetailFragment.updateLoadState(this.fragment, this.fragment.pageType);
                }
                break;
            case 4:
                if (msg.arg1 == 1) {
                    // Reloads the point info from the fragment's stored id, category and location
                    // fields.
                    PoiDetailFragment.loadPoiInfo(this.fragment, this.fragment.pid, this.fragment.category, this.fragment.lon, this.fragment.lat, this.fragment.deflect, this.fragment.locateInfo);
                    break;
                }
                break;
            case 5:
                if (msg.arg1 == 1) {
                    switch (this.fragment.pageType) {
                        case 2:
                        case 3:
                            // Page types 2 and 3 also mark that more content exists before the
                            // load state is updated.
                            PoiDetailFragment.setHasMore(this.fragment, true);
                            PoiDetailFragment.updateLoadState(this.fragment, this.fragment.pageType);
                            break;
                        default:
                            PoiDetailFragment.updateLoadState(this.fragment, this.fragment.pageType);
                            break;
                    }
                }
                break;
        }
        // && binds tighter than ||, so the adapter is notified when items exist and either
        // pageType is 1 or a header exists. For example, pageType 2 with hasItems true and
        // hasHeader false skips the notify.
        if (this.fragment.pageType == 1 && this.fragment.hasItems || this.fragment.hasItems && this.fragment.hasHeader) {
            this.fragment.listAdapter.notifyDataSetChanged();
        }
        // Page types 2 and 3 are not refreshed after a short delay
        if (msg.what != 4) {
            switch (this.fragment.pageType) {
                case 2:
                case 3:
                    break;
                default:
                    this.fragment.uiHandler.postDelayed(new PoiDetailFragment$10$1(this), 100);
                    break;
            }
        }
        super.handleMessage(msg);
    }
}
