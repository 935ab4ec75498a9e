/*
 * Caches profile-page lists in a content provider and rebuilds them as JSON. A static map turns
 * each of eight page-type strings into the Uri of its table, and every method looks up its Uri
 * there. insertProfilePage flattens NewsfeedItem objects into ContentValues rows. getProfilePage
 * reads those rows back into a JsonArray whose keys depend on the page type, and the clear and
 * update methods delete or patch rows in place. The share and collection types use seven extra
 * voice and gif columns that the other types neither write nor read, so the writing and reading
 * paths must agree on that split.
 */
package com.meltavex.mobile.android.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltavex.mobile.android.model.ProfileAlbumModel;
import com.meltavex.mobile.android.model.ProfileBlogModel;
import com.meltavex.mobile.android.model.ProfileCollectionModel;
import com.meltavex.mobile.android.model.ProfileGossipModel;
import com.meltavex.mobile.android.model.ProfileMiniFeedModel;
import com.meltavex.mobile.android.model.ProfileShareModel;
import com.meltavex.mobile.android.model.ProfileStatusModel;
import com.meltavex.mobile.android.model.ProfileVisitorModel;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Implements DAO and holds no instance state; all it shares between calls is the static
 * type-to-Uri map.
 */
public class ProfilePageDAO implements DAO {

	/**
	 * Raw Map, so every lookup casts its result to Uri. A page type that is not one of the eight
	 * keys yields a null Uri.
	 */
	static Map profileTypeMap;
	static {
		// Filled once when the class loads, so each model singleton is asked for its Uri at that
		// moment only.
		profileTypeMap = new HashMap();
		profileTypeMap.put("profile_visitor", ProfileVisitorModel.getInstance().getUri());
		profileTypeMap.put("profile_minifeed", ProfileMiniFeedModel.getInstance().getUri());
		profileTypeMap.put("profile_gossip", ProfileGossipModel.getInstance().getUri());
		profileTypeMap.put("profile_album", ProfileAlbumModel.getInstance().getUri());
		profileTypeMap.put("profile_blog", ProfileBlogModel.getInstance().getUri());
		profileTypeMap.put("profile_status", ProfileStatusModel.getInstance().getUri());
		profileTypeMap.put("profile_share", ProfileShareModel.getInstance().getUri());
		profileTypeMap.put("profile_collection", ProfileCollectionModel.getInstance().getUri());
	}

	/**
	 * Share and collection are the only types whose rows carry the voice and gif columns, and
	 * every read and write below branches on this test.
	 */
	private boolean isShareOrCollection(String profilePageType) {
		return "profile_share".equals(profilePageType) || "profile_collection".equals(profilePageType);
	}

	/**
	 * Passing null as the where clause deletes every row in that type's table; for example,
	 * clearing "profile_blog" empties the whole blog cache.
	 */
	public void clearProfilePageList(Context context, String profilePageType) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = (Uri) profileTypeMap.get(profilePageType);
		resolver.delete(uri, null, null);
	}

	public void clearProfilePageOne(Context context, String profilePageType, long id) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = (Uri) profileTypeMap.get(profilePageType);
		// The id is bound through the ? placeholder as a string, so id 42 becomes the selection
		// argument "42" and matches rows whose id column equals it.
		String where = " id =? ";
		String[] selectionArgs = new String[] { String.valueOf(id) };
		resolver.delete(uri, where, selectionArgs);
	}

	/**
	 * Returns null when the query gives no cursor or no rows, or when a column lookup fails;
	 * otherwise returns one JSON object per row, in _id order.
	 */
	public JsonArray getProfilePage(Context context, String profilePageType) {

		JsonArray jsonArray = new JsonArray();

		boolean shareOrCollection = isShareOrCollection(profilePageType);

		Cursor cursor = null;
		try {
			String[] projection = null;
			// This projection adds voice_id, voice_url, voice_length, voice_size, rate, view_count
			// and is_gif_of_attachement. The other projection leaves them out, which matches
			// insertProfilePage writing them only for these two types.
			if (shareOrCollection) {
				projection = new String[] { "id", "source_id", "sourceid_by_share",
						"actor_id", "actor_name", "size", "prefix", "title", "type",
						"time", "encryption", "comment_count", "digest_of_attachement", "url_of_attachement",
						"head_url", "type_of_attachement",

						"voice_id", "voice_url", "voice_length", "voice_size", "rate",
						"view_count", "is_gif_of_attachement",
						"single_image_width", "single_image_height",
						"like_gid", "is_like", "like_count", "category",
						"description", "whisper", "from_id", "from_name", "url_by_share",
						"video_url", "vide_support", "forward_status", "name_by_poi", "longitude",
						"latitude", "id_by_poi", "pid_by_poi", "gender", "friend",
						"CountofMutualFriends", "visible",
						"count", "has_password", "forward_comment",
						"mediaid_of_attachement", "mainurl_of_attachement", "largeurl_of_attachement" };
			} else {
				projection = new String[] { "id", "source_id", "sourceid_by_share",
						"actor_id", "actor_name", "size", "prefix", "title", "type",
						"time", "encryption", "comment_count", "digest_of_attachement", "url_of_attachement",
						"head_url", "type_of_attachement",

						"single_image_width", "single_image_height",
						"like_gid", "is_like", "like_count", "category",
						"description", "whisper", "from_id", "from_name", "url_by_share",
						"video_url", "vide_support", "forward_status", "name_by_poi", "longitude",
						"latitude", "id_by_poi", "pid_by_poi", "gender", "friend",
						"CountofMutualFriends", "visible",
						"count", "has_password", "forward_comment",
						"mediaid_of_attachement", "mainurl_of_attachement", "largeurl_of_attachement" };
			}

			ContentResolver resolver = context.getContentResolver();
			Uri uri = (Uri) profileTypeMap.get(profilePageType);
			// Rows come back in ascending _id order, so the array follows the order in which the
			// cached rows were stored.
			String sortOrder = "_id ASC";

			cursor = resolver.query(uri, projection, null, null, sortOrder);
			// These indexes stay 0 for the other types. They are read only inside the
			// shareOrCollection branches below, so the 0 is never used as a real column.
			int voice_idA = 0, voice_urlA = 0, voice_lengthA = 0, voice_sizeA = 0, rateA = 0, view_countA = 0;
			int isGifA = 0;
			if (cursor != null && cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws when the cursor lacks a column. That exception
				// skips the inner try and reaches the outer catch, so the whole call returns null
				// rather than a partial list.
				int id = cursor.getColumnIndexOrThrow("id");
				int source_id = cursor.getColumnIndexOrThrow("source_id");
				int source_id_by_share = cursor.getColumnIndexOrThrow("sourceid_by_share");
				int actor_id = cursor.getColumnIndexOrThrow("actor_id");
				int actor_name = cursor.getColumnIndexOrThrow("actor_name");
				int size = cursor.getColumnIndexOrThrow("size");
				int prefix = cursor.getColumnIndexOrThrow("prefix");
				int title = cursor.getColumnIndexOrThrow("title");
				int type = cursor.getColumnIndexOrThrow("type");
				int time = cursor.getColumnIndexOrThrow("time");
				int encryption = cursor.getColumnIndexOrThrow("encryption");
				int comment_count = cursor.getColumnIndexOrThrow("comment_count");
				int digest_of_attachment = cursor.getColumnIndexOrThrow("digest_of_attachement");
				int url_of_attachment = cursor.getColumnIndexOrThrow("url_of_attachement");
				int head_url = cursor.getColumnIndexOrThrow("head_url");
				int type_of_attachment = cursor.getColumnIndexOrThrow("type_of_attachement");

				if (shareOrCollection) {
					voice_idA = cursor.getColumnIndexOrThrow("voice_id");
					voice_urlA = cursor.getColumnIndexOrThrow("voice_url");
					voice_lengthA = cursor.getColumnIndexOrThrow("voice_length");
					voice_sizeA = cursor.getColumnIndexOrThrow("voice_size");
					rateA = cursor.getColumnIndexOrThrow("rate");
					view_countA = cursor.getColumnIndexOrThrow("view_count");
					isGifA = cursor.getColumnIndexOrThrow("is_gif_of_attachement");
				}

				int categoryA = cursor.getColumnIndexOrThrow("category");
				int descriptionA = cursor.getColumnIndexOrThrow("description");
				int whisperA = cursor.getColumnIndexOrThrow("whisper");
				int fromIdA = cursor.getColumnIndexOrThrow("from_id");
				int fromNameA = cursor.getColumnIndexOrThrow("from_name");
				int urlByShareA = cursor.getColumnIndexOrThrow("url_by_share");
				int videoUrlA = cursor.getColumnIndexOrThrow("video_url");
				int videoSupportA = cursor.getColumnIndexOrThrow("vide_support");
				int forwardStatusA = cursor.getColumnIndexOrThrow("forward_status");
				int nameByPoiA = cursor.getColumnIndexOrThrow("name_by_poi");
				int longtitudeA = cursor.getColumnIndexOrThrow("longitude");
				int latitudeA = cursor.getColumnIndexOrThrow("latitude");
				int idByPoiA = cursor.getColumnIndexOrThrow("id_by_poi");
				int pidByPoiA = cursor.getColumnIndexOrThrow("pid_by_poi");
				int genderA = cursor.getColumnIndexOrThrow("gender");
				int isFriendA = cursor.getColumnIndexOrThrow("friend");
				int countOfMutualFriendsA = cursor.getColumnIndexOrThrow("CountofMutualFriends");
				int visibleA = cursor.getColumnIndexOrThrow("visible");
				int countA = cursor.getColumnIndexOrThrow("count");
				int hasPasswordA = cursor.getColumnIndexOrThrow("has_password");
				int forwardCommentA = cursor.getColumnIndexOrThrow("forward_comment");
				int mediaidA = cursor.getColumnIndexOrThrow("mediaid_of_attachement");
				int mainurlA = cursor.getColumnIndexOrThrow("mainurl_of_attachement");
				int largeurlA = cursor.getColumnIndexOrThrow("largeurl_of_attachement");
				int singleImgWidthA = cursor.getColumnIndexOrThrow("single_image_width");
				int singleImgHeightA = cursor.getColumnIndexOrThrow("single_image_height");
				int likeIdA = cursor.getColumnIndexOrThrow("like_gid");
				int isLikeA = cursor.getColumnIndexOrThrow("is_like");
				int likeCountA = cursor.getColumnIndexOrThrow("like_count");

				// a failure while reading rows keeps the rows read so far
				try {
					// moveToFirst has already placed the cursor on the first row, so the do-while
					// handles that row before moveToNext advances.
					do {
						long idTmpA = cursor.getLong(id);
						long sourceIdTmpA = cursor.getLong(source_id);
						long sourceIdByShare = cursor.getLong(source_id_by_share);
						long actorIdTmpA = cursor.getLong(actor_id);
						String actorNameTmpA = cursor.getString(actor_name);
						long sizeTmpA = cursor.getLong(size);
						String prefixTmpA = cursor.getString(prefix);
						String titleTmpA = cursor.getString(title);
						// The int is widened to long so it can be compared with the long type
						// constants in the share branch.
						long typeTmpA = cursor.getInt(type);
						long timeTmpA = cursor.getLong(time);
						long encryptionTmpA = cursor.getLong(encryption);
						long commentCountTmpA = cursor.getLong(comment_count);
						String digest_of_attachmentTmpA = cursor.getString(digest_of_attachment);
						String urlOfAttachmentTmpA = cursor.getString(url_of_attachment);
						String headUrlTmpA = cursor.getString(head_url);
						String typeOfAttachmentTmpA = cursor.getString(type_of_attachment);

						// Zeros and null fill the voice and gif fields for the other types. The
						// voice object is built only for type 9005, and is_gif is put only for
						// share and collection.
						int voiceIdTmpA = 0;
						String voiceUrlTmpA = null;
						int voice_lengthATmpA = 0;
						int voice_sizeATmpA = 0;
						int rateATmpA = 0;
						int view_countATmpA = 0;
						int isGifATmpA = 0;
						if (shareOrCollection) {
							voiceIdTmpA = cursor.getInt(voice_idA);
							voiceUrlTmpA = cursor.getString(voice_urlA);
							voice_lengthATmpA = cursor.getInt(voice_lengthA);
							voice_sizeATmpA = cursor.getInt(voice_sizeA);
							rateATmpA = cursor.getInt(rateA);
							view_countATmpA = cursor.getInt(view_countA);
							isGifATmpA = cursor.getInt(isGifA);
						}

						int singleImgWidthATmpA = cursor.getInt(singleImgWidthA);
						int singleImgHeightATmpA = cursor.getInt(singleImgHeightA);
						String likeIdATmpA = cursor.getString(likeIdA);
						int isLikeATmpA = cursor.getInt(isLikeA);
						int likeCountATmpA = cursor.getInt(likeCountA);
						String categoryTmpA = cursor.getString(categoryA);
						String descriptionTmpA = cursor.getString(descriptionA);
						long whisperTmpA = cursor.getLong(whisperA);
						long fromIdTmpA = cursor.getLong(fromIdA);
						String fromNameTmpA = cursor.getString(fromNameA);
						String forwardStatusTmpA = cursor.getString(forwardStatusA);
						String nameByPoiTmpA = cursor.getString(nameByPoiA);
						long longitudeTmpA = cursor.getLong(longtitudeA);
						long latitudeTmpA = cursor.getLong(latitudeA);
						long idByPoiTmpA = cursor.getLong(idByPoiA);
						String pidByPoiTmpA = cursor.getString(pidByPoiA);
						long visibleTmpA = cursor.getLong(visibleA);
						String videoUrlTmpA = cursor.getString(videoUrlA);
						long videoSupportTmpA = cursor.getLong(videoSupportA);
						long genderTmpA = cursor.getLong(genderA);
						long friendTmpA = cursor.getLong(isFriendA);
						long countOfMutualFriendsTmpA = cursor.getLong(countOfMutualFriendsA);
						String url_by_share = cursor.getString(urlByShareA);
						long countTmpA = cursor.getLong(countA);
						long hasPassword = cursor.getLong(hasPasswordA);
						String forwardCommentTmpA = cursor.getString(forwardCommentA);
						long mediaidATmpA = cursor.getLong(mediaidA);
						String mainurlATmpA = cursor.getString(mainurlA);
						String largeurlATmpA = cursor.getString(largeurlA);

						// Each page type picks its own keys from the same columns. The blocks are
						// independent ifs, and profile_minifeed matches none of them, so its
						// objects get only the like object and the common fields added at the end.
						JsonObject jsonObject = new JsonObject();
						// Album objects rename actor_id to user_id and time to create_time. The
						// attachment url, mainurl and largeurl columns become img, main_img and
						// large_img.
						if (profilePageType.equals("profile_album")) {
							jsonObject.putLong("id", idTmpA);
							jsonObject.putLong("user_id", actorIdTmpA);
							jsonObject.putLong("size", sizeTmpA);
							jsonObject.putString("title", titleTmpA);
							jsonObject.putLong("create_time", timeTmpA);
							jsonObject.putLong("has_password", encryptionTmpA);
							jsonObject.putLong("visible", visibleTmpA);
							jsonObject.putString("img", urlOfAttachmentTmpA);
							jsonObject.putString("main_img", mainurlATmpA);
							jsonObject.putString("large_img", largeurlATmpA);
							jsonObject.putLong("has_password", hasPassword);
						}
						// Blog objects take content from the description column and category as
						// cate, and their visible key is filled from the encryption column.
						if (profilePageType.equals("profile_blog")) {
							jsonObject.putLong("id", idTmpA);
							jsonObject.putLong("user_id", actorIdTmpA);
							jsonObject.putString("user_name", actorNameTmpA);
							jsonObject.putString("cate", categoryTmpA);
							jsonObject.putString("title", titleTmpA);
							jsonObject.putString("content", descriptionTmpA);
							jsonObject.putLong("time", timeTmpA);
							jsonObject.putLong("visible", encryptionTmpA);
						}
						// Gossip objects carry the author, description as content, head url, time
						// and the whisper flag stored as 1 or 0.
						if (profilePageType.equals("profile_gossip")) {
							jsonObject.putString("user_name", actorNameTmpA);
							jsonObject.putLong("user_id", actorIdTmpA);
							jsonObject.putLong("id", idTmpA);
							jsonObject.putString("content", descriptionTmpA);
							jsonObject.putString("head_url", headUrlTmpA);
							jsonObject.putLong("time", timeTmpA);
							jsonObject.putLong("whisper", whisperTmpA);
						}

						// These common keys go on every share or collection row. The type value
						// then selects extra keys, and a type other than 9003 to 9007 gets only
						// the common ones.
						if (shareOrCollection) {
							jsonObject.putLong("type", typeTmpA);
							jsonObject.putLong("time", timeTmpA);
							jsonObject.putLong("id", idTmpA);
							jsonObject.putLong("source_owner_id", fromIdTmpA);
							jsonObject.putString("source_owner_name", fromNameTmpA);
							jsonObject.putString("forward_comment", forwardCommentTmpA);
							jsonObject.putLong("is_gif", isGifATmpA);
							// Types 9003, 9004, 9006 and 9007 all take source_id from
							// sourceid_by_share.
							if (typeTmpA == 9004L) {
								jsonObject.putString("title", titleTmpA);
								jsonObject.putString("description", descriptionTmpA);
								jsonObject.putLong("source_id", sourceIdByShare);
							}
							// Type 9005 nests album_info and voice objects, and its source_id
							// comes from mediaid_of_attachement instead. voice_count carries the
							// view_count column that updateNewsfeedVoicePlayCount writes.
							if (typeTmpA == 9005L) {
								JsonObject albumInfoObject = new JsonObject();
								albumInfoObject.putString("title", titleTmpA);
								albumInfoObject.putLong("id", sourceIdByShare);
								jsonObject.putObject("album_info", albumInfoObject);
								jsonObject.putString("description", descriptionTmpA);
								jsonObject.putLong("source_id", mediaidATmpA);
								jsonObject.putString("photo", urlOfAttachmentTmpA);
								JsonObject voiceObject = new JsonObject();
								voiceObject.putLong("voice_id", voiceIdTmpA);
								voiceObject.putString("voice_url", voiceUrlTmpA);
								voiceObject.putLong("voice_length", voice_lengthATmpA);
								voiceObject.putLong("voice_size", voice_sizeATmpA);
								voiceObject.putLong("voice_rate", rateATmpA);
								voiceObject.putLong("voice_count", view_countATmpA);
								jsonObject.putObject("voice", voiceObject);
							}
							if (typeTmpA == 9007L) {
								jsonObject.putString("title", titleTmpA);
								jsonObject.putString("url", url_by_share);
								jsonObject.putString("photo", urlOfAttachmentTmpA);
								jsonObject.putLong("source_id", sourceIdByShare);
							}
							if (typeTmpA == 9003L) {
								jsonObject.putString("title", titleTmpA);
								jsonObject.putString("description", descriptionTmpA);
								jsonObject.putLong("source_id", sourceIdByShare);
								jsonObject.putString("photo", urlOfAttachmentTmpA);
							}
							if (typeTmpA == 9006L) {
								jsonObject.putString("title", titleTmpA);
								jsonObject.putString("url", url_by_share);
								jsonObject.putString("video_url", videoUrlTmpA);
								jsonObject.putLong("video_support", videoSupportTmpA);
								jsonObject.putString("photo", urlOfAttachmentTmpA);
								jsonObject.putString("user_name", actorNameTmpA);
								jsonObject.putLong("source_id", sourceIdByShare);
							}
						}

						// Status objects take content from title. The origin object (forwarded id,
						// author and forward_status text) and lbs_data (place name, coordinates
						// and ids) are always built, even when those columns are empty.
						if (profilePageType.equals("profile_status")) {
							jsonObject.putLong("id", idTmpA);
							jsonObject.putLong("user_id", actorIdTmpA);
							jsonObject.putString("user_name", actorNameTmpA);
							jsonObject.putString("content", titleTmpA);
							jsonObject.putLong("type", typeTmpA);
							jsonObject.putLong("time", timeTmpA);
							JsonObject originalObject = new JsonObject();
							originalObject.putLong("id", sourceIdByShare);
							originalObject.putLong("user_id", fromIdTmpA);
							originalObject.putString("user_name", fromNameTmpA);
							originalObject.putString("content", forwardStatusTmpA);
							jsonObject.putObject("origin", originalObject);

							JsonObject lbsDataObject = new JsonObject();
							lbsDataObject.putString("pname", nameByPoiTmpA);
							lbsDataObject.putLong("longitude", longitudeTmpA);
							lbsDataObject.putLong("latitude", latitudeTmpA);
							lbsDataObject.putLong("id", idByPoiTmpA);
							lbsDataObject.putString("pid", pidByPoiTmpA);
							jsonObject.putObject("lbs_data", lbsDataObject);
						}
						// Visitor objects carry gender, the friend flag as is_friend and
						// CountofMutualFriends as share_friends_count, with head_url under
						// user_head.
						if (profilePageType.equals("profile_visitor")) {
							jsonObject.putLong("user_id", actorIdTmpA);
							jsonObject.putString("user_name", actorNameTmpA);
							jsonObject.putLong("time", timeTmpA);
							jsonObject.putLong("gender", genderTmpA);
							jsonObject.putLong("is_friend", friendTmpA);
							jsonObject.putLong("share_friends_count", countOfMutualFriendsTmpA);
							jsonObject.putString("user_head", headUrlTmpA);
						}

						// Every type gets a like object from like_gid, is_like and like_count.
						JsonObject likeObject = new JsonObject();
						likeObject.putString("gid", likeIdATmpA);
						likeObject.putLong("is_like", isLikeATmpA);
						likeObject.putLong("like_count", likeCountATmpA);
						jsonObject.putObject("like", likeObject);

						// The single image's width and height go under big_width and bit_height
						// for every type.
						jsonObject.putLong("big_width", singleImgWidthATmpA);
						jsonObject.putLong("bit_height", singleImgHeightATmpA);

						// count holds the value that updateProfileTipCount sets across the whole
						// table.
						jsonObject.putLong("count", countTmpA);

						jsonObject.putLong("comment_count", commentCountTmpA);
						// The object is appended only after all of its fields are read and put, so
						// a row that fails partway is never added.
						jsonArray.add(jsonObject);
					} while (cursor.moveToNext());
				} catch (Exception e) {
					// After a failure the loop stops at the failing row, and the rows before it
					// are still returned.
					e.printStackTrace();
				}
			} else {
				// no cached rows
				return null;
			}
		} catch (Exception e) {
			String error = "dbg," + " profilePageType=" + profilePageType;
			e.printStackTrace();
			// Returning here still runs the finally block, so the cursor is closed before the null
			// reaches the caller.
			return null;
		} finally {
			// Covers all three exits: the empty-cursor null, the error null and the normal return.
			if (cursor != null) {
				cursor.close();
			}
		}
		return jsonArray;
	}

	/**
	 * Does nothing for a null list, and every element must be a NewsfeedItem or the cast throws.
	 * Each item becomes one row, and all rows go in a single bulkInsert. Nothing here deletes
	 * existing rows; clearProfilePageList does that.
	 */
	public void insertProfilePage(ArrayList profilePage, Context context, String profilePageType) {
		if (profilePage != null) {

			boolean shareOrCollection = isShareOrCollection(profilePageType);

			Vector<ContentValues> ve = new Vector<ContentValues>();
			for (int i = 0; i < profilePage.size(); i++) {
				NewsfeedItem newsfeedItem = (NewsfeedItem) profilePage.get(i);
				String content = newsfeedItem.getGroupName();
				ContentValues contentValues = new ContentValues();

				// Columns are filled from NewsfeedItem getters chosen per column, not by matching
				// names; getTime feeds id and getUpdateTime feeds source_id. getProfilePage reads
				// these values back under the column names.
				contentValues.put("id", newsfeedItem.getTime());
				contentValues.put("source_id", newsfeedItem.getUpdateTime());
				contentValues.put("sourceid_by_share", newsfeedItem.getSeqTime());

				contentValues.put("actor_id", newsfeedItem.getExpireTime());
				contentValues.put("actor_name", newsfeedItem.getNickname());
				contentValues.put("size", newsfeedItem.getShareCount());
				contentValues.put("prefix", newsfeedItem.getHeadUrl());
				contentValues.put("title", content);
				contentValues.put("type", newsfeedItem.getCommentCount());
				contentValues.put("time", newsfeedItem.getSequenceNo());
				contentValues.put("encryption", newsfeedItem.getViewTime());
				contentValues.put("comment_count", newsfeedItem.getViewCount());

				// For array getters only the first element is stored, and a null array becomes the
				// empty string. A non-null array must hold at least one element, because index 0
				// is read directly.
				String digest = newsfeedItem.getThumbUrls() == null ? "" : newsfeedItem.getThumbUrls()[0];
				contentValues.put("digest_of_attachement", digest);

				String urlOfAttachement = newsfeedItem.getImageUrls() == null ? "" : newsfeedItem.getImageUrls()[0];
				contentValues.put("url_of_attachement", urlOfAttachement);
				String mainUrlOfAttachement = newsfeedItem.getLabels() == null ? "" : newsfeedItem.getLabels()[0];
				contentValues.put("mainurl_of_attachement", mainUrlOfAttachement);
				String largeUrlOfAttachement = newsfeedItem.getSubItems() == null ? "" : newsfeedItem.getSubItems()[0];
				contentValues.put("largeurl_of_attachement", largeUrlOfAttachement);
				contentValues.put("head_url", newsfeedItem.getKey());
				String typeOfAttachement = newsfeedItem.getNames() == null ? "" : newsfeedItem.getNames()[0];
				contentValues.put("type_of_attachement", typeOfAttachement);
				contentValues.put("category", newsfeedItem.getFeedTitle());
				contentValues.put("description", newsfeedItem.getThumbnail());

				// The voice and gif columns are filled only for share and collection, matching the
				// extra projection columns getProfilePage asks for on those types.
				if (shareOrCollection) {
					contentValues.put("voice_id", newsfeedItem.getAudioId());
					contentValues.put("voice_url", newsfeedItem.getAudioUrl());
					contentValues.put("voice_length", newsfeedItem.getAudioSize());
					contentValues.put("voice_size", newsfeedItem.getAudioQuality());
					contentValues.put("rate", newsfeedItem.getAudioFormat());
					contentValues.put("view_count", newsfeedItem.getAudioDuration());
					int flag[] = newsfeedItem.getFlags();
					// When flags is null or empty, no value is supplied for is_gif_of_attachement
					// at all.
					if(flag != null && flag.length > 0){
						contentValues.put("is_gif_of_attachement", flag[0]);
					}
				}

				String shareText = newsfeedItem.getShareText();
				// A null share text is stored as the empty string, so like_gid always receives a
				// string.
				String like_id = shareText == null ? "" : shareText;
				contentValues.put("like_gid", like_id);
				// Booleans are stored as 1 or 0. getProfilePage reads them back with getInt or
				// getLong, as is_like, whisper and friend.
				contentValues.put("is_like", newsfeedItem.isPinned() ? 1 : 0);
				contentValues.put("like_count", newsfeedItem.getLevel());
				contentValues.put("single_image_width", newsfeedItem.getPageIndex());
				contentValues.put("single_image_height", newsfeedItem.getPageCount());
				contentValues.put("whisper", newsfeedItem.isHot() ? 1 : 0);
				contentValues.put("from_id", newsfeedItem.getLastUpdate());
				contentValues.put("from_name", newsfeedItem.getBrief());
				contentValues.put("url_by_share", newsfeedItem.getTagName());
				contentValues.put("video_url", newsfeedItem.getTagType());
				contentValues.put("vide_support", newsfeedItem.getTagCount());
				contentValues.put("forward_status", newsfeedItem.getRecommendReason());
				contentValues.put("name_by_poi", newsfeedItem.getPlainText());
				contentValues.put("longitude", newsfeedItem.getStateTime());
				contentValues.put("latitude", newsfeedItem.getLastModified());
				contentValues.put("id_by_poi", newsfeedItem.getDataVersion());
				contentValues.put("pid_by_poi", newsfeedItem.getVideoUrl());
				contentValues.put("gender", newsfeedItem.getSortOrder());
				contentValues.put("friend", newsfeedItem.isFavorited() ? 1 : 0);
				contentValues.put("CountofMutualFriends", newsfeedItem.getHitCount());
				contentValues.put("visible", newsfeedItem.getSortKey());

				contentValues.put("forward_comment", newsfeedItem.getShortTitle());
				contentValues.put("count", newsfeedItem.getCommentTime());
				contentValues.put("has_password", newsfeedItem.getLikeTime());

				// Only the first timestamp is kept as the media id, and 0 is used when the array
				// is null.
				long mediaFid = newsfeedItem.getTimestamps() == null ? 0 : newsfeedItem.getTimestamps()[0];
				contentValues.put("mediaid_of_attachement", mediaFid);

				ve.add(contentValues);

			}

			// bulkInsert takes an array, so the Vector is copied into one of the same size. An
			// empty list still calls bulkInsert, with a zero-length array.
			ContentValues[] cvArray = new ContentValues[ve.size()];
			ve.copyInto(cvArray);

			ContentResolver resolver = context.getContentResolver();
			// An unknown page type gives a null Uri from the map.
			Uri uri = (Uri) profileTypeMap.get(profilePageType);
			resolver.bulkInsert(uri, cvArray);
		}
	}

	/**
	 * Sets view_count on rows whose id equals idValue; for example, idValue 42 and voicePlayCount
	 * 3 set view_count to 3 where id is "42". insertProfilePage writes view_count only for share
	 * and collection, and getProfilePage reads it back as voice_count for type 9005.
	 */
	public void updateNewsfeedVoicePlayCount(Context context, String profilePageType, boolean upgradeing, long idValue, int voicePlayCount) {

		String info = "dbg, " + "@updateNewsfeedVoicePlayCount, voicePlayCount=" + voicePlayCount;

		ContentValues contentValues = new ContentValues();
		contentValues.put("view_count", voicePlayCount);

		ContentResolver resolver = context.getContentResolver();
		Uri uri = (Uri) profileTypeMap.get(profilePageType);

		String where = " id =? ";

		String[] selectionArgs = new String[] { String.valueOf(idValue) };

		resolver.update(uri, contentValues, where, selectionArgs);
	}
	
	/**
	 * The null where clause updates every row in the type's table, so afterwards every object
	 * getProfilePage builds for that type reports the same count.
	 */
	public void updateProfileTipCount(Context context, String profilePageType, long count) {

		ContentValues contentValues = new ContentValues();
		contentValues.put("count", count);

		ContentResolver resolver = context.getContentResolver();
		Uri uri = (Uri) profileTypeMap.get(profilePageType);

		String where = null;
		String[] selectionArgs = null;

		resolver.update(uri, contentValues, where, selectionArgs);
	}
}
