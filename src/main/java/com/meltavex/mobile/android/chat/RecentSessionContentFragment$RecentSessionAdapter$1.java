/*
 * Row click handler used when actionType is 5. It broadcasts the chosen session, the feed id and
 * the forwarded feed message to an action named by sourceFilter, limited to this app's package,
 * and then closes the picker.
 */
package com.meltavex.mobile.android.chat;

import android.content.Intent;
import android.view.View;

import com.meltavex.mobile.android.network.talk.db.module.Session;

class RecentSessionContentFragment$RecentSessionAdapter$1 implements View.OnClickListener {
	
    private RecentSessionContentFragment$RecentSessionAdapter adapter;
    private Session session;
    
    RecentSessionContentFragment$RecentSessionAdapter$1(RecentSessionContentFragment$RecentSessionAdapter adapter, Session session) {
        this.adapter = adapter;
        this.session = session;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.sourceFilter);
        intent.setPackage(adapter.fragment.activity.getPackageName());
        intent.putExtra("feed_id", adapter.fragment.feedId);
        intent.putExtra("target_type", "session");
        intent.putExtra("session", this.session);
        intent.putExtra("feed_message", adapter.fragment.feedMessage);
        
        adapter.fragment.activity.sendBroadcast(intent);
        
        // sendBroadcast is asynchronous, so the activity closes without waiting for the receiver.
        adapter.fragment.activity.finish();
    }
}
