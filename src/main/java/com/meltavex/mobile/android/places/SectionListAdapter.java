/*
 * Lays out a list of sections as one flat list of rows: each section adds a header view, its data
 * models and a footer view to items. Every structural change goes through loadIconDrawables, which
 * posts a rebuild of items to the handler and then notifies the list. getView returns view rows as
 * they are. It turns each PlacesFeedDataModel into a NewsfeedItem that the inherited bindHolder
 * renders through a holder observing a feed event. When items is empty the adapter still reports
 * one row, which shows the empty view.
 */
package com.meltavex.mobile.android.places;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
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

public class SectionListAdapter extends NewsfeedAdapter {

    /**
     * Package-visible so that sections can use it to inflate their header rows.
     */
    BaseActivity activity;
    private Handler handler;
    private View emptyView;
    private MiniPublishFragment publishFragment;

    private ListView listView;

    /**
     * Sections in display order; items is rebuilt from them each time loadIconDrawables runs.
     */
    ArrayList sections = new ArrayList();
    /**
     * 各分类展开后供列表显示的数据项
     */
    protected Vector items = new Vector();

    /**
     * Always builds a new holder for this adapter's activity; the passed view appears only in a
     * local string.
     */
    private SectionListAdapter$ViewHolder createViewHolder(View holder) {
        String log = "loadViewHolder  " + holder;
        return new SectionListAdapter$ViewHolder(this, activity);
    }

    /**
     * 添加分类数据
     */
    private void addSection(SectionListAdapter$ListSection section) {
        Methods.recordEvent(null, "=========add section============");
        sections.add(section);
        loadIconDrawables();
    }

    private int getSectionCount() {
        return sections.size();
    }

    /**
     * The city select layout, if given, becomes a list header with its header divider turned off.
     * The Handler is created without a Looper argument, so every rebuild runs on the Looper of the
     * thread that built the adapter, and that thread needs a Looper.
     */
    public SectionListAdapter(View placesDetailCitySelectLayout,
            View shareToAllRRView, BaseActivity activity, ListView listView,
            Fragment fragment) {
        super(activity, listView, fragment);
        this.activity = activity;
        if (placesDetailCitySelectLayout != null) {
            listView.addHeaderView(placesDetailCitySelectLayout);
            listView.setHeaderDividersEnabled(false);
        }
        handler = new Handler();
    }

    /**
     * 在主线程中按分类重新生成数据项并刷新列表
     */
    protected final synchronized void loadIconDrawables() {
        // Only the posting is synchronized; the rebuild itself runs later on the handler's thread,
        // and several calls in a row queue several full rebuilds. Clearing, refilling in section
        // order and notifyDataSetChanged all happen inside one posted task.
        final Handler mainHandler = this.handler;
        mainHandler.post(new Runnable() {
            public void run() {
                SectionListAdapter.this.items.clear();
                for (SectionListAdapter$ListSection section : (ArrayList<SectionListAdapter$ListSection>) SectionListAdapter.this.sections) {
                    Vector target = SectionListAdapter.this.items;
                    BaseActivity currentActivity = SectionListAdapter.this.activity;
                    section.appendTo(target);
                }
                SectionListAdapter.this.notifyDataSetChanged();
            }
        });
    }

    private void setEmptyView(View empty) {
        emptyView = empty;
    }

    /**
     * 通过index向adapter中插入数据组
     */
    public final void insertSection(int index, SectionListAdapter$ListSection section) {
        // Indexes past the end are clamped so the section is appended: with 2 sections, index 5
        // becomes 2. A negative index is not clamped, and ArrayList.add throws for it.
        index = index > sections.size() ? sections.size() : index;
        sections.add(index, section);
        loadIconDrawables();
    }

    @Override
    public final void incrementCommentCount(NewsfeedItem data) {
        // After the parent update, scans the flattened rows for the first model whose key equals
        // data.getTime(): field o for codes 502, 1101 and 1104, field p for 701. Only that first
        // match has m incremented, and models with other codes never match. Nothing here rebuilds
        // or notifies the list.
        super.incrementCommentCount(data);
        if (data == null || items == null) {
            return;
        }
        for (Object o : items) {
            if (o instanceof PlacesFeedDataModel) {
                PlacesFeedDataModel model = (PlacesFeedDataModel) o;
                switch (model.a) {
                    case 502:
                    case 1101:// 状态
                    case 1104:// 转播状态
                        if (model.o == data.getTime()) {
                            model.m++;
                            return;
                        }
                        break;
                    case 701:// 分享
                        if (model.p == data.getTime()) {
                            model.m++;
                            return;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public final void setPublishFragment(MiniPublishFragment publishFragment) {
        this.publishFragment = publishFragment;
    }

    @Override
    public int getCount() {
        // Reports one row when empty so that the list still asks getView for the empty view.
        return items.size() == 0 ? 1 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the row's content.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the single placeholder row of an empty list, 1 a load-more view, 2 any other
        // view such as a header or footer, and 3 a data model. getViewTypeCount has to stay at 4
        // to cover them.
        if (items.size() == 0) {
            return 0;
        }

        Object value = items.get(position);

        if (value instanceof View) {
            if (value instanceof LoadMoreViewItem) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 3;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup container) {
        if (items.size() != 0) {
            String log = "datalist get " + position + "   "
                    + items.get(position).getClass().getSimpleName();
            if (convertView != null) {
                String log1 = "convertView " + convertView.getClass().getSimpleName();
            }
        }
        SectionListAdapter$ViewHolder vh;
        // A convertView without a holder tag gets a fresh holder and is replaced by that holder's
        // root view.
        if (convertView == null) {
            vh = createViewHolder(convertView);
            convertView = vh.rootView;
        } else {
            vh = (SectionListAdapter$ViewHolder) convertView.getTag();
            if (vh == null) {
                vh = createViewHolder(convertView);
                convertView = vh.rootView;
            }
        }
        convertView.setTag(vh);
        View v = null;
        if (items.size() == 0) {
            // An empty list shows emptyView if one was set, otherwise a blank View; either is
            // returned in place of the holder's root.
            v = emptyView != null ? emptyView : new View(activity);
        } else {
            Object value = items.get(position);
            // View rows are returned directly and bypass the holder that was just set up.
            if (value instanceof View) {
                return (View) value;
            } else if (value instanceof PlacesFeedDataModel) {
                PlacesFeedDataModel dataModel = (PlacesFeedDataModel) value;

                // A fresh NewsfeedItem is built on every call. Some setters run more than once
                // with different sources: group name is set from k, then overwritten by j, and for
                // code 701 again by s. Item id comes from o unless code 701 replaces it with p.
                NewsfeedItem news = new NewsfeedItem();
                news.setCommentCount(dataModel.a);
                news.setNickname(dataModel.e == null ? "" : dataModel.e);
                news.setGroupName(dataModel.k == null ? "" : dataModel.k);
                news.setQuoteText(dataModel.d == null ? "" : dataModel.d);
                news.setPlainText(dataModel.h == null ? "" : dataModel.h);
                news.setVideoUrl(dataModel.f == null ? "" : dataModel.f);
                news.setExpireTime(dataModel.b);
                news.setPicUrl(dataModel.g);
                news.setGroupName(dataModel.j);
                news.setHeadUrl(dataModel.i);
                news.setNickname(dataModel.e == null ? "" : dataModel.e);
                news.setTextBody(dataModel.l == null ? "" : dataModel.l);
                news.setUpdateTime(dataModel.o);
                news.setItemId(dataModel.o);
                news.setSourceIcon(dataModel.r == null ? "" : dataModel.r);
                news.setBrief(dataModel.u);
                news.setRecommendReason(dataModel.t);
                news.setViewCount((int) dataModel.m);
                news.setVisible(false);

                if (dataModel.c == 0) {
                    news.setRecommend(true);
                } else {
                    news.setRecommend(false);
                }

                // 设置缺省头像
                switch (dataModel.a) {
                    case 502:
                        news.setHeadUrl(RenrenApplication.getInstance()
                                .getResources().getString(R.string.mini_publish_default_head_url));
                        break;
                    case 701:// 分享
                        news.setHeadUrl(RenrenApplication.getInstance().getResources()
                                .getString(R.string.Share_default_head_url));
                        news.setUpdateTime(dataModel.o);
                        news.setGroupName(dataModel.s);
                        news.setThumbnail(dataModel.s);
                        news.setThumbUrlsList(new String[]{dataModel.k});
                        news.setTimestamps(new long[]{dataModel.p});
                        news.setIds(new long[]{dataModel.b});
                        news.setImageUrls(new String[]{dataModel.n});
                        news.setLabels(new String[]{dataModel.n});
                        news.setItemId(dataModel.p);
                        break;
                    case 1101:// 状态
                        news.setHeadUrl(RenrenApplication.getInstance()
                                .getResources().getString(R.string.mini_publish_default_head_url));
                        news.setQuoteAuthor(dataModel.k == null ? "" : dataModel.k);
                        break;
                    case 1104:// 转播状态
                        news.setHeadUrl(RenrenApplication.getInstance().getResources()
                                .getString(R.string.Quote_default_head_url));
                        news.setQuoteAuthor(dataModel.k);
                        break;
                    default:
                        break;
                }
                // Data version falls back to o when q is 0; otherwise q is used.
                if (dataModel.q == 0) {
                    news.setDataVersion(dataModel.o);
                } else {
                    news.setDataVersion(dataModel.q);
                }

                // The holder is tagged with the new event's hash code and registered as its
                // observer before bindHolder fills it in.
                NewsfeedEventWrapper.withFragment(publishFragment);
                NewsfeedEvent event = NewsfeedEventWrapper.createEvent(news,
                        publishFragment);
                vh.setFeedId(event.hashCode());
                event.addObserver((NewsfeedObserver) vh);
                bindHolder(vh, event);
            }
            // Model rows return the holder's root view that bindHolder filled.
            v = convertView;
        }
        return v;

    }

}
