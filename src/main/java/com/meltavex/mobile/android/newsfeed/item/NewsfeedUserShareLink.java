/*
 * Turns a news feed entry for a shared link into a clickable title, a chat-history record, a
 * long-press action menu and click handlers on the feed row. Every piece reads the inherited
 * `item`. A click on the title, the image or the text goes one of three ways. If the tag name
 * contains a fixed marker, it opens a minisite screen. If the first entry of `getNames()` is
 * "photo", it opens the URL, but only when a DesktopActivity is current. Otherwise it calls
 * `openLink`.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.res.Resources;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.comment.ShareLinkCommentModel;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.lbs.MinisiteFragment;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.shareContent.ShareLinkCommentFragment;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedUserShareLink extends NewsfeedEvent {

    /**
     * Usable only inside this class; it passes no mini publish fragment to the base event.
     */
    private NewsfeedUserShareLink(NewsfeedItem item) {
        super(item);
    }

    public NewsfeedUserShareLink(NewsfeedItem item, MiniPublishFragment miniPublishFragment) {
        super(item, miniPublishFragment);
    }

    /**
     * The title text is the group name when it is non-empty, otherwise the tag name. Since the
     * builder starts empty, `start` is 0, so the span covers the whole title: a group name "News"
     * gives span 0..4. The result then goes through the link and emotion parser for the last
     * activity.
     */
    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        /** 标题 * */
        PatchedSpannableStringBuilder title = new PatchedSpannableStringBuilder();
        int start = title.length();
        if (!TextUtils.isEmpty(item.getGroupName())) {
            title.append(item.getGroupName());
        } else {
            // A null tag name is appended as an empty string here, and the click handlers then do
            // nothing.
            title.append(item.getTagName() == null ? "" : item.getTagName());
        }
        int end = title.length();
        // The same three-way dispatch is built again in `bindHolder`, so a change to the click
        // routing must be made in both places to keep title and row clicks consistent.
        OnClickListener linkClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (item.getTagName() == null) {
                    return;
                }
                // `indexOf(...) >= 0` matches the marker anywhere in the tag name, not only as a
                // prefix.
                if (item.getTagName().indexOf("mapapirenrencomShareURL=FUJIN-2-1-1") >= 0) {
                    MinisiteFragment.launch(VarComponent.getCurrentActivity(),
                            1,
                            RenrenApplication.getInstance().getResources() .getString(R.string.minisite_share_friends),
                            "",
                            item.getTagName(), 
                            "",
                            0L,
                             3);
                }
                else if(item.getNames() != null && item.getNames().length > 0 && item.getNames()[0].equals("photo")) {
                    BaseActivity activity = VarComponent.getCurrentActivity();
                    // When the current activity is null or not a DesktopActivity, a photo link
                    // click does nothing at all.
                    if (activity != null && activity instanceof DesktopActivity) {
                        Methods.openUrl(item.getTagName(), activity, true);
                    }
                    
                } else {
                    openLink(item.getTagName());
                }
            }
        };

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside the clickable
        // black span.
        title.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.black), linkClickListener), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return LinkAndEmotionParserUtil.getInstance().parseBuilder(VarComponent.getLastActivity(), title);
    }

    /**
     * Packs the feed into a FEED_TO_TALK message: data0 is the cache key, data1 the nickname,
     * data2 the group name, data3 the first image URL and data5 the tag name; data4 is not set
     * here.
     */
    @Override
    protected final MessageHistory getHistory() {
        MessageHistory historyMessage = new MessageHistory();
        historyMessage.type = MessageType.FEED_TO_TALK;
        historyMessage.data0 =  getCacheKey();
        historyMessage.data1 = item.getNickname();
        historyMessage.data2 = item.getGroupName();
        // Only the first image is kept; a null or empty array stores null.
        if(item.getImageUrls() != null && item.getImageUrls().length > 0) {
            historyMessage.data3 = item.getImageUrls()[0];
        } else {
            historyMessage.data3 = null;
        }
        historyMessage.data5 = item.getTagName();
        return historyMessage;
    }

    /**
     * Returns a Pair of two parallel lists: label i belongs to runnable i. Each branch adds to
     * both lists so the indexes stay aligned. Example: the item is deletable, commentable and
     * visible, and its expire time equals `Variables.lastUpdateTime`. The private, report and
     * block entries are all skipped, giving just favorite and reply.
     */
    @Override
    public final Pair getMenuItems() {
        List<String> l = null;
        List<Runnable> r = null;
        // A null last activity would throw here, before any entry is built.
        Resources resources = VarComponent.getLastActivity().getResources();
        l = new ArrayList<String>();
        r = new ArrayList<Runnable>();
        if (!item.isDeletable()) {
            l.add(resources.getString(R.string.itemMenu_private));
            r.add(createRefreshRunnable());

        }

        // 收藏
        l.add(resources.getString(R.string.itemMenu_favorite));
        // The favorite action always appears; it starts the publisher with type 6 and the tag name
        // as content.
        r.add(new Runnable() {
            public void run() {
                startPublisher(VarComponent.getCurrentActivity(), 6, item.getUpdateTime(), item
                        .getExpireTime(), item.getTagName(), "收藏");

            }
        });
        
        if (item.isCommentable() && item.isVisible()) {
            // 回复（评论）
            l.add(resources.getString(R.string.common_reply));
            r.add(createShareRunnable());
        }
        
        // Report needs both a non-deletable item and an expire time different from
        // `Variables.lastUpdateTime`.
        if (!item.isDeletable()
                && item.getExpireTime() != Variables.lastUpdateTime) {
            // 举报
            l.add(resources.getString(R.string.itemMenu_report));
            r.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
        }
        // This entry is labelled block and runs `createFavoriteRunnable` with the expire time.
        if (!Methods.isInternalUid(item.getExpireTime())
                && item.getExpireTime() != Variables.lastUpdateTime) {
            // 屏蔽
            l.add(resources.getString(R.string.itemMenu_block));
            r.add(createFavoriteRunnable(item.getExpireTime()));
        }
        return Pair.create(l, r);
    }

    @Override
    public final void sendComment(Message msg, INetResponse response) {
        // The comment text is taken from `msg.obj` and cast to String, so any other object type
        // throws ClassCastException. The response receives the network result, and the log params
        // are built from the current activity.
        ServiceProvider.addShareComment(
                item.getExpireTime(), item.getExpireTime(), item
                        .getUpdateTime(), (String) msg.obj, response, Methods
                        .buildLogParams(VarComponent.getCurrentActivity(), 0,
                                true, 0));

    }

    /**
     * One link listener is shared by image slot 0 and a single text view.
     */
    @Override
    public final void bindHolder(NewsfeedHolder holder) {
        /** 点击图片和文字 都需要打开分享连接 * */
        OnClickListener linkClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (item.getTagName() == null) {
                    return;
                }
                if (item.getTagName().indexOf("mapapirenrencomShareURL=FUJIN-2-1-1") >= 0) {
                    MinisiteFragment.launch(VarComponent.getCurrentActivity(),
                            1,
                            RenrenApplication.getInstance().getResources()
                                    .getString(R.string.minisite_share_friends),
                            "",
                            item.getTagName(), 
                            "",
                            0L,
                            3);
                }
                else if(item.getNames() != null && item.getNames().length > 0 && item.getNames()[0].equals("photo")) {
                    BaseActivity activity = VarComponent.getCurrentActivity();
                    if (activity != null && activity instanceof DesktopActivity) {
                        Methods.openUrl(item.getTagName(), activity, true);
                    }
                    
                } else {
                    openLink(item.getTagName());
                }
            }
        };

        holder.feedImage.setImageViewOnClickListener(0,
                linkClickListener);
        // 如果仅仅有一幅图片侧使用另一个事件
        if (item.getImageUrls() != null && item.getImageUrls().length == 1) {
            holder.secondText.setOnClickListener(linkClickListener);
        } else {
            holder.firstText.setOnClickListener(linkClickListener);
        }
        /** 点击评论 打开分享评论页 * */
        OnClickListener commentClick = new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Fields read up to the photo flag come from the outer `item`. The title text is
                // rebuilt on every click through `buildTitleText()`.
                ShareLinkCommentModel model = new ShareLinkCommentModel(item
                        .getKey(), item.getNickname(), 0, false, getFeedSource(), item
                        .getViewCount(), 0, buildTitleText().toString(), item
                        .getHeadline(), item.getGroupName(), item
                        .getImageUrls(), item.getThumbnail(),
                        item.getExpireTime(), item.getUpdateTime(),
                        item.getTagName(), 0, false, item.getCommentCount());
               
                // 链接类型为图片时做标记
        		if(item.getNames() != null && item.getNames().length > 0 && item.getNames()[0].equals("photo"))
                	model.setPhotoLink(true);
                	else
                		model.setPhotoLink(false);

                // From here on this local shadows the outer field inside the listener, so the like
                // state is initialised from whatever `getItem()` returns.
                NewsfeedItem item = getItem();
                model.initLike(item.getShareText(), item
                        .isPinned(), item.getLevel(), item
                        .getExpireTime());

                // The comment page opens on the current activity, with the model as the only state
                // passed to it.
                ShareLinkCommentFragment.show(VarComponent
                        .getCurrentActivity(), model);
            }
        };
        holder.commentLayout.setOnClickListener(commentClick);

    }

    /**
     * The like area opens the publisher with type 6 and the tag name, the same call as the
     * favorite menu action but labelled "分享". Forward opens the mini publisher with a freshly
     * built mode on each tap.
     */
    @Override
    protected final void bindContent(NewsfeedHolder holder) {
        holder.likeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startPublisher(VarComponent.getCurrentActivity(), 6, item
                        .getUpdateTime(), item.getExpireTime(), item.getTagName(),
                        "分享");
            }
        });

        // 转发
        holder.forwardLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MiniPublisherMode mode = new MiniPublisherMode(true, 100,
                        false, true, null, false, -1);
                showMiniPublisher(mode, false);
            }
        });

        // A long press on the like area shows the menu that `getMenuItems` describes.
        holder.likeLayout.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showMenuDialog();
                return true;// returns false will trigger onClick method
            }
        });
    }

    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
        // This flag ends up true only when the item is both commentable and visible, the same test
        // that adds the reply menu entry.
        boolean showCommentIcon = false;
        if (item.isCommentable()) {
            showCommentIcon = item.isVisible();
        }
        // This flag ends up true only for a non-deletable item whose expire time differs from
        // `Variables.lastUpdateTime`, the same test that adds the report menu entry.
        boolean showReportIcon = false;
        if (!item.isDeletable()) {
            showReportIcon = item.getExpireTime() != Variables.lastUpdateTime;
        }

    }
}
