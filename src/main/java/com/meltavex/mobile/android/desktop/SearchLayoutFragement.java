/*
 * Drives a search bar shared by three tabs (chat, friend and group), whose content views come in a
 * map keyed 0, 1 and 2 through setSearchViews. Tab switches arrive through getMode, which records
 * currentTab, clears the input and shows that tab's view. Typed text then filters the in-memory
 * friend lists by pinyin at once on the chat and friend tabs, while the group tab waits for Enter
 * or the search button before calling its result view. The tab button opens a chat or friend
 * screen, or for groups starts a server qualification check whose answer is cached in the
 * "MY_PREF" preferences and read back by openGroupCreate. Result views are created lazily, on
 * whichever of onCreateView, getMode or filterItems first runs once the map holds enough entries.
 */
package com.meltavex.mobile.android.desktop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatContactContentFragment;
import com.meltavex.mobile.android.chat.SearchResultView;
import com.meltavex.mobile.android.friends.ItemContainer;
import com.meltavex.mobile.android.lbs.CheckInListFragment;
import com.meltavex.mobile.android.lbsgroup.create.LbsGroupCreateQualifyFragment;
import com.meltavex.mobile.android.lbsgroup.neargroup.GroupSearchResultView;
import com.meltavex.mobile.android.lbsgroup.poigroup.LbsGroupPoiGroupFragment;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanGroupUtils;
import com.meltavex.mobile.android.search.SearchFriendFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.SearchEditText;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.FlipperLayout;
import com.meltavex.mobile.android.ui.base.FragementContainer;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.PinyinSearch;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchLayoutFragement extends BaseFragment implements GroupSearchResultView.SettingShowSearchBtn,FragementContainer.SwitchItem {

	/**
	 * Tab indices; each is both a getMode position and the key of that tab's SearchView in
	 * searchViews.
	 */
	private static final int TAB_CHAT = 0;

	private static final int TAB_FRIEND = 1;
	private static final int TAB_GROUP = 2;

	/**
	 * Starts on the chat tab; every text and key handler branches on this value, so getMode must
	 * set it before clearing the input.
	 */
	int currentTab = 0;
	private ImageView chatTabButton;
	private ImageView friendTabButton;
	ImageView groupTabButton;
	SearchEditText searchInput;
	
	/**
	 * Raw map from Integer tab index to SearchView; get(0) boxes its int key, and setupViews uses
	 * size() to decide how many tabs get a result view. The entry at key 2 must also be an
	 * LbsGroupPoiGroupFragment for the group button's cast to succeed.
	 */
	Map searchViews = new HashMap();
	private SearchResultView chatResultView;
	private SearchResultView friendResultView;
	/**
	 * The group result view is searched only from the Enter key or the search button, never filled
	 * by filterItems.
	 */
	GroupSearchResultView groupResultView;
	/**
	 * Set to this in onCreateView; hideKeyboard does nothing until then.
	 */
	SearchLayoutFragement currentFragment;
	private Button searchButton;
	/**
	 * Holds the group creation qualification cached by checkGroupQualify and read by
	 * openGroupCreate.
	 */
	SharedPreferences prefs;
	Activity activity ;
	String tag = "SerachLayoutFragement";
	

	/**
	 * Resets the tab buttons so only the chat button shows, then creates a missing result view for
	 * each tab the map size covers: one entry gives only the chat view, three give all. The null
	 * checks keep repeated calls from rebuilding views, so getMode and filterItems call this to be
	 * sure the views exist; the click listeners are simply reassigned each time.
	 */
	private void setupViews() {

		chatTabButton.setVisibility(View.GONE);
		friendTabButton.setVisibility(View.GONE);
		groupTabButton.setVisibility(View.GONE);
		chatTabButton.setVisibility(View.VISIBLE);
		prefs = RenrenApplication.getInstance().getSharedPreferences(
				"MY_PREF", Context.MODE_PRIVATE);
		if (searchViews.size() > 0 && chatResultView == null) {
			chatResultView = new SearchResultView(getActivity(),this);
			
			((SearchView) searchViews.get(0)).setResultView(chatResultView);
			chatTabButton.setVisibility(View.VISIBLE);
		}
		if (searchViews.size() > 1 && friendResultView == null) {
			friendResultView = new SearchResultView(getActivity(),this);
			((SearchView) searchViews.get(1)).setResultView(friendResultView);
		}
		if (searchViews.size() > 2 && groupResultView == null) {
			groupResultView = new GroupSearchResultView(getActivity(),this);
			((SearchView) searchViews.get(2)).setResultView(groupResultView);
		}
		// Opens the chat contact screen with a fixed argument set; the keyboard is hidden first so
		// it does not stay over the new fragment.
		chatTabButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Bundle bundle = new Bundle();
				bundle.putLong("userId", 0);
				bundle.putInt("type", 7);
				bundle.putInt("action_type", 1);
				hideKeyboard();
				
				currentFragment.getDesktopActivity().openFragmentWithArgs(ChatContactContentFragment.class, bundle, null);

			}
		});
		friendTabButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideKeyboard();
				Bundle bundle = new Bundle();
				bundle.putBoolean("bool", true);
				currentFragment.getDesktopActivity().openFragmentWithArgs(
						SearchFriendFragment.class, bundle, null);
			}
		});
		// The button is disabled here and re-enabled by checkGroupQualify or openGroupCreate once
		// the check resolves, so repeated taps do not start parallel requests.
		groupTabButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideKeyboard();
				
				groupTabButton.setClickable(false);
				// The group view at key 2 is notified first, then the server qualification check
				// starts.
				if (searchViews.size() > 2) {
					((LbsGroupPoiGroupFragment) searchViews.get(2)).onCreateGroupClick();
					checkGroupQualify();
				}
			}
		});
		
	}
	/**
	 * 打开群组创建Fragment.检查是否有权限创建群组
	 * */
	private void openGroupCreate(){
		// Re-enables the group button that the tap disabled. With can_create equal to 1 a
		// four-item chooser is shown; any other value, including the default 0 when nothing is
		// cached, opens the qualification screen instead.
		FlipperLayout.state = 1;
		groupTabButton.setClickable(true);
		if(prefs.getLong("can_create",0) == 1){
			final String text = getResources().getString(R.string.choosedraw);
			String albumString = getResources().getString(R.string.album_string);
			String campusString = getResources().getString(R.string.public_lbsgropu);
			String tag = getResources().getString(R.string.poi_tag_group);
			String publicLbsGrop = getResources().getString(R.string.campus_lbsgroup);
			final CharSequence[] items = {albumString, tag,campusString,publicLbsGrop};
			AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
			
			b.setTitle(text);
			b.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					int poiType = 0;
					// Maps the chosen position to a poiType: position 0 gives 1, position 1 gives
					// 3, position 2 gives 2, and position 3 returns without opening the POI list,
					// so the order of items must stay in step with this switch.
					switch (item) {
					case 0:
						poiType = 1;
						break;
					case 1:
						poiType = 3;
						break;
					case 2:
						poiType = 2 ;
						break;
					case 3:
						return;
					default:
						break;
					}
					openPoiList(poiType);	
				}
			});
			AlertDialog alert = b.create();
			alert.setCanceledOnTouchOutside(false);
			alert.show();
		}else {
			//打开权限弹框
			Bundle bundle = new Bundle();
			// Copies the cached flags into the arguments; two names differ between the stores:
			// preference "is_real_head_image" is sent as "is_real_head_img" and "auditGroupCount"
			// as "audit_group_count", and these must match the keys checkGroupQualify writes.
			bundle.putLong("can_create", prefs.getLong("can_create",0));
			bundle.putLong("is_real_name", prefs.getLong("is_real_name",0));
			bundle.putLong("is_real_head_img", prefs.getLong("is_real_head_image",0));
			bundle.putLong("has_gender", prefs.getLong("has_gender",0));
			bundle.putLong("has_school", prefs.getLong("has_school",0));
			bundle.putLong("has_mobile_binded", prefs.getLong("has_mobile_binded",0));
			bundle.putLong("group_created_count", prefs.getLong("group_created_count",0));
			bundle.putLong("can_create_count", prefs.getLong("can_create_count",0));
			bundle.putLong("audit_group_count", prefs.getLong("auditGroupCount",0));
			TerminalIndependenceActivity.startFragmentWithBundle(getActivity(), LbsGroupCreateQualifyFragment.class, bundle,true,false,-1);
		}
	}
	
	private void showCreateDialog() {
		final String text = getResources().getString(R.string.choosedraw);
		String albumString = getResources().getString(R.string.album_string);
		String campusString = getResources().getString(R.string.public_lbsgropu);
		String tag = getResources().getString(R.string.poi_tag_group);
		String publicLbsGrop = getResources().getString(R.string.campus_lbsgroup);
		final CharSequence[] items = {albumString, tag,campusString,publicLbsGrop};
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		
		b.setTitle(text);
		b.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				int poiType = 0;
				switch (item) {
				case 0:
					poiType = 1;
					break;
				case 1:
					poiType = 3;
					break;
				case 2:
					poiType = 2 ;
					break;
				case 3:
					return;
				default:
					break;
				}
				openPoiList(poiType);	
			}
		});
		AlertDialog alert = b.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * 监听搜索文本变化
	 */
	private void bindListeners() {
		searchInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// This checks the raw text, so whitespace-only input is treated as cleared only by
				// onTextChanged.
				if (searchInput.getText().toString().equals("")) {
					searchInput.onTextCleared();
					showCurrentView();
				}

				// Removes one trailing newline; editing the Editable here runs this watcher again,
				// so a run of trailing newlines is stripped one per pass.
				if (arg0.length() > 0) {
					int lastEditPos = arg0.length() - 1;
					char c = arg0.charAt(lastEditPos);
					if (c == '\n') {
						// 删除输入框末尾的换行符
						arg0.delete(lastEditPos, lastEditPos + 1);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Trimmed empty text, such as a lone space, counts as cleared: the match state of
				// all three friend lists is reset, the tab's own view returns, Enter stops acting
				// as a search action and the group search button hides.
				if (searchInput.getText().toString().trim().equals("")) {
					searchInput.onTextCleared();
					// 输入框为空时重置各列表的匹配状态
					PinyinSearch.resetMatches(ItemContainer.getInstance().getSearchResults());
					PinyinSearch.resetMatches(ItemContainer.getInstance().getGroupedFriends());
					PinyinSearch.resetMatches(ItemContainer.getInstance().getPendingFriends());
					showCurrentView();
					searchInput.setImeOptions(EditorInfo.IME_NULL);
					setSearchBtnVisible(false);
				} else {
					// The group tab only switches the keyboard action to search, leaving the query
					// to Enter or the search button; the other tabs hide their view and filter
					// locally on every keystroke.
					if (currentTab == TAB_GROUP) {
						searchInput.onTextEntered();
						searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
					} else {
						hideCurrentView();
						searchInput.onTextEntered();
						filterItems(arg0.toString());//根据搜索不同类型的条目，做相应的逻辑性处理
					}
					// setSearchBtnVisible shows the button only on the group tab, so this leaves
					// it hidden on the others.
					setSearchBtnVisible(true);
				}
			}
		});
		
		searchInput.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {

				// Acting only on key release gives one search per press. Enter on the group tab is
				// consumed even with empty input, so it never inserts a newline there; other keys
				// and tabs return false and keep default handling.
				if (arg2.getAction() == KeyEvent.ACTION_UP) {
					if (currentTab == TAB_GROUP && arg1 == KeyEvent.KEYCODE_ENTER) {
						if (!((TextView) arg0).getText().toString().equals("")) {
							hideCurrentView();
							groupResultView.search(((TextView) arg0).getText()
									.toString());
						}
						return true;
					}
				}
				return false;
			}
		});
		
		// The button with id cancel_button serves as the group search trigger and is visible only
		// on the group tab through setSearchBtnVisible.
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (currentTab == TAB_GROUP) {
					if (!searchInput.getText().toString().equals("")) {
						hideCurrentView();
						groupResultView.search(searchInput.getText()
								.toString());
					}						
				}
			}
		});
	}

	/**
	 * Calls onShown on the SearchView stored under currentTab's index.
	 */
	private void showCurrentView(){
		switch (currentTab) {
		case TAB_CHAT:
			((SearchView) searchViews
					.get(0)).onShown();
			break;
		case TAB_FRIEND:
			((SearchView) searchViews
					.get(1)).onShown();
			break;
		case TAB_GROUP:
			((SearchView) searchViews
					.get(2)).onShown();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Calls onHidden on the SearchView stored under currentTab's index, the counterpart of
	 * showCurrentView.
	 */
	private void hideCurrentView() {
		switch (currentTab) {
		case TAB_CHAT:
			((SearchView) searchViews
					.get(0)).onHidden();
			break;
		case TAB_FRIEND:
			((SearchView) searchViews
					.get(1)).onHidden();
			break;
		case TAB_GROUP:
			((SearchView) searchViews
					.get(2)).onHidden();
			break;
		default:
			break;
		}
	}
	
	 /**
	  * Hides the soft keyboard from whichever view has focus; needs onCreateView to have set
	  * activity and currentFragment, and HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
	  */
	 private void hideKeyboard() {
	        if (currentFragment != null) {
	            InputMethodManager imm = (InputMethodManager) activity
	                    .getSystemService(Context.INPUT_METHOD_SERVICE);
	            if (imm != null) {
	                if (imm.isActive()) {

	                    if (activity.getCurrentFocus() != null
	                            && activity.getCurrentFocus().getWindowToken() != null) {
	                        imm.hideSoftInputFromWindow(activity
	                                .getCurrentFocus().getWindowToken(),
	                                InputMethodManager.HIDE_NOT_ALWAYS);
	                    }
	                }
	            }
	        }
	    }
	
	/**
	 * Opens the POI list in POI-type choosing mode with fixed coordinate values, no preselected
	 * POI and the chosen poiType; the host activity must be a DesktopActivity or the cast fails.
	 */
	private void openPoiList(int poiType) {

		Bundle cBundle = new Bundle();
		long tlo = 255000000L;
		long tla = 255000000L;

		cBundle.putLong("paramLat", tla);
		cBundle.putLong("paramLon", tlo);
		cBundle.putInt("d", 0);

		cBundle.putString("from", CheckInListFragment.FROM_LBS_GROUP_CHOOSE_POI_TYPE);

		String lbsData = null;
		String poiData = null;
		cBundle.putString("poiData", poiData);
		cBundle.putString("lbsData", lbsData);
		cBundle.putInt("htf", 0x17F);
		cBundle.putString("title", getResources().getString(R.string.choose_poi));
		cBundle.putString("selectedPid", null);
		cBundle.putString("selectedPname", null);
		cBundle.putInt("poiType", poiType);
		
		((DesktopActivity)getActivity()).openFragmentWithArgs(CheckInListFragment.class, cBundle, null);
		
		
	}

	/**
	 * Synchronized so overlapping calls do not interleave their writes to the shared ItemContainer
	 * lists.
	 */
	private synchronized void filterItems(String query) {

		// Each PinyinSearch.search call takes the query, a source list and the current result
		// list, and its return replaces that result list; the three results are then joined in the
		// order all, online, selected.
		List list = new ArrayList();

		// 查找在不同列表中的item进行匹配
		ItemContainer.getInstance().setAllFriends(
				PinyinSearch.search(query, ItemContainer.getInstance().getSearchResults(), ItemContainer.getInstance()
						.getAllFriends()));
		ItemContainer.getInstance().setOnlineFriends(
				PinyinSearch.search(query, ItemContainer.getInstance().getGroupedFriends(), ItemContainer.getInstance()
						.getOnlineFriends()));
		ItemContainer.getInstance().setSelectedFriends(
				PinyinSearch.search(query, ItemContainer.getInstance().getPendingFriends(), ItemContainer.getInstance()
						.getSelectedFriends()));

		// 将匹配结果分别添加到list中
		list.addAll(ItemContainer.getInstance().getAllFriends());
		list.addAll(ItemContainer.getInstance().getOnlineFriends());
		list.addAll(ItemContainer.getInstance().getSelectedFriends());

		// setupViews makes sure the result view exists before setData; the text watcher never
		// routes the group tab here.
		setupViews();
		// 根据不同类型填充数据
		if (currentTab == TAB_CHAT) {
			chatResultView.setData(list);
			chatResultView

					.invalidate();
		} else if (TAB_FRIEND == currentTab) {
			friendResultView.setData(list);

			friendResultView.invalidate();
		}
		// 搜索匹配结束
	}
	
	 /**
     *检查Group创建权限
     */
	protected final void checkGroupQualify()
    {
        // Without a network the button is re-enabled at once and no request is sent.
        if (!Methods.checkNetwork((Context)getActivity(), true))
        	 groupTabButton.setClickable(true);
        else
            ServiceProvider.isQualifiedToCreateGroup(new INetResponse()
            {
                @Override
                public final void onResponse(INetRequest req, JsonValue response)
                {
                	 String string = "isQualifiedToCreateGroup " + response.toJsonString();
					if (response instanceof JsonObject) {
                        final JsonObject job = (JsonObject) response;
                        // A JsonObject that passes handleRequestError is handled through the main
                        // handler, since the handling touches views and shows dialogs.
                        if (Methods.handleRequestError(req, job)) {
                        	RenrenApplication.getMainHandler().post(new Runnable()
                            {

								@Override
								public void run() {
									if (job != null) {
										long canCreate = job.getLong("can_create");
										long isRealName = job.getLong("is_real_name");
										long isRealHeadImg = job.getLong("is_real_head_img");
										long hasGender = job.getLong("has_gender");
										long hasSchool = job.getLong("has_school");
										long hasMobileBinded = job.getLong("has_mobile_binded");
										
										long groupCreatedCount = job.getLong("group_created_count");
										long canCreateCount = job.getLong("can_create_count");
										long auditGroupCount = job.getLong("audit_group_count");
										long isStudent = job.getLong("is_student");
										// Each flag is committed separately for openGroupCreate
										// and the qualification screen to read later;
										// "is_real_head_img" and "audit_group_count" are stored as
										// "is_real_head_image" and "auditGroupCount".
										prefs.edit().putLong("can_create", canCreate).commit();
										prefs.edit().putLong("is_real_name", isRealName).commit();
										prefs.edit().putLong("is_real_head_image", isRealHeadImg).commit();
										prefs.edit().putLong("has_gender", hasGender).commit();
										prefs.edit().putLong("has_school", hasSchool).commit();
										prefs.edit().putLong("has_mobile_binded", hasMobileBinded).commit();
										prefs.edit().putLong("group_created_count", groupCreatedCount).commit();
										prefs.edit().putLong("can_create_count", canCreateCount).commit();
										prefs.edit().putLong("auditGroupCount", auditGroupCount).commit();
										prefs.edit().putLong("is_student", isStudent).commit();
										
										// Remaining quota: can_create_count 3 with 2 groups
										// created and 1 in audit gives 0, which shows the error
										// dialog; 3, 1 and 0 gives 2 and goes on to
										// openGroupCreate, which still checks can_create.
										long createCount = canCreateCount - groupCreatedCount - auditGroupCount;
										if (createCount <= 0) {
											//弹框创建失败
											String title = getResources().getString(R.string.create_error_title);
											String content = getResources().getString(R.string.create_error_content);
											//打开权限引导弹框
											String errorTxt = content;
									        FreshmanGroupUtils.showConfirmDialog(getActivity(),
									                title, true, errorTxt,
									                null, false, "",
									                null);
									        
									        groupTabButton.setClickable(true);
										}else {
											//弹框创建成功
											openGroupCreate();
										}
									}else {
										groupTabButton.setClickable(true);
									}
								}
								
								
                            });
                        }else {
        					// A failed request re-enables the button without showing anything from
        					// here.
        					groupTabButton.setClickable(true);
        				}
					}
                    
                }
            }, Variables.lastUpdateTime, "ctcg-tabru", false);
    }
	
	@Override
	public final void refresh3() {
	}
	
	
	public final void onFragmentHidden() {
		
	}

	
	/**
	 * Looks up the views and binds listeners before setupViews; result views attach here only if
	 * setSearchViews has already supplied the map, otherwise getMode does it later.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity() ;
		View root = inflater.inflate(R.layout.common_searchfield, null);
		searchInput = (SearchEditText)root.findViewById(R.id.common_search_field);
		chatTabButton = (ImageView)root.findViewById(R.id.chat_tab_Button);
		friendTabButton = (ImageView)root.findViewById(R.id.friend_tab_Button);
		groupTabButton = (ImageView)root.findViewById(R.id.group_tab_Button);
		searchButton = (Button)root.findViewById(R.id.cancel_button);
		currentFragment = this;
		bindListeners();
		setupViews();
		return root;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	/**
	 * Replaces the default empty map; keys must be Integer 0 to 2 in tab order, since lookups box
	 * int indices.
	 */
	public final void setSearchViews(HashMap map) {
		searchViews = map;		
	}
	
	/**
	 * Takes the tab position and always returns null. setupViews runs before the tab buttons are
	 * hidden, so its showing of the chat button is undone here. currentTab is set before
	 * setText("") so the text watcher's clearing branch acts on the new tab.
	 */
	@Override
	public final BaseFlipperHead.Mode getMode(int position) {
        setupViews();
		currentTab = position;
		chatTabButton.setVisibility(View.GONE);
		friendTabButton.setVisibility(View.GONE);
		groupTabButton.setVisibility(View.GONE);

		searchInput.setImeOptions(EditorInfo.IME_NULL);
		switch (position) {
		case 0:
            searchInput.setText("");
			chatTabButton.setVisibility(View.VISIBLE);
			searchInput.setHint(getResources().getString(
					R.string.chat_search_hint));
			((SearchView) searchViews
					.get(0)).onShown();
			break;
		case 1:
            searchInput.setText("");
			friendTabButton.setVisibility(View.VISIBLE);
			searchInput.setHint(getResources().getString(
					R.string.chat_search_hint));
			((SearchView) searchViews
					.get(1)).onShown();
			break;
		case 2:
			searchInput.setText("");
			groupTabButton.setVisibility(View.VISIBLE);
			searchInput.setHint(getResources().getString(
					R.string.lbsgroup_search_hint));
			((SearchView) searchViews
					.get(2)).onShown();
			break;
		default:
			break;
		}
		return null;
	}

	@Override
	public final void setSearchBtnVisible(boolean visible) {
		// The search button appears only for the group tab, where searching is explicit.
		if (currentTab == TAB_GROUP && visible) {
			searchButton.setVisibility(View.VISIBLE);
		} else {
			searchButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Contract for each tab's content: it receives its result view from setupViews and is told
	 * through onShown and onHidden when the search text empties or fills.
	 */
	public interface SearchView {
		public void setResultView(View view);

		/**
		 * view展示时被调用
		 */
		public void onShown();

		/**
		 * view隐藏时被调用
		 */
		public void onHidden();
	}
	
	@Override
	public final void onResume() {
		// Marks the app as running before the base class resumes.
		Variables.isAppRunning = true;
		super.onResume();
	}
}
