/*
 * Backs a list of group system messages: setData sorts and stores LBSGroupSysMsgModel items, and
 * getView binds each one to a mapped row holder through setContentView, which picks buttons,
 * background work and click targets by message type. Accept and ignore buttons send the decision
 * through ServiceProvider.handleGroupRequest. On success, setMsgHandleResult writes the result to
 * the database on a worker thread, rereads the stored messages and posts the rebuilt list through
 * handler back into setData. Several message types also start worker threads that sync group or
 * room data into local storage whenever their row is bound. Static and instance helpers open the
 * user profile, group profile or group chat from the stored context.
 */
package com.meltavex.mobile.android.lbsgroup.adapter;

import com.meltavex.mobile.android.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.friends.nearby.BaseNearbyUserFragement;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbsgroup.FreshmanGroupProfileFragment;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfo;
import com.meltavex.mobile.android.lbsgroup.model.LBSGroupSysMsgModel;
import com.meltavex.mobile.android.network.talk.db.LbsGroupDao;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.LBSGroupSystemMessageDao;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.query.Select;
import com.meltavex.mobile.android.network.talk.db.orm.query.Update;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.ViewMapUtil;
import com.meltavex.mobile.utils.ViewMapping;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@ViewMapping(value = R.layout.v6_0_3_lbsgroup_sys_msg_list_item)
public class LBSGroupSysMsgAdapter extends BaseAdapter {
	private static final String TAG = "LBSGroupSysMsgAdapter";
    
    /** 上下文 **/
    Context context = null;
    
    /** 需要显示的系统消息列表 **/
    List sysMsgList = null;
    
    /**
     * Created only by the public constructor when it gets a non-null context; loadHeadImage reads
     * from it without a null check.
     */
    private ImageLoader imageLoader = null;
	
    /** handler的作用：接收重新读取的消息列表并更新显示 **/
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 0 is the only code sent, carrying the model list that setMsgHandleResult rebuilt
			// from the database.
			case 0:
				ArrayList<LBSGroupSysMsgModel> modelList = (ArrayList<LBSGroupSysMsgModel>) msg.obj;
				setData(modelList);
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Host fragment handed to ChatContentFragment.startChatInFragment when a row opens a group
	 * chat.
	 */
	Fragment fragment;
	
	/** Ids of type 4 messages whose member count change has already been stored **/
	private final Set<Long> memberCountHandledMsgIds = Collections.synchronizedSet(new HashSet<Long>());
	
	/** 默认的构造方法 **/
    public LBSGroupSysMsgAdapter(Context context, Fragment fragment) {
    	
        // With a null context, both context and imageLoader stay null; the list below is still
        // created.
        if(context != null) {
            this.context = context;
            imageLoader = ImageLoaderManager.getLoader(1, context);
        }else {
            Log.e("MARK", TAG + " - context = null");
        }
        this.fragment = fragment;
        
        // A fresh list here means getCount and getItem never see null from this constructor;
        // setData later copies into this same instance.
        sysMsgList = new ArrayList();
    }
    
    /**
     * Adopts the caller's list directly, so later setData calls clear and refill that list; it
     * sets neither imageLoader nor fragment, and a null list leaves sysMsgList null.
     */
    private LBSGroupSysMsgAdapter(Context context, List sysMsgList) {
        if(context != null) {
            this.context = context;
        }
        if(sysMsgList == null) {
            Log.e("MARK", TAG + " - LBSGroupSysMsgAdapter - sysMsgList = null");
        }else {
            this.sysMsgList = sysMsgList;
        }
    }
   
    /**
     * Empties the list without notifying the view; the list redraws only after a later
     * notifyDataSetChanged or setData.
     */
    public final void clearData() {
    	if(sysMsgList != null) {
    		sysMsgList.clear();
    	}
    }
    
    /**
     * Because of the cast, dataList must be an ArrayList of LBSGroupSysMsgModel; it is sorted in
     * place, so the caller's list is reordered too, then copied in. A null argument is only logged
     * and the current items stay.
     */
    public final void setData(List dataList) {
    	if(dataList == null) {
    		Log.e("MARK", TAG + " - setData - sysMsgList = null");
    	}else {
    		LBSGroupSysMsgModel.sort((ArrayList<LBSGroupSysMsgModel>)dataList);
			
			// Clearing and copying keeps the same list instance that getCount, getItem and getView
			// read from.
			sysMsgList.clear();
			sysMsgList.addAll(dataList);
			notifyDataSetChanged();
    	}
    }

    
    /**
     * Relies on sysMsgList being non-null, which the public constructor ensures.
     */
    public int getCount() {
        return sysMsgList.size();
    }

    /**
     * Returns the stored model; getView casts the same element to LBSGroupSysMsgModel.
     */
    public Object getItem(int position) {
        return sysMsgList.get(position);
    }
    
    /**
     * The position doubles as the id, so an item's id changes whenever setData reorders the list.
     */
    public long getItemId(int position) {
        return position;
    }
    
    /** 更新消息处理结果 **/
    private void setMsgHandleResult(final int msgType, final Long groupId, final Long userId, final int handleResult) {
    	
    	// Everything runs on a new thread: stored rows matching the group, user and message type
    	// are selected, handleResult is copied onto in-memory models with the same msgId, each row
    	// is marked handled, then the whole model list is rebuilt from storage and posted to
    	// handler. For example a type 8 accept stores 2, and after the reload that row renders its
    	// handled state for 2.
    	if(sysMsgList != null) {
	    	new Thread() {
		        @Override
		        public void run() {
		        	List list = new Select().from(LBSGroupSystemMessageDao.class).where("group_id = ? and user_id = ? and group_msg_type = ?", groupId, userId, msgType).execute();
		        	
		        	// With no matching stored rows nothing is updated and no reload is posted.
		        	if(list == null || list.size() == 0) {
		        		return;
		        	}
		        	
		        	for(LBSGroupSystemMessageDao msgDao : (List<LBSGroupSystemMessageDao>) list) {
		        		for(LBSGroupSysMsgModel msgModel : (List<LBSGroupSysMsgModel>) sysMsgList) {
		        			if(msgModel.getMsgId() == msgDao.msgID) {
		        				msgModel.setAccepted(handleResult);
		        			}
		        		}
		        		
		        		// Every stored row matching the group, user and type receives the same
		        		// result, not only the message that was tapped.
		        		LBSGroupSystemMessageDao.setSysMsgHandled(msgDao.msgID, handleResult);
		        	}
		        	
		        	// What the list finally shows comes from this reload, since setData replaces
		        	// the whole list with it.
		        	ArrayList<LBSGroupSystemMessageDao> sysMsgList_db = (ArrayList<LBSGroupSystemMessageDao>) LBSGroupSystemMessageDao.getAllLBSGroupSysMsgFromDB();
		    			
					// model list
					List<LBSGroupSysMsgModel> sysMsgModelList = new ArrayList<LBSGroupSysMsgModel>(sysMsgList_db.size());
		    		
		    		// 每条dao就是一个消息
		    		for(LBSGroupSystemMessageDao dao : sysMsgList_db) {
		    			// 每条dao中包含一条消息需要用到的全部字段，例如在界面上需要显示的“用户名”、“消息描述”。
		    			sysMsgModelList.add(LBSGroupSysMsgModel.fromDao(dao));
		    		}
					
					// Posting with what 0 moves the rebuilt list onto the handler's thread before
					// setData touches the adapter.
					Message msg = new Message();
					msg.what = 0;
					msg.obj = sysMsgModelList;
					handler.sendMessage(msg);
		        }
		    }.start();
    	}else {
    		Log.e("MARK", TAG + " - setMsgHandleResult - mSysMsgList == null");
    	}
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)  {
    	
    	Log.d("MARK", TAG + " - getView - position = " + position);
    	
    	// pair.first is the mapped holder that gets filled, pair.second is the row view handed
    	// back to the list.
    	LBSGroupSysMsgModel msgModel = (LBSGroupSysMsgModel)sysMsgList.get(position);
    	Pair<LBSGroupSysMsgAdapter$ViewHolder, View> pair = ViewMapUtil.bindViewHolder(LBSGroupSysMsgAdapter$ViewHolder.class, convertView);
    	LBSGroupSysMsgAdapter$ViewHolder holder = pair.first;
    	setContentView(holder, msgModel);
    	
		long newsId = msgModel.getMsgId();
		
		// removeNews runs for the message id every time a row is bound, so scrolling back to a row
		// sends the request again.
		removeNews(newsId);
        
		convertView = pair.second;
    	return convertView;
    }
    
    /** 移除新鲜事 **/
    private void removeNews(final long newsId) {
		final String msg = "removeNewsByNewsId newsId = " + newsId;

		// The response only reads error_code and keeps nothing, so the outcome of the request
		// never changes the adapter's data.
		INetResponse response = new INetResponse() {

			@Override
			public final void onResponse(INetRequest request, JsonValue value) {
				if (value instanceof JsonObject) {
					final String logMsg = "removeNewsResponse obj = " + value.toJsonString();
					((JsonObject)value).getNum("error_code");
				}
			}
		};

		ServiceProvider.removeNews(response, newsId);
	}
    
    /** 设置列表每项的内容 **/
    private void setContentView(final LBSGroupSysMsgAdapter$ViewHolder holder, final LBSGroupSysMsgModel model) {
    	
    	// The click handlers below use this context, casting it to Activity for runOnUiThread and,
    	// through gotoUserProfilePage, to BaseActivity.
    	final Context context = LBSGroupSysMsgAdapter.this.context;
    	// A null model leaves the row's views showing whatever they held before.
    	if(model == null) {
    		Log.e("MARK", TAG + " - setContentView - msgModel == null");
    		return;
    	}
    	
    	// Each known type fills head image, title, time and description the same way, then differs
    	// in buttons, background work and what a row tap opens; an unknown type is only logged and
    	// the row's views are left unchanged.
    	switch(model.getGroupMsgType()) {
			case 1:
				
				// 加载头像
		    	loadHeadImage(holder.headImg, model.getHeadUrl());
		    	
		    	// 显示用户名(相当于标题)
		    	holder.title.setText(model.getUserName());
		    	
		    	// 显示消息时间
		    	holder.time.setText(formatTime(model.getMsgTime()));
		    	
		    	// 显示描述消息
		    	holder.msgContentTV.setText(model.getGroupMsgDescription());
		    	
				// For type 1, accepted values 0 and 1 are the handled states with one disabled
				// button, and any other value shows both active buttons. The left button sends and
				// stores 1 and the right sends and stores 0, matching these two cases after the
				// reload.
				int accepted = model.getAccepted();
				switch(accepted) {
					case 0:									// 拒绝
						holder.btnLeft.setVisibility(View.VISIBLE);
						holder.btnRight.setVisibility(View.GONE);
						holder.btnLeft.setBackgroundResource(R.drawable.v6_0_3_lbsgroup_sys_msg_disabled_btn_bg);
						holder.btnLeft.setText(R.string.lbs_group_sys_msg_accepted);
						holder.btnLeft.setEnabled(false);
						break;
					case 1:									// 同意
						holder.btnLeft.setVisibility(View.VISIBLE);
						holder.btnRight.setVisibility(View.GONE);
						holder.btnLeft.setBackgroundResource(R.drawable.v6_0_3_lbsgroup_sys_msg_disabled_btn_bg);
						holder.btnLeft.setText(R.string.lbs_group_sys_msg_ignored);
						holder.btnLeft.setEnabled(false);
						break;
					default:									// 待处理
						holder.btnLeft.setVisibility(View.VISIBLE);
						holder.btnRight.setVisibility(View.VISIBLE);
						holder.btnLeft.setEnabled(true);
						holder.btnRight.setEnabled(true);
						holder.btnLeft.setText(R.string.lbs_group_sys_msg_accept);
						holder.btnRight.setText(R.string.lbs_group_sys_msg_ignore);
						holder.btnLeft.setBackgroundResource(R.drawable.v6_0_3_lbsgroup_sys_msg_left_btn_selector);
						holder.btnLeft.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								
								// Both buttons stay disabled while the request is pending to block
								// a second submission; they are re-enabled only once a JsonObject
								// response arrives, so any other response leaves them disabled.
								holder.btnLeft.setEnabled(false);
								holder.btnRight.setEnabled(false);
								
								// Sends the model's group id, user id, decision 1 and message id.
								ServiceProvider.handleGroupRequest(new INetResponse() {
									public void onResponse(INetRequest request, JsonValue value) {
										if (!(value instanceof JsonObject)) {
											return;
										}
										JsonObject json = (JsonObject) value;
										((Activity) context).runOnUiThread(new Runnable() {
											public void run() {
												holder.btnLeft.setEnabled(true);
												holder.btnRight.setEnabled(true);
											}
										});
										
										Log.d("MARK", "群主同意加入群 点击后返回的数据值 - " + json.toJsonString());
										int code = (int) json.getNum("code");
										String summary = json.getString("summary");
										final String error_msg = json.getString("error_msg");
										// code 1 counts as success: the result is persisted as
										// type 1 with value 1, the left button turns into a
										// disabled label, the right one is hidden and summary is
										// toasted.
										if (code == 1) {
											setMsgHandleResult(1, model.getGroupId(), model.getUserId(), 1);
											((Activity) context).runOnUiThread(new Runnable() {

												@Override
												public void run() {
													holder.btnLeft.setBackgroundResource(R.drawable.v6_0_3_lbsgroup_sys_msg_disabled_btn_bg);
													holder.btnLeft.setText(R.string.lbs_group_sys_msg_ignored);
													holder.btnRight.setVisibility(View.GONE);
												}
											});
											
											Methods.showToast(summary, false);
											
										} else {
											// The failure toast depends on which text is present:
											// error_msg alone when summary is null, summary alone
											// when error_msg is null, and no toast when both are
											// present.
											if (summary == null) {
												Methods.showToast(error_msg, false);
											}
											if (error_msg == null) {
												Methods.showToast(summary, false);
											} 
										}
									}
									 
								}, model.getGroupId(), model.getUserId(), 1, model.getMsgId(), false);
							}
						});
						// Mirrors the left button with decision 0, which setMsgHandleResult stores
						// and the row then renders through the accepted value 0 case.
						holder.btnRight.setBackgroundResource(R.drawable.v6_0_3_lbsgroup_sys_msg_right_btn_selector);
						holder.btnRight.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								holder.btnLeft.setEnabled(false);
								holder.btnRight.setEnabled(false);
								
								ServiceProvider.handleGroupRequest(new INetResponse() {
									public void onResponse(INetRequest request, JsonValue value) {
										if (!(value instanceof JsonObject)) {
											return;
										}
										JsonObject json = (JsonObject) value;
										((Activity) context).runOnUiThread(new Runnable() {
											public void run() {
												holder.btnLeft.setEnabled(true);
												holder.btnRight.setEnabled(true);
											}
										});
										
										Log.d("MARK", "群主拒绝加入群请求 点击 - " + json.toJsonString());
										int code = (int) json.getNum("code");
										String summary = json.getString("summary");
										final String error_msg = json.getString("error_msg");
										if (code == 1) {
											setMsgHandleResult(1, model.getGroupId(), model.getUserId(), 0);
											((Activity) context).runOnUiThread(new Runnable() {

												@Override
												public void run() {
													holder.btnLeft.setBackgroundResource(R.drawable.v6_0_3_lbsgroup_sys_msg_disabled_btn_bg);
													holder.btnLeft.setText(R.string.lbs_group_sys_msg_accepted);
													holder.btnRight.setVisibility(View.GONE);
												}
											});
											
											Methods.showToast(summary, false);
											
										} else {
											if (summary == null) {
												Methods.showToast(error_msg, false);
											}
											if (error_msg == null) {
												Methods.showToast(summary, false);
											} 
										}
									}
									 
								}, model.getGroupId(), model.getUserId(), 0, model.getMsgId(), false);
							}
						});
						break;
				}
				
				// A row tap opens the requester's profile only with a non-zero user id and a name;
				// gotoUserProfilePage checks the same again.
				holder.itemLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						long userId = model.getUserId();
						String userName = model.getUserName();
						if(userId != 0 && userName != null) {
							gotoUserProfilePage(context, userId, userName);
						}else {
							Log.e("MARK", TAG + " - 111 - 获取用户名及ID失败， userId = " + userId + ", userName = " + userName);
						}
					}
				});
				break;
			case 2:
				
				// 要向新群组同步群信息
				new Thread() {
					@Override
					public void run() {
						requestAndSaveGroupInfo(model.getGroupId(), 255000000L, 255000000L);
					}
				}.start();
				
				// 加载头像
		    	loadHeadImage(holder.headImg, model.getHeadUrl());
		    	
		    	// 显示用户名(相当于标题)
		    	holder.title.setText(model.getUserName());
		    	
		    	// 显示消息时间
		    	holder.time.setText(formatTime(model.getMsgTime()));
		    	holder.msgContentTV.setText(model.getGroupMsgDescription());
				holder.btnLeft.setVisibility(View.VISIBLE);
				holder.btnRight.setVisibility(View.GONE);
				holder.btnLeft.setText(R.string.lbs_group_sys_msg_view);
				holder.btnLeft.setEnabled(true);
				// Opens the group chat, passing the model's user name as the chat's mark name.
				holder.btnLeft.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoGroupChat(context, model.getGroupId(), model.getUserName());
					}
				});
				
				holder.itemLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoGroupProfilePage(context, model.getGroupId());
					}
				});
				
				break;
			case 3:
				// 加载头像
		    	loadHeadImage(holder.headImg, model.getHeadUrl());
		    	
		    	// 显示用户名(相当于标题)
		    	holder.title.setText(model.getUserName());
		    	
		    	// 显示消息时间
		    	holder.time.setText(formatTime(model.getMsgTime()));
		    	holder.msgContentTV.setText(model.getGroupMsgDescription());
				holder.btnLeft.setVisibility(View.GONE);
				holder.btnRight.setVisibility(View.GONE);
				
				holder.itemLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoGroupProfilePage(context, model.getGroupId());
					}
				});
				break;
			case 4:
				
				// The member count drop runs at most once per message id for the adapter's
				// lifetime: add returns false for an id already in memberCountHandledMsgIds, so
				// rebinding the row returns early.
				new Thread() {
					@Override
					public void run() {
						// 更新本地存储的群成员个数-1
						if(!memberCountHandledMsgIds.add(model.getMsgId())) {
							return;
						}
						Room room = null;
						// Only the first Room row returned for the group id is used.
						List<Room> roomList = new Select().from(Room.class).where("groupid = ?", model.getGroupId()).execute();
						if(roomList != null && roomList.size() > 0) {
							room = roomList.get(0);
						}
						// Only a count above 1 is decremented, for example 5 becomes 4; a count of
						// 1 or a missing room is just logged.
						if(room != null && room.groupMemberCount > 1){
							new Update(Room.class).set("groupmembercount = ?", (room.groupMemberCount - 1)).where("groupid = ?", model.getGroupId()).execute();
						}else {
							Log.e("MARK", "LBSGroupSysMsgAdapter - room is null!");
						}
					}
				}.start();
				
				// 加载头像
		    	loadHeadImage(holder.headImg, model.getHeadUrl());
		    	
		    	// 显示用户名(相当于标题)
		    	holder.title.setText(model.getUserName());
		    	
		    	// 显示消息时间
		    	holder.time.setText(formatTime(model.getMsgTime()));
		    	holder.msgContentTV.setText(model.getGroupMsgDescription());
				holder.btnLeft.setVisibility(View.GONE);
				holder.btnRight.setVisibility(View.GONE);
				
				holder.itemLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoGroupProfilePage(context, model.getGroupId());
					}
				});
				break;
			case 5:
				// 变更为普通成员
				new Thread() {
					@Override
					public void run() {
						new Update(Room.class).set("groupownername = ?, groupownerid = ?, usertype = ?",
								Variables.cachedText, Variables.lastUpdateTime, 0).where("groupid = ?", model.getGroupId()).execute();
					}
				}.start();
				
				// 加载头像
		    	loadHeadImage(holder.headImg, model.getHeadUrl());
		    	
		    	// 显示用户名(相当于标题)
		    	holder.title.setText(model.getUserName());
		    	
		    	// 显示消息时间
		    	holder.time.setText(formatTime(model.getMsgTime()));
		    	holder.msgContentTV.setText(model.getGroupMsgDescription());
				holder.btnLeft.setEnabled(true);
				holder.btnLeft.setVisibility(View.VISIBLE);
				holder.btnLeft.setEnabled(true);
				holder.btnLeft.setBackgroundResource(R.drawable.v6_0_3_lbsgroup_sys_msg_left_btn_selector);
				holder.btnLeft.setText(R.string.lbs_group_sys_msg_view);
				holder.btnRight.setVisibility(View.GONE);
				// Same targets as type 2: the button opens the group chat and a row tap opens the
				// group profile.
				holder.btnLeft.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoGroupChat(context, model.getGroupId(), model.getUserName());
					}
				});
				
				holder.itemLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoGroupProfilePage(context, model.getGroupId());
					}
				});
				break;
			case 6:
				
				// 同步群信息到本地存储
				new Thread() {
					@Override
					public void run() {
						requestAndSaveGroupInfo(model.getGroupId(), 255000000L, 255000000L);
					}
				}.start();
				
				// 加载头像
		    	loadHeadImage(holder.headImg, model.getHeadUrl());
		    	
		    	// 显示用户名(相当于标题)
		    	holder.title.setText(model.getUserName());
		    	
		    	// 显示消息时间
		    	holder.time.setText(formatTime(model.getMsgTime()));
		    	holder.msgContentTV.setText(model.getGroupMsgDescription());
				holder.btnLeft.setEnabled(true);
				holder.btnLeft.setBackgroundResource(R.drawable.v6_0_3_lbsgroup_sys_msg_left_btn_selector);
				holder.btnLeft.setVisibility(View.VISIBLE);
				holder.btnLeft.setEnabled(true);
				holder.btnRight.setVisibility(View.GONE);
				holder.btnLeft.setText(R.string.lbs_group_sys_msg_join);
				holder.btnLeft.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoGroupChat(context, model.getGroupId(), model.getUserName());
					}
				});
				
				holder.itemLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoGroupProfilePage(context, model.getGroupId());
					}
				});
				break;
			case 8:
				// 加载头像
		    	loadHeadImage(holder.headImg, model.getHeadUrl());
		    	
		    	// 显示用户名(相当于标题)
		    	holder.title.setText(model.getUserName());
		    	
		    	// 显示消息时间
		    	holder.time.setText(formatTime(model.getMsgTime()));
		    	holder.msgContentTV.setText(model.getGroupMsgDescription());
				// Type 8 uses accepted 2 and 3 for its handled states; the left button stores 2
				// and the right stores 3, so a successful tap lands on the matching case once
				// setMsgHandleResult reloads the list.
				int apply_accepted = model.getAccepted();
				switch(apply_accepted) {
					case 2:									// 已同意
						holder.btnLeft.setVisibility(View.VISIBLE);
						holder.btnRight.setVisibility(View.GONE);
						holder.btnLeft.setBackgroundResource(R.drawable.v6_0_3_lbsgroup_sys_msg_disabled_btn_bg);
						holder.btnLeft.setText(R.string.lbs_group_sys_msg_ignored);
						holder.btnLeft.setEnabled(false);
						
						break;
					case 3:									// 已拒绝
						holder.btnLeft.setVisibility(View.VISIBLE);
						holder.btnRight.setVisibility(View.GONE);
						holder.btnLeft.setBackgroundResource(R.drawable.v6_0_3_lbsgroup_sys_msg_disabled_btn_bg);
						holder.btnLeft.setText(R.string.lbs_group_sys_msg_accepted);
						holder.btnLeft.setEnabled(false);
						
						break;
					default:									// 待处理
						holder.btnLeft.setVisibility(View.VISIBLE);
						holder.btnRight.setVisibility(View.VISIBLE);
						holder.btnLeft.setEnabled(true);
						holder.btnRight.setEnabled(true);
						holder.btnLeft.setText(R.string.lbs_group_sys_msg_accept);
						holder.btnLeft.setBackgroundResource(R.drawable.v6_0_3_lbsgroup_sys_msg_left_btn_selector);
						holder.btnLeft.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								holder.btnLeft.setEnabled(false);
								holder.btnRight.setEnabled(false);
								// Sends the model's group id, user id, decision 2 and message id.
								ServiceProvider.handleGroupRequest(new INetResponse() {
									@Override
									public void onResponse(INetRequest request, JsonValue value) {
										if (!(value instanceof JsonObject)) {
											return;
										}
										JsonObject json = (JsonObject) value;
										((Activity) context).runOnUiThread(new Runnable() {
											public void run() {
												holder.btnLeft.setEnabled(true);
												holder.btnRight.setEnabled(true);
											}
										});
										Log.d("MARK", "邀请，加入XX群, 同意按钮点击后返回的数据值 - " + json.toJsonString());
										int code = (int) json.getNum("code");
										String summary = json.getString("summary");
										final String error_msg = json.getString("error_msg");
										if (code == 1) {
											
											//修改数据库状态
											setMsgHandleResult(8, model.getGroupId(), model.getUserId(),2);
											
											((Activity) context).runOnUiThread(new Runnable() {

												@Override
												public void run() {
													holder.btnLeft.setBackgroundResource(R.drawable.v6_0_3_lbsgroup_sys_msg_disabled_btn_bg);
													holder.btnLeft.setText(R.string.lbs_group_sys_msg_ignored);
													holder.btnRight.setVisibility(View.GONE);
												}
											});
											
											// 重新向服务器请求此群的完整数据，并且更新本地存储
											requestAndSaveGroupInfo(model.getGroupId(), 255000000L, 255000000L);
											
											// The group profile sync above is started inside this
											// callback, before the toast.
											Methods.showToast(summary, false);
											
										} else {
											if (summary == null) {
												Methods.showToast(error_msg, false);
											}
											if (error_msg == null) {
												Methods.showToast(summary, false);
											} 
										}
									}
								}, model.getGroupId(), model.getUserId(), 2, model.getMsgId(), false);
							}
						});
						holder.btnRight.setText(R.string.lbs_group_sys_msg_ignore);
						holder.btnRight.setBackgroundResource(R.drawable.v6_0_3_lbsgroup_sys_msg_right_btn_selector);
						// Same disable and re-enable handling as the left button, with decision 3
						// and no group sync after success.
						holder.btnRight.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								holder.btnLeft.setEnabled(false);
								holder.btnRight.setEnabled(false);
								ServiceProvider.handleGroupRequest(new INetResponse() {
									@Override
									public void onResponse(INetRequest request, JsonValue value) {
										if (!(value instanceof JsonObject)) {
											return;
										}
										JsonObject json = (JsonObject) value;
										Log.d("MARK", "点击拒绝 - obj = " + json.toJsonString());
										((Activity) context).runOnUiThread(new Runnable() {
											public void run() {
												holder.btnLeft.setEnabled(true);
												holder.btnRight.setEnabled(true);
											}
										});
										int code = (int) json.getNum("code");
										String summary = json.getString("summary");
										final String error_msg = json.getString("error_msg");
										if (code == 1) {
											
											setMsgHandleResult(8, model.getGroupId(), model.getUserId(), 3);
											
											((Activity) context).runOnUiThread(new Runnable() {

												@Override
												public void run() {
													holder.btnLeft.setBackgroundResource(R.drawable.v6_0_3_lbsgroup_sys_msg_disabled_btn_bg);
													holder.btnLeft.setText(R.string.lbs_group_sys_msg_accepted);
													holder.btnRight.setVisibility(View.GONE);
												}
											});
											
											
											Methods.showToast(summary, false);
						
										} else {
											if (summary == null) {
												Methods.showToast(error_msg, false);
											}
											if (error_msg == null) {
												Methods.showToast(summary, false);
											} 
										}
									}
								}, model.getGroupId(), model.getUserId(), 3, model.getMsgId(), false);
							}
						});
						break;
				}
				
				// Unlike type 1, a tap on a type 8 row opens the group profile rather than a user
				// profile.
				holder.itemLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoGroupProfilePage(context, model.getGroupId());
					}
				});
				break;
			case 9:
				// 加载头像
		    	loadHeadImage(holder.headImg, model.getHeadUrl());
		    	
		    	// 显示用户名(相当于标题)
		    	holder.title.setText(model.getUserName());
		    	
		    	// 显示消息时间
		    	holder.time.setText(formatTime(model.getMsgTime()));
		    	holder.msgContentTV.setText(model.getGroupMsgDescription());
				holder.btnLeft.setVisibility(View.GONE);
				holder.btnRight.setVisibility(View.GONE);
				// Types 9 and 10 open the user profile and leave the zero id or null name check to
				// gotoUserProfilePage.
				holder.itemLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						long userId = model.getUserId();
						String userName = model.getUserName();
						gotoUserProfilePage(context, userId, userName);
					}
				});
				break;
			case 10:
				// 加载头像
		    	loadHeadImage(holder.headImg, model.getHeadUrl());
		    	
		    	// 显示用户名(相当于标题)
		    	holder.title.setText(model.getUserName());
		    	
		    	// 显示消息时间
		    	holder.time.setText(formatTime(model.getMsgTime()));
		    	holder.msgContentTV.setText(model.getGroupMsgDescription());
				holder.btnLeft.setVisibility(View.GONE);
				holder.btnRight.setVisibility(View.GONE);
				holder.itemLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						long userId = model.getUserId();
						String userName = model.getUserName();
						gotoUserProfilePage(context, userId, userName);
					}
				});
				break;
			// Types 11 to 14 render like type 15: no buttons, and a row tap opens the group
			// profile.
			case 11:
			case 12:
			case 13:
			case 14:
				// 加载头像
		    	loadHeadImage(holder.headImg, model.getHeadUrl());
		    	
		    	// 显示用户名(相当于标题)
		    	holder.title.setText(model.getUserName());
		    	
		    	// 显示消息时间
		    	holder.time.setText(formatTime(model.getMsgTime()));
		    	holder.msgContentTV.setText(model.getGroupMsgDescription());
				holder.btnLeft.setVisibility(View.GONE);
				holder.btnRight.setVisibility(View.GONE);
				
				holder.itemLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoGroupProfilePage(context, model.getGroupId());
					}
				});
				break;
			case 15:
				// 加载头像
		    	loadHeadImage(holder.headImg, model.getHeadUrl());
		    	
		    	// 显示用户名(相当于标题)
		    	holder.title.setText(model.getUserName());
		    	
		    	// 显示消息时间
		    	holder.time.setText(formatTime(model.getMsgTime()));
		    	holder.msgContentTV.setText(model.getGroupMsgDescription());
				holder.btnLeft.setVisibility(View.GONE);
				holder.btnRight.setVisibility(View.GONE);
				
				holder.itemLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoGroupProfilePage(context, model.getGroupId());
					}
				});
				break;
			case 7:
			case 20:
				// 加载头像
		    	loadHeadImage(holder.headImg, model.getHeadUrl());
		    	
		    	// 显示用户名(相当于标题)
		    	holder.title.setText(model.getUserName());
		    	
		    	// 显示消息时间
		    	holder.time.setText(formatTime(model.getMsgTime()));
		    	holder.msgContentTV.setText(model.getGroupMsgDescription());
				holder.btnLeft.setVisibility(View.GONE);
				holder.btnRight.setVisibility(View.GONE);
				// Types 7 and 20 attach no row listener and mark the row not clickable; the other
				// branches call setOnClickListener on itemLayout, which makes it clickable again.
				holder.itemLayout.setClickable(false);
				
				break;
			default:
				Log.e("MARK", TAG + " - 群消息类型不合法，msgModel.getGroupMsgType()" + model.getGroupMsgType());
				break;
    	}
    }
    
    /** 请求并保存群信息到本地存储中 **/
    private void requestAndSaveGroupInfo(Long groupId, Long latitude, Long longitude) {
    	
    	// Fetches the group profile and, only when BaseNearbyUserFragement.parseResult reports
    	// NOERROR, converts it with buildGroupInfo and writes it through
    	// LbsGroupDao.insertOrUpdateGroupById; other results and non-object responses are dropped
    	// without logging.
    	ServiceProvider.getLbsGroupProfile(new INetResponse() {

			@Override
			public void onResponse(INetRequest request, JsonValue response) {

				if (response instanceof JsonObject) {
					
					Pair<BaseNearbyUserFragement.NoErrorResult, JsonObject> args = BaseNearbyUserFragement.parseResult(response);
					switch (args.first) {

					case NOERROR:
						JsonObject json = args.second;

						GroupInfo group = buildGroupInfo(json);
						
						// Group and creator ids are stored as strings, and the fixed true, true
						// and 1 arguments are the same on every call from here.
						LbsGroupDao.insertOrUpdateGroupById(String.valueOf(group.groupId), group.groupName, group.headUrl, group.description,
								group.memberCount, group.maxMemberCount, group.joinState, group.city, group.province, String.valueOf(group.creatorId), true, group.district, group.role,
								true, group.latitude, group.longitude, group.extra, 1, group.privacy, group.level);
						break;
					default:
						break;

					}
				}
			}
		}, groupId, latitude, longitude, "", false);
    }
    
	/** 去往群ProfilePage页 **/
	public static void gotoGroupProfilePage(Context context, long groupId) {
		// Because of the cast the context must be an Activity; a null context is only logged.
		if (context == null) {
			Log.e("MARK", TAG + " - gotoGroupProfilePage - mContext == null");
		} else {
			FreshmanGroupProfileFragment.start((Activity) context, groupId, 2,
					"ggp-message", "");
		}
	}
    
	
	/** 去往群聊天页 **/
	private void gotoGroupChat(Context context, long groupId, String markName) {
		if (context == null) {
			Log.e("MARK", TAG + " - gotoGroupChat - mContext == null");
		} else {
			// Opens the chat first, then broadcasts chatcontact_finish_self_action to any receiver
			// registered for that action.
			ChatContentFragment.startChatInFragment(context, groupId, markName, MessageSource.GROUP, ChatAction.GROUP_CHAT, fragment);
			// 发送结束群可搜自己的action
			Intent intent = new Intent("chatcontact_finish_self_action");
			context.sendBroadcast(intent);
		}
	}
    
	/** 从返回的json中解析群信息 **/
	private static GroupInfo buildGroupInfo(JsonObject json) {
		GroupInfo group = new GroupInfo();

		// group_admin_list must hold at least one entry, since adminList[0] is read without a size
		// check; that first entry is treated as the creator's group.
		JsonArray groupAdminList = json.getJsonArray("group_admin_list");
		JsonObject[] adminList = new JsonObject[groupAdminList.size()];
		groupAdminList.copyInto(adminList);

		JsonObject creator = adminList[0];
		// When the first entry's count is non-zero, its first member's user_id becomes creatorId
		// and its user_name is stored in district.
		if (creator.getNum("count") != 0) {
			JsonArray memberList = creator.getJsonArray("member_list");
			JsonObject[] members = new JsonObject[memberList.size()];
			memberList.copyInto(members);

			group.creatorId = members[0].getNum("user_id");
			group.district = members[0].getString("user_name");
		}

		group.groupId = json.getNum("group_id");
		group.groupName = json.getString("group_name");
		group.description = json.getString("group_description");
		group.memberCount = (int) json.getNum("group_members_count");
		group.groupType = (int) json.getNum("group_type");
		group.groupStatus = (int) json.getNum("has_already_joined");
		group.maxMemberCount = (int) json.getNum("max_member_count");
		group.headUrl = json.getString("group_img_url");
		group.joinState = (int) json.getNum("notify_type");
		// Fields are copied as the keys map them, so group_number fills province and group_id
		// fills city as well as groupId.
		group.province = json.getString("group_number");
		group.city = json.getString("group_id");
		group.address = json.getString("group_main_url");

		// Location fields are read only for group_type 1; other types leave them unset here.
		if (group.groupType == 1) {
			group.extra = json.getString("poi_name");
			group.latitude = json.getDouble("latitude");
			group.longitude = json.getDouble("longitude");
		}

		// identity maps 1 to role 0, 2 to 3, 3 to 1 and 4 to 2; for example identity 3 gives role
		// 1, and any other value leaves role unassigned here.
		int identity = (int) json.getNum("identity");
		switch (identity) {
		case 1:
			group.role = 0;
			break;
		case 2:
			group.role = 3;
			break;
		case 3:
			group.role = 1;
			break;
		case 4:
			group.role = 2;
			break;
		}

		// state is kept as level, which requestAndSaveGroupInfo passes last to
		// insertOrUpdateGroupById.
		group.level = (int) json.getNum("state");

		return group;
	}
	
	/** 根据URL加载头像 **/
    private void loadHeadImage(final ImageView imageView, String url) {
    	// A null view or empty URL returns at once, leaving the view's current bitmap in place.
    	if(imageView == null || TextUtils.isEmpty(url)) {
    		return;
    	}
    	
    	ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, true);
        
        // 用于下载头像
        ImageLoader$TagResponse response = new ImageLoader$TagResponse(url) {
            
			@Override
			public final void onFailed() {
				Log.e("MARK", "LBSGroupSysMsgAdapter" + "下载头像失败");
			}
			
			@Override
            protected final void onBitmap(final Bitmap bitmap, Object tag) {
                if(bitmap != null) {
                    // The bitmap is posted to the main handler so setImageBitmap runs on the UI
                    // thread, whatever thread delivers onBitmap.
                    RenrenApplication.getMainHandler().post(new Runnable() {
                        
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
            
        };
        
        // The memory cache is tried first so a cached avatar is set synchronously while binding;
        // otherwise the async load starts, and the default avatar is shown when getAsync returns
        // false and one is loaded.
        Bitmap bitmap = imageLoader.getFromMemory(request);
        if(bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }else {
            
            // 返回false时显示默认头像
			if (!imageLoader.getAsync(request, response)) {
				if (Variables.defaultAvatar != null) {
					imageView.setImageBitmap(Variables.defaultAvatar);
				}
			}
        }
    }
    
    /**
     * Because of the cast the context must be a BaseActivity; a zero id or null name is only
     * logged.
     */
    private static void gotoUserProfilePage(Context context, long userId, String userName) {
    	if(userId != 0 && userName != null) {
    		ProfileContentFragment.show((BaseActivity) context, userId, userName);
    	}else {
    		Log.e("MARK", TAG + " - gotoUserProfilePage - 获取用户名及ID失败， userId = " + userId + ", userName = " + userName);
		}
    }
    
    /** 格式化时间 **/
    private static String formatTime(String timeStr) {
    	// Returns null for a null or empty string; otherwise timeStr must be a decimal long, since
    	// Long.parseLong throws NumberFormatException on anything else, and the value is formatted
    	// by DateFormat.formatFeedTime.
    	String formatedTime = null;
    	
    	if(!TextUtils.isEmpty(timeStr)) {
    		Log.d("MARK","TIME = " + timeStr + ", formatedTime = " + DateFormat.formatFeedTime(Long.parseLong(timeStr)));
    		formatedTime = DateFormat.formatFeedTime(Long.parseLong(timeStr));
    	}else {
    		Log.e("MARK", TAG + " - 时间转换出错 - timeStr = " + timeStr);
    	}
    	
    	return formatedTime;
    }
}
