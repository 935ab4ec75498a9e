/*
 * Holds one recommended contact with its friend-request state and runs the request for that row.
 * The adapter builds one item per contact and reads state in getView to choose how the action
 * button looks. invite moves the state from 0 (not sent) to 1 (in progress) and, on success, to 3
 * (sent). After each change it calls the adapter's notifyDataSetChanged so the row is redrawn.
 * State changes that follow the network reply are run on the UI thread, because adapter refreshes
 * touch views.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.R;
import android.os.Handler;

import com.meltavex.mobile.android.friends.AddFriendAction;
import com.meltavex.mobile.android.friends.IAddFriendActionListener;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ContactRecommendAdapter$AdapterItem implements AddFriendState {
    Contact contact;
    /**
     * Read by the adapter's getView switch: 0 shows an enabled add button, 1 a disabled one, and 3
     * the already-sent label.
     */
    public int state;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the item, which is the
     * thread running the adapter's constructor.
     */
    private Handler handler;
    final ContactRecommendAdapter adapter;
    
    public ContactRecommendAdapter$AdapterItem(ContactRecommendAdapter adapter,Contact contact){
        this.adapter = adapter;
        this.state = 0;
        this.handler = new Handler();
        this.contact = contact;
    }
    
    /**
     * Sends the request through AddFriendAction with the same source values that invite passes to
     * requestFriend. Its listener changes state only from onAddResult and onAddCancelled, each
     * time on the activity's UI thread.
     */
    private void addFriend(String message) {
        final ContactRecommendAdapter$AdapterItem item = this;
        IAddFriendActionListener listener = new IAddFriendActionListener() {
            
            public final void onAddStarted() {
            }
            public final void onAddResult(JsonObject jsonResult) {
                item.adapter.fragment.getActivity().runOnUiThread(new Runnable(){

                    @Override
                    public void run() {
                        item.state = 0;
                        item.adapter.notifyDataSetChanged();
                    }
                    
                });                               
            }
            public final void onAddCancelled() {                
                item.adapter.fragment.getActivity().runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        item.state = 3;
                        item.adapter.notifyDataSetChanged();
                        Methods.showToast(item.adapter.resources.getString(R.string.friend_request_sent_toast), true);
                    }                    
                });
            }
            public final void onAddFailed() {
            }
            public final void onAddFinished() {          
            }
        };

        AddFriendAction addFriendAction = new AddFriendAction(listener,item.adapter.fragment.getActivity());
        int source = 593;
        addFriendAction.addFriend(item.contact.uid, message, source, null, 5, item.contact.getRequestExtra());
    }
    
    public final void invite(){
        final ContactRecommendAdapter$AdapterItem item = this;
        // Posting the in-progress state through the handler makes the next redraw show this row's
        // button as disabled while the request is outstanding.
        handler.post(new Runnable(){

            @Override
            public void run() {
                item.state = 1;
                item.adapter.notifyDataSetChanged();                    
            }
            
        });
                
        String message = item.adapter.resources.getString(R.string.add_friend_verify_message, Variables.cachedText);
        INetResponse iNetResponse = new INetResponse(){
            public void onResponse(final INetRequest iNetRequest, final JsonValue jsonValue){
                item.adapter.fragment.runOnUiThread(new Runnable(){
                    @SuppressWarnings("boxing")
                    @Override
                    public void run() {
                        if(jsonValue != null && (jsonValue instanceof JsonObject)){
                            JsonObject jsonObject = (JsonObject)jsonValue;
                            // When handleRequestError accepts the response, a result of 1 marks
                            // the request as sent and shows the confirmation toast. When it
                            // rejects the response, state goes back to 0, so the add button is
                            // enabled again for a retry.
                            if(Methods.handleRequestError(iNetRequest, jsonObject)){
                                int result = (int)jsonObject.getNum("result");
                                if(result == 1){
                                    item.state = 3;
                                    item.adapter.notifyDataSetChanged();
                                    Methods.showToast(item.adapter.resources.getString(R.string.friend_request_sent_toast), true);
                                }
                            }
                            else{
                                item.state = 0;
                                item.adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    
                });
            }
        };
        int source = 593;
        // contacts without a user id are invited by phone number
        if(item.contact.uid != 0){
            ServiceProvider.requestFriend(item.contact.uid, message, iNetResponse, false, source, 5, item.contact.getRequestExtra());
        }
        else{
            // Requires the contact to have at least one phone; the first number in its list is the
            // one invited.
            ServiceProvider.inviteContact(((Contact$Phone)item.contact.getPhones().get(0)).getNumber(), iNetResponse, false);
        }
    }
}
