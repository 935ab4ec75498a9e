/*
 * Holds one blocked friend (uid, display name and avatar URL), filled from a reply entry by
 * ShiledFriendFragement.parseFriend.
 */
package com.meltavex.mobile.android.friends;

public class ShiledFriendMode {
    private long uid;
    private String name;
    private String avatarUrl;
    /**
     * Reachable only through the private setChecked and isChecked, so no other class reads or
     * writes it.
     */
    private boolean checked;
    private boolean shown;
    
    private void setChecked(boolean value) {
        checked=value;
    }
    
    private boolean isChecked() {
        return checked;
    }

    public final void setUid(long uid) {
        this.uid = uid;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final void setShown(boolean value) {
        shown=true;
    }

    public final boolean isShown() {
        return shown;
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final long getUid() {
        return uid;
    }
}
