/*
 * Rebuilds the fragment's displayable session list on the UI thread after loadSessions. It empties
 * allSessions and copies in each loaded session except those with sid "-1" or a public-account
 * contact type. If nothing is left, it calls openChatAndFinish, and it then refreshes the adapter.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.db.ContactType;
import com.meltavex.mobile.android.network.talk.db.module.Session;

import java.util.Iterator;
import java.util.List;

class RecentSessionContentFragment$2 implements Runnable {
	
    private RecentSessionContentFragment fragment;
    private List sessions;

    RecentSessionContentFragment$2(RecentSessionContentFragment fragment, List sessions) {
        this.fragment = fragment;
        this.sessions = sessions;
    }

    @Override
	public void run() {
	    // Clearing first makes a rerun replace the list instead of appending to it, so a reload
	    // never duplicates rows.
	    this.fragment.allSessions.clear();
	    // 过滤出正常session 
	    for (Iterator iterator = sessions.iterator(); iterator.hasNext();) {
	      Session session = (Session) iterator.next(); 
	        // 跳过 sid 为 -1 的 session 和公众号
	        if (!session.sid.equals("-1") && (session.contactType != ContactType.PUBLIC_ACCOUNT)) {
	        	fragment.allSessions.add(session);
	        }
	    }
	    
	    // session列表为空，回到chat界面
	    if (fragment.allSessions == null || fragment.allSessions.size() == 0) {
	    	fragment.openChatAndFinish(true);
	    }
	    // This still runs after openChatAndFinish, because that call finishes the activity but
	    // does not return from this method.
	    fragment.sessionAdapter.notifyDataSetChanged();
	}
}
