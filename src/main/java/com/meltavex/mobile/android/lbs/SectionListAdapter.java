/*
 * Shows location feed entries grouped into ordered sections inside a newsfeed list. Each change to
 * the sections posts a RefreshTask on the handler made in the constructor. The task flattens all
 * sections into items, a mixed vector of title and footer Views and LbsFeedData, then notifies the
 * list. getView returns View entries as they are. It turns each LbsFeedData into a NewsfeedItem,
 * wraps that in an event and binds it to a holder. An empty vector yields one row holding
 * emptyView or a blank view. incrementCommentCount raises the stored reply count of the matching
 * entry, so the row shows it on its next bind.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.R;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.lbs.parser.LbsFeedData;
import com.meltavex.mobile.android.newsfeed.NewsfeedAdapter;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedEventWrapper;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.newsfeed.NewsfeedObserver;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.LoadMoreViewItem;

import java.util.ArrayList;
import java.util.Vector;

public class SectionListAdapter extends NewsfeedAdapter
{
    
    /**
     * The first view becomes a list header with its divider off; the second is not stored. new
     * Handler() binds to the looper of the thread that runs the constructor, so rebuilds run on
     * that thread.
     */
    public SectionListAdapter(final View view, final View view2, final BaseActivity activity, final ListView listView, final Fragment fragment) {
        super(activity, listView, fragment);
        this.sections = new ArrayList();
        this.items = new Vector();
        this.activity = activity;
        if (view != null) {
            listView.addHeaderView(view);
            listView.setHeaderDividersEnabled(false);
        }
        this.handler = new Handler();
    }
    
    /**
     * The view argument only goes into an unused message. Each call makes a fresh holder, whose
     * rootView getView uses as the row.
     */
    private SectionListAdapter$ViewHolder createViewHolder(final View view) {
        String message = "loadViewHolder  " + view;
        return new SectionListAdapter$ViewHolder(this, this.activity);
    }
    
    /**
     * Appends at the end and posts a rebuild.
     */
    private void addSection(final SectionListAdapter$ListSection listSection) {
        Methods.recordEvent(null, "=========add section============");
        this.sections.add(listSection);
        this.loadIconDrawables();
    }
    
    private void setEmptyView(final View emptyView) {
        this.emptyView = emptyView;
    }
    
    /**
     * Returns the number of sections.
     */
    private int getThumbImageLoader() {
        return this.sections.size();
    }
    
    /**
     * synchronized covers only the post. Each call queues its own full rebuild, so several quick
     * changes run several rebuilds.
     */
    protected final synchronized void loadIconDrawables() {
        this.handler.post(new SectionListAdapter$RefreshTask(this));
    }
    
    /**
     * An index past the end is clamped to append: with 2 sections, insertSection(5, s) adds at 2.
     * A negative index reaches ArrayList.add, which throws IndexOutOfBoundsException.
     */
    public final void insertSection(final int requested, final SectionListAdapter$ListSection section) {
        int index = requested;
        if (requested > this.sections.size()) {
            index = this.sections.size();
        }
        this.sections.add(index, section);
        this.loadIconDrawables();
    }
    
    @Override
    public final void incrementCommentCount(final NewsfeedItem newsfeedItem) {
        super.incrementCommentCount(newsfeedItem);
        // Returns at the first match, so only one entry's count rises even if several share the
        // id.
        if (newsfeedItem != null && this.items != null) {
            for (final Object next : this.items) {
                if (!(next instanceof LbsFeedData)) {
                    continue;
                }
                final LbsFeedData lbsFeedData = (LbsFeedData)next;
                switch (lbsFeedData.dataType) {
                    default: {
                        continue;
                    }
                    // These types match on sourceId, while type 701 matches on mediaId, the
                    // same field getView uses as its item id.
                    case 502:
                    case 1101:
                    case 1104: {
                        if (lbsFeedData.sourceId != newsfeedItem.getTime()) {
                            continue;
                        }
                        // Only the data changes here; the row shows the new count through
                        // setViewCount when it is next bound.
                        lbsFeedData.replyCount += 1L;
                        return;
                    }
                    case 701: {
                        if (lbsFeedData.mediaId != newsfeedItem.getTime()) {
                            continue;
                        }
                        lbsFeedData.replyCount += 1L;
                        return;
                    }
                }
            }
        }
    }
    
    public final void setPublishFragment(final MiniPublishFragment publishFragment) {
        this.publishFragment = publishFragment;
    }
    
    @Override
    public int getCount() {
        // An empty vector still reports one row, so getView can show the empty view.
        if (this.items.size() == 0) {
            return 1;
        }
        return this.items.size();
    }
    
    @Override
    public Object getItem(final int position) {
        // Returns the position itself, not the entry at it.
        return position;
    }
    
    @Override
    public long getItemId(final int position) {
        return position;
    }
    
    @Override
    public int getItemViewType(final int position) {
        // The types are: 0 for the empty placeholder, 1 for a LoadMoreViewItem, 2 for any other
        // View such as a title or footer, and 3 for LbsFeedData or any other object. That makes
        // the four types getViewTypeCount declares.
        if (this.items.size() == 0) {
            return 0;
        }
        if (this.items.get(position) instanceof View) {
            if (this.items.get(position) instanceof LoadMoreViewItem) {
                return 1;
            }
            return 2;
        }
        return 3;
    }
    
    @Override
    public int getViewTypeCount() {
        return 4;
    }
    
    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        if (this.items.size() != 0) {
            String message = "datalist get " + position + "   " + this.items.get(position).getClass().getSimpleName();
            if (view != null) {
                String convertViewMessage = "convertView " + view.getClass().getSimpleName();
            }
        }
        SectionListAdapter$ViewHolder convertView;
        // A new holder supplies its rootView as the row. A recycled view without a holder tag is
        // replaced the same way.
        if (view == null) {
            convertView = this.createViewHolder(view);
            view = convertView.rootView;
        }
        else {
            convertView = (SectionListAdapter$ViewHolder)view.getTag();
            if (convertView == null) {
                convertView = this.createViewHolder(view);
                view = convertView.rootView;
            }
        }
        // The tag lets a later getView find this holder when the view is recycled.
        view.setTag((Object)convertView);
        View resultView;
        // The empty case returns emptyView when it is set, or else a new blank View on each call.
        if (this.items.size() == 0) {
            if (this.emptyView != null) {
                resultView = this.emptyView;
            }
            else {
                resultView = new View(this.activity);
            }
        }
        else {
            final Object value = this.items.get(position);
            // Title and footer Views from the sections are returned directly, in place of the
            // holder's view.
            if (value instanceof View) {
                view = (View)value;
            }
            else if (value instanceof LbsFeedData) {
                final LbsFeedData lbsFeedData = (LbsFeedData)value;
                final NewsfeedItem newsfeedItem = new NewsfeedItem();
                // The setters hold the feed's JSON keys as NewsfeedFactory.parseItem fills them,
                // for example type into setCommentCount and the reply count into setViewCount.
                newsfeedItem.setCommentCount(lbsFeedData.dataType);
                newsfeedItem.setNickname((lbsFeedData.userName == null) ? "" : lbsFeedData.userName);
                newsfeedItem.setGroupName((lbsFeedData.title == null) ? "" : lbsFeedData.title);
                newsfeedItem.setQuoteText((lbsFeedData.poiAddress == null) ? "" : lbsFeedData.poiAddress);
                newsfeedItem.setPlainText((lbsFeedData.poiName == null) ? "" : lbsFeedData.poiName);
                newsfeedItem.setVideoUrl((lbsFeedData.pid == null) ? "" : lbsFeedData.pid);
                newsfeedItem.setExpireTime(lbsFeedData.userId);
                newsfeedItem.setSequenceNo(lbsFeedData.addTime);
                newsfeedItem.setLastModified(lbsFeedData.latitudePoi);
                newsfeedItem.setStateTime(lbsFeedData.longitudePoi);
                newsfeedItem.setNickname((lbsFeedData.userName == null) ? "" : lbsFeedData.userName);
                newsfeedItem.setTextBody((lbsFeedData.tinyUrl == null) ? "" : lbsFeedData.tinyUrl);
                newsfeedItem.setUpdateTime(lbsFeedData.sourceId);
                newsfeedItem.setItemId(lbsFeedData.sourceId);
                newsfeedItem.setSourceIcon((lbsFeedData.originTitle == null) ? "" : lbsFeedData.originTitle);
                newsfeedItem.setBrief(lbsFeedData.forwardOwnerName);
                newsfeedItem.setRecommendReason(lbsFeedData.forwardStatus);
                // The cast to int wraps any reply count above Integer.MAX_VALUE.
                newsfeedItem.setViewCount((int)lbsFeedData.replyCount);
                newsfeedItem.setVisible(false);
                // A zero sourceId marks the item as recommended.
                if (lbsFeedData.sourceId == 0L) {
                    newsfeedItem.setRecommend(true);
                }
                else {
                    newsfeedItem.setRecommend(false);
                }
                // Types other than these four get no head URL from this switch.
                switch (lbsFeedData.dataType) {
                    case 502: {
                        newsfeedItem.setHeadUrl(RenrenApplication.getInstance().getResources().getString(R.string.news_label_select_all_items));
                        break;
                    }
                    // Photo entries swap in media fields: the item id becomes mediaId, and the one
                    // image URL fills the thumb, image and label arrays.
                    case 701: {
                        newsfeedItem.setHeadUrl(RenrenApplication.getInstance().getResources().getString(R.string.lbs_section_uploaded_photo));
                        newsfeedItem.setUpdateTime(lbsFeedData.sourceId);
                        // For type 701 the photo's text is also its title.
                        newsfeedItem.setGroupName(lbsFeedData.statusText);
                        newsfeedItem.setThumbnail(lbsFeedData.statusText);
                        newsfeedItem.setThumbUrlsList(new String[] { lbsFeedData.feedImageUrl });
                        newsfeedItem.setTimestamps(new long[] { lbsFeedData.mediaId });
                        newsfeedItem.setIds(new long[] { lbsFeedData.userId });
                        newsfeedItem.setImageUrls(new String[] { lbsFeedData.feedImageUrl });
                        newsfeedItem.setLabels(new String[] { lbsFeedData.feedImageUrl });
                        newsfeedItem.setItemId(lbsFeedData.mediaId);
                        break;
                    }
                    case 1101: {
                        newsfeedItem.setHeadUrl(RenrenApplication.getInstance().getResources().getString(R.string.news_label_select_all_items));
                        newsfeedItem.setQuoteAuthor((lbsFeedData.title == null) ? "" : lbsFeedData.title);
                        break;
                    }
                    case 1104: {
                        newsfeedItem.setHeadUrl(RenrenApplication.getInstance().getResources().getString(R.string.lbs_poi_review_title));
                        newsfeedItem.setQuoteAuthor(lbsFeedData.title);
                        break;
                    }
                }
                // Without an lbs id the source id stands in.
                if (lbsFeedData.lbsId == 0L) {
                    newsfeedItem.setDataVersion(lbsFeedData.sourceId);
                }
                else {
                    newsfeedItem.setDataVersion(lbsFeedData.lbsId);
                }
                NewsfeedEventWrapper.withFragment(this.publishFragment);
                final NewsfeedEvent event = NewsfeedEventWrapper.createEvent(newsfeedItem, this.publishFragment);
                // The holder records the event's hash code as its feed id and observes the event
                // before bindHolder fills the row from it.
                convertView.setFeedId(event.hashCode());
                event.addObserver((NewsfeedObserver)convertView);
                this.bindHolder(convertView, event);
            }
            resultView = view;
        }
        return resultView;
    }
    
    /**
     * RefreshTask writes this vector, and getView, getCount and getItemViewType read it by
     * position.
     */
    protected Vector items;
    BaseActivity activity;
    private Handler handler;
    private View emptyView;
    private MiniPublishFragment publishFragment;
    /**
     * Keeps the sections in display order; RefreshTask appends their rows in this order.
     */
    ArrayList sections;
    private ListView listView;
}
