/*
 * Hosts a row of tab buttons above a ViewPager of child fragments. Subclasses register tabs
 * through addTabWithIcon and turn them on with enableTabs before the view is created. onCreate
 * captures the activity and its support FragmentManager. onCreateView then turns the pending lists
 * into the fragments array, the buttons, an MTabsBar and a pager adapter. Tab presses reach
 * tabHandler as messages whose what field is the tab index and move the pager. Pager swipes update
 * the tab bar and call the selected fragment's show listener. clearTabs and onDestroy empty the
 * pager and remove the child fragments through removeAdapterTask.
 */
package com.meltavex.mobile.android.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.ui.MTabsBar;
import com.meltavex.mobile.apad.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseTabsFragment extends BaseFragment {

  public boolean hasTabs = false;
  public int selectedIndex;
  protected boolean centerTabs;
  /**
   * Tab button width in dp, shared by every instance. onCreateView converts it to pixels; for
   * example, 80 dp at density 1.5 gives 120 px.
   */
  public static int tabWidth = 80;
  private static int tabTextSize = 12;
  protected Activity activity;
  protected MTabsBar tabsBar;
  private RenrenBaseTabsLayout tabsLayout;
  public RenrenBaseViewPager viewPager;
  private ViewGroup rootView;
  protected int selectedTab = 0;

  private static String TAG = "BaseTabsFragment";
  /**
   * pagerAdapter, fragmentManager, fragments and tabCount are package-visible so the pager adapter
   * and the async tasks can read and reset them. tabCount is the page count the adapter reports.
   */
  BaseTabsFragment$MyFragmentStatePagerAdapter pagerAdapter;
  FragmentManager fragmentManager;
  public BaseFragment[] fragments;
  int tabCount;

  /**
   * Pending tab data. addTabWithIcon fills the four lists in step, so they always have equal
   * sizes. onCreateView copies them into arrays and then clears them.
   */
  private ArrayList<String> titles = new ArrayList<String>();
  private ArrayList<Integer> iconIds = new ArrayList<Integer>();
  private ArrayList<Integer> backgroundIds = new ArrayList<Integer>();
  private ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();

  private Handler tabHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // After setSwipeEnabled(false), tab messages are ignored entirely.
      if (messagesEnabled) {
        int index = msg.what;
        selectedIndex = index;
        // selectedIndex takes msg.what even when it is out of range, but the pager moves only for
        // 0 <= index < page count. For example, with 3 tabs a message whose what is 3 changes only
        // selectedIndex.
        if (index < pagerAdapter.getCount() && index >= 0) {
          viewPager.setCurrentItem(index);
        }
      }

    }
  };

  private int pendingIndex;

  protected static void onTabSelectedStatic() {
  }

  private ViewGroup getRootView() {
    return rootView;
  }

  private boolean isTabsEnabled() {
    return hasTabs;
  }

  private RenrenBaseTabsLayout getTabsLayout() {
    return tabsLayout;
  }

  private void setupTabs() {
    resetPendingIndex();

    int count = titles.size();
    tabCount = titles.size();

    Button buttons[] = new Button[count];
    String labels[] = new String[count];
    Integer icons[] = new Integer[count];
    Integer backgrounds[] = new Integer[count];
    fragments = new BaseFragment[count];

    titles.toArray(labels);
    iconIds.toArray(icons);
    backgroundIds.toArray(backgrounds);
    fragmentList.toArray(fragments);

    titles.clear();
    iconIds.clear();
    backgroundIds.clear();
    fragmentList.clear();

    int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        tabWidth, getResources().getDisplayMetrics());

    for (int i = 0; i < count; i++) {
      buttons[i] = new Button(activity);
      buttons[i].setWidth(width);
      buttons[i].setText(labels[i]);
      buttons[i].setPadding(0, 0, 0, 0);
      buttons[i].setBackgroundResource(backgrounds[i]);
      buttons[i].setTextColor(activity.getResources().getColor(R.color.ui));
      buttons[i].setTextSize(tabTextSize);
      buttons[i].setGravity(Gravity.CENTER_HORIZONTAL
          | Gravity.CENTER_VERTICAL);
      buttons[i].setTag("fillparent");

    }

    if (viewPager.getAdapter() != null) {
      viewPager.removeAllViews();
    }
    
    pagerAdapter = new BaseTabsFragment$MyFragmentStatePagerAdapter(this, fragmentManager);

    BaseTabsFragment$setAdapterTask setTask = new BaseTabsFragment$setAdapterTask(this);
    setTask.execute();

    if (centerTabs == true) {
      tabsBar = new MTabsBar(activity, buttons, icons, backgrounds, true);
    } else {
      tabsBar = new MTabsBar(activity, buttons, icons, backgrounds, null);
    }
    tabsBar.setHandler(tabHandler);
  }

  private void setTabsLayout(RenrenBaseTabsLayout layout) {

    tabsLayout = layout;
  }

  private void addTab(String label, BaseFragment fragment) {
    addTabWithIcon(label, R.drawable.vnw_tabs_unselected_bg, R.drawable.vnw_tabs_middle_selected_bg, fragment);
  }

  @Override
  public final void onStart() {
    super.onStart();

  }

  protected void resetPendingIndex() {
    pendingIndex = 0;
  }

  @Override
  public void clearTabs() {
    // The guard lets this run before the view exists. Setting tabCount to 0 before
    // notifyDataSetChanged makes the adapter report no pages. The fragments are then removed
    // asynchronously by removeAdapterTask.
    if (viewPager != null && viewPager.getAdapter() != null) {
      viewPager.removeAllViews();
      tabCount = 0;
      pagerAdapter.notifyDataSetChanged();
    }
    BaseTabsFragment$removeAdapterTask removeTask = new BaseTabsFragment$removeAdapterTask(this);
    removeTask.execute();

  }

  public final int getSelectedIndex() {
    return selectedIndex;
  }

  public final BaseFragment[] getFragments() {
    return fragments;
  }

  /**
   * Selects selectedTab on the bar only when it indexes the fragments array. This needs tabsBar,
   * so tabs must already have been built.
   */
  public final void restoreSelectedTab() {
    if (fragments != null) {
      if (fragments.length > selectedTab) {
        tabsBar.selectTab(selectedTab, false);
      }
    }
    fragmentManager.beginTransaction().commit();
    // For tab 0, the first fragment's show listener is called after 500 ms. TimerTask.run executes
    // on the Timer's own thread, not on the UI thread.
    if (selectedTab == 0) {
      Timer timer = new Timer();
      TimerTask task = new TimerTask() {

        public void run() {
          BaseFragment$OnShowListener show = fragments[selectedTab].getShowListener();
          if (show != null) {
            show.onShow();
          }
        }
      };
      timer.schedule(task, 500);
    }

  }

  @SuppressWarnings({ "deprecation", "unchecked" })
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    rootView = (ViewGroup) inflater.inflate(R.layout.vn_base_tabs_fragment,
        container, false);

    viewPager = (RenrenBaseViewPager) rootView.findViewById(R.id.photo_pager);
    viewPager.setOffscreenPageLimit(2);

    tabsLayout = (RenrenBaseTabsLayout) rootView
        .findViewById(R.id.xypager_indicator);
    // Everything below needs enableTabs and the addTabWithIcon calls to have happened earlier,
    // because the pending lists are consumed here.
    if (hasTabs) {
      resetPendingIndex();

      int count = titles.size();
      tabCount = titles.size();
      Button buttons[] = new Button[count];
      String labels[] = new String[count];
      Integer icons[] = new Integer[count];
      Integer backgrounds[] = new Integer[count];
      fragments = new BaseFragment[count];

      // The arrays are sized to the list count, so toArray fills them in place. Clearing the lists
      // afterwards means tabs added later start a fresh set.
      titles.toArray(labels);
      iconIds.toArray(icons);
      backgroundIds.toArray(backgrounds);
      fragmentList.toArray(fragments);

      titles.clear();
      iconIds.clear();
      backgroundIds.clear();
      fragmentList.clear();

      // Converts tabWidth from dp to pixels for this screen's density, and every button gets that
      // same width.
      int width = (int) TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP, tabWidth, getResources()
              .getDisplayMetrics());

      for (int i = 0; i < count; i++) {
        buttons[i] = new Button(activity);
        buttons[i].setWidth(width);
        buttons[i].setText(labels[i]);
        buttons[i].setPadding(0, 0, 0, 0);
        buttons[i].setBackgroundResource(backgrounds[i]);
        buttons[i].setTextColor(activity.getResources().getColor(R.color.ui));

        buttons[i].setTextSize(tabTextSize);
        buttons[i].setGravity(Gravity.CENTER_HORIZONTAL
            | Gravity.CENTER_VERTICAL);
        buttons[i].setTag("fillparent");
      }

      if (viewPager.getAdapter() != null) {
        viewPager.removeAllViews();
      }
      
      // The adapter is attached later, in setAdapterTask.onPostExecute on the UI thread, after
      // this method has returned. It is skipped if onDestroy has set viewPager to null by then.
      pagerAdapter = new BaseTabsFragment$MyFragmentStatePagerAdapter(this,
              fragmentManager);
      BaseTabsFragment$setAdapterTask setTask = new BaseTabsFragment$setAdapterTask(this);
      setTask.execute();

      // centerTabs only chooses the last MTabsBar argument: true or null.
      if (centerTabs == true) {
        tabsBar = new MTabsBar(activity, buttons, icons, backgrounds, true);
      } else {
        tabsBar = new MTabsBar(activity, buttons, icons, backgrounds, null);
      }
      tabsBar.setHandler(tabHandler);

      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
          android.view.ViewGroup.LayoutParams.MATCH_PARENT,
          android.view.ViewGroup.LayoutParams.MATCH_PARENT);
      lp.gravity = Gravity.TOP;
      tabsLayout.addView(tabsBar.getTabsView(), lp);

      viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

        @Override
        public final void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public final void onPageSelected(int position) {
          // Updates the bar only for an index inside the adapter range, and only when the bar
          // shows a different tab. It then records the index and calls that page's show listener,
          // if it has one.
          if (position >= 0 && position < pagerAdapter.getCount()) {
            if (position != tabsBar.getCurrentTab()) {
              tabsBar.setCurrentTab(position);
            }
          }
          selectedIndex = position;
          BaseTabsFragment.onTabSelectedStatic();
          BaseFragment base = fragments[position];
          BaseFragment$OnShowListener show = base.getShowListener();
          if (show != null) {
            show.onShow();
          }
        }

        @Override
        public final void onPageScrollStateChanged(int arg0) {

        }

      });
    } else {
      // Without enableTabs, the tab strip and the pager are hidden and nothing else is built.
      tabsLayout.setVisibility(View.GONE);
      viewPager.setVisibility(View.GONE);
    }

    return rootView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();
    fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    isTabsContainer = true;
    // A missing or -1 the_selected_tab argument keeps selectedTab at its current value, which is 0
    // unless setSelectedTab ran first.
    if (getArguments() != null) {
      int tab = getArguments().getInt("the_selected_tab", -1);
      if (tab != -1) {
        selectedTab = tab;
      }
    }

  }

  public final BaseFragment getFragment(int index) {
    return fragments[index];
  }

  public final void setSelectedTab(int tab) {
    selectedTab = tab;
  }

  public final void addTabWithIcon(String label, int unselectedIcon,
      int selectedIcon, BaseFragment fragment) {

    // A null fragment is dropped together with its label and icon, which keeps the four lists
    // aligned.
    if (fragment != null) {
      titles.add(label);
      iconIds.add(unselectedIcon);
      backgroundIds.add(R.drawable.vnw_tabs_middle_selected_bg);
      fragmentList.add(fragment);
    }
  }

  boolean messagesEnabled = true;

  /**
   * Uses tabsBar, so call this only after onCreateView has built the tabs.
   */
  public final void setSwipeEnabled(boolean enabled) {
    messagesEnabled = enabled;
    tabsBar.setTabsEnabled(enabled);
  }

  public final void setTabTitle(int index, String title) {
    if (tabsBar != null) {
      tabsBar.setTabTitle(index, title);
    }
  }

  public final void enableTabs(boolean enable) {
    hasTabs = true;
  }

  public final void setViewPagerScroll(boolean scroll) {
    viewPager.setViewPagerScroll(scroll);
  }

  @Override
  public void onResume() {
    getView().invalidate();
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // clearTabs runs before viewPager and tabsBar are dropped. Setting viewPager to null also
    // makes a pending setAdapterTask skip setAdapter.
    clearTabs();
    rootView.removeView(viewPager);
    viewPager = null;
    for (BaseFragment fragment : fragmentList) {
      fragment = null;
    }
    fragmentList.clear();
    fragmentList = null;
    // The handler and the tab bar are detached so the bar can no longer send messages to this
    // fragment.
    tabHandler = null;
    if (tabsBar != null) {
      tabsBar.release();
      tabsBar.setHandler(null);
      tabsBar = null;
    }
    rootView = null;

    super.onDestroy();
  }
}
