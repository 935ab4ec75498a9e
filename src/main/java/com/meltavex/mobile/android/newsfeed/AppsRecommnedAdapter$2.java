/*
 * Click handler for the card's action button. It matches the card click handler except that it
 * reads the model's secondary URL.
 */
package com.meltavex.mobile.android.newsfeed;

import android.view.View;

import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.webview.AppWebViewFragment;

class AppsRecommnedAdapter$2 implements View.OnClickListener {
    private AppsRecommnedAdapter adapter;
    private FeedRecModel model;

    AppsRecommnedAdapter$2(AppsRecommnedAdapter adapter, FeedRecModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
	public void onClick(View v) {
        StatisticsManager.appfeedStatistics(1, String.valueOf(1));
        String url = this.model.getSecondaryUrl();
        if (url != null && !url.equals("") && !url.equals("null")) {
            // The separator depends on whether a query already exists: page becomes page?sid=KEY,
            // while page?a=1 becomes page?a=1&sid=KEY, using Variables.sessionKey as read at click
            // time.
            String fullUrl = url.contains("?") ? url + "&sid=" + Variables.sessionKey
                    : url + "?sid=" + Variables.sessionKey;
            AppWebViewFragment.start(this.adapter.context, "", "", fullUrl);
        }
    }
}
