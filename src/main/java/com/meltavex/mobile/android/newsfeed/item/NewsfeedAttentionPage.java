/*
 * Feed event for a followed page. The body is the item's group name as one coloured clickable
 * span, and tapping it or the first feed image opens ProfileContentFragment with getUpdateTime()
 * and the group name. Comments are disabled and the holder bindings are empty; getMenuItems builds
 * parallel label and action lists whose first entry always unfollows the page through
 * ServiceProvider and reports the outcome in a toast.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.res.Resources;
import android.os.Message;
import android.text.Spanned;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedAttentionPage extends NewsfeedEvent {
	public NewsfeedAttentionPage(NewsfeedItem item) {
		super(item);
	}

	@Override
	public final void bindHolder(NewsfeedHolder holder) {
	}

	@Override
	public final void bindContent(NewsfeedHolder holder) {
	}

	@Override
	public final PatchedSpannableStringBuilder buildBody() {
		PatchedSpannableStringBuilder ssb = new PatchedSpannableStringBuilder();
        // The builder starts empty, so start is 0 and the span covers exactly the appended group
        // name.
        final int start = ssb.length();
		ssb.append(item.getGroupName());
        final int end = ssb.length();
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProfileContentFragment.show(VarComponent.getCurrentActivity(), item.getUpdateTime(), item.getGroupName());
			}
		};
		ssb.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.newsfeed_name), listener),
				start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ssb;
	}
	
	
	@Override
    public final boolean canComment() {
        return false;
    }
	
	@Override
    public final Pair getMenuItems() {
        Resources res = VarComponent.getLastActivity().getResources();
        // menu and actions are index-aligned: the label at position i runs the Runnable at
        // position i, so both lists must grow together.
        List<String> menu = new ArrayList<String>();
        List<Runnable> actions = new ArrayList<Runnable>();
        //取消关注
        String unAttentionText = String.format(res.getString(R.string.newsfeed_holder_page_un_attention), item.getGroupName());
        menu.add(unAttentionText);
        actions.add(new Runnable() {
			@Override
			public void run() {
				INetResponse response = new INetResponse() {
                    @Override
                    public final void onResponse(INetRequest request, JsonValue result) {
                        JsonObject json = (JsonObject)result;
                        // Only when handleRequestError accepts the response is its result field
                        // checked: 1 shows the success toast, any other value the
                        // network-exception toast.
                        if (Methods.handleRequestError(request, json)) {
                            if (json.getNum("result") == 1) {
                                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_un_following_success), true);
                            } else {
                                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.network_exception), true);
                            }
                        }
                    }
                };
                ServiceProvider.unfollowPage(item.getUpdateTime(), response, false, 10104);
				
			}
		});
        // The comment entry needs the item to be both commentable and visible, and runs the share
        // action.
        if (item.isCommentable() && item.isVisible()) {
            menu.add(res.getString(R.string.newsfeed_holder_menu_comment));
            actions.add(createShareRunnable());
        }
        // The complaint entry is skipped for deletable items and when getExpireTime() equals
        // Variables.lastUpdateTime.
        if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {
            menu.add(res.getString(R.string.newsfeed_holder_menu_complaint));
            actions.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
        }
        // The report entry is skipped for values Methods.isInternalUid accepts and under the same
        // getExpireTime() comparison.
        if (!Methods.isInternalUid(item.getExpireTime()) && item.getExpireTime() != Variables.lastUpdateTime) {
        	menu.add(res.getString(R.string.newsfeed_holder_menu_report));
        	actions.add(createFavoriteRunnable(item.getExpireTime()));
        }
        // For a commentable, visible, non-deletable item whose value passes both checks the pair
        // holds four entries.
        return Pair.create(menu, actions);
    }

	@Override
	public final void sendComment(Message msg, INetResponse response) {
	}
	
	@Override
    public final void bindExtra(NewsfeedHolder holder) {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProfileContentFragment.show(VarComponent.getCurrentActivity(), item.getUpdateTime(), item.getGroupName());
			}
		};
		// Only image index 0 gets the listener, which opens the same fragment as the body span.
		holder.feedImage.setImageViewOnClickListener(0, listener);
	}
}
