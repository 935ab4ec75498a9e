/*
 * Lazily created single model for the "favorites" table, supplying its create statement and its
 * column-name class.
 */
package com.meltavex.mobile.android.model;

public class FavoriteModel extends BaseModel{
	
	private static FavoriteModel instance = null;

	private FavoriteModel(String tablename) {
		this.tableName = tablename;
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static FavoriteModel getInstance(){
		if(instance==null){
			instance = new FavoriteModel("favorites");
		}
		return instance;
	}

	@Override
	public String getCreateSql() {
		// Because favoriteid is UNIQUE ON CONFLICT REPLACE, inserting favoriteid 42 twice leaves
		// one row, the newer one, under a fresh _id.
		return "CREATE TABLE IF NOT EXISTS " + tableName + " ("
				+ FavoriteModel$Favorite._ID + " INTEGER PRIMARY KEY,"
				+ FavoriteModel$Favorite.FAVORITE_ID + " BIGINT UNIQUE ON CONFLICT REPLACE,"
				+ FavoriteModel$Favorite.FAVORITE_OWNER + " INTEGER,"
				+ FavoriteModel$Favorite.FAVORITE_TYPE+ " INTEGER,"
				+ FavoriteModel$Favorite.FAVORITE + " BLOB" + ");";
	}

	@Override
	public Class getColumnClass() {
		return FavoriteModel$Favorite.class;
	}


}
