/*
 * Maps each chat message kind to a row facade paired with the view id that row shows, and picks
 * the facade for an incoming message. Ordinary messages are looked up by MessageType. Feed items
 * shared into chat carry a numeric source type at the front of their payload and are looked up in
 * a separate integer table. showOnly then makes only the chosen facade's view visible in a row
 * layout and hides the others, so one inflated row can render any kind.
 */
package com.meltavex.mobile.android.chat.utils;

import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.network.talk.db.MessageType;

import java.util.HashMap;

//一个消息一个UI
public enum ChatItemFacades{
    /**
     * Each constant keeps one facade object for its lifetime, so getFacade hands the same instance
     * to every row of that kind.
     */
    CHAT_TEXT_FACADE(new ChatItemFacade_Text(), R.id.chat_item_text),
    CHAT_VOICE_FACADE(new ChatItemFacade_Voice(), R.id.chat_item_voice),
    CHAT_IMAGE_FACADE(new ChatItemFacade_Image(), R.id.chat_item_image),
    CHAT_INFO_FACADE(new ChatItemFacade_SoftMessage(), R.id.chat_item_info),
    CHAT_GIFEMOTION_FACADE(new ChatItemFacade_Gif(), R.id.chat_item_gif),
    CHAT_SECRET_IMAGE_FACADE(new ChatItemFacade_SecretImage(), R.id.chat_item_secret),
    CHAT_LBS_GROUP_FACADE(new ChatItemFacade_LBS(), R.id.chat_lbs_invite),
    CHAT_POI_FACADE(new ChatItemFacade_Poi(), R.id.chat_item_poi),
    CHAT_BUSINESS_CARD_FACADE(new ChatItemFacade_BusinessCard(), R.id.chat_item_business_card),
    /*
     * Feed Facade
     */
    FEED_TEXT_STATUS(new ChatItemFacade_FeedStatus(),R.id.feed_chat_item_text_status),
    FEED_TEXT_BLOG(new ChatItemFacade_FeedBlog(),R.id.feed_chat_item_text_blog),
    FEED_IMAGE_ALBUM(new ChatItemFacade_FeedAlbum(),R.id.feed_chat_item_image_album),
    FEED_VIDEO(new ChatItemFacade_FeedVideo(),R.id.feed_chat_item_video),
    FEED_LINK(new ChatItemFacade_FeedLink(),R.id.feed_chat_item_link),    
    FEED_IMAGE_PHOTO(new ChatItemFacade_FeedPhoto(),R.id.feed_chat_item_image_photo);
    
    // 根据MessageType来查找对应的Facade
    private static final HashMap<MessageType, ChatItemFacades> typeFacades = new HashMap<MessageType, ChatItemFacades>() {
        {
            put(MessageType.TEXT, CHAT_TEXT_FACADE);
            put(MessageType.AUDIO, CHAT_VOICE_FACADE);
            put(MessageType.IMAGE, CHAT_IMAGE_FACADE);
            put(MessageType.INFO, CHAT_INFO_FACADE);
            put(MessageType.BIG_EMJ, CHAT_GIFEMOTION_FACADE);
            put(MessageType.SECRET_IMAGE, CHAT_SECRET_IMAGE_FACADE);
            put(MessageType.LBS_GROUP_INVITE, CHAT_LBS_GROUP_FACADE);
            put(MessageType.POI, CHAT_POI_FACADE);
            put(MessageType.BUSINESS_CARD, CHAT_BUSINESS_CARD_FACADE);
        }
    };
    //为Feed to talk 来查找
    private static final HashMap<Integer,ChatItemFacades>feedFacades = new HashMap<Integer, ChatItemFacades>(){
        {
            put(502, FEED_TEXT_STATUS);
            put(2008, FEED_TEXT_STATUS);
            //blog
            put(601, FEED_TEXT_BLOG);
            put(2012, FEED_TEXT_BLOG);
            put(102, FEED_TEXT_BLOG);
            put(2032, FEED_TEXT_BLOG);
            put(2003, FEED_TEXT_BLOG);
            //photo
            put(701, FEED_IMAGE_PHOTO);
            put(2038, FEED_IMAGE_PHOTO);
            put(103, FEED_IMAGE_PHOTO);
            put(2036, FEED_IMAGE_PHOTO);
            put(2004, FEED_IMAGE_PHOTO);
            //album
            put(709, FEED_IMAGE_ALBUM);
            put(2013, FEED_IMAGE_ALBUM);
            put(104, FEED_IMAGE_ALBUM);
            put(2035, FEED_IMAGE_ALBUM);
            put(2009, FEED_IMAGE_ALBUM);
            put(110, FEED_VIDEO);
            put(2006, FEED_VIDEO);
            put(107, FEED_LINK);
            put(2005, FEED_LINK);
        }
    };

    /**
     * For FEED_TO_TALK the text before the first '|' is parsed as the source type, so "601|..."
     * gives FEED_TEXT_BLOG. An unlisted number or unmapped type returns null, a non-numeric prefix
     * throws NumberFormatException, and a null json throws NullPointerException.
     */
    public static ChatItemFacades findFacade(MessageType type, String json) {
        if(type==MessageType.FEED_TO_TALK){
            int sourcetype = Integer.parseInt(json.split("\\|")[0]);
            return feedFacades.get(sourcetype);
        }
        return typeFacades.get(type);

    }

    private final ChatItemFacade facade;

    private final int viewId;

    ChatItemFacades(ChatItemFacade facade, int viewId) {
        this.facade = facade;
        this.viewId = viewId;
    }

    public final ChatItemFacade getFacade() {
        return facade;
    }

    /**
     * Views missing from this layout are skipped; each present facade view becomes GONE except the
     * one whose id equals this constant's, which becomes VISIBLE.
     */
    public final void showOnly(View view) {
        for (ChatItemFacades f : ChatItemFacades.values()) {
            View v = view.findViewById(f.viewId);
            if (v != null) {
                int visibility = (this.viewId == f.viewId) ? View.VISIBLE : View.GONE;
                v.setVisibility(visibility);
            }
        }
    }
    
}
