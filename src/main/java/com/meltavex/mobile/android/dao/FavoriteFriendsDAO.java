/*
 * Deletes and inserts favorite-friend rows, each keyed by an owner and a friend uid, through the
 * content provider at FavoriteFriendsModel's URI. Each method returns true when the provider call
 * completes without throwing, and false after printing the exception. The number of rows affected
 * is not checked, so deleting a missing friend still returns true.
 */
package com.meltavex.mobile.android.dao;

import android.content.ContentValues;
import android.content.Context;

import com.meltavex.mobile.android.model.FavoriteFriendsModel;

/**
 * DAO for favorite friends
 * 
 */
public class FavoriteFriendsDAO implements DAO {
    private static boolean deleteFriendsByOwner(Context context, long owner) {
        try {
        	// Removes all friends stored under this owner.
        	String where = "owner" + " = " + owner;
            context.getContentResolver().delete(FavoriteFriendsModel.getInstance().getUri(), where, null);
            return true;
        } catch (Exception e) {
        	e.printStackTrace();
            return false;
        }
    }

    private static boolean deleteFriend(Context context, long owner, long uid) {
        try {
        	// Both uid and owner must match, so the same uid saved under another owner is kept.
        	String where = "uid" + " = " + uid + " AND " +
        		"owner" + " = " + owner;
            context.getContentResolver().delete(FavoriteFriendsModel.getInstance().getUri(), where, null);
            return true;
        } catch (Exception e) {
        	e.printStackTrace();
            return false;
        }
    }

    private static boolean insertFriend(Context context, long owner, long uid, String name) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("owner", owner);
            cv.put("uid", uid);
            cv.put("name", name);
            context.getContentResolver().insert(FavoriteFriendsModel.getInstance().getUri(), cv);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
