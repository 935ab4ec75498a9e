/*
 * Binds a location chat message. The map image opens the location screen on click and shows the
 * recall menu on long press, and the image itself is fetched from the URL stored in the history.
 */
package com.meltavex.mobile.android.chat.utils;

import android.view.View;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.service.ServiceProvider;

public class ChatItemFacade_Poi extends ChatItemFacade{
    
    @Override
    protected final void bindContent(View parentView, ChatMessageModel model, ChatListAdapter adapter) {
        parentView.findViewById(R.id.chat_poi_text);
        ImageView imgPoi = (ImageView)parentView.findViewById(R.id.message_poi_image);
        
        
        MessageHistory history =  model.getHistory();
        imgPoi.setOnClickListener(new ChatItemFacade_Poi$1(this, history, adapter));
        imgPoi.setOnLongClickListener(new ChatItemFacade_Poi$2(this, adapter, model));
        //位置标记图
        loadPoiImage(imgPoi, history.data3);
    }
    

    //加载位置图
    private void loadPoiImage(ImageView imageView, String url) {
        String logText = "itemfacade poi url--" + url;
        // Created before the null check, so even with no URL the view is retagged and any earlier
        // pending response for it is ignored.
        ChatItemFacade_Poi$3 response = new ChatItemFacade_Poi$3(this, imageView);
        if (url != null) {
            ServiceProvider.getImage(url, response,0);
        }
    }
}
