/*
 * Reads, clears and inserts rows pairing a numeric error code with its message text, all through
 * the application's content resolver at ErrorMessageModel's URI. Each method catches its own
 * failures instead of throwing them to callers.
 */
package com.meltavex.mobile.android.dao;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.errorMessage.ErrorMessage;
import com.meltavex.mobile.android.errorMessage.ErrorMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 错误消息的DAO
 */
public class ErrorMessageDAO implements DAO {

	/**
	 * 根据错误码取得相应的错误消息.
	 * 
	 * @param errorcode
	 *            错误码
	 * @return 错误消息
	 */
	public static String getErrorMessage(long errorcode) {
		Cursor c = null;
		String selection = "errorcode" + " = ?";
		String[] selectionArgs = { String.valueOf(errorcode) };
		String message = null;
		try {
			c = RenrenApplication.getInstance().getContentResolver().query(
					ErrorMessageModel.getInstance().getUri(), null, selection,
					selectionArgs, null);
			// Every matching row is read and each overwrites message, so with duplicate codes the
			// last row's text wins; no match leaves null.
			if (c != null && c.moveToFirst()) {
				int idx = c.getColumnIndexOrThrow("errormessage");
				do {
					message = c.getString(idx);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			// A query failure returns null, the same result as an unknown code; the finally block
			// still closes the cursor.
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return message;
	}

	private static void clearErrorMessages() {
		// Codes are collected first and deleted only after the cursor is closed, so no delete runs
		// while the cursor is open.
		List<Integer> list = new ArrayList<Integer>();
		Cursor c = RenrenApplication.getInstance().getContentResolver().query(
				ErrorMessageModel.getInstance().getUri(), null, null, null,
				null);
		try {
			if (c.moveToFirst()) {
				int idx = c
						.getColumnIndexOrThrow("errorcode");
				do {
					list.add(c.getInt(idx));
				} while (c.moveToNext());
			}
		} catch (Exception e) {

		} finally {
			c.close();
		}
		for (int i = 0; i < list.size(); i++) {
			// Each delete targets the base URI with the code appended as an id segment, so code 20
			// becomes .../20; the provider decides which row that id selects.
			Uri uri = ContentUris.withAppendedId(ErrorMessageModel
					.getInstance().getUri(), list.get(i));
			// Each delete has its own catch, so one failure does not stop the remaining deletes.
			try {
				RenrenApplication.getInstance().getContentResolver()
						.delete(uri, null, null);
			} catch (Exception e) {

			}
		}
	}

	private static void insertErrorMessage(ErrorMessage mErrorMessage) {
		// A null message is ignored, and provider errors are printed instead of thrown.
		if (mErrorMessage != null) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("errorcode",
						mErrorMessage.getErrorCode());
				cv.put("errormessage",
						mErrorMessage.getErrorMessage());
				RenrenApplication.getInstance().getContentResolver()
						.insert(ErrorMessageModel.getInstance().getUri(), cv);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
