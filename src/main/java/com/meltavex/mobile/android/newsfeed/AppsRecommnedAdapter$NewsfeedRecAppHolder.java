/*
 * Holds the inflated recommended-app card and its child views, so a recycled card can be rebound
 * without repeating the lookups. The adapter stores it as the root view's tag, and it reads the
 * adapter's context to inflate.
 */
package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.R;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AppsRecommnedAdapter$NewsfeedRecAppHolder {
    RelativeLayout root;
    ImageView icon;
    TextView titleView;
    TextView subtitleView;
    TextView timeView;
    TextView actionView;
    private LayoutInflater inflater;
    private AppsRecommnedAdapter adapter;

    public AppsRecommnedAdapter$NewsfeedRecAppHolder(AppsRecommnedAdapter pagerAdapter) {
        this.inflater = (LayoutInflater) pagerAdapter.context.getSystemService("layout_inflater");
        // The card is inflated with no parent, and the adapter sets the Gallery layout parameters
        // itself on every bind.
        this.root = (RelativeLayout) this.inflater.inflate(R.layout.v5_10_rec_app_layout, null);
        this.icon = (ImageView) this.root.findViewById(R.id.rec_app_head);
        this.titleView = (TextView) this.root.findViewById(R.id.rec_app_name);
        this.subtitleView = (TextView) this.root.findViewById(R.id.rec_app_summary);
        // The adapter fills this view from the model's timestamp through a formatted string
        // resource.
        this.timeView = (TextView) this.root.findViewById(R.id.downloadcount);
        this.actionView = (TextView) this.root.findViewById(R.id.rec_app_play);
    }
}
