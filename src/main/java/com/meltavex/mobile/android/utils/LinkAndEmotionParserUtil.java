/*
 * Turns chat and feed text into styled, clickable Android spans: HTML anchors, emotion codes such
 * as "(name)", URLs, phone numbers, @mentions, hashtag links and group-search numbers. The public
 * parse methods are fixed pipelines over one builder: parseHtmlLinks converts anchors first,
 * addEmotionSpans adds image spans, and the URL, phone, mention and hashtag passes each re-read
 * the builder's current text. Mention and hashtag passes rewrite the text itself, so they run
 * last. The instance is a lazy singleton whose context and parsing fields are overwritten by
 * parseText, parseTextInEmotionMode and parseBuilder. Static bridge methods let the numbered
 * listener classes reach private dialog, report and playback code.
 */
package com.meltavex.mobile.android.utils;

import com.meltavex.mobile.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.music.ugc.audio.SoundPlayer;
import com.meltavex.mobile.android.music.ugc.audio.SoundPlayer.State;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.emotion.EmotionTools;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析消息记录中的链接和表情
 */
public class LinkAndEmotionParserUtil {
	private String text;
	private boolean enabled;
	/**
	 * Set by parseText, parseTextInEmotionMode and parseBuilder; because the instance is shared,
	 * each such call replaces the value left by the previous one.
	 */
	Context context;
	/**
	 * True only after parseTextInEmotionMode; parseText and parseBuilder reset it to false.
	 */
	boolean parsing = false;
	private static final String urlRegex = "(http://|https://|ftp://|www\\.)[a-zA-Z_0-9\\-]+(\\.[a-zA-Z_0-9\\-]+)+(/[#&\\n\\-=?\\+%/\\.\\w]+)?";

	/**
	 * The href value may be double-quoted, single-quoted or unquoted; the lazy group before "</a>"
	 * captures the link text.
	 */
	private static final String anchorRegex = "<a[^>]*href=(\"([^\"]*)\"|'([^']*)'|([^\\s>]*))[^>]*>(.*?)" + "</a>";

	/**
	 * A fixed four-character prefix followed by 1 to 15 digits; addGroupSearchLinks depends on
	 * that prefix length.
	 */
	private static final String groupSearchRegex = "\\u641C\\u7D22\\u7FA4\\u53F7\\d{1,15}"; // 添加群搜索
	
	/**
	 * An optional 2–3 digit "+" country code, then a bare 5–20 digit run, a dashed 3-3-1 to 4-4-4
	 * form, a split form joined by dash, comma or space, or a bracketed area code.
	 */
	private static final String phoneNumberRegex = "(\\+\\d{2,3})?(\\d{5,20}|(\\d{3,4}-\\d{3}-\\d{1,4})|\\d{3,7}[\\-,\\ ]\\d{4,10}|\\(\\d{2,4}\\)\\d{4,11})";

	private static final String activityRegex = "\\u521A\\u521A\\u53C2\\u52A0\\u4E86\\u6D3B\\u52A8\\u3010\\u005B";

	/**
	 * Matches a shortest parenthesized run of ASCII letters, digits and CJK ideographs; only runs
	 * found in the emotion table become spans.
	 */
	private static final String parenthesizedRegex = "\\([a-zA-Z0-9\u4e00-\u9fa5]+?\\)";

	private static final String mentionRegex = "@([^@()]+?)\\(\\d+?\\)";

	private static LinkAndEmotionParserUtil instance = null;

	private static Pattern phoneNumberPattern = Pattern.compile(phoneNumberRegex);
	/**
	 * Built from the same regex as anchorTagPattern; parseModelMessage uses this one and
	 * parseHtmlLinks the other.
	 */
	private static Pattern htmlAnchorPattern = Pattern.compile(anchorRegex, Pattern.CASE_INSENSITIVE);
	private static Pattern anchorTagPattern = Pattern.compile(anchorRegex, Pattern.CASE_INSENSITIVE);
	private static Pattern urlPattern = Pattern.compile(urlRegex, Pattern.CASE_INSENSITIVE);
	private static Pattern activityPattern = Pattern.compile(activityRegex);
	private static Pattern parenthesizedPattern = Pattern.compile(parenthesizedRegex);
	private static Pattern mentionPattern = Pattern.compile(mentionRegex);
	private static Pattern groupSearchPattern = Pattern.compile(groupSearchRegex); //添加群搜索 
	/**
	 * A hashtag written as "#...#" immediately followed by a parenthesized URL; ".+" is greedy, so
	 * two tags on one line can merge into a single match.
	 */
	private static Pattern hashtagLinkPattern = Pattern.compile("#.+#\\(" + urlRegex + "\\)");

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized LinkAndEmotionParserUtil getInstance() {
		if (instance == null) {
			instance = new LinkAndEmotionParserUtil();
		}

		return instance;
	}

	/**
	 * 解析消息对象
	 * 
	 * @param context
	 * @param model
	 * @return
	 */
	public final SpannableStringBuilder parseModelMessage(Context context, ChatMessageModel model) {
		// Null or empty content yields an empty builder; content without an anchor is returned as
		// plain text with no spans added.
		SpannableStringBuilder ssb = null;
		String content = model.content;
		if (!TextUtils.isEmpty(content)) {
			ssb = new PatchedSpannableStringBuilder(content);
			Matcher m = htmlAnchorPattern.matcher(content);
			if (m.find()) {
				Spannable spn = (Spannable) Html.fromHtml(content);
				ssb = new PatchedSpannableStringBuilder(spn);
				// 因为下面的语句会清除所有的图片Span
				URLSpan[] spans = spn.getSpans(0, spn.length(), URLSpan.class);
				if (spans != null && spans.length != 0) {
					// Every span copied from the HTML result is removed before the single listener
					// object is attached at each anchor range.
					ssb.clearSpans();
					LinkAndEmotionParserUtil$1 cs = new LinkAndEmotionParserUtil$1(this, context, model);
					for (URLSpan left : spans) {
						ssb.setSpan(cs, spn.getSpanStart(left), spn.getSpanEnd(left), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		} else {
			ssb = new PatchedSpannableStringBuilder();
		}
		return ssb;
	}

	/**
	 * 展示个dialog
	 */
	private void showReportDialog(Context context, short type, String content, ChatMessageModel model) {
		// The positive button carries type, content and model into the listener, which is expected
		// to reach sendReport through the static bridge; the negative button has no listener and
		// only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getResources().getString(R.string.chat_report_message));
		builder.setTitle(context.getResources().getString(R.string.chat_report_title));
		builder.setPositiveButton(context.getResources().getString(R.string.chat_report_confirm), new LinkAndEmotionParserUtil$2(this, type, content, model));
		builder.setNegativeButton(context.getResources().getString(R.string.chat_report_cancel), null);
		AlertDialog dialog = builder.create();
		// A tap outside does not dismiss the dialog, so the user must choose confirm or cancel.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	static void stopPlaybackIfActive(LinkAndEmotionParserUtil util) {
		stopPlaybackIfActive();
	}

	/**
	 * Opens the dialog with report type 5 and null content for the given model.
	 */
	static void showReportDialog(LinkAndEmotionParserUtil util, Context context, short type, String content, ChatMessageModel model) {
		util.showReportDialog(context, (short) 5, null, model);
	}

	static void sendReport(LinkAndEmotionParserUtil util, short type, String content, ChatMessageModel model) {
		util.sendReport(type, content, model);
	}

	private void sendReport(short type, String content, ChatMessageModel model) {
		// The session id and data2 of the message history are converted with Long.valueOf and
		// Integer.valueOf before the call, and the message key identifies the reported message.
		ServiceProvider.reportMessage(new LinkAndEmotionParserUtil$3(this), Long.valueOf(model.getHistory().sessionId).longValue(), type, content, Integer.valueOf(model.getHistory().data2).intValue(), model.getHistory().msgKey, false);
	}

	private static void stopPlaybackIfActive() {
		final SoundPlayer.State state = SoundPlayer.getInstance().getState();
		// Playback is stopped only in the PLAYING or SUSPENDED states; any other state leaves the
		// player untouched.
		if (state == SoundPlayer.State.PLAYING || state == SoundPlayer.State.SUSPENDED) {
			Methods.stopSoundIfPlaying();
		}
	}

	/**
	 * 解析主要的文本字符串
	 * 
	 * @param context
	 * @param text
	 * @return
	 */
	public final PatchedSpannableStringBuilder parseText(Context context, String text) {
		PatchedSpannableStringBuilder ssb = null;
		this.context = context;
		this.parsing = false;
		if (!TextUtils.isEmpty(text)) {
			// Anchors are converted first because Html.fromHtml rewrites the text, which would
			// invalidate positions found by later passes.
			ssb = parseHtmlLinks(context, text);
			addEmotionSpans(ssb);
			if (!TextUtils.isEmpty(text)) {
				// The activity marker decides which listener class the URLs get: addWwwLinks uses
				// the $8 listener, addUrlLinks the $7 one.
				boolean containsActivityTag = containsActivityTag(ssb);
				if (containsActivityTag) {
					Log.i("lcz", text);
					addWwwLinks(context, ssb);
				} else {
					addUrlLinks(context, ssb);
				}
			}
			// Mention and hashtag passes shorten the text while replacing, so they come after the
			// passes that only attach spans.
			addMentionLinks(ssb);
			addHashtagLinks(ssb);
		} else {
			ssb = new PatchedSpannableStringBuilder();
		}
		return ssb;
	}

	private static boolean containsActivityTag(SpannableStringBuilder ssb) {
		boolean found = false;
		String text = ssb.toString();
		Matcher activityMatcher = activityPattern.matcher(text);
		// The loop stops at the first miss, so any one occurrence of the marker sets the result to
		// true.
		while (activityMatcher.find()) {
			found = true;
		}
		return found;
	}

	/**
	 * 解析消息中的超链接
	 * 
	 * @param context
	 * @param text
	 * @return
	 */
	public final PatchedSpannableStringBuilder parseHtmlLinks(Context context, String text) {
		PatchedSpannableStringBuilder ssb = null;
		if (text == null) {
			ssb = new PatchedSpannableStringBuilder();
		} else {
			// Text without an anchor is wrapped unchanged; a null string gives an empty builder.
			ssb = new PatchedSpannableStringBuilder(text);
			Matcher m = anchorTagPattern.matcher(text);
			if (m.find()) {
				Spanned spn = Html.fromHtml(text);
				ssb = new PatchedSpannableStringBuilder((SpannableStringBuilder) spn);
				URLSpan[] spans = ssb.getSpans(0, ssb.length(), URLSpan.class);
				if (spans != null && spans.length != 0) {
					for (URLSpan left : spans) {
						// Each anchor keeps its original URLSpan and gets a navy-blue clickable
						// span over the same range whose listener holds that URLSpan.
						LinkAndEmotionParserUtil$6 listener = new LinkAndEmotionParserUtil$6(this, left, context);
						TextViewClickableSpan cs = new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.navy_blue2), listener);
						ssb.setSpan(cs, ssb.getSpanStart(left), ssb.getSpanEnd(left), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
		return ssb;
	}

	/**
	 * 为表情添加span
	 * 
	 * @param ssb
	 * @return
	 */
	public static SpannableStringBuilder addEmotionSpans(SpannableStringBuilder ssb) {
		String text = ssb.toString();
		if (!TextUtils.isEmpty(text)) {
			// The text is never changed here, so match offsets can be used directly as span
			// positions.
			Matcher parenthesizedMatcher = parenthesizedPattern.matcher(text);
			while (parenthesizedMatcher.find()) {
				String emotionContent = parenthesizedMatcher.group();
				// The whole match including its parentheses is the lookup key, e.g. "(smile)" only
				// gets an image when that exact key is in emotionsByName.
				if (EmotionTools.emotionsByName.containsKey(emotionContent)) {
					ssb.setSpan(EmotionTools.getEmotionSpan(emotionContent), parenthesizedMatcher.start(), parenthesizedMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return ssb;
	}

	/**
	 * 为链接添加span
	 * 
	 * @param context
	 * @param ssb
	 * @return
	 */
	private SpannableStringBuilder addUrlLinks(Context context, SpannableStringBuilder ssb) {
		String text = ssb.toString();
		if (!TextUtils.isEmpty(text)) {
			Matcher urlMatcher = urlPattern.matcher(text);
			while (urlMatcher.find()) {
				String url = urlMatcher.group();
				if (!TextUtils.isEmpty(url)) {
					if (url.startsWith("www")) {
						url = "http://" + url;
					}
					int start = urlMatcher.start();
					int end = urlMatcher.end();
					LinkAndEmotionParserUtil$7 listener = new LinkAndEmotionParserUtil$7(this, url, context);
					TextViewClickableSpan span = new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.navy_blue2), listener);
					ssb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return ssb;
	}

	/**
	 * Same span as addUrlLinks builds per match, for a single known range.
	 */
	private void addUrlSpan(Context context, String url, SpannableStringBuilder ssb, int start, int end) {
		LinkAndEmotionParserUtil$7 listener = new LinkAndEmotionParserUtil$7(this, url, context);
		TextViewClickableSpan clickableSpan = new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.navy_blue2), listener);
		ssb.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 为链接添加span
	 * 
	 * @param context
	 * @param ssb
	 * @return
	 */
	private SpannableStringBuilder addWwwLinks(Context context, SpannableStringBuilder ssb) {
		String text = ssb.toString();
		if (!TextUtils.isEmpty(text)) {
			Matcher urlMatcher = urlPattern.matcher(text);
			while (urlMatcher.find()) {
				String url = urlMatcher.group();
				if (!TextUtils.isEmpty(url)) {
					if (url.startsWith("www")) {
						url = "http://" + url;
					}
					int start = urlMatcher.start();
					int end = urlMatcher.end();
					addClickableUrl(context, url, ssb, start, end);
				}
			}
		}
		return ssb;
	}

	/**
	 * Differs from addUrlSpan only in the listener class, which receives the context before the
	 * URL.
	 */
	private void addClickableUrl(Context context, String url, SpannableStringBuilder ssb, int start, int end) {
		LinkAndEmotionParserUtil$8 listener = new LinkAndEmotionParserUtil$8(this, context, url);
		TextViewClickableSpan clickableSpan = new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.navy_blue2), listener);
		ssb.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 为电话号码添加span
	 * 
	 * @param context
	 * @param ssb
	 * @return
	 */
	private SpannableStringBuilder addPhoneLinks(Context context, SpannableStringBuilder ssb) {
		String text = ssb.toString();
		if (!TextUtils.isEmpty(text)) {
			Matcher phoneNumberMatcher = phoneNumberPattern.matcher(text);
			// Digits already covered by a URL or other span can match again, since the pattern
			// runs over the plain text.
			while (phoneNumberMatcher.find()) {
				String phoneNumber = phoneNumberMatcher.group();
				if (!TextUtils.isEmpty(phoneNumber)) {
					LinkAndEmotionParserUtil$5 listener = new LinkAndEmotionParserUtil$5(this, context, phoneNumber);
					TextViewClickableSpan phoneSpan = new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.navy_blue2), listener);
					ssb.setSpan(phoneSpan, phoneNumberMatcher.start(), phoneNumberMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return ssb;
	}

    /**
     * 为话题添加链接Span
     * @param ssb
     * @return
     */
    public static PatchedSpannableStringBuilder addHashtagLinks(PatchedSpannableStringBuilder ssb) {
        String tmpText = ssb.toString();
        if (!TextUtils.isEmpty(tmpText)) {
            Matcher hashTagMatcher = hashtagLinkPattern.matcher(tmpText);
            // Total characters removed by earlier replacements; matcher offsets refer to the
            // original string, so each is shifted left by this amount.
            int shrunk = 0;
            while (hashTagMatcher.find()) {
                int start = hashTagMatcher.start() - shrunk;
                int end = hashTagMatcher.end() - shrunk;

                String urlStr = "";
                int type = 0;
                String hashtagStr = hashTagMatcher.group();
                // The last URL found in the match wins, and its length is kept in type to cut the
                // "(url)" suffix.
                Matcher urlMatcher = Pattern.compile("(" + urlRegex + ")").matcher(hashtagStr);
                while (urlMatcher.find()) {
                    urlStr = urlMatcher.group();
                    type = urlStr.length();
                }
                // The session id is appended after the length is recorded, so it affects the click
                // target but not the visible text.
                if(Variables.sessionKey != null && RenRenUrlSpan.isSiteUrl(urlStr)) {
                    urlStr += "?sid=" + Variables.sessionKey;
                }

                hashtagStr = hashtagStr.substring(0, hashtagStr.length() - type - 2);
                TackClick tc = new TackClick(urlStr);
                Resources resource = VarComponent.getResources();
                TextViewClickableSpan qqSpan = new TextViewClickableSpan(resource.getColor(R.color.v5_0_1_light_blue), tc);
                ssb.setSpan(qqSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The span is set first on the full match range and the text is then replaced with
                // only the hashtag part.
                ssb.replace(start, end, hashtagStr);
                // In the example the match shrinks from 17 to 5 characters, so the next match
                // moves 12 positions left.
                shrunk += (end - start) - hashtagStr.length();
            }
        }
        return ssb;
    }

	/**
	 * 添加@链接
	 * 
	 * @param ssb
	 * @return
	 */
	private SpannableStringBuilder addMentionLinks(SpannableStringBuilder ssb) {
		String text = ssb.toString();

		if (!TextUtils.isEmpty(text)) {
			Matcher mentionMatcher = mentionPattern.matcher(text);
			// Tracks the current builder length; text.length() minus textLen is the number of
			// characters earlier mentions removed.
			int textLen = text.length();
			while (mentionMatcher.find()) {
				String ret = mentionMatcher.group();
				int mentionLen = ret.length();
				int start = mentionMatcher.start();
				int end = mentionMatcher.end();
				// Example "@Ann(123)": "(" is at 4 and ")" at 8, so the id is 3 characters long.
				int idLen = ret.indexOf(")") - ret.indexOf("(") - 1;
				// For "@Ann(123)", 9 - 3 - 2 = 4 gives the display name "@Ann".
				String at = ret.substring(ret.indexOf("@"), mentionLen - idLen - 2);
				// For "@Ann(123)", indices 5 to 8 give the id "123".
				String uid = ret.substring(mentionLen - idLen - 1, mentionLen - 1).trim();
				TextViewClickableSpan span = new TextViewClickableSpan(at, VarComponent.getResources().getColor(R.color.v5_0_1_light_blue), new LinkAndEmotionParserUtil$MetionClickListenerImpl(this, uid, at));
				// Example "@Ann(123) hi @Bo(45)": after the first replacement removes 5
				// characters, the second match at 13–20 is moved to 8–15.
				start -= text.length() - textLen;
				end -= text.length() - textLen;
				ssb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.replace(start, end, at);
				textLen -= ret.length() - at.length();
			}
		}
		return ssb;
	}

	/**
	 * 获得表情、url之后的结果
	 * 
	 * @param context
	 * @param text
	 * @return
	 */
	public final SpannableStringBuilder parseTextPlain(Context context, String text) {
		// Equivalent to parseTextWithMentions with showAt false, so phone numbers stay plain.
		return parseTextWithMentions(context, text, false);
	}

	public final PatchedSpannableStringBuilder parseTextInEmotionMode(Context context, String text, boolean showAt) {
		// Marks emotion mode for the listeners that read this shared flag; it stays true until a
		// later parseText or parseBuilder call.
		parsing = true;
		this.context = context;
		PatchedSpannableStringBuilder ssb = new PatchedSpannableStringBuilder();

		if (text != null) {
			ssb = parseHtmlLinks(context, text);
			addEmotionSpans(ssb);
			addUrlLinks(context, ssb);
			addMentionLinks(ssb);
		}
		return ssb;
	}

	/**
	 * 获得基本内容、url后的结果
	 * 
	 * @param context
	 * @param text
	 * @return
	 */
	public final PatchedSpannableStringBuilder parseLinks(Context context, String text) {
		// Leaves the shared context and parsing fields untouched, unlike parseText and
		// parseBuilder.
		PatchedSpannableStringBuilder ssb = new PatchedSpannableStringBuilder();
		if (text != null) {
			ssb = parseHtmlLinks(context, text);
			addEmotionSpans(ssb);
			addUrlLinks(context, ssb);

		}
		return ssb;
	}

	/**
	 * 获得表情、url、电话号码之后的结果
	 * 
	 * @param context
	 * @param text
	 * @return
	 */
	public final SpannableStringBuilder parseTextWithMentions(Context context, String text, boolean showAt) {
		SpannableStringBuilder ssb = null;
		if (!TextUtils.isEmpty(text)) {
			ssb = parseHtmlLinks(context, text);
			addEmotionSpans(ssb);
			addUrlLinks(context, ssb);
			// Phone numbers are linked only when showAt is true.
			if (showAt) {
				String tmpText = ssb.toString();
				if (!TextUtils.isEmpty(tmpText)) {
					Matcher m = phoneNumberPattern.matcher(tmpText);
					while (m.find()) {
						String phoneNumber = m.group();
						if (!TextUtils.isEmpty(phoneNumber)) {
							LinkAndEmotionParserUtil$5 listener = new LinkAndEmotionParserUtil$5(this, context, phoneNumber);
							TextViewClickableSpan phoneSpan = new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.navy_blue2), listener);
							ssb.setSpan(phoneSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
			}

			// URL ranges get an extra span in the chat link color with the $4 listener, on top of
			// the span addUrlLinks already set.
			String tmpText = ssb.toString();
			if (!TextUtils.isEmpty(tmpText)) {
				Matcher urlMatcher = urlPattern.matcher(tmpText);
				while (urlMatcher.find()) {
					String url = urlMatcher.group();
					if (!TextUtils.isEmpty(url)) {
						if (url.startsWith("www")) {
							url = "http://" + url;
						}
						LinkAndEmotionParserUtil$4 l = new LinkAndEmotionParserUtil$4(this, url, context);
						TextViewClickableSpan phoneSpan = new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.chat_measage_link_color), l);
						ssb.setSpan(phoneSpan, urlMatcher.start(), urlMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		} else {
			// Empty input returns a plain SpannableStringBuilder instead of the patched type
			// returned elsewhere.
			ssb = new SpannableStringBuilder();
		}
		return ssb;
	}

	/**
	 * 提取公共的解析方法
	 * 
	 * @param context
	 * @param builder
	 * @return
	 */
	public final PatchedSpannableStringBuilder parseBuilderLinks(Context context, PatchedSpannableStringBuilder builder) {
		CharSequence content = "";
		// A null builder is treated as empty text.
		if (builder != null) {
			content = builder;
		}
		PatchedSpannableStringBuilder ssb = new PatchedSpannableStringBuilder(content);
		addEmotionSpans(ssb);
		addUrlLinks(context, ssb);

		return ssb;
	}

	public final PatchedSpannableStringBuilder parseBuilder(Context context, PatchedSpannableStringBuilder builder) {

		this.context = context;
		parsing = false;
		CharSequence content = "";
		if (builder != null) {
			content = builder;
		}
		// Anchor conversion is skipped; the given builder is assumed to hold already-converted
		// text.
		PatchedSpannableStringBuilder ssb = new PatchedSpannableStringBuilder(content);
		addEmotionSpans(ssb);
		addUrlLinks(context, ssb);
		addMentionLinks(ssb);

		return ssb;
	}

	/**
	 * 为群号搜索添加链接Span
	 * 
	 * @param context
	 * @param ssb
	 * @return
	 */
	public final PatchedSpannableStringBuilder addGroupSearchLinks(Context context, PatchedSpannableStringBuilder ssb) {
		String text = ssb.toString();
		if (!TextUtils.isEmpty(text)) {
			Matcher groupMatcher = groupSearchPattern.matcher(text);
			while (groupMatcher.find()) {
				String group = groupMatcher.group();
				int start = groupMatcher.start();
				int end = groupMatcher.end();
				// 跳过前面的4个字，只保留群号
				String groupNumber = text.substring(start + 4, end);
				ssb.setSpan(new TextViewClickableSpan(group, RenrenApplication.getContext().getResources().getColor(R.color.v5_0_1_light_blue), new LinkAndEmotionParserUtil$9(this, groupNumber, context)), start + 4, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ssb;
	}
}
