package com.meltavex.mobile.android.music.ugc.model;

/**
 * getTagId must equal the model's hashCode for onEvent to be delivered.
 */
public interface AudioObserver
{
    public void onEvent(int type, Object obj);

    public void onRefresh();

    public long getTagId();

    public void setTagId(long tagId);
}
