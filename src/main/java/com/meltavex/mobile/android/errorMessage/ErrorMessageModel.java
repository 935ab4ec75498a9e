/*
 * Describes the errorMessage table through a lazily created singleton: getColumnClass returns the
 * nested column holder, and getCreateSql builds the create statement from those column names.
 */
package com.meltavex.mobile.android.errorMessage;

import android.provider.BaseColumns;

import com.meltavex.mobile.android.model.BaseModel;

public class ErrorMessageModel extends BaseModel
{
	private static ErrorMessageModel errorMessageModel = null;

	public static final class ErrorMessages implements BaseColumns
	{
		// 表的列名
		private static String errorCodeColumn = "errorcode";
		private static String errorMessageColumn = "errormessage";
	}

	private ErrorMessageModel(String tableName)
	{
		super();
		this.tableName = tableName;
	}

	/**
	 * 单例方法
	 * 
	 * @return 返回一个ErrorMessageModel对象
	 */
	public static ErrorMessageModel getInstance()
	{
		if (errorMessageModel == null)
		{
			errorMessageModel = new ErrorMessageModel("errorMessage");
		}
		return errorMessageModel;
	}

	@Override
	public Class getColumnClass()
	{
		return ErrorMessages.class;
	}

	@Override
	public String getCreateSql()
	{
		// Produces an _id integer primary key, an integer errorcode column and a text errormessage
		// column; IF NOT EXISTS lets the statement run again on an existing table without error.
		String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY," + ErrorMessages.errorCodeColumn
				+ " INTEGER ," + ErrorMessages.errorMessageColumn + " TEXT );";
		return sql;
	}

}
