/*
 * Parcelable pair of strings, text and subtitle, both empty by default; writeToParcel and CREATOR
 * move them in the same order, and toExtra joins them with a newline.
 */
package com.meltavex.mobile.android.ui.effect;

import android.os.Parcel;
import android.os.Parcelable;

public class WatermaskInfo implements Parcelable {

    private String text = "";

    private String subtitle = "";

    public WatermaskInfo() {

    }

    public WatermaskInfo(String text, String subtitle) {
        this.text = text;
        this.subtitle = subtitle;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /** The form ServiceProvider sends: mask type, a line break, the words. */
    public final String toExtra() {
        return text + "\n" + subtitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // CREATOR reads these back in this order, so the two writes must stay in step with it.
        dest.writeString(this.text);
        dest.writeString(this.subtitle);

    }

    /**
     * Uses the raw Creator type, so createFromParcel returns Object and callers cast the result.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public final Object createFromParcel(Parcel source) {
            WatermaskInfo w = new WatermaskInfo();
            // A null written by writeString comes back as null here, replacing the empty default.
            w.setText(source.readString());
            w.setSubtitle(source.readString());
            return w;
        }

        @Override
        public final Object[] newArray(int size) {
            return new WatermaskInfo[size];
        }
    };
}
