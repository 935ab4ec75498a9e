/*
 * Lazily created single model for the "mini_publisher_draft" table of keyed text drafts.
 */
package com.meltavex.mobile.android.model;

public class MiniPubliserDraftModel extends BaseModel{
	
	/**
	 * Public limit of 20 that this class never checks; the key column has no UNIQUE constraint, so
	 * repeated keys are kept as separate rows.
	 */
	public static final int DRAFT_MAX_COUNT = 20; //草稿最大条数为vaule个
	private static MiniPubliserDraftModel instance = null;
	
	private MiniPubliserDraftModel(String tablename) {
		this.tableName = tablename;
	}
	
	public static MiniPubliserDraftModel getInstance(){
		if(instance==null){
			instance = new MiniPubliserDraftModel("mini_publisher_draft");
		}
		return instance;
	}

	@Override
	public String getCreateSql() {
		return "CREATE TABLE IF NOT EXISTS " + tableName + " ("
				+ MiniPubliserDraftModel$MiniPubliserDraft._ID + " INTEGER PRIMARY KEY,"
				+ MiniPubliserDraftModel$MiniPubliserDraft.KEY + " TEXT,"
				+ MiniPubliserDraftModel$MiniPubliserDraft.DRAFT_CONTENT + " TEXT" + ");";
	}

	@Override
	public Class getColumnClass() {
		return MiniPubliserDraftModel.class;
	}
}
