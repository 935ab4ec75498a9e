/*
 * List adapter for recommended groups. setItems replaces the backing list and notifies the list.
 * getView inflates or reuses a row and fills it from that item's GroupInfo: name, avatar, a member
 * count whose color shows how full the group is, and an optional description. It then attaches a
 * click listener. Avatars come from the loader's memory cache when present, otherwise from an
 * async load whose callback checks the view's tag, so images never land in a row that has since
 * been reused.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbsgroup.neargroup.GroupItem;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;
import java.util.List;

class LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter extends BaseAdapter {
   /**
    * Package-visible so the row click listener can start the profile screen with it.
    */
   Context context;
   /**
    * Checked for null before every avatar load; when it is null, rows with a URL keep whatever
    * image the view already had.
    */
   private ImageLoader imageLoader;
   private LayoutInflater inflater;
   /**
    * Holds GroupItem objects in display order; setItems replaces its contents.
    */
   private List items = new ArrayList();
   private boolean loaded = false;
   private LbsGroupRecommendationGroupFragment owner;

   public LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter(LbsGroupRecommendationGroupFragment lbsGroupRecommendationGroupFragment, Context context) {
      this.context = context;
      this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
      this.imageLoader = ImageLoaderManager.getLoader(1, this.context);
      this.items = new ArrayList();
   }

   /**
    * Casts without a check; i must be in 0..size-1, or get throws IndexOutOfBoundsException.
    */
   private GroupItem getGroupItem(int i) {
      return (GroupItem) this.items.get(i);
   }

   /**
    * Fills an existing row from the item at position i with the same steps as getView; the view
    * must already carry a ViewHolder as its tag.
    */
   private void bindView(View view, int i) {
      LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$ViewHolder viewHolder = (LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$ViewHolder) view.getTag();
      GroupItem groupItem = getGroupItem(i);
      viewHolder.nameText.setText(groupItem.getInfo().groupName);
      // A null or empty headUrl shows the bundled default group head instead of loading anything.
      if (groupItem.getInfo().headUrl == null || groupItem.getInfo().headUrl.length() == 0) {
         viewHolder.photoView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.v6_0_1_freshman_group_head_default));
      } else if (!(this.imageLoader == null || viewHolder.photoView == null)) {
         ImageView imageView = viewHolder.photoView;
         String url = groupItem.getInfo().headUrl;
         if (!TextUtils.isEmpty(url)) {
            // The URL is set as the tag before loading, because the callback compares against the
            // tag to know the view still wants this image.
            imageView.setTag(url);
            ImageLoader$HttpImageRequest httpImageRequest = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
            LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2 response = new LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2(this, url, url, imageView);
            // A memory-cache hit is applied synchronously, and no callback is created for it.
            Bitmap fromMemory = this.imageLoader.getFromMemory(httpImageRequest);
            if (fromMemory != null) {
               imageView.setImageBitmap(fromMemory);
            } else if (this.imageLoader.getAsync(httpImageRequest, response) || Variables.defaultAvatar == null) {
               
            } else {
               // getAsync starts the load inside the condition above; the default avatar is set
               // only when it returns false and a default exists, otherwise the view waits for the
               // callback.
               imageView.setImageBitmap(Variables.defaultAvatar);
            }
         }
      }
      int memberCount = groupItem.getInfo().memberCount;
      int maxMemberCount = groupItem.getInfo().maxMemberCount;
      // Float division: 40/50 = 0.8 is not below 0.8, so the row turns red, while 39/50 = 0.78
      // stays gray. With maxMemberCount 0 the ratio is Infinity, or NaN for 0/0, and both fail the
      // test and pick red.
      if (((float) memberCount) / ((float) maxMemberCount) < 0.8f) {
         viewHolder.countText.setTextColor(this.context.getResources().getColor(R.color.gray));
         viewHolder.statusIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.v6_0_3_lbsgroup_member_count_icon));
      } else {
         viewHolder.countText.setTextColor(this.context.getResources().getColor(R.color.red));
         viewHolder.statusIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.v6_0_3_lbsgroup_member_count_icon_red));
      }
      // Shown as members over the maximum, e.g. "39/50".
      viewHolder.countText.setText(memberCount + "/" + maxMemberCount);
      // The description line shows the extra field, not description; an empty extra hides the
      // line.
      if (groupItem.getInfo().extra.equals("")) {
         viewHolder.descText.setVisibility(View.GONE);
      } else {
         viewHolder.descText.setVisibility(View.VISIBLE);
         viewHolder.descText.setText(groupItem.getInfo().extra);
      }
      // A new listener is made each time the row is bound, so the click matches the item now in
      // the row.
      view.setOnClickListener(new LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$1(this, groupItem));
   }

   /**
    * Loads one avatar with the same steps getView uses: tag the view, use the memory cache,
    * otherwise start the async load and fall back to the default avatar. A null or empty URL
    * leaves the view and its tag unchanged.
    */
   private void loadImage(ImageView imageView, String url) {
      if (!TextUtils.isEmpty(url)) {
         imageView.setTag(url);
         ImageLoader$HttpImageRequest httpImageRequest = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
         LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2 response = new LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2(this, url, url, imageView);
         Bitmap fromMemory = this.imageLoader.getFromMemory(httpImageRequest);
         if (fromMemory != null) {
            imageView.setImageBitmap(fromMemory);
         } else if (this.imageLoader.getAsync(httpImageRequest, response) || Variables.defaultAvatar == null) {
            
         } else {
            imageView.setImageBitmap(Variables.defaultAvatar);
         }
      }
   }

   /**
    * Copies the elements into the adapter's own list, so later changes to the caller's list don't
    * move rows; a null list throws at addAll after the old rows are already cleared.
    */
   public final void setItems(List list) {
      this.items.clear();
      this.items.addAll(list);
      // Must run on the UI thread, which is why the fragment posts this through a runnable.
      notifyDataSetChanged();
   }

   @Override
   public int getCount() {
      return this.items.size();
   }

   @Override
   public Object getItem(int i) {
      return getGroupItem(i);
   }

   @Override
   public long getItemId(int i) {
      // Every row reports id 0, so ids cannot tell rows apart.
      return 0;
   }

   @Override
   public View getView(int i, View view, ViewGroup viewGroup) {
      View linearLayout;
      // With no view to reuse, inflate the row layout, look up its children once, and store them
      // in a ViewHolder tag.
      if (view == null) {
         linearLayout = (LinearLayout) this.inflater.inflate(R.layout.v6_0_3_lbsgroup_neargroup_recommend_group_item, (ViewGroup) null);
         LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$ViewHolder viewHolder = new LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$ViewHolder(this);
         viewHolder.photoView = (ImageView) linearLayout.findViewById(R.id.lbsgroup_recommand_list_item_group_photo);
         viewHolder.nameText = (TextView) linearLayout.findViewById(R.id.lbsgroup_recommand_list_item_name);
         viewHolder.countText = (TextView) linearLayout.findViewById(R.id.list_item_member_count);
         viewHolder.descText = (TextView) linearLayout.findViewById(R.id.list_item_group_desc);
         viewHolder.statusIcon = (ImageView) linearLayout.findViewById(R.id.list_item_member_count_status);
         linearLayout.setTag(viewHolder);
      } else {
         // A reused view must come from this adapter, because its tag is cast to ViewHolder below.
         linearLayout = view;
      }
      LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$ViewHolder holder = (LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$ViewHolder) linearLayout.getTag();
      GroupItem groupItem = getGroupItem(i);
      holder.nameText.setText(groupItem.getInfo().groupName);
      if (groupItem.getInfo().headUrl == null || groupItem.getInfo().headUrl.length() == 0) {
         // Clearing the tag makes a late callback for this row's previous URL fail its tag check,
         // so it cannot replace the default head.
         holder.photoView.setTag(null);
         holder.photoView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.v6_0_1_freshman_group_head_default));
      } else if (!(this.imageLoader == null || holder.photoView == null)) {
         ImageView imageView = holder.photoView;
         String url = groupItem.getInfo().headUrl;
         if (!TextUtils.isEmpty(url)) {
            // The tag is set before the cache lookup so that an async result for an older URL on
            // this recycled view is discarded.
            imageView.setTag(url);
            ImageLoader$HttpImageRequest httpImageRequest = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
            LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2 response = new LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2(this, url, url, imageView);
            Bitmap fromMemory = this.imageLoader.getFromMemory(httpImageRequest);
            if (fromMemory != null) {
               imageView.setImageBitmap(fromMemory);
            } else if (this.imageLoader.getAsync(httpImageRequest, response) || Variables.defaultAvatar == null) {
               
            } else {
               // Reached only when getAsync, started in the condition above, returns false and a
               // default avatar exists.
               imageView.setImageBitmap(Variables.defaultAvatar);
            }
         }
      }
      int memberCount = groupItem.getInfo().memberCount;
      int maxMemberCount = groupItem.getInfo().maxMemberCount;
      // Same 0.8 fullness threshold as bindView: a full or nearly full group gets red text and the
      // red icon.
      if (((float) memberCount) / ((float) maxMemberCount) < 0.8f) {
         holder.countText.setTextColor(this.context.getResources().getColor(R.color.gray));
         holder.statusIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.v6_0_3_lbsgroup_member_count_icon));
      } else {
         holder.countText.setTextColor(this.context.getResources().getColor(R.color.red));
         holder.statusIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.v6_0_3_lbsgroup_member_count_icon_red));
      }
      holder.countText.setText(memberCount + "/" + maxMemberCount);
      // An empty extra hides the description; this also clears the visibility left over from a
      // recycled row.
      if (groupItem.getInfo().extra.equals("")) {
         holder.descText.setVisibility(View.GONE);
      } else {
         holder.descText.setVisibility(View.VISIBLE);
         holder.descText.setText(groupItem.getInfo().extra);
      }
      // A new listener per call ties the click to the group bound now, not the row's earlier
      // group.
      linearLayout.setOnClickListener(new LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$1(this, groupItem));
      return linearLayout;
   }
}
