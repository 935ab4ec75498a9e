/*
 * String constants naming four contact operation types and a key for a head-photo download count.
 */
package com.meltavex.mobile.android.contact;

public interface SyncContactConstants {

    public static final String TYPE_SYNC = "sync";

    public static final String TYPE_IMPORT = "import";

    public static final String TYPE_UPDATE = "update";

    public static final String TYPE_RECOMMEND = "recommend";

    public static final String KEY_DOWNLOAD_HEAD_PHOTO_COUNT = "downloadHeadPhotoCount";

}
