/*
 * Defines the favorite friends table through one lazily built instance named "favoritefriends",
 * whose create statement lists the _ID, owner, uid and name columns.
 */
package com.meltavex.mobile.android.model;

import android.provider.BaseColumns;

public class FavoriteFriendsModel extends BaseModel {

private static FavoriteFriendsModel instance = null;
	
	private FavoriteFriendsModel(String tableName) {
		this.tableName = tableName;
	}
	
	public static FavoriteFriendsModel getInstance(){
		if(instance == null){
			instance = new FavoriteFriendsModel("favoritefriends");
		}
		
		return instance;
	}
	
	/**
	 * 建表语句
	 */
	@Override
	public  String getCreateSql(){
		return "CREATE TABLE IF NOT EXISTS " + this.tableName + " (" +
				FavoriteFriends._ID + " INTEGER PRIMARY KEY," +
				FavoriteFriends.OWNER_ID + " INTEGER," +
				FavoriteFriends.UID + " INTEGER," +
				FavoriteFriends.NAME + " TEXT);";
	}
	/**
	 * 设置表列的类型
	 */
	@Override
	public Class getColumnClass() {
		return FavoriteFriends.class;
	}

	/**
	 * 特别好友表的列
	 */
	public static final class FavoriteFriends implements BaseColumns {

	    /**
	     * The constant is OWNER_ID, but its column string is "owner", which is the name SQL must
	     * use.
	     */
	    public static final String OWNER_ID = "owner";

	    public static final String UID = "uid";

	    public static final String NAME = "name";

	    /**
	     * Orders by _id ascending, which for an INTEGER PRIMARY KEY is row id order.
	     */
	    public static final String DEFAULT_SORT_ORDER = "_id ASC";

	}

}
