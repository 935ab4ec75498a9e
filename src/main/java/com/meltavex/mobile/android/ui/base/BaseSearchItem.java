/*
 * Abstract item holding a title, a subtitle, char arrays and per-index check flags, with a dirty
 * flag raised when an index is marked. checkedFlags is public and must be assigned before reset,
 * getCheckedCount, markChecked or isChecked, since these read it without a null check;
 * hasCheckedFlags tells whether it is set.
 */
package com.meltavex.mobile.android.ui.base;

import com.meltavex.mobile.android.newsfeed.NewsfeedBaseItem;

public abstract class BaseSearchItem implements NewsfeedBaseItem {
    private boolean flagged;

    public String title;
    private String subtitle;
    public boolean dirty;
    public boolean[] checkedFlags;
    private char[][] chars;

    public final boolean hasCheckedFlags() {
        return this.checkedFlags != null;
    }

    public final int getCheckedCount() {
        // The array length, not the number of set flags: [true, false, false] gives 3.
        return this.checkedFlags.length;
    }

    private boolean[] getCheckedFlags() {
        return this.checkedFlags;
    }

    /**
     * Clears every flag, then dirty and flagged, on reaching the end of the array.
     */
    public final void reset() {
        int i = 0;

        while (true) {
            if (i >= this.checkedFlags.length) {
                this.dirty = false;
                this.flagged = false;
                return;
            }

            this.checkedFlags[i] = false;
            ++i;
        }
    }

    public final void setChars(char[][] chars) {
        this.chars = chars;
    }

    public final char[][] getChars() {
        return this.chars;
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public abstract void onBind();

    private boolean isFlagged() {
        return this.flagged;
    }

    public final void markChecked(int index, boolean checked) {
        // Sets the flag to true and marks the item dirty; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        this.checkedFlags[index] = true;
        this.dirty = true;
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void clearFlag(boolean flag) {
        this.flagged = false;
    }

    public final boolean isChecked(int index) {
        return this.checkedFlags[index];
    }
}
