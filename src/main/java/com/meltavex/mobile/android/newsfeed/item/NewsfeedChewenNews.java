/*
 * Feed event for a linked news item. The body shows the group name, or the tag name when the group
 * name is empty, as a clickable span that opens the tag-name link; bindHolder wires the same link
 * to the first image and one text view and makes the comment area open ShareLinkCommentFragment
 * with a model built from the item. The like area launches the publisher with a default message,
 * the menu offers only a comment entry, and sendComment posts through
 * ServiceProvider.addShareComment.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.res.Resources;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.comment.ShareLinkCommentModel;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.shareContent.ShareLinkCommentFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedChewenNews extends NewsfeedEvent {


    public NewsfeedChewenNews(NewsfeedItem item) {
        super(item);
    }

    @Override
    protected final void bindContent(final NewsfeedHolder holder) {
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_share_title);
                // Opens the publisher with type 6, the item's update and expire times, its tag
                // name and the default attend message from resources.
                startPublisher(VarComponent.getCurrentActivity(), 6, item.getUpdateTime(), item.getExpireTime(), item.getTagName(),RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_defaule_attend_chewen_words));
            }
        });
    }

    @Override
    public final PatchedSpannableStringBuilder buildBody() {
    	PatchedSpannableStringBuilder ssb = new PatchedSpannableStringBuilder();
        final int start = ssb.length();
        // For group name "" and tag name null the body is empty, start and end are both 0 and the
        // span covers nothing.
        if (!TextUtils.isEmpty(item.getGroupName())) {
        	ssb.append(item.getGroupName());
        } else {
        	ssb.append(item.getTagName() == null ? "" : item.getTagName());
        }
        final int end = ssb.length();
        View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLink(item.getTagName());
			}
		};
		ssb.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.newsfeed_name), listener),
				start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    @Override
    public final Pair getMenuItems() {
        Resources res = VarComponent.getLastActivity().getResources();
        List<String> menu = new ArrayList<String>();
        List<Runnable> actions = new ArrayList<Runnable>();

        // Only isCommentable() is checked; otherwise both lists stay empty.
        if (item.isCommentable()) {
            menu.add(res.getString(R.string.newsfeed_holder_menu_comment));
            actions.add(createShareRunnable());
        }
        
        return Pair.create(menu, actions);
    }

    @Override
    public final void sendComment(Message msg, INetResponse response) {
    	 // msg.obj must be a String or the cast throws; getExpireTime() fills both leading
    	 // arguments, and the log flag is true when getAudioId() is 0.
    	 ServiceProvider.addShareComment(item.getExpireTime(), item.getExpireTime(),
				item.getUpdateTime(), (String) msg.obj, response, Methods
						.buildLogParams(VarComponent.getCurrentActivity(), 0,
								item.getAudioId() == 0, 0));
        
    }

	@Override
	public final void bindHolder(NewsfeedHolder holder) {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLink(item.getTagName());
			}
		};
		holder.feedImage.setImageViewOnClickListener(0, listener);
		// With exactly one image URL the link goes on secondText; with none, several or a null
		// array it goes on firstText.
		if (item.getImageUrls() != null && item.getImageUrls().length == 1) {
			holder.secondText.setOnClickListener(listener);
		} else {
			holder.firstText.setOnClickListener(listener);
		}
		View.OnClickListener shareListen = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model copies the item's fields and the current plain body text, and initLike
				// then adds share text, pinned state, level and expire time from getItem().
				ShareLinkCommentModel model = new ShareLinkCommentModel(
						item.getKey(), item.getNickname(), 0, false, getFeedSource(),
						item.getViewCount(), 0, buildBodyText().toString(),
						item.getHeadline(), item.getGroupName(), item.getImageUrls(),
						item.getThumbnail(), item.getExpireTime(), item.getUpdateTime(), item.getTagName(),0,false,item.getCommentCount());
				NewsfeedItem newsFeedItem = getItem();
				model.initLike(newsFeedItem.getShareText(), newsFeedItem.isPinned(),
						newsFeedItem.getLevel(), newsFeedItem.getExpireTime());

				ShareLinkCommentFragment.show(
						VarComponent.getCurrentActivity(), model);
			}
		};
		holder.commentLayout.setOnClickListener(shareListen);
	}

	@Override
	protected final void bindExtra(NewsfeedHolder holder) {
	}
}
