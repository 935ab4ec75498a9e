package com.meltavex.mobile.android.like;

/**
 * Like state of one item: gid, liked flag, count and source id.
 */
public interface LikeData {

    public String getGid();

    public void setCount(int count);

    public void setSourceId(long id);

    public void setGid(String gid);

    public void setLiked(boolean isLiked);

    /**
     * @return the isLiked
     */
    public boolean isLiked();

    /**
     * @return the count
     */
    public int getCount();

    /**
     * @return the like source id
     */
    public long getSourceId();
}
