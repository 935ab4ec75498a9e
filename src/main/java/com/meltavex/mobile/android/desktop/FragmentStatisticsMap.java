/*
 * Maps simple fragment class names to statistics code strings; PushAsyncTask looks up each pushed
 * fragment's getSimpleName() here and reports the code only on a match.
 */
package com.meltavex.mobile.android.desktop;

import java.util.HashMap;

/**
 * Fragment类名到统计编号的映射表。
 */
public class FragmentStatisticsMap {
    /**
     * Keys are simple class names with no package, so two classes with the same simple name share
     * a code; the map is public and static, so any caller can change it.
     */
    public static HashMap codes = new HashMap();
    static{

        codes.put("NewsfeedContentFragment","20");
        codes.put("ProfileContentFragment","40");
        codes.put("PageContentFragment","60");
        codes.put("NewsContentFragment","80");
        codes.put("ChatSessionContentFragment","100");
        codes.put("AllFriendsContentFragment","120");
        codes.put("SearchFriendResultFragment","160");
        codes.put("SearchFriendFragment","180");
        // HashMap.put replaces the earlier entry, so PageContentFragment ends up mapped to "200",
        // not "60".
        codes.put("PageContentFragment","200");
        codes.put("HotShareFragment","220");
        codes.put("AppWebViewFragment","240");
        codes.put("PhotoNew","280");
        codes.put("PhotosNew","300");
        codes.put("BlogContentFragment","320");
        codes.put("BaseWebViewFragment","340");
        codes.put("InputPhoneFragment","350");
        codes.put("InputVerifyCodeFragment","360");
        codes.put("InputNameFragment","370");
        codes.put("SelectSchoolFragment","380");
        codes.put("InputSchoolFragment","390");
        codes.put("RecommendFriendFragment","400");
        codes.put("ChangePasswordFragment","410");
        codes.put("UploadPhotoEffect","420");
        codes.put("SelectAlbumFragment","430");
        codes.put("OneClickCameraActivity","450");
        codes.put("ChatContentFragment","460");
        codes.put("GetFriendsFragment","470");
        codes.put("SettingView","500");
        codes.put("PoiListFragment","560");
        codes.put("PoiFragment","570");
        codes.put("BlogEditorFragment","580");
        codes.put("DesktopActivity","630");
        codes.put("Login","650");
        codes.put("AtFriendsFragment","660");
        codes.put("ChatContactContentFragment","670");
        codes.put("AlbumCreateFragment","680");


    }
}
