/*
 * Shows a list of users returned by a friend-visited request for a given pid, with an avatar, a
 * name, a time and a chat button in each row. launch stores pid and fromType in a Bundle and asks
 * the host activity to open this fragment. onEnterAnimation reads them back and calls
 * loadVisitedUsers, whose callback fills userList and hands it to the inner adapter on the UI
 * thread. Pull-down and menu refresh re-run the same request, and each row loads its avatar
 * through loadAvatar. Taps on a row open a profile or a chat.
 */
package com.meltavex.mobile.android.lbs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbs.parser.LocalVisitedData;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.RBaseAdapter;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Vector;

public class FriendVisitedFragment extends LbsBaseFragment implements
		MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback,
		OnPullDownListener {

	/**
	 * Created in createContentView; the response callback in loadVisitedUsers dereferences it, so
	 * the view must exist before a reply arrives.
	 */
	FriendVisitedAdapter adapter;
	ScrollOverListView listView2;

	/**
	 * Starts at 0 and is replaced by the "htf" argument in onEnterAnimation before being sent with
	 * the list request.
	 */
	private int fromType = 0;

	private String title;

	// 当前PageID
	private String pageId;

	/**
	 * Read once by the next list response, which clears it and scrolls to the top.
	 */
	boolean returnToTop = false;

	private ArrayList items;
	private LayoutInflater inflater;

	private ListViewScrollListener scrollListener;

	private boolean needReload;

	// 总页数
	private int pageCount;

	/**
	 * Set from the arguments in onEnterAnimation; onRefresh reuses whatever is stored here.
	 */
	private String pid;

	private ImageLoader imageLoader;

	private void initListView() {
		listView2 = listView;
		listView2.setOnPullDownListener(this);
		listView2.setItemsCanFocus(true);
		listView2.setVerticalFadingEdgeEnabled(false);
		listView2.setScrollingCacheEnabled(false);
		adapter = new FriendVisitedAdapter(null, null, activity, listView2);
		listView2.setAdapter(adapter);

		scrollListener = new ListViewScrollListener(adapter);
		listView2.setOnScrollListener(scrollListener);
	}

	private static void reserved() {

	}

	/**
	 * The keys "pid" and "htf" must match the ones onEnterAnimation reads. Host activities of any
	 * other type open nothing.
	 */
	public static void launch(Activity activity, String pid, int fromType) {

		Bundle bundle = new Bundle();

		bundle.putString("pid", pid);
		bundle.putInt("htf", fromType);

		if (activity instanceof DesktopActivity) {
			((DesktopActivity) activity).openFragmentWithArgs(
					FriendVisitedFragment.class, bundle, null);
		} else if (activity instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) activity).pushFragment(
					FriendVisitedFragment.class, bundle, null);
		}

	}

	/**
	 * Reused across responses: cleared and refilled in the callback, then its elements are copied
	 * into the adapter's own Vector by replaceData.
	 */
	ArrayList userList = new ArrayList();
	/**
	 * Sends an asynchronous request for the user list. The result arrives in the anonymous
	 * INetResponse, which updates the rows and then resets the list's pull state.
	 */
	private void loadVisitedUsers(String pid) {		
	  INetResponse response = new INetResponse()
      {
          @Override
          public final void onResponse(INetRequest request, JsonValue jv)
          {
              // A detached fragment has no activity, so the reply is dropped before any view is
              // touched.
              if (getActivity() == null)
                  return;
              if (jv != null)
        	  {
                  if (jv instanceof JsonObject)
                  {
                	  final JsonObject jo = (JsonObject)jv;
                      // Rows change only when handleRequestError accepts the reply, but the footer
                      // reset below runs for any JsonObject reply, so the pull-down indicator
                      // stops on errors too.
                      if (Methods.handleRequestError(request, jo))
                      {
                    	  int listSize = (int) jo.getNum("listSize");
                    	  JsonArray ja = jo.getJsonArray("userPlaceInfoList");
                          // A reply without "userPlaceInfoList" leaves the rows already shown in
                          // place.
                          if (ja != null) {
		                      JsonObject[] jos = new JsonObject[ja.size()];
			                  ja.copyInto(jos);
                              userList.clear();
			                  for (JsonObject infos : jos) {
				                   userList.add(infos);
			                   }
			                   // runOnUiThread keeps every change to the adapter's data on the UI
			                   // thread.
			                   activity.runOnUiThread(new Runnable() {
			                       @Override
			                       public void run() {
			                    	   adapter.replaceData(userList);
			                       }
			                   });
			                  
                          }
                      }
                      // A null reply or a non-object reply skips this block, so the list's footer
                      // and pull state are not reset.
                      activity.runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              listView2.resetFooter();
                              listView2.scheduleReset();
                              if (returnToTop) {
                                  returnToTop = false;
                                  returnTop();
                              }
                          }
                      });
                  }
              }
          }
      };
        ServiceProvider.getFriendVisitedList(response, pid, fromType, false);
	}

	/**
	 * Builds a header of type 1 using the title loaded in onCreate, with a back button that calls
	 * goBack.
	 */
	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		return new BaseFlipperHead.ModeBuilder().setType(1).setTitle(title)
				.setBackListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						FriendVisitedFragment.this.goBack();

					}
				}).build();
	}

	/**
	 * Pops this fragment from whichever host type is attached; with no activity, or another
	 * activity type, nothing happens.
	 */
	protected final void goBack() {
		if (getActivity() != null && getActivity() instanceof DesktopActivity) {
			((DesktopActivity) getActivity()).popFragment();
		} else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) getActivity()).popBackFragment();
		}
	}

	@Override
	public final void refresh() {
		onRefresh();
	}

	/**
	 * Opens a chat only while the "bt_switch_chat" preference in "setting" is true, which is its
	 * default. When it is false the button does nothing.
	 */
	public final void sendChatMessage(long userId, String userName) {


            SharedPreferences sp = VarComponent.getCurrentActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
            boolean bt_switch_chat = sp.getBoolean("bt_switch_chat", true);
            if(bt_switch_chat){
		ChatContentFragment.startChatInFragment(
				VarComponent.getCurrentActivity(), userId, userName,
				MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE, this);
            }
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Loaded here so getFlipperMode has a title when the header is built.
		title = RenrenApplication.getInstance().getResources()
				.getString(R.string.vipinfo_friendvisiited);
		activity.getResources().getString(R.string.BlackListFragment_3);

		imageLoader = ImageLoaderManager.getLoader(2, activity);
	}

	/**
	 * Starts the first load here. getArguments() must not be null, as it is when the fragment was
	 * opened through launch.
	 */
	@Override
	public final void onEnterAnimation(Animation nextAnim) {
		final Bundle arguments = getArguments();
		pid = arguments.getString("pid");
		// If "htf" is missing, the current fromType is kept.
		fromType = (int) arguments.getInt("htf", fromType);
		loadVisitedUsers(pid);
	}

	@Override
	public final void onLoadMore() {

	}

	/**
	 * Tries the memory cache first, then loads asynchronously. An empty url leaves the image as it
	 * is, which bindView has already cleared.
	 */
	public void loadAvatar(final ImageView avatar, final String url) {
		if (!TextUtils.isEmpty(url)) {
			// The url tag lets a late result check that the view still shows the same row.
			avatar.setTag(url);
			ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url,
					ImageLoader.cacheEnabled);
			ImageLoader$TagResponse response = new ImageLoader$TagResponse(url) {

				@Override
				public final void onFailed() {
				}

				private void setAvatarIfMatch(final Bitmap bitmap,
						final String tag) {
					// Example: a view bound to url A is recycled for url B, and A's bitmap then
					// arrives; the tag is now B, so that bitmap is discarded.
					if (tag.equals(url) && tag.equals(avatar.getTag())) {
						if (bitmap != null) {
							// Posted to the main handler so setImageBitmap runs on the main
							// thread.
							RenrenApplication.getMainHandler().post(
									new Runnable() {
										@Override
										public void run() {
											avatar.setImageBitmap(bitmap);
										}
									});
						}
					}
				}

				@Override
				protected final void onBitmap(Bitmap bitmap, Object tag) {
					final String tagString = (String) tag;
					setAvatarIfMatch(bitmap, tagString);
				}
			};
			Bitmap bitmap = imageLoader.getFromMemory(request);
			if (bitmap != null) {
				avatar.setImageBitmap(bitmap);

			} else {
				// When getAsync does not accept the request, the image is cleared.
				if (!imageLoader.getAsync(request, response)) {
					avatar.setImageBitmap(null);
				}
			}
		}
	}

	/**
	 * super builds listView and locationHelper; this override switches the helper to setMode(true,
	 * true) and replaces the inflated layout's children with listView. The layout's root must be a
	 * FrameLayout, or the casts below fail.
	 */
	@Override
	public final View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {

		super.createContentView(inflater, container, bundle);

		View  res = inflater.inflate(R.layout.friend_visited_frament, container,
				false);
		locationHelper.setMode(true, true);

		listView2 = listView;
		listView2.setOnPullDownListener(this);
		listView2.setItemsCanFocus(true);
		listView2.setVerticalFadingEdgeEnabled(false);
		listView2.setScrollingCacheEnabled(false);

		adapter = new FriendVisitedAdapter(null, null, activity, listView2);
		listView2.setAdapter(adapter);
		scrollListener = new ListViewScrollListener(adapter);
		listView2.setOnScrollListener(scrollListener);

		((FrameLayout) res).removeAllViews();
		((FrameLayout) res).addView(listView2);
		// Lets ErrorMessageUtils show its messages in the same frame as the list.
		ErrorMessageUtils.attachToList((FrameLayout) res, listView2);

		initProgressBar((FrameLayout) res);
		return res;
	}

	@Override
	public final void onRefresh() {

		// Reloads with the same pid and fromType, so the list is replaced and not appended;
		// onLoadMore adds nothing.
		loadVisitedUsers( pid);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Holds one JsonObject per row in the dataList Vector from RBaseAdapter. The list and footView
	 * constructor arguments are not used; super receives nulls.
	 */
	public class FriendVisitedAdapter extends RBaseAdapter {

		final FriendVisitedFragment fragment;
		Activity activity = null;

		public FriendVisitedAdapter(ArrayList list,
                                    View footView, Activity activity, ListView listView) {
			super(null, null, null, activity, listView);
			this.fragment = FriendVisitedFragment.this;
			this.activity = activity;

		}

		/**
		 * Expects a view tagged with a ViewHolder by getView, and a position inside dataList.
		 */
		private void bindView(View view, int position) {

			ViewHolder viewHolder = (ViewHolder) view.getTag();
			// Cleared first so a recycled view never shows the previous user's avatar while the
			// new one loads, or when the new url is empty.
			viewHolder.avatar.setImageBitmap(null);

			final LocalVisitedData data = LocalVisitedData.fromJson((JsonObject) dataList
					.get(position));

			final String name = data.name;
			final int userId = data.userId;
			String url = data.tinyUrl;
			long date = data.addTime;

			// rootView is the line under the row (fragment_vip_list_item); the last row shows
			// none, while every row itself stays visible.
			if (position == getCount() - 1) {
				viewHolder.rootView.setVisibility(View.GONE);
			} else {
				viewHolder.rootView.setVisibility(View.VISIBLE);
			}
			fragment.loadAvatar(viewHolder.avatar, url);

			setText(viewHolder.nameText, name);

			// addTime is turned into display text by LbsUtils.createDateTime.
			setText(viewHolder.timeText, LbsUtils.createDateTime(date));

			// One listener serves both avatar and name. It casts the adapter's activity to
			// BaseActivity to open the profile.
			OnClickListener avatarClick = new OnClickListener() {

				@Override
				public void onClick(View v) {
					ProfileContentFragment.show((BaseActivity) activity, userId, name);
				}
			};

			viewHolder.avatar.setOnClickListener(avatarClick);
			viewHolder.nameText.setOnClickListener(avatarClick);

			viewHolder.actionButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					fragment.sendChatMessage(userId, name);
				}
			});

		}

		/**
		 * Copies the elements into the existing Vector before notifying, so later clearing of the
		 * caller's list does not change the rows.
		 */
		public final void replaceData(ArrayList items) {
			final Vector data = this.dataList;
			data.removeAllElements();
			data.addAll(items);
			notifyDataSetChanged();
		}

		/**
		 * Inflates and builds a holder only when convertView is null; a recycled view already
		 * carries its holder as its tag.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
            ViewHolder viewHolder;
			if (convertView == null) {
				view = layoutInflater.inflate(R.layout.fragment_vip_list_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.rootView = view.findViewById(R.id.in_topic_location_list_item);
				viewHolder.avatar = (ImageView) view
						.findViewById(R.id.vip_item_avatar);
				viewHolder.nameText = (TextView) view
						.findViewById(R.id.vip_item_name);
				viewHolder.timeText = (TextView) view
						.findViewById(R.id.vip_item_lvxu_date);
				viewHolder.actionButton = (Button) view
						.findViewById(R.id.send_chat_msg);
				view.setTag(viewHolder);
			} else {
				view = convertView;
			}
			bindView(view, position);
			return view;
		}

		/**
		 * Caches the row's child views so each bind avoids findViewById.
		 */
		private class ViewHolder {
			View rootView;
			ImageView avatar;
			TextView nameText;
			TextView timeText;
			Button actionButton;
		}

	}
}
