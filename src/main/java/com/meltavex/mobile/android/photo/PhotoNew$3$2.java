/*
 * Click listener for the location row that opens the place-detail fragment for the gallery
 * position captured when the listener was built. It fills the bundle from the matching mPicsData
 * lists and stops any playing sound before navigating.
 */
package com.meltavex.mobile.android.photo;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.lbs.PoiDetailFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

 class PhotoNew$3$2 implements View.OnClickListener {
            private PhotoNew$3 handler;
            private int position;

            /**
             * The position is fixed at creation. PhotoNew$3 builds a new listener on each what-1
             * update, so the row follows the current photo.
             */
            PhotoNew$3$2(PhotoNew$3 pAnonymousPhotoNew$3, int i) {
                this.handler = pAnonymousPhotoNew$3;
                this.position = i;
            }


			@Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                // Each bundle value is read from a different mPicsData list at the same index, so
                // all lists must be at least position+1 long.
                bundle.putString("pid", handler.photo.mPicsData.descriptions.get(position));
                bundle.putLong("lbsId", handler.photo.mPicsData.createTimes.get(position));
                bundle.putLong("lat", handler.photo.mPicsData.commentCounts.get(position));
                bundle.putLong("lon", handler.photo.mPicsData.viewCounts.get(position));
                bundle.putInt("d", 0);
                bundle.putString("pName", handler.photo.mPicsData.titles.get(position));
                bundle.putInt("htf", 393);
                // Sound is stopped before the new screen starts so audio from this photo does not
                // keep playing behind it.
                PhotoNew.stopSoundIfActive();
                TerminalIndependenceActivity.startFragmentWithBundle(handler.photo, PoiDetailFragment.class, bundle, true, false, -1);
            }
        }
