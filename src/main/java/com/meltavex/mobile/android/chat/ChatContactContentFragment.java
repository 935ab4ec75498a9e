/*
 * Lets the user pick friends from the friend list and then acts on that pick according to a mode
 * read from the fragment arguments: start a chat, invite into an existing room, build a room
 * around a given contact, forward a message, or broadcast a feed or group card to the chosen
 * contacts. loadData fetches the friend list from the local database or the network on a
 * background thread and hands it to setListItems, which filters it by mode and feeds the shared
 * contact list. Taps come back through onFriendChecked, which keeps selectedIds, selectedContacts
 * and the bottom avatar grid in step and mirrors each choice into the static
 * ContactAdapter.checkedContacts map. The confirm button then dispatches on actionType to a chat
 * launch, to an XMPP create-room or invite request, or to broadcasts followed by a finish
 * broadcast that closes a non-desktop host window.
 */
package com.meltavex.mobile.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.FriendsDAO;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.friends.ContactAdapter;
import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.android.friends.FriendsBaseContentFragment;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.lbsgroup.AllLBSGroupFragment;
import com.meltavex.mobile.android.lbsgroup.FreshmanGroupProfileFragment;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfoTag;
import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.CreateRoom;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.InviteSomeone;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 发消息时选择联系人Fragment
 */
@BackTop(a = "returnTopScroll")
public class ChatContactContentFragment extends FriendsBaseContentFragment {

    /**
     * Mode codes carried in the action_type argument. The switch statements below compare against
     * the bare literals 1 to 6 in this same order: normal, room, contact, forward, feed, group.
     */
    private static int ACTION_NORMAL = 1;
    private static int ACTION_ROOM = 2;
    private static int ACTION_CONTACT = 3;
    private static int ACTION_FORWARD = 4;
    private static int ACTION_FEED = 5;
    private static int ACTION_GROUP = 6;

    private static int DEFAULT_MAX_SELECT = 100;
    /**
     * Broadcast action that finishReceiver listens for while the fragment is resumed. The confirm
     * handler sends it after the feed and group card results have been broadcast.
     */
    private static String FINISH_SELF_ACTION = "chatcontact_finish_self_action";
    /**
     * Static flag, so its value is shared by every instance. onEnterAnimation and setListItems set
     * it to false only in room and contact modes, where the group entry headers are taken out of
     * the list.
     */
    public static boolean headerShown = true;
    
    private String title;
    private Long originUserId;
    public static Handler mainHandler = new Handler();
    public boolean hasPendingRequest = false;
    /**
     * Stays at 1, the normal chat mode, when the fragment is created without arguments.
     */
    int actionType = 1;
    /**
     * Cap on selectedIds.size() that onFriendChecked enforces. onCreate lowers it by the seats
     * each mode already holds. For example, a room with 5 member ids leaves 95.
     */
    private int remainingSlots = 100;
    /**
     * Set only in room mode. setListItems and releaseListView dereference it, so those paths
     * depend on the room argument being present.
     */
    Room room; 
    public long groupId = 0;
    public String groupName = null;
	public String groupDescription = null;
	public String groupImage = null;
    
    /**
     * Set only in contact mode. The confirm handler adds it to the selection, and the create-room
     * error paths take it out again.
     */
    Contact contact;
    /**
     * In feed mode this is the action string of the result broadcast. In feed and group modes it
     * is also passed on to the group list screens.
     */
    public String sourceFilter = null;
	public long feedId = 0;
	/**
	 * Holds the message to forward in forward mode, and the feed message, read from feed_message,
	 * in feed mode.
	 */
	MessageHistory forwardMessage;
    
    /**
     * Parallel selection state: ids as Long in selectedIds and the matching Contact objects in
     * selectedContacts. onFriendChecked, the grid's remove click and clearSelection always change
     * both lists together.
     */
    List selectedIds = new ArrayList();
    ArrayList selectedContacts = new ArrayList();
    /**
     * Stored Contact rows keyed by their numeric user id. setListItems refills it so that a picked
     * friend reuses its existing Contact instead of getting a new one.
     */
    private HashMap contactCache = new HashMap();
    
    LinearLayout selectedLayout;
    HorizontalScrollView selectedScroll;
    GridView selectedGrid;
    Button confirmButton;
    /**
     * Pixel values of 3dp and 44dp, worked out in onEnterAnimation. Each grid column takes their
     * sum, so the grid width grows by one such step per selected contact.
     */
    int itemSpacing;
    int itemWidth;
    
	private TextView titleView;
	private ImageView leftIconView;
	private ImageView rightIconView;
	private TextView subtitleView;
	private ImageView backIconView;
	private ImageView closeIconView;

    /**
     * 根据给定的联系人启动一个Contact的Fragment
     */
    public static void launchForContact(Context context, Contact contact) {
        // Opens the picker in contact mode. The list type 7 goes into listType, and
        // Variables.lastUpdateTime as userId is the value loadData treats as the own list, which
        // it may serve from the database.
        Bundle bundle = new Bundle();
        bundle.putLong("userId", Variables.lastUpdateTime);
        bundle.putInt("type", 7);
        bundle.putInt("action_type", ACTION_CONTACT);
        bundle.putSerializable("contact", contact);
        TerminalIndependenceActivity.forwardToActivity(context,(ChatContactContentFragment.class), null, bundle);
    }
    
    /**
     * 根据给定的Room启动一个Contact的Fragment
     */
    public static void launchForRoom(Context context, Room room) {
        // Opens the picker in room mode. setListItems leaves out the room's members, and confirm
        // invites the picked friends into this room.
        Bundle bundle = new Bundle();
        bundle.putLong("userId", Variables.lastUpdateTime);
        bundle.putInt("type", 7);
        bundle.putInt("action_type", ACTION_ROOM);
        bundle.putSerializable("room", room);
        TerminalIndependenceActivity.forwardToActivity(context, (ChatContactContentFragment.class), null, bundle);
    }

	@Override
	public final void refreshContent() {}
    
    /**
     * Builds a type 1 title bar with the title resolved in onCreateView. Its left action pops this
     * fragment through returnToHost.
     */
    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        super.getFlipperMode();
        BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder()
        .setType(1).setTitle(title)
        .setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToHost();
            }
        }).build();
        mode.showLeftAction = true;
        return mode;
    }

    @Override
    public final void clearSessions() {
        // Empties both selection lists. The flags in ContactAdapter.checkedContacts and the grid
        // are left as they are.
        selectedContacts.clear();
        selectedIds.clear();
    }

	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The title must be resolved here, because getFlipperMode reads it when the title bar is
    	// built.
    	Methods.recordEvent("", "--onCreateView "+" ChatContactContentFragment" +" thread" +Thread.currentThread().getId());
        View view = super.onCreateView(inflater, container, savedInstanceState);
        title = activity.getResources().getString(R.string.chat_title);
        return view;

    }

    @Override
    public final void onResult(int requestCode, Bundle resultData) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Copies the list type, the user id and the mode out of the arguments, then loads the
        // mode's payload and lowers remainingSlots. For example, normal mode leaves 99 and contact
        // mode leaves 98.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getInt("type");
            userId = bundle.getLong("userId");
            actionType = bundle.getInt("action_type");
            Long.valueOf(bundle.getLong("orgin_userid"));
            switch(actionType) {
	            case 1:
	            	remainingSlots = remainingSlots - 1;
	            	break;
	            case 2:
	            	room = (Room) bundle.getSerializable("room");
	            	// A room whose id list holds 5 entries leaves 100 - 5 = 95 selectable friends.
	            	remainingSlots = remainingSlots - room.getContactsIdList().size();
	            	break;
	            case 3:
	            	contact = (Contact)bundle.getSerializable("contact");
	            	// Confirm later adds the launching contact itself to the selection, and this
	            	// step holds back two seats, leaving 98.
	            	remainingSlots = remainingSlots - 2;
	            	break;
                case 4:
                    remainingSlots = remainingSlots - 1;
                    // Forward mode keeps the message so that confirm can open a chat with it, or
                    // create a room and then forward into it.
                    forwardMessage = (MessageHistory) bundle.getSerializable("forward_message");
                    break;
	            case 5:
	                remainingSlots = remainingSlots - 1;
                    // Feed mode reads the broadcast action, the feed id and the feed message.
                    // Confirm passes all three on in its result Intent.
                    sourceFilter = bundle.getString("source_filter");
                    feedId = bundle.getLong("feed_id");
                    forwardMessage = (MessageHistory) bundle.getSerializable("feed_message");
	            	break;
	            case 6:
	                remainingSlots = remainingSlots - 1;
	                sourceFilter = bundle.getString("source_filter");
	            	// Group card mode reads the group's id, name, description and head image URL,
	            	// which confirm and the header clicks copy into their extras.
	            	groupId = bundle.getLong(GroupInfoTag.KEY_GROUP_ID);
	            	groupName = bundle.getString(GroupInfoTag.KEY_GROUP_NAME);
	            	groupDescription = bundle.getString(GroupInfoTag.KEY_GROUP_DESCRIPTION);
	            	groupImage = bundle.getString(GroupInfoTag.KEY_GROUP_HEAD_URL);
	            	break;
	            default:
	            	break;
            }
        }
    }

    @Override
    public final void onEnterAnimation(Animation animation) {
    	// Tells a registered show listener that the fragment is visible before any view setup
    	// runs.
    	if (showListener != null) {
    		showListener.onShow();
    	}
    	
        // 只有聊天、转发、动态分享和群名片时保留群组入口
        if (actionType != ACTION_FEED && actionType != ACTION_GROUP) {
            if(actionType == ACTION_NORMAL || actionType == ACTION_FORWARD) {
            	headerShown = true;
            } else {
            	// In room and contact modes both group entry headers are removed from the contact
            	// list, so neither group list can be opened.
            	contactListView.removeHeaderView(friendListLayout.topHeader);
            	contactListView.removeHeaderView(friendListLayout.bottomHeader);
            	headerShown = false;
            }
        } else {
        	headerShown = true;
        }
        
        contactListView.setHideHeader();
        // The pixel sizes depend on screen density. At a density of 2, for example, the spacing is
        // 6 px and the width is 88 px, so each column takes 94 px.
        itemSpacing = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        itemWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        selectedLayout = friendListLayout.bottomBar;
        ((FriendsFrameLayout)rootView).setSizeChangeCallBack(new FriendsFrameLayout$OnSizeChangeCallBack() {
            @Override
            public final void onKeyboardShown() {
              RenrenApplication.getMainHandler().post(new Runnable() {
                      public void run() {
                          selectedLayout.setVisibility(View.GONE);
                      }
                  });
            }

            @Override
            public final void onKeyboardHidden() {
              RenrenApplication.getMainHandler().post(new Runnable() {
                      public void run() {
                          selectedLayout.setVisibility(View.VISIBLE);
                      }
                  });
            }
        });

        // Opens the full group list so that a group can be chosen as the target. It carries the
        // forward message, the feed payload or the group card fields, depending on the mode. In
        // normal mode the bundle stays empty.
        friendListLayout.topHeader.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
              Bundle args = new Bundle();
              if (actionType == ACTION_FORWARD) {
                if(forwardMessage != null) {
                    args.putString("actionType", ChatAction.FORWARD_MESSAGE.name());
                    args.putSerializable("forwardMessage", forwardMessage);
                }
              }
              if (actionType == ACTION_FEED) {
                if(forwardMessage != null) {
                    args.putString("actionType", ChatAction.FEED_TO_TALK.name());
                    args.putLong("userId", 0);
                    args.putString("source_filter", sourceFilter);
                    args.putLong("feed_id", feedId);
                    args.putSerializable("forwardMessage", forwardMessage);
                }
              }
              if (actionType == ACTION_GROUP) {
            	  args.putString("actionType", ChatAction.GROUP_CARD.name());
            	  args.putLong(GroupInfoTag.KEY_GROUP_ID, groupId);
            	  args.putString(GroupInfoTag.KEY_GROUP_NAME, groupName);
            	  args.putString(GroupInfoTag.KEY_GROUP_DESCRIPTION, groupDescription);
            	  args.putString(GroupInfoTag.KEY_GROUP_HEAD_URL, groupImage);
            	  // The card type is passed as the string "100".
            	  args.putString(GroupInfoTag.KEY_TYPE, "100");
            	  args.putString("source_filter", sourceFilter);
              }
              // onLeave runs before the new screen is opened.
              onLeave();
              TerminalIndependenceActivity.forwardToActivity(activity,
                  (AllGroupFragment.class), null, args);
            }
        });
        // This mirrors the group entry handler above and opens the location-based group list. The
        // only extra is the subtype "1" in group card mode.
        friendListLayout.bottomHeader.setOnClickListener(new OnClickListener() {
	      public void onClick(View v) {
	         Log.e("MARK", "临时添加的需求 - 选择一个群组, mActionType = " +
	                 actionType + ", forwardMessage = " + forwardMessage);
	         Bundle args = new Bundle();
	         if (actionType == ACTION_FORWARD) {
	             if(forwardMessage != null) {
	                 args.putString("actionType", ChatAction.FORWARD_MESSAGE.name());
	                 args.putSerializable("forwardMessage", forwardMessage);
	             }
           }
           if (actionType == ACTION_FEED) {
             if(forwardMessage != null) {
                 args.putString("actionType", ChatAction.FEED_TO_TALK.name());
                 args.putLong("userId", 0);
                 args.putString("source_filter", sourceFilter);
                 args.putLong("feed_id", feedId);
                 args.putSerializable("forwardMessage", forwardMessage);
             }
           }
           if (actionType == ACTION_GROUP) {
         	  args.putString("actionType", ChatAction.GROUP_CARD.name());
         	  args.putLong(GroupInfoTag.KEY_GROUP_ID, groupId);
         	  args.putString(GroupInfoTag.KEY_GROUP_NAME, groupName);
         	  args.putString(GroupInfoTag.KEY_GROUP_DESCRIPTION, groupDescription);
         	  args.putString(GroupInfoTag.KEY_GROUP_HEAD_URL, groupImage);
         	  args.putString(GroupInfoTag.KEY_TYPE, "100");
         	  args.putString(GroupInfoTag.KEY_SUBTYPE, "1");
         	  args.putString("source_filter", sourceFilter);
           }
           onLeave();
           TerminalIndependenceActivity.forwardToActivity(ChatContactContentFragment.this.activity, (AllLBSGroupFragment.class), null, args);
         }
      });

        selectedScroll = (HorizontalScrollView) (selectedLayout.findViewById(R.id.group_member_select_scroll));
        selectedGrid = (GridView) selectedLayout.findViewById(R.id.group_member_select_grid);
        confirmButton = (Button) selectedLayout.findViewById(R.id.group_member_select_commit);
        // With nothing selected the button starts disabled, and its label is formatted with a
        // count of 0.
        confirmButton.setEnabled(false);
        String title = String.format(RenrenApplication.getInstance().getResources().getString(R.string.group_member_select_confirm), selectedContacts.size());
        confirmButton.setText(title);
        // Dispatches on the mode. Mode 1 opens a single chat for exactly one contact or creates a
        // room for more, then clears the selection. Mode 2 invites into the room. Mode 3 creates a
        // room. Mode 4 forwards. Modes 5 and 6 broadcast their result.
        confirmButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	switch (actionType) {
            	case 1:
            		if (selectedContacts.size() == 1) {
	            		Contact pickedContact = (Contact)selectedContacts.get(0);
	            		ChatContentFragment.startChat(activity, Long.parseLong(pickedContact.userId), pickedContact.userName, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
	            	} else if (selectedContacts.size() > 1) {
	            		sendCreateRoom();
	            	}
            		clearSelection();
            		break;
            	case 2:
            		releaseListView();
            		break;
            	case 3:
            		// The launching contact joins the selection so that the new room holds it plus
            		// the picked friends. The create-room error paths remove it again, so a retry
            		// does not add it twice.
            		selectedIds.add(Long.valueOf(Long.parseLong(contact.userId)));
            		selectedContacts.add(contact);
            		sendCreateRoom();
            		break;
            	case 5:
            		// The feed result goes out as a broadcast on the caller's action string. The
            		// Intent carries the feed id, the target type "contacts", the selected
            		// contacts list and the feed message, and a finish broadcast follows it.
            		Intent intent = new Intent(sourceFilter);
    				intent.putExtra("feed_id", feedId);
    				intent.putExtra("target_type", "contacts");
    				intent.putExtra("contact", selectedContacts);
    				intent.putExtra("feed_message", forwardMessage);
    				activity.sendBroadcast(intent);
    				activity.sendBroadcast(new Intent(FINISH_SELF_ACTION));
            		break;
            	case 4:
                    // One contact gets a direct chat with the forwarded message. More than one
                    // goes through sendCreateRoom, which opens the new room with the forward once
                    // it has been created.
                    if (selectedContacts.size() == 1) {
                        Contact pickedContact = (Contact) selectedContacts.get(0);
                        ChatContentFragment.openChatForward(activity,
                                Long.parseLong(pickedContact.userId), pickedContact.userName,
                                MessageSource.SINGLE, ChatAction.FORWARD_MESSAGE, forwardMessage);
                    } else if (selectedContacts.size() > 1) {
                        sendCreateRoom();
                    }
	            	break;
            	case 6:
            	    // The group card goes out as a broadcast with the group fields, the selected
            	    // contacts and the receiver type FRIENDS. The finish broadcast then closes a
            	    // non-desktop host.
            	    Intent groupintent = new Intent(FreshmanGroupProfileFragment.sendGroupCardAction);
            	    groupintent.putExtra(GroupInfoTag.KEY_GROUP_ID, groupId);
            	    groupintent.putExtra(GroupInfoTag.KEY_GROUP_NAME, groupName);
            	    groupintent.putExtra(GroupInfoTag.KEY_GROUP_DESCRIPTION, groupDescription);
            	    groupintent.putExtra(GroupInfoTag.KEY_GROUP_HEAD_URL, groupImage);
            	    groupintent.putExtra(GroupInfoTag.KEY_RECEIVER_TYPE, GroupCardReceiverType.FRIENDS.name());
                	groupintent.putExtra(GroupInfoTag.KEY_TYPE, "100");
            	    groupintent.putExtra("contact", selectedContacts);
            	    groupintent.putExtra("source_filter", sourceFilter);
            	    groupintent.putExtra(GroupInfoTag.KEY_RECEIVER_TYPE, GroupCardReceiverType.FRIENDS.name());
            	    activity.sendBroadcast(groupintent);
            	    activity.sendBroadcast(new Intent(FINISH_SELF_ACTION));
            	    break;
            	default:
            		break;
            	}
            }
        });
        
		// The avatar grid scrolls sideways inside selectedScroll, and all drawing caches are
		// turned off for it.
		selectedScroll.setSmoothScrollingEnabled(true);
        gridAdapter = new SelectContactGridAdapter();
        gridAdapter.setItems(null);
        selectedGrid.setAdapter(gridAdapter);
        selectedGrid.setColumnWidth(itemWidth);
        selectedGrid.setClickable(false);
        selectedGrid.setAddStatesFromChildren(true);
        selectedGrid.setVerticalFadingEdgeEnabled(false);
        
        selectedGrid.setCacheColorHint(0);
        selectedGrid.setScrollingCacheEnabled(false);
        selectedGrid.setDrawingCacheEnabled(false);
        selectedGrid.setAlwaysDrawnWithCacheEnabled(false);
        selectedGrid.setWillNotCacheDrawing(true);
        
        // The grid is reset so that it shows only the trailing add item.
        gridAdapter.setItems(null);
        super.onEnterAnimation(animation);
    }
    
    /**
     * Toggles one friend's selection. The new state is the opposite of the stored flag in
     * ContactAdapter.checkedContacts, keyed by friendItem.getLastActiveTime(). Nothing happens
     * when the map or the item is null.
     */
    public final void onFriendChecked(FriendItem friendItem) {
      boolean isChecked = true;
      if ((ContactAdapter.checkedContacts != null) && (friendItem != null)) {
        Map checkedMap = ContactAdapter.checkedContacts;
        // A stored false becomes a check and a stored true becomes an uncheck.
        if (!(Boolean) checkedMap.get(friendItem.getLastActiveTime()))
          isChecked = true;
        else
          isChecked = false;
        if (isChecked) {
          Contact selectedContact;
          // A friend whose id is already selected is not added a second time. The flag is still
          // written further down.
          if (!this.selectedIds.contains(friendItem.getLastActiveTime())) {
            Methods.recordEventPair(null, "chatcontact",
                "idList size " + selectedIds.size());
            // When the cap is reached, the method shows a toast and returns before the flag is
            // stored, so the row stays unchecked. For example, in contact mode the 99th pick is
            // refused when 98 are already selected.
            if (selectedIds.size() >= remainingSlots) {
              Methods.showAppToast(R.string.chat_contact_member_limit_reached, true);
              return;
            }
            selectedIds.add(Long.valueOf(friendItem.getLastActiveTime()));
            // Reuses the Contact found in contactCache when there is one. Otherwise it builds a
            // Contact from the item's id, display name and head URL.
            Contact cachedContact = (Contact) contactCache.get(friendItem.getLastActiveTime());
            if (cachedContact == null) {
              selectedContact = Contact.getContact(String.valueOf(friendItem.getLastActiveTime()),
                  friendItem.getDisplayName(), friendItem.getHeadUrl());
            } else {
              selectedContact = cachedContact;
            }
            selectedContacts.add(selectedContact);  
          } 
        } else {
          // An uncheck removes the id and every matching Contact through removeContactById.
          selectedIds.remove(Long.valueOf(friendItem.getLastActiveTime()));
          removeContactById(this.selectedContacts, String.valueOf(friendItem.getLastActiveTime())); 
        }
        
        // Rebuilds the grid from selectedContacts. The button is enabled and recoloured whenever
        // at least one contact is selected, and its label shows the count.
        this.gridAdapter.setItems(this.selectedContacts);
        this.gridAdapter.notifyDataSetChanged();
        this.confirmButton.setEnabled(this.selectedContacts.size() > 0);
        String title = String.format(RenrenApplication.getInstance().getResources().getString(R.string.group_member_select_confirm), new Object[] { Integer.valueOf(selectedContacts.size()) });
        confirmButton.setText(title);
        if (confirmButton.isEnabled()) {
            confirmButton.setTextColor(RenrenApplication.getInstance().getResources().getColor(R.color.color_title_text));
        } else {
            confirmButton.setTextColor(RenrenApplication.getInstance().getResources().getColor(R.color.base_friend_title_search_btn));
        }
        // The extra column is for the add item. With 2 selected there are 3 columns, and the width
        // is 3 * (itemSpacing + itemWidth).
        int numColumns = selectedContacts.size() + 1;
        selectedGrid.setNumColumns(numColumns);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)selectedGrid.getLayoutParams();
        params.width = numColumns * (itemSpacing + itemWidth);
        selectedGrid.setLayoutParams(params);
        // The scroll is delayed by 10 ms so that it runs after the new grid width has been laid
        // out. The newest avatar is then in view.
        RenrenApplication.getMainHandler().postDelayed(new Runnable() {
            public void run() {
                selectedScroll.smoothScrollTo(selectedGrid.getRight(), 0);
            }
        }, 10);

        Methods.hideKeyboard(searchEditText);
        
        // Stores the new state before the contact list is redrawn, so the row shows the change.
        ContactAdapter.checkedContacts.put(friendItem.getLastActiveTime(), isChecked);
        contactAdapter.refresh();
      }
    }
    
    /**
     * Filters the raw friend JSON by mode, loads the result into friendList through
     * chatContactData, refills contactCache from all stored Contact rows, and then clears the
     * search box and shows the bottom bar on the UI thread.
     */
    public final void setListItems(JsonArray result) {
    	long t = System.currentTimeMillis();
    	ChatContactData contacts = this.chatContactData;
        JsonArray chatresult = new JsonArray();
        switch (actionType) {
        case 1:
        case 4:
            headerShown = true;
            // Normal and forward modes copy every friend row without any filtering.
            for(int index = 0; index < result.size(); index++) {
                chatresult.add((JsonObject)result.get(index));
            }
            break;
        case 2:
            headerShown = false;
            // Joins the room's member ids into one string. A friend row is kept only when its
            // user_id text does not occur in that string.
            StringBuilder idListStr = new StringBuilder();
            List<String> list = room.getContactsIdList();
            Iterator<String> iterator = list.iterator();
            while(iterator.hasNext()) {
                idListStr.append(iterator.next());
            }
            String contactIdsStr = idListStr.toString();
            for(int index = 0; index < result.size(); index++) {
                JsonObject object =  (JsonObject)result.get(index);
                if(!contactIdsStr.contains(String.valueOf((Long)object.getNum("user_id")))) {
                    chatresult.add(object);
                }
            }
            break;
        case 3:
            headerShown = false;
            // Contact mode leaves out the launching contact, since confirm adds it anyway.
            for(int index = 0; index < result.size(); index++) {
                JsonObject object =  (JsonObject)result.get(index);
                long id = (Long)object.getNum("user_id");
                if(id != Long.parseLong(contact.userId)) {
                    chatresult.add(object);
                }
            }
            break;
        case 5:
            headerShown = true;
            // Feed and group modes also keep every friend row.
            for(int index = 0; index < result.size(); index++) {
                chatresult.add((JsonObject)result.get(index));
            }
            break;    
        case 6:
            headerShown = true;
            for(int index = 0; index < result.size(); index++) {
                chatresult.add((JsonObject)result.get(index));
            }
            break;   
        default:
            break;
        }
        // When the filter leaves nothing, the list data is reset. The empty array is still loaded
        // afterwards.
        if(chatresult.size() == 0) {
            resetListData();
        }
        friendList = contacts.loadContacts(chatresult);
        List<Contact> contactList = Contact.all(Contact.class);
        Object obj;
        // The put sits in the loop's update clause, so it runs after each next() has assigned obj.
        // Each contact is cached under Long.parseLong of its userId.
        for(Iterator contactIterator = contactList.iterator(); contactIterator.hasNext(); contactCache.put(Long.parseLong(((Contact) obj).userId), obj)) {
  		 obj = contactIterator.next();
  	    }
        // Posted to the UI thread, because setListItems is called from the loader thread or from a
        // network callback.
        runOnUiThread(new Runnable() {
            public void run() {
                searchEditText.setText("");
                selectedLayout.setVisibility(View.VISIBLE);
            }
        });
    	Methods.recordEvent("", "----setListItem time== "+(System.currentTimeMillis()-t));

  }

    @Override
    protected final void loadData(final boolean isRefresh) {
    	// Does all the loading on a new thread and switches to the UI thread only for view
    	// changes. It prefers the locally stored friend list and goes to the network only when it
    	// has to.
    	new Thread(){
			@Override
			public void run() {
				Methods.recordEvent("", "----chat  getList:" + Thread.currentThread().getId());
				initPullUpdateTimeDao();
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The progress bar is shown only when the fragment is attached and no
                        // pull-to-refresh is running. The letter index is hidden until the list
                        // arrives.
                        if (isAttached() && !isRefreshing) {
                            showProgressBar();
                            setErrorVisible(false);
                            letterListView.setVisibility(View.GONE);
                        }
                    }
                });
				
				JsonArray getFriendsResult = null;
				try {
				    FriendsDAO friendsDao = (FriendsDAO) DAOFactory.getInstance().getDAO(
				            DAOFactory.DAOTYPE.FRIENDS);
				    // Reads the stored friends, sorted by name index and then by user name. If the
				    // DAO cannot be found, the result stays null and a network fetch follows.
				    getFriendsResult = friendsDao.getFriends(activity, "nameindex, username ASC", false);
				} catch (NotFoundDAOException e) {
				    e.printStackTrace();
				}
				// The network is used on refresh, for another user's list (a userId that is
				// neither 0 nor Variables.lastUpdateTime) or when nothing is stored. Otherwise the
				// stored rows are shown directly.
				if (isRefreshing || (userId != 0 && userId != Variables.lastUpdateTime)
				        || getFriendsResult == null) {
					Methods.recordEvent("", "get all chat friends from network");
					 INetResponse response = new INetResponse() {
					@Override
						public final void onResponse(INetRequest request, final JsonValue response) {
					    if (response instanceof JsonObject) {
					        final JsonObject result = (JsonObject) response;
					        Methods.recordEvent("", "response thread:" + Thread.currentThread().getId() + "---result==" + result);
					        // The response is treated as a success when handleRequestError returns
					        // true. Any other result is shown as a JSON error.
					        if (!Methods.handleRequestError(request, result)) {
					            showJsonError(result);
					        } else {
					            resetLoadState();
					            JsonArray list = result.getJsonArray("friend_list");
					            // A non-empty friend_list fills the view. An empty or missing list
					            // resets the list data instead.
					            if (list != null && list.size() > 0) {
					                setErrorVisible(false);
					                setListItems(list);
					                // The items are parsed here, on the callback thread, so that
					                // the final list can be handed to the database thread below.
					                final List<FriendItem> list1 = chatContactData.parseJsonItems(list);
					                PinyinUtils.releaseCache();
					                lastLoadTime = new Date().getTime();
					                // Only the own friend list (userId 0 or
					                // Variables.lastUpdateTime) is saved. Another user's list is
					                // shown but never stored.
					                if (userId == 0 || userId == Variables.lastUpdateTime) {
            					    new Thread() {
            					        @Override
            					        public void run() {
            					            try {
            					                FriendsDAO friendsDao = (FriendsDAO) DAOFactory
            					                        .getInstance()
            					                        .getDAO(
            					                                DAOFactory.DAOTYPE.FRIENDS);
            					                // The table is cleared before the insert, so the
            					                // stored list matches the latest response. The save
            					                // time is recorded under chatFriendKey afterwards.
            					                friendsDao.clearFriendsList(activity);
            					                friendsDao.insertFriends(list1,
            					                        activity);
            					                saveUpdateTime(chatFriendKey,
            					                        lastLoadTime);
            					            } catch (NotFoundDAOException e) {
            					                e.printStackTrace();
            					            }
            					        }
            					    }.start();
            					}
					            } else {
					                resetListData();
					            }
					            contactListView.onRefreshComplete();
					        }
					        updateLetterIndex();
					    }
					    // Reset after every response, including one that is not a JSON object, so
					    // that the next pull can refresh again.
					    isRefreshing = false;
					}
				};
				// Starts the friend list request for userId, and this anonymous response handles
				// the reply.
				ServiceProvider.getFriendList(userId, response, 1, 2000,false);
				}else{
					setListItems(getFriendsResult);
					Methods.recordEvent("", "get all chat friends from db:" + getFriendsResult);
		            updateLetterIndex();
				}
			}
		}.start();
		
    }
    
    /** Ends the loading that loadData shows; the friend list's answer comes on the network thread. */
    private void resetLoadState() {
        runOnUiThread(new Runnable() {
            public void run() {
                dismissProgressBar();
            }
        });
    }

    /**
     * Pops this fragment from whichever host holds it. With any other host, or with no host, it
     * does nothing.
     */
    protected final void returnToHost() {
        if (getHostActivity() != null && getHostActivity() instanceof DesktopActivity) {
            ((DesktopActivity) getHostActivity()).popFragment();
        } else if (getHostActivity() != null && getHostActivity() instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) getHostActivity()).popBackFragment();
        }
    }
    
    /**
     * Backs the bottom avatar strip: one entry per selected contact plus a trailing add button.
     * The removal click writes straight through to the fragment's selection lists and checked
     * flags.
     */
    class SelectContactGridAdapter extends BaseAdapter {
        private SelectContactGridAdapter() {}
        List items = new ArrayList();
        /**
         * Rebuilds the items from scratch. A null list yields only the add item, which is how the
         * strip is cleared.
         */
        public final void setItems(List contacts) {
            items.clear();
            if (contacts != null) {
                Iterator iterator = contacts.iterator();
                while(iterator.hasNext()) {
                    Contact contact = (Contact)iterator.next();
                    FriendSelectMemberItem selectItem = new FriendSelectMemberItem(Long.parseLong(contact.userId), contact.userName, contact.headUrl);
                    items.add(selectItem);
                }
            }
            // 末尾的添加按钮
            FriendSelectMemberItem addItem = new FriendSelectMemberItem();
            // The add item is marked with select(2), and getView draws it with the add drawable.
            addItem.select(2);
            items.add(addItem);
      }
      
        
        /**
         * Shows a cached bitmap at once when there is one. Otherwise it loads the image
         * asynchronously, posts the bitmap to the main thread, and keeps quiet on failure. An
         * empty URL or a null view leaves the image untouched.
         */
        private void loadImage(final ImageView imageView, String url)
        {
          if ((imageView != null) && (!TextUtils.isEmpty(url))) {
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, true);
            ImageLoader$TagResponse iResponse = new ImageLoader$TagResponse(url) {
                @Override
                protected final void onBitmap(final Bitmap result, Object tag) {
                    if (result != null) {
                        postBitmap(result);
                    }
                }
    
                @Override
                public final void onFailed() {
                }
                
                private void postBitmap(final Bitmap bitmap) {
                    if (bitmap != null) {
                        RenrenApplication.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            };
            
            Bitmap bitmap = imageLoader.getFromMemory(request);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else if (!imageLoader.getAsync(request, iResponse)) {
                if (Variables.defaultAvatar != null) {
                    imageView.setImageBitmap(Variables.defaultAvatar);
                }
            }
          }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses convertView through its ViewHolder tag, so each inflated cell looks up its
            // image view only once.
            final FriendSelectMemberItem item = (FriendSelectMemberItem) items.get(position);
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(
                        R.layout.group_member_select_grid_item, null);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.group_member_select_item_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Items in state 1 show their avatar, loaded from the subtitle, and remove themselves
            // when tapped. Any other state, such as the add item, shows the add button image.
            if (item.getState() == 1) {
                holder.imageView.setTag(item.getSubtitle());
                loadImage(holder.imageView, item.getSubtitle());

                holder.imageView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // Removes the tapped contact from the adapter items, from both selection
                        // lists and from the checked map. Because the add item is never removed,
                        // it stays last.
                        items.remove(item);
                        selectedIds.remove(Long.valueOf(item.getMemberId()));
                        removeContactById(selectedContacts, String.valueOf(item.getMemberId()));
                        confirmButton.setEnabled(selectedContacts.size() > 0);
                        String title = String.format(RenrenApplication.getInstance().getResources().getString(R.string.group_member_select_confirm), new Object[] { Integer.valueOf(selectedContacts.size()) });
                        confirmButton.setText(title);
                        if (confirmButton.isEnabled()) {
                            confirmButton.setTextColor(RenrenApplication.getInstance().getResources().getColor(R.color.color_title_text));
                        } else {
                            confirmButton.setTextColor(RenrenApplication.getInstance().getResources().getColor(R.color.base_friend_title_search_btn));
                        }
                        Methods.recordEventPair(null, "wyf", "contact size---"+selectedContacts.size());
                        Methods.recordEventPair(null, "wyf", "idList size ---" + selectedIds.size());
                        ContactAdapter.checkedContacts.put(item.getMemberId(), false);
                        contactAdapter.refresh();
                        notifyDataSetChanged();
                        // Shrinks the grid by one column, using the same width formula as
                        // onFriendChecked.
                        int numColumns = selectedContacts.size() + 1;
                        selectedGrid.setNumColumns(numColumns);                        
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)selectedGrid.getLayoutParams();
                        params.width = numColumns * (itemSpacing + itemWidth);
                        selectedGrid.setLayoutParams(params);
                    }
                });

            } else {
                holder.imageView
                        .setImageResource(R.drawable.group_member_select_add_btn);
            }

            return convertView;
        }

        class ViewHolder{
            ImageView imageView;
            private SelectContactGridAdapter adapter;
        }
    }
    
    SelectContactGridAdapter gridAdapter;
    
    /**
     * Invites every selected contact into the current room over XMPP. On success the progress is
     * dismissed, the selection is cleared and the fragment is popped. On an error the server's
     * message is shown and the confirm button becomes clickable again.
     */
    private void releaseListView() {
    	InviteSomeone action = new InviteSomeone(room, selectedContacts) {
            @Override
            public final void handleResponse(Iq node) {
            	// Callbacks arrive off the UI thread, so all view work is posted to mainHandler.
            	super.handleResponse(node);
            	mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Methods.recordEventPair(null, "wyf", "onProcessNode invite room");
                    	dismissProgress();
                        selectedIds.clear();
                        selectedContacts.clear();
                        returnToHost();
                    }
                });
            }
            @Override
            public final void onError(final XMPPNode nodeResponse) {
            	final Iq iq = (Iq)nodeResponse;
                super.onError(iq);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Methods.recordEventPair(null, "wyf", "onReceiveErrorNode invite room");
                    	dismissProgress();
                    	confirmButton.setClickable(true);
                        Methods.showToast(iq.getErrorMsg(), true);
                    }
                });
            }

            @Override
            public final void onSuccess(XMPPNode node) {
                handleResponse((Iq) node);
            }

            private void handleErrorNode(final Iq iq) {
                super.onError(iq);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Methods.recordEventPair(null, "wyf", "onReceiveErrorNode invite room");
                    	dismissProgress();
                    	confirmButton.setClickable(true);
                    	Methods.showToast(iq.getErrorMsg(), true); 
                    }
                });
            }
    	};
    	// The invite Iq takes the selected contacts as a list of their userId strings.
    	ArrayList idStrings = new ArrayList();
        for (Iterator iterator = selectedContacts.iterator(); iterator.hasNext();) {
            Contact contact = (Contact)iterator.next();
            idStrings.add(contact.userId);
        }
        this.showProgressBar();
        // Statuses 3 and 5 are reported as a network error toast. Every other status leaves the
        // outcome to the action's callbacks.
        new ResponsableNodeMessage(InviteSomeone.buildInviteIq(room.roomId, idStrings), action) {
            @Override
            public void onStatusChanged(int status) {
                switch (status) {
                    case 3:
                    case 5:
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            	dismissProgress();
                            	confirmButton.setClickable(true);
                                Methods.showAppToast(R.string.networkUnOpenErrorToast, true);
                            }
                        });
                        break;
                }
            }
        }.send();
    }
    
  /**
   * Creates a group room from selectedContacts over XMPP. On success it opens the room chat, with
   * the forwarded message in forward mode, clears the selection and broadcasts
   * setting_finish_self_action.
   */
  protected final void sendCreateRoom() {
	  Methods.recordEventPair(null, "chatcontact",
          "idList size " + selectedIds.size());
    CreateRoom action = new CreateRoom(selectedContacts) {
        @Override
        public final void handleResponse(Iq node) {
            super.handleResponse(node);
            // The created room is copied into a final local so that the posted Runnable can use it
            // once the response has been handled.
            final Room room = this.room;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Methods.recordEventPair(null, "wyf", "onProcessNode create room");
                    dismissProgress();
                    Methods.recordEventPair(null, "wyf", "create room return name " + room.roomName);

                    // Only forward mode with a message present opens the room with the forward.
                    // Every other mode starts a normal group chat.
                    if (actionType == ACTION_FORWARD && forwardMessage != null) {
                        ChatContentFragment.openChatForward(activity,
                                Long.parseLong(room.roomId), room.roomName,
                                MessageSource.GROUP, ChatAction.FORWARD_MESSAGE,
                                forwardMessage);
                    } else {
                        ChatContentFragment.startChat(activity, Long.parseLong(room.roomId), room.roomName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
                    }
                    selectedContacts.clear();
                    selectedIds.clear();
                    refreshAdapter();
                    activity.sendBroadcast(new Intent("setting_finish_self_action"));
                }
            });
        }

        @Override
        public final void onError(XMPPNode node) {
            final Iq iq = (Iq) node;
            super.onError(iq);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                	Methods.recordEventPair(null, "wyf", "onReceiveErrorNode create room");
                	// In contact mode the contact that confirm added is removed again. A failed
                	// create therefore leaves the selection as the user made it.
                	if(actionType == ACTION_CONTACT) {
                        selectedIds.remove(Long.valueOf(Long.parseLong(contact.userId)));
                        removeContactById(selectedContacts, contact.userId);
                	}
					dismissProgress();
					confirmButton.setClickable(true);
                    Methods.showToast(iq.getErrorMsg(), true);
                }
            });
        }

        @Override
        public final void onSuccess(XMPPNode node) {
            handleResponse((Iq) node);
        }

        private void handleErrorNode(final Iq iq) {
            super.onError(iq);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                	Methods.recordEventPair(null, "wyf", "onReceiveErrorNode create room");
                	if(actionType == ACTION_CONTACT) {
                		selectedIds.remove(Long.valueOf(Long.parseLong(contact.userId)));
                	    removeContactById(selectedContacts, contact.userId);
                	}
                	dismissProgress();
					confirmButton.setClickable(true);
					Methods.showToast(iq.getErrorMsg(), true); 
                                
                }
            });
        }
        
	};
    
	// The same rollback runs when the send status is 3 or 5, so a network failure and a server
	// error leave the same state behind.
	ResponsableNodeMessage message = new ResponsableNodeMessage(
			CreateRoom.buildCreateRoomIq(selectedContacts), action) {

		@Override
		public void onStatusChanged(int status) {
			switch (status) {
			case 3:
			case 5:
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if(actionType == ACTION_CONTACT) {
							selectedIds.remove(Long.valueOf(Long.parseLong(contact.userId)));
							removeContactById(selectedContacts, contact.userId);
						}
						dismissProgress();
						confirmButton.setClickable(true);
						Methods.showAppToast(R.string.networkUnOpenErrorToast, true);
					}
				});
				break;
			default:
				break;
			}
		}
	};
    // The progress bar is shown before the send, and each outcome path dismisses it.
    this.showProgressBar();
    message.send();
  }

  private void resetToFirstTab() {
      title = activity.getResources().getString(R.string.chat_contact_select_title);
      friendList.clear();
      chatContactData.clearData();
      loadData(false);
      titleView.setTextColor(getResources().getColor(R.color.popupwindow_text_color));
      leftIconView.setImageResource(R.drawable.v5_0_1_chat_popupwindow_all_friend_selected);
      rightIconView.setVisibility(View.VISIBLE);
      subtitleView.setTextColor(getResources().getColor(R.color.black));
      backIconView.setImageResource(R.drawable.v5_0_1_chat_popupwindow_online_friend);
      closeIconView.setVisibility(View.GONE);
      setTitle(title);
      returnTop();
  }

  private void highlightFirstTab() {
      titleView.setTextColor(getResources().getColor(R.color.popupwindow_text_color));
      leftIconView.setImageResource(R.drawable.v5_0_1_chat_popupwindow_all_friend_selected);
      rightIconView.setVisibility(View.VISIBLE);
      subtitleView.setTextColor(getResources().getColor(R.color.black));
      backIconView.setImageResource(R.drawable.v5_0_1_chat_popupwindow_online_friend);
      closeIconView.setVisibility(View.GONE);
  }
  
  private void refreshSelectedView() {
      gridAdapter.setItems(selectedContacts);
      gridAdapter.notifyDataSetChanged();
      confirmButton.setEnabled(selectedContacts.size() > 0);
      String title = String.format(RenrenApplication.getInstance().getResources()
              .getString(R.string.group_member_select_confirm), selectedContacts
              .size());
      confirmButton.setText(title);
      if (confirmButton.isEnabled()) {
          confirmButton.setTextColor(RenrenApplication.getInstance().getResources()
              .getColor(R.color.color_title_text));
      } else {
          confirmButton.setTextColor(RenrenApplication.getInstance().getResources()
              .getColor(R.color.base_friend_title_search_btn));
      }
      int numColumns = selectedContacts.size() + 1;
      selectedGrid.setNumColumns(numColumns);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selectedGrid
              .getLayoutParams();
      params.width = numColumns * (itemSpacing + itemWidth);
      selectedGrid.setLayoutParams(params);
      RenrenApplication.getMainHandler().postDelayed(new Runnable() {
          public void run() {
              selectedScroll.smoothScrollTo(selectedGrid.getRight(), 0);
          }
      }, 10);

      Methods.hideKeyboard(searchEditText);
  }

  /**
   * Clears both selection lists and every checked flag, resets the grid to just the add item,
   * disables the button with a count of 0, and redraws both adapters.
   */
  private void clearSelection() {
    selectedContacts.clear();
    selectedIds.clear();
    for (Map.Entry entry : (Set<Map.Entry>) ContactAdapter.checkedContacts.entrySet()) {
    	entry.setValue(false);
    }
    gridAdapter.setItems(null);
    confirmButton.setEnabled(selectedContacts.size() > 0);
    String title = String.format(RenrenApplication.getInstance().getResources().getString(R.string.group_member_select_confirm), new Object[] { Integer.valueOf(selectedContacts.size()) });
    confirmButton.setText(title);
    if (confirmButton.isEnabled()) {
        confirmButton.setTextColor(RenrenApplication.getInstance().getResources().getColor(R.color.color_title_text));
    } else {
        confirmButton.setTextColor(RenrenApplication.getInstance().getResources().getColor(R.color.base_friend_title_search_btn));
    }
    refreshAdapter();
  }
    
    /**
     * Finds the last Contact whose userId equals id and removes that one. When nothing matches,
     * the list is left unchanged.
     */
    private static void removeContactById(ArrayList contacts, String id) {
        Contact contact = null;
        for (Iterator iterator1 = contacts.iterator(); iterator1.hasNext();) {
            Contact contact1 = (Contact) iterator1.next();
            if (contact1.userId.equals(id)) {
                contact = contact1;
            }
        }

        contacts.remove(contact);
    }
    
    private JsonArray filterContacts(JsonArray response) {
        JsonArray chatresult = new JsonArray();
        switch (actionType) {
        case 1:
        case 4:
            headerShown = true;
            for(int index = 0; index < response.size(); index++) {
                chatresult.add((JsonObject)response.get(index));
            }
            break;
        case 2:
            headerShown = false;
            StringBuilder idListStr = new StringBuilder();
            List<String> list = room.getContactsIdList();
            Iterator<String> iterator = list.iterator();
            while(iterator.hasNext()) {
                idListStr.append(iterator.next());
            }
            String contactIdsStr = idListStr.toString();
            for(int index = 0; index < response.size(); index++) {
                JsonObject object =  (JsonObject)response.get(index);
                if(!contactIdsStr.contains(String.valueOf((Long)object.getNum("user_id")))) {
                    chatresult.add(object);
                }
            }
            break;
        case 3:
            headerShown = false;
            for(int index = 0; index < response.size(); index++) {
                JsonObject object =  (JsonObject)response.get(index);
                long id = (Long)object.getNum("user_id");
                if(id != Long.parseLong(contact.userId)) {
                    chatresult.add(object);
                }
            }
            break;
        case 5:
            headerShown = true;
            for(int index = 0; index < response.size(); index++) {
                chatresult.add((JsonObject)response.get(index));
            }
            break;
        case 6:
            headerShown = true;
            for(int index = 0; index < response.size(); index++) {
                chatresult.add((JsonObject)response.get(index));
            }
            break;
        default:
            break;    
        }
        if(chatresult.size() == 0) {
            resetListData();
        }    
        return chatresult;
    }
    
    /**
     * Receives FINISH_SELF_ACTION and closes the host activity unless it is the desktop.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseActivity activity = ChatContactContentFragment.this.activity;
            if (!(activity instanceof DesktopActivity)) {   // its window closes, as ChatContactCardFragment's does; the desktop stays
                activity.finish();
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public final void onResume()
    {
      // Registers finishReceiver for as long as the fragment is resumed. onPause unregisters it,
      // so these two calls must stay paired.
      super.onResume();
      IntentFilter filter = new IntentFilter(FINISH_SELF_ACTION);
      this.activity.registerReceiver(this.finishReceiver, filter);
      refreshAdapter();
    }


    @Override
    public final void onPause()
    {
      // Dismisses the progress only when the fragment is still attached. The search data is then
      // reset.
      super.onPause();
      this.activity.unregisterReceiver(this.finishReceiver);
      if (isAttached()) {
        this.dismissProgress();
      }
      chatContactData.resetSearchData();
      // Clears every flag in the shared checked map, so rows do not appear checked the next time
      // the list is shown.
      for (Map.Entry entry : (Set<Map.Entry>) ContactAdapter.checkedContacts.entrySet()) {
      	entry.setValue(false);
      }
    }
    
    /**
     * Redraws both the contact list and the avatar grid. Either adapter may still be null before
     * the views exist.
     */
    public final void refreshAdapter() {
    	if (contactAdapter != null) {
    		contactAdapter.refresh();
    	}
    	if (gridAdapter != null) {
    		gridAdapter.notifyDataSetChanged();
    	}
    }
}
