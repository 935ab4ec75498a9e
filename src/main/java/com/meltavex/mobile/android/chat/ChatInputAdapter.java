/*
 * Supplies the cells of the chat input menu grid. addItems builds a fixed set of labelled actions
 * plus one blank cell. getView binds each cell to a recycled or newly inflated
 * chat_input_menu_item layout.
 */
package com.meltavex.mobile.android.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;

import java.util.LinkedList;
import java.util.List;

public class ChatInputAdapter extends BaseAdapter {

	/**
	 * Cell kinds stored in ChatInputAdapter$ChatInputItem.type; getView renders only TYPE_ITEM
	 * cells with content.
	 */
	static int TYPE_ITEM = 1;
	static int TYPE_EMPTY = 2;

	/**
	 * Labels are resolved once, when the class is loaded, from the application instance. They
	 * therefore need that instance to exist first and keep their first resolved text.
	 */
	private static String labelFirst = RenrenApplication.getInstance()
			.getString(R.string.chat_label_first);
	private static String labelSecond = RenrenApplication.getInstance()
			.getString(R.string.chat_label_second);
	private static String labelThird = RenrenApplication.getInstance()
			.getString(R.string.chat_label_third);
	private static String labelFourth = RenrenApplication.getInstance()
			.getString(R.string.chat_label_four);
	private static String labelFifth = RenrenApplication.getInstance()
			.getString(R.string.chat_label_five);
	private static String labelSixth = RenrenApplication.getInstance()
			.getString(R.string.chat_label_six);
	private static String labelSeven = RenrenApplication.getInstance()
			.getString(R.string.chat_label_seven);
	private List<ChatInputAdapter$ChatInputItem> items = new LinkedList<ChatInputAdapter$ChatInputItem>();

	/**
	 * Appends seven cells on every call: six actions and a trailing blank. Calling it twice shows
	 * every entry twice.
	 */
	public void addItems(ChatContentFragment.InputEvent inputEvent, MessageSource msgSrc) {
		ChatInputAdapter$ChatInputItem item1 = new ChatInputAdapter$ChatInputItem(R.drawable.chat_menu_sticker,
				labelFirst, inputEvent.firstListener);
		ChatInputAdapter$ChatInputItem item2 = new ChatInputAdapter$ChatInputItem(R.drawable.chat_menu_image,
				labelSecond, inputEvent.secondListener);
		ChatInputAdapter$ChatInputItem item3 = new ChatInputAdapter$ChatInputItem(R.drawable.chat_menu_recorder,
				labelThird, inputEvent.thirdListener);
		ChatInputAdapter$ChatInputItem item4 = new ChatInputAdapter$ChatInputItem(R.drawable.chat_menu_call,
				labelFourth, inputEvent.fourthListener);
		ChatInputAdapter$ChatInputItem item5 = new ChatInputAdapter$ChatInputItem(R.drawable.chat_menu_message,
				labelSixth, inputEvent.fifthListener);
		ChatInputAdapter$ChatInputItem item6 = new ChatInputAdapter$ChatInputItem(R.drawable.chat_menu_clear,
				labelSeven, inputEvent.sixthListener);
		ChatInputAdapter$ChatInputItem item8 = new ChatInputAdapter$ChatInputItem();
		items.add(item1);
		items.add(item2);
		items.add(item3);
		// In a group chat, the fourth cell keeps its label but gets the leave-group icon and no
		// click listener.
		if(msgSrc == MessageSource.GROUP){
			item4.iconRes = R.drawable.group_chat_leave_icon;
			item4.listener = null;
		}
		items.add(item4);
		items.add(item5);
		items.add(item6);
		items.add(item8);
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
		ChatInputAdapter$ChatInputItem item = items.get(position);
		Log.v("dev", "position  " + position + "  size   " + items.size());
		// Views are recycled, so every field of the cell is set below rather than only on
		// inflation.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) RenrenApplication
					.getApplication().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.chat_input_menu_item, null);
		}
		View touchArea = convertView.findViewById(R.id.chat_input_menu_item);
		ImageView image = (ImageView) convertView
				.findViewById(R.id.chat_input_menu_item_image);
		TextView text = (TextView) convertView
				.findViewById(R.id.chat_input_menu_item_text);
		if (item.type == TYPE_ITEM) {
			text.setText(item.label);
			image.setImageResource(item.iconRes);
			touchArea.setOnClickListener(item.listener);
		} else {
			text.setText("");
			image.setImageBitmap(null);
		}
		return convertView;
	}
}
