/*
 * Keeps the rows in a Vector that the list reads through getCount and getItem, and every mutator
 * calls notifyDataSetChanged so the ListView redraws after each change. Row ids are the positions
 * themselves, so an id names a place rather than a row object and shifts when rows move. getView
 * hands back the recycled view unchanged; subclasses override it to draw their rows.
 */
package com.meltavex.mobile.android.ui.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collection;
import java.util.Vector;

/**
 * Base of the list adapters: holds the rows (items, also read as dataList), the host activity,
 * its inflater and the list; subclasses draw the rows.
 */
public class RBaseAdapter extends BaseAdapter {

	protected final Vector items = new Vector();
	/** The same rows as items. */
	protected final Vector dataList = items;
	public Activity activity;
	protected LayoutInflater inflater;
	protected ListView listView;
	protected View headerView;
	protected View loadingView;

	public RBaseAdapter(Collection data, View headerView, View loadingView, Activity activity, ListView listView) {
		this.activity = activity;
		this.headerView = headerView;
		this.loadingView = loadingView;
		this.listView = listView;
		if (data != null) {
			items.addAll(data);
		}
		if (activity != null) {
			// inflater stays null when no activity is given, so subclasses that inflate rows need
			// one.
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	/** Replaces the rows. */
	public void setDataList(Collection data) {
		items.clear();
		if (data != null) {
			items.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void addItems(Collection data) {
		// Unlike setDataList and the constructor, this method does not accept a null collection:
		// Vector.addAll throws on null.
		items.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

	/** Shows the view with the text. */
	protected static void setText(TextView view, String text) {
		view.setVisibility(View.VISIBLE);
		view.setText(text);
	}
}
