/*
 * Backs an expandable list of places: each group row is a place (PoiModel) with its name, count
 * and distance, and each child row is a GroupInfo group with photo, member ratio, status icon and
 * tag. setData fills two lists kept index-aligned, so entry i of childList is the ArrayList of
 * GroupInfo for place i of groupList. Row views are inflated once and reused through holder
 * objects stored as view tags. Child photos come from loadImage, which tags each ImageView with
 * its URL so an image arriving late for a recycled row is dropped. Tapping a child opens that
 * group's profile screen.
 */
package com.meltavex.mobile.android.lbsgroup.poigroup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbsgroup.FreshmanGroupProfileFragment;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfo;
import com.meltavex.mobile.android.ui.base.FlipperLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
    Activity activity;
    private LayoutInflater inflater;
    /**
     * Member fraction below which a group is drawn with red count text and the empty-member icon.
     */
    private static float lowRatioThreshold = 0.8f;
    private ArrayList groupList = new ArrayList();
    private ArrayList childList = new ArrayList();
    /**
     * Obtained once in the constructor; a null loader makes child rows fall back to the default
     * icon.
     */
    private ImageLoader imageLoader;
    /**
     * 1 means FlipperLayout.groupSource is set to 1 on click; any other value sets it to 2.
     */
    int sourceType = 1;

    /**
     * Shows a cached bitmap at once, else asks the loader asynchronously and applies the result
     * only if the view still carries this URL. If getAsync returns false, the default group icon
     * is shown. An empty URL returns without changing the view.
     */
    private void loadImage(final ImageView imageView, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        // The tag is the URL the view currently wants; rebinding the row to another child
        // overwrites it, which is what the checks below compare against.
        if (imageView != null) {
            imageView.setTag(imageUrl);
        }

        final String url = imageUrl;

        ImageLoader$HttpImageRequest imageRequest = new ImageLoader$HttpImageRequest(imageUrl,
                ImageLoader.cacheEnabled);

        ImageLoader$TagResponse imageResponse = new ImageLoader$TagResponse(imageUrl) {

            @Override
            protected void onBitmap(Bitmap bitmap, Object arg1) {
                postBitmapIfCurrent(bitmap, (String) arg1);
            }

            @Override
            public void onFailed() {

            }

            // The tag is checked once here and again inside the posted runnable, because the view
            // can be rebound to another URL between posting and running.
            private void postBitmapIfCurrent(final Bitmap bitmap,
                    final String tag) {
                if (tag.equals(url) && tag.equals(imageView.getTag())
                        && bitmap != null) {

                    RenrenApplication.getMainHandler().post(new Runnable() {

                        @Override
                        public void run() {

                            if (url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }

                    });

                }
            }
        };

        // A memory hit is set synchronously, so rows scrolled back into view do not flash the
        // default icon.
        Bitmap bitmap = imageLoader.getFromMemory(imageRequest);

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            if (!imageLoader.getAsync(imageRequest, imageResponse)) {
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.group_default_icon));
            }
        }
    }
    /**
     * Stores the source type, gets the inflater from the activity, and takes image loader 1 from
     * ImageLoaderManager.
     */
    public ExpandableListViewAdapter(Activity activity, int sourceType) {
        this.sourceType = sourceType;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoaderManager.getLoader(1, activity);
    }

    /**
     * Clears and refills the adapter's own lists rather than keeping the caller's, so later adds
     * or removes on the caller's lists do not affect the adapter until setData is called again.
     */
    public void setData(ArrayList groupList, ArrayList childList) {
        this.groupList.clear();
        this.childList.clear();
        this.groupList.addAll(groupList);
        this.childList.addAll(childList);
        this.notifyDataSetChanged();
    }

    /**
     * Assumes the child entry for groupPosition is an ArrayList; an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return ((ArrayList) childList.get(groupPosition)).get(childPosition);
    }

    /**
     * Ids are the child's position within its group, so the same position in different groups
     * shares an id.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildViewHolder holder;

        // First use inflates the row and caches its subviews in a holder; recycled rows reuse that
        // holder from the tag.
        if (convertView == null) {
            convertView = (LinearLayout) inflater.inflate(R.layout.lbsgroup_poi_desc_group_item, null);
            holder = new ChildViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);
            holder.nameText = (TextView) convertView.findViewById(R.id.text_group_title);
            holder.countText = (TextView) convertView.findViewById(R.id.text_count);
            holder.remarkText = (TextView) convertView.findViewById(R.id.text_group_tag);
            holder.ratioIcon = (ImageView) convertView.findViewById(R.id.icon_ratio);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.icon_group_status);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // the divider is hidden under the last child of every group except the last group
        if (isLastChild && groupPosition != getGroupCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder = (ChildViewHolder)convertView.getTag();
        final GroupInfo child = (GroupInfo) getChild(groupPosition, childPosition);
        
        holder.nameText.setText(child.groupName);

        // A null or empty head URL, or no loader or photo view, shows the default group icon
        // instead of loading.
        if (child.headUrl == null || child.headUrl.length() == 0) {
            holder.photo.setImageDrawable(activity.getResources().getDrawable(R.drawable.group_default_icon));
        } else if (imageLoader != null && holder.photo != null) {
            loadImage(holder.photo, child.headUrl);
        } else {
            holder.photo.setImageDrawable(activity.getResources().getDrawable(R.drawable.group_default_icon));
        }

        int count = child.memberCount;
        int maxCount = child.maxMemberCount;

        // Float division gives the fill ratio, e.g. 30/50 = 0.6 is below 0.8, so red text and the
        // empty icon; 45/50 = 0.9 gets the normal color and full icon. With maxCount 0 the result
        // is NaN or Infinity, neither of which is below 0.8, so the full styling is used.
        if ((float)count / maxCount < ExpandableListViewAdapter.lowRatioThreshold) {
            holder.countText.setTextColor(activity.getResources().getColor(R.color.group_profile_red_text_color));
            holder.ratioIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.group_member_empty_icon));
        } else {
            holder.countText.setTextColor(activity.getResources().getColor(R.color.go_to_personal_page_text_color));
            holder.ratioIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.group_member_full_icon));
        }

        // Count is shown as "members/max", e.g. "30/50".
        holder.countText.setText(count + "/" + maxCount);

        // Category 0 hides the status icon, 1 shows the undergraduate badge and 2 the alumni
        // badge; any other value leaves the icon as the recycled row had it.
        switch (child.category) {
            case 0:
                holder.statusIcon.setVisibility(View.GONE);
                break;
            case 1:
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.profile_undergraduate);
                break;
            case 2:
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.profile_alumni);
            default:
                break;
        }

        // An empty tag hides the remark line; otherwise it is shown with the tag text.
        if (child.tag.equals("")) {
            holder.remarkText.setVisibility(View.GONE);
        } else {
            holder.remarkText.setVisibility(View.VISIBLE);
            holder.remarkText.setText(child.tag);
        }
        
        // A new listener is set on every bind so the click always refers to the child currently in
        // this row.
        convertView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The global group source is set before the profile screen starts.
                if(sourceType == 1){
                    FlipperLayout.groupSource = 1;
                }
                else{
                    FlipperLayout.groupSource = 2;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("group_id", child.groupId);
                bundle.putInt("load_from", 2);
                bundle.putString("source", "ggp-tab");
                bundle.putInt("network_load", 1);
                // Opens the group profile with the child's group id, load mode 2 and source
                // "ggp-tab".
                FreshmanGroupProfileFragment.start(activity, child.groupId, 2, "ggp-tab", "");
            }
        });

        return convertView;
    }

    /**
     * A null entry for a group counts as no children.
     */
    public int getChildrenCount(int groupPosition) {
        if(childList==null||childList.get(groupPosition)==null){
            return 0;
        }
        return ((ArrayList) childList.get(groupPosition)).size();
    }

    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    public int getGroupCount() {
        return groupList.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Binds a place header: title as "name(count)", distance, and an arrow that reflects the
     * expanded state.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        GroupViewHolder holder;

        if (convertView == null) {
            convertView = (RelativeLayout) inflater.inflate(R.layout.lbsgroup_poi_desc_poi_item, null);
            holder = new GroupViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.text_poi_title);
            holder.distanceText = (TextView) convertView.findViewById(R.id.text_group_distance);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.titleText.setText(((PoiModel) groupList.get(groupPosition)).name + "(" + ((PoiModel) groupList.get(groupPosition)).count + ")");
        // Distance is read as kilometres: below 1 it is shown in metres, e.g. 0.345 becomes
        // "345.00m", while 2.5 becomes "2.50km".
        DecimalFormat df = new DecimalFormat("0.00");
        if(((PoiModel) groupList.get(groupPosition)).distance<1){
            holder.distanceText.setText(df.format(((PoiModel) groupList.get(groupPosition)).distance*1000) + "m");
        }
        else{
            holder.distanceText.setText(df.format(((PoiModel) groupList.get(groupPosition)).distance) + "km");
        }
        if (isExpanded) {
            holder.arrowIcon.setImageResource(R.drawable.group_arrow_icon_down);
        } else {
            holder.arrowIcon.setImageResource(R.drawable.group_arrow_icon_up);
        }

        return convertView;
    }

    /**
     * Group and child ids are positions, as returned by getGroupId and getChildId.
     */
    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches subview lookups for a child row; stored as the row's tag.
     */
    class ChildViewHolder {
        ImageView photo;
        TextView nameText;
        TextView countText;
        TextView remarkText;
        ImageView ratioIcon;
        ImageView statusIcon;
        View divider;
    }

    /**
     * Caches subview lookups for a group row; stored as the row's tag.
     */
    class GroupViewHolder {
        TextView titleText;
        TextView distanceText;
        ImageView arrowIcon;
    }
}
