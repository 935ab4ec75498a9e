/*
 * Turns an array of JSON feed entries into LbsFeedData objects, one per entry, in input order.
 * parseArray copies each entry's keys into fields, translates data_type through the static
 * DATA_TYPE_MAP, unescapes HTML in poi_name and pulls two values from an optional nested
 * status_forward object. The map is filled once in a static block and is only read afterwards.
 * toString gives a one-line dump for logs.
 */
package com.meltavex.mobile.android.lbs.parser;

import android.text.Html;
import android.text.TextUtils;

import com.meltavex.mobile.utils.json.JsonObject;

import java.util.HashMap;
import java.util.Vector;

public class LbsFeedData {

    /**
     * Keys are Long to match the long that getNum returns once autoboxed, because an Integer key
     * would never equal a Long lookup key.
     */
    private static HashMap<Long, Integer> DATA_TYPE_MAP = new HashMap<Long, Integer>();

    public long addTime;
    private long distance;
    private long locateType;

    public String poiName;
    private String poiPhone;
    public String poiAddress;
    public long userId;
    public long privacy;
    private long longitudeGps;
    public long longitudePoi;
    private long latitudeGps;
    public long latitudePoi;

    public String userName;
    public String pid;

    public LbsFeedData(){

    }

    public int dataType;
    private String remark;
    public String forwardStatus;
    public String forwardOwnerName;
    public String statusText;
    public String tinyUrl;
    public long replyCount;

    static {

        //将接口返回的数据类型映射为feed类型
        DATA_TYPE_MAP.put(1L, 502);
        DATA_TYPE_MAP.put(2L, 701);
        DATA_TYPE_MAP.put(3L, 1101);
        DATA_TYPE_MAP.put(4L, 1104);
    }

    public String feedImageUrl;

    public long sourceId;
    public long mediaId;
    public long lbsId;
    public String title;
    public String originTitle;

    /**
     * Returns an array exactly as long as the input, where each element is built from the entry at
     * the same index, and an empty input gives an empty array. Keys are read without containsKey
     * checks, so every field takes whatever getNum or getString returns for its key.
     */
    public static LbsFeedData[] parseArray(JsonObject[] arrays) {
        // The Vector only stages results, and copyInto moves them into a correctly sized array at
        // the end.
        Vector<LbsFeedData> vector = new Vector<LbsFeedData>();
        for (JsonObject object : arrays) {
            LbsFeedData data = new LbsFeedData();
            data.poiPhone = object.getString("poi_phone");
            // The map returns null for any data_type other than 1 to 4, and such an entry
            // keeps the default dataType of 0.
            Integer mappedType = DATA_TYPE_MAP.get(object.getNum("data_type"));
            // For example, an entry with data_type 2 gets dataType 701, and one with data_type 4
            // gets 1104.
            if (mappedType != null) {
                data.dataType = mappedType;
            }
            data.userId = object.getNum("user_id");
            data.privacy = object.getNum("privacy");
            data.poiAddress = object.getString("poi_address");
            data.userName = object.getString("user_name");
            data.pid = object.getString("pid");

            data.locateType = object.getNum("locate_type");
            data.addTime = object.getNum("add_time");

            // Html.fromHtml decodes entities and strips tags, so "A &amp; <b>B</b>" becomes "A &
            // B". A null or empty name becomes the empty string, so poiName is never null after
            // parsing.
            String poiName = object.getString("poi_name");
            if (!TextUtils.isEmpty(poiName)) {
                data.poiName = Html.fromHtml(poiName).toString();
            }else {
                data.poiName = "";
            }

            data.distance = object.getNum("distance");
            data.longitudeGps = object.getNum("longitude_gps");
            data.longitudePoi = object.getNum("longitude_poi");
            data.latitudeGps = object.getNum("latitude_gps");
            data.latitudePoi = object.getNum("latitude_poi");
            data.statusText = object.getString("status_text");
            data.tinyUrl = object.getString("tiny_url");
            data.replyCount = object.getNum("reply_count");
            data.feedImageUrl = object.getString("feed_image_url");
            data.sourceId = object.getNum("source_id");
            data.mediaId = object.getNum("media_id");

            data.lbsId = object.getNum("lbs_id");
            data.title = object.getString("title");
            data.originTitle = object.getString("origin_title");

            String prefix = object.getString("prefix");

            // status_forward is optional, and when it is absent forwardStatus and forwardOwnerName
            // stay null.
            JsonObject statusForward = object.getJsonObject("status_forward");
            if (statusForward != null) {
                data.forwardStatus = statusForward.getString("status");
                data.forwardOwnerName = statusForward.getString("owner_name");
            }
            vector.add(data);
        }
        LbsFeedData[] resultArray = new LbsFeedData[vector.size()];
        vector.copyInto(resultArray);
        return resultArray;
    }

    /**
     * Several fields, such as tinyUrl, replyCount, lbsId, originTitle and the forward fields, are
     * left out of this dump.
     */
    @Override
    public String toString() {
        return "========poi="+ poiPhone +" dataType "+dataType+ " userId "+userId +" privacy ="+privacy+" poi"+poiAddress+
                "name = "+userName+
                "pid = "+pid+" locate type = "+locateType+
                "addTime = "+addTime+
                "poiName ="+poiName+
                "distance "+distance+
                "lonGps ="+longitudeGps+
                "longPoi = "+longitudePoi+
                "latGps = " + latitudeGps+
                " latPoi = "+latitudePoi +
                "status = "+statusText +"feedImageUrl = "+feedImageUrl+
                "title = "+title +"srcId = "+sourceId+
                "mediaId = "+mediaId;
    }
}
