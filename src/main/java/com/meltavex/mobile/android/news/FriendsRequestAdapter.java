/*
 * Binds a list of NewsFriendItem friend requests to ListView rows and picks each row's badges,
 * message text and buttons from the item's count code, state and read flag. Items arrive through
 * replaceItems or appendItems, and both rebuild checkedItems so that every row with count 256 or
 * 581 starts unchecked. In mode -1002, getView reads that map to show check boxes, and
 * setItemChecked keeps the static checkedCount and the fragment's allChecked flag in step with it.
 * Button clicks go to the owning fragment. Avatars load through ImageLoader, with the row's URL
 * stored as the view tag so that stale results are dropped.
 */
package com.meltavex.mobile.android.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.LoadMoreViewItem;
import com.meltavex.mobile.utils.PinyinSearch;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendsRequestAdapter extends BaseAdapter {

    /**
     * Every adapter instance shares this value because it is static. It holds the net number of
     * checks made through setItemChecked, and resetCheckedItems sets it back to zero.
     */
    public static int checkedCount = 0;

    Fragment fragment = null;
    Context context = null;

    private LayoutInflater inflater = null;
    private ImageLoader imageLoader;

    private ArrayList items = new ArrayList();
    private ListView listView;
    private ListViewScrollListener scrollListener;
    private int lastClickedPosition;
    private int selectedPosition;
    /**
     * Chooses the extra layout pass at the end of getView. Only -1002 and -1001 are handled there;
     * any other value, including the unset default of 0, leaves the state-based buttons as they
     * are.
     */
    private int mode;
    /**
     * Maps each selectable item (count 256 or 581) to its Boolean check state. Its size is the
     * total that checkedCount is compared against.
     */
    public HashMap checkedItems = new HashMap();

    public static void initCheckedCount() {
    }

    /**
     * Chains to the private constructor for the inflater and scroll setup, then stores the
     * fragment that receives the button callbacks; loadMoreBtn is not used here.
     */
    public FriendsRequestAdapter(Context context, Fragment fragment, ListView listView, LoadMoreViewItem loadMoreBtn) {
        this(context, listView);

        this.fragment = fragment;
        this.imageLoader = ImageLoaderManager.getLoader(1, context);
    }


    private FriendsRequestAdapter(Context context, ListView listView) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.imageLoader = ImageLoaderManager.getLoader(1, context);

        // A null listView is allowed. Only a non-null list gets the scroll listener built around
        // this adapter and has its scrolling cache turned off.
        if (listView != null) {
            this.listView = listView;
            scrollListener = new ListViewScrollListener(this);
            this.listView.setOnScrollListener(scrollListener);
            this.listView.setScrollingCacheEnabled(false);
        }
    }

    private void setMode(int newMode) {
        mode = newMode;
    }

    private int getMode() {
        return mode;
    }

    private void setListView(ListView listView) {
        this.listView = listView;
    }

    private ListView getListView() {
        return listView;
    }

    /**
     * Replaces the whole data set and rebuilds the check map, so no selections from earlier items
     * remain.
     */
    public final void replaceItems(ArrayList newItems) {
        items.clear();
        items.addAll(newItems);
        resetCheckedItems();
        notifyDataSetChanged();
    }

    /**
     * Appending also rebuilds checkedItems from the full list, so every selection on existing rows
     * is cleared and checkedCount returns to 0.
     */
    public final void appendItems(ArrayList newItems) {
        items.addAll(newItems);
        resetCheckedItems();
        notifyDataSetChanged();
    }

    /**
     * Returns 0 instead of failing when items is null.
     */
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The row position serves as the id, so an id does not stay tied to an item after replaceItems
     * or appendItems.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when one is given and rebinds every holder view from the item at this
     * position. It then applies the mode overrides and starts the avatar load. Later steps
     * overwrite visibility and listeners set by earlier ones, so the order of the steps matters.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FriendsRequestAdapter$ViewHolder holder;

        // A new row is inflated only when there is no view to recycle. The holder is stored as the
        // view's tag so that later reuse skips the findViewById calls.
        if (convertView == null) {
            holder = new FriendsRequestAdapter$ViewHolder();

            LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.news_friend_requests_item, null);

            holder.profileArea = layout.findViewById(R.id.profile_area);
            holder.typeBadge = layout.findViewById(R.id.type_badge);
            holder.friendBadge = layout.findViewById(R.id.friend_badge);
            holder.avatar = (ImageView) layout.findViewById(R.id.avatar);
            holder.nameText = (TextView) layout.findViewById(R.id.name_text);
            holder.commonFriendsText = (TextView) layout.findViewById(R.id.common_friends_text);
            holder.messageText = (TextView) layout.findViewById(R.id.message_text);
            holder.acceptButton = (Button) layout.findViewById(R.id.accept_button);
            holder.ignoreButton = (Button) layout.findViewById(R.id.ignore_button);
            holder.statusButton = (Button) layout.findViewById(R.id.status_button);
            holder.divider = (ImageView) layout.findViewById(R.id.divider);
            holder.checkBox = (CheckBox) layout.findViewById(R.id.request_item_checkbox);

            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (FriendsRequestAdapter$ViewHolder) convertView.getTag();
        }

        // Runs before the item check, so even a row that is skipped below drops the previous
        // occupant's avatar.
        holder.recycleAvatar();

        final NewsFriendItem item = (NewsFriendItem) items.get(position);

        // A row whose item is null or has an empty user name gets nothing rebound beyond the
        // avatar clear above.
        if (item != null && !TextUtils.isEmpty(item.getUserName())) {
            // Count 256001 shows the type badge in place of the profile area. The divider hidden
            // here is set again by the last-row check just below, and that check decides the final
            // state.
            if (item.getCount() == 256001) {
                holder.typeBadge.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.GONE);
                holder.profileArea.setVisibility(View.GONE);

            } else {
                holder.typeBadge.setVisibility(View.GONE);
                holder.profileArea.setVisibility(View.VISIBLE);
            }


            // The last row hides its divider but keeps the space it takes up (INVISIBLE, not
            // GONE). For example, with 5 items only position 4 does this.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // The friend badge needs both count 256000 and the flag. Every other row hides it,
            // which also removes a badge left on a recycled view.
            if ((item.getCount() == 256000) && (item.isFlagged()) ) {
                holder.friendBadge.setVisibility(View.VISIBLE);
            } else {
                holder.friendBadge.setVisibility(View.GONE);
            }

            // These listeners are set again on each bind so they capture this row's item. In mode
            // -1002, for counts 256 and 581, both are replaced further down by the check toggle.
            holder.profileArea.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    openProfile(item);
                    holder.profileArea.setBackgroundResource(R.drawable.common_list_item_bg_normal);
                }
            });

            holder.avatar.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    openProfile(item);
                }
            });

            // A throwaway FriendItem carries only the name, so that PinyinSearch.getDisplayName
            // can format it.
            FriendItem tempItem = new FriendItem();
            tempItem.setName(item.getUserName());

            holder.nameText.setText(PinyinSearch.getDisplayName(tempItem));
            // getTime() supplies the number shown in the common-friends text. A value of zero or
            // less hides that line.
            if (item.getTime() > 0) {
                holder.commonFriendsText.setText(item.getTime() + "个共同好友");
                holder.commonFriendsText.setVisibility(View.VISIBLE);
            } else {
                holder.commonFriendsText.setVisibility(View.GONE);
            }
            String title = item.getTitle();
            // An empty title becomes a quoted default greeting. A non-empty title is quoted only
            // for count 256 and is shown as it is for every other count.
            if (title.equals("")) {
                title = "\"" + "你好" + "\"";
            } else {
                if ((item.getCount() == 256)) {
                    title = "\"" + title + "\"";
                }
            }

            holder.messageText.setText(title);
            holder.messageText.setVisibility(View.VISIBLE);

            // Read items never show accept or ignore. The status text comes from the state: -1
            // shows "ignored", and 1 shows "let talk" for counts 581 and 256000 and "added" for
            // the rest. Any other state sets no text here.
            if (item.isRead()) {
                holder.acceptButton.setVisibility(View.GONE);
                holder.ignoreButton.setVisibility(View.GONE);
                holder.statusButton.setVisibility(View.VISIBLE);
                if (item.getState() == -1) {
                    // request ignored
                    holder.statusButton.setText(RenrenApplication.getInstance().getResources().getString(R.string.news_friend_requests_ignored));
                } else if (item.getState() == 1) {
                    // request accepted
                    if(581 == item.getCount() || 256000 == item.getCount() ){
                        holder.statusButton.setText(RenrenApplication.getInstance().getResources().getString(R.string.news_friend_requests_let_talk));
                    }
                    else {
                        holder.statusButton.setText(RenrenApplication.getInstance().getResources().getString(R.string.news_friend_requests_added));
                    }
                }
            } else {
                // For an unread pending request (state 0), the accept button's label and click
                // action depend on the count. Count 256 calls sendFriendRequest, 581 calls
                // sendFriendRequestWithNote with the item's label, and 256000 calls
                // ignoreFriendRequest; each one logs statistics first.
                if (item.getState() == 0) {
                    // request received but not responded yet
                    holder.statusButton.setVisibility(View.GONE);
                    holder.acceptButton.setVisibility(View.VISIBLE);
                    if (item.getCount() == 256) {
                        holder.acceptButton.setText(RenrenApplication.getInstance().getResources().getString(R.string.news_friend_requests_accept));
                        holder.acceptButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cast requires fragment to be a NewsContentFragment. The user
                                // id, the holder's buttons and the item are all passed along.
                                StatisticsManager.notifyStatistics(1, "2");
                                ((NewsContentFragment) fragment).sendFriendRequest(item.getUserId(), holder.acceptButton, holder.ignoreButton, holder.statusButton, item);
                            }
                        });

                    } else if (item.getCount() == 581) {
                        holder.acceptButton.setText(RenrenApplication.getInstance().getResources().getString(R.string.news_friend_requests_new_add));
                        holder.acceptButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatisticsManager.addFriendStatistics(1, "4", String.valueOf(item.getUserId()));
                                StatisticsManager.notifyStatistics(1, "1");
                                ((NewsContentFragment) fragment).sendFriendRequestWithNote(item.getUserId(), holder.acceptButton, holder.statusButton, item, item.getLabel());
                            }
                        });
                    } else if (256000 == item.getCount()) {
                        holder.acceptButton.setText(RenrenApplication.getInstance().getResources().getString(R.string.news_friend_requests_new_add));
                        holder.acceptButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatisticsManager.addFriendStatistics(1, "10", String.valueOf(item.getUserId()));
                                ((NewsContentFragment) fragment).ignoreFriendRequest(item.getUserId(), holder.acceptButton, holder.ignoreButton, holder.statusButton, item);
                            }
                        });
                    }
                } else if (item.getState() == -1) {
                    // request ignored
                    holder.acceptButton.setVisibility(View.GONE);
                    holder.ignoreButton.setVisibility(View.GONE);
                    holder.statusButton.setVisibility(View.VISIBLE);
                    holder.statusButton.setText(RenrenApplication.getInstance().getResources().getString(R.string.news_friend_requests_ignored));
                } else if (item.getState() == 1) {
                    // request accepted
                    holder.acceptButton.setVisibility(View.GONE);
                    holder.ignoreButton.setVisibility(View.GONE);
                    holder.statusButton.setVisibility(View.VISIBLE);
                    // Uses the same text choice as for read items: counts 581 and 256000 get "let
                    // talk", and all others get "added".
                    if(581 == item.getCount() || 256000 == item.getCount()){
                        holder.statusButton.setText(RenrenApplication.getInstance().getResources().getString(R.string.news_friend_requests_let_talk));
                    }
                    else {
                        holder.statusButton.setText(RenrenApplication.getInstance().getResources().getString(R.string.news_friend_requests_added));
                    }
                }
            }

            // The mode overrides run last, after the state-based layout above, so whatever they
            // set is what the row shows.
            switch (getMode()) {
                // -1002: selection mode with check boxes
                case -1002:
                    // Only counts 256 and 581 are selectable, which matches the entries that
                    // resetCheckedItems puts in checkedItems.
                    if (256 == item.getCount() || 581 == item.getCount()) {
                        final CheckBox checkBox = holder.checkBox;

                        holder.acceptButton.setVisibility(View.GONE);
                        holder.ignoreButton.setVisibility(View.GONE);
                        holder.statusButton.setVisibility(View.GONE);

                        // Tapping the profile area or the avatar toggles the box and records the
                        // change through setItemChecked, in place of opening the profile.
                        View.OnClickListener listener = new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!checkBox.isChecked()) {
                                    checkBox.setChecked(true);
                                    setItemChecked(item, true);

                                } else {
                                    checkBox.setChecked(false);
                                    setItemChecked(item, false);
                                }
                            }
                        };

                        holder.profileArea.setOnClickListener(listener);
                        holder.avatar.setOnClickListener(listener);

                        holder.checkBox.setVisibility(View.VISIBLE);
                        // The check state is restored from the map on every bind, because a
                        // recycled row keeps the previous row's box state. The lookup relies on
                        // resetCheckedItems having added this item.
                        if ((Boolean) checkedItems.get(item)) {
                            holder.checkBox.setChecked(true);
                        } else {
                            holder.checkBox.setChecked(false);
                        }
                        // The CheckBox has already toggled itself by the time onClick runs, so
                        // isChecked returns the new state.
                        holder.checkBox.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (((CheckBox) v).isChecked()) {
                                    setItemChecked(item, true);
                                } else {
                                    setItemChecked(item, false);
                                }
                            }
                        });
                    } else {
                        // Non-selectable rows keep their buttons and lose the check box. Here,
                        // state 1 always shows "let talk" whatever the count.
                        if (item.getState() == 0) {
                            // request received but not responded yet
                            holder.acceptButton.setVisibility(View.VISIBLE);
                            holder.statusButton.setVisibility(View.GONE);
                        } else if (item.getState() == -1) {
                            // request ignored
                            holder.acceptButton.setVisibility(View.GONE);
                            holder.ignoreButton.setVisibility(View.GONE);
                            holder.statusButton.setVisibility(View.VISIBLE);
                            holder.statusButton.setText(RenrenApplication.getInstance().getResources().getString(R.string.news_friend_requests_ignored));
                        } else if (item.getState() == 1) {
                            // request accepted
                            holder.acceptButton.setVisibility(View.GONE);
                            holder.ignoreButton.setVisibility(View.GONE);
                            holder.statusButton.setVisibility(View.VISIBLE);
                            holder.statusButton.setText(RenrenApplication.getInstance().getResources().getString(R.string.news_friend_requests_let_talk));
                        }

                        holder.checkBox.setVisibility(View.GONE);
                    }
                    break;
                case -1001:
                    // Mode -1001 applies the state-based buttons again and hides the check box, so
                    // a row recycled from selection mode gets its normal controls back.
                    if (item.getState() == 0) {
                        // request received but not responded yet
                        holder.acceptButton.setVisibility(View.VISIBLE);
                        holder.statusButton.setVisibility(View.GONE);
                    } else if (item.getState() == -1) {
                        // request ignored
                        holder.acceptButton.setVisibility(View.GONE);
                        holder.ignoreButton.setVisibility(View.GONE);
                        holder.statusButton.setVisibility(View.VISIBLE);
                        holder.statusButton.setText(RenrenApplication.getInstance().getResources().getString(R.string.news_friend_requests_ignored));
                    } else if (item.getState() == 1) {
                        // request accepted
                        holder.acceptButton.setVisibility(View.GONE);
                        holder.ignoreButton.setVisibility(View.GONE);
                        holder.statusButton.setVisibility(View.VISIBLE);
                        if(581 == item.getCount() || 256000 == item.getCount()){
                            holder.statusButton.setText(RenrenApplication.getInstance().getResources().getString(R.string.news_friend_requests_let_talk));
                        }
                        else {
                            holder.statusButton.setText(RenrenApplication.getInstance().getResources().getString(R.string.news_friend_requests_added));
                        }
                    }

                    holder.checkBox.setVisibility(View.GONE);
                    break;
            }

            // A null or empty URL leaves the avatar blank after the earlier recycleAvatar call.
            String url = item.getHeadUrl();

            loadAvatar(holder.avatar, url);
        }

        return convertView;
    }

    /**
     * Shows the avatar from the memory cache at once if it is there. Otherwise it starts an
     * asynchronous load, and the result is applied only if the view still wants the same URL.
     */
    private void loadAvatar(ImageView imageView, final String url) {
        final ImageView avatar = imageView;
        if (!TextUtils.isEmpty(url)) {
            // The URL tag records which request this ImageView currently wants. A row recycled for
            // another user gets a new tag before the old load returns.
            avatar.setTag(url);

            final ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(
                    url, ImageLoader.cacheEnabled);

            ImageLoader$TagResponse response = new ImageLoader$TagResponse(url) {
                @Override
                protected final void onBitmap(final Bitmap bitmap, Object tag) {
                    String avatarTag = (String) tag;
                    // For example, a row bound to URL A is rebound to URL B. When A's bitmap
                    // arrives the tag is B, so the bitmap is dropped and cannot overwrite B's
                    // avatar. A null bitmap is ignored as well.
                    if (avatarTag.equals(url)
                            && avatarTag.equals(avatar.getTag()) && bitmap != null) {
                        // The bitmap is applied through the main handler so that the ImageView is
                        // updated on the main thread.
                        RenrenApplication.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                avatar.setImageBitmap(bitmap);
                            }
                        });
                    }
                }

                @Override
                public final void onFailed() {
                }
            };

            // A memory-cache hit is set at once, with no callback.
            Bitmap bitmap = imageLoader.getFromMemory(request);
            if (bitmap != null) {
                avatar.setImageBitmap(bitmap);
            } else {
                // When getAsync returns false and a default avatar exists, the default is shown.
                // When it returns true, the view stays blank until onBitmap delivers.
                if (!imageLoader.getAsync(request, response)
                        && Variables.defaultAvatar != null) {
                    avatar.setImageBitmap(Variables.defaultAvatar);
                }
            }
        }

    }

    /**
     * Opens the profile by user id and name when the context is one of the two listed activity
     * types. With any other context the click does nothing.
     */
    private void openProfile(NewsFriendItem item) {
        if (context instanceof DesktopActivity) {
            ProfileContentFragment.showAndMarkShowing((DesktopActivity) context,
                    Long.valueOf(item.getUserId()).longValue(), item.getUserName(), true);
        }
        if (context instanceof TerminalIndependenceActivity) {
            ProfileContentFragment.showAndMarkShowing((TerminalIndependenceActivity) context,
                    Long.valueOf(item.getUserId()).longValue(), item.getUserName(), true);
        }
    }

    /**
     * Moves checkedCount by one on each call instead of recounting the map, so every call must
     * match a real toggle of the item. Example: with 3 selectable items, checking all three brings
     * the count to 3, which equals the map size, so allChecked becomes true. Unchecking one drops
     * the count to 2 and sets allChecked to false.
     */
    private void setItemChecked(NewsFriendItem item, boolean checked) {

        checkedItems.put(item, checked);
        if (checked) {
            if (++checkedCount == checkedItems.size()) {
                ((NewsContentFragment) fragment).allChecked = true;
            }
        } else {
            if (--checkedCount != checkedItems.size()) {
                ((NewsContentFragment) fragment).allChecked = false;
            }
        }
    }

    /**
     * Rebuilds checkedItems with an unchecked entry for each item of count 256 or 581 and sets
     * checkedCount to zero, so the count and the map agree again. Items with any other count get
     * no entry.
     */
    private void resetCheckedItems() {

        checkedItems.clear();
        boolean checked = false;
        NewsFriendItem item = null;
        for (int i = 0; i < items.size(); i++) {
            item = (NewsFriendItem) items.get(i);
            if (256 == item.getCount() || 581 == item.getCount()) {
                checkedItems.put(item, checked);
            }
        }
        checkedCount = 0;
    }
}
