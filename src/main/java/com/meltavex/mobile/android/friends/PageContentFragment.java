/*
 * Lists the user's pages in the pages tab, loading them on a worker thread from the local PAGE
 * store or, when that has none or a refresh is running, from the network. A successful non-empty
 * network reply replaces friendList, updates the letter index and, for the user's own list,
 * rewrites the local store on another thread; an empty reply clears the store. onActivityCreated
 * reads the list type and user id from the arguments, and getFlipperMode builds a new header mode
 * on every call.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.FlipperHeadMenu;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.PageDAO;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.MenuEvent.RefreshCallback;
import com.meltavex.mobile.android.ui.base.MenuEvent.ReturnTopCallback;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.PinyinUtils;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Date;

/**
 * Each title in FlipperHeadMenu is paired by position with the method name at the same place in
 * methods.
 */
@BackTop(method = "returnTopScroll")
@FlipperHeadMenu(titles = { R.string.menu_importFriend, R.string.menu_retop,
		R.string.menu_refresh }, methods = { "importFriendInfo", "returnTop",
		"pullRefresh" })
public class PageContentFragment extends FriendsBaseContentFragment implements
		MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback {

	public PageContentFragment() {
	}
	// Always hands 1 to the base constructor, whatever index is given.
	public PageContentFragment(int selectedIndex) {
		super(1);
		Methods.recordEvent("", "--execute PageContentFragment --");
	}

	private void applyPageList(JsonArray pageList) {
		friendList = chatContactData.loadContacts(pageList);
        PinyinUtils.releaseCache();
	}

	@Override
	public final void refreshContent() {

	}
	private void readArguments(Bundle bundle) {
		if (bundle != null) {
			listType = bundle.getInt("type", 1);
			userId = bundle.getLong("userId");
		} else {
			listType = 1;
		}
	}

	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		return new BaseFlipperHead.ModeBuilder()
				.setType(1)
				.setTitle(getResources().getString(R.string.contact_mode_my_page))
				.setShowMenu(true)
				.setShowBack(false)
				.setShowRight(false).build();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		Methods.recordEvent("", "--onCreateView PageContentFragment thread"+ Thread.currentThread().getId());
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// Notifies showListener, if one is set, only after the base view exists.
		if (showListener != null) {
			showListener.onShow();
		}
		return v;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);
		Methods.recordEvent("", "--execute pageconteentfragment oncreate");
		Bundle args = getArguments();
		// Without arguments, or without a type key, the type is 1; a missing userId reads as 0,
		// which the network callback treats as the user's own list.
		if (args != null) {
			listType = args.getInt("type", 1);
			userId = args.getLong("userId");
		} else {
			listType = 1;
		}
	}

	// Loads the pages from the database, falling back to the network when none are cached
	@Override
	protected final void loadData(boolean force) {
		// Blocks pull-to-refresh while loading; cleared at the end of the load branch and again
		// when a network reply succeeds.
		this.isPullDisabled = true;
		new Thread() {
			public void run() {
				Methods.recordEvent("", "----pages getList=="+ Thread.currentThread().getId());
				PageContentFragment.this.initPullUpdateTimeDao();
				// Nothing is loaded when the adapter already has rows and no refresh is running.
				if (PageContentFragment.this.contactAdapter == null		
						|| PageContentFragment.this.contactAdapter.getCount() <= 0
						|| PageContentFragment.this.isRefreshing) {
					
					// The progress bar is shown on the UI thread, and only if the fragment is
					// still attached and no pull refresh is under way.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (PageContentFragment.this.isAttached() && !PageContentFragment.this.isRefreshing) {
								PageContentFragment.this.showProgressBar();
							}
						}
					});
					// If the factory throws NotFoundDAOException, the trace is printed, loadPages
					// is skipped and friendList keeps its earlier value.
					try {
						DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PAGE);
						PageContentFragment.this.friendList = (ArrayList) PageDAO.loadPages(PageContentFragment.this.activity);
					}
					catch (NotFoundDAOException e2) {
						e2.printStackTrace();
					}
					// During a refresh the stored rows are not used, so a refresh always goes to
					// the network.
					if (!PageContentFragment.this.isRefreshing
							&& PageContentFragment.this.friendList != null
							&& PageContentFragment.this.friendList.size() > 0) {
                        Methods.recordEvent("", "--get page from db size=="+PageContentFragment.this.friendList.size());
						PageContentFragment.this.chatContactData.sortAndDisplay(PageContentFragment.this.friendList);
						// Built after sortAndDisplay so the index reflects the sorted list.
						PageContentFragment.this.updateLetterIndex();
					}
					else {
						Methods.recordEvent("", "------get page from network ==");
						final INetResponse listResponse = new INetResponse() {
							public final void onResponse(INetRequest req,
									JsonValue jsonValue) {
								if (jsonValue instanceof JsonObject) {
									JsonObject jsonObject = (JsonObject) jsonValue;
									// A true result is handled as success; anything else shows the
									// JSON error and leaves the list unchanged.
									if (Methods.handleRequestError(req, jsonObject)) {
										PageContentFragment.this.dismissProgressBar();
										Methods.recordEvent("", "------get page from network result=="+(jsonObject));
										JsonArray jsonArray = jsonObject.getJsonArray("page_list");
										if (jsonArray != null && jsonArray.size() > 0) {
											PageContentFragment.this.setErrorVisible(false);
											PageContentFragment.this.friendList = PageContentFragment.this.chatContactData.loadContacts(jsonArray);
											PinyinUtils.releaseCache();
											PageContentFragment.this.lastLoadTime = new Date().getTime();
											// The store is rewritten only when userId is 0 or
											// equals Variables.lastUpdateTime, the value also
											// passed first to getPageList.
											if (PageContentFragment.this.userId == 0 || PageContentFragment.this.userId == Variables.lastUpdateTime) {
												new Thread() {
													public void run() {
														try {
															DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PAGE);
														}
														catch (NotFoundDAOException e) {
															e.printStackTrace();
														}			
														// Delete comes before insert so the store holds
														// exactly the new list; the update time under
														// pageKey is saved only after the insert.
														PageDAO.deleteAll(PageContentFragment.this.activity);
														PageDAO.insertPages(PageContentFragment.this.friendList, PageContentFragment.this.activity);
														PageContentFragment.this.saveUpdateTime(FriendsBaseContentFragment.pageKey, PageContentFragment.this.lastLoadTime);
	                                                    Methods.recordEvent("", "------save page end");
													}
												}.start();
											}
										}
										else {
											// An empty or missing page_list still goes through
											// loadContacts, then the list data is reset and the
											// stored pages are deleted so the next load does not
											// show them.
											PageContentFragment.this.friendList = PageContentFragment.this.chatContactData
													.loadContacts(jsonArray);PinyinUtils.releaseCache();
											PageContentFragment.this.resetListData();
											try {
												DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PAGE);
											}
											catch (NotFoundDAOException e) {
												e.printStackTrace();
											}			
											PageDAO.deleteAll(PageContentFragment.this.activity);
										}
										// Only reached on success, so an error reply leaves the
										// pull-refresh state as it was.
										PageContentFragment.this.contactListView.refreshComplete();
										PageContentFragment.this.isPullDisabled = false;
									}
									else {
										PageContentFragment.this.showJsonError(jsonObject);
									}
									// Runs for both success and error replies.
									PageContentFragment.this.updateLetterIndex();
								}

							}
						};
						ServiceProvider.getPageList(Variables.lastUpdateTime, listResponse, PageContentFragment.this.listMode, 2000,
								false);
					}

					PageContentFragment.this.isPullDisabled = false;
					
				}
			};
		}.start();
	}
}
