/*
 * Lets the user pick friends to invite into an existing location-based group, then sends the
 * invitations. onCreate reads the group from the fragment arguments, and onCreateView asks the
 * server for the current members. When that reply arrives, the bottom bar of picked friends is
 * wired up on the UI thread. loadData fills the friend list from the local database or the
 * network, and showFriendList drops anyone already collected as a member. Ticking friends or
 * tapping avatars in the bottom grid keeps selectedIds, selectedContacts and the static
 * ContactAdapter.checkedFriends map in step. The confirm button then sends the invites as chat
 * messages or as one server call, depending on the group type.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatContactData;
import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.FriendSelectMemberItem;
import com.meltavex.mobile.android.chat.FriendsFrameLayout;
import com.meltavex.mobile.android.chat.FriendsFrameLayout$OnSizeChangeCallBack;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.FriendsDAO;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.friends.ContactAdapter;
import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.android.friends.FriendsBaseContentFragment;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfo;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanGroupUtils;
import com.meltavex.mobile.android.network.talk.actions.action.message.BaseSendAction;
import com.meltavex.mobile.android.network.talk.actions.action.message.ChatResponsableMessage;
import com.meltavex.mobile.android.network.talk.db.MessageDirection;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.utils.TalkFileLog;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds on the friends list screen of FriendsBaseContentFragment and reuses its list views,
 * adapters, userId, listType and isRefreshing state.
 */
public class InviteFrientsFragment extends FriendsBaseContentFragment { 

    private static Handler uiHandler;
    private static int defaultLimit = 10;

    static {
        new Handler();
    }
    
    private String inviteSuccessText;
    private String limitMessage;
    private String limitDialogButton;
    private String title;
    /**
     * Selection cap used in onFriendItemSelected. Because the check there is size > maxCount, up
     * to ten friends can be picked before the limit dialog appears.
     */
    private int maxCount = 9;
    private boolean hasLoaded;
    
    /**
     * Placeholder group id that onCreate replaces with groupInfo.groupId whenever arguments are
     * present.
     */
    long groupId = 99;
    GroupInfo groupInfo;
    /**
     * Set by each call to onFriendItemSelected; false means the limit was hit, and that call then
     * skips every list and view update.
     */
    private boolean canAdd = true;
    /**
     * Keeps more than one limit dialog from opening; it is cleared only by the dialog's button.
     */
    boolean limitDialogShowing = false;
    /**
     * Pixel sizes computed in findViews; each column of the bottom grid takes itemSpacing plus
     * columnWidth of width.
     */
    int itemSpacing;
    int columnWidth;
    
    /**
     * Holds Long user ids of current group members, filled by collectExistingIds and read by
     * filterNewFriends.
     */
    ArrayList existingUserIds = new ArrayList();
    /**
     * Kept in step with selectedContacts: every add or remove of an id here is matched by the same
     * change to the contact list.
     */
    List<Long> selectedIds = new ArrayList<Long>();
    ArrayList selectedContacts = new ArrayList();
    
    LinearLayout selectedContainer;
    HorizontalScrollView selectedScrollView;
    GridView selectedGrid;
    SelectContactGridAdapter selectedAdapter;
    Button confirmButton;
    
    /**
     * Copied from groupInfo.groupType; 0 sends invites as chat messages, and any other value goes
     * through the server invite request.
     */
    int inviteMode = 0;

    /**
     * Resolves the title, success toast, limit message and dialog button text from the activity's
     * resources, the same four lookups onCreateView performs.
     */
    private void loadStrings() {
        title = activity.getResources().getString(R.string.CreateLbsGroupActivity_titlebar_invite);
        inviteSuccessText = activity.getResources().getString(R.string.CreateLbsGroupActivity_titlebar_invite_success);
        limitMessage = activity.getResources().getString(R.string.CreateLbsGroup_friend_member_limit);
        limitDialogButton = activity.getResources().getString(R.string.NewfriendFragment_dialog_ok);
    }
    
    @Override
    public final void refreshContent() {
    }
    
    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        // The header uses the title string loaded in onCreateView, so it shows the right text only
        // once that has run.
        super.getFlipperMode();
        return new BaseFlipperHead.ModeBuilder()
                .setType(1)
                .setTitle(title)
                .build();
    }
    
    @Override
    public final void clearSessions(){
        // checkedFriends is reached through the class, so clearing it drops the tick state shared
        // with every ContactAdapter, not only this screen's.
        selectedContacts.clear();
        ContactAdapter.checkedFriends.clear();
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
    	View view = super.onCreateView(inflater, container, savedInstance);
    	
    	title = activity.getResources().getString(R.string.CreateLbsGroupActivity_titlebar_invite);
        inviteSuccessText = activity.getResources().getString(R.string.CreateLbsGroupActivity_titlebar_invite_success);
        limitMessage = activity.getResources().getString(R.string.CreateLbsGroup_friend_member_limit);
        limitDialogButton = activity.getResources().getString(R.string.NewfriendFragment_dialog_ok);
        // The strings are assigned first so that anything onEnter triggers, such as building the
        // header, already sees the title.
        if(isAttached()){
            onEnter();
        }
    	
        // The member request runs on each view creation; its reply is what eventually calls
        // setupViews and wires up the bottom bar.
        loadMemberList();
    	return view;
    }
    
    @Override
    public final void onCreate(Bundle savedInstance) {
        
        super.onCreate(savedInstance);
        setHasFlipperHead(true);
        // When arguments exist they must carry group_info, because groupId and inviteMode are read
        // straight from it.
        Bundle bundle = getArguments();
        if(null != bundle){
            this.userId = bundle.getLong("userId");
            groupInfo = (GroupInfo)bundle.getSerializable("group_info");
            groupId = groupInfo.groupId;
            inviteMode = groupInfo.groupType;
        }
        this.listType = 16;
    }
    
    private void setupViews() {
    	// Notifies any listener first, then binds the bottom bar only while the fragment is added,
    	// since findViews reads resources and the root view.
    	if(showListener!=null) {
    		showListener.onShow();
    	}
        if(isAdded()){
            findViews();
        }
    }

    private void findViews() {
        contactListView.setHideHeader();
        
        // Converts 3dp and 44dp to pixels and truncates; at a density of 2.0 this gives 6 and 88,
        // so each grid column takes 94 pixels.
        itemSpacing = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        columnWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        
        // The bottom bar holding the picked avatars and the confirm button belongs to the shared
        // friend list layout.
        selectedContainer = friendListLayout.bottomBar;
        ((FriendsFrameLayout)rootView).setSizeChangeCallBack(new FriendsFrameLayout$OnSizeChangeCallBack(){

            // Hides the bottom bar while the soft keyboard is up and restores it afterwards; both
            // changes are posted to the main handler so they run on the main thread.
            @Override
            public void onKeyboardHidden() {
                RenrenApplication.getMainHandler().post(new Runnable(){
                    @Override
                    public void run() {
                        selectedContainer.setVisibility(View.VISIBLE);
                    }});
            }

            @Override
            public void onKeyboardShown() {
                RenrenApplication.getMainHandler().post(new Runnable(){
                    @Override
                    public void run() {
                        selectedContainer.setVisibility(View.GONE);
                    }});
            }
        });
        
        selectedScrollView = (HorizontalScrollView)selectedContainer.findViewById(R.id.selectProfileContainer);
        selectedGrid = (GridView)selectedContainer.findViewById(R.id.selectedProfileGrid);
        confirmButton = (Button)selectedContainer.findViewById(R.id.confirmButton);
        // The button starts disabled; onFriendItemSelected and the avatar remove handler enable it
        // once at least one contact is picked.
        confirmButton.setEnabled(false);
        String buttonContent;
        // If contacts survived from an earlier view, the button shows the count-formatted finish
        // text; otherwise it shows the next-step text.
        if(selectedContacts.size() > 0) {
            buttonContent = String.format(RenrenApplication.getInstance().getResources().getString(R.string.Group_Album_Config_finish), 
                                                selectedContacts.size());
        } else {
            buttonContent=getResources().getString(R.string.CreateLbsGroup_next_step);
        }
        confirmButton.setText(buttonContent);
        confirmButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            	// Nothing is sent without a network connection. After sending, a synthetic back
            	// key press is passed to the activity so the screen closes.
            	if(Methods.checkNetwork(activity, true)) {
                    sendInvites();
                    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(100, 100, KeyEvent.ACTION_DOWN,
                         KeyEvent.KEYCODE_BACK, 1));
            	}
            }
        });
        
        selectedScrollView.setSmoothScrollingEnabled(true);
        selectedAdapter = new SelectContactGridAdapter();
        // Passing null leaves only the trailing add entry that setItems always appends, so the
        // grid starts with one column.
        selectedAdapter.setItems(null);
        
        selectedGrid.setAdapter(selectedAdapter);
        selectedGrid.setColumnWidth(columnWidth);
        selectedGrid.setClickable(false);
             
        selectedGrid.setAddStatesFromChildren(true);
        selectedGrid.setVerticalFadingEdgeEnabled(false);
        selectedGrid.setCacheColorHint(0);
        selectedGrid.setScrollingCacheEnabled(false);
        selectedGrid.setDrawingCacheEnabled(false);
        selectedGrid.setAlwaysDrawnWithCacheEnabled(false);
        selectedGrid.setWillNotCacheDrawing(true);
    }

    private void sendInvites() {
        // Picks the invite path from the group type. Case 1 and the default branch run the same
        // server request.
        switch (inviteMode) {
        
            case 0:
                //send chat message:
                for(Iterator iter = selectedContacts.iterator(); iter.hasNext();) {
                    Contact contact = (Contact)iter.next();

                    final MessageHistory history = new MessageHistory();
                    history.type = MessageType.LBS_GROUP_INVITE;
                    history.source = MessageSource.SINGLE;
                    history.status = MessageStatus.SEND_ING;
                    history.direction = MessageDirection.SEND_TO_SERVER;
                    history.sessionId = String.valueOf(contact.userId);
                    history.data0 = String.valueOf(groupId); // group id
                    history.data1 = String.valueOf(groupInfo.groupType); // group type
                    history.data2 = groupInfo.groupName; // group name
                    history.data3 = groupInfo.description;
                    String postfix = groupInfo.description; // group desc
                    history.data4 = groupInfo.headUrl; // group logo url
                    history.fname = Variables.cachedText;
                    history.speaker = Contact.getContact(String.valueOf(Variables.lastUpdateTime), 
                                                         Variables.cachedText, Variables.cachedUrl);

                    // Callbacks for one message: updateSession marks it sent and saves it,
                    // onAckFailed marks it failed and saves it, and resend reloads that contact's
                    // open chat list if one is registered in Variables.sessionMap.
                    final BaseSendAction sendAction = new BaseSendAction(history){
                        @Override
                        public void updateSession() {
                            history.status = MessageStatus.SEND_SUCCESS;
                            history.save();
                        }

                        @Override
                        public void onAckFailed() {
                            Object[] args = {history.type,history.data0,history.data1,history.msgKey,history.localId};
                            TalkFileLog.rotate();
                            history.status = MessageStatus.SEND_FAILED;
                            history.save();
                        }

                        @Override
                        public void resend(){
                            Methods.recordEventPair(null, "devlog", "onUpdate");
                            // sessionId holds the contact's user id as a string, so it is parsed
                            // back to a long to look up the open chat adapter.
                            if (Variables.sessionMap.containsKey(Long.parseLong(history.sessionId))) {
                                ((ChatListAdapter)Variables.sessionMap.get(Long.parseLong(history.sessionId))).loadRecentFromDb();
                            }
                        }
                    };

                    ChatResponsableMessage m = new ChatResponsableMessage(history.getMessageNode(),sendAction){
                        @Override
                        public void onStatusChanged(int status) {
                            super.onStatusChanged(status);
                            // Status codes 3 and 5 both route into the send action's failure
                            // handler, which saves the message as failed.
                            switch(status){
                                case 3:
                                case 5:
                                    sendAction.onAckFailed();
                                    break;
                            }
                        }
                    };
                    m.send();
                }
                // The success toast is shown once after the loop, not from any send callback, so
                // it appears even before any message is acknowledged.
                Toast.makeText(activity, inviteSuccessText, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                String memberIds = "";
                // Joins the picked user ids with commas and no trailing separator; for ids 11, 22
                // and 33 the result is "11,22,33". An empty selection gives "".
                for(int i=0; i<selectedContacts.size(); i++) {
                    if(i!=selectedContacts.size()-1) {
                        memberIds +=((Contact)(selectedContacts.get(i))).userId + ",";
                    } else {
                        memberIds +=((Contact)(selectedContacts.get(i))).userId;
                    }
                }
                // On a successful reply, the server's summary text is shown as a toast on the UI
                // thread. Error replies go to showJsonError, and replies that are not JSON objects
                // are ignored.
                ServiceProvider.inviteLbsGroupMembers(new INetResponse(){
                    @Override
                    public void onResponse(INetRequest request, JsonValue response) {
                        if(response instanceof JsonObject) {
                            JsonObject result  = (JsonObject) response;
                            if(Methods.handleRequestError(request, result)){
                                long code = result.getNum("code");
                                final String summary = result.getString("summary");
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run() {                                                
                                        Toast.makeText(activity, 
                                                       summary, 
                                                       Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }  else {
                                showJsonError(result);
                            }
                        }
                    }
                }, groupId, memberIds, false);
                break;
            default:
                // Same comma-joined id list and request as case 1, used for every group type other
                // than 0 and 1.
                String memberIds2 = "";
                for(int i=0; i<selectedContacts.size(); i++) {
                    if(i!=selectedContacts.size()-1) {
                        memberIds2+=((Contact)(selectedContacts.get(i))).userId+",";
                    } else {
                        memberIds2+=((Contact)(selectedContacts.get(i))).userId;
                    }
                }
                ServiceProvider.inviteLbsGroupMembers(new INetResponse(){
                    @Override
                    public void onResponse(INetRequest request, JsonValue response) {
                        if(response instanceof JsonObject) {
                            JsonObject result  = (JsonObject) response;
                            if(Methods.handleRequestError(request, result)){
                                long code = result.getNum("code");
                                final String summary = result.getString("summary");
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run() {                                                
                                        Toast.makeText(activity, 
                                                       summary, 
                                                       Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }  else {
                                showJsonError(result);
                            }
                        }
                    }
                }, groupId, memberIds2, false);
                break;
        }
    }
    
    private void loadMemberList() {
        // Fetches the group's current members so they can be hidden from the invite list. Replies
        // that are not JSON objects never run setupViews.
        ServiceProvider.getLbsGroupMembers(new INetResponse() {
            @Override
            public void onResponse(INetRequest request, final JsonValue response) {
                if(response instanceof JsonObject) {
                    final JsonObject result = (JsonObject) response;
                    // Count is read before the error check and only decides whether member_list is
                    // read.
                    int count = (int)result.getNum("count");
                    // The views are set up on the UI thread, not on the network thread that answers.
                    Runnable setup = new Runnable() {
                        @Override
                        public void run() {
                            setupViews();
                        }
                    };
                    
                    // Both branches run setupViews, so the bottom bar is wired up even when the
                    // member request fails; only the success path records existing members.
                    if(Methods.handleRequestError(request, result)){
                        if(count > 0) {
                            final JsonArray jArray = result.getJsonArray("member_list");
                            if(jArray!=null) {
                                //记录现有的群成员
                                collectExistingIds(jArray);
                            }
                        }
                        runOnUiThread(setup);
                    } else {
                    	runOnUiThread(setup);
                        showJsonError(result);
                    }
                }
            }
        }, groupId,false);
    }

    private void collectExistingIds(JsonArray jArray) {
        // Copies the array into JsonObject slots, so every element is expected to be an object.
        // Entries whose user_id reads as 0 are skipped.
        JsonObject[] members = new JsonObject[jArray.size()];
        jArray.copyInto(members);
        for (JsonObject member : members) {
            if (member.getNum("user_id") != 0) {
                existingUserIds.add(Long.valueOf(member.getNum("user_id")));
            }
        }
    }

    @Override
    protected final void loadData(final boolean refresh) {
        // Runs the database read on a worker thread and sends every view change through
        // runOnUiThread.
        Thread thread = new Thread(){
            public void run() {
                String friendKey = FriendsBaseContentFragment.chatFriendKey;
                initPullUpdateTimeDao();

                // The progress bar shows only for a first load; during a pull-to-refresh the
                // list's own indicator is used instead.
                runOnUiThread(new Runnable(){

                    @Override
                    public void run() {

                        if(isAttached()){
                            if(!isRefreshing){
                                showProgressBar();
                                setErrorVisible(false);
                            }
                        }
                    }
                });
                
                JsonArray data = null;
                try {
                    // If the DAO cannot be found, the trace is printed and data stays null, which
                    // forces the network path below.
                    FriendsDAO friendsDao = (FriendsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.FRIENDS);
                    data = friendsDao.getFriends(activity, "nameindex, username ASC", false);
                } catch (NotFoundDAOException e1) {
                    e1.printStackTrace();
                }
                // The database copy is used only when not refreshing, when viewing the list of
                // userId 0 or Variables.lastUpdateTime, and when the read returned data. Every
                // other case fetches from the network.
                if (!isRefreshing && (userId == 0 || userId==Variables.lastUpdateTime) && data != null) {
                    showFriendList(data);
                    Methods.recordEvent("", "get all chat friends from db:" + data);
                    updateLetterIndex();
                } else {
                    Methods.recordEvent("", "get all chat friends from network");
                    // On success with a non-empty friend_list, the bar is dismissed and the list
                    // is applied; an empty list clears it. An error reply clears the list only on
                    // a first load. The letter index is rebuilt after any JSON object reply.
                    INetResponse iNetResponse = new INetResponse(){
                        @Override
                        public void onResponse(INetRequest request, JsonValue response) {
                            if (response instanceof JsonObject) {
                                final JsonObject result = (JsonObject) response;
                                Methods.recordEvent("", "response thread:" + Thread.currentThread().getId() + "---result==" + result);
                                if (Methods.handleRequestError(request, result)) {
                                    JsonArray jArray = result.getJsonArray("friend_list");
                                    if (jArray != null && jArray.size() > 0) {
                                        // globalFlag is held true only while the fetched list
                                        // is applied.
                                        ChatContactData.globalFlag = true;
                                        runOnUiThread(new Runnable(){ // the answer comes on the network thread; the bar is a view
                                            @Override
                                            public void run() {
                                                dismissProgressBar();
                                            }
                                        });
                                        showFriendList(jArray);
                                        ChatContactData.globalFlag = false;
                                    } else {
                                    	resetListData();
                                    }
                                    contactListView.refreshComplete();
                                } else {
                                    showJsonError(result);
                                    if (!isRefreshing) {
                                    	resetListData();
                                    }
                                }
                                updateLetterIndex();

                            }
                            // Reached for every reply, including ones that are not JSON objects,
                            // so a pending refresh always ends here.
                            isRefreshing = false;
                        }
                    };
                    // The refresh flag is passed through to the request unchanged.
                    ServiceProvider.getFriendList(userId, iNetResponse, 1, 2000, refresh);

                }

            }
        };
        thread.start();
    }
    
    /**
     * Keeps only friends whose user_id is not among existingUserIds; with members 5 and 8 and
     * friends 5, 7 and 8, only 7 is kept. Only ids collected by the time this runs are excluded.
     */
    private JsonArray filterNewFriends(final JsonArray jArray) {
        JsonArray resultArray = new JsonArray();
        for(int i=0;i<jArray.size();i++){
            JsonObject jo = (JsonObject) jArray.get(i);
            long friendId = jo.getNum("user_id");
            String userId = String.valueOf(friendId);
            // existingUserIds holds Long objects, so the id is parsed back to a long and boxed to
            // Long for the contains check to match by value.
            if(!existingUserIds.contains(Long.parseLong(userId))){
                resultArray.add(jo);
            }
        }
        
        // When every friend is already a member, the list data is reset, but the empty array is
        // still returned and loaded.
        if(resultArray.size() == 0){
        	resetListData();
        }
        
        return resultArray;
    }

    public final void showFriendList(JsonArray jArray) {
        long startTime = System.currentTimeMillis();
        // Can be called from the worker thread or a network callback; the friend list is built on
        // the calling thread and only the view changes go to the UI thread.
        JsonArray newFriends = filterNewFriends(jArray);
        friendList = chatContactData.loadFriends(newFriends, false);
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // Clears any search text and shows the bottom bar once the list is filled.
                searchEditText.setText("");
                selectedContainer.setVisibility(View.VISIBLE);
            }
        });
        Methods.recordEvent("", "----setListItem time== " + (System.currentTimeMillis() - startTime));
    }

    /**
     * Finds the last contact whose userId string equals id and removes that object.
     */
    private  static void removeContactById(ArrayList arrayList, String id) {
      
        Contact valid= null;
        for(Iterator iter = arrayList.iterator(); iter.hasNext();) {
            Contact c = (Contact)iter.next();
            if(c.userId.equals(id)) {
                valid = c;
            }
        }
        // When nothing matches, valid stays null and remove(null) changes nothing unless the list
        // holds a null.
        arrayList.remove(valid);
    }
    
    /**
     * Restores the user id and group from a saved bundle; like onCreate, it expects group_info in
     * the bundle whenever the bundle is not null.
     */
    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
        	
            userId = savedInstanceState.getLong("userId");
            
            groupInfo = (GroupInfo)savedInstanceState.getSerializable("group_info");
            groupId = groupInfo.groupId;
            inviteMode = groupInfo.groupType; 
        }
    }
    
    /**
     * Toggles one friend's pick from the list. The tick map, the id list, the contact list, the
     * bottom grid and the confirm button are updated together.
     */
    public final void onFriendItemSelected(FriendItem item) {

        Map<Long, Boolean> selectedData = ContactAdapter.checkedFriends;
        if(selectedData==null || item ==null ) {
            return;
        }
        // The new state is the opposite of the value stored for this friend's id in the shared
        // tick map, so a tick becomes an untick and the reverse.
        boolean newSelect = !selectedData.get(item.getLastActiveTime()); 

        if (newSelect) {
            // A friend whose id is already in selectedIds is not added twice; canAdd keeps its
            // last value and the views are refreshed.
            if (!selectedIds.contains(item.getLastActiveTime())) {
                Methods.recordEventPair(null, "chatcontact", "idList size " + selectedIds.size());
                
                // With maxCount 9, ids are added while the list holds 0 to 9 entries; when it
                // already holds 10, the 11th pick is refused and the limit dialog opens.
                if (selectedIds.size() > maxCount) {
                	this.canAdd = false;
                	if(!limitDialogShowing) {
 	                    limitDialogShowing = true;
                	    // Shows a one-button dialog whose button only clears limitDialogShowing,
                	    // so the next refused pick can show it again.
                	    FreshmanGroupUtils.showConfirmDialog(this.activity, 
    												     limitMessage, 
    												     true, 
    												     limitDialogButton, new DialogInterface.OnClickListener() {
    														@Override
    														public void onClick(DialogInterface dialog,
    																			int which) {
    															limitDialogShowing = false;
    														}
    													},
    												     false,
    												     "",
    												     null);
                	}
                } else {
                    this.canAdd = true;
                    selectedIds.add(item.getLastActiveTime());
                
                    Contact selectedContact = Contact.getContact(String.valueOf(item.getLastActiveTime()),item.getName(),item.getHeadUrl());
                    selectedContacts.add(selectedContact);
                }
            }
        } else {
            // Unticking is always allowed and resets canAdd so the views below are refreshed.
            this.canAdd = true;
            // The long id boxes to Long, so List.remove(Object) runs and removes by value, not by
            // index.
            selectedIds.remove(item.getLastActiveTime());
            removeContactById(selectedContacts, String.valueOf(item.getLastActiveTime()));
        }
        
        // Skipped after a refused pick, so that friend stays unticked and the bottom grid keeps
        // its size.
        if(this.canAdd) {
            selectedData.put(item.getLastActiveTime(), newSelect); 
            this.contactAdapter.refresh();
    
            selectedAdapter.setItems(selectedContacts);
            selectedAdapter.notifyDataSetChanged();
    
            this.confirmButton.setEnabled(selectedContacts.size()>0);
            String buttonContent;
            if(selectedContacts.size() > 0) {
                buttonContent = String.format(RenrenApplication.getInstance().getResources().getString(R.string.Group_Album_Config_finish), 
                                                selectedContacts.size());
            } else {
                buttonContent=getResources().getString(R.string.CreateLbsGroup_next_step);
            }
            this.confirmButton.setText(buttonContent);
            if(this.confirmButton.isEnabled()) {
                this.confirmButton.setTextColor(RenrenApplication.getInstance().getResources().getColor(R.color.black));
            }else{
                this.confirmButton.setTextColor(RenrenApplication.getInstance().getResources().getColor(R.color.choose_friend_profile_selected));
            }
            // One column per picked contact plus the trailing add entry; with 3 picked at 94
            // pixels per column, the grid becomes 4 columns and 376 pixels wide.
            int columnNumber = selectedContacts.size() + 1;
            selectedGrid.setNumColumns(columnNumber);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selectedGrid.getLayoutParams();
            params.width = columnNumber * (itemSpacing + columnWidth);
            selectedGrid.setLayoutParams(params);
            // Posted with a short delay so the scroll to the right edge runs after the width
            // change requested above.
            RenrenApplication.getMainHandler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    selectedScrollView.smoothScrollTo(selectedGrid.getRight(), 0);
                }

            }, 10);
              
            // The keyboard is hidden so the bottom bar, which is hidden while the keyboard is up,
            // comes back into view.
            Methods.hideKeyboard(searchEditText);
        }
    }
    
    /**
     * Feeds the bottom grid: one entry per picked contact followed by an add entry. Tapping a
     * contact's avatar removes that contact from every selection list.
     */
    class SelectContactGridAdapter extends BaseAdapter {
        List<FriendSelectMemberItem> items = new ArrayList<FriendSelectMemberItem>();
        
        /**
         * Caches the icon view in the row's tag so recycled rows skip findViewById.
         */
        class ViewHolder {
            ImageView icon; 
        }

        /**
         * Does nothing for a null view or an empty URL. A memory-cache hit is shown at once;
         * otherwise the image loads asynchronously, and the default avatar is shown only if that
         * load could not start.
         */
        private void loadHeadImage(final ImageView view, String url) {
            if (view != null && !TextUtils.isEmpty(url)) {
                ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, true);
                ImageLoader$TagResponse response = new ImageLoader$TagResponse(url) {

                    // Loaded bitmaps arrive off the main thread, so the view update is posted to
                    // the main handler; null bitmaps are dropped.
                    private void postBitmap(final Bitmap bitmap) {
                        if (bitmap != null) {
                            RenrenApplication.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }

                    // On failure the view keeps whatever image it already had.
                    @Override
                    public void onFailed() {
                    }

                    @Override
                    protected void onBitmap(Bitmap bitmap, Object tag) {
                        postBitmap(bitmap);
                    }
                };
                Bitmap bitmap = imageLoader.getFromMemory(request);
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else if (!imageLoader.getAsync(request, response) && Variables.defaultAvatar != null) {
                    // fall back to the default head image when loading could not start
                    view.setImageBitmap(Variables.defaultAvatar);
                }
            }
        }
        
        /**
         * Rebuilds the entries from the given contacts, parsing each userId string to a long, and
         * always appends one add entry, so getCount is never less than 1.
         */
        public void setItems(List<Contact> contactList) {
            this.items.clear();
            if(null!=contactList) {
                for(Iterator<Contact> iter=contactList.iterator();iter.hasNext();) {
                    Contact contact = (Contact)iter.next();
                    this.items.add(new FriendSelectMemberItem(Long.parseLong(contact.userId), contact.userName, contact.headUrl));
                }
            }
            FriendSelectMemberItem selectButton= new FriendSelectMemberItem();
            selectButton.select(2);
            this.items.add(selectButton);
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
            // Ids are just positions, so they shift whenever an entry is removed.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final FriendSelectMemberItem item = items.get(position);
            ViewHolder holder;
            // Inflates a new row only when there is none to recycle; otherwise it reuses the
            // holder stored in the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.friend_profile_select_item_layout, null);
                holder.icon = (ImageView)view.findViewById(R.id.item_icon);
                view.setTag(holder);
            } else {
                holder = (ViewHolder)view.getTag();
            }
            // Only state 1 shows a head image and a remove handler. The item's subtitle is used
            // both as the image URL and as the icon's tag.
            if(item.getState()==1) {
                holder.icon.setTag(item.getSubtitle());
                ImageView icon = holder.icon;
                loadHeadImage(icon, item.getSubtitle());
                holder.icon.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Removes the tapped contact from this adapter, from selectedIds by value
                        // and from selectedContacts, then refreshes the confirm button the same
                        // way onFriendItemSelected does.
                        items.remove(item);
                        selectedIds.remove(item.getMemberId());
                        
                        removeContactById(selectedContacts, String.valueOf(item.getMemberId()));
                        confirmButton.setEnabled(selectedContacts.size()>0);
                        String buttonContent;
                        if(selectedContacts.size() > 0) {
                            buttonContent = String.format(RenrenApplication.getInstance().getResources().getString(R.string.Group_Album_Config_finish), 
                                                            selectedContacts.size());
                        } else {
                            buttonContent=getResources().getString(R.string.CreateLbsGroup_next_step);
                        }
                        confirmButton.setText(buttonContent);
                        if(confirmButton.isEnabled()) {
                            confirmButton.setTextColor(RenrenApplication.getInstance().getResources().getColor(R.color.black));
                        }else{
                            confirmButton.setTextColor(RenrenApplication.getInstance().getResources().getColor(R.color.choose_friend_profile_selected));
                        }
                        
                        Methods.recordEventPair(null, "devlog", "contact size---"+selectedContacts.size());
                        Methods.recordEventPair(null, "devlog", "idList size ---"+selectedIds.size());

                        // Unticks the friend in the shared map and refreshes the main list so its
                        // check box clears too.
                        ContactAdapter.checkedFriends.put(item.getMemberId(), false);
                        contactAdapter.refresh();
                        notifyDataSetChanged();
                        
                        // Shrinks the grid to the remaining contacts plus the add entry, using the
                        // same width rule as onFriendItemSelected.
                        int columnNumber = selectedContacts.size() + 1;
                        selectedGrid.setNumColumns(columnNumber);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selectedGrid.getLayoutParams();
                        params.width = columnNumber * (itemSpacing + columnWidth);
                        selectedGrid.setLayoutParams(params);
                    }
                    
                });
            } else {
                // Every other state shows the add icon, and the listener is cleared so a recycled
                // row cannot keep a remove handler.
                holder.icon.setImageResource(R.drawable.select_profile_add_icon);
                holder.icon.setOnClickListener(null);
            }
            
            return view;
        }
        
    }

}
