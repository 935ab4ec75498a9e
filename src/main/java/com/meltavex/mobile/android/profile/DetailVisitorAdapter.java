/*
 * Shows a list of visitors as rows of six cells, each with an avatar, a name and a relative visit
 * time. setVisitors replaces the list of visitor maps and notifies the list. getCount derives the
 * row count, and getView fills the six cells of a row from the matching slice of the list, hiding
 * the cells past the end. Layout parameters are computed from resources and shared by every cell,
 * and tapping a cell opens that visitor's profile.
 */
package com.meltavex.mobile.android.profile;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanMembersUtils;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.utils.DateFormat;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailVisitorAdapter extends BaseAdapter {
    /**
     * padding is 5dp converted to pixels; the name and time margins use twice that.
     */
    private int padding = 0, avatarSize, itemWidth, itemHeight;
    private int rowCount, columnCount;

    private LinearLayout.LayoutParams cellParams, avatarParams, nameParams, timeParams;
    private ImageLoader imageLoader;

    private ArrayList visitors;
    private long userId;
    FragmentActivity activity;

    /**
     * The four id tables line up by cell index, 0 to 5, and each must hold six entries to match
     * the loops in getView.
     */
    private static int[] itemIds = {R.id.visitor_list_item0, R.id.visitor_list_item1,
            R.id.visitor_list_item2, R.id.visitor_list_item3, R.id.visitor_list_item4,
            R.id.visitor_list_item5};
    private static int[] avatarIds = {R.id.list_detail_img0, R.id.list_detail_img1,
            R.id.list_detail_img2, R.id.list_detail_img3, R.id.list_detail_img4,
            R.id.list_detail_img5};
    private static int[] nameIds = {R.id.list_detail_user_name0, R.id.list_detail_user_name1,
            R.id.list_detail_user_name2, R.id.list_detail_user_name3,
            R.id.list_detail_user_name4, R.id.list_detail_user_name5};
    private static int[] timeIds = {R.id.list_detail_user_time0, R.id.list_detail_user_time1,
            R.id.list_detail_user_time2, R.id.list_detail_user_time3,
            R.id.list_detail_user_time4, R.id.list_detail_user_time5};

    public DetailVisitorAdapter(FragmentActivity context, long userId) {
        visitors = new ArrayList();
        this.activity = context;

        imageLoader = ImageLoaderManager.getLoader(1, context);

        Resources resources = RenrenApplication.getInstance().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // With a display density of 2.0, padding is 10 pixels, so names and times get 20-pixel
        // side margins.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                metrics);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                metrics);
        int topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                metrics);
        avatarSize = (int) resources.getDimension(R.dimen.list_detail_avatar_size);
        itemWidth = (int) resources.getDimension(R.dimen.detail_visitor_item_width);
        itemHeight = (int) resources.getDimension(R.dimen.detail_visitor_item_height);

        // All cells share this one LayoutParams object: a fixed item size from resources, weight 1
        // so the cells split any extra row width equally, centred, with padding on every side.
        cellParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        cellParams.weight = 1f;
        cellParams.gravity = Gravity.CENTER;
        cellParams.setMargins(padding, padding, padding, padding);
        avatarParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.setMargins(padding * 2, 0, padding * 2, 0);
        timeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        timeParams.setMargins(padding * 2, 0, padding * 2, 0);
    }

    /**
     * The last cell, index 5, gets no right margin; every other cell gets padding.
     */
    private int getRightMargin(int index) {
        return (index == 5) ? 0 : padding;
    }

    /**
     * Recomputes the same sizes and layout parameters as the constructor from the current
     * resources.
     */
    private void initLayoutParams() {
        Resources resources = RenrenApplication.getInstance().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                metrics);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                metrics);
        int topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                metrics);
        avatarSize = (int) resources.getDimension(R.dimen.list_detail_avatar_size);
        itemWidth = (int) resources.getDimension(R.dimen.detail_visitor_item_width);
        itemHeight = (int) resources.getDimension(R.dimen.detail_visitor_item_height);

        cellParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        cellParams.weight = 1f;
        cellParams.gravity = Gravity.CENTER;
        cellParams.setMargins(padding, padding, padding, padding);
        avatarParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.setMargins(padding * 2, 0, padding * 2, 0);
        timeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        timeParams.setMargins(padding * 2, 0, padding * 2, 0);
    }

    /**
     * The first cell, index 0, gets no left margin; every other cell gets padding.
     */
    private int getLeftMargin(int index) {
        return (index == 0) ? 0 : padding;
    }

    public final void setVisitors(ArrayList visitors) {
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list are not seen; a null argument makes addAll throw.
        this.visitors.clear();
        this.visitors.addAll(visitors);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds up so that a partial last row still counts: 13 visitors give ceil(13 / 6.0) = 3
        // rows, and an empty list gives 0.
        return (int) Math.ceil(visitors.size() / 6.0);
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no single item, so getItem returns null and getItemId returns 0 for every
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailVisitorAdapter$ViewHolder holder;
        // Views are looked up once per inflated row and the holder is kept in the tag; the shared
        // params are applied here and again on each bind.
        if (convertView == null) {
            holder = new DetailVisitorAdapter$ViewHolder();
            convertView = View.inflate(parent.getContext(),
                    R.layout.detail_visitor_list_item, null);
            for (int index = 0; index < 6; index++) {
                holder.containers[index] = (LinearLayout) convertView
                        .findViewById(itemIds[index]);
                holder.containers[index].setLayoutParams(cellParams);
                holder.avatars[index] = (ImageView) convertView
                        .findViewById(avatarIds[index]);
                holder.avatars[index].setLayoutParams(avatarParams);
                holder.names[index] = (TextView) convertView.findViewById(nameIds[index]);
                holder.names[index].setLayoutParams(nameParams);
                holder.times[index] = (TextView) convertView.findViewById(timeIds[index]);
                holder.times[index].setLayoutParams(timeParams);
            }
            convertView.setTag(holder);
        } else {
            holder = (DetailVisitorAdapter$ViewHolder) convertView.getTag();
        }

        // Number of cells to fill in this row: with 13 visitors, row 2 has 13 - 12 = 1 left, so
        // one cell shows and the other five are cleared.
        int remainNumber = visitors.size() - position * 6;
        int number = remainNumber < 6 ? remainNumber : 6;
        int index = 0;
        for (index = 0; index < number; index++) {
            // Each visitor is a HashMap read by key: name, time (cast, so it must be a Long),
            // head_url and, on click, user_id.
            final HashMap map = (HashMap) visitors.get(position * 6 + index);
            final String userName = (String) map.get("name");
            Long time = (Long) map.get("time");
            String avatarUrl = (String) map.get("head_url");

            holder.containers[index].setVisibility(View.VISIBLE);
            holder.containers[index].setLayoutParams(cellParams);
            // A new listener is attached on each bind and captures this visitor's map, so a
            // recycled cell opens the profile of the visitor it now shows. The activity must be a
            // BaseActivity for the cast.
            holder.containers[index].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ProfileContentFragment.show((BaseActivity) activity, (Long) map.get("user_id"), userName);
                }
            });
            holder.avatars[index].setLayoutParams(avatarParams);
            FreshmanMembersUtils.loadImage(imageLoader, holder.avatars[index], avatarUrl,
                    true, 1);
            holder.names[index].setText(userName);
            String timeString = DateFormat.formatRelativeTime(time);
            holder.times[index].setText(timeString);
        }

        // Leftover cells are set INVISIBLE rather than GONE so they keep their space, and the
        // filled cells keep the places they would have in a full row. Their text and image are
        // cleared so that a recycled row shows nothing left over.
        for (; index < 6; index++) {
            holder.containers[index].setLayoutParams(cellParams);
            holder.containers[index].setVisibility(View.INVISIBLE);
            holder.names[index].setText("");
            holder.times[index].setText("");
            holder.avatars[index].setImageBitmap(null);
        }
        return convertView;
    }
}
