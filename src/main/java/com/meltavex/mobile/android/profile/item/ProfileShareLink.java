/*
 * Turns the NewsfeedItem in the inherited item field into the behaviour of one shared-link entry
 * in a profile feed. buildBody parses the group name, or the tag name when the group name is
 * empty, through LinkAndEmotionParserUtil. One listener opens item.getTagName() in a browser from
 * the first image and from one of the two text views, while the comment view opens
 * ShareLinkCommentFragment with a model built from the item. getMenuItems returns parallel label
 * and action lists for share, a conditional delete reported by broadcast, and a conditional
 * favorite action.
 */
package com.meltavex.mobile.android.profile.item;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.comment.ShareLinkCommentModel;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.shareContent.ShareLinkCommentFragment;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

public class ProfileShareLink extends NewsfeedEvent{
	
	/**
     * 构造函数
     *
     * @param newsfeedItem
     */
    private ProfileShareLink(NewsfeedItem newsfeedItem) {
        super(newsfeedItem);
    }
    
    public ProfileShareLink(NewsfeedItem newsfeedItem, MiniPublishFragment miniPublishFragment) {
        super(newsfeedItem,miniPublishFragment);
    }
    

    @Override
    public final PatchedSpannableStringBuilder buildBody() {
    	PatchedSpannableStringBuilder psb = new PatchedSpannableStringBuilder();
    	// A non-empty group name replaces the empty builder with the parser's result; otherwise
    	// the parsed tag name is appended, and a null tag name becomes "" so the parser is never
    	// given null.
    	if (!TextUtils.isEmpty(item.getGroupName())) {
			psb = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getLastActivity() , item.getGroupName());
		}else{
			psb.append(LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getLastActivity(), item.getTagName()==null?"":item.getTagName()));
		}
        return psb;
    }

    /**
     * Each label in str pairs with the Runnable at the same index in op, so additions must stay in
     * step; share always comes first.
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
                // The tag name fills the title argument, the same way the like view in bindContent
                // calls it.
                ProfileShareLink.this.startPublisher(VarComponent.getCurrentActivity(),
                		6,
                        item.getUpdateTime(),
                        item.getExpireTime(), item.getTagName() , "分享");
            }
        });
        // Only entries with isCommentable set get a delete action.
        if (item.isCommentable()) {
            str.add(res.getString(R.string.profile_operation_delete));
            op.add(new Runnable() {
                @Override
                public void run() {
                    INetResponse getForeignBlogCollectDataResponse = new INetResponse() {

                        @Override
                        public final void onResponse(INetRequest request, JsonValue response) {
                            // Non-object replies are ignored without any toast.
                            if (response instanceof JsonObject) {
                                final JsonObject jsonObject = (JsonObject) response;
                                // When handleRequestError returns false the error toast is shown;
                                // a true return whose result is not 1 leaves everything unchanged.
                                if (Methods.handleRequestError(request, jsonObject)) {
                                    int result = (int)jsonObject.getNum("result");
                                    if (result == 1) {
                                        StatisticsManager.deleteStatistics(1,String.valueOf(NewsfeedEvent.sourceId),String.valueOf(item.getTime()),String.valueOf(item.getCommentCount()));
                                        Methods.showToast("删除成功", false);
                                        String filter = "";
                                        String key = "";
                                        // Total 1 picks the DELETE_PROFILE_SHARE action and key,
                                        // any other total picks DELETE_PROFILE_COLLECTION,
                                        // matching type 0 or 1 sent in the request.
                                        if(item.getCommentTotal() == 1){
                                            filter = "com.meltavex.mobile.android.DELETE_PROFILE_SHARE";
                                            key = "DELETE_PROFILE_SHARE_ID";
                                        }else{
                                            filter= "com.meltavex.mobile.android.DELETE_PROFILE_COLLECTION";
                                            key = "DELETE_PROFILE_COLLECTION_ID";
                                        }
                                        Intent intent = new Intent(filter);
                                        intent.putExtra(key, item.getTime());
                                        // PID is attached only when the current activity is a
                                        // DesktopActivity or TerminalIndependenceActivity.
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
                    // Example: a comment total of 1 sends type 0, and totals of 0 or 2 send type
                    // 1.
                    int type = 1;
                    if(item.getCommentTotal() == 1){
                        type = 0;
                    }
                    ServiceProvider.deleteShare(item.getUpdateTime(), type,getForeignBlogCollectDataResponse, false);
                }

            });
        }

        // The favorite action is skipped when isInternalUid accepts item.getExpireTime() or when
        // that value equals Variables.lastUpdateTime.
        if (!Methods.isInternalUid(item.getExpireTime())
                && item.getExpireTime() != Variables.lastUpdateTime) {
            str.add(res.getString(R.string.profile_operation_onclick));
            op.add(createFavoriteRunnable(item.getExpireTime()));
        }

        return Pair.create(str, op);
    }

    /**
     * msg.obj has to be non-null, since toString is called on it; item.getExpireTime() is passed
     * as both of the first two arguments.
     */
    @Override
    public final void sendComment(Message msg,INetResponse res){
        ServiceProvider.addShareComment(item.getExpireTime(),
                item.getExpireTime(),item.getUpdateTime(),
                msg.obj.toString(), res,
                Methods.buildLogParams(VarComponent.getCurrentActivity(),0,true,0));
    }
    
    @Override
    public final void bindHolder(NewsfeedHolder holder) {
    	// A single listener instance serves the image and one text view, so both open the same
    	// tag-name URL.
    	View.OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Methods.openInBrowser(item.getTagName() , VarComponent.getCurrentActivity());
			}
		};
		
    	// Only the image at index 0 gets the listener.
    	holder.feedImage.setImageViewOnClickListener(0, listener);
		// Exactly one image URL puts the link on secondText; a null array, or zero or several
		// URLs, puts it on firstText.
		if (item.getImageUrls() != null && item.getImageUrls().length == 1) {
			holder.secondText.setOnClickListener(listener);
		} else {
			holder.firstText.setOnClickListener(listener);	
		}
		
        holder.commentLayout.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The model takes buildTitleText() as text plus fixed 0 and false values
                        // in several positions, with item.getExpireTime() placed before
                        // item.getUpdateTime().
                        ShareLinkCommentModel model = new ShareLinkCommentModel(
                                item.getKey(),
                                item.getNickname(), 
                                0, 
                                false, 
                                buildAuthorText(), 
                                item.getViewCount(), 
                                0, 
                                buildTitleText().toString(), 
                                item.getHeadline(), 
                                item.getGroupName(), 
                                item.getImageUrls(), 
                                item.getThumbnail(), 
                                item.getExpireTime(), 
                                item.getUpdateTime(), 
                                item.getTagName(), 
                                0,
                                false, 
                                item.getCommentCount());
                        // From here on the local item hides the field, and getItem() supplies the
                        // like details the constructor does not take.
                        NewsfeedItem item = getItem();
                        model.initLike(item.getShareText(), item.isPinned(), item.getLevel(), item.getExpireTime());
                        ShareLinkCommentFragment.show(VarComponent.getCurrentActivity(), model);
                    }
                });
        
        
    }

    
    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
        // This item keeps the default text layout.
    }

    @Override
    public final void bindContent(NewsfeedHolder holder) {
        // The like view repeats the share menu call, with code 6 and the tag name as title.
        holder.likeLayout.setOnClickListener(new OnClickListener() {
        	@Override
			public void onClick(View v) {
				ProfileShareLink.this.startPublisher(VarComponent.getCurrentActivity(),
						6,
						item.getUpdateTime(),
						item.getExpireTime(), item.getTagName(), "分享"); 
			}
		});
        OnClickListener listener=new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds a new mode, and false is passed as the second argument of
				// showMiniPublisher.
				MiniPublisherMode mode = new MiniPublisherMode(true, 100, false, true,null,false,-1);
				showMiniPublisher(mode,false);
			}
		};
		holder.forwardLayout.setOnClickListener(listener);
    }

}
