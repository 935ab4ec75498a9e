/*
 * Shared by the clickable location span and the location row. It opens the place detail page with
 * the fragment's current place pid, name, id and coordinates, passing 3, 0 and 427 as given.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;

import com.meltavex.mobile.android.lbs.PoiDetailFragment;

class PhotoCommentFragment$5 implements View.OnClickListener {
            private PhotoCommentFragment fragment;
            PhotoCommentFragment$5(PhotoCommentFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public void onClick(View v) {
                PoiDetailFragment.startPoiDetail(fragment.activity, fragment.placePid, fragment.placeName,
                        fragment.placeId, 3, fragment.placeLatitude, fragment.placeLongitude, 0, 427);
            }
        }
