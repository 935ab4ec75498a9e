/*
 * Applies a new voice play count, delivered by broadcast, to the matching event in six of the
 * fragment's event lists, then writes it through the all-feed and special-concern DAOs. Each list
 * is searched on its own, and only its first event with a matching b() gets u().c(count).
 */
package com.meltavex.mobile.android.newsfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.NewsfeedDAO;

import java.util.Iterator;

class NewsfeedContentFragment$9 extends BroadcastReceiver {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$9(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both extras default to 0, so a broadcast with no count sets the matched event's count to
        // 0, and one with no id matches only events whose b() returns 0.
        long idVoice = intent.getLongExtra("UPDATE_FEED_ID", 0);
        int nvoiceplaycount = intent.getIntExtra("UPDATE_FEED_VOICE_COUNT", 0);
        // The search order is feedItems, allItems, friendItems, specialConcernItems, photoItems,
        // then shareItems; the status, place and blog lists are not searched here.
        Iterator it = this.fragment.feedItems.iterator();
        while (it.hasNext()) {
            NewsfeedEvent event = (NewsfeedEvent) it.next();
            // Each loop breaks at its first match, so an id found in several lists is set once per
            // list, but a second copy within the same list is left alone.
            if (event.b() == idVoice) {
                event.u().c(nvoiceplaycount);
                break;
            }
        }
        it = this.fragment.allItems.iterator();
        while (it.hasNext()) {
            NewsfeedEvent event = (NewsfeedEvent) it.next();
            if (event.b() == idVoice) {
                event.u().c(nvoiceplaycount);
                break;
            }
        }
        it = this.fragment.friendItems.iterator();
        while (it.hasNext()) {
            NewsfeedEvent event = (NewsfeedEvent) it.next();
            if (event.b() == idVoice) {
                event.u().c(nvoiceplaycount);
                break;
            }
        }
        it = this.fragment.specialConcernItems.iterator();
        while (it.hasNext()) {
            NewsfeedEvent event = (NewsfeedEvent) it.next();
            if (event.b() == idVoice) {
                event.u().c(nvoiceplaycount);
                break;
            }
        }
        it = this.fragment.photoItems.iterator();
        while (it.hasNext()) {
            NewsfeedEvent event = (NewsfeedEvent) it.next();
            if (event.b() == idVoice) {
                event.u().c(nvoiceplaycount);
                break;
            }
        }
        it = this.fragment.shareItems.iterator();
        while (it.hasNext()) {
            NewsfeedEvent event = (NewsfeedEvent) it.next();
            if (event.b() == idVoice) {
                event.u().c(nvoiceplaycount);
                break;
            }
        }
        // Both writes share one try, so an exception from the all-feed write skips the
        // special-concern write, which is the only one that passes true.
        try {
            ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_ALL)).updateNewsfeedVoicePlayCount(this.fragment.activity, "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038,8001,8002,8003,8004,8906,411,8197,8020,8022,8023,1209,1213,1215,1221,8199,8201,8905,1216", false, idVoice, nvoiceplaycount);
            ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_SPECIALCONCERN)).updateNewsfeedVoicePlayCount(this.fragment.activity, "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,8001,8002,8003,8004,8020,8022,8023", true, idVoice, nvoiceplaycount);
        } catch (Exception e) {
            // Failures are printed and dropped, and the counts already set in memory remain.
            e.printStackTrace();
        }
    }
}
