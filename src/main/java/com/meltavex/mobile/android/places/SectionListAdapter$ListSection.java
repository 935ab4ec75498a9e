/*
 * Holds one titled section of place feed models with an optional footer view, and flattens it into
 * the adapter's shared item list. SectionListAdapter calls appendTo for each section in order
 * while rebuilding, and most mutators here ask the adapter to schedule that rebuild, so section
 * changes reach the screen only after the posted rebuild runs. The models Vector belongs to the
 * section unless setModels hands it a caller's Vector.
 */
package com.meltavex.mobile.android.places;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;

import java.util.Vector;

class SectionListAdapter$ListSection {
    private Vector models;
    private View footerView;
    private String title;

    private SectionListAdapter adapter;

    private boolean footerVisible = true;
    private boolean headerVisible = true;

    public SectionListAdapter$ListSection(String title, PlacesFeedDataModel[] models,
                                          View footerView, SectionListAdapter adapter) {
        this.title = title;
        this.footerView = footerView;
        this.adapter = adapter;
        // The section starts with the models passed to the constructor, if any.
        this.models = new Vector();
        // A null array leaves the section empty; otherwise the elements are copied one by one into
        // a new Vector, so later writes to the caller's array do not reach the section.
        if (models != null) {
            for (PlacesFeedDataModel model : models) {
                this.models.add(model);
            }
        }
    }

    /**
     * 获取当前分类的条目个数
     */
    private int getItemCount() {
        // Counts the rows this section would add: its models, plus one header and one footer when
        // each is present and visible. For example, 3 models with a title and a visible footer
        // give 5.
        int count = models == null ? 0 : models.size();
        if (title != null && headerVisible) {
            count++;
        }
        if (footerView != null && footerVisible) {
            count++;
        }
        return count;
    }

    public final Vector getModels() {

        return this.models;
    }

    public final void appendTo(Vector vector) {
        // The header row is inflated anew on every rebuild and only when the section has models,
        // so an empty section shows no title but still shows its footer.
        if (title != null && headerVisible && models.size() != 0) {
            LinearLayout ly = (LinearLayout) adapter.activity.getLayoutInflater().inflate(
                    R.layout.listviewheader, null);
            TextView label = (TextView) ly.findViewById(R.id.textview);
            label.setText(title);
            vector.add(ly);
        }
        if (models != null && models.size() != 0) {
            for (Object model : models) {
                vector.add(model);
            }
        }
        if (footerView != null && footerVisible) {
            vector.add(footerView);
        }

    }

    /**
     * 显示或隐藏footer
     */
    public final void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
        adapter.loadIconDrawables();
    }

    /**
     * 向models中插入数据
     *
     * @param newModels 要追加的数据
     */
    public final void addModels(PlacesFeedDataModel[] newModels) {
        if (newModels != null) {
            for (PlacesFeedDataModel model : newModels) {
                models.add(model);
            }
        }
        adapter.loadIconDrawables();
    }

    /**
     * 清除Models内的数据
     */
    public final void clearModels() {
        // Unlike the other mutators, this does not call loadIconDrawables, so the adapter's
        // flattened list keeps the old entries until something else triggers a rebuild.
        models.clear();
    }

    /**
     * 置换models
     */
    @SuppressWarnings("unchecked")
    public final void setModels(Vector models) {
        // The given Vector is stored as is, not copied, so later changes the caller makes to it
        // show up at the next rebuild.
        this.models = models;
        adapter.loadIconDrawables();
    }

    public final void setHeaderVisible(boolean visible) {
        this.headerVisible = visible;
        adapter.loadIconDrawables();
    }
}
