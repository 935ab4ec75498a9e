package com.meltavex.mobile.android.newsfeed;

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
        this.root = (RelativeLayout) this.inflater.inflate(2130903329, null);
        this.icon = (ImageView) this.root.findViewById(2131428830);
        this.titleView = (TextView) this.root.findViewById(2131428831);
        this.subtitleView = (TextView) this.root.findViewById(2131428832);
        this.timeView = (TextView) this.root.findViewById(2131428833);
        this.actionView = (TextView) this.root.findViewById(2131428834);
    }
}
