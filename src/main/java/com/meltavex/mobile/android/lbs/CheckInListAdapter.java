/*
 * Adapts a list of places for check-in selection to a ListView, where only places whose enabled
 * flag is set count as rows and an optional header and footer follow them. The two filter methods
 * rewrite those enabled flags, so getCount, getItemAt and getView must agree on the same visible
 * order, and getItemAt maps a visible position back to the backing list. A row click either hands
 * the chosen place back (as a result, or onward to group creation) or opens its detail page.
 * Either way it builds a bracketed statistic string from the page counters and then resets them.
 * The fragment passed in must be castable to the types that the click and distance code expect.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.lbs.parser.PoiItemDataModel;
import com.meltavex.mobile.android.lbsgroup.create.LbsGroupCreateFillProfileActivity;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.RBaseAdapter;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.LoadMoreViewItem;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;

public class CheckInListAdapter extends RBaseAdapter implements android.widget.AdapterView.OnItemClickListener {
    BaseFragment fragment;
    int sourceType;//来源类型，计入统计串并传给PoiDetailFragment
    int pageIndex = 0;//页面位置，计入统计串
    int subPageIndex = 0;//页面内位置，计入统计串
    /**
     * When true, a returning click also applies a fade-in / slide-out animation after finishing or
     * starting the next activity.
     */
    boolean needsTransition = false;
    /**
     * Chooses between returning the picked place (true) and opening its detail page (false).
     */
    boolean returnResult = false;
    /**
     * Name that marks the row at position 0 as selected; only that position is compared against
     * it.
     */
    private String highlightName = "";
    /**
     * Place id that marks rows after position 0 as selected.
     */
    private String selectedPid = "";

    private static final int itemLayoutId = R.layout.lbs_checkin_addr_poi_list_item;
    private View headerView;
    private View footerView;
    /**
     * Read on every bind, but the setter does not call notifyDataSetChanged, so rows already drawn
     * keep their distance until they are rebound.
     */
    private boolean hideDistance = false;
    /**
     * Only consulted when returnResult is set; sends the choice to the group-creation screen
     * instead of finishing with a result.
     */
    boolean createGroupMode = false;
    int poiType = 0;//用于创建群组的时候的type

    /**
     * Unit suffix resolved once in the constructor and appended to each computed distance.
     */
    private String distanceUnit;

    /**
     * Replaces the row shown at the first position after the visible places and refreshes the list
     * so getCount picks it up.
     */
    public final void setHeaderView(View v) {
        headerView = v;
        notifyDataSetChanged();
    }

    public final void setFooterView(View v) {
        footerView = v;
        notifyDataSetChanged();
    }

    public final void setHideDistance(boolean hide) {
        hideDistance = hide;
    }

    /**
     * Header and footer also go to the base class; they are kept here because getCount and getView
     * place them after the visible places themselves.
     */
    public CheckInListAdapter(ArrayList data, View headerView,
                              View footerView,
                              Activity ac,
                              BaseFragment fragment, ListView lv,
                              int sourceType,
                              boolean needsTransition) {
        super(data, headerView, footerView, ac, lv);
        this.headerView = headerView;
        this.footerView = footerView;
        this.fragment = fragment;
        this.sourceType = sourceType;
        this.needsTransition = needsTransition;
        distanceUnit = ac.getString(R.string.lbs_poi_list_checkin_meter);
    }

    /**
     * Works in two passes: every place is first disabled, then those whose name contains poiName
     * are enabled again, so a null poiName leaves no place visible. Matching is a case-sensitive
     * substring test on the raw name.
     */
    public final void filterByName(String poiName) {
        if (dataList == null) {
            return;
        }
        Iterator iterator = dataList.iterator();
        Object obj;
        while (iterator.hasNext()) {
            obj = iterator.next();
            if (obj instanceof PoiItemDataModel) {
                ((PoiItemDataModel) obj).enabled = false;
            }
        }

        iterator = dataList.iterator();
        while (iterator.hasNext()) {
            obj = iterator.next();
            if (obj instanceof PoiItemDataModel) {
                PoiItemDataModel info = (PoiItemDataModel) obj;
                if ((poiName != null) && (!TextUtils.isEmpty(info.poiName)) && info.poiName.contains(poiName)) {
                    info.enabled = true;
                }
            }
        }

        // Both the visible count and the position mapping have changed, so the list must redraw.
        notifyDataSetChanged();
    }

    public final void setCreateGroupMode(boolean createGroupMode) {
        this.createGroupMode = createGroupMode;
    }

    public final void setPoiType(int type) {
        this.poiType = type;
    }

    /**
     * A null id is ignored and the previous selection stays.
     */
    public final void setSelectedPid(String pid) {
        if (pid != null) {
            selectedPid = pid;
        }
    }

    private void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * The page counters only feed the statistic string; a row click resets both to zero after
     * reading them.
     */
    public final void incrementPageIndex() {
        pageIndex++;
    }

    private void setSubPageIndex(int subPageIndex) {
        this.subPageIndex = subPageIndex;
    }

    public final void incrementSubPageIndex() {
        subPageIndex++;
    }

    public final void setReturnResult(boolean return_result) {
        this.returnResult = return_result;
    }

    public final boolean getReturnResult() {
        return returnResult;
    }

    public final void setHighlightName(String highlightName) {
        if (highlightName != null) {
            this.highlightName = highlightName;
        }
    }

    /**
     * Same two-pass scheme as filterByName, but a place stays visible when either its name or its
     * address contains the keyword; e.g. keyword "Road" enables a place named "Cafe" at address "5
     * Main Road".
     */
    public final void filterByNameOrAddress(String keyword) {
        if (dataList == null) {
            return;
        }
        Iterator iterator = dataList.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            if (obj instanceof PoiItemDataModel) {
                ((PoiItemDataModel) obj).enabled = false;
            }
        }
        iterator = dataList.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            if (obj instanceof PoiItemDataModel) {
                PoiItemDataModel info = (PoiItemDataModel) obj;
                if ((keyword != null) && (!TextUtils.isEmpty(info.poiName)) && info.poiName.contains(keyword)) {
                    info.enabled = true;
                }
                if ((keyword != null) && (!TextUtils.isEmpty(info.address)) && info.address.contains(keyword)) {
                    info.enabled = true;
                }
            }
        }
        notifyDataSetChanged();
    }

    private void setStatistic(String statistic) {
        this.statistic = statistic;
    }

    public final View getHeaderView() {
        return headerView;
    }

    /**
     * Builds a bracketed comma list in argument order; e.g. sourceType 3, page 1, sub-page 2, page
     * size 20, 45 items and index 5 give "[3,1,2,20,45,5]".
     */
    private static String formatArgs(int sourceType,
                              int pageIndex,
                              int subPageIndex,
                              int pageSize,
                              int totalCount,
                              int index
    ) {
        StringBuffer s = new StringBuffer();
        s.append("[" + sourceType + ",");
        s.append(pageIndex + ",");
        s.append(subPageIndex + ",");
        s.append(pageSize + "," + totalCount + "," + index + "]");
        return s.toString();
    }

    /**
     * 可见项数加上headerView和footerView
     */
    @Override
    public int getCount() {
        // Only enabled places are counted, so a filter that hides everything leaves just the
        // header and footer rows; e.g. 4 enabled places plus both views give 6.
        return countSelectedItems() + (headerView == null ? 0 : 1) + (footerView == null ? 0 : 1);
    }

    private int getPageIndex() {
        return pageIndex;
    }

    private int getSubPageIndex() {
        return subPageIndex;
    }

    private boolean getHideDistance() {
        return hideDistance;
    }

    private boolean getCreateGroupMode() {
        return createGroupMode;
    }

    private int getPoiType() {
        return poiType;
    }

    private String statistic = null;

    private String getStatistic() {
        return statistic;
    }

    /**
     * 在countSelectedItems以上返回位置对应项
     * countSelectedItems为headerView
     * countSelectedItems + 1为footerView
     */
    @Override
    public View getView(final int p, View cv, ViewGroup vg) {
        View convertView;
        View v;
        ViewHolder viewHolder;

        // Computed once per call and reused for the header/footer test and for spotting the last
        // row.
        int countSelectedItems = countSelectedItems();

        if (p >= countSelectedItems) {
            // With both views set, the header takes position count and the footer takes count + 1;
            // with only a footer, the footer takes position count.
            if (p == countSelectedItems && headerView != null) {
                v = headerView;
                return v;
            } else if (p == countSelectedItems && footerView != null) {
                v = footerView;
                return v;
            }

            if (footerView != null && p == countSelectedItems + 1) {
                v = footerView;
                return v;
            }
        }

        // A recycled view is reused only if it carries a holder from createViewHolder; otherwise a
        // fresh row is inflated.
        if (cv == null) {
            cv = inflater.inflate(itemLayoutId, null);
            convertView = cv;
            viewHolder = createViewHolder(convertView);

        } else {
            viewHolder = (ViewHolder) cv.getTag();
            if (viewHolder == null) {
                cv = inflater.inflate(itemLayoutId, null);
                convertView = cv;
                viewHolder = createViewHolder(convertView);
            } else {
                convertView = cv;
            }
        }

        // Position p is a visible index, translated through the enabled flags rather than used on
        // dataList directly.
        Object model = getItemAt(p);
        if (model instanceof PoiItemDataModel) {
            PoiItemDataModel data = (PoiItemDataModel) model;

            // The name is rendered as HTML, so markup in it shows as formatting.
            viewHolder.nameView.setText(Html.fromHtml(data.poiName));

            if (hideDistance) {
                viewHolder.distanceView.setVisibility(View.GONE);

            } else {
                // metres from where the page found me (as the server answered it) to the place
                LbsBaseFragment page = (LbsBaseFragment) fragment;
                // Requires the fragment to be an LbsBaseFragment whenever distances are shown.
                setText(viewHolder.distanceView, LbsUtils.calculateDistance(data.lonGps, data.latGps, page.lon, page.lat) + distanceUnit);
                viewHolder.distanceView.setVisibility(View.VISIBLE);
            }

            // The location icon appears only for places with a non-zero selfCheckin.
            viewHolder.locationIcon.setVisibility(data.selfCheckin == 0 ? View.GONE : View.VISIBLE);

            //第0个条目按名称判断是否选中
            if (p == 0) {
                // Row 0 is checked against highlightName; a row 0 with an empty pid is shown
                // unselected, with its distance and icon hidden.
                if (data.poiName.equals(highlightName)) {
                    viewHolder.selectedIcon.setImageResource(R.drawable.common_icon_selected);
                    viewHolder.distanceView.setVisibility(View.GONE);
                    viewHolder.locationIcon.setVisibility(View.GONE);
                } else if (data.pid.equals("")) {
                    viewHolder.selectedIcon.setImageResource(R.drawable.common_icon_unselected);
                    viewHolder.distanceView.setVisibility(View.GONE);
                    viewHolder.locationIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.selectedIcon.setImageResource(R.drawable.common_icon_unselected);
                }
            } else if ((p > 0) && (data.pid.equals(selectedPid))) {
                viewHolder.selectedIcon.setImageResource(R.drawable.common_icon_selected);
            } else if (p > 0) {
                viewHolder.selectedIcon.setImageResource(R.drawable.common_icon_unselected);
            }
            //列表最后一项隐藏分隔线
            if (p == countSelectedItems - 1) {
                viewHolder.divider.setVisibility(View.INVISIBLE);

            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
        }

        // A new listener is attached on every bind so that it captures the current position p,
        // replacing the one a recycled view carried for its previous row.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Object model = getItemAt(p);
                if (model instanceof PoiItemDataModel) {
                    PoiItemDataModel data = (PoiItemDataModel) model;

                    int sourceType = 0;
                    if (CheckInListAdapter.this.sourceType != 0) {
                        sourceType = CheckInListAdapter.this.sourceType;
                    }

                    // Reads the counters before they are reset below; 20 is passed as the page
                    // size, and the full backing list size, filtered-out places included, as the
                    // total.
                    String statistic = formatArgs(CheckInListAdapter.this.sourceType,
                            CheckInListAdapter.this.pageIndex,
                            CheckInListAdapter.this.subPageIndex,
                            20,
                            dataList.size(),
                            p);

                    CheckInListAdapter.this.pageIndex = 0;
                    CheckInListAdapter.this.subPageIndex = 0;

                    // Decides whether the place is handed back to the caller or its detail page is
                    // opened.
                    if (returnResult) {
                        //如果需要返回到打卡页面/创建type的群,需要把data传回去
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.putLong("lat", data.latGps);
                        jsonObject.putLong("lon", data.lonGps);
                        jsonObject.putString("poi_name", data.poiName);
                        jsonObject.putString("address", data.address);
                        // The pid is added only when present, so the receiver must cope with its
                        // absence.
                        if (data.pid != null) {
                            jsonObject.putString("pid", data.pid);
                        }

                        // The device coordinates are included only when the fragment is a
                        // CheckInListFragment.
                        if (fragment instanceof CheckInListFragment) {
                            CheckInListFragment checkInListFragment = (CheckInListFragment) fragment;
                            jsonObject.putLong("local_lat", checkInListFragment.lat);
                            jsonObject.putLong("local_lon", checkInListFragment.lon);
                        }


                        Intent it = new Intent();
                        // In group-creation mode the place travels as separate bundle extras and
                        // this activity stays open; the JSON built above is not attached.
                        if (createGroupMode) {
                            it.setClass(activity, LbsGroupCreateFillProfileActivity.class);

                            // Group counters come from the "MY_PREF" preferences and default to 0
                            // when missing.
                            SharedPreferences preference =
                                    RenrenApplication.getInstance().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);

                            Bundle bundle = new Bundle();
                            bundle.putLong("group_created_count", preference.getLong("group_created_count", 0));
                            bundle.putLong("can_create_count", preference.getLong("can_create_count", 0));
                            bundle.putLong("audit_group_count", preference.getLong("auditGroupCount", 0));


                            bundle.putInt("poiType", poiType);


                            bundle.putLong("lat_gps", data.latGps);
                            bundle.putLong("lon_gps", data.lonGps);
                            bundle.putString("poi_name", data.poiName);
                            bundle.putString("address", data.address);
                            if (data.pid != null) {
                                bundle.putString("pid", data.pid);
                            }
                            it.putExtras(bundle);

                            activity.startActivity(it);

                        } else {
                            // The place is serialized to a JSON string under "poiData".
                            it.putExtra("poiData", jsonObject.toJsonString());

                            it.putExtra("statistic", statistic);
                            // The caller receives the POI JSON and the
                            // statistic string, and this activity then finishes.
                            activity.setResult(Activity.RESULT_OK, it);
                            activity.finish();
                        }


                        // Applied right after startActivity or finish so that it replaces the
                        // default transition.
                        if (needsTransition) {

                            activity.overridePendingTransition(R.anim.lbs_finish_fade_in, R.anim.lbs_finish_slide_out);
                        }

                    } else {
                        Methods.recordEvent("", "-----hide softonput in adapter");

                        // This branch requires the fragment to be a CheckInListFragment; the
                        // keyboard is hidden before the detail page opens.
                        LbsUtils.hideSoftKeyBoard((Activity) ((CheckInListFragment) CheckInListAdapter.this.fragment).getHostActivity(), ((CheckInListFragment) CheckInListAdapter.this.fragment).searchEditText);
                        // The adapter's own sourceType is passed here and is also embedded in the
                        // statistic string.
                        PoiDetailFragment.startPoiDetailWithoutFragment(activity,
                                data.pid,
                                0,
                                data.latGps,
                                data.lonGps,
                                0,
                                data.poiName,
                                sourceType,
                                statistic);
                    }

                }
            }
        });

        return convertView;
    }

    /**
     * 不可见项过滤后返回可见项
     */
    private synchronized Object getItemAt(int location) {
        // Walks the backing list, counting visible entries until the count equals location; an
        // enabled place or any non-place entry counts as visible, and a disabled place is skipped.
        // E.g. with [A enabled, B disabled, C enabled] and location 1, A raises the count to 1, B
        // is skipped, and C is returned.
        if (dataList != null && dataList.size() > 0) {
            boolean flag;
            int newLocation = 0;
            int i = 0;
            Object object;
            do {
                object = dataList.elementAt(i);
                flag = newLocation == location;
                if (object instanceof PoiItemDataModel) {
                    PoiItemDataModel poiItemDataModel = (PoiItemDataModel) object;
                    if (poiItemDataModel.enabled) {
                        newLocation++;
                        if (flag) {
                            return poiItemDataModel;
                        }
                    }
                } else {
                    newLocation++;
                    if (flag) {
                        return object;
                    }
                }
                i++;
            } while (i < dataList.size());
        }
        // Reached for a null or empty list, or for a position past the last visible entry; callers
        // then skip the row because the result is not a place.
        return null;
    }

    /** Told of a click on the footer; allowRequest is false once a page came back empty. */
    interface FooterClickListener {
        void onClick(boolean allowRequest);
    }

    /**
     * Null until set; footer clicks are then ignored.
     */
    private FooterClickListener footerClickListener = null;

    public final void setFooterClickListener(FooterClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        System.out.println("position: " + position);
        System.out.println("size: " + getCount());

        // The list's positions count its headers (the pull header) first.
        position -= ((android.widget.ListView) parent).getHeaderViewsCount();
        // After removing the host's headers, the last adapter position triggers loading more if
        // its view is a LoadMoreViewItem; e.g. 10 places plus a header and a footer give getCount
        // 12, so position 11 is tested.
        if (position == getCount() - 1
                && v instanceof LoadMoreViewItem) {
            ((LoadMoreViewItem) v).loadMore();
        } else {
            // For position getCount, one past the adapter's last row, the listener receives the
            // fragment's footerDisabled flag inverted; the fragment must then be a
            // CheckInListFragment.
            if (position == getCount() && footerClickListener != null) {
                footerClickListener.onClick(!((CheckInListFragment) fragment).footerDisabled);
            }
        }
    }

    /** Puts a place (one just created) into the list at index. */
    final void addPoiItem(PoiItemDataModel item, int index) {
        // The index is a position in the backing list, which includes disabled places, not a
        // visible position; the item is shown only if its enabled flag is set.
        dataList.add(index, item);
        notifyDataSetChanged();
    }

    /** The places of a "pois" array, in its order. */
    static ArrayList<PoiItemDataModel> parsePoiList(JsonArray pois) {
        // Entries that are not JSON objects are skipped, so the result can be shorter than the
        // array.
        ArrayList<PoiItemDataModel> list = new ArrayList<PoiItemDataModel>();
        for (int i = 0; i < pois.size(); i++) {
            if (pois.get(i) instanceof JsonObject) {
                list.add(PoiItemDataModel.fromJson((JsonObject) pois.get(i)));
            }
        }
        return list;
    }

    /**
     * Counts only enabled places; non-place entries in dataList are not included.
     */
    private int countSelectedItems() {
        int count = 0;
        if (dataList != null) {
            Iterator iterator = dataList.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                if ((obj instanceof PoiItemDataModel) && ((PoiItemDataModel) obj).enabled) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 创建PoiItemDataModel的ViewHolder
     */
    private ViewHolder createViewHolder(View convertView) {
        // Looks up the row's views once; the tag lets getView reuse them when the row is recycled.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.divider = (View) convertView.findViewById(R.id.checkin_location_list_item_divider);
        viewHolder.nameView = (TextView) convertView.findViewById(R.id.checkin_locationname);
        viewHolder.distanceView = (TextView) convertView.findViewById(R.id.checkin_location_distance);
        viewHolder.locationIcon = (ImageView) convertView.findViewById(R.id.checkin_location_icon);
        viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.checkin_membership_icon);

        // Defaults for a fresh row; getView then sets the distance and icon visibility for each
        // place.
        viewHolder.locationIcon.setVisibility(View.GONE);
        viewHolder.nameView.setVisibility(View.VISIBLE);
        viewHolder.distanceView.setVisibility(View.VISIBLE);
        convertView.setTag(viewHolder);

        return viewHolder;
    }

    /**
     * Per-row cache of the child views, stored as the row's tag.
     */
    class ViewHolder {

        public TextView nameView;
        public TextView distanceView;
        public ImageView locationIcon;
        public ImageView selectedIcon;
        public View divider;
    }

}
