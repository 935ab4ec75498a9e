/*
 * Shows a paged, pull-to-refresh list of places for one topic. openTopicPage packs mode, title and
 * topic id into the arguments and pushes the fragment on whichever host activity it runs in, and
 * onCreate reads them back. createContentView wires the inherited listView to a SearchTradeAdapter
 * and starts the first load. onRefresh and onLoadMore both reuse load, which requests the current
 * page from ServiceProvider, turns the reply into rows in the callback, then merges them into
 * items through runOnUi and advances page only while the server reports more rows.
 */
package com.meltavex.mobile.android.lbs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.lbs.parser.PoiTradeData;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * The places of one topic, opened from the topic galleries of the places, deals and events lists;
 * a row opens the place's detail page.
 */
public class PoiTopicListFragment extends LbsBaseFragment implements OnPullDownListener {
	private static final int PAGE_SIZE = 20;
	private String title;
	private long topicId;
	private int mode;
	/**
	 * Next page to request, counting from 1; a refresh resets it, and it is advanced only after a
	 * reply shows that more rows remain.
	 */
	private int page = 1;
	/**
	 * Every row shown so far across pages; it is changed only inside the runOnUi block and handed
	 * to the adapter as a whole after each reply.
	 */
	private final ArrayList items = new ArrayList();
	private SearchTradeAdapter adapter;

	public static void openTopicPage(int mode, String title, long topicId, Activity activity, int htf) {
		Bundle args = new Bundle();
		args.putInt("mode", mode);
		args.putString("title", title);
		args.putLong("topicId", topicId);
		args.putInt("htf", htf);
		// Only these two host types are handled; with any other activity nothing opens.
		if (activity instanceof DesktopActivity) {
			((DesktopActivity) activity).openFragmentWithArgs(PoiTopicListFragment.class, args, null);
		} else if (activity instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) activity).pushFragment(PoiTopicListFragment.class, args, null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mode = args.getInt("mode");
			title = args.getString("title");
			topicId = args.getLong("topicId");
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		super.createContentView(inflater, container, bundle);
		FrameLayout root = new FrameLayout(activity);
		adapter = new SearchTradeAdapter(null, null, null, activity, listView, 0);
		listView.setAdapter(adapter);
		listView.setOnPullDownListener(this);
		root.addView(listView);
		initProgressBar(root);
		// The first page is requested as soon as the view exists, with the progress bar shown if
		// initProgressBar added one.
		load(true);
		return root;
	}

	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		// Type 1 head showing the topic title, or an empty title when none was passed; the left
		// button pops this fragment from the host's own back stack.
		return new BaseFlipperHead.ModeBuilder().setType(1).setTitle(title == null ? "" : title)
				.setLeftListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (getActivity() instanceof DesktopActivity) {
							((DesktopActivity) getActivity()).popFragment();
						} else if (getActivity() instanceof TerminalIndependenceActivity) {
							((TerminalIndependenceActivity) getActivity()).popBackFragment();
						}
					}
				}).build();
	}

	/** A refresh starts again from page 1; the rows of a later page are appended. */
	private void load(final boolean refresh) {
		if (refresh) {
			page = 1;
			// A load-more never shows the progress bar; only a refresh does, and only when the
			// root has one.
			if (hasProgressBar()) {
				showProgressBar();
			}
		}
		// Hands the adapter the same lat, lon and deflect that go into the request below.
		SearchTradeAdapter.setSearchParams(lat, lon, deflect);
		ServiceProvider.getTopicPois(new INetResponse() {
			@Override
			public void onResponse(INetRequest request, JsonValue value) {
				final ArrayList rows = new ArrayList();
				final JsonObject json = value instanceof JsonObject ? (JsonObject) value : null;
				// A reply that is not an object, or that handleErrorCode rejects, yields no rows
				// but still reaches the UI block, so the pull-down spinner and progress bar still
				// end.
				final boolean ok = json != null && Methods.handleErrorCode(json, false);
				JsonArray list = ok ? json.getJsonArray("resultList") : null;
				for (int i = 0; list != null && i < list.size(); i++) {
					// Entries that are not objects are skipped rather than failing the whole page.
					if (list.get(i) instanceof JsonObject) {
						rows.add(PoiTradeData.fromJson((JsonObject) list.get(i)));
					}
				}
				runOnUi(new Runnable() {
					@Override
					public void run() {
						// A null listView means the view is gone, so a late reply is dropped.
						if (listView == null) {
							return;
						}
						// A refresh clears first, so a pull-down replaces the rows instead of
						// appending a second copy of page 1.
						if (refresh) {
							items.clear();
						}
						items.addAll(rows);
						adapter.setItems(items);
						// With total 45, holding 40 rows after page 2 makes page 3 next and shows
						// the footer; at 45 rows the footer hides. A failed reply also hides it
						// and leaves page unchanged, so the same page is asked for again.
						if (ok && items.size() < json.getNum("total")) {
							page++;
							listView.setShowFooter();
						} else {
							listView.setHideFooter();
						}
						listView.refreshComplete();
						if (isProgressBarShowing()) {
							dismissProgressBar();
						}
					}
				});
			}
		}, topicId, mode, lon, lat, deflect, page, PAGE_SIZE, false);
	}

	@Override
	public void onRefresh() {
		load(true);
	}

	@Override
	public void onLoadMore() {
		load(false);
	}
}
