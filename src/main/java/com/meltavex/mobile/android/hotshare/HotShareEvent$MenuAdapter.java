package com.meltavex.mobile.android.hotshare;

import com.meltavex.mobile.android.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.mobile.android.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a plain text row for each menu label; views are never recycled.
 */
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
    // A null list keeps the previous items, so the adapter never ends up with a null list.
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

  public View getView(int position, View convertView, ViewGroup parent)
  {
    // The items must be Strings, or this cast fails.
    String text = (String)this.items.get(position);
    TextView textView = new TextView(this.activity);
    textView.setText(text);
    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
    textView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
    textView.setPadding(20, 20, 0, 20);
    // Unit 2 is scaled pixels, giving 20sp text.
    textView.setTextSize(2, 20.0F);
    textView.setTextColor(this.activity.getResources().getColor(R.color.black));
    // Gravity 16 is CENTER_VERTICAL.
    textView.setGravity(16);
    return textView;
  }
}
