/*
 * Row-tap handler for the privacy picker: records the tapped row's label and id as the pending
 * choice without touching the committed one, so nothing changes until OK is pressed.
 */
package com.meltavex.mobile.android.publisher;

import android.content.DialogInterface;

class AlbumCreateFragment$6 implements
        DialogInterface.OnClickListener {
    /**
     * fragment
     */
    private AlbumCreateFragment fragment;
        private String[] typeNames;
        private int[] typeValues;

        AlbumCreateFragment$6(AlbumCreateFragment fragment,String[] typeNames, int[] typeValues) {
            this.fragment = fragment;
            this.typeNames = typeNames;
            this.typeValues = typeValues;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == -1) {
                fragment.pendingTypeName = null;
                fragment.pendingTypeValue = 0;
            }
            // which indexes the parallel arrays; with rows built as open, friends, private,
            // password, tapping row 3 sets pending to the password label with id 4.
            fragment.pendingTypeName = typeNames[which];
            fragment.pendingTypeValue = typeValues[which];
        }
    }
