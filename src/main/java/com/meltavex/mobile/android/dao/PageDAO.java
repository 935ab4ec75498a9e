/*
 * Static helpers store and read page records through the content provider at PageModel's uri,
 * using FriendItem to carry each page. insertPages maps item getters onto page columns and sends
 * every row in one bulkInsert. loadPages reads them back and maps each column onto the matching
 * setter, so the two methods must change together: uid travels in lastActiveTime, fanscount in
 * lastUpdateTime, classification in signature and ischecked in unreadCount. The delete methods
 * clear every row or only the rows of one uid.
 */
package com.meltavex.mobile.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.android.model.PageModel;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PageDAO implements DAO {

    public static void deleteAll(final Context context){
        context.getContentResolver().delete(PageModel.getInstance().getUri(), null, null);
    }
    public static void deleteByUid(final Context context,final long uid){
        // The where clause is built by concatenation, so uid 42 gives "uid=42" with no selection
        // arguments.
        String erase_users="uid=" + uid;
        context.getContentResolver().delete(PageModel.getInstance().getUri(),erase_users, null);
    }

    /**
     * A null list does nothing. Each element is cast to FriendItem, so any other type throws
     * ClassCastException before anything is inserted. An empty list still calls bulkInsert, with a
     * zero-length array.
     */
    public static void insertPages(final List pages,final Context context){
        if(pages!=null){
            Vector pageV= new Vector();
            ContentValues value;
            for (int i = 0; i < pages.size(); i++) {
                FriendItem pageItem=(FriendItem)pages.get(i);
                value = new ContentValues();
                // The uid column is filled from lastActiveTime; loadPages puts it back with
                // setLastActiveTime.
                value.put("uid", pageItem.getLastActiveTime());
                value.put("pagename", pageItem.getName());
                value.put("headurl", pageItem.getHeadUrl());
                value.put("fanscount", pageItem.getLastUpdateTime());
                value.put("classification", pageItem.getSignature());
                value.put("ischecked", pageItem.getUnreadCount());
                value.put("nameindex",pageItem.getIndex());
                // The stored value is already passed through parsePinyin, and loadPages passes it
                // through parsePinyin again on the way out.
                value.put("namepinyin", PinyinUtils.parsePinyin(pageItem.getPinyin())) ;
                // Both suggestion columns hold the page name; their names match Android's
                // SearchManager suggestion column names.
                value.put("suggest_text_1", pageItem.getName());
                value.put("suggest_intent_query", pageItem.getName());
                pageV.add(value);
            }
            // bulkInsert takes an array, so the Vector is copied into one sized exactly to the
            // number of pages.
            final ContentValues[] values = new ContentValues[pageV.size()];
            pageV.copyInto(values);
            context.getContentResolver().bulkInsert(PageModel.getInstance().getUri(), values);
        }
    }

    /**
     * Never returns null: no rows, a null cursor or a failed query all give an empty list. If a
     * row fails midway, the rows read before it are kept.
     */
    public static List loadPages(final Context context) {
        Cursor cursor=null;
        List list=new ArrayList();
        // the list size is only logged when rows were read
        boolean loaded=false;
        Methods.recordEvent("","--getPages");
        try {
            cursor=context.getContentResolver().query(PageModel.getInstance().getUri(), new String[]{"uid","pagename","headurl","fanscount","classification","ischecked","nameindex","namepinyin","suggest_text_1","suggest_intent_query"},
                    null, null, "nameindex, pagename ASC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // A missing column makes getColumnIndexOrThrow throw; the outer catch takes
                    // it, and the result is an empty list.
                    int uid = cursor.getColumnIndexOrThrow("uid");
                    int pagename=cursor.getColumnIndexOrThrow("pagename");
                    int headurl=cursor.getColumnIndexOrThrow("headurl");
                    int nameindex=cursor.getColumnIndexOrThrow("nameindex");
                    int classification=cursor.getColumnIndexOrThrow("classification");
                    int fanscount=cursor.getColumnIndexOrThrow("fanscount");
                    int ischecked=cursor.getColumnIndexOrThrow("ischecked");
                    int namepinyin=cursor.getColumnIndexOrThrow("namepinyin");
                    try {
                        do {
                            final Long puid = cursor.getLong(uid);
                            FriendItem pageItem=new FriendItem();
                            pageItem.setLastActiveTime(puid);
                            pageItem.setHeadUrl(cursor.getString(headurl));
                            pageItem.setName(cursor.getString(pagename));
                            pageItem.setSignature(cursor.getString(classification));
                            pageItem.setLastUpdateTime(cursor.getLong(fanscount));
                            // ischecked is read as text and parsed. A null or non-numeric value
                            // throws, which ends the loop but keeps the items already added.
                            pageItem.setUnreadCount(Integer.parseInt(cursor.getString(ischecked)));
                            // Every loaded page gets the same remark "content" and position 1.
                            pageItem.setRemark("content");
                            pageItem.setPosition(1);
                            pageItem.setIndex(cursor.getString(nameindex));
                            pageItem.setPinyin(PinyinUtils.parsePinyin(cursor.getString(namepinyin)));
                            // Both read the same stored pinyin string; fillPinyin runs after
                            // them so it sees the restored pinyin.
                            pageItem.setHint(PinyinUtils.parsePinyinInitials(cursor.getString(namepinyin)));
                            PinyinUtils.fillPinyin(pageItem,null,null);
                            list.add(pageItem);
                        } while (cursor.moveToNext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Set even when the inner loop stopped on an exception, so the size is logged
                    // for partial loads too.
                    loaded=true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        if(loaded){
            Methods.recordEvent("","--list.size=="+list.size());
        }
        return list;
    }

}
