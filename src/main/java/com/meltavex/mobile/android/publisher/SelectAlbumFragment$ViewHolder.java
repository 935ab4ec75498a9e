/*
 * Holds one inflated album row with its title, date and cover views, so recycled rows skip
 * repeated lookups; the adapter keeps it in the row's tag.
 */
package com.meltavex.mobile.android.publisher;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;

class SelectAlbumFragment$ViewHolder {

    TextView dateView;

    TextView titleView;

    ImageView coverView;

    View rootView;

    private SelectAlbumFragment fragment;
    SelectAlbumFragment$ViewHolder(SelectAlbumFragment fragment,Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // It is inflated without a parent, so the ListView supplies layout params when it adds the
        // row.
        rootView = inflater.inflate(R.layout.new_photo_item, null);
        titleView = (TextView) rootView.findViewById(R.id.new_photo_title);
        // The relative time and photo count text goes into this view.
        dateView = (TextView) rootView.findViewById(R.id.new_photo_count);
        coverView = (ImageView) rootView.findViewById(R.id.new_photo_thumb);
    }

    // the last row hides its divider line
    void updateDivider(int position,int count){
        if(position == count -1){
            // INVISIBLE keeps the line's space, so the last row stays the same height as the
            // others.
            rootView.findViewById(R.id.line).setVisibility(View.INVISIBLE);
        }else{
            rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
        }
    }
}
