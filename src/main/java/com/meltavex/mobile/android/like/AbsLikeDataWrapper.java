/*
 * Forwards every LikeData call to a wrapped LikeData, so subclasses can add behaviour around a
 * shared like state. When nothing is wrapped, the gid, count and liked getters return null, 0 and
 * false, and those setters do nothing.
 */
package com.meltavex.mobile.android.like;

public abstract class AbsLikeDataWrapper implements LikeData {

    /**
     * Leaves the wrapped data null; setLikeData is private, so an instance built this way keeps
     * the null defaults.
     */
    protected AbsLikeDataWrapper() {
        
    }
    
    public AbsLikeDataWrapper(LikeData likeData) {
        this.likeData = likeData;
    }
    
    private LikeData likeData;
    private void setLikeData(LikeData likeData) {
        this.likeData = likeData;
    }
    
    @Override
    public final String getGid() {
        return likeData == null ? null : likeData.getGid();
    }

    @Override
    public final void setCount(int count) {
        if (likeData != null) {
            likeData.setCount(count);
        }
    }

    /**
     * Delegates with no null guard, unlike setCount, setGid and setLiked.
     */
    @Override
    public final void setSourceId(long id) {
        likeData.setSourceId(id);
    }

	@Override
    public final void setGid(String gid) {
        if (likeData != null) {
            likeData.setGid(gid);
        }
    }

	/**
	 * The only delegating method that is not final, so subclasses may override it.
	 */
	@Override
    public void setLiked(boolean isLiked) {
        if (likeData != null) {
            likeData.setLiked(isLiked);
        }
    }

    /**
     * @return the isLiked
     */
    @Override
    public final boolean isLiked() {
        return likeData == null ? false : likeData.isLiked();
    }

    /**
     * @return the count
     */
    @Override
    public final int getCount() {
        return likeData == null ? 0 : likeData.getCount();
    }

    /**
     * @return the like source id
     */
    @Override
    public final long getSourceId() {
        // Delegates with no null guard, unlike the other getters.
        return likeData.getSourceId();
    }
    
}
