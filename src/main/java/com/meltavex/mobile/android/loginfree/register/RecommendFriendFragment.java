/*
 * Shows a checkable list of recommended users, whose data arrives as parallel lists in the
 * fragment arguments, with every row checked at first. FriendsAdapter reads those lists by row
 * position, writes checkbox toggles back into checkedStates, and loads each head image from memory
 * or asynchronously. Tags on views keep recycled rows from taking a stale image. Pressing next
 * logs counts, goes to the desktop and sends the checked ids with their matching algorithm labels
 * to addFriends.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.network.talk.utils.L;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.ClickMapping;
import com.meltavex.mobile.utils.OnClick;
import com.meltavex.mobile.utils.ViewMapUtil;
import com.meltavex.mobile.utils.ViewMapping;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

@ViewMapping(R.layout.recommend_friends)
public class RecommendFriendFragment extends BaseRegisterFragment {

    @ViewMapping(R.id.recommend_friends)
    ListView mRecommendFriends;

    /**
     * These lists run in parallel by row position; getCount uses userIds' size, so every other
     * list must be at least that long.
     */
    ArrayList headUrls;
    ArrayList userIds;
    ArrayList userNames;
    ArrayList recommends;
    private ArrayList recommendAlgorithms;
    boolean[] checkedStates;
    private FriendsAdapter adapter;
    ImageLoader imageLoader;

    @Override
    public final void clearSessions() {
        // After this getCount reads an empty userIds and returns zero.
        headUrls.clear();
        userIds.clear();
        userNames.clear();
        recommends.clear();
    }

    @Override
    public final boolean shouldHideKeyboard() {
        return false;
    }

    /**
     * Posts to the UI thread, so image-loader callbacks on any thread may call this; the asserts
     * only run when assertions are enabled.
     */
    final void setHeadImage(final ImageView headImage, final Bitmap bitmap) {
        assert headImage != null;
        assert bitmap != null && !bitmap.isRecycled();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                headImage.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back shows the dialog and consumes the key; every other key returns false and
                // passes through.
                alertDialog.show();
                handled = true;
        }
        return handled;
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = ViewMapUtil.inflateView(this, inflater, null);
        ClickMapping.bindView(view, this);

        Bundle args = getArguments();
        // The argument keys must match what the caller put in; userIds is read as an integer list,
        // the rest as string lists.
        headUrls = args.getStringArrayList("head_url");
        userIds = args.getIntegerArrayList("user_ids");
        userNames = args.getStringArrayList("user_names");
        recommends = args.getStringArrayList("recommends");
        recommendAlgorithms = args.getStringArrayList("recommendsuanfa");
        // One flag per user, all true, e.g. 3 users give {true, true, true}.
        checkedStates = new boolean[userIds.size()];
        for (int i = 0, len = userIds.size(); i != len; ++i) {
            checkedStates[i] = true;
        }

        imageLoader = ImageLoaderManager.getLoader(1, getActivity());
        adapter = new FriendsAdapter(this);
        mRecommendFriends.setAdapter(adapter);
        setTitleAndShow(R.string.addfriends, new Object[0]);
        hideHead(false);
        return view;
    }

    @OnClick(R.id.next)
    public void next() {
        // Collects checked ids, their algorithm labels and a comma list; e.g. flags
        // {true,false,true} with ids [5,7,9] give ids [5,9] and "5,9,".
        ArrayList<Integer> ids = new ArrayList<Integer>(checkedStates.length);
        ArrayList<String> recommendAlgorithms = new ArrayList<String>(checkedStates.length);
        StringBuilder sb = new StringBuilder();
        for (int i = 0, len = checkedStates.length; i != len; ++i) {
            if (checkedStates[i]) {
                ids.add((Integer) userIds.get(i));
                sb.append(userIds.get(i)).append(",");
                recommendAlgorithms.add((String) this.recommendAlgorithms.get(i));
            }
        }
        // Logs the number shown, the number chosen and the chosen ids.
        StatisticsManager.registerStatistics(1, 1, String.valueOf(checkedStates.length), String.valueOf(ids.size()), sb.toString());
        // The desktop opens before the request is sent, and the empty callback ignores the
        // response.
        goToDesktop();
        // No request is sent when nothing is checked.
        if (!ids.isEmpty())
            ServiceProvider.addFriends(ids, new INetResponse() {
                @Override
                public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {

                }
            }, recommendAlgorithms);
    }

    static class FriendsAdapter extends BaseAdapter {
        final RecommendFriendFragment fragment;

        FriendsAdapter(RecommendFriendFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            return fragment.userIds.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not a user object.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // The helper either reuses the holder of a recycled view or inflates a new row;
            // pair.second is the view to return.
            final Pair<ViewHolder, View> pair = ViewMapUtil.bindViewHolder(ViewHolder.class, view);
            view = pair.second;
            ViewHolder holder = pair.first;
            final ImageView headImage = holder.headImage;
            String url = (String) fragment.headUrls.get(i);
            holder.name.setText((CharSequence) fragment.userNames.get(i));
            holder.recommend.setText((CharSequence) fragment.recommends.get(i));
            L.info("get checked %d : %b", i, fragment.checkedStates[i]);
            CheckBox mCheckBox = holder.mCheckBox;
            // The listener is cleared first so restoring this row's stored state on a recycled
            // checkbox cannot fire the old row's listener and overwrite its flag.
            mCheckBox.setOnCheckedChangeListener(null);
            mCheckBox.setChecked(fragment.checkedStates[i]);
            mCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The tag holds the position bound last; the flag is written only when it
                    // equals the position this listener captured, so a stale listener changes
                    // nothing.
                    if (compoundButton.getTag() != null && compoundButton.getTag() instanceof Integer) {
                        int i1 = (Integer) compoundButton.getTag();
                        L.info("set (%s) checked %d : %b", compoundButton.getTag(), i1, compoundButton.isChecked());
                        if (i1 == i) fragment.checkedStates[i1] = compoundButton.isChecked();
                    }
                }
            });
            // The tag is set after setChecked, but the listener is null during that call, so
            // ordering does not matter there.
            mCheckBox.setTag(Integer.valueOf(i));
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
            Bitmap bitmap = fragment.imageLoader.getFromMemory(request);
            if (bitmap != null) {
                // Retagging on a memory hit means a pending async response for this view's earlier
                // URL no longer matches and is dropped.
                headImage.setTag(url);
                fragment.setHeadImage(headImage, bitmap);
            } else {
                headImage.setTag(url);
                ImageLoader$TagResponse tagResponse = new ImageLoader$TagResponse(url) {

                    private void setImageIfTagMatches(Bitmap bitmap, String url) {
                        if (url.equals(headImage.getTag())) {
                            fragment.setHeadImage(headImage, bitmap);
                        }
                    }

                    @Override
                    public final void onFailed() {
                    }

                    @Override
                    protected final void onBitmap(Bitmap bitmap1, Object object) {
                        // The second argument is taken as the URL; the bitmap is applied only if
                        // the view is still tagged with it, since the row may have been rebound
                        // meanwhile.
                        String url = (String) object;
                        if (url.equals(headImage.getTag())) {
                            fragment.setHeadImage(headImage, bitmap1);
                        }
                    }
                };
                // When getAsync returns false, the default avatar is shown if one is set;
                // otherwise the image is left as it is.
                if (!fragment.imageLoader.getAsync(request, tagResponse)) {
                    if (Variables.defaultAvatar != null) {
                        fragment.setHeadImage(headImage, Variables.defaultAvatar);
                    }
                }
            }
            return view;
        }
    }

    @ViewMapping(R.layout.friend_list_item)
    public static class ViewHolder {

        @ViewMapping(R.id.item_icon)
        ImageView headImage;

        @ViewMapping(R.id.friend_name)
        TextView name;

        @ViewMapping(R.id.friend_recommended)
        TextView recommend;

        @ViewMapping(R.id.choosed_friend)
        CheckBox mCheckBox;
    }
}
