/*
 * Shows a pop-up menu with three entries, each opening a fragment through a
 * SecondMenuFragementItemHolder that also receives this menu. The constructor and initPopup build
 * the same window, content view and click handlers, and refreshLayout dismisses the window and
 * rebuilds it. When the window closes, onDismiss clears the side list's selection and then
 * re-selects the title stored with setSelectedTitle, so the list again marks the page that was
 * active before the menu opened.
 */
package com.meltavex.mobile.android.desktop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.lbs.LbsHomeNewFragment;
import com.meltavex.mobile.android.search.SearchFriendFragment;
import com.meltavex.mobile.android.ui.base.BaseListViewGroup;
import com.meltavex.mobile.android.ui.base.CowItem;
import com.meltavex.mobile.android.ui.base.FragmentCowItemHolder;
import com.meltavex.mobile.android.ui.base.SecondMenuFragementItemHolder;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.webview.AppWebViewFragment;
import com.meltavex.mobile.android.webview.PageWebViewFragment;

import java.util.ArrayList;
import java.util.List;

public class SecondMenu implements PopupWindow.OnDismissListener{
    
    /**
     * Titles of the three entries in display order, filled once by the static block below; the
     * same strings are passed as titles to the click holders built in the constructor.
     */
    public static List menuItems = new ArrayList();

    private static final String TAG = "SecondMenu";
    private PopupWindow popupWindow;
    private BaseListViewGroup menuContainer;
    private DesktopActivity desktopActivity;
    
    static{
        menuItems.add("找人");
        menuItems.add("公共主页");
        menuItems.add("应用与游戏");
    }
    /**
     * 将点击应用内主页menu 前的页面title 记录下来
     */
    private String selectedTitle = "";

	/**
	 * The container must be non-null, since show() reads its more item; the popup is built here
	 * but stays hidden until show() is called.
	 */
	public SecondMenu(DesktopActivity desktopActivity, BaseListViewGroup container) {
        this.desktopActivity = desktopActivity;
        this.menuContainer = container;
        this.popupWindow = new PopupWindow(this.desktopActivity);
        this.popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        
        View contentView = View.inflate(this.desktopActivity, R.layout.second_menu, null);
        this.popupWindow.setContentView(contentView);
        
        View nameView = contentView.findViewById(R.id.menu_name);
        View publicHomeView = contentView.findViewById(R.id.menu_public);
        View appView = contentView.findViewById(R.id.menu_app);

        // 设置点击以外的地方能够消失
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(false);
        // A fully transparent drawable replaces the default popup background, so only the inflated
        // menu layout is visible.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Every dismissal, whether through dismiss() or by the window itself, reaches onDismiss
        // below, which restores the list selection.
        this.popupWindow.setOnDismissListener(this);
        this.popupWindow.setAnimationStyle(R.style.AnimBottom);
        new SecondMenuFragementItemHolder(this.desktopActivity, this.desktopActivity.getFragmentManagerCompat(),
                "附近", LbsHomeNewFragment.class, this);
        // This one Bundle goes to the find-people holder and, after the title key is added further
        // down, to the apps holder as well.
        Bundle data = new Bundle();
        data.putBoolean("fromMore", true);
        nameView.setOnClickListener(new SecondMenuFragementItemHolder(this.desktopActivity, this.desktopActivity.getFragmentManagerCompat(),
                "找人", SearchFriendFragment.class, data, this));
        
        Bundle pageWebViewBundle = new Bundle();
        // The session key is read only when the menu is built, so the explore page keeps the key
        // from that moment until refreshLayout rebuilds the menu.
        String spider = "http://ios.mt.social.example/newpage/explore?sid=" + Variables.sessionKey;
        String ticket = "ticket=" + Variables.sessionKey;
        pageWebViewBundle.putString("url", spider);
        pageWebViewBundle.putBoolean("fromMore", true);
        publicHomeView.setOnClickListener(new SecondMenuFragementItemHolder(
                this.desktopActivity, this.desktopActivity.getFragmentManagerCompat(), "公共主页",
                PageWebViewFragment.class, pageWebViewBundle, this));

        data.putString("title", "应用与游戏");
        appView.setOnClickListener(new SecondMenuFragementItemHolder(this.desktopActivity, this.desktopActivity.getFragmentManagerCompat(),
                "应用与游戏", AppWebViewFragment.class, data, this));
    }

    /**
     * Repeats the constructor's setup on a new PopupWindow and replaces the window field, so a
     * window still showing must be dismissed first, as refreshLayout does. The content view is
     * inflated again, so the click holders are recreated too.
     */
    private void initPopup(Context ctx) {
        this.popupWindow = new PopupWindow(ctx);
        this.popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        
        View contentView = View.inflate(this.desktopActivity, R.layout.second_menu, null);
        this.popupWindow.setContentView(contentView);
        
        View nameView = contentView.findViewById(R.id.menu_name);
        View publicHomeView = contentView.findViewById(R.id.menu_public);
        View appView = contentView.findViewById(R.id.menu_app);

        // 设置点击以外的地方能够消失
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(false);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setOnDismissListener(this);
        this.popupWindow.setAnimationStyle(R.style.AnimBottom);
        new SecondMenuFragementItemHolder(this.desktopActivity, this.desktopActivity.getFragmentManagerCompat(),
                "附近", LbsHomeNewFragment.class, this);
        Bundle data = new Bundle();
        data.putBoolean("fromMore", true);
        nameView.setOnClickListener(new SecondMenuFragementItemHolder(this.desktopActivity, this.desktopActivity.getFragmentManagerCompat(),
                "找人", SearchFriendFragment.class, data, this));
        
        Bundle pageWebViewBundle = new Bundle();
        String spider = "http://ios.mt.social.example/newpage/explore?sid=" + Variables.sessionKey;
        String ticket = "ticket=" + Variables.sessionKey;
        pageWebViewBundle.putString("url", spider);
        pageWebViewBundle.putBoolean("fromMore", true);
        publicHomeView.setOnClickListener(new SecondMenuFragementItemHolder(
                this.desktopActivity, this.desktopActivity.getFragmentManagerCompat(), "公共主页",
                PageWebViewFragment.class, pageWebViewBundle, this));

        data.putString("title", "应用与游戏");
        appView.setOnClickListener(new SecondMenuFragementItemHolder(this.desktopActivity, this.desktopActivity.getFragmentManagerCompat(),
                "应用与游戏", AppWebViewFragment.class, data, this));
    }

    /**
     * 显示
     */
    public final void show() {
        // showAtLocation uses the more item only to find its window; the popup sits at that
        // window's bottom-left corner, shifted right by the menu width plus scaleDp(10). For
        // example, a menuWidth of 200 with scaleDp(10) of 15 gives an x offset of 215 and no
        // vertical offset.
        CowItem view = this.menuContainer.getMoreItem();
        this.popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT,
                Variables.menuWidth + Methods.scaleDp(10.0F), 0);
    }

    /**
     * cow item title
     */
    
    public final void setSelectedTitle(String title) {
        // Only stores the title; it takes effect when the popup is dismissed, in onDismiss.
        this.selectedTitle = title;
    }

    /**
     * Builds the menu again for the new screen layout, after a configuration change.
     */
    public final void refreshLayout() {
        // Dismissing first matters: initPopup replaces the window field, and a window still
        // showing would then have no reference left in this class to close it.
        dismiss();
        initPopup(this.desktopActivity);
    }

    /**
     * 隐藏
     */
    public final void dismiss() {
        // Does nothing when the window is hidden, so onDismiss runs only for a popup that was
        // actually open.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * 当frame 销毁的时候把把点击过的菜单title 显示出来，如果有点击推送的则保持未选中状态
     */
    @Override
    public void onDismiss() {
        // The selection is always cleared first, so the list ends with nothing highlighted when a
        // push item was clicked or no title was stored.
        DesktopActivityManager.getInstance().getDesktopActivity()
                .getList().clearSelection();
        // The stored title is restored only when the news push flag is unset and a title exists;
        // the initial empty value leaves nothing selected.
        if (!FragmentCowItemHolder.newsPushClicked
                && !TextUtils.isEmpty(selectedTitle)) {
            DesktopActivityManager desktopActivityManager = DesktopActivityManager
                    .getInstance();
            if (desktopActivityManager != null) {
                desktopActivityManager.getDesktopActivity()
                        .getList().setSelected(true, selectedTitle);
            }
        }
    }
}
