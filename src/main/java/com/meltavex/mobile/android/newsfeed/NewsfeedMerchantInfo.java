/*
 * Holds one merchant promotion entry for the feed and builds it from a JSON object. fromJson
 * copies the string fields, parses the promotion type with a fallback, keeps only the digits of
 * the order number and substitutes a fixed description when none is given. The two private
 * factories fill an entry with the same fixed sample values.
 */
package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.utils.json.JsonObject;

public class NewsfeedMerchantInfo{
    public String logo;
    public String logoUrl;
    public String name;
    public String description;
    public int promotionType;
    public String promotionUrl3G;
    public String orderNum3G;
    public String grouponUrl3G;
    public int actionType;
    public String promotionDesc;

    private static NewsfeedMerchantInfo createDefaultInfo(){

        NewsfeedMerchantInfo merchantInfo = new NewsfeedMerchantInfo();
        merchantInfo.logo = "http://photos.example/photos/sample/large_sample.jpg";
        merchantInfo.logoUrl = "http://profile.example/10000001";
        merchantInfo.name = "皇家俱乐部";
        merchantInfo.description = "男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂";
        merchantInfo.promotionType = 1;

        return merchantInfo;

    }

    private static NewsfeedMerchantInfo createPlaceholderInfo(int type){

        NewsfeedMerchantInfo merchantInfo = new NewsfeedMerchantInfo();
        merchantInfo.logo = "http://photos.example/photos/sample/large_sample.jpg";
        merchantInfo.logoUrl = "http://profile.example/10000001";
        merchantInfo.name = "皇家俱乐部";
        merchantInfo.description = "男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂，男人的天堂";
        merchantInfo.promotionType = 1;

        return merchantInfo;

    }

    public static NewsfeedMerchantInfo fromJson(JsonObject jsonObject){

        NewsfeedMerchantInfo merchantInfo = new NewsfeedMerchantInfo();
        merchantInfo.logo = jsonObject.getString("logo");
        merchantInfo.logoUrl = jsonObject.getString("logoUrl");
        merchantInfo.name = jsonObject.getString("name");
        jsonObject.getString("nameUrl");
        merchantInfo.description = jsonObject.getString("description");
        try{
            // promotionType arrives as a string; a non-numeric value such as "abc", or any other
            // exception thrown while reading it, leaves the type at 0.
            merchantInfo.promotionType = Integer.parseInt(jsonObject.getString("promotionType"));
        }catch(Exception e){
            merchantInfo.promotionType = 0;
        }

        merchantInfo.promotionUrl3G = jsonObject.getString("promotionUrl3G");
        String order3G = jsonObject.getString("orderNum3G");

        // keep only the digits of the order number
        String order_tmp = "";
        // A null order number yields an empty string rather than null, and only ASCII digits
        // survive, so "No. 12-34" becomes "1234".
        for(int i = 0; order3G != null && i < order3G.length(); i++){
            char c = order3G.charAt(i);
            if(c >= '0' && c <= '9'){
                order_tmp += c;
            }
        }
        merchantInfo.orderNum3G = order_tmp;

        merchantInfo.grouponUrl3G = jsonObject.getString("grouponUrl3G");
        // The number from getNum is narrowed to int, so any fraction is dropped.
        merchantInfo.actionType = (int)jsonObject.getNum("actionType");
        merchantInfo.promotionDesc = jsonObject.getString("promotionDesc");

        // Null or empty descriptions are replaced, so promotionDesc is never null or empty once
        // fromJson returns.
        if(merchantInfo.promotionDesc == null || merchantInfo.promotionDesc.length() == 0){
            merchantInfo.promotionDesc = "描述没有带过来啊@mcs@广告";
        }
        return merchantInfo;
    }

}
