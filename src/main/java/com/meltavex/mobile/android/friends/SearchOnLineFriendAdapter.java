/*
 * Backs a ListView of friend search results by turning each FriendItem into a row whose texts,
 * buttons and click handlers depend on the item's position type, from 0 to 6. setItems supplies
 * the list. getView inflates or reuses a row, caches its child views in a ViewHolder kept as the
 * view's tag, and then fills it. Avatars come from an image loader: a memory hit is shown at once,
 * otherwise the load runs asynchronously and a response posts the bitmap only if the view's tag
 * still holds that URL. Both constructors also attach a scroll listener and a keyboard-hiding
 * touch listener to the list.
 */
package com.meltavex.mobile.android.friends;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.PinyinSearch;

import java.util.ArrayList;

public class SearchOnLineFriendAdapter extends BaseAdapter {
    /**
     * Raw list of FriendItem objects. It is null until setItems is called, and getCount reports 0
     * while it is null.
     */
    private ArrayList friendItems;
    /**
     * Package-private so the listener classes can reach it. Several branches cast it to
     * SearchOnlineFriendFragment, so any other non-null type makes those casts throw.
     */
    BaseFragment fragment;
    /**
     * Obtained from ImageLoaderManager.getLoader with the argument 1. It serves both the memory
     * lookup and the asynchronous avatar loads.
     */
    private ImageLoader imageLoader;
    private boolean pendingSearch;
    /**
     * Package-private because the touch listeners read its window token. It stays null when the
     * public constructor receives a null list.
     */
    ListView listView;
    private LayoutInflater inflater;
    /**
     * Package-private. The listeners use it to get the input method service, and opening a profile
     * casts it to BaseActivity.
     */
    Context context;
    /**
     * Scroll listener built around this adapter, which either constructor installs on the list.
     */
    private ListViewScrollListener scrollListener;
    

    /**
     * Uses the list passed in. When that list is null, no scroll or touch listener is set and
     * listView stays null until setListView is called.
     */
    public SearchOnLineFriendAdapter(final Context context,final  ListView listView, BaseFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       imageLoader= ImageLoaderManager.getLoader(1, context);
        if(listView!=null){
            this.listView = listView;
            scrollListener = new ListViewScrollListener(this);
            this.listView.setOnScrollListener(scrollListener);
            // Each touch on the list hides the keyboard, so the results can be scrolled without
            // the keyboard covering them.
            this.listView.setOnTouchListener(new SearchOnLineFriendAdapter$2(this));
        }
    }

    /**
     * Takes the list from the fragment instead of a parameter, so the fragment must be a
     * FriendsBaseContentFragment. With a null fragment, no list or listeners are set up.
     */
    private SearchOnLineFriendAdapter(Context context, BaseFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=ImageLoaderManager.getLoader(1, context);
        if(fragment!=null){
            // The next line calls into this list directly, so getListView must already return a
            // non-null list at construction time.
            this.listView = ((FriendsBaseContentFragment)fragment).getListView();
            scrollListener = new ListViewScrollListener(this);
            this.listView.setOnScrollListener(scrollListener);
            this.listView.setOnTouchListener(new SearchOnLineFriendAdapter$1(this));
        }
        
    }

    /**
     * Replaces only the stored reference. The scroll and touch listeners set by a constructor stay
     * on whichever list they were installed on.
     */
    public final void setListView(final ListView listView) {
        this.listView = listView;
    }

    /**
     * Stores the given list by reference and tells the list view to redraw. Passing null makes the
     * view show no rows.
     */
    public final void setItems(ArrayList items) {
        this.friendItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows before setItems is called.
        return friendItems != null ? friendItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or an out-of-range position instead of throwing.
        return (friendItems != null && position >= 0 && position < friendItems.size()) ? friendItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so they change whenever the items are reordered.
        return position;
    }

    /**
     * Builds or reuses the row for the item at position. A new row is inflated and its children
     * are looked up once into a ViewHolder, while a reused row gets its holder back from the tag.
     * The row is then reset, filled according to the item's position type, and finally given its
     * avatar.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SearchOnLineFriendAdapter$ViewHolder holder;
        // convertView is null only when the list has no recycled row to hand over. Inflating with
        // a null parent means the layout root's own layout parameters are not applied.
        if (view == null) {
            holder = new SearchOnLineFriendAdapter$ViewHolder(this, (byte) 0);
            view = (LinearLayout) inflater.inflate(R.layout.pp_list_item, null);
            holder.avatar = (ImageView) view.findViewById(R.id.avatar);
            holder.nameText = (TextView) view.findViewById(R.id.name);
            holder.subtitleText = (TextView) view.findViewById(R.id.subtitle);
            holder.detailText = (TextView) view.findViewById(R.id.detail);
            holder.extraButton = (Button) view.findViewById(R.id.time);
            holder.secondaryButton = (Button) view.findViewById(R.id.subtitle2);
            holder.statusIcon = (ImageView) view.findViewById(R.id.status);
            holder.actionButton = (Button) view.findViewById(R.id.stat);
            holder.divider = (LinearLayout) view.findViewById(R.id.divider);
            view.setTag(holder);
        }
        // Reading the tag back covers both paths: it returns either the holder just created or the
        // one stored when this view was first inflated.
        holder = (SearchOnLineFriendAdapter$ViewHolder) view.getTag();
        // Cleared first so a recycled row never briefly shows the avatar of the item it displayed
        // before.
        holder.clearImage();
        // This read has no guard, unlike getItem, so setItems must already have supplied a list
        // that covers this position.
        final FriendItem item = (FriendItem) friendItems.get(position);
        // A null item or an empty name returns the row after only the avatar has been cleared. Its
        // other children keep their earlier contents.
        if (item == null || TextUtils.isEmpty(item.getName())) {
            return view;
        }
        // 最后一项不显示分隔线
        if (position + 1 == getCount()) {
            // Example: with 5 items, position 4 gives 4 + 1 == 5, so only that row hides its
            // divider. Every other row sets its divider visible again, which matters when a view
            // recycled from the last row is reused.
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // A new row listener is created on every bind so that it captures the current item rather
        // than the item the recycled view held.
        view.setOnClickListener(new SearchOnLineFriendAdapter$3(this, item));

        holder.nameText.setText(PinyinSearch.getDisplayName(item));
        // Each case sets text, visibility and listeners only for the children it uses. A child
        // that a case leaves alone keeps whatever state the recycled view last had.
        switch (item.getPosition()) {
            // Type 5: header rows hide both buttons, while other rows show the positive and
            // negative buttons with their own listeners.
            case 5:
                if (item.isShowHeader()) {
                    holder.actionButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                } else {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(RenrenApplication.getContext().getResources().getString(R.string.operation_button_positive_text));
                    holder.actionButton.setOnClickListener(new SearchOnLineFriendAdapter$6(this));
                    holder.secondaryButton.setVisibility(View.VISIBLE);
                    holder.secondaryButton
                            .setText(RenrenApplication.getContext().getResources().getString(R.string.operation_button_negtive_text));
                    holder.secondaryButton.setOnClickListener(new SearchOnLineFriendAdapter$7(this));
                }
                break;

            // Type 3: the detail shows the phone number, or an empty string when it is null, and
            // the action button shows the extra-operation text.
            case 3:
                String subTitle = "";
                if (item.getPhoneNumber() != null) {
                    subTitle = item.getPhoneNumber();
                }
                holder.detailText.setText(subTitle);
                holder.detailText.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText(RenrenApplication.getContext().getResources().getString(R.string.operation_button_extra_text));
                holder.actionButton.setOnClickListener(new SearchOnLineFriendAdapter$5(this));
                break;
            // Type 2: when the update value is positive, the subtitle is the contact-time label
            // followed by that value and a closing parenthesis. For example, 3 gives the label,
            // then "3)". A value of zero or less hides the subtitle.
            case 2:
                if (item.getLastUpdateTime() > 0) {
                    holder.subtitleText.setText(RenrenApplication.getContext().getResources().getString(R.string.cell_info_time_contact_button) + item.getLastUpdateTime() + ")");
                    holder.subtitleText.setVisibility(View.VISIBLE);
                } else {
                    holder.subtitleText.setVisibility(View.GONE);
                }
                // getRemark must not return null here. An empty remark is replaced by the
                // no-remark string.
                String detail = item.getRemark();
                if (detail.equals("")) {
                    detail = RenrenApplication.getContext().getResources().getString(R.string.no_remark_text);
                }
                holder.detailText.setText(detail);
                holder.detailText.setVisibility(View.VISIBLE);
                if (item.isShowHeader()) {
                    holder.actionButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                } else {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(RenrenApplication.getContext().getResources().getString(
                            R.string.operation_button_positive_text));
                    holder.actionButton.setOnClickListener(new SearchOnLineFriendAdapter$9(this));
                    holder.secondaryButton.setVisibility(View.VISIBLE);
                    holder.secondaryButton.setText(RenrenApplication.getContext().getResources().getString(
                            R.string.operation_button_negtive_text));
                    holder.secondaryButton.setOnClickListener(new SearchOnLineFriendAdapter$10(this));
                }
                break;
            // Type 1: an unread count of 0 hides the status icon, while 1 and 2 show the two
            // unread drawables. Any other count leaves the icon as the recycled row had it.
            case 1:
                switch (item.getUnreadCount()) {
                    case 0:
                        holder.statusIcon.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.statusIcon.setImageResource(R.drawable.chatroom_icon_unread);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        holder.statusIcon.setImageResource(R.drawable.chatroom_icon_unread_pressed);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        break;
                }

                holder.subtitleText
                        .setText(RenrenApplication.getContext().getResources().getString(R.string.tag_more_group) + item.getLastUpdateTime());
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.detailText
                        .setText(RenrenApplication.getContext().getResources().getString(R.string.tag_issue_text) + item.getSignature());
                holder.detailText.setVisibility(View.VISIBLE);
                break;

            // Type 0 picks the detail text in order. It uses the nickname when the fragment's
            // cache time equals the shared last update time or is 0 and the nickname is non-empty.
            // Otherwise it uses the phone number if that is non-empty, and otherwise an empty
            // string.
            case 0:
                String content = "";
                if (fragment != null
                        && (((SearchOnlineFriendFragment) fragment).getCacheTime() == Variables.lastUpdateTime
                        || ((SearchOnlineFriendFragment) fragment).getCacheTime() == 0L)
                        && !TextUtils.isEmpty(item.getNickname())) {
                    content = item.getNickname();
                } else if (!TextUtils.isEmpty(item.getPhoneNumber())) {
                    content = item.getPhoneNumber();
                }
                // A positive update value is shown followed by a fixed suffix. A value of zero or
                // less hides the subtitle.
                if (item.getLastUpdateTime() > 0) {
                    holder.subtitleText.setVisibility(View.VISIBLE);
                    holder.subtitleText.setText(item.getLastUpdateTime() + "\u4e2a\u5171\u540c\u597d\u53cb");
                } else {
                    holder.subtitleText.setVisibility(View.GONE);
                }
                holder.actionButton
                        .setVisibility(View.VISIBLE);
                holder.detailText.setText(content);
                holder.detailText.setVisibility(View.VISIBLE);
                // Type 0 hides the secondary button here, a step that bindView does not take.
                holder.secondaryButton.setVisibility(View.GONE);
                // The button label is chosen in three ways. Invited items get one of three texts
                // by matching the introduction against two resource strings, or the extra text
                // when nothing matches or the introduction is null. Items whose last active time
                // equals the shared last update time get no button. All remaining items get the
                // friend request text.
                if (item.isInvited()) {
                    if (item.getIntroduction() != null) {
                        if (item.getIntroduction().equals(RenrenApplication.getContext().getResources().getString(R.string.SearchOnLineFriendAdapter_java_2))) {
                            holder.actionButton.setText(RenrenApplication.getContext().getResources().getString(R.string.SearchOnLineFriendAdapter_java_3));
                        } else if (item.getIntroduction().equals(RenrenApplication.getContext().getResources().getString(R.string.search_online_friend_gender_female))) {
                            holder.actionButton.setText(RenrenApplication.getContext().getResources().getString(R.string.SearchOnLineFriendAdapter_java_4));
                        } else {
                            holder.actionButton.setText(RenrenApplication.getContext().getResources().getString(R.string.operation_button_extra_text));
                        }
                    } else {
                        holder.actionButton.setText(RenrenApplication.getContext().getResources().getString(R.string.operation_button_extra_text));
                    }
                } else if (item.getLastActiveTime() == Variables.lastUpdateTime) {
                    holder.actionButton.setVisibility(View.GONE);
                } else {
                    holder.actionButton.setText(RenrenApplication.getContext().getResources().getString(R.string.friend_request_text));
                }
                // Set in every type-0 branch, including the one where the button has just been
                // hidden.
                holder.actionButton.setOnClickListener(new SearchOnLineFriendAdapter$4(this, item));
                break;
            // Type 4 only hides the action button and leaves all other children as they were.
            case 4:
                holder.actionButton.setVisibility(View.GONE);
                break;

            // Type 6 shows a single friend request button and hides the secondary button.
            case 6:
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText(RenrenApplication.getContext().getResources().getString(R.string.friend_request_text));
                holder.secondaryButton.setVisibility(View.GONE);
                holder.actionButton.setOnClickListener(new SearchOnLineFriendAdapter$8(this, item));
                break;
            default:
                break;
        }

        // The avatar opens the profile only for types other than 4, 5 and 6. Other rows get no new
        // avatar listener here.
        if (item.getPosition() != 4
                && item.getPosition() != 5
                && item.getPosition() != 6) {
            holder.avatar.setOnClickListener(new SearchOnLineFriendAdapter$11(this, item));
        }
        // The URL goes into the view's tag before the request starts, because the response later
        // compares the bitmap's URL against this tag to drop results for a row that has since been
        // rebound.
        String url = item.getHeadUrl();
        ImageView icon = holder.avatar;
        if (!TextUtils.isEmpty(url)) {
            icon.setTag(url);
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
            // The same URL is passed both as the loader tag and as the expected URL.
            SearchOnLineFriendAdapter$12 response = new SearchOnLineFriendAdapter$12(this, url, url, icon);
            Bitmap bitmap = imageLoader.getFromMemory(request);
            // A memory hit is shown at once on the calling thread, and the asynchronous path is
            // skipped.
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
            } else {
                // 内存中没有时异步加载，无法加载则显示默认头像
                if (!imageLoader.getAsync(request, response)) {
                    // When getAsync returns false, the shared default avatar is shown if one is
                    // loaded. While an asynchronous load is pending, the avatar stays blank from
                    // clearImage.
                    if (Variables.defaultAvatar != null)
                        icon.setImageBitmap(Variables.defaultAvatar);
                }
            }
        } else {
            // Clearing the tag makes any response still pending for this view fail its tag check,
            // so an older avatar cannot appear on a row that has no URL.
            icon.setTag(null);
        }
        return view;
    }

    /**
     * Repeats getView's binding on a view that already carries a ViewHolder tag. It differs in
     * three ways: type-5 header rows change only the action button, type 0 leaves the secondary
     * button untouched, and an empty avatar URL leaves the view's tag unchanged.
     */
    private void bindView(View view, int position) {
        // The view must already hold a ViewHolder as its tag, as rows created by getView do.
        SearchOnLineFriendAdapter$ViewHolder holder = (SearchOnLineFriendAdapter$ViewHolder) view.getTag();
        holder.clearImage();
        // Like getView, this needs a list that covers position, because nothing guards the read.
        FriendItem item = (FriendItem) friendItems.get(position);
        if (item == null || TextUtils.isEmpty(item.getName())) {
            return;
        }
        // 最后一项不显示分隔线
        if (position + 1 == getCount()) {
            // Uses the same last-row rule as getView, so only the final position hides its
            // divider.
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        view.setOnClickListener(new SearchOnLineFriendAdapter$3(this, item));

        holder.nameText.setText(PinyinSearch.getDisplayName(item));
        // The switch below follows getView case by case, apart from the differences noted on this
        // method.
        switch (item.getPosition()) {
            case 5:
                if (item.isShowHeader()) {
                    holder.actionButton.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.GONE);
                } else {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(RenrenApplication.getContext().getResources().getString(R.string.operation_button_positive_text));
                    holder.actionButton.setOnClickListener(new SearchOnLineFriendAdapter$6(this));
                    holder.secondaryButton.setVisibility(View.VISIBLE);
                    holder.secondaryButton
                            .setText(RenrenApplication.getContext().getResources().getString(R.string.operation_button_negtive_text));
                    holder.secondaryButton.setOnClickListener(new SearchOnLineFriendAdapter$7(this));
                }
                break;

            case 3:
                String subTitle = "";
                if (item.getPhoneNumber() != null) {
                    subTitle = item.getPhoneNumber();
                }
                holder.detailText.setText(subTitle);
                holder.detailText.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText(RenrenApplication.getContext().getResources().getString(R.string.operation_button_extra_text));
                holder.actionButton.setOnClickListener(new SearchOnLineFriendAdapter$5(this));
                break;
            case 2:
                if (item.getLastUpdateTime() > 0) {
                    holder.subtitleText.setText(RenrenApplication.getContext().getResources().getString(R.string.cell_info_time_contact_button) + item.getLastUpdateTime() + ")");
                    holder.subtitleText.setVisibility(View.VISIBLE);
                } else {
                    holder.subtitleText.setVisibility(View.GONE);
                }
                String detail = item.getRemark();
                if (detail.equals("")) {
                    detail = RenrenApplication.getContext().getResources().getString(R.string.no_remark_text);
                }
                holder.detailText.setText(detail);
                holder.detailText.setVisibility(View.VISIBLE);
                if (item.isShowHeader()) {
                    holder.actionButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                } else {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(RenrenApplication.getContext().getResources().getString(
                            R.string.operation_button_positive_text));
                    holder.actionButton.setOnClickListener(new SearchOnLineFriendAdapter$9(this));
                    holder.secondaryButton.setVisibility(View.VISIBLE);
                    holder.secondaryButton.setText(RenrenApplication.getContext().getResources().getString(
                            R.string.operation_button_negtive_text));
                    holder.secondaryButton.setOnClickListener(new SearchOnLineFriendAdapter$10(this));
                }
                break;
            case 1:
                switch (item.getUnreadCount()) {
                    case 0:
                        holder.statusIcon.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.statusIcon.setImageResource(R.drawable.chatroom_icon_unread);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        holder.statusIcon.setImageResource(R.drawable.chatroom_icon_unread_pressed);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        break;
                }

                holder.subtitleText
                        .setText(RenrenApplication.getContext().getResources().getString(R.string.tag_more_group) + item.getLastUpdateTime());
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.detailText
                        .setText(RenrenApplication.getContext().getResources().getString(R.string.tag_issue_text) + item.getSignature());
                holder.detailText.setVisibility(View.VISIBLE);
                break;

            case 0:
                String content = "";
                if (fragment != null
                        && (((SearchOnlineFriendFragment) fragment).getCacheTime() == Variables.lastUpdateTime
                        || ((SearchOnlineFriendFragment) fragment).getCacheTime() == 0L)
                        && !TextUtils.isEmpty(item.getNickname())) {
                    content = item.getNickname();
                } else if (!TextUtils.isEmpty(item.getPhoneNumber())) {
                    content = item.getPhoneNumber();
                }
                if (item.getLastUpdateTime() > 0) {
                    holder.subtitleText.setVisibility(View.VISIBLE);
                    holder.subtitleText.setText(item.getLastUpdateTime() + "\u4e2a\u5171\u540c\u597d\u53cb");
                } else {
                    holder.subtitleText.setVisibility(View.GONE);
                }
                holder.actionButton
                        .setVisibility(View.VISIBLE);
                holder.detailText.setText(content);
                holder.detailText.setVisibility(View.VISIBLE);
                if (item.isInvited()) {
                    if (item.getIntroduction() != null) {
                        if (item.getIntroduction().equals(RenrenApplication.getContext().getResources().getString(R.string.SearchOnLineFriendAdapter_java_2))) {
                            holder.actionButton.setText(RenrenApplication.getContext().getResources().getString(R.string.SearchOnLineFriendAdapter_java_3));
                        } else if (item.getIntroduction().equals(RenrenApplication.getContext().getResources().getString(R.string.search_online_friend_gender_female))) {
                            holder.actionButton.setText(RenrenApplication.getContext().getResources().getString(R.string.SearchOnLineFriendAdapter_java_4));
                        } else {
                            holder.actionButton.setText(RenrenApplication.getContext().getResources().getString(R.string.operation_button_extra_text));
                        }
                    } else {
                        holder.actionButton.setText(RenrenApplication.getContext().getResources().getString(R.string.operation_button_extra_text));
                    }
                } else if (item.getLastActiveTime() == Variables.lastUpdateTime) {
                    holder.actionButton.setVisibility(View.GONE);
                } else {
                    holder.actionButton.setText(RenrenApplication.getContext().getResources().getString(R.string.friend_request_text));
                }
                holder.actionButton.setOnClickListener(new SearchOnLineFriendAdapter$4(this, item));
                break;
            case 4:
                holder.actionButton.setVisibility(View.GONE);
                break;

            case 6:
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText(RenrenApplication.getContext().getResources().getString(R.string.friend_request_text));
                holder.secondaryButton.setVisibility(View.GONE);
                holder.actionButton.setOnClickListener(new SearchOnLineFriendAdapter$8(this, item));
                break;
            default:
                break;
        }

        if (item.getPosition() != 4
                && item.getPosition() != 5
                && item.getPosition() != 6) {
            holder.avatar.setOnClickListener(new SearchOnLineFriendAdapter$11(this, item));
        }
        // Uses the same tag-then-load sequence as getView, but with no else branch, so an empty
        // URL keeps the previous tag.
        String url = item.getHeadUrl();
        ImageView icon = holder.avatar;
        if (!TextUtils.isEmpty(url)) {
            icon.setTag(url);
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
            SearchOnLineFriendAdapter$12 response = new SearchOnLineFriendAdapter$12(this, url, url, icon);
            Bitmap bitmap = imageLoader.getFromMemory(request);
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
            } else {
                if (!imageLoader.getAsync(request, response)) {
                    if (Variables.defaultAvatar != null)
                        icon.setImageBitmap(Variables.defaultAvatar);
                }
            }
        }
    }

    /**
     * Performs only the avatar part of binding: it sets the tag, tries memory, then tries an
     * asynchronous load, and falls back to the default avatar when getAsync returns false. An
     * empty URL changes nothing, not even the tag.
     */
    private void loadImage(ImageView icon, String url) {
        if (!TextUtils.isEmpty(url)) {
            icon.setTag(url);
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
            SearchOnLineFriendAdapter$12 response = new SearchOnLineFriendAdapter$12(this, url, url, icon);
            Bitmap bitmap = imageLoader.getFromMemory(request);
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
            } else {
                if (!imageLoader.getAsync(request, response)) {
                    if (Variables.defaultAvatar != null)
                        icon.setImageBitmap(Variables.defaultAvatar);
                }
            }
        }
    }

    /**
     * Passes the item's last active time and name to ProfileContentFragment.show. The adapter's
     * context must be a BaseActivity for the cast to succeed.
     */
    private void openProfile(FriendItem item) {
        int type = item.getPosition();
            ProfileContentFragment.show((BaseActivity) context, item.getLastActiveTime(), item.getName());
    }

    /**
     * Static form used by the listener classes, which hold only a reference to the adapter. It
     * reads that adapter's context, so the context must be a BaseActivity.
     */
    static void openProfile(SearchOnLineFriendAdapter adapter, FriendItem item) {
        item.getPosition();
        ProfileContentFragment.show((BaseActivity) adapter.context, item.getLastActiveTime(), item.getName());
    }

    private static void doNothing() {
    }

    /**
     * Replaces only the stored field. The list keeps the listener a constructor installed on it.
     */
    private void setScrollListener(ListViewScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
    private ListViewScrollListener getScrollListener() {
        return scrollListener;
    }

    private ListView getListView() {
        return listView;
    }
}
