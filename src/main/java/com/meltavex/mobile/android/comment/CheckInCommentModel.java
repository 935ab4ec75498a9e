/*
 * Holds a check-in entry on top of the base comment fields: place name and id, address, photo URL,
 * start, end and creation times, a status, and a plain-text version of HTML content. It defines no
 * parcel methods or CREATOR of its own, so parceling carries only the base fields.
 */
package com.meltavex.mobile.android.comment;

import android.text.Html;
import android.text.SpannableString;

/**
 * 去过这里
 */
public class CheckInCommentModel extends BaseCommentModel {

    public String placeName;
    private String address;
    public String photoUrl;
    public long placeId;
    private long startTime;
    private long endTime;
    public long createTime;
    public int status;
    public String text;

    public static int KIND_ONE = 1;
    public static int KIND_TWO = 2;
    public static int KIND_FIVE = 5;
    /**
     * Set to 2 from KIND_TWO when the class loads; later changes to KIND_TWO do not reach it.
     */
    public static int pushFromType = KIND_TWO;

    private static int sequenceA;
    private static int sequenceB;
    private static int sequenceC;

    /**
     * The base gets 0 for commentType and extraFlags, so those two arguments are not stored.
     */
    public CheckInCommentModel(String body, String author, int commentType,
            Boolean verified, SpannableString richContent, int sourceType,
            int extraFlags, String placeName, String contentString,
            String address, String photoUrl, long startTime, long endTime,
            long createTime, long placeId, int status, int position) {
        /* 0 -> whatever */
        super(body, author, 0, verified, richContent, sourceType, 0, position);
        this.placeName = placeName;
        // Markup is stripped through Html.fromHtml(...).toString(). Null or empty input leaves
        // text as "" rather than null.
        if (contentString != null && !"".equals(contentString)) {
            text = Html.fromHtml(contentString).toString();
        } else {
            text = "";
        }
        this.text = text;
        this.address = address;
        this.photoUrl = photoUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        this.createTime = createTime;
        this.placeId = placeId;
        this.status = status;
    }

    private String getPlaceName() {
        return placeName;
    }

    private String getText() {
        return text;
    }

    private String getAddress() {
        return address;
    }

    private String getPhotoUrl() {
        return photoUrl;
    }

    private long getStartTime() {
        return startTime;
    }

    private long getEndTime() {
        return endTime;
    }
}
