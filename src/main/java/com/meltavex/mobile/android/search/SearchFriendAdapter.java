/*
 * Adapter that fills a ScrollOverListView with friend-search results, one FriendItem per row.
 * getView inflates or reuses a row and caches its child views in a Holder, then bindView fills the
 * name, subtitle, extra line, avatar, divider and an action button, and attaches the click
 * handlers. Tapping a row opens a profile and hides the keyboard. The button either opens a chat
 * or sends a greeting through ServiceProvider.requestFriend, whose reply is handled on the UI
 * thread and stored in the item's selectedIndex. The button is redrawn from that field on the next
 * bind, and recycle detaches the adapter and empties the list.
 */
package com.meltavex.mobile.android.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.friends.AddFriendAction;
import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.android.friends.IAddFriendActionListener;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.PinyinSearch;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

public class SearchFriendAdapter extends BaseAdapter {

    Context context;
    Resources resources;
    BaseFragment fragment;
    private ImageLoader imageLoader;
    private ScrollOverListView listView;
    private LayoutInflater inflater;
    @SuppressWarnings("rawtypes")
    private ArrayList items;
    /**
     * Passed along with every greeting request and checked when a greeting is tapped, where 591
     * and 10101 choose the statistics code.
     */
    int source;
    private ListViewScrollListener scrollListener;
    /**
     * Chooses the name's maximum width in bindView: 145 dp when true, 275 dp when false.
     */
    public boolean compact = true;
    /**
     * Called first when a row is tapped, before the profile opens.
     */
    EditViewFocuseListener focusListener;

    public final void setFocusListener(EditViewFocuseListener focusListener) {
        this.focusListener = focusListener;
    }

    public final void setListView(ScrollOverListView listView) {
        this.listView = listView;
    }
    
    /**
     * 查找的人，数据集合
     * @param items
     */
    @SuppressWarnings("rawtypes")
    public final void setItems(final ArrayList items) {
        // Keeps the caller's list itself rather than a copy, so recycle's clear() also empties
        // that list.
        this.items = items;
        notifyDataSetChanged();
    }

    @SuppressWarnings("rawtypes")
    public SearchFriendAdapter(Context context, ScrollOverListView listView, BaseFragment fragment,
            int source) {

        this.context = context;
        this.resources = context.getResources();
        // The fragment is stored only if it is one of the two search fragments. Otherwise the
        // field stays null, and reply handlers that check for null then do nothing.
        if (fragment instanceof SearchFriendResultFragment) {
            this.fragment = (SearchFriendResultFragment) fragment;
        } else   if (fragment instanceof SearchFriendFragment) {
            this.fragment = (SearchFriendFragment) fragment;
        }
        
        this.source = source;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // A null list view is allowed: the scroll listener is then neither created nor attached.
        if(null != listView){
        	this.listView = listView;
        	
        	scrollListener = new ListViewScrollListener(this);
        	this.listView.setOnScrollListener(scrollListener);
        }
        
        imageLoader = ImageLoaderManager
                .getLoader(1, this.context);
    }

    private void bindView(View arg1, final int position) {
        // Every row has a Holder, because getView sets the tag on each view it inflates before
        // calling here.
        final Holder tag = (Holder) arg1.getTag();
        // Done before the early return so a reused row never keeps the previous item's picture.
        tag.clearAvatar();
        final FriendItem item = (FriendItem) items.get(position);
        // A null or nameless item gets no listeners or text from here, only the cleared avatar.
        if (item == null || TextUtils.isEmpty(item.getName())) {
            return;
        }

        arg1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Reports the tap first, then logs search statistics only when shown inside
            	// SearchFriendFragment.
            	if (focusListener != null) {
            		focusListener.onEditFocused();
            	}
            	
                if(fragment instanceof SearchFriendFragment){
                    StatisticsManager.searchStatistics(1, String.valueOf(11));
                }
                
            	// 打开profile
                if(context instanceof DesktopActivity){
                    // The profile is opened with the value of getLastActiveTime() as its key and
                    // the item's name. Contexts of any other activity type open nothing.
                    ProfileContentFragment.show((DesktopActivity)context, Long.valueOf(item.getLastActiveTime()).longValue(), item.getName());
                }else if (context instanceof TerminalIndependenceActivity){
                    ProfileContentFragment.show((TerminalIndependenceActivity)context, Long.valueOf(item.getLastActiveTime()).longValue(), item.getName());
                }
                
                //隐藏键盘
                IBinder binder = v.getWindowToken();
                InputMethodManager manager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS hides the keyboard unless it was explicitly forced open.
                manager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // 通用操作
        tag.nameView.setSingleLine();
        tag.nameView.setEllipsize(TextUtils.TruncateAt.END);
        final int maxWidth;
        if (compact) {
            // Converts dp to pixels, rounding to nearest: with density 2.0, 145 × 2.0 + 0.5 =
            // 290.5, cast to 290 px. With density 1.5, the wide case gives 275 × 1.5 + 0.5 = 413
            // px.
            maxWidth = (int) (145f * Variables.density + 0.5f);
            tag.nameView.setMaxWidth(maxWidth);
        } else {
            maxWidth = (int) (275f * Variables.density + 0.5f);
            tag.nameView.setMaxWidth(maxWidth);
        }

        // The displayed name comes from PinyinSearch.getDisplayName, not directly from getName().
        tag.nameView.setText(PinyinSearch.getDisplayName(item));
        
        // 设置第二行显示为备注
        if (!TextUtils.isEmpty(item.getNickname())) {
        	String nickName = item.getNickname();
        	
        	tag.subtitleView.setText(nickName);
        	tag.subtitleView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(item.getPhoneNumber())) {
        	String phoneNumber = item.getPhoneNumber();
        	
        	tag.subtitleView.setText(phoneNumber);
        	tag.subtitleView.setVisibility(View.VISIBLE);
        } else {
        	tag.subtitleView.setVisibility(View.GONE);
        }

        {
            // {{ 打招呼按钮
            // 服务器已经返回Invite标志，显示“聊天”按钮
            if (item.isInvited()) {
                tag.actionButton.setEnabled(true);
                tag.actionButton.setVisibility(View.VISIBLE);
                tag.actionButton.setTextColor(resources
                        .getColor(R.color.find_friends_item_content));
                tag.actionButton.setText(resources
                        .getText(R.string.find_candidate_chat));
            } 
            else if (item.getLastActiveTime() == Variables.lastUpdateTime) {
                tag.actionButton.setVisibility(View.GONE);
            } else {
                tag.actionButton.setVisibility(View.VISIBLE);

                // selectedIndex drives the button. 0 is enabled "add as friend", and 1 and 3 are
                // disabled "sending". The greeting reply handler sets 3 on success and 0 on
                // failure.
                switch (item.selectedIndex) {
                case 0:
                    tag.actionButton.setEnabled(true);
                    tag.actionButton.setTextColor(resources
                            .getColor(R.color.find_friends_item_content));
                    tag.actionButton.setText(resources
                            .getText(R.string.add_as_friend));
                    break;
                case 1:
                    tag.actionButton.setEnabled(false);
                    tag.actionButton.setTextColor(resources
                            .getColor(R.color.find_friends_item_content));
                    tag.actionButton
                            .setText(resources.getString(R.string.is_sending));
                    break;
                case 3:
                    tag.actionButton.setEnabled(false);
                    tag.actionButton.setTextColor(resources
                            .getColor(R.color.find_friends_item_content));
                    tag.actionButton
                            .setText(resources.getString(R.string.is_sending));
                    break;
                }
            }
            
            tag.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// The invite flag is read at tap time, not at bind time, so it follows the
                	// item's current state.
                	if(item.isInvited() == true){
                		openChat(item);
                	}else{
                		// Statistics are logged before the network check, so a tap without
                		// connectivity is still counted.
                		if(source == 591){
                			StatisticsManager.addFriendStatistics(1, "6", String.valueOf(item.getLastActiveTime()));
                		}else if(source == 10101){
                			StatisticsManager.addFriendStatistics(1, "5", String.valueOf(item.getLastActiveTime()));
                		}
                		// checkNetwork is passed true, and only when it returns true is the
                		// greeting sent.
                		if(Methods.checkNetwork(context, true)){
                			sendGreeting(item);
                		}
                	}
                }
            });
        }
        // }}

        // {{ 扩展表单
        if (10 == item.getPosition()) {
            // 如果有备注
            tag.extraView.setVisibility(View.VISIBLE);
            tag.extraView.setText(item.getRemark());
        } else if (item.getLastUpdateTime() > 0L
                && item.getLastActiveTime() != Variables.lastUpdateTime) {
            tag.extraView.setVisibility(View.VISIBLE);
            // The bubble_last_mood string is formatted with getLastUpdateTime() boxed as a Long.
            tag.extraView.setText(resources.getString(
                    R.string.bubble_last_mood,
                    Long.valueOf(item.getLastUpdateTime())));
        } else {
            // 否则，清空在以前显示的内容
            tag.extraView.setText("");
            tag.extraView.setVisibility(View.GONE);
        }
        // }}

        loadAvatar(tag.avatar, item.getHeadUrl());
        
        // 设置分割线
        if (position == getCount() -1) {
            tag.divider.setVisibility(View.INVISIBLE);
        } else {
            tag.divider.setVisibility(View.VISIBLE);
        }
    }
    
    /**
	 * 
	 * 加载图像
	 *
	 */
	private void loadAvatar(final ImageView view,final String url) {
		// With no URL, the tag is cleared so a pending response for an earlier URL fails its tag
		// check, and the default head drawable is set as the background.
		if (TextUtils.isEmpty(url)) {
			view.setTag(null);
			view.setBackgroundResource(R.drawable.common_recent_contact_default_head);
			return;
		}
		// The URL stored as the view's tag marks which picture this view currently wants.
		// Responses are checked against it because the view may be reused for another row before a
		// download ends.
		view.setTag(url);
		final ImageLoader$HttpImageRequest imageRequest = new ImageLoader$HttpImageRequest(
				url, ImageLoader.cacheEnabled);
		ImageLoader$TagResponse imageResponse = new ImageLoader$TagResponse(url) {

			@Override
			protected void onBitmap(final Bitmap bitmap,Object tag) {
				String s = (String) tag;
				// A bitmap is applied only if the response's tag, the requested URL and the view's
				// current tag all match. It is posted to the main handler because views must be
				// changed on the UI thread.
				if (s.equals(url) && s.equals(view.getTag())
						&& bitmap != null) {
					RenrenApplication.getMainHandler().post(new Runnable() {
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				}
			}
			
			@Override
			public void onFailed() {

			}

			private void applyBitmap(final Bitmap bitmap,String s) {
				if (s.equals(url) && s.equals(view.getTag())
						&& bitmap != null) {
					RenrenApplication.getMainHandler().post(new Runnable() {
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				}
			}



		};

		// A memory-cache hit is set at once. Otherwise an async load is started, and if getAsync
		// returns false the shared default avatar, when present, is shown instead.
		Bitmap bitmap = imageLoader.getFromMemory(imageRequest);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			boolean flag = imageLoader.getAsync(imageRequest, imageResponse);
			if (!flag && Variables.defaultAvatar != null) {
				view.setImageBitmap(Variables.defaultAvatar);
			}
		}
	}
	
    /**
     * <p>
     * 打招呼通访录好友
     * </p>
     * 
     * @param item
     */
    private void sendMessage(final FriendItem item,final String message) {
        final INetResponse response = new INetResponse() {

            @Override
            public void onResponse(final INetRequest request,final JsonValue response) {
            	
            	if(fragment == null){
        			return;
        		}
        		fragment.runOnUi(new Runnable(){
					@Override
					public void run() {
						if (response != null && response instanceof JsonObject) {

				            JsonObject jsonObject = (JsonObject) response;

				            if (Methods.handleRequestError(request, jsonObject)) {

				                int result = (int) jsonObject.getNum("result");

				                if (result == 1) {
				                	item.selectedIndex = 3;
				                	notifyDataSetChanged();
				                    Methods.showToast(resources
				                            .getString(R.string.is_already_send),
				                            true);
				                } else {
				                	item.selectedIndex = 0;
				                	notifyDataSetChanged();
				                    Methods.showToast(resources
				                            .getString(R.string.use_after_a_while),
				                            true);
				                }
				            }
				        } else {
				        	item.selectedIndex = 0;
				            notifyDataSetChanged();
				            Methods.showToast(resources
				                    .getString(R.string.server_error),
				                    true);
				        }
					}
        		});
       

            }
        };
        ServiceProvider.requestFriend(item.getLastActiveTime(), message, response, false, source,
        		6, item.getPinyin());
    }
    

    /**
     * <p>
     * 加好友
     * </p>
     * 
     * @param item
     */
    private void addFriend(final FriendItem item,final String message) {
        IAddFriendActionListener listener = new IAddFriendActionListener() {

            @Override
            public void onAddStarted() {
            }

            @Override
            public void onAddResult(JsonObject response) {
                int result = (int) response.getNum("result");
                if (result != 1) {
                	fragment.getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							item.selectedIndex = 0;
		                    notifyDataSetChanged();
		                    Methods
		                            .showToast(
		                                    resources
		                                            .getString(R.string.use_after_a_while),
		                                    true);
						}
					});
                  
                }
            }

            @Override
            public void onAddFailed() {
            	fragment.getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						item.selectedIndex = 0;
	                    notifyDataSetChanged();
	                    Methods.showToast(resources.getString(R.string.server_error),
	                                    true);
					}
				});
            }

            @Override
            public void onAddCancelled() {
            	fragment.runOnUi(new Runnable() {
					
					@Override
					public void run() {
						item.selectedIndex = 1;
		                notifyDataSetChanged();
					}
				});
            	
            	fragment.getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						item.selectedIndex = 3;
		                notifyDataSetChanged();
		                Methods.showToast(resources.getString(R.string.is_already_send),
                                true);
					}
				});
               
            }

            @Override
            public void onAddFinished() {
            }
        };

        AddFriendAction action = new AddFriendAction(listener,fragment.getActivity());
        
        action.addFriend(item.getLastActiveTime(),message,source,null,
        		6, item.getPinyin());
    }

    /**
     * Starts a single-chat session keyed by getLastActiveTime(), with a normal-message action and
     * the stored fragment, which may be null.
     */
    public final void openChat(FriendItem item) {
        ChatContentFragment.startChatInFragment(context, item.getLastActiveTime(),
                item.getName(), MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE,fragment);
    }
    
    private void setScrollListener(final ListViewScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	private ListView getListView() {
		return listView;
	}
	
	/**
	 * A null item is ignored. The reply handler changes only the item's selectedIndex and the
	 * list, always on the UI thread via fragment.runOnUi.
	 */
	public final void sendGreeting(final FriendItem item) {
        if (item != null) {
	        // The greeting text is built from the current Variables.cachedText each time it is sent.
	        String message = resources.getString(R.string.default_greeting,
	        		Variables.cachedText);
	        final INetResponse response = new INetResponse() {
	            @Override
	            public void onResponse(final INetRequest request,final JsonValue response) {
	            	// The fragment is nulled by recycle, and is also null when the constructor got
	            	// another fragment type, so a late reply is dropped.
	            	if(fragment == null){
	            		return;
	            	}
	            	fragment.runOnUi(new Runnable(){
						@Override
						public void run() {
							// A missing or non-object reply counts as a server error:
							// selectedIndex returns to 0 so the button is enabled again.
							if (response != null && response instanceof JsonObject) {

					            JsonObject jsonObject = (JsonObject) response;

					            // When handleRequestError returns false, neither the item nor the
					            // list is changed here.
					            if (Methods.handleRequestError(request, jsonObject)) {

					                int result = (int) jsonObject.getNum("result");

					                // A result of 1 sets index 3, a disabled "sending" button. Any
					                // other result sets 0 and asks the user to retry later.
					                if (result == 1) {
					                	item.selectedIndex = 3;
					                	notifyDataSetChanged();
					                    Methods.showToast(resources
					                            .getString(R.string.is_already_send),
					                            true);
					                } else {
					                	item.selectedIndex = 0;
					                	notifyDataSetChanged();
					                    Methods.showToast(resources
					                            .getString(R.string.use_after_a_while),
					                            true);
					                }
					            }
					        } else {
					        	item.selectedIndex = 0;
					            notifyDataSetChanged();
					            Methods.showToast(resources
					                    .getString(R.string.server_error),
					                    true);
					        }
						}
	            		
	            	});
	            }
	        };
	        // The request is keyed by getLastActiveTime() and carries the greeting text, the
	        // adapter's source and the item's pinyin.
	        ServiceProvider.requestFriend(item.getLastActiveTime(), message, response, false, source,
	        		6, item.getPinyin());
        }
    }

    public int getCount() {
        // A null list counts as empty, so the list view shows no rows before setItems is called.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int arg0) {
        // Returns null only when no list is set. An out-of-range index still throws from
        // ArrayList.get.
        return items == null ? null : items.get(arg0);
    }

    public long getItemId(int arg0) {
        // The row position doubles as the ID, so IDs are not stable across list changes.
        return arg0;
    }

    /**
     * Caches a row's child views so reused rows skip the findViewById lookups.
     */
    class Holder {
        ImageView avatar;
        TextView nameView;
        TextView subtitleView;
        TextView extraView;
        Button actionButton;
        View divider;

        /**
         * Clears the image bitmap only. The background set by loadAvatar for empty URLs stays.
         */
        final void clearAvatar() {
            if (avatar != null) {
                avatar.setImageBitmap(null);
            }
        }
    }

    public View getView(int arg0, View arg1, ViewGroup arg2) {
        if (arg1 == null) {
            Holder holder = new Holder();
            // Inflated with no parent, so the root's layout parameters from the XML are not
            // applied.
            arg1 = inflater.inflate(R.layout.contact_friend_item, null);
            holder.avatar = (ImageView) arg1.findViewById(R.id.avatar);
            holder.nameView = (TextView) arg1.findViewById(R.id.contact_name_tv);
            holder.subtitleView = (TextView) arg1.findViewById(R.id.contact_subtitle_tv);
            holder.extraView = (TextView) arg1.findViewById(R.id.contact_extra_tv);
            holder.actionButton = (Button) arg1.findViewById(R.id.contact_action_btn);
            holder.divider = (View) arg1.findViewById(R.id.contact_line);
            arg1.setTag(holder);
        }
        // Both fresh and reused views go through bindView, which resets every field it uses for a
        // new item.
        bindView(arg1, arg0);
        return arg1;
    }
    
    private ListViewScrollListener getScrollListener() {
		return scrollListener;
	}

	/**
     * <p>
     * 打开个人资料
     * </p>
     * 
     * @param item
     */
    private void openProfile(FriendItem item) {
        if(fragment instanceof SearchFriendFragment){
            StatisticsManager.searchStatistics(1, String.valueOf(11));
        }
        
    	// 打开profile
        if(context instanceof DesktopActivity){
            ProfileContentFragment.show((DesktopActivity)context, Long.valueOf(item.getLastActiveTime()).longValue(), item.getName());
        }else if (context instanceof TerminalIndependenceActivity){
            ProfileContentFragment.show((TerminalIndependenceActivity)context, Long.valueOf(item.getLastActiveTime()).longValue(), item.getName());
        }
    }
    
	/**
	 * Detaches the scroll listener from the list view and drops references to the list view,
	 * resources, fragment and inflater. It then clears the item list and notifies, so getCount
	 * returns 0. After this, bindView cannot run, because resources and inflater are null.
	 */
	protected final void recycle(){
		if(listView != null){
			listView.setOnScrollListener(null);
			listView = null;
		}
		
		if(scrollListener != null){
			scrollListener = null;
		}
		
		if(resources != null){
			resources = null;
		}
		
		if(fragment != null){
			fragment = null;
		}
		
		if(items != null){
			items.clear();
			notifyDataSetChanged();
		}
		
		if(inflater != null){
			inflater = null;
		}
		
       if(fragment != null){
        	fragment = null;
       }
		
		if(resources != null){
			resources = null;
		}
	}
    
    
    /**
     * Implemented by the owner to react when a result row is tapped.
     */
    interface EditViewFocuseListener {
    	void onEditFocused();
    }
    
}
