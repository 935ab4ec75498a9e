/*
 * Grid adapter that shows the names from a map of integer keys to names, in the map's key order,
 * and routes each cell's click through the ContactAdapter. setNameMap installs the map and copies
 * its keys into nameKeys, which getCount, getView and getItem index by position. setColors stores
 * optional text and background colors that getView applies each time it binds a cell.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirstNameAdapter extends BaseAdapter
{
  private ContactAdapter contactAdapter;
  private Context context;
  private int firstVisible;
  private int lastVisible;
  private LayoutInflater inflater;
  /**
   * Keys of nameMap in iteration order; grid position n shows nameMap.get(nameKeys.get(n)).
   */
  private List nameKeys = new ArrayList();
  private Map nameMap = new TreeMap();
  private int textColor;
  private int backgroundColor;

  public FirstNameAdapter(Context context, ContactAdapter contactAdapter)
  {
    // The context must be a BaseActivity, or this cast throws ClassCastException.
    this.inflater = ((BaseActivity)context).getLayoutInflater();
    this.contactAdapter = contactAdapter;
  }

  private void refreshKeys()
  {
    this.nameKeys.clear();
    this.nameKeys.addAll(this.nameMap.keySet());
  }

  private void bindHolder(FirstNameAdapter$NameViewHolder holder, int position)
  {
    holder.nameText.setText((CharSequence)this.nameMap.get(this.nameKeys.get(position)));
    // The key is cast to Integer, so every map key must be an Integer or binding throws
    // ClassCastException.
    this.contactAdapter.bindNameClick(holder, ((Integer)this.nameKeys.get(position)).intValue());
  }

  // Color resource ids for the name text and its row background; 0 keeps the layout's own.
  public final void setColors(int textColor, int backgroundColor)
  {
    this.textColor = textColor;
    this.backgroundColor = backgroundColor;
  }

  public final void setVisibleRange(int first, int last)
  {
  }

  public final void setNameMap(Map map)
  {
    // A null or empty map clears only the key list, so the grid shows no cells while nameMap still
    // holds the previous entries.
    if ((map == null) || (map.size() == 0))
    {
      this.nameKeys.clear();
      return;
    }
    // The caller's map is kept by reference, and later changes to it reach getItem, which rebuilds
    // the keys from it.
    this.nameMap = map;
    for (Object entry : this.nameMap.entrySet())
    {
    }
    this.nameKeys.clear();
    // For a TreeMap the keys come out ascending: keys 40, 3 and 12 give position 0 the key 3,
    // position 1 the key 12 and position 2 the key 40.
    this.nameKeys.addAll(this.nameMap.keySet());
  }

  @Override
  public int getCount()
  {
    return this.nameKeys.size();
  }

  @Override
  public Object getItem(int position)
  {
    // nameKeys is rebuilt from nameMap's current keys before indexing, and the key at that
    // position is returned, not the name.
    this.nameKeys = new ArrayList(this.nameMap.keySet());
    return this.nameKeys.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // Every cell reports id 0.
    return 0L;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    FirstNameAdapter$NameViewHolder holder;
    // A new cell is inflated once and its holder stored as the view tag; a recycled cell gets its
    // holder back from that tag.
    if (convertView == null)
    {
      holder = new FirstNameAdapter$NameViewHolder(this);
      convertView = this.inflater.inflate(R.layout.v5_0_1_friend_name_grid_item, null);
      holder.nameLayout = ((LinearLayout)convertView.findViewById(R.id.name_grid_item_layout));
      holder.nameText = ((TextView)convertView.findViewById(R.id.name_grid_item));
      convertView.setTag(holder);
    }
    else
    {
      holder = (FirstNameAdapter$NameViewHolder)convertView.getTag();
    }
    holder.nameText.setText((CharSequence)this.nameMap.get(this.nameKeys.get(position)));
    // A zero resource id means no override, and nonzero ids are applied again on every bind.
    if (this.textColor != 0)
      holder.nameText.setTextColor(convertView.getResources().getColor(this.textColor));
    if (this.backgroundColor != 0)
      holder.nameLayout.setBackgroundResource(this.backgroundColor);
    this.contactAdapter.bindNameClick(holder, ((Integer)this.nameKeys.get(position)).intValue());
    return convertView;
  }
}
