/*
 * A fragment that builds its own layout: a row of equal-width tab buttons above a frame, with one
 * page fragment per tab. pagesOf maps the menu title from the arguments to page classes and
 * titles. Each page is created on its first switch with a copy of the container's arguments plus
 * mtype, then put into the frame by a replace transaction. After each switch, a posted task reads
 * the page's mode and calls its onEnter. The first news tab's label carries the new-news count or
 * a dot.
 */
package com.meltavex.mobile.android.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.chat.RenRenChatFragement;
import com.meltavex.mobile.android.chat.RenRenFriendFragement;
import com.meltavex.mobile.android.chat.RenRenGroupFragement;
import com.meltavex.mobile.android.hotshare.HotShareFragment;
import com.meltavex.mobile.android.news.NewsContentFragment;
import com.meltavex.mobile.android.newsfeed.NewsfeedContentFragment;

/**
 * The tab host of the left menu's entries: "currentTitle" in the arguments picks the pages
 * (news feed with its news, chat with friends and groups, the message center with the news page's
 * parts, hot shares); "the_selected_tab" the first tab shown. One tab shows at a time; the news tab
 * carries the count of new news.
 */
public class FragementContainer extends BaseFragment {

	/** A page of the container. */
	public interface SwitchItem {
		BaseFlipperHead.Mode getMode(int position);

		/** Refreshes the page when its tab is chosen again. */
		default void refresh3() {
		}
	}

	/**
	 * Menu titles that pagesOf matches; they also serve as tab titles.
	 */
	static final String FEED = "新鲜事";
	static final String CHAT = "聊天";
	static final String NEWS = "消息中心";

	/**
	 * Parallel arrays indexed by tab: page class, tab title, button, and a fragment created on
	 * first use.
	 */
	private Class[] pages;
	private String[] titles;
	private Button[] tabs;
	private Fragment[] fragments;
	/**
	 * -1 means no page is shown; onCreateView resets it so a rebuilt view always switches.
	 */
	private int current = -1;
	private int frameId;
	private int newsCount;
	private boolean showNews;
	private boolean showDot;

	/** The page classes and tab titles for a menu title. */
	static Object[] pagesOf(String title) {
		if (FEED.equals(title)) {
			return new Object[] { new Class[] { NewsfeedContentFragment.class, NewsContentFragment.class },
					new String[] { FEED, "新消息" } };
		}
		if (CHAT.equals(title)) {
			return new Object[] { new Class[] { RenRenChatFragement.class, RenRenFriendFragement.class, RenRenGroupFragement.class },
					new String[] { CHAT, "好友", "群组" } };
		}
		if (NEWS.equals(title)) { // the news page's parts: all news, friend requests, birthdays
			return new Object[] { new Class[] { NewsContentFragment.class, NewsContentFragment.class, NewsContentFragment.class },
					new String[] { "新消息", "好友请求", "生日" } };
		}
		// Any other or missing title, including no arguments at all, gives the single hot-share
		// page, whose tab bar is hidden.
		return new Object[] { new Class[] { HotShareFragment.class }, new String[] { "热门分享" } };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		Object[] set = pagesOf(args == null ? null : args.getString("currentTitle"));
		pages = (Class[]) set[0];
		titles = (String[]) set[1];
		fragments = new Fragment[pages.length];
		tabs = new Button[pages.length];
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(getActivity());
		root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// With a single page the bar is hidden, though its one button is still built.
		bar.setVisibility(pages.length > 1 ? View.VISIBLE : View.GONE);
		for (int i = 0; i < pages.length; i++) {
			// Copied to a final local so each listener switches to its own tab.
			final int index = i;
			tabs[i] = new Button(getActivity());
			tabs[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					switchTo(index);
				}
			});
			bar.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		}
		FrameLayout frame = new FrameLayout(getActivity());
		// The replace transaction finds the frame by this id, so it gets a fresh generated one.
		frameId = View.generateViewId();
		frame.setId(frameId);
		root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		updateTabs();
		current = -1;
		// A missing the_selected_tab reads as 0; a given value must be a valid tab index.
		switchTo(args == null ? 0 : args.getInt("the_selected_tab"));
		return root;
	}

	/** The part of a page ("mtype"): how many pages of its class come before it. */
	private int partOf(int index) {
		// Example: for three news pages the parts are 0, 1 and 2; for a feed page followed by a
		// news page, the news page's part is 0, because only earlier pages of the same class
		// count.
		int part = 0;
		for (int i = 0; i < index; i++) {
			part += pages[i] == pages[index] ? 1 : 0;
		}
		return part;
	}

	/** Shows page index; choosing the shown page again refreshes it. */
	public final void switchTo(int index) {
		if (index == current) {
			// Tapping the tab already shown only asks its page to refresh; nothing is replaced.
			if (fragments[index] instanceof SwitchItem) {
				((SwitchItem) fragments[index]).refresh3();
			}
			return;
		}
		if (fragments[index] == null) {
			Bundle args = new Bundle();
			// The page receives currentTitle and the_selected_tab along with the rest of the
			// container's arguments; mtype is put last, so it overrides any value passed in.
			if (getArguments() != null) {
				args.putAll(getArguments());
			}
			args.putInt("mtype", partOf(index));
			// Created once and kept in fragments, so later switches reuse the same instance and
			// its state.
			fragments[index] = Fragment.instantiate(getActivity(), pages[index].getName(), args);
		}
		// The page being left gets onLeave before the replace; the new page's onEnter waits for
		// the posted task.
		if (current >= 0 && fragments[current] instanceof BaseFragment) {
			((BaseFragment) fragments[current]).onLeave();
		}
		// commit runs the replace later on the main thread, so the new page has no view yet when
		// this call returns.
		getFragmentManager().beginTransaction().replace(frameId, fragments[index]).commit();
		current = index;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
		final Fragment page = fragments[index];
		final int position = index;
		// The page answers its mode from its views, so it is asked once the replace has run.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// The current check drops the task if another switch happened first; the view
				// check drops it if the page has not built its view yet.
				if (page instanceof SwitchItem && page.getView() != null && current == position) {
					// getFlipperMode reads the mode from the page that is current now, with that
					// page's own part.
					BaseFlipperHead.Mode mode = getFlipperMode();
					if (mode != null) {
						setFlipperMode(mode);
					}
					if (page instanceof BaseFragment) {
						((BaseFragment) page).onEnter();
					}
				}
			}
		});
	}

	/**
	 * The shown page's mode, by its own part (the news page's 1 is its friend requests): the head takes it when
	 * the page is chosen and again when this container comes back to the top of a stack.
	 */
	@Override
	public BaseFlipperHead.Mode getFlipperMode() {
		Fragment page = current >= 0 ? fragments[current] : null;
		// Returns null when no page is shown, when the page is not a SwitchItem, or when it has no
		// view; switchTo then leaves the mode unchanged.
		return page instanceof SwitchItem && page.getView() != null ? ((SwitchItem) page).getMode(partOf(current)) : null;
	}

	public final int getCurrentIndex() {
		return current;
	}

	/** Shows or hides the count of new news on the news tab. */
	public final void setNewsCount(boolean show, int count) {
		showNews = show;
		newsCount = count;
		updateTabs();
	}

	/** Shows the news count, or a dot alone for news without a count. */
	public final void setNewsBubbles(boolean isShowNews, boolean isShowDot) {
		showNews = isShowNews;
		showDot = isShowDot;
		updateTabs();
	}

	/** The news tab's title with its count: "新消息(3)", "新消息●" or "新消息". */
	final String newsTabTitle(String title) {
		// A positive count takes precedence over the dot. With showNews set and a count of 0 or
		// less, the title falls back to the dot or to the bare title.
		if (showNews && newsCount > 0) {
			return title + "(" + newsCount + ")";
		}
		return showDot ? title + "●" : title;
	}

	private void updateTabs() {
		// setNewsCount and setNewsBubbles may run before onCreateView builds the tabs. Their
		// values are kept and shown when onCreateView calls this method.
		if (tabs == null) {
			return;
		}
		for (int i = 0; i < tabs.length; i++) {
			// Only the first news page gets the count. In the message-center set that is its first
			// tab; in the feed set it is the second tab; the chat set has no news page.
			tabs[i].setText(pages[i] == NewsContentFragment.class && partOf(i) == 0 ? newsTabTitle(titles[i]) : titles[i]);
		}
	}

	@Override
	public void clearSessions() {
	}
}
