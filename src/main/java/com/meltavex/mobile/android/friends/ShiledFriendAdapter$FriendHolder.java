/*
 * Builds one row view and keeps its parts. The constructor inflates the shiled_item layout through
 * the adapter's context, then looks up the title, avatar and unshiled button for bindView to fill.
 */
package com.meltavex.mobile.android.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;

public class ShiledFriendAdapter$FriendHolder {
	private LayoutInflater inflater;

	//TextView类型的昵称
	public TextView title;
	//ImageView类型的头像
	public ImageView avatar;
	public Button button;
	//在root下把所有的布局搭好.
	public LinearLayout root;
	public ShiledFriendAdapter$FriendHolder(ShiledFriendAdapter fAdapter) {
		inflater = (LayoutInflater) fAdapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so the root's layout_ parameters from the XML are
		// ignored. A missing id would leave the matching field null.
		root = (LinearLayout) inflater.inflate(R.layout.shiled_item, null);
		title = (TextView) root.findViewById(R.id.title);
		avatar = (ImageView) root.findViewById(R.id.avatar);
		button = (Button)root.findViewById(R.id.unshiled);
	}

}
