/*
 * Supplies the share dialog's list rows, building one plain TextView per string label; the list
 * starts empty and is replaced whole by setItems.
 */
package com.meltavex.mobile.android.hotshare;

import android.view.Gravity;
import android.util.TypedValue;
import com.meltavex.mobile.android.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.mobile.android.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

class HotShareEvent$MenuAdapter extends BaseAdapter
{
  private BaseActivity activity;
  private List items;

  HotShareEvent$MenuAdapter(HotShareEvent event, BaseActivity activity)
  {
    this.activity = activity;
    this.items = new ArrayList();
  }

  public final void setItems(List items)
  {
    // A null argument keeps the current list, so getCount returns 0 until a non-null list is set.
    if (items != null)
      this.items = items;
  }

  public int getCount()
  {
    return this.items.size();
  }

  public Object getItem(int position)
  {
    return this.items.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  /**
   * Builds a new view on every call without reusing convertView; each item must be a String, or
   * the cast throws ClassCastException.
   */
  public View getView(int position, View convertView, ViewGroup parent)
  {
    String text = (String)this.items.get(position);
    TextView textView = new TextView(this.activity);
    textView.setText(text);
    textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    // 20 pixels on the left, top and bottom, with no right padding.
    textView.setPadding(20, 20, 0, 20);
    // Scaled pixels, giving 20sp text.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
    textView.setTextColor(this.activity.getResources().getColor(R.color.black));
    textView.setGravity(Gravity.CENTER_VERTICAL);
    return textView;
  }
}
