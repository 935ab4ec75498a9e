/*
 * Feeds a contact list view, taking each row from the matching entry in ChatContactData. The row's
 * view type picks the layout that getView inflates and the binder that fills it: a plain item, a
 * letter section header, or a title row. Plain items go through bindItemView, which switches on
 * the item's position code and flags and hands some rows to bindRoomItem, bindLbsGroupItem,
 * bindPendingItem or bindNormalItem; portraits are looked up in an ImageLoader's memory before an
 * async request is made. Section headers show a grid of names from the section index map, and
 * clicking a header toggles it through expandSection and setSectionExpanded. Checkbox state lives
 * in three static maps keyed by each item's getLastActiveTime value, shared by every instance and
 * rebuilt by resetCheckedStates.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContactData;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.chat.GroupChatPortraitView;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ActionItem;
import com.meltavex.mobile.android.view.QuickAction;
import com.meltavex.mobile.utils.PinyinSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * As a SectionIndexer only getPositionForSection does a lookup, a linear scan that matches a
 * section against each item's first letter.
 */
@SuppressLint("ResourceAsColor")
public class ContactAdapter extends BaseAdapter  implements
SectionIndexer {

	private static final String TAG = "ContactAdapter";
	/**
	 * Row type 0 is the plain item; it is returned for every row while searching, and isEnabled
	 * allows clicks only on rows whose load state equals it.
	 */
	private static final int TYPE_ITEM = 0;
	private static int defaultChecked;
	private static int TYPE_SECTION_ONE = 1;
	private static int TYPE_SECTION_TWO = 2;

	private static int TYPE_SECTION_THREE = 3;
	private static int TYPE_FRIEND_DEFAULT = 1;
	private static int TYPE_FRIEND_ALT = 2;

	private static int TYPE_SECTION_FIVE = 5;

	/**
	 * Maps a boxed getLastActiveTime value to a Boolean; cases 8 and 11 of bindItemView cast the
	 * stored value straight to Boolean, so an entry must already exist for every row they bind,
	 * which resetCheckedStates provides.
	 */
	public static Map checkedFriends = new HashMap();

	/**
	 * Read by position code 7; an id with no entry falls back to false instead of failing.
	 */
	public static Map checkedContacts = new HashMap();

	/**
	 * Read by position code 16 with the same fallback to false as checkedContacts.
	 */
	public static Map checkedGroups = new HashMap();

	/**
	 * Reassigned from ImageLoaderManager with key 2 on every loadPortrait call, so it only holds
	 * the loader most recently used for portraits.
	 */
	private ImageLoader portraitImageLoader;
	int itemState;
	private FriendOnTouchListener touchListener;
	private EditText searchEditText;
	/**
	 * Holds the separator holder of the row getView is handling now; getView fills it just before
	 * binding a type 1 row, so it is only valid for the current call.
	 */
	private ContactAdapter$ViewHolderSeprator separatorHolder;
	private ContactAdapter$ViewHolderAtTitle titleHolder;
	private GridView gridView;

	public boolean enabled = true;

	/**
	 * Value 1 enables the portrait flag in bindItemView; value 2 picks the session layouts and
	 * colours, hides split lines and changes the select listener.
	 */
	private int listMode = 0;

	/**
	 * Ids whose row shows the disabled request-sent button instead of the add button; exposed to
	 * other code through getAddedIds.
	 */
	private List addedIds = new ArrayList();
	/**
	 * Once an id is in this list its row keeps the chat button, because bindItemView adds every
	 * flagged id it shows and checks this list before the flag.
	 */
	public ArrayList requestedIds = new ArrayList();

	Fragment parentFragment;
	Context context;
	Activity activity;

	private ChatContactData contactData;

	BaseFriendListLayout listLayout;
	private LayoutInflater inflater;
	ContactListView listView;
	private FriendOnscrollListener scrollListener;
	/**
	 * Loader fetched with key 1 in the constructor and shared by loadHeadImage and
	 * loadLbsGroupHead, so the adapter must be constructed before any row is bound.
	 */
	private ImageLoader groupImageLoader;

	/**
	 * @param context
	 * @param data 联系人数据
	 * @param listview 列表组件
	 */
	public ContactAdapter(Activity context, ChatContactData data, ContactListView listview,
			EditText editText, BaseFriendListLayout base,int listMode,Fragment fragment) {
		this.parentFragment = fragment;
		this.context = context;
		this.activity = context;
		this.listMode = listMode;
		this.contactData = data;
		this.listLayout = base;
		// release later sets this to null, after which getView can no longer inflate new rows.
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		listView = listview;

		// The scroll listener gets the list, this adapter, the data and the layout, and is
		// installed on the list below.
		scrollListener = new FriendOnscrollListener(listView, this, data, base);

		new FriendOnTouchListener(editText, this.context);

		listView.setOnScrollListener(scrollListener);

		this.groupImageLoader = ImageLoaderManager.getLoader(1,
				this.context);
	}
 
	/**
	 * Callers pass the row position, not a letter, as the key into the section index; a null
	 * result means the row has no name grid.
	 */
	private Map getSectionMap(int section) {
		return (Map) contactData.getSectionIndex().get(section);
	}

	/**
	 * 绑定好友item的数据
	 */
	private void bindItemView(View view, int position) {
		// Fallback checkbox value for ids that have no entry in checkedContacts or checkedGroups.
		boolean defaultState = false;
		// Rows whose tag is not an item holder, such as headers, are left untouched.
		if (view.getTag() instanceof ContactAdapter$ViewHolder) {
			ContactAdapter$ViewHolder holder = (ContactAdapter$ViewHolder) view.getTag();
			// The divider shows when the next row does not open a section and this is not the last
			// row, or always while searching; list mode 2 always hides it. Example: at position 4,
			// if keyList holds "5" the next row starts a section, so the line is hidden.
			int next = position + 1;

			//判断最后一行分割线的显示
			if ((!listView.keyList.contains("" + next) && next != getCount()
					|| contactData.isSearching) && listMode != 2) {
				holder.splitLine.setVisibility(View.VISIBLE);
			} else {
				holder.splitLine.setVisibility(View.GONE);
			}

			FriendItem item = contactData.getItem(position);
			holder.nameText.setText(PinyinSearch.getDisplayName(item));

			// In mode 1 the search text is used as an image URL; an empty one hides the flag and
			// drops its listener so a recycled view does not keep an old click.
			if(listMode == 1){
				if(item.getSearchText()!=null&&!item.getSearchText().equals("")){
					holder.portraitFlag.setVisibility(View.VISIBLE);
					loadPortrait(holder.portraitFlag, item.getSearchText());
					holder.portraitFlag.setOnClickListener(new ContactAdapter$3(this));
				}else{
					holder.portraitFlag.setVisibility(View.GONE);
					holder.portraitFlag.setOnClickListener(null);
				}
			}else{
				holder.portraitFlag.setVisibility(View.GONE);
				holder.portraitFlag.setOnClickListener(null);
			}

			// Each branch below touches only some views, so these lines first put a recycled row
			// back into the plain-item state.
			holder.actionButton.setEnabled(true);
			holder.actionButton.setTextColor(context.getResources().getColor(R.color.button_text));
			holder.headImage.setVisibility(View.VISIBLE);
			holder.portraitLayout.setVisibility(View.VISIBLE);
			holder.groupPortraitLayout.setVisibility(View.GONE);
			holder.groupPortraitView.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.VISIBLE);
			holder.memberCountLayout.setVisibility(View.GONE);

			if(holder.normalLayout != null){
				holder.normalLayout.setVisibility(View.GONE);
			}

			// Branches on the item's position code; unknown codes keep only the reset state above.
			switch(item.getPosition()){
			case 0:
				if(!item.isPinned() && !item.isBlocked() && !item.isStarred()){
					holder.topFlag.setVisibility(View.GONE);
					holder.roomLayout.setVisibility(View.GONE);
					// 在List 的数据填充的时候 添加默认的头像
					loadHeadImage(holder.headImage, item.getHeadUrl());
					view.setOnClickListener(new ContactAdapter$4(this, item));
					holder.contentText.setText(item.getPhoneNumber());
					holder.contentText.setVisibility(View.VISIBLE);

					// 查看他人的好友列表时显示加好友按钮
					if(listLayout.userId != 0L && listLayout.userId != Variables.lastUpdateTime){
						// Reached when listLayout.userId is non-zero and differs from
						// Variables.lastUpdateTime. A flagged or already requested id gets the
						// chat button; otherwise the row shows either the add button or, for ids
						// in addedIds, a disabled request-sent button. A row whose id equals
						// Variables.lastUpdateTime hides the button.
						if(!item.isFlagged() && !requestedIds.contains(item.getLastActiveTime())){
							if(!addedIds.contains(item.getLastActiveTime())){
								holder.actionButton.setText(context.getResources().getString(R.string.friends_action_add_friend));
								holder.actionButton.setOnClickListener(new ContactAdapter$8(this, item));
							}else{
								holder.actionButton.setEnabled(false);
								holder.actionButton.setTextColor(context.getResources().getColor(R.color.v5_0_1_disable));
								holder.actionButton.setText(context.getResources().getString(R.string.friends_action_request_sent));
							}
							if(item.getLastActiveTime() == Variables.lastUpdateTime){
								holder.actionButton.setVisibility(View.GONE);
							}else{
								holder.actionButton.setVisibility(View.VISIBLE);
							}
						}else{
							holder.actionButton.setVisibility(View.VISIBLE);
							holder.actionButton.setText(context.getResources().getString(R.string.friends_action_chat));
							holder.actionButton.setOnClickListener(new ContactAdapter$7(this, item));
							if(!requestedIds.contains(item.getLastActiveTime())){
								requestedIds.add(Long.valueOf(item.getLastActiveTime()));
							}
						}
					}else{
						// When the user-id branch is not taken, the select area appears instead,
						// and its listener depends on whether the list is in mode 2.
						holder.unreadImage.setVisibility(View.GONE);
						holder.selectLayout.setVisibility(View.VISIBLE);
						if(listMode == 2){
							holder.selectLayout.setOnClickListener(new ContactAdapter$5(this, holder, item));
						}else{
							holder.selectLayout.setOnClickListener(new ContactAdapter$6(this, item));
						}
					}
					// Casts the layout's fragment to AllFriendsContentFragment, so this branch
					// requires that fragment type.
					if (((AllFriendsContentFragment) listLayout.fragment).onlineOnly) {
						applyItemBadge(item, holder);
					} else {
						holder.badgeImage.setVisibility(View.GONE);
						holder.groupText.setVisibility(View.GONE);
					}
				}else if(item.isBlocked()){
					// Blocked is tested before starred, so an item that is both is bound as a
					// group row.
					view.setOnClickListener(new ContactAdapter$9(this, item));
					bindLbsGroupItem(holder, item);
				}else if(item.isStarred()){
					bindPendingItem(holder, item);
					view.setOnClickListener(new ContactAdapter$10(this, item));
				}else{
					view.setOnClickListener(new ContactAdapter$11(this, item));
					bindRoomItem(holder, item);
				}
				// Applies after any of the four branches of this case, including group and room
				// rows.
				if(((AllFriendsContentFragment) listLayout.fragment).recentOnly){
					applyItemBadge(item, holder);
				}
				break;
			case 1:
				loadHeadImage(holder.headImage, item.getHeadUrl());
				view.setOnClickListener(new ContactAdapter$14(this, item));
				// Counts other than 0, 1 and 2 leave the unread icon as the recycled view had it.
				switch(item.getUnreadCount()){
				case 0:
					holder.unreadImage.setVisibility(View.GONE);
					break;
				case 1:
					holder.unreadImage.setImageResource(R.drawable.v5_0_1_page_checked_icon);
					holder.unreadImage.setVisibility(View.VISIBLE);
					break;
				case 2:
					holder.unreadImage.setImageResource(R.drawable.v5_0_1_page_hot_icon);
					holder.unreadImage.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				//填充数据
				holder.contentText.setText(context.getResources().getString(R.string.friends_item_mutual_friends_prefix) + item.getLastUpdateTime());
				// The secondary line joins a prefix string with getLastUpdateTime, and the detail
				// line joins another prefix with the signature.
				holder.contentText.setVisibility(View.VISIBLE);

				holder.detailText.setText(context.getResources().getString(R.string.friends_item_signature_prefix) + item.getSignature());
				holder.detailText.setVisibility(View.VISIBLE);
				break;
			case 3:
				loadHeadImage(holder.headImage, item.getHeadUrl());
				view.setOnClickListener(new ContactAdapter$17(this, item));
				holder.contentText.setText(item.getPhoneNumber());
				holder.contentText.setVisibility(View.VISIBLE);
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setText(context.getResources().getString(R.string.friends_action_chat));
				holder.actionButton.setOnClickListener(new ContactAdapter$18(this, item));
				break;
			case 7: {
				holder.checkBox.setVisibility(View.VISIBLE);
				loadHeadImage(holder.headImage, item.getHeadUrl());
				holder.contentText.setVisibility(View.INVISIBLE);
				//判断当前的item有没有checked 没有取默认值
				boolean isChecked = checkedContacts.get(Long.valueOf(item.getLastActiveTime())) != null
						? ((Boolean) checkedContacts.get(Long.valueOf(item.getLastActiveTime()))).booleanValue() : defaultState;
				// Reads checkedContacts, falling back to false when the id has no entry.
				holder.checkBox.setChecked(isChecked);
				view.setOnClickListener(new ContactAdapter$12(this, item));
				BaseFragment fragment = listLayout.fragment;
				holder.badgeImage.setVisibility(View.GONE);
				holder.groupText.setVisibility(View.GONE);
				break;
			}
			case 8: {
				holder.checkBox.setVisibility(View.VISIBLE);
				loadHeadImage(holder.headImage, item.getHeadUrl());
				float newDensity = Variables.density;
				// Converts 10 dp to pixels, rounding to the nearest pixel: density 2.0 gives 20.5,
				// cast to 20; density 1.5 gives 15.5, cast to 15.
				int newPadding = (int)( 10.0F *Variables.density + 0.5);
				holder.nameText.setPadding(0, newPadding, 0, 0);
				holder.actionButton.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.INVISIBLE);
				// Casts the value in checkedFriends straight to Boolean and unboxes it, so a
				// missing id here fails rather than defaulting.
				holder.checkBox.setChecked((Boolean) checkedFriends.get(item.getLastActiveTime()));
				view.setOnClickListener(new ContactAdapter$15(this, position));
				break;
			}
			case 11: {
				holder.checkBox.setVisibility(View.VISIBLE);
				loadHeadImage(holder.headImage, item.getHeadUrl());
				float newDensity1 = Variables.density;
				int newPadding1 = (int)( 10.0F *Variables.density + 0.5);
				holder.nameText.setPadding(0, newPadding1, 0, 0);
				holder.actionButton.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.INVISIBLE);
				loadHeadImage(holder.headImage, item.getHeadUrl());
				holder.checkBox.setChecked((Boolean) checkedFriends.get(item.getLastActiveTime()));
				view.setOnClickListener(new ContactAdapter$16(this, position));
				break;
			}
			case 12:
				loadHeadImage(holder.headImage, item.getHeadUrl());
				holder.contentText.setVisibility(View.INVISIBLE);
				holder.badgeImage.setVisibility(View.GONE);
				holder.groupText.setVisibility(View.GONE);
				view.setOnClickListener(new ContactAdapter$13(this, item));
				break;
			case 15:
				// Normal and blocked items show normalLayout; the pinned branch hides it; a
				// starred item keeps the GONE set during the reset.
				if (!item.isPinned() && !item.isBlocked() && !item.isStarred()) {
					view.setOnClickListener(new ContactAdapter$19(this, position));
					if (holder.normalLayout != null) {
						holder.normalLayout.setVisibility(View.VISIBLE);
					}
					bindNormalItem(holder, item);
				}else if(item.isBlocked()){
					view.setOnClickListener(new ContactAdapter$20(this, item));
					if (holder.normalLayout != null) {
						holder.normalLayout.setVisibility(View.VISIBLE);
					}
					bindLbsGroupItem(holder, item);
				}else if(item.isStarred()){
					view.setOnClickListener(new ContactAdapter$21(this, item));
					bindPendingItem(holder, item);
				}else{
					// Remaining case: pinned items, bound as chat rooms.
					view.setOnClickListener(new ContactAdapter$22(this, item));
					if (holder.normalLayout != null) {
						holder.normalLayout.setVisibility(View.GONE);
					}
					bindRoomItem(holder, item);
				}
				break;
			case 16: {
				loadHeadImage(holder.headImage, item.getHeadUrl());
				holder.checkBox.setVisibility(View.VISIBLE);
				//判断当前的item有没有checked 没有取默认值
				boolean isChecked1 = checkedGroups.get(Long.valueOf(item.getLastActiveTime())) != null
						? ((Boolean) checkedGroups.get(Long.valueOf(item.getLastActiveTime()))).booleanValue() : defaultState;
				holder.checkBox.setChecked(isChecked1);
				view.setOnClickListener(new ContactAdapter$23(this, item));
				break;
			}
			default:
				break;
			}
		}
	}

	private void loadPortrait(final ImageView imageView,final String url){
		// Empty URLs change nothing, so a recycled view keeps whatever bitmap it had.
		portraitImageLoader = ImageLoaderManager.getLoader(2,
				context);
		if(!TextUtils.isEmpty(url)){
			// The tag records which URL the view was last asked to show; the callback gets the
			// same URL and view.
			imageView.setTag(url);

			ImageLoader$HttpImageRequest req = new ImageLoader$HttpImageRequest(url,
					ImageLoader.cacheEnabled);

			ContactAdapter$2 respCallback = new ContactAdapter$2(this, url, url, imageView);

			Bitmap imgFromMemory = portraitImageLoader.getFromMemory(req);
			// A memory hit is shown at once; otherwise an async request is made, and if getAsync
			// returns false the image is cleared.
			if (imgFromMemory != null) {
				imageView.setImageBitmap(imgFromMemory);
			} else if (!portraitImageLoader.getAsync(req, respCallback)) {
				// 不能马上加载图片的话，先清空图片
				imageView.setImageBitmap(null);
			}
		}
	}

	private void bindRoomItem(ContactAdapter$ViewHolder holder, FriendItem friendItem) {
		Room room = friendItem.chatRoom;
		// Posts a DBEvent carrying the holder and room, so that work is done by the event rather
		// than inside this method.
		DBEvent.post(new ContactAdapter$26(this, null, holder, room));
		// Position code 15 hides the top flag and room layout; other codes show both.
		if(friendItem.getPosition() == 15){
			holder.topFlag.setVisibility(View.GONE);
			holder.roomLayout.setVisibility(View.GONE);
			holder.selectLayout.setVisibility(View.GONE);
			holder.unreadImage.setVisibility(View.GONE);
			holder.nameText.setText(friendItem.chatRoom.roomName);
		}else{
			holder.topFlag.setVisibility(View.VISIBLE);
			holder.roomLayout.setVisibility(View.VISIBLE);
			holder.selectLayout.setVisibility(View.GONE);
			holder.unreadImage.setVisibility(View.GONE);
			holder.nameText.setText(friendItem.chatRoom.roomName);
		}
		// Rooms use the group portrait in place of the single head image and hide the secondary
		// text and member count.
		holder.contentText.setVisibility(View.GONE);
		holder.portraitLayout.setVisibility(View.GONE);
		holder.headImage.setVisibility(View.GONE);
		holder.groupPortraitLayout.setVisibility(View.VISIBLE);
		holder.groupPortraitView.setVisibility(View.VISIBLE);
		holder.memberCountLayout.setVisibility(View.GONE);
		holder.roomLayout.setOnClickListener(new ContactAdapter$27(this, friendItem));
	}

	/**
	 * 绑定的标识
	 * @param item
	 * @param holder
	 */
	private static void applyItemBadge(FriendItem item, ContactAdapter$ViewHolder holder) {
		// 10 hides the badge but keeps its space; 12 and 14 share one icon and 18 uses another;
		// any other count leaves the badge as the recycled view had it.
		switch(item.getMatchCount()){
			case 10:
				holder.badgeImage.setVisibility(View.INVISIBLE);
				break;
			case 12:
				holder.badgeImage.setImageResource(R.drawable.v5_0_1_chat_internet);
				holder.badgeImage.setVisibility(View.VISIBLE);
				break;
			case 14:
				holder.badgeImage.setImageResource(R.drawable.v5_0_1_chat_internet);
				holder.badgeImage.setVisibility(View.VISIBLE);
				break;
			case 18:
				holder.badgeImage.setImageResource(R.drawable.v5_0_1_chat_mobile);
				holder.badgeImage.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

	}

	/**
	 * 清除旧的checked的状态，重置选中的状态
	 *
	 * @param single 当前的好友列表
	 */
	public static void resetCheckedStates(List single) {
		// checkedFriends is replaced, so every listed id starts unchecked; a null list leaves it
		// empty.
		checkedFriends = new HashMap();
		if (single != null) {
			for (FriendItem item : (List<FriendItem>) single) {
				if (item != null) {
					checkedFriends.put(item.getLastActiveTime(), false);
					// checkedContacts and checkedGroups keep existing choices; only ids not yet
					// present are added as false. Null entries in the list are skipped.
					if (!checkedContacts.containsKey(item.getLastActiveTime())) {
						checkedContacts.put(item.getLastActiveTime(), false);
					}
					if (!checkedGroups.containsKey(item.getLastActiveTime())) {
						checkedGroups.put(item.getLastActiveTime(), false);
					}
				}
			}
		}
	}

	/**
	 * 计算行数
	 * @param size
	 * @return
	 */
	private static int toRowCount(int size) {
		// Ceiling of size over five names per row: 12 gives 2 rows plus a partial row, so 3; 10
		// gives 2; 0 gives 0.
		int rowCount = size%5 == 0? size/5:size/5 +1;
		return rowCount;
	}

	private void loadLbsGroupHead(ImageView imageView, String url) {
		Log.d("MARK", "ContactAdapter - setHeadImageForLBSGroup - HEAD IMAGE URL = " + url);
		// Null and empty URLs both fall back to the default group head.
		if (url == null) {
			imageView.setImageResource(R.drawable.v6_0_1_freshman_group_head_default);
			Log.d(TAG,
					"setHeadImageForLBSGroup-\u4e3aLBS\u7fa4\u7ec4\u8bbe\u7f6e\u597d\u53cbitem\u5934\u50cf - \u5934\u50cfurl = null");
		} else if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(R.drawable.v6_0_1_freshman_group_head_default);
			Log.d(TAG,
					"setHeadImageForLBSGroup-\u4e3aLBS\u7fa4\u7ec4\u8bbe\u7f6e\u597d\u53cbitem\u5934\u50cf - \u5934\u50cfurl\u4e3a\u7a7a");
		} else {
			imageView.setTag(url);
			ImageLoader$HttpImageRequest req = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
			ContactAdapter$24 respCallback = new ContactAdapter$24(this, url, url, imageView);
			Bitmap bmap = groupImageLoader.getFromMemory(req);
			Log.d("MARK", "setHeadImageForLBSGroup - GET FROM MEMORY = " + bmap);
			// Memory first, then async; when getAsync returns false the default group head is
			// shown.
			if (bmap != null) {
				imageView.setImageBitmap(bmap);
			} else {
				boolean syncAndSuccess = groupImageLoader.getAsync(req, respCallback);
				Log.d("MARK", "ContactAdapter - syncAndSuccess = " + syncAndSuccess);
				if (!syncAndSuccess) {
					Log.d("MARK", "ContactAdapter - \u8bbe\u7f6e\u4e3a\u9ed8\u8ba4LBS GROUP\u5934\u50cf");
					imageView.setImageResource(R.drawable.v6_0_1_freshman_group_head_default);
				}
			}
		}
	}

	private void bindNormalItem(ContactAdapter$ViewHolder holder, FriendItem item) {
		holder.topFlag.setVisibility(View.GONE);
		holder.roomLayout.setVisibility(View.GONE);
		holder.selectLayout.setVisibility(View.GONE);
		holder.unreadImage.setVisibility(View.GONE);
		holder.contentText.setText(item.getPhoneNumber());
		loadHeadImage(holder.headImage, item.getHeadUrl());
		holder.nameText.setText(PinyinSearch.getDisplayName(item));
		holder.memberCountLayout.setVisibility(View.GONE);
		// The home-page listener is attached only when the activity is a BaseActivity and the
		// layout has that view.
		if (holder.normalLayout != null && activity instanceof BaseActivity) {
			holder.normalLayout.setOnClickListener(new ContactAdapter$28(this, item));
		}
	}

	/**
	 * 动态加载头像
	 * @param imageView
	 * @param url
	 */
	private void loadHeadImage(final ImageView imageView, final String url) {
		// Same memory-then-async flow as loadPortrait, but through the shared group loader.
		if (!TextUtils.isEmpty(url)) {
			imageView.setTag(url);
			ImageLoader$HttpImageRequest req = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
			ContactAdapter$25 respCallback = new ContactAdapter$25(this, url, url, imageView);
			Bitmap bmap = groupImageLoader.getFromMemory(req);
			// If the async request is refused and defaultAvatar is null, the previous bitmap
			// stays.
			if (null != bmap) {
				imageView.setImageBitmap(bmap);
			} else if (!groupImageLoader.getAsync(req, respCallback) && Variables.defaultAvatar != null) {
				imageView.setImageBitmap(Variables.defaultAvatar);
			}
		} else {
			// Clearing the tag keeps a stale URL from being linked to this view; a null
			// defaultAvatar here clears the image.
			imageView.setTag(null);
			imageView.setImageBitmap(Variables.defaultAvatar);
		}
	}

	// 设置LBS群组item的内容
	private void bindLbsGroupItem(ContactAdapter$ViewHolder holder, FriendItem item) {
		// A null item is only logged and the row's views are left as they were.
		if (item == null) {
			Log.e(TAG, "initLBSGroupItem - item is null");
		} else {
			if (item.getPosition() == 15) {
				holder.topFlag.setVisibility(View.GONE);
				holder.roomLayout.setVisibility(View.GONE);
			} else {
				holder.topFlag.setVisibility(View.VISIBLE);
				holder.roomLayout.setVisibility(View.VISIBLE);
			}
			holder.selectLayout.setVisibility(View.GONE);
			holder.unreadImage.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.GONE);
			holder.memberCountLayout.setVisibility(View.VISIBLE);

			// Shows the count as current over maximum, for example "12/50".
			holder.memberCountView.setText(item.groupRoom.groupMemberCount + "/" + item.groupRoom.maxMemberCount);

			// 先设置默认的群头像
			Log.d("MARK", "SET HEAD IMAGE, item.lbsgroup.groupHeadUrl = " + item.groupRoom.groupHeadUrl);
			// The default head is set first so it shows while loadLbsGroupHead waits on an async
			// load.
			holder.headImage.setImageResource(R.drawable.v6_0_1_freshman_group_head_default);
			loadLbsGroupHead(holder.headImage, item.groupRoom.groupHeadUrl);

			holder.nameText.setText(item.groupRoom.roomName);

			holder.roomLayout.setOnClickListener(new ContactAdapter$29(this, item));

			if (holder.normalLayout != null) {
				holder.normalLayout.setOnClickListener(new ContactAdapter$30(this, item));
			}
		}
	}

	private void bindPendingItem(ContactAdapter$ViewHolder holder, FriendItem friendItem) {
		// Position code 15 hides the top flag and room layout and, below, gets a different room
		// listener from other codes.
		if(friendItem.getPosition() == 15){
			holder.topFlag.setVisibility(View.GONE);
			holder.roomLayout.setVisibility(View.GONE);
		}else{
			holder.topFlag.setVisibility(View.VISIBLE);
			holder.roomLayout.setVisibility(View.VISIBLE);
		}
		holder.selectLayout.setVisibility(View.GONE);
		holder.unreadImage.setVisibility(View.GONE);
		holder.contentText.setVisibility(View.GONE);
		loadHeadImage(holder.headImage, friendItem.getHeadUrl());
		holder.nameText.setText(PinyinSearch.getDisplayName(friendItem));

		holder.memberCountLayout.setVisibility(View.GONE);
		if(friendItem.getPosition() == 15){
			holder.roomLayout.setOnClickListener(new ContactAdapter$31(this, friendItem));
		}else{
			holder.roomLayout.setOnClickListener(new ContactAdapter$32(this, friendItem));
		}
	}

	public final List getAddedIds(){
		return addedIds;
	}

	/**
	 * 根据位置设置名字的点击事件
	 * @param nameViewHolder
	 * @param position
	 */
	public final void bindNameClick(FirstNameAdapter$NameViewHolder nameViewHolder, int position){
		// Each grid name gets a listener holding only the row position.
		nameViewHolder.nameText.setOnClickListener(new ContactAdapter$33(this, position));
	}

	public final void openChat(String name, long uid) {
		// The "bt_switch_chat" setting defaults to true; when false, the call does nothing.
		if (context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("bt_switch_chat", true)) {
			ChatContentFragment.startChat(context, uid, name, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
		}
	}

	/**
	 * 节点点击监听
	 * @param position
	 * @param vi
	 * @param listContent
	 * @param adapter
	 * @param sectionIndexState
	 */
	public final boolean expandSection(int position,View vi,View listContent,FirstNameAdapter adapter,boolean sectionIndexState){
		Map sectionMap = getSectionMap(position);
		// Only sections with more than five names can toggle, since five fit in one row; for
		// example 7 names gives toRowCount 2. The caller must keep the returned state.
		if(sectionMap != null && sectionMap.size() > 5){
			sectionIndexState = setSectionExpanded(sectionIndexState,
					vi, listContent,toRowCount(sectionMap.size()));
			adapter.notifyDataSetChanged();
		}
		return sectionIndexState;
	}

	/**
	 * 显示菜单
	 * @param v
	 * @param item
	 */
	public final boolean showQuickActions(View v, FriendItem item) {

		// The chat entry is always active; call and SMS get active icons and listeners only when
		// the item has a section title. The method always returns false.
		QuickAction mQuickAction = new QuickAction(v);

		ActionItem nextItem = new ActionItem();
		nextItem.setIcon(context.getResources().getDrawable(R.drawable.v5_0_1_friend_item_pop_chat));
		nextItem.setTitle(context.getResources().getString(R.string.friends_action_chat));
		mQuickAction.addActionItem(nextItem);
		nextItem.setClickListener(new ContactAdapter$34(this, item));

		ActionItem prevItem = new ActionItem();
		ActionItem addItem = new ActionItem();
		mQuickAction.addActionItem(prevItem);
		prevItem.setTitle(context.getResources().getString(R.string.friends_action_call));
		addItem.setTitle(context.getResources().getString(R.string.friends_action_send_sms));
		if (TextUtils.isEmpty(item.getSectionTitle())) {
			prevItem.setIcon(context.getResources().getDrawable(R.drawable.v5_0_1_friend_item_pop_call_unclick));
			addItem.setIcon(context.getResources().getDrawable(R.drawable.v5_0_1_friend_item_pop_sms_unclick));
		} else {
			mQuickAction.setTitle(item.getSectionTitle());
			prevItem.setIcon(context.getResources().getDrawable(R.drawable.v5_0_1_friend_item_pop_call));
			addItem.setIcon(context.getResources().getDrawable(R.drawable.v5_0_1_friend_item_pop_sms));
			prevItem.setClickListener(new ContactAdapter$35(this, item));
			addItem.setClickListener(new ContactAdapter$36(this, item));
		}

		mQuickAction.setAnimStyle(4);

		return false;
	}

	/**
	 * 展开或收起分组
	 * @param sectionIndexState 为真时收起
	 * @param seprator
	 * @param expand
	 * @param rowCount
	 */
	public final boolean setSectionExpanded(boolean sectionIndexState,View seprator,
			View expand,int rowCount) {
		// true collapses the grid and returns false; false expands it and returns true. expand's
		// child at index 2 must be the grid area, and seprator's children 0 and 1 must be a
		// TextView and an ImageView.
		if (sectionIndexState) {
			new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					Methods.scaleIntFloat(25));
			// Collapsed height is 25 scaled by Methods.scaleIntFloat; rowCount is not used on this
			// path.
			lpView.gravity = Gravity.CENTER_VERTICAL;
			((ViewGroup)expand).getChildAt(2).setLayoutParams(lpView);
			seprator.setBackgroundResource(0);
			int colorId = listMode == 2 ? R.color.session_friend_first_char : R.color.light_black;
			((TextView)((ViewGroup)seprator).getChildAt(0)).setTextColor(context.getResources().getColor(colorId));
			((ImageView)((ViewGroup)seprator).getChildAt(1)).setImageResource(R.drawable.v5_0_1_friend_item_open_icon);
			sectionIndexState = false;
		}else {
			// Expanded height is one headerWidth per row, for example 3 rows at 100 px gives 300
			// px.
			int height = listLayout.headerWidth * rowCount;
			LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height);
			((ViewGroup)expand).getChildAt(2).setLayoutParams(lpView);
			seprator.setBackgroundColor(context.getResources().getColor(R.color.friend_item_name));
			((TextView)((ViewGroup)seprator).getChildAt(0)).setTextColor(Color.WHITE);
			((ImageView)((ViewGroup)seprator).getChildAt(1)).setImageResource(R.drawable.v5_0_1_friend_item_close_icon);
			sectionIndexState = true;
		}
		return sectionIndexState;
	}

	public final void refresh() {
		notifyDataSetChanged();
	}

	public final void release() {
		// After this, getView and the image loaders that use context will fail, so call it only
		// when the list is no longer shown.
		context = null;
		inflater = null;
	}

	@Override
	public int getCount() {
		return contactData.getCount();
	}

	@Override
	public Object getItem(int position) {
		return contactData.getItem(position);
	}


	@Override
	public long getItemId(int position) {
		// The row's position is used as its id.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// While searching, every row uses the plain-item type. Otherwise the load state becomes
		// the view type, so it must stay below getViewTypeCount.
		if(contactData.isSearching()){
			return TYPE_ITEM;
		}
		return contactData.getItem(position).getLoadState();
	}

	@Override
	public int getPositionForSection(int section) {
		// Compares each item's first-letter char with the int section, for example 'B' matches 66;
		// returns -1 when nothing matches.
		for (int i = 0; i < contactData.getCount(); i++) {
			if (contactData.getItem(i).getFirstLetter() == section)
				return i;
		}
		return -1;
	}

	/**
	 * get section for position
	 */
	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * 创建或复用item视图并绑定数据
	 */
	@Override
	@SuppressLint({ "ResourceAsColor"})
	public View getView(int position, View convertView, ViewGroup parent) {

		// The type decides both which layout is inflated and how the row is bound.
		int viewType = getItemViewType(position);

		View view = convertView;
		// A new row inflates the layout for its type; a recycled row reuses its tag, and a tag of
		// the wrong class leaves the previous holder field in place.
		if (convertView == null) {
			switch (viewType) {
			case 0: {
				if(listMode == 2){
					view = (LinearLayout) inflater.inflate(R.layout.v5_9_session_k_friend_item,null);
				}else{
					view = (LinearLayout) inflater.inflate(R.layout.k_friend_item,null);
				}
				// Looks up every view once and stores it in the tag, so bindItemView can reach
				// them without new lookups.
				ContactAdapter$ViewHolder holder = new ContactAdapter$ViewHolder(this);
				holder.headImage = (ImageView) view.findViewById(R.id.headphoto);
				holder.nameText = (TextView) view.findViewById(R.id.name);
				holder.contentText = (TextView) view.findViewById(R.id.text1);
				holder.detailText = (TextView) view.findViewById(R.id.text2);
				holder.actionButton = (Button) view.findViewById(R.id.chaticon);
				holder.unreadImage = (ImageView) view.findViewById(R.id.pageicon);
				holder.statusImage = (ImageView) view.findViewById(R.id.pop_icon);
				holder.splitLine = view.findViewById(R.id.divider_line);
				holder.selectLayout = (LinearLayout) view.findViewById(R.id.pop_icon_layout);
				holder.groupText = (TextView) view.findViewById(R.id.online_status);
				holder.badgeImage = (ImageView) view.findViewById(R.id.online_icon);
				holder.checkBox = (CheckBox) view.findViewById(R.id.item_checkbox);
				holder.groupPortraitView = (GroupChatPortraitView) view.findViewById(R.id.group_headphoto);
				holder.portraitLayout = (RelativeLayout) view.findViewById(R.id.headphoto_layout);
				holder.groupPortraitLayout = (RelativeLayout) view.findViewById(R.id.group_headphoto_layout);
				holder.topFlag = (ImageView) view.findViewById(R.id.group_icon);
				holder.roomLayout = (LinearLayout) view.findViewById(R.id.group_icon_layout);
				holder.portraitFlag = (ImageView) view.findViewById(R.id.vipicon);
				holder.normalLayout = (LinearLayout) view.findViewById(R.id.per_homepage);
				holder.memberCountLayout = (LinearLayout) view.findViewById(R.id.lbsgroup_member_count_layout);
				holder.headerLogo = (ImageView)view.findViewById(R.id.lbsgroup_member_count_img_littleman);
				holder.memberCountView = (TextView)view.findViewById(R.id.lbsgroup_member_count_textview);
				view.setTag(holder);
				break;
			}
			case 1:
				// Session list mode uses its own header layout; both layouts are expected to
				// supply the same four ids.
				separatorHolder = new ContactAdapter$ViewHolderSeprator(this, (byte) 0);
				if(listMode == 2){
					view = (LinearLayout) inflater.inflate(R.layout.v5_9_session_friend_item_title, null);
				}else{
					view = (LinearLayout) inflater.inflate(R.layout.v5_0_1_friend_item_title, null);
				}
				separatorHolder.titleText = (TextView) view.findViewById(R.id.textSeparator);
				separatorHolder.arrowImage = (ImageView) view.findViewById(R.id.friend_item_open_icon);
				separatorHolder.nameGrid = (GridView) view.findViewById(R.id.grid);
				separatorHolder.headerLayout = (LinearLayout) view.findViewById(R.id.title_right_layout);
				view.setTag(separatorHolder);
				break;
			case 2:
				titleHolder = new ContactAdapter$ViewHolderAtTitle(this, (byte) 0);
				view = (LinearLayout) inflater.inflate(R.layout.v5_0_1_friend_item_at_title, null);
				titleHolder.titleText = (TextView) view.findViewById(R.id.item_at_title);
				view.setTag(titleHolder);
				break;
			default:
				break;
			}

		} else {
			Object tag = view.getTag();
			switch (viewType) {
			case 1:
				if(tag instanceof ContactAdapter$ViewHolderSeprator){
					separatorHolder = (ContactAdapter$ViewHolderSeprator) tag;
				}
				break;
			case 2:
				if(tag instanceof ContactAdapter$ViewHolderAtTitle){
					titleHolder = (ContactAdapter$ViewHolderAtTitle) tag;
				}
				break;
			default:
				break;
			}
		}

		// Only types 0 and 1 are bound; a title row is returned as inflated or recycled.
		switch (viewType) {
		case 0:
			bindItemView(view, position);
			break;
		case 1: {
			// The three marker characters get fixed titles and no name grid; any other char is
			// shown as the letter.
			char section = contactData.getItem(position).getFirstLetter();
			if(section == '@'){
				separatorHolder.titleText.setText(R.string.friends_section_special_attention);
				separatorHolder.nameGrid.setVisibility(View.GONE);
			}else if(section == '$'){
				separatorHolder.titleText.setText(R.string.friends_section_group_chats);
				separatorHolder.nameGrid.setVisibility(View.GONE);
			}else if(section == '公'){
				separatorHolder.titleText.setText(R.string.friends_section_public_pages);
				separatorHolder.nameGrid.setVisibility(View.GONE);
			}else {
				separatorHolder.titleText.setText(String.valueOf(section));
				separatorHolder.nameGrid.setVisibility(View.VISIBLE);
			}
			// The name grid is only built for letter sections with a non-empty map.
			Map sectionMap = getSectionMap(position);
			if(sectionMap != null && sectionMap.size() != 0
					&& section!='@'&&section != '$'&&section != '公'){
				// Passing true always collapses the header when a row is bound, so rowCount goes
				// unused here; the arrow appears only for more than five names.
				setSectionExpanded(true,separatorHolder.headerLayout,view,sectionMap.size());
				// 一行最多显示5个名字，超过时才显示展开标记
				if(sectionMap.size() <= 5){
					separatorHolder.arrowImage.setVisibility(View.INVISIBLE);
				}else{
					separatorHolder.arrowImage.setVisibility(View.VISIBLE);
				}
				// A new grid adapter is made on each bind, with colours picked by list mode.
				FirstNameAdapter gridViewAdapter = new FirstNameAdapter(context,this);
				if(listMode == 2){
					gridViewAdapter.setColors(R.color.session_separator_name_color, R.color.light_black);
				}else{
					gridViewAdapter.setColors(R.color.friend_item_name, R.color.friend_separator_item_bg);
				}
				gridViewAdapter.setNameMap(sectionMap);
				// The header click carries the position, the row view and this grid adapter, so
				// expanding can refresh the right grid.
				separatorHolder.nameGrid.setAdapter(gridViewAdapter);
				// 点击展开事件
				separatorHolder.headerLayout.setOnClickListener(new ContactAdapter$1(this, position, view, gridViewAdapter));
			}
			break;
		}
		default:
			break;
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Searching uses one type; list types other than 0, 8 and 11 use two; those three use
		// three.
		if(contactData.isSearching()){
			return 1;
		}else if(listLayout.listType != 8 && listLayout.listType != 11
				&& listLayout.listType != 0){
			// With only two types, every load state must be 0 or 1.
			return 2;
		}
		return 3;
	}

	/**
	 * 列表是否能点击
	 * @param position
	 * @return
	 */
	@Override
	public boolean isEnabled(int position) {
		// While searching every row is clickable.
		if(contactData.isSearching()){
			return true;
		}else if(contactData.getItem(position).getLoadState() == TYPE_ITEM){
			return true;
		}else {
			return false;
		}
	}

}
