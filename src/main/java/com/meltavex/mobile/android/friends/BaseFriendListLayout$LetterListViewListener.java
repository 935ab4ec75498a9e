package com.meltavex.mobile.android.friends;

import android.view.View;

class BaseFriendListLayout$LetterListViewListener implements
        MyLetterListView$OnTouchingLetterChangedListener {
    private BaseFriendListLayout layout;

    BaseFriendListLayout$LetterListViewListener(BaseFriendListLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onLetterChanged(int s) {
        int position = layout.sectionIndexer.getPositionForSection(s);
        if (position != -1) {
            switch (layout.listType) {
                // Type 1 has one more leading row than the other types, so its position is shifted
                // by one more.
                case 1:
                    position = position + 1;
                    break;

            }
            // The +1 skips one leading row. For example, section position 4 selects row 5 for most
            // types and row 6 for type 1. The letter text, however, is read at the section's own
            // data index, without any shift.
            layout.listView.setSelection(position + 1);
            String overlay = String.valueOf(layout.contactData
                    .getItem(layout.sectionIndexer.getPositionForSection(s)).getFirstLetter());
            layout.overlayView.setText(overlay.toUpperCase());
            layout.overlayView.setVisibility(View.VISIBLE);
            // Removing the pending hide first restarts the timer, so the bubble disappears 500 ms
            // after the last letter change.
            layout.handler.removeCallbacks(layout.overlayThread);
            layout.handler.postDelayed(layout.overlayThread, 500);
        }
    }
}
