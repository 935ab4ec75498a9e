/*
 * Turns server JSON objects into NewsfeedItem models, plus one NewsfeedAdsItem, through static
 * parse methods. Each parse method builds a new item, copies keyed values into its setters and
 * returns it. parseItem is the general path: it fills base fields, branches on the raw "type"
 * value to add playing-app, merchant, ad-click or promo data, and folds the optional arrays
 * appDataList, rec_list, attachement_list and comment_list into parallel arrays on the item. The
 * other parsers write a fixed code from 9000 to 9009 into commentCount instead of a raw type.
 * parseItem also reads the installed-package list through the application context, so it needs a
 * running application.
 */
package com.meltavex.mobile.android.newsfeed;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.music.ugc.model.AudioModel;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static parsing helpers; callers use the static methods directly rather than an
 * instance.
 */
public class NewsfeedFactory {

	private static long lastFeedId = -1L;
	/**
	 * Type codes that isExcludedType matches against; while the array is empty as declared, that
	 * method returns false for every input.
	 */
	private static final int[] NEWSFEED_EXCLUDE_TYPES = {};

	public NewsfeedFactory() {
	}

	/**
	 * Reads fields in a fixed order, and later blocks overwrite earlier ones. For example, the
	 * share block can replace brief and shortTitle set by the 8197 or 8201 branch, and a non-empty
	 * rec_list replaces the models built from appDataList. Keep this order when adding keys, or a
	 * field may end up holding a different source.
	 */
	public static NewsfeedItem parseItem(JsonObject json) {
		NewsfeedItem item = new NewsfeedItem();
		item.setItemId(json.getLong(""));
		// The raw "type" goes into commentCount, and the merchant, ad-range and 2013/2038 checks
		// further down read it back through getCommentCount(), so this line must run before them.
		item.setCommentCount((int) json.getLong("type"));
		item.setUpdateTime(json.getLong("source_id"));
		item.setExpireTime(json.getLong("user_id"));
		item.setNickname(json.getString("user_name"));
		item.setUserName(json.getString("user_url"));
		item.setTextBody(json.getString("head_url"));
		item.setExtra(json.getString("head_link"));
		item.setHeadUrl(json.getString("prefix"));
		item.setGroupName(json.getString("title"));
		item.setFromUserId(json.getLong("link_type"));
		item.setPhotoUrl(json.getString("url"));
		item.setThumbnail(json.getString("description"));
		item.setSequenceNo(json.getLong("time"));
		item.setViewCount((int) json.getLong("comment_count"));
		item.setTitle(json.getString("page_image_url"));
		item.setRepostCount((int) json.getLong("origin_type"));
		item.setSourceIcon(json.getString("origin_title"));
		item.setPicUrl(json.getString("origin_img"));
		item.setOwnerId(json.getLong("origin_page_id"));
		item.setOwnerName(json.getString("origin_url"));
		item.setFeedId(json.getLong("page_checked"));
		item.setCreateTime(json.getLong("vip_level"));
		item.setHtmlContent(json.getString("vip_icon_url"));
		item.setLinkUrl(json.getString("album_url"));
		// seqNo is read only for type 8001; every other type leaves it at whatever NewsfeedItem
		// starts with.
		if (json.getLong("type") == 8001L) {
			item.setSeqNo((int) json.getLong("render_type"));
		}
		item.setType((int) json.getLong("photo_count"));

		// For type 8197, shortTitle and brief are overwritten here, and a playing-app model is
		// attached. A later share or status_forward object can still replace brief.
		if (json.getLong("type") == 8197L) {
			NewsfeedUserPlayingAppItem app = new NewsfeedUserPlayingAppItem();
			item.setShortTitle(json.getString("title"));
			item.setBrief(json.getString("app_name"));
			app.setAppSummary(json.getString("appAndroidDownloadUrl"));
			app.setHeadline(json.getString("app_name"));
			app.setAppStatus(json.getString("appSummary"));
			app.setSourceUrl(json.getString("app_icon"));
			app.setAppId(json.getLong("app_id"));
			app.setPlayDuration(json.getLong("appPlayerCount"));
			app.setAppPackage(json.getString("appAndroidUrl"));
			item.setPlayingApp(app);

		}

		// Type 8201 reads a different key set from 8197 and also replaces groupName, which was
		// filled from "title" above. The same logic appears in fillPlayingApp.
		if (json.getLong("type") == 8201L) {
			NewsfeedUserPlayingAppItem app = new NewsfeedUserPlayingAppItem();
			item.setShortTitle(json.getString("appTitle"));
			item.setBrief(json.getString("app_name"));
			item.setGroupName(json.getString("appDescription"));
			app.setAppSummary(json.getString("appAppUrl"));
			app.setAppStatus(json.getString("appDescription"));
			app.setSourceUrl(json.getString("appImage"));
			app.setAppId(json.getLong("app_id"));
			app.setPlayDuration(json.getLong("appPlayerCount"));
			app.setAppPackage(json.getString("appAppUrl"));
			item.setPlayingApp(app);
		}

        // This status value holds only when appDataList is absent or empty; otherwise it is
        // replaced by the count of uninstalled apps below.
        item.setStatus((int)json.getLong("rec_show_count"));

        // app recommend
        JsonArray appArray = json.getJsonArray("appDataList");
        if (appArray != null && appArray.size() > 0) {
            int appNum = appArray.size();
            JsonObject[] app = new JsonObject[appNum];
            appArray.copyInto(app);
            List<JsonObject> appList = new ArrayList<JsonObject>();

            // Asks the PackageManager for every installed application on each call that has a
            // non-empty appDataList, so the application context must already be set up.
            List<android.content.pm.ApplicationInfo> packages = RenrenApplication.getContext().getPackageManager().getInstalledApplications(PackageManager.GET_ACTIVITIES);
            List<String> packageName = new ArrayList<String>();

            for(android.content.pm.ApplicationInfo packageInfo:packages){
                packageName.add(packageInfo.packageName);
            }
            // only recommend apps that are not installed yet
            for (int i = 0; i < appNum; i++) {
                // List.contains compares with String.equals and scans the whole installed list for
                // each candidate, so the cost grows with recommended apps times installed apps.
                if (!packageName.contains(app[i].getString("appPackageName"))) {
                    appList.add(app[i]);
                }
            }

            // Worked example: 3 recommended apps with 1 already installed gives appNum 2, status 2
            // and a two-element model array. If all are installed, status becomes 0 and an empty
            // array is stored.
            appNum = appList.size();
            item.setStatus(appNum);
            FeedRecModel[] app_item = new FeedRecModel[appNum];
            for (int k = 0; k < appNum; k++) {
                JsonObject getjson = appList.get(k);
                FeedRecModel appModel = new FeedRecModel();

                appModel.setTag(getjson.getString("appName"));
                appModel.setImageUrl(getjson.getString("appIcon"));
                appModel.setAuthor(getjson.getString("appRecommendMsg"));
                appModel.setUrl(getjson.getString("appAndroidUrl"));
                appModel.setId(getjson.getLong("appDownloadCount"));
                appModel.setSecondaryUrl(getjson.getString("appAndroidDownloadUrl"));
                appModel.setLabel(getjson.getString("appBtnMsg"));
                app_item[k] = appModel;
            }
            // These models last only if rec_list below is absent or empty, because a non-empty
            // rec_list calls setRecModels again.
            item.setRecModels(app_item);
        }

		JsonArray rec = json.getJsonArray("rec_list");

		// Merchant data is taken only for raw types 8024 and 8026; every other type, and a missing
		// "merchant" object, leaves merchant explicitly null.
		if (item.getCommentCount() == 8024 || item.getCommentCount() == 8026) {
			if (json.getJsonObject("merchant") == null) {
				item.setMerchant(null);
			} else {
				NewsfeedMerchantInfo info = NewsfeedMerchantInfo
						.fromJson(json.getJsonObject("merchant"));
				item.setMerchant(info);
			}
		} else {
			item.setMerchant(null);
		}

		if (rec != null && rec.size() > 0) {
			int n = rec.size();
			JsonObject[] array = new JsonObject[n];
			rec.copyInto(array);
			FeedRecModel[] models = new FeedRecModel[n];

			// Each rec_list entry becomes one model at the same index. It carries user, photo,
			// album and app fields side by side, with no install filtering, unlike appDataList.
			for (int j = 0; j < n; ++j) {
				JsonObject o = array[j];
				FeedRecModel model = new FeedRecModel();
				// user_id and photo_id default to 0 through optLong when absent, while album_id
				// and the other longs go through getLong.
				model.setIdAlt(o.optLong("user_id", 0L));
				model.setTitle(o.getString("user_name"));
				model.setSubtitle(o.getString("tiny_url"));
				model.setCategory(o.getString("main_url"));
				model.setExtraUrl(o.getString("explain"));
				model.setUpdateTime(o.optLong("photo_id", 0L));
				model.setContent(o.getString("img_thumb"));
				model.setModifiedTime(o.getLong("album_id"));
				model.setLinkText(o.getString("album_name"));

				model.setTag(o.getString("appName"));
				model.setImageUrl(o.getString("appIcon"));
				model.setAuthor(o.getString("appRecommendMsg"));
				model.setUrl(o.getString("appAndroidUrl"));
				model.setId(o.getLong("appDownloadCount"));

				model.setBadge(o.getString("title"));
				model.setLevel((int) o.getLong("source_type"));
				model.setViewCount(o.getLong("source_id"));
				model.setBadgeText(o.getString("icon_url"));
				// liked always starts false here, whatever the server sent.
				model.setLiked(false);
				model.setType((int) o.getLong("type"));
				model.setName(o.getString("explanation"));

				// audioModel stays null unless the entry has a "voice" object, so setAudio
				// receives null for entries without voice. The attachment's click_url, when
				// present, lands in description.
				AudioModel audioModel = null;
				JsonObject obj3 = o.getJsonObject("voice");
				JsonObject obj4 = o.getJsonObject("attachment");
				if (obj4 != null) {
					model.setDescription(obj4.getString("click_url"));
				}
				if (obj3 != null) {
					// The rec audio uses 0 as its first argument and false as its last, unlike
					// comment audio (comment id, true) and item audio (item id, false).
					audioModel = new AudioModel(
							0,
							obj3.getString("voice_url"),
							obj3.getLong("voice_id"),
							(int)obj3.getLong("voice_length"),
							(int)obj3.getLong("voice_size"),
							(int)obj3.getLong("voice_rate"),
							(int)obj3.getLong("voice_count"),
							0,
							false);
				}
				model.setAudio(audioModel);
				models[j] = model;
			}
			item.setRecModels(models);
		}

		// Non-zero is_like becomes pinned true, and like_count goes into level. The same like
		// block recurs in every parser except parseFriendItem and parseAdsItem.
		JsonObject like = json.getJsonObject("like");
		if (like != null) {
			item.setShareText(like.getString(""));
			item.setPinned(((int) like.getLong("is_like")) != 0);
			item.setLevel((int) like.getLong("like_count"));
		}
		// Each attachment fills one index across eleven parallel arrays, so index i in any of them
		// refers to the same attachment.
		JsonArray attachments = json.getJsonArray("attachement_list");
		if (null != attachments && attachments.size() > 0) {
			int n = attachments.size();
			JsonObject[] array = new JsonObject[n];
			attachments.copyInto(array);
			String[] url = new String[n];
			String[] main_url = new String[n];
			String[] large_url = new String[n];
			int[] big_width = new int[n];
			int[] big_height = new int[n];
			String[] type = new String[n];
			String[] digest = new String[n];
			String[] src = new String[n];
			long[] media_id = new long[n];
			long[] owner_id = new long[n];
			int[] is_gif = new int[n];

			for (int i = 0; i < n; i++) {
				url[i] = array[i].getString("url");
				main_url[i] = array[i].getString("main_url");
				large_url[i] = array[i].getString("large_url");
				big_width[i] = (int) array[i].getLong("big_width");
				big_height[i] = (int) array[i].getLong("big_height");
				type[i] = array[i].getString("type");
				digest[i] = array[i].getString("digest");
				src[i] = array[i].getString("src");
				media_id[i] = array[i].getLong("media_id");
				owner_id[i] = array[i].getLong("owner_id");
				is_gif[i] = (int) array[i].optLong("is_gif", 0L);
				// Only the first attachment also supplies pageIndex, pageCount and summary; its
				// missing width or height falls back to 0 through optLong.
				if (i == 0) {
					item.setPageIndex((int) array[0].optLong("big_width", 0L));
					item.setPageCount((int) array[0].optLong("big_height", 0L));
					item.setSummary(array[0].getString("compress_url"));
				}
			}
			// Mapping: url→imageUrls, main_url→labels, large_url→subItems, big_width→typeCodes,
			// big_height→sizes, type→names, src→descriptions, digest→thumbUrlsList,
			// media_id→timestamps, is_gif→flags, owner_id→ids.
			item.setImageUrls(url);
			item.setLabels(main_url);
			item.setSubItems(large_url);
			item.setTypeCodes(big_width);
			item.setSizes(big_height);
			item.setNames(type);
			item.setDescriptions(src);
			item.setThumbUrlsList(digest);
			item.setTimestamps(media_id);
			item.setFlags(is_gif);
			item.setIds(owner_id);
		}
		// Range check on the raw type: 8020 through 8029 enter, 8030 does not. userName is re-read
		// from head_url, replacing the user_url value set near the top.
		if (item.getCommentCount() >= 8020
				&& item.getCommentCount() < 8030) {
			item.setLikeLoaded(true);
			item.setLocation(json.getString("ss_click_url"));
			item.setSubText(json.getString("creative_id"));
			item.setUserName(json.getString("head_url"));
			item.setSourceName(json.getString("user_url"));
			// For 8027, textBody (head_url from the top) is replaced by user_urls.tiny_url only
			// when that code is non-empty; otherwise head_url stays.
			if (item.getCommentCount() == 8027) {
				JsonObject codeJson = json.getJsonObject("user_urls");
				if (null != codeJson) {
					String code = codeJson.getString("tiny_url");
					if (!TextUtils.isEmpty(code)) {
						item.setTextBody(code);
					}
				}
			}
			String text = json.getString("proposal");
			item.setAvatarUrl(text);
			// nickname falls back to the proposal text only when user_name was null or empty.
			if ((item.getNickname() == null) || item.getNickname().length() == 0) {
				item.setNickname(text);
			}
			item.setCoverUrl(json.getString("proposal_url"));
			// For 8027, brief takes the proposal text and shortText a localized string resource.
			if (item.getCommentCount() == 8027) {
				item.setBrief(text);// 文案
				item.setShortText(RenrenApplication.getInstance().getString(
						R.string.newsfeed_baidu_ads_intro));
			}
			String content = json.getString("content");
			// content is formatted into a localized resource string. For 8027 that single
			// formatted string also replaces thumbUrlsList, which the attachment digests may have
			// filled.
			if (null != content) {
				item.setExtraText(RenrenApplication.getInstance().getString(
						R.string.newsfeed_baidu_ads_context, content));
				String[] urlsTemp = {item.getExtraText()};
				if (item.getCommentCount() == 8027) {
					item.setThumbUrlsList(urlsTemp);
				}
			}

			String src = json.getString("imageSrc");
			String link = json.getString("imageUrl");
			// A non-empty imageSrc replaces labels, imageUrls and timestamps with one-element
			// arrays. subItems, names, descriptions, typeCodes, sizes, flags and ids keep what
			// attachement_list set.
			if (null != src && src.length() > 0) {
				String[] srcUrls = {src};
				item.setLabels(srcUrls);
				item.setSummary(src);
				item.setImageUrls(srcUrls);
				item.setTimestamps(new long[]{0});
				item.setMainText(link);
			}

		} else if (item.getCommentCount() == 2013 || item.getCommentCount() == 2038) {
			String link = json.getString("pp_click_url");
			if (null != link && link.length() > 0) {
				item.setCommentLoaded(true);
				item.setSubject(link);
			}
		}
		// Comments fill four parallel arrays by index. audios[k] stays null unless that comment
		// has a non-empty voice object, in which case the comment id and true go into the
		// AudioModel.
		JsonArray commentsArray = json.getJsonArray("comment_list");
		if (null != commentsArray && commentsArray.size() > 0) {
			int n = commentsArray.size();
			JsonObject[] comments = new JsonObject[n];
			commentsArray.copyInto(comments);
			String[] usernames = new String[n];
			String[] dest_name = new String[n];
			long[] time = new long[n];
			AudioModel[] audios = new AudioModel[n];

			for (int k = 0; k < n; ++k) {
				usernames[k] = comments[k].getString("user_name");
				dest_name[k] = comments[k].getString("content");
				time[k] = comments[k].getLong("time");
				long commentID = comments[k].getLong("id");
				JsonObject voice = comments[k].getJsonObject("voice");
				if (voice != null) {
					if (voice.size() > 0) {
						long voiceId = voice.getLong("voice_id");
						String voiceUrl = voice.getString("voice_url");
						int voiceLength = (int)voice.getLong("voice_length");
						int voiceSize = (int)voice.getLong("voice_size");
						int voiceRate = (int)voice.getLong("voice_rate");
						int voiceCount = (int) voice.getLong("voice_count");

						audios[k] = new AudioModel(0, voiceUrl, voiceId, voiceLength, voiceSize, voiceRate, voiceCount, commentID, true);
					}
				}
			}
			item.setLargeUrls(usernames);
			item.setOriginalUrls(dest_name);
			item.setPhotoIds(time);
			item.setAudios(audios);
		}

		JsonArray likesArray = json.getJsonArray("likes");
		if (null != likesArray) {
			likesArray.size();

		}

		// Runs after the type branches, so a non-empty share object overrides brief, shortText and
		// shortTitle set by the 8197, 8201 or 8027 paths.
		JsonObject share = json.getJsonObject("share");
		if (null != share && share.size() > 0) {
			item.setSeqTime(share.getLong("source_id"));
			item.setLastUpdate(share.getLong("owner_id"));
			item.setBrief(share.getString("owner_name"));
			item.setShortText(share.getString("comment"));
			item.setShortTitle(share.getString("forward_comment"));
			item.setTagName(share.getString("url"));
			item.setTagType(share.getString("video_url"));
			item.setTagCount((int) share.getLong("video_support"));
		}

		// Runs after share, so when both are present, lastUpdate and brief end up with the
		// status_forward owner values.
		JsonObject statusForward = json.getJsonObject("status_forward");
		if (null != statusForward && statusForward.size() > 0) {
			item.setRecommendReason(statusForward.getString("status"));
			item.setSortTime(statusForward.getLong("source_id"));
			item.setLastUpdate(statusForward.getLong("owner_id"));
			item.setBrief(statusForward.getString("owner_name"));
		}

		// Place data is taken only from a non-empty object; an empty or missing place leaves these
		// fields unset.
		JsonObject place = json.getJsonObject("place");
		if (null != place && place.size() > 0) {
			item.setDataVersion(place.getLong(""));
			item.setVideoUrl(place.getString("pid"));
			item.setPlainText(place.getString("pname"));
			item.setQuoteText(place.getString("address"));
			item.setQuoteAuthor(place.getString("comment"));
			item.setQuoteSource(place.getString("url"));
			item.setStateTime((long) place.getLong("longitude"));
			item.setLastModified((long) place.getLong("latitude"));
		}

		JsonObject voice = json.getJsonObject("voice");
		if (voice != null && voice.size() > 0) {
			long voiceId = voice.getLong("voice_id");
			String voiceUrl = voice.getString("voice_url");
			int voiceLength = (int)voice.getLong("voice_length");
			int voiceSize = (int)voice.getLong("voice_size");
			int voiceRate = (int)voice.getLong("voice_rate");
			int voiceCount = (int) voice.getLong("voice_count");

			// Item-level audio is keyed by the item id read at the top, so setItemId must already
			// have run.
			item.setAudio(new AudioModel(
					item.getItemId(),
					voiceUrl,
					voiceId,
					voiceLength,
					voiceSize,
					voiceRate,
					voiceCount,
					0L,
					false));
		}
		return item;
	}

	/**
	 * Maps raw feed types onto fixed codes: 1/20/9004 become 9004, 2/22/9005 become 9005,
	 * 6/21/9007 become 9007, 8/136/9003 become 9003, and 10/23/9006 become 9006. Any other type
	 * skips the switch, so only the common fields and like data are set, and commentCount, itemId
	 * and sequenceNo stay unset.
	 */
	public static NewsfeedItem parseItemByType(JsonObject json, int sourceType) {
		int type = (int) json.getLong("type");
		NewsfeedItem item = new NewsfeedItem();

		String headurl = "";

		switch (sourceType) {
		case 1:
			break;
		case 2:
			break;
		default:
			break;
		}
		// These four fields are set for every type before the switch, so even unmatched types
		// carry them.
		item.setShortTitle(json.getString("forward_comment"));
		item.setViewCount((int) json.getLong("comment_count"));
		item.setPageIndex((int) json.optLong("big_width", 0L));
		item.setPageCount((int) json.optLong("big_height", 0L));
		// One-element holders filled only by the 9005 branch; other branches leave timestamps and
		// flags unset.
		long[] timestamps = new long[1];
		int[] flags = new int[1];
		switch (type) {
		case 1:
		case 20:
		case 9004:
			item.setSequenceNo(json.getLong("time"));
			item.setItemId(json.getLong(""));
			item.setUpdateTime(json.getLong(""));
			item.setHeadUrl(headurl);
			item.setCommentCount(9004);
			item.setSeqTime(json.getLong("source_id"));
			item.setLastUpdate(json.getLong("source_owner_id"));
			item.setBrief(json.getString("source_owner_name"));
			item.setThumbnail(json.getString("description"));
			item.setGroupName(json.getString("title"));
			break;
		case 2:
		case 22:
		case 9005:
			item.setSequenceNo(json.getLong("time"));
			item.setItemId(json.getLong(""));
			item.setUpdateTime(json.getLong(""));
			item.setHeadUrl(headurl);
			timestamps[0] = (json.getLong("source_id"));
			flags[0] = (int) (json.optLong("is_gif", 0L));
			item.setTimestamps(timestamps);
			item.setFlags(flags);
			item.setCommentCount(9005);
			item.setLastUpdate(json.getLong("source_owner_id"));
			item.setBrief(json.getString("source_owner_name"));
			// group text uses album name
			JsonObject album_info = json.getJsonObject("album_info");
			// With no album_info, groupName becomes "" and seqTime becomes 0 rather than null.
			item.setGroupName(album_info != null ? album_info.getString("title") : "");
			item.setSeqTime((album_info != null ? album_info.getLong("") : 0L));
			item.setThumbnail(json.getString("description"));
			// subitem uses photo url
			item.setImageUrls(new String[] { json.getString("photo") });
			item.setNames(new String[] { "photo" });

			JsonObject voice = json.getJsonObject("voice");
			if (voice != null && voice.size() > 0) {
				long voiceId = voice.getLong("voice_id");
				String voiceUrl = voice.getString("voice_url");
				int voiceLength = (int)voice.getLong("voice_length");
				int voiceSize = (int)voice.getLong("voice_size");
				int voiceRate = (int)voice.getLong("voice_rate");
				int voiceCount = (int) voice.getLong("voice_count");

				item.setAudio(new AudioModel(
						item.getItemId(),
						voiceUrl,
						voiceId,
						voiceLength,
						voiceSize,
						voiceRate,
						voiceCount,
						0L,
						false));
			}
			break;
		case 6:
		case 21:
		case 9007:
			item.setSequenceNo(json.getLong("time"));
			item.setItemId(json.getLong(""));
			item.setUpdateTime(json.getLong(""));

			item.setSeqTime(json.getLong("source_id"));

			item.setCommentCount(9007);
			item.setLastUpdate(json.getLong("source_owner_id"));
			item.setBrief(json.getString("source_owner_name"));

			item.setGroupName(json.getString("title"));
			item.setHeadUrl(headurl);

			item.setTagName(json.getString("url"));

			item.setThumbnail(json.getString("description"));

			item.setImageUrls(new String[] { json.getString("photo") });
			item.setNames(new String[] { "photo" });
			break;
		case 8:
		case 136:
		case 9003:
			item.setSequenceNo(json.getLong("time"));
			item.setItemId(json.getLong(""));
			item.setUpdateTime(json.getLong(""));
			item.setHeadUrl(headurl);
			item.setCommentCount(9003);
			item.setSeqTime(json.getLong("source_id"));
			item.setLastUpdate(json.getLong("source_owner_id"));
			item.setBrief(json.getString("source_owner_name"));

			item.setGroupName(json.getString("title"));

			item.setImageUrls(new String[] { json.getString("photo") });
			item.setNames(new String[] { "photo" });
			break;
		case 10:
		case 23:
		case 9006:
			item.setSequenceNo(json.getLong("time"));
			item.setCommentCount(9006);
			item.setItemId(json.getLong(""));
			item.setUpdateTime(json.getLong(""));
			item.setSeqTime(json.getLong("source_id"));
			item.setHeadUrl(headurl);
			item.setLastUpdate(json.getLong("source_owner_id"));
			item.setBrief(json.getString("source_owner_name"));
			item.setGroupName(json.getString("title"));
			item.setImageUrls(new String[] { json.getString("photo") });
			item.setNames(new String[] { "photo" });
			item.setTagName(json.getString("url"));
			item.setTagType(json.getString("video_url"));
			item.setTagCount((int) json.getLong("video_support"));
			item.setNickname(json.getString("user_name"));
			break;
		}

		JsonObject like = json.getJsonObject("like");
		if (like != null) {
			item.setShareText(like.getString(""));
			item.setPinned(((int) like.getLong("is_like")) != 0);
			item.setLevel((int) like.getLong("like_count"));
		}
		return item;
	}

    /**
     * Applies the 8201 playing-app mapping to an existing item and does nothing for any other
     * type, so calling it twice just rebuilds the same app model.
     */
    private static void fillPlayingApp(JsonObject json, NewsfeedItem item) {
        if (json.getLong("type") == 8201L) {
            NewsfeedUserPlayingAppItem app = new NewsfeedUserPlayingAppItem();
            item.setShortTitle(json.getString("appTitle"));
            item.setBrief(json.getString("app_name"));
            item.setGroupName(json.getString("appDescription"));
            app.setAppSummary(json.getString("appAppUrl"));
            app.setAppStatus(json.getString("appDescription"));
            app.setSourceUrl(json.getString("appImage"));
            app.setAppId(json.getLong("app_id"));
            app.setPlayDuration(json.getLong("appPlayerCount"));
            app.setAppPackage(json.getString("appAppUrl"));
            item.setPlayingApp(app);
        }
    }


	/**
	 * 是否该被排除的动态类型
	 */
	public static boolean isExcludedType(int type) {
		// Type 0 is never excluded, even if 0 were added to the array.
		if (type == 0) {
			return false;
		}
		for (int excludedType : NEWSFEED_EXCLUDE_TYPES) {
			if (excludedType == type) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 专辑
	 */
	public static NewsfeedItem parseAlbumItem(JsonObject json) {
		// Album entries get code 9000. Image data is stored as one-element parallel arrays so they
		// match the shape that parseItem produces from attachments.
		NewsfeedItem item = new NewsfeedItem();
		item.setItemId(json.getLong(""));
		item.setUpdateTime(json.getLong(""));
		item.setExpireTime(json.getLong("user_id"));
		item.setShareCount((int) json.getLong("size"));

		item.setHeadUrl("");

		// group text uses album name
		item.setGroupName(json.getString("title"));
		item.setSequenceNo(json.getLong("create_time"));

		item.setCommentCount(9000);
		item.setLikeTime(json.getLong("has_password"));
		item.setSortKey(json.getLong("visible"));
		// liked is true only when album_type is exactly 3.
		item.setLiked(3 == json.getLong("album_type"));

		// a value of 1 in likeTime forces 4, otherwise sortKey is used
		item.setViewTime((1 == item.getLikeTime()) ? 4 : item.getSortKey());
		// 如果没有被设置过，设置为99
		if (0 == item.getViewTime()) {
			// Worked example: has_password 0 and visible 0 give viewTime 0, which becomes 99.
			// has_password 1 gives 4 whatever visible holds.
			item.setViewTime(99);
		}

		// Each array holds one entry at index 0, matching the parallel-array shape the other
		// parsers use.
		String[] urls = new String[1];
		String[] urls1 = new String[1];
		String[] urls2 = new String[1];
		String[] urls3 = new String[1];
		String[] urls4 = new String[1];
		long[] urls5 = new long[1];
		int[] urls6 = new int[1];
		urls[0] = "";
		urls1[0] = json.getString("img");
		urls2[0] = "photo";
		urls3[0] = json.getString("main_img");
		urls4[0] = json.getString("large_img");
		// A missing media_id is stored as -1 rather than 0, so a real id of 0 stays
		// distinguishable from absence.
		if(json.containsKey("media_id")) {
			urls5[0] = json.getLong("media_id");
		}else{
			urls5[0] = -1L;
		}
		urls6[0] = (int) (json.optLong("is_gif", 0L));


		item.setThumbUrlsList(urls);
		item.setImageUrls(urls1);
		item.setNames(urls2);
		item.setLabels(urls3);
		item.setSubItems(urls4);
		item.setSummary(json.getString("compress_url"));
		item.setTimestamps(urls5);
		item.setFlags(urls6);

		item.setViewCount((int) json.getLong("comment_count"));

		item.setPageIndex((int) json.optLong("big_width", 0L));
		item.setPageCount((int) json.optLong("big_height", 0L));

		JsonObject like = json.getJsonObject("like");
		if (like != null) {
			item.setShareText(like.getString(""));
			item.setPinned(((int) like.getLong("is_like")) != 0);
			item.setLevel((int) like.getLong("like_count"));
		}
		return item;
	}

	/**
	 * Parses a category item.
	 *
	 * @return The parsed NewsfeedItem object.
	 */
	public static NewsfeedItem parseCateItem(JsonObject json) {
		// Category entries get code 9001; feedTitle comes from "cate" and the body text from
		// "content".
		NewsfeedItem item = new NewsfeedItem();
		item.setCommentCount(9001);
		item.setHeadUrl("");
		item.setItemId(json.getLong(""));
		item.setUpdateTime(json.getLong(""));

		item.setFeedTitle(json.getString("cate"));
		item.setGroupName(json.getString("title"));
		item.setThumbnail(json.getString("content"));
		item.setSequenceNo(json.getLong("time"));

		// A visible value of 0 is treated as unset and becomes 99, the same default parseAlbumItem
		// uses.
		item.setViewTime(json.getLong("visible"));
		// 如果没被设置过visible字段，需要重设一下
		if (0 == item.getViewTime()) {
			item.setViewTime(99);
		}
		item.setViewCount((int) json.getLong("comment_count"));

		JsonObject like = json.getJsonObject("like");
		if (like != null) {
			item.setShareText(like.getString(""));
			item.setPinned(((int) like.getLong("is_like")) != 0);
			item.setLevel((int) like.getLong("like_count"));
		}
		return item;
	}

	/**
	 * Parses a whisper item.
	 *
	 * @return The parsed NewsfeedItem object.
	 */
	public static NewsfeedItem parseWhisperItem(JsonObject json) {
		// Whisper entries get code 9008; hot is true only when "whisper" equals exactly 1.
		NewsfeedItem item = new NewsfeedItem();
		item.setCommentCount(9008);
		item.setNickname(json.getString("user_name"));
		item.setExpireTime(json.getLong("user_id"));
		item.setItemId(json.getLong(""));
		item.setUpdateTime(json.getLong(""));
		item.setThumbnail(json.getString("content"));
		item.setTextBody(json.getString("head_url"));
		item.setHot(1 == json.getLong("whisper"));
		item.setSequenceNo(json.getLong("time"));

		JsonObject like = json.getJsonObject("like");
		if (like != null) {
			item.setShareText(like.getString(""));
			item.setPinned(((int) like.getLong("is_like")) != 0);
			item.setLevel((int) like.getLong("like_count"));
		}
		return item;
	}

	/**
	 * Parses a status item.
	 *
	 * @return The parsed NewsfeedItem object.
	 */
	public static NewsfeedItem parseStatusItem(JsonObject json) {
		NewsfeedItem item = new NewsfeedItem();
		item.setItemId(json.getLong(""));
		item.setUpdateTime(json.getLong(""));
		item.setExpireTime(json.getLong("user_id"));
		item.setNickname(json.getString("user_name"));

		// group text uses user statement
		item.setGroupName(json.getString("content"));

		// origin status mapping to reply
		JsonObject reply = json.getJsonObject("origin");
		// Origin data is copied only when the object exists; otherwise the reply fields stay
		// unset.
		if (null != reply) {
			item.setSeqTime(reply.getLong(""));
			item.setLastUpdate(reply.getLong("user_id"));
			item.setBrief(reply.getString("user_name"));
			item.setRecommendReason(reply.getString("content"));
		}

		// location info
		JsonObject place = json.getJsonObject("");
		if (null != place) {
			item.setPlainText(place.getString("pname"));
			item.setStateTime((long) place.getLong("longitude"));
			item.setLastModified((long) place.getLong("latitude"));
			item.setDataVersion(place.getLong(""));
			item.setVideoUrl(place.getString("pid"));
		}

		// Code 9002 is assigned after the reply and place blocks; nothing between reads
		// commentCount, so the position does not affect them.
		item.setCommentCount(9002);
		item.setSequenceNo(json.getLong("time"));

		item.setViewCount((int) json.getLong("comment_count"));

		JsonObject like = json.getJsonObject("like");
		if (like != null) {
			item.setShareText(like.getString(""));
			item.setPinned(((int) like.getLong("is_like")) != 0);
			item.setLevel((int) like.getLong("like_count"));
		}

		return item;
	}

	/**
	 * Parses a friend item.
	 *
	 * @return The parsed NewsfeedItem object.
	 */
	public static NewsfeedItem parseFriendItem(JsonObject json) {
		// Friend entries get code 9009 and carry no like data.
		NewsfeedItem item = new NewsfeedItem();
		item.setExpireTime(json.getLong("user_id"));
		item.setNickname(json.getString("user_name"));
		item.setSequenceNo(json.getLong("time"));
		item.setSortOrder((int) json.getLong("gender"));

		item.setFavorited(1 == json.getLong("is_friend"));
		// Worked example: user_id 12 and time 345 build the string "12345", and its
		// String.hashCode becomes the item id. The id depends only on those two values.
		item.setItemId((String.valueOf(item.getExpireTime()) + item.getSequenceNo())
				.hashCode());

		item.setTextBody(json.getString("user_head"));

		// only for other users who are not friends
		if (item.getExpireTime() != Variables.lastUpdateTime && !item.isFavorited()) {
			item.setHitCount((int) json.getLong("share_friends_count"));

		}

		item.setCommentCount(9009);
		return item;
	}

	/**
	 * 存放联盟广告的item
	 *
	 * @return The parsed NewsfeedAdsItem object.
	 */
	public static NewsfeedAdsItem parseAdsItem(JsonObject json) {
		// Copies ad-response fields one-to-one into a NewsfeedAdsItem, with no type branching and
		// no like block.
		NewsfeedAdsItem item = new NewsfeedAdsItem();
		item.setAdId((int) json.getLong("result"));
		item.setAdPosition((int) json.getLong("data_type"));
		item.setTimestamp(json.getLong(""));
		item.setTitle(json.getString("slot_id"));
		item.setContent(json.getString("request_id"));
		item.setExpireTime(json.getLong("delivered_time"));
		item.setImageUrl(json.getString("click_url"));
		item.setClickCount((int) json.getLong("click_url_type"));
		item.setLinkUrl(json.getString("data"));
		item.setDisplayType((int) json.getLong("cookie"));
		item.setPriority((int) json.getLong("flag"));
		item.setTag(json.getString("img src"));
		return item;
	}

}
