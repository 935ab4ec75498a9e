/*
 * Shows a newsfeed event whose clicks are routed by item.getSeqNo(): 3 broadcasts a
 * DELETE_FEED_ACTION intent carrying the URL, 2 opens an advertisement web view when the current
 * activity is a DesktopActivity, and any other value uses openLink. The same routing is built
 * twice, once in the span from buildBody and once in the listener from bindHolder. The head image
 * uses getExtra as its URL and has no branch for 2. When the value is 4, the body gets no link and
 * the footer texts become clickable instead. Sharing goes through ServiceProvider.shareEdm in
 * sendPublishRequest.
 */
package com.meltavex.mobile.android.newsfeed.item;

import com.meltavex.mobile.android.R;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.text.Spannable;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.android.webview.AdvertisementWebViewFragmentWithoutCookie;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedEDM extends NewsfeedEvent {
    private static String logTag = "yh_NewsfeedEDM";

    public NewsfeedEDM(NewsfeedItem item) {
        super(item);
    }
    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        PatchedSpannableStringBuilder sb = new PatchedSpannableStringBuilder();
        int start = sb.length();
        sb.append(item.getGroupName());
        int end = sb.length();
        // For seqNo 4 the group name is appended as plain text with no span; bindHolder makes the
        // footer texts clickable in that case.
        if(item.getSeqNo()!=4){
            OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String clickUrl=item.getPhotoUrl();
                    // The session key is added only when the sender id is 1 and isSocialHost
                    // accepts the URL; the "&" joins onto an existing query string, so "/page?a=1"
                    // becomes "/page?a=1&sid=" followed by the key.
                    if (1 == item.getFromUserId() && isSocialHost(clickUrl)) {
                        clickUrl = clickUrl + "&sid=" + Variables.sessionKey;
                    }

                    if(item.getSeqNo()==3){
                        // Sends an app broadcast with isShow set to true and the final URL; the
                        // screen itself does not change here.
                        Intent intent = new Intent("com.meltavex.mobile.android.DELETE_FEED_ACTION");
                        intent.putExtra("isShow",true);
                        intent.putExtra("clickUrl",clickUrl);
                        VarComponent.getCurrentActivity().sendBroadcast(intent);
                    }else if(item.getSeqNo()==2){
                        BaseActivity activity = VarComponent.getCurrentActivity();
                        // If the current activity is not a DesktopActivity, a click with seqNo 2
                        // does nothing.
                        if (activity != null && activity instanceof DesktopActivity) {
                            AdvertisementWebViewFragmentWithoutCookie.startWithLayerFlag((DesktopActivity) activity, "", "", clickUrl, true);
                        }
                    }else{
                        // Covers every seqNo other than 2 and 3.
                        openLink(clickUrl);
                    }
                }
            };
            sb.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.v5_0_1_light_blue), listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    @Override
    public final Pair getMenuItems() {
        Resources res = VarComponent.getLastActivity().getResources();
        List<String> contentList = new ArrayList<String>();
        List<Runnable> listenerList = new ArrayList<Runnable>();
        // Labels and runnables are added in pairs; if the item is not both commentable and
        // visible, both lists are empty.
        if (item.isCommentable() && item.isVisible()) {
            contentList.add(res.getString(R.string.feed_menu_comment));
            listenerList.add(createShareRunnable());
        }
        return Pair.create(contentList, listenerList);
    }

    /**
     * The body is empty, so sending a comment on this type makes no request.
     */
    @Override
    public final void sendComment(Message msg, INetResponse response) {
    }

    @Override
    public final void bindHolder(final NewsfeedHolder holder) {
        // One listener instance is shared by every view bound below, so they all follow the same
        // seqNo routing.
        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                String clickUrl=item.getPhotoUrl();
                if (1 == item.getFromUserId() && isSocialHost(clickUrl)) {
                    clickUrl = clickUrl + "&sid=" + Variables.sessionKey;
                }

                if(item.getSeqNo()==3){
                    Intent intent = new Intent("com.meltavex.mobile.android.DELETE_FEED_ACTION");
                    intent.putExtra("isShow",true);
                    intent.putExtra("clickUrl",clickUrl);
                    VarComponent.getCurrentActivity().sendBroadcast(intent);
                }else if(item.getSeqNo()==2){
                    BaseActivity activity = VarComponent.getCurrentActivity();
                    if (activity != null && activity instanceof DesktopActivity) {
                        AdvertisementWebViewFragmentWithoutCookie.startWithLayerFlag((DesktopActivity) activity, "", "", clickUrl, true);
                    }
                }else{
                    openLink(clickUrl);
                }
            }
        };
        // Only seqNo 4 wires the three footer texts, which matches buildBody leaving the name
        // without a link for 4.
        if(item.getSeqNo()==4){
            holder.footerText3.setOnClickListener(listener);
            holder.footerText1.setOnClickListener(listener);
            holder.footerText2.setOnClickListener(listener);
        }
        // Attaches the listener to the image at index 0 of the feed image view.
        holder.feedImage.setImageViewOnClickListener(0, listener);
        holder.secondText.setOnClickListener(listener);

        holder.headImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The head image opens the URL from getExtra instead of the photo URL, with the
                // same session-key rule.
                String clickUrl=item.getExtra();
                if (1 == item.getFromUserId() && isSocialHost(clickUrl)) {
                    clickUrl = clickUrl + "&sid=" + Variables.sessionKey;
                }

                if(item.getSeqNo()==3){
                    Intent intent = new Intent("com.meltavex.mobile.android.DELETE_FEED_ACTION");
                    intent.putExtra("isShow",true);
                    intent.putExtra("clickUrl",clickUrl);
                    VarComponent.getCurrentActivity().sendBroadcast(intent);
                }else{
                    openLink(clickUrl);
                }
            }
        });
    }

    @Override
    protected final void bindContent(NewsfeedHolder holder) {
        holder.likeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_share_title);
                // Starts the publisher with type 6, the item's update and expire times, the photo
                // URL and the share-channel string.
                startPublisher(VarComponent.getCurrentActivity(), 6, item.getUpdateTime(), item.getExpireTime(), item.getPhotoUrl(), RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_edm_share_channel));
            }
        });

    }

    @Override
    protected final void bindExtra(final NewsfeedHolder holder) {
        // The menu button is hidden under exactly the condition that leaves getMenuItems with
        // empty lists.
        boolean showMenuButton = (item.isCommentable() && item.isVisible());
        if (!showMenuButton) {
            holder.menuButtonLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void sendPublishRequest(INetResponse response, String hostId) {
        // Passes the first image URL, or the empty string when the array is null or empty, so
        // indexing never fails.
        ServiceProvider.shareEdm(item.getGroupName(), item.getThumbnail(), item.getPhotoUrl(), 0, item.getImageUrls() !=null&&item.getImageUrls().length>0 ?item.getImageUrls()[0]:"", hostId,response);
    }
}
