/*
 * ListAdapter that serves the owner's items list to a list view. Each call reads owner.items
 * afresh, so a list swapped in by setData is picked up. Observers are kept by DataSetObservable,
 * so the owner's notify calls reach them. Every entry is cast to AppCowItemHolder.
 */
package com.meltavex.mobile.android.desktop;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.meltavex.mobile.android.ui.base.CowItem;

public class MyAppsSubList$AppsListAdapter extends DataSetObservable
  implements ListAdapter
{
  private MyAppsSubList owner;

  public MyAppsSubList$AppsListAdapter(MyAppsSubList list)
  {
    this.owner = list;
  }

  private AppCowItemHolder getHolder(int position)
  {
    // Throws if position is out of range or the entry is not an AppCowItemHolder.
    return (AppCowItemHolder)this.owner.items.get(position);
  }

  public boolean areAllItemsEnabled()
  {
    return true;
  }

  public int getCount()
  {
    return this.owner.items.size();
  }

  public Object getItem(int position)
  {
    return (AppCowItemHolder)this.owner.items.get(position);
  }

  /**
   * The id is the position, which is why hasStableIds returns false.
   */
  public long getItemId(int position)
  {
    return position;
  }

  public int getItemViewType(int position)
  {
    return 0;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    AppCowItemHolder holder = (AppCowItemHolder)this.owner.items.get(position);
    CowItem item;
    // With a single view type, any recycled view came from this adapter and is a CowItem.
    if (convertView == null)
      item = new CowItem(this.owner.getContext());
    else
      item = (CowItem)convertView;
    item.setIcon(holder.appHolder.iconBitmap);
    // Type 1 shows the selected background only when the status is 1 and the item is
    // selected; type 2 always shows it; any other type shows no sub icon.
    if (holder.appHolder.type == 1)
    {
      if ((holder.appHolder.status == 1) && (holder.appHolder.selected))
        item.setSubIcon(CowItem.selectedBackground);
      else
        item.setSubIcon(CowItem.defaultBackground);
    }
    else if (holder.appHolder.type == 2)
      item.setSubIcon(CowItem.selectedBackground);
    else
      item.setSubIcon(null);
    item.setActivable(holder.enabled);
    item.setActive(holder.selected);
    item.setText(holder.title);
    // The holder is set as the tag so that code holding the view can reach its data.
    item.setTag(holder);
    item.setCount(holder.position, holder.visible);
    item.setOnClickListener(holder.clickListener);
    return item;
  }

  public int getViewTypeCount()
  {
    return 1;
  }

  public boolean hasStableIds()
  {
    return false;
  }

  public boolean isEmpty()
  {
    return this.owner.items.isEmpty();
  }

  public boolean isEnabled(int position)
  {
    return true;
  }

  public void registerDataSetObserver(DataSetObserver observer)
  {
    registerObserver(observer);
  }

  public void unregisterDataSetObserver(DataSetObserver observer)
  {
    unregisterObserver(observer);
  }
}
