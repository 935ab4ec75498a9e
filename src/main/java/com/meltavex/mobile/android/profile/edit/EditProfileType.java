/*
 * Holds the broadcast action names and intent extra keys that the profile editing screens share. A
 * sender puts its result under an extra key and broadcasts the matching action. A receiver
 * registered for that action reads the same key back. Interface fields are implicitly public,
 * static and final.
 */
package com.meltavex.mobile.android.profile.edit;

//Action & Extra for Broadcast
public interface EditProfileType {
	public static final String ACTION_UPDATE_BASIC_INFO = "com.meltavex.mobile.android.UPDATA_BASIC_INFO";
	public static final String EXTRA_BASIC_JSON = "basic_json_obj";

	public static final String ACTION_UPDATE_SCHOOL_INFO = "com.meltavex.mobile.android.UPDATA_SCHOOL_INFO";
	public static final String EXTRA_SCHOOL_JSON = "basic_json_school";

	public static final String ACTION_UPDATE_JOB_INFO = "com.meltavex.mobile.android.UPDATA_JOB_INFO";
	public static final String EXTRA_JOB_JSON = "basic_json_job";

	public static final String ACTION_UPDATE_LIKE_INFO = "com.meltavex.mobile.android.UPDATA_LIKE_INFO";
	public static final String EXTRA_LIKE_JSON = "basic_json_school";

	public static final String ACTION_UPDATE_CONNECT_INFO = "com.meltavex.mobile.android.UPDATA_CONNECT_INFO";
	public static final String ACTION_ACCEPT_COLLEGE = "com.meltavex.mobile.android.ACCEPT_COLLEGE";
	public static final String EXTRA_SCHOOL_ID = "school_id";
	public static final String EXTRA_SCHOOL_NAME = "shool_name";
}
