/*
 * Turns the NewsfeedItem held in the inherited item field into the behaviour of one shared-blog
 * entry in a profile feed. buildBody makes the group name clickable, and that span and a tap on
 * the holder's first text both open ShareBlogContentFragment with a quoted line built from
 * buildAuthorText and buildBodyText. getMenuItems returns parallel label and action lists: share,
 * a conditional delete whose server reply ends in a broadcast, and a conditional favorite action.
 * The bind methods attach handlers to the comment, like and forward views, and most handlers look
 * up the current activity through VarComponent only when they run.
 */
package com.meltavex.mobile.android.profile.item;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.text.Spanned;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.comment.ShareBlogCommentModel;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.shareContent.ShareBlogCommentFragment;
import com.meltavex.mobile.android.shareContent.ShareBlogContentFragment;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

public class ProfileShareBlog extends NewsfeedEvent {
    
    /**
     * 构造函数
     *
     * @param newsfeedItem
     */
    private ProfileShareBlog(NewsfeedItem newsfeedItem) {
        super(newsfeedItem);
    }
    
    public ProfileShareBlog(NewsfeedItem newsfeedItem, MiniPublishFragment miniPublishFragment) {
        super(newsfeedItem,miniPublishFragment);
    }
    
    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        PatchedSpannableStringBuilder psb = new PatchedSpannableStringBuilder();
        // start is 0 because the builder is new, so the span covers exactly the appended group
        // name; an empty name gives a zero-length span and nothing clickable.
        int start = psb.length();

        psb.append(item.getGroupName());
        
        int end = psb.length();
        // The body runs on tap, so item values and the current activity are read at click time,
        // not when the body is built.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A comment total of exactly 1 selects type 0; any other value, including 0,
                // selects type 1, the same split the delete action uses.
                int type = item.getCommentTotal() == 1 ? 0 : 1;
                // The last text argument quotes the entry: with author text "X" and body text "hi"
                // it becomes "//X:hi".
                ShareBlogContentFragment.startShare(VarComponent.getCurrentActivity(), item.getExpireTime(), item.getNickname(), 
                        item.getUpdateTime(), item.getGroupName(), item.getThumbnail(), DateFormat.formatRelativeTime(item.getSequenceNo()), type,
                        ("//" + buildAuthorText() + ":" + buildBodyText().toString()), item.getCommentCount());
            }
        };
        // The colour is resolved from the current activity's resources while the body is built, so
        // an activity must exist at this point; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge outside the span.
        psb.setSpan(new TextViewClickableSpan(
                VarComponent.getCurrentActivity().getResources().getColor(
                        R.color.newsfeed_text_like), listener), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        
        return psb;
    }

    /**
     * Labels go in first and actions in second, and index i of one belongs to index i of the
     * other, so every add to str must be paired with an add to op in the same order; share is
     * always at index 0.
     */
    @Override
    public final Pair getMenuItems() {
        final Resources res = VarComponent.getLastActivity().getResources();
        final List<String> str = new ArrayList<String>();
        final List<Runnable> op = new ArrayList<Runnable>();
        str.add(res.getString(R.string.profile_operation_share));
        op.add(new Runnable() {

            @Override
            public void run() {
                startPublisher(VarComponent.getCurrentActivity(),
                        1,
                        item.getUpdateTime(),
                        item.getExpireTime(), "收藏日志", "收藏");
            }

        });
        // Delete is offered only when isCommentable is set, and the entry changes only after the
        // server replies.
        if (item.isCommentable()) {
            str.add(res.getString(R.string.profile_operation_delete));
            op.add(new Runnable() {
                @Override
                public void run() {
                    INetResponse getForeignBlogCollectDataResponse = new INetResponse() {

                        @Override
                        public final void onResponse(INetRequest request, JsonValue response) {
                            // A reply that is not a JSON object is dropped without any message.
                            if (response instanceof JsonObject) {
                                final JsonObject jsonObject = (JsonObject) response;
                                // A false return shows the error toast; a true return with a
                                // result other than 1 does nothing visible.
                                if (Methods.handleRequestError(request, jsonObject)) {
                                    int result = (int)jsonObject.getNum("result");
                                    if (result == 1) {
                                        StatisticsManager.deleteStatistics(1,String.valueOf(NewsfeedEvent.sourceId),String.valueOf(item.getTime()),String.valueOf(item.getCommentCount()));
                                        Methods.showToast("删除成功", false);
                                        String filter = "";
                                        String key = "";
                                        // This comment-total test must agree with the one that
                                        // picks the request type: total 1 pairs type 0 with
                                        // DELETE_PROFILE_SHARE, anything else pairs type 1 with
                                        // DELETE_PROFILE_COLLECTION.
                                        if(item.getCommentTotal() == 1){
                                            filter = "com.meltavex.mobile.android.DELETE_PROFILE_SHARE";
                                            key = "DELETE_PROFILE_SHARE_ID";
                                        }else{
                                            filter= "com.meltavex.mobile.android.DELETE_PROFILE_COLLECTION";
                                            key = "DELETE_PROFILE_COLLECTION_ID";
                                        }
                                        Intent intent = new Intent(filter);
                                        intent.putExtra(key, item.getTime());
                                        // The PID extra is added only for a DesktopActivity or
                                        // TerminalIndependenceActivity; any other activity's
                                        // broadcast carries just item.getTime() under the chosen
                                        // key.
                                        if (VarComponent.getCurrentActivity() instanceof DesktopActivity
                                                || VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity) {
                                            intent.putExtra("PID",item.getLastSync());
                                        }
                                        VarComponent.getCurrentActivity().sendBroadcast(intent);
                                    }
                                } else {
                                	VarComponent.getCurrentActivity().showErrorToast(jsonObject);
                                }
                            }
                        }
                    };
                    // Same rule as inside the handler: total 1 gives 0, any other total keeps 1.
                    int type = 1;
                    if(item.getCommentTotal() == 1){
                        type = 0;
                    }
                    ServiceProvider.deleteShare(item.getUpdateTime(), type,getForeignBlogCollectDataResponse, false);
                }

            });
        }

        // The favorite entry is left out when isInternalUid accepts item.getExpireTime() or when
        // that value equals Variables.lastUpdateTime.
        if (!Methods.isInternalUid(item.getExpireTime())
                && item.getExpireTime() != Variables.lastUpdateTime) {
            str.add(res.getString(R.string.profile_operation_onclick));
            op.add(createFavoriteRunnable(item.getExpireTime()));
        }

        return Pair.create(str, op);
    }

    /**
     * msg.obj must be non-null, or toString throws NullPointerException; item.getExpireTime()
     * fills both of the first two arguments and the reply goes straight to res.
     */
    @Override
    public final void sendComment(Message msg,INetResponse res){
        ServiceProvider.addShareComment(item.getExpireTime(),
                item.getExpireTime(),item.getUpdateTime(),
                msg.obj.toString(), res,
                Methods.buildLogParams(VarComponent.getCurrentActivity(),0,true,0));
    }
    
    /**
     * setOnClickListener replaces any listener left on a recycled holder, so after binding, both
     * views act on this entry.
     */
    @Override
    public final void bindHolder(NewsfeedHolder holder) {
        holder.commentLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.getCommentTotal();
                        // Fixed 0 and false values fill several positions, item.getViewCount() is
                        // passed twice, and the display text comes from getDisplayText().
                        ShareBlogCommentModel model = 
                            new ShareBlogCommentModel(item.getKey(), item.getNickname(), 0, false, 
                                    buildAuthorText(), item.getViewCount(),0, getDisplayText(), item.getBrief(), item.getLastUpdate(),
                                    item.getGroupName(), item.getThumbnail(), item.getUpdateTime(), item.getExpireTime(),
                                    item.getViewCount(), ShareBlogCommentModel.KIND_FOUR,item.getCommentCount());//TODO 这里检查一下
                        NewsfeedItem item = getItem();
                        // Feed details come from getItem() and are set after construction,
                        // because the model constructor does not take them.
                        model.initLike(item.getShareText(), item.isPinned(), item.getLevel(), item.getExpireTime());
                        ShareBlogCommentFragment.show(
                                VarComponent.getCurrentActivity(), model);
                    }
                });
        
        /**
         * 点击分享的内容跳到分享内容的界面
         */
        
        

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = item.getCommentTotal() == 1 ? 0 : 1;
                ShareBlogContentFragment.startShare(VarComponent.getCurrentActivity(), item.getExpireTime(), item.getNickname(), 
                        item.getUpdateTime(), item.getGroupName(), item.getThumbnail(), DateFormat.formatRelativeTime(item.getSequenceNo()), type,
                        ("//" + buildAuthorText() + ":" + buildBodyText().toString()), item.getCommentCount());
            }
        };
        // The first text opens the same content screen, with the same arguments, as the clickable
        // group name in buildBody.
        holder.firstText.setOnClickListener(listener);
    }

    
    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
        // This item keeps the default text layout.
    }

    /**
     * The like view calls startPublisher with the same first four arguments as the share menu
     * entry, differing only in the two trailing strings.
     */
    @Override
    public final void bindContent(NewsfeedHolder holder) {
        holder.likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPublisher(
                        VarComponent.getCurrentActivity(),
                        1,
                        item.getUpdateTime(),
                        item.getExpireTime(), "分享日志", "分享"); 
               }
        });
        OnClickListener listener=new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new mode is built on every tap rather than shared between taps.
                MiniPublisherMode mode=new MiniPublisherMode(true, 100, false, true,null,false,-1);
                showMiniPublisher(mode,false);
            }
        };
        holder.forwardLayout.setOnClickListener(listener);
        
    }
}
