/*
 * Click handler that ProfileStatus.bindHolder attaches to the like layout; it opens the
 * share-and-forward publisher with the status body text and a tab index taken from the item's
 * counts.
 */
package com.meltavex.mobile.android.profile.item;

import android.view.View;

import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;

class ProfileStatus$2 implements View.OnClickListener {
	private ProfileStatus status;

	ProfileStatus$2(ProfileStatus status) {
			this.status = status;
			}

	@Override
	public void onClick(View v) {
            String text;
            // The starting value is always replaced below: forward count 1 gives tab 1, support
            // count 1 or 2 gives tab 2, and anything else gives 3. For example, forward count 0
            // with support count 5 gives 3.
            int tabIndex = 2;
            if (status.item.getForwardCount() == 1) {
                tabIndex = 1;
            } else if (status.item.getSupportCount() == 2 || status.item.getSupportCount() == 1) {
                tabIndex = 2;
            } else {
                tabIndex = 3;
            }
            
            // The body comes from ProfileStatus.buildBodyText, goes through the link parser with
            // the application context, and is turned back into a plain String for the publisher.
            text = LinkAndEmotionParserUtil.getInstance().parseLinks(VarComponent.getLastActivity()
                    .getApplicationContext(), status.buildBodyText().toString()).toString();
            
            InputPublisherActivity.startSharePublisherForward(
                    VarComponent.getCurrentActivity(),
                    status.item.getUpdateTime(),
                    status.item.getExpireTime(),
                    status.item.getNickname(),
                    text, tabIndex);
	}
	
}
