/*
 * Backs a searchable friend picker for tagging. It loads friends from the friends DAO once, parses
 * them into FriendItems with pinyin data, and appends one extra item built from cached Variables
 * values. filterFriends runs a pinyin search and turns each hit into a map with "userid",
 * "username" and "headurl" keys, which getView renders. The first call starts the load on a
 * background AsyncTask and searches whatever friends holds at that moment, so a later filter call
 * picks up the loaded list. Tapping a row hands that map's userid and username to the tag-create
 * listener.
 */
package com.meltavex.mobile.android.ui.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.FriendsDAO;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.friends.FriendFactory;
import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.PinyinSearch;
import com.meltavex.mobile.utils.PinyinUtils;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Null until loadFriends has run; after that it is never null again.
     */
    private ArrayList friends = null; // 所有好友列表

    CirclePeopleView.TagCreateListener tagCreateListener;

    /**
     * Handed back to PinyinSearch.search on every search; the list it returns is kept for the next
     * search.
     */
    private List searchResults = new ArrayList();
    /**
     * Maps built by filterFriends, indexed by row position in getCount and getView.
     */
    List displayList;
    private ImageLoader imageLoader;

    public FriendListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoaderManager.getLoader(1, context);

        // An empty key lists every friend and, on this first call, also starts loading friends.
        displayList = filterFriends("");

    }

    /**
     * Returns null for a null array, otherwise one parsed FriendItem per JSON object, in array
     * order, with pinyin fields filled.
     */
    private static ArrayList buildFriendList(JsonArray friendsArray) {
        ArrayList friendList = null;
        if (friendsArray == null) {
            return null;
        }
        int size = friendsArray.size();
        friendList = new ArrayList();

        for (int i = 0; i < size; i++) {
            friendList.add(FriendFactory.parse((JsonObject) friendsArray.get(i), 9));

        }
        // The JSON array is emptied once its objects are parsed, so the caller's array is empty
        // afterwards.
        friendsArray.clear();
        for (int i = 0; i < size; i++) {
            FriendItem friend = (FriendItem) friendList.get(i);
            PinyinUtils.fillPinyin(friend, friend.getPinyinName(), friend.getHint());
            if (TextUtils.isEmpty(friend.getPinyinName())) {
                PinyinUtils.fillPinyin(friend, friend.getPinyinName(), friend.getHint());
            }
            // The full pinyin is derived from the pinyin name that fillPinyin has just set.
            friend.setPinyin(PinyinUtils.toPinyin(friend.getPinyinName()));
            // names that do not start with a letter are grouped under '#'
            if (!PinyinUtils.isLetter(friend.getFirstLetter())) {
                friend.setFirstLetter('#');
                friend.setSectionKey("|");
            }
        }

        return friendList;
    }

    /**
     * Synchronized so that overlapping background tasks cannot both build the list; once friends
     * is set, later calls do nothing.
     */
    final synchronized void loadFriends() {

        if (friends == null) {
            JsonArray friendsArray = null;
            try {
                // 根据昵称排序
                FriendsDAO friendsDAO = (FriendsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.FRIENDS);
                // Rows come back ordered by nameindex and then by username ascending.
                friendsArray = friendsDAO.getFriends(context, "nameindex, username ASC", false);

            } catch (NotFoundDAOException e) {
                // On this exception friendsArray stays null, so friends becomes an empty list and
                // no extra item is added.
                e.printStackTrace();
            }

            friends = buildFriendList(friendsArray);
            if (friends == null) {
                friends = new ArrayList();
            } else {
                // The extra item is appended at the end only when parsing returned a list, and it
                // takes its time, avatar URL and name from Variables.
                FriendItem recommend = new FriendItem();
                recommend.setLastActiveTime(Variables.lastUpdateTime);
                recommend.setHeadUrl(Variables.cachedUrl);
                recommend.setName(Variables.cachedText);
                PinyinUtils.fillPinyin(recommend, recommend.getPinyinName(), recommend.getHint());
                recommend.setPinyin(PinyinUtils.toPinyin(recommend.getPinyinName()));
                friends.add(recommend);

            }

        }

    }

    /**
     * 加载头像
     */
    private void loadAvatar(final ImageView imageView, final String url) {
        // A null or empty URL leaves the view untouched, so a recycled row keeps whatever image it
        // already showed.
        if (!TextUtils.isEmpty(url)) {

            // The tag records which URL this view now wants; onBitmap compares against it so a
            // recycled view never receives an older request's bitmap.
            imageView.setTag(url);
            final ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, imageLoader.cacheEnabled);
            // A memory-cache hit is applied at once, without a network request.
            Bitmap bitmap = imageLoader.getFromMemory(request);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                if (!imageLoader.getAsync(request, new ImageLoader$TagResponse(url) {
                    @Override
                    public final void onFailed() {

                    }

                    @Override
                    protected final void onBitmap(final Bitmap bitmap, final Object tag) {
                        final String tagString = (String) tag;
                        // The bitmap is applied only if the view still carries the same URL tag
                        // and the bitmap is not null.
                        if (tagString.equals(url) && tagString.equals(imageView.getTag()) && bitmap != null) {
                            // Posting to the main handler makes setImageBitmap run on the main
                            // thread.
                            RenrenApplication.getMainHandler().post(new Runnable() {
                                public void run() {
                                    imageView.setImageBitmap(bitmap);
                                }
                            });

                        }
                    }
                })) {
                    // Only reached when getAsync returns false; when it returns true, the view
                    // waits for onBitmap.
                    if (Variables.defaultAvatar != null) {
                        imageView.setImageBitmap(Variables.defaultAvatar);
                    }

                }

            }

        }
    }

    private List filterFriends(String name) {

        if (friends == null) {
            new AsyncTask() {

                private Void loadInBackground() {
                    loadFriends();
                    return null;
                }

                @Override
                protected Object doInBackground(Object... params) {
                    loadFriends();
                    return null;
                }

            }.execute(new Void[0]);
        }
        // friends may still be null here on the first call, because the load runs asynchronously.
        searchResults = PinyinSearch.search(name, friends, searchResults);
        List list = new ArrayList();
        for (int i = 0; i < searchResults.size(); i++) {
            Map map = new HashMap();
            // The "userid" entry holds the item's lastActiveTime value, which onClick later reads
            // as a Long.
            map.put("userid", ((FriendItem) searchResults.get(i)).getLastActiveTime());
            map.put("username", ((FriendItem) searchResults.get(i)).getName());
            map.put("headurl", ((FriendItem) searchResults.get(i)).getHeadUrl());
            list.add(map);
        }
        return list;
    }

    public final void setTagCreateListener(CirclePeopleView.TagCreateListener l) {
        tagCreateListener = l;
    }

    /**
     * Rebuilds the display list for the key and notifies the view so the ListView redraws its
     * rows.
     */
    public final void filter(String keyStr) {
        displayList = filterFriends(keyStr);
        this.notifyDataSetChanged();
    }

    public int getCount() {
        // A null display list counts as zero rows.
        return (displayList == null || displayList.size() == 0) ? 0 : displayList.size();
    }

    public Object getItem(int position) {
        // Rows read displayList directly, so no item object is exposed.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        FriendListAdapter$ViewHolder holder;
        if (convertView == null) {
            holder = new FriendListAdapter$ViewHolder(this);
            // Inflating with a null parent means the layout's own layout parameters are not
            // applied.
            convertView = inflater.inflate(R.layout.add_tag_friend_layout, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.friend_avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.friend_name);

            convertView.setTag(holder);
        } else {
            holder = (FriendListAdapter$ViewHolder) convertView.getTag();
        }

        String url = (String) ((Map) displayList.get(position)).get("headurl");
        loadAvatar(holder.avatar, url);

        holder.nameText.setText(((String) ((Map) displayList.get(position)).get("username")));
        convertView.setClickable(true);
        // The listener is set again on every bind, so the position it captures always matches the
        // row currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setTagCreateListener must have been called before a row is tapped.
                tagCreateListener.onTagCreated((Long) ((Map) displayList.get(position)).get("userid"),
                        (String) ((Map) displayList.get(position)).get("username"));
            }

        });
        return convertView;
    }
}
