/*
 * Deletes every row under HomeModel's content URI and always reports true.
 */
package com.meltavex.mobile.android.dao;

import android.content.Context;

import com.meltavex.mobile.android.model.HomeModel;

public class HomeDAO implements DAO {

    private static boolean clearHomeData(Context context) {
      context.getContentResolver().delete(HomeModel.getInstance().getUri(), null, null);
      return true;
    }
}
