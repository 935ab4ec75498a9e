/*
 * Lazily created single model for the "home" table, whose rows are keyed by a unique item_id and
 * carry a BLOB payload.
 */
package com.meltavex.mobile.android.model;

public class HomeModel extends BaseModel{
	private static HomeModel instance = null;
	private HomeModel(String tablename) {
		this.tableName = tablename;
	}

	public static HomeModel getInstance(){
		if(instance==null){
			instance = new HomeModel("home");
		}
		return instance;
	}

	@Override
	public Class getColumnClass() {
		return HomeModel$Home.class;
	}

	@Override
	public String getCreateSql() {
		// A second row with the same item_id replaces the first instead of failing the insert.
		return "CREATE TABLE IF NOT EXISTS " + tableName + " ("
		+ HomeModel$Home._ID + " INTEGER PRIMARY KEY,"
		+ HomeModel$Home.ITEM_ID + " INTEGER UNIQUE ON CONFLICT REPLACE,"
		+ HomeModel$Home.DATA + " BLOB" + ");";
	}


}
