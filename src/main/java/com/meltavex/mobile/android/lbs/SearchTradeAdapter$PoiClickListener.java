/*
 * Opens the POI detail screen for the row's id and name, with the adapter's static search centre
 * and filter type read when the click happens.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class SearchTradeAdapter$PoiClickListener
    implements View.OnClickListener
{

    SearchTradeAdapter$PoiClickListener(SearchTradeAdapter tradeAdapter, String primary, String secondary)
    {
        adapter = tradeAdapter;
        primaryText = primary;
        secondaryText = secondary;
    }

    @Override
    public void onClick(View view)
    {
        PoiDetailFragment.startPoiDetail(adapter.activity, primaryText, secondaryText, 0L, 1, SearchTradeAdapter.centerLongitude, SearchTradeAdapter.centerLatitude, SearchTradeAdapter.filterType, 0);
    }

    private SearchTradeAdapter adapter;
    private String primaryText;
    private String secondaryText;
}
