/*
 * Column names for the draft table: BaseColumns._ID, the draft's key and its text content.
 */
package com.meltavex.mobile.android.model;

import android.provider.BaseColumns;

public final class MiniPubliserDraftModel$MiniPubliserDraft implements BaseColumns {
	//草稿的唯一标识
	public static final String KEY = "key";
	
	public static final String DRAFT_CONTENT = "draft_content";
}
