/*
 * Lists the column-name strings for profile cover photo data through the nested
 * ProfileCoverTableColumns holder, while getCreateSql returns null so this model supplies no table
 * statement.
 */
package com.meltavex.mobile.android.model;

import android.provider.BaseColumns;

public class BaseProfileCoverModel extends BaseModel{
	/**
	 * 建表语句（此类不建表）
	 */
	@Override
	public  String getCreateSql(){
		return null;
	}
	/**
	 * 设置表列的类型
	 * eg: return ProfileCoverTableColumns.class;
	 */
	@Override
	public Class getColumnClass() {
		return ProfileCoverTableColumns.class;
	}

	public static final class ProfileCoverTableColumns implements BaseColumns{

	   public static final String PHOTO_ID="photo_id";
	   public static final String IMG_LARGE="img_large";
	   public static final String IMG_XLARGE="img_xlarge";
	   public static final String Y_SCALE="y_scale";
	   public static final String X_SCALE="x_scale";
	   public static final String WIDTH_SCALE="width_scale";
	   public static final String HEIGHT_SCALE="height_scale";
	   public static final String THUMB_WIDTH="thumb_width";
	   public static final String SPECIAL="special";
	   /**
	    * COVER_UID's value is "uidofcover", with no underscores, unlike every other key in this
	    * holder.
	    */
	   public static final String COVER_UID="uidofcover";
	   public static final String CAPTION="caption";
	}

}
