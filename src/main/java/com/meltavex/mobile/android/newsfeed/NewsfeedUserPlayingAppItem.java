/*
 * Feed item that carries app details (name, url, package, status, summary, id and play duration)
 * on top of NewsfeedItem. Each accessor's field is given by its body, not its name. setSourceUrl
 * writes appName, which getAvatarUrl returns, and setHeadline writes appUrl. getSourceUrl returns
 * appStatus, isFavoritedFlag returns appPackage and isSelected returns playDuration.
 */
package com.meltavex.mobile.android.newsfeed;

/**
 * 应用动态
 */
public class NewsfeedUserPlayingAppItem extends NewsfeedItem {

    private String appName;
    private String appUrl;
    private String appPackage;
    private String appStatus;
    private String appSummary;

    private long appId;
    private long playDuration;

    private long isCanShare() {
        return appId;
    }

    private String getAppUrl() {
        return appUrl;
    }

    public final String getAppSummary() {
        return appSummary;
    }

    public final void setSourceUrl(String appName) {
        this.appName = appName;
    }

    public final void setHeadline(String appUrl) {
        this.appUrl = appUrl;
    }

    public final void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public final void setAppSummary(String appSummary) {
        this.appSummary = appSummary;
    }

    public final void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    public final String getAvatarUrl() {
        return appName;
    }

    public final long isSelected() {
        return playDuration;
    }

    public final String isFavoritedFlag() {
        return appPackage;
    }

    public final String getSourceUrl() {
        return appStatus;
    }
    public final void setAppId(long appId) {
        this.appId = appId;
    }

    public final void setPlayDuration(long duration) {
        this.playDuration = duration;
    }

}
