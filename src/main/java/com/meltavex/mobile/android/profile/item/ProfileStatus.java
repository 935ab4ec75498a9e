/*
 * Newsfeed event for a status shown on a profile page. It supplies the body text, the menu,
 * comment sending and view binding for the NewsfeedEvent base. It attaches the ProfileStatus$1, $2
 * and $3 click listeners, which open the comment screen, the share publisher and the mini
 * publisher. getMenuItems returns a Pair of two parallel lists, labels and actions, where entry i
 * of one belongs with entry i of the other. findUrl and findUrlEnd locate the first plain link in
 * a text.
 */
package com.meltavex.mobile.android.profile.item;

import android.content.res.Resources;
import android.os.Message;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ProfileStatus extends NewsfeedEvent {

    private ProfileStatus(NewsfeedItem item) {
        super(item);
    }

    public ProfileStatus(NewsfeedItem item, MiniPublishFragment fragment) {
        super(item, fragment);
    }

    /**
     * 查找 text 中的第一个 http:// 链接
     *
     * @param full 整体text
     * @param base 返回位置的偏移量
     * @return 链接的位置和内容，没有找到时为 null
     */
    private ProfileStatus$Offset findUrl(String full, int base) {

        ProfileStatus$Offset offset = null;
        // Only the first occurrence of the scheme is examined; a text without it returns null.
        if (full.contains("http://")) {
            int start = full.indexOf("http://");
            String sub = full.substring(start);
            // A short link must be exactly the 16-character prefix plus six letters or digits, 22
            // characters in all. A shorter remainder or a tail that doesn't match returns null,
            // and characters after the 22nd are never part of the result.
            if (sub.startsWith("http://rrurl.cn/")) {
                if (sub.length() >= 22) {
                    String rrurl = sub.substring(0, 22);
                    Pattern pattern = Pattern.compile("http://rrurl.cn/[a-z0-9A-Z]{6}");
                    if (pattern.matcher(rrurl).matches()) {
                        offset = new ProfileStatus$Offset();
                        offset.start = start + base;
                        offset.end = start + rrurl.length() + base;
                        offset.text = rrurl;
                    }
                }

            } else {
                //找到 offset
                int urlEnd = findUrlEnd(sub);
                String url = sub.substring(0, urlEnd);
                if (urlEnd != -1) {
                    offset = new ProfileStatus$Offset();
                    offset.start = start + base;
                    offset.end = start + urlEnd + base;
                    offset.text = url;
                }
            }
        }
        return offset;
    }

    /**
     * Characters that may continue a link are ASCII letters, Character.isDigit digits and % / . ?
     * = _; anything else, including '-', '&', '#', ':' and spaces, ends it.
     */
    private static boolean isUrlChar(char c) {
        return (Character.isDigit(c) || ('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z')
                || c == '%' || c == '/' || c == '.' || c == '?' || c == '=' || c == '_');
    }

    private int findUrlEnd(String url) {

        int i = 0;
        int len = url.length();
        // Scanning starts at index 7 to skip the seven-character scheme. The result is the index
        // of the first character that can't continue a link, or the length when the link runs to
        // the end; it is never below 7.
        for (i = 7; i < len; i++) {
            if (!isUrlChar(url.charAt(i))) {
                break;
            }
        }
        return i;
    }

    // 供同包的点击监听调用受保护的 showMiniPublisher
    void openMiniPublisher(MiniPublisherMode mode, boolean flag) {
        showMiniPublisher(mode, flag);
    }

    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        PatchedSpannableStringBuilder sb = new PatchedSpannableStringBuilder();
        // The body is parsed from the item's group name value rather than from its text getters.
        return LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getLastActivity(),
                item.getGroupName());
    }

    @Override
    public final Pair getMenuItems() {
        Resources res = VarComponent.getLastActivity().getResources();
        List<CharSequence> names = new ArrayList<CharSequence>();
        List<Object> listeners = new ArrayList<Object>();
        // Each label is added together with its action, which keeps the two lists the same length
        // and index-aligned.
        if (item.isCommentable()) {
            names.add(res.getString(R.string.statuses_info_txt_commentstatus));
            listeners.add(new ProfileStatus$4(this));
        }
        // The report entry is left out when the item's value is an internal uid or equals
        // Variables.lastUpdateTime; createFavoriteRunnable supplies its action.
        if (!Methods.isInternalUid(item.getExpireTime()) && item.getExpireTime() != Variables.lastUpdateTime) {
            names.add(res.getString(R.string.newsfeed_item_menu_report));
            listeners.add(createFavoriteRunnable(item.getExpireTime()));
        }
        Pair ret = Pair.create(names, listeners);
        return ret;

    }

    @Override
    public final void sendComment(Message m, INetResponse response) {
        // The comment text is m.obj converted with toString, so m.obj must be non-null.
        ServiceProvider.addStatusComment(item.getTime(), item.getExpireTime(), 0L, m.obj.toString(), response, false, Methods
                .buildLogParams(VarComponent.getCurrentActivity(), 0, true, 0));

    }

    @Override
    public final void bindContent(NewsfeedHolder holder) {
        // Taps on the comment layout open the comment screen through ProfileStatus$1, built fresh
        // on each bind.
        holder.commentLayout.setOnClickListener(new ProfileStatus$1(this));
        // 状态不允许点击详情
        holder.firstText.setOnClickListener(null);

    }

    @Override
    public final void bindHolder(NewsfeedHolder holder) {
        // Taps on the like layout open the share publisher (ProfileStatus$2), and taps on the
        // forward layout open the mini publisher (ProfileStatus$3).
        holder.likeLayout.setOnClickListener(new ProfileStatus$2(this));

        holder.forwardLayout.setOnClickListener(new ProfileStatus$3(this));

    }

    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
        boolean toShow = false;

        // The menu button is left as it is when the item is commentable, or when lastUpdateTime is
        // not an internal uid and differs from the item's value; otherwise it is hidden. This
        // check never sets it back to visible.
        toShow = item.isCommentable() || (!Methods.isInternalUid(Variables.lastUpdateTime) && item.getExpireTime() != Variables.lastUpdateTime);
        if (!toShow) {
            holder.menuButtonLayout.setVisibility(View.GONE);
        }

    }

}
