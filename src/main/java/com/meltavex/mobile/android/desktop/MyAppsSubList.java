/*
 * List section titled from a string resource that shows app entries through its own adapter.
 * setData swaps in a new list and signals invalidation to observers.
 */
package com.meltavex.mobile.android.desktop;

import com.meltavex.mobile.android.R;
import android.content.Context;
import android.util.AttributeSet;

import com.meltavex.mobile.android.ui.base.BaseSubList;

import java.util.ArrayList;
import java.util.List;

public class MyAppsSubList extends BaseSubList
{
  private static String TAG = "MyAppsSubList";
  private MyAppsSubList$AppsListAdapter adapter;
  List items;

  public MyAppsSubList(Context context)
  {
    this(context, null, 0);
  }

  public MyAppsSubList(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    // items must exist before the adapter is attached, because the adapter reads it on getCount.
    this.items = new ArrayList();
    this.adapter = new MyAppsSubList$AppsListAdapter(this);
    setTitle(getResources().getString(R.string.my_apps_sub_list_title));
    setAdapter(this.adapter);
  }

  public final MyAppsSubList$AppsListAdapter getAppsAdapter()
  {
    return this.adapter;
  }

  public void setData(List list)
  {
    // Stores the caller's list as-is; later changes to it are not announced until the next notify.
    this.items = list;
    this.adapter.notifyInvalidated();
  }
}
