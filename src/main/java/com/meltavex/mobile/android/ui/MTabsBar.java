/*
 * Lays out the given buttons in a horizontal bar and keeps exactly one of them selected. Each
 * button's view id is set to its index, so the single click handler reads the tab index straight
 * from the clicked view. Selecting a tab swaps the backgrounds and the selected flags. A tap also
 * posts the index to the handler, while setCurrentTab changes only the look. Call release when
 * done so the buttons stop pointing at this listener.
 */
package com.meltavex.mobile.android.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A row of tab buttons. A tap selects the tab and sends the handler a message whose what is the
 * tab's index. The selected tab shows its background from backgrounds, the others the one from
 * unselected.
 */
public class MTabsBar implements View.OnClickListener {

    private LinearLayout tabsView;
    private Button[] buttons;
    private Integer[] unselected;
    private Integer[] backgrounds;
    private Handler handler;
    /**
     * Stays -1 when there are no buttons, because the constructor then selects nothing.
     */
    private int currentTab = -1;

    public MTabsBar(Activity activity, Button[] buttons, Integer[] unselected, Integer[] backgrounds,
            Boolean center) {
        this.buttons = buttons;
        this.unselected = unselected;
        this.backgrounds = backgrounds;
        tabsView = new LinearLayout(activity);
        tabsView.setOrientation(LinearLayout.HORIZONTAL);
        // A null center counts as false, which gives left-aligned tabs; either way the tabs are
        // centred vertically.
        tabsView.setGravity((center != null && center ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT)
                | Gravity.CENTER_VERTICAL);
        for (int i = 0; i < buttons.length; i++) {
            // Replaces any id the button already had; onClick relies on this id being the tab
            // index.
            buttons[i].setId(i);
            buttons[i].setOnClickListener(this);
            tabsView.addView(buttons[i]);
        }
        if (buttons.length > 0) {
            setCurrentTab(0);
        }
    }

    @Override
    public void onClick(View v) {
        selectTab(v.getId(), true);
    }

    public View getTabsView() {
        return tabsView;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Shows the tab as selected without telling the handler.
     */
    public void setCurrentTab(int index) {
        if (buttons == null || index < 0 || index >= buttons.length) {
            return;
        }
        currentTab = index;
        for (int i = 0; i < buttons.length; i++) {
            // backgrounds and unselected must be at least as long as buttons; a null entry leaves
            // that button's background unchanged.
            Integer res = i == index ? backgrounds[i] : unselected[i];
            if (res != null) {
                buttons[i].setBackgroundResource(res);
            }
            buttons[i].setSelected(i == index);
        }
    }

    /**
     * Selects the tab; with notify the handler is sent the tab's index.
     */
    public void selectTab(int index, boolean notify) {
        setCurrentTab(index);
        // index equals currentTab only when setCurrentTab accepted it, so an out-of-range index
        // sends no message.
        if (notify && handler != null && index == currentTab) {
            handler.sendEmptyMessage(index);
        }
    }

    public void setTabsEnabled(boolean enabled) {
        if (buttons == null) {
            return;
        }
        for (Button button : buttons) {
            button.setEnabled(enabled);
        }
    }

    public void setTabTitle(int index, String title) {
        if (buttons != null && index >= 0 && index < buttons.length) {
            buttons[index].setText(title);
        }
    }

    public void release() {
        if (buttons != null) {
            for (Button button : buttons) {
                button.setOnClickListener(null);
            }
        }
        tabsView.removeAllViews();
        // After this, setCurrentTab, setTabsEnabled and setTabTitle do nothing, and tabsView stays
        // empty.
        buttons = null;
    }
}
