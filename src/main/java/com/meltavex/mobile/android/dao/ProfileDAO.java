/*
 * Caches a user profile in a content provider as typed rows, one per field, and merges a freshly
 * fetched profile with the cached one. mergeProfile reads the cache through loadCachedProfile and
 * builds a result holding the fresh scalar fields plus only the new minifeed and gossip entries.
 * It then appends the fresh fields as new rows. Rows are appended rather than updated, so the
 * reader relies on ascending _id order to let the newest row of each type win. The remaining
 * private helpers save or load single status, albums or blogs rows in the same table.
 */
package com.meltavex.mobile.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.mobile.android.model.ProfilesModel;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;

import java.io.IOException;

/**
 * All state lives in the provider table behind the ProfilesModel URI; the class itself holds no
 * fields.
 */
public class ProfileDAO implements DAO {

	/**
	 * Returns the merged view, but always writes the cache from the full fresh profile, not from
	 * the merged result, so the next call compares against everything fetched this time.
	 */
	public static JsonObject mergeProfile(JsonObject profile, Context context) {
		JsonObject nprofile = new JsonObject();
		JsonObject cprofile = loadCachedProfile(context);
		if (cprofile != null) {
			nprofile.put("status", profile.getJsonObject("status"));
			if (profile.getString("user_name") != null) {
				nprofile.put("user_name", profile.getString("user_name"));
			}
			if (profile.getString("head_url") != null) {
				nprofile.put("head_url", profile.getString("head_url"));
			}
			JsonArray jarray = profile.getJsonArray("info");
			if (jarray != null) {
				nprofile.put("info", jarray);
			}
			jarray = profile.getJsonArray("recent_visitor");
			if (jarray != null) {
				nprofile.put("recent_visitor", jarray);
			}

			// keep only the minifeed entries that are not cached yet
			JsonArray oj = cprofile.getJsonArray("minifeed");
			JsonArray cj = profile.getJsonArray("minifeed");
			JsonArray jj1 = new JsonArray();
			// Keeps the incoming entries whose feed_id matches none in the cache; for example,
			// cached ids 1,2 and incoming ids 2,3 give minifeed [3]. If nothing is new, the key is
			// left out. When either list is missing, the incoming list is used as is, which may be
			// null.
			if (oj != null && cj != null) {
				JsonObject[] coj = new JsonObject[cj.size()];
				JsonObject[] ccj = new JsonObject[oj.size()];
				cj.copyInto(coj);
				oj.copyInto(ccj);

				for (int i = 0; i < coj.length; i++) {
					long oi = coj[i].getNumber("feed_id");
					int j;
					for (j = 0; j < ccj.length; j++) {
						if (ccj[j].getNumber("feed_id") == oi) {
							break;
						}
					}
					// j reaching the end of the cached array means the inner loop found no
					// matching feed_id.
					if (j == ccj.length) {
						jj1.add(coj[i]);
					}
				}
				if (jj1.size() > 0) {
					nprofile.put("minifeed", jj1);
				}
			} else {
				nprofile.put("minifeed", cj);
			}

			// The count is narrowed to int. A count of zero also deletes every stored gossip row,
			// so a later load holds no gossip list unless this call stores a new one.
			nprofile.putNumber("gossip_count", (int) profile.getNumber("gossip_count"));
			if (((int) profile.getNumber("gossip_count")) == 0) {
				context.getContentResolver().delete(
						ProfilesModel.getInstance().getUri(), "type = 'gossip'",
						null);
			}

			// the whole gossip list is taken as soon as one entry is new
			oj = cprofile.getJsonArray("gossip");
			cj = profile.getJsonArray("gossip");

			// Unlike minifeed, gossip is all or nothing. With cached ids 5,6, incoming ids 5,7
			// give the whole incoming list [5,7], while incoming ids 5,6 leave the key out of the
			// result.
			if (oj != null && cj != null) {
				JsonObject[] coj = new JsonObject[oj.size()];
				JsonObject[] ccj = new JsonObject[cj.size()];
				oj.copyInto(coj);
				cj.copyInto(ccj);

				for (int i = 0; i < ccj.length; i++) {
					long oi = ccj[i].getNumber("id");
					int j;
					for (j = 0; j < coj.length; j++) {
						if (oi == coj[j].getNumber("id")) {
							break;
						}
					}
					if (j == coj.length) {
						nprofile.put("gossip", cj);
						break;
					}
				}

			} else {
				nprofile.put("gossip", cj);
			}
		} else {
			nprofile = profile;
		}

		// Each present field is inserted as a new row; older rows of the same type stay and are
		// overridden on load by the _id order. An IOException from serializing stops the remaining
		// inserts, but the merged result is still returned.
		try {
			if (profile.getJsonObject("status") != null) {
				ContentValues values = new ContentValues();
				values.put("type", "status");
				values.put("data", JsonParser
						.toBytes(profile.getJsonObject("status"), false));
				context.getContentResolver().insert(
						ProfilesModel.getInstance().getUri(), values);
			}
			// A uid of zero is not stored; any other uid is written as decimal text, which
			// loadCachedProfile reads back with Long.parseLong.
			if (profile.getNumber("uid") != 0) {
				ContentValues values = new ContentValues();
				values.put("type", "uid");
				values.put("data", String.valueOf(profile.getNumber("uid")).getBytes());
				context.getContentResolver().insert(
						ProfilesModel.getInstance().getUri(), values);
			}
			if (profile.getString("user_name") != null) {
				ContentValues values = new ContentValues();
				values.put("type", "user_name");
				values.put("data", String.valueOf(profile.getString("user_name"))
						.getBytes());
				context.getContentResolver().insert(
						ProfilesModel.getInstance().getUri(), values);
			}
			if (profile.getString("head_url") != null) {
				ContentValues values = new ContentValues();
				values.put("type", "head_url");
				values.put("data", String.valueOf(profile.getString("head_url"))
						.getBytes());
				context.getContentResolver().insert(
						ProfilesModel.getInstance().getUri(), values);
			}
			if (profile.getJsonArray("info") != null) {
				ContentValues values = new ContentValues();
				values.put("type", "info");
				values.put("data", JsonParser
						.toBytes(profile.getJsonArray("info"), false));
				context.getContentResolver().insert(
						ProfilesModel.getInstance().getUri(), values);
			}

			if (profile.getJsonArray("recent_visitor") != null) {
				ContentValues values = new ContentValues();
				values.put("type", "recent_visitor");
				values.put("data", JsonParser.toBytes(profile
						.getJsonArray("recent_visitor"), false));
				context.getContentResolver().insert(
						ProfilesModel.getInstance().getUri(), values);
			}
			if (profile.getJsonArray("minifeed") != null) {
				ContentValues values = new ContentValues();
				values.put("type", "minifeed");
				values.put("data", JsonParser
						.toBytes(profile.getJsonArray("minifeed"), false));
				context.getContentResolver().insert(
						ProfilesModel.getInstance().getUri(), values);
			}
			if (profile.getJsonArray("gossip") != null) {
				ContentValues values = new ContentValues();
				values.put("type", "gossip");
				values.put("data", JsonParser
						.toBytes(profile.getJsonArray("gossip"), false));
				context.getContentResolver().insert(
						ProfilesModel.getInstance().getUri(), values);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return nprofile;
	}

	/**
	 * Deletes every row of the profile table, not only one type; the result is always true.
	 */
	private static boolean clearProfiles(Context context) {
		context.getContentResolver().delete(
				ProfilesModel.getInstance().getUri(), null, null);
		return true;
	}

	/**
	 * Rebuilds a profile from every stored row. Rows are read oldest first because of the _id ASC
	 * order, so a later row of the same type replaces an earlier one under the same key.
	 */
	private static JsonObject loadCachedProfile(Context context) {

		JsonObject profile = new JsonObject();

		Cursor cursor = null;

		try {
			cursor = context.getContentResolver().query(
					ProfilesModel.getInstance().getUri(),
					new String[] { "type", "data" }, null, null, "_id ASC");
			// A null cursor or an empty table yields an empty object, never null.
			if (cursor == null || !cursor.moveToFirst()) {
				return profile;
			}

			// A missing column throws here; the outer catch swallows it, the finally block closes
			// the cursor, and the empty profile is returned.
			int indexType = cursor.getColumnIndexOrThrow("type");
			int indexData = cursor.getColumnIndexOrThrow("data");

			// A row that fails to parse or cast ends the loop, but the keys read from earlier rows
			// are kept.
			try {
				do {
					String type = cursor.getString(indexType);
					if (type.equals("status")) {
						profile.put("status", (JsonObject) JsonParser
								.parse(cursor.getBlob(indexData), false));
					} else if (type.equals("uid")) {
						// Both this decoding and the encoding in mergeProfile use the platform
						// default charset, so the decimal text round-trips.
						profile.putNumber("uid", Long.parseLong(new String(cursor
								.getBlob(indexData))));
					} else if (type.equals("user_name")) {
						profile.put("user_name", new String(cursor
								.getBlob(indexData)));
					} else if (type.equals("head_url")) {
						profile.put("head_url", new String(cursor
								.getBlob(indexData)));
					} else if (type.equals("blogs")) {

					} else if (type.equals("albums")) {

					} else if (type.equals("status")) {

					} else {
						// Any other type, including info, recent_visitor, minifeed and gossip, is
						// parsed as a JSON array. Blogs and albums rows are skipped above, so only
						// their own loaders read them.
						profile.put(type, (JsonArray)JsonParser
								.parse(cursor.getBlob(indexData), false));
					}
				} while (cursor.moveToNext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return profile;
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return profile;

	}

	/**
	 * Appends one status row. A null status writes nothing, and any failure is printed rather than
	 * thrown.
	 */
	@SuppressWarnings("unused")
	private static void saveStatus(JsonObject status, Context context) {
		if (status == null) {
			return;
		}

		try {
			ContentValues values = new ContentValues();
			values.put("type", "status");
			values.put("data", JsonParser.toBytes(status, false));
			context.getContentResolver().insert(
					ProfilesModel.getInstance().getUri(), values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first status row the cursor yields, with no sort order given, or null when no
	 * row exists or reading fails.
	 */
	@SuppressWarnings("unused")
	private static JsonObject loadStatus(Context context) {

		Cursor cursor = null;

		JsonObject status = null;

		try {
			cursor = context.getContentResolver().query(
					ProfilesModel.getInstance().getUri(),
					new String[] { "type", "data" }, "type = 'status'", null,
					null);
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}

			int indexData = cursor.getColumnIndexOrThrow("data");

			status = (JsonObject) JsonParser.parse(
					cursor.getBlob(indexData), false);

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return status;
	}

	/**
	 * Stores the object as an albums row, which loadCachedProfile skips, so only loadAlbums reads
	 * it back; null writes nothing.
	 */
	@SuppressWarnings("unused")
	private static void saveAlbums(JsonObject status, Context context) {
		if (status == null) {
			return;
		}

		try {
			ContentValues values = new ContentValues();
			values.put("type", "albums");
			values.put("data", JsonParser.toBytes(status, false));
			context.getContentResolver().insert(
					ProfilesModel.getInstance().getUri(), values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows loadStatus for albums rows, returning null when there is no row or any step throws.
	 */
	@SuppressWarnings("unused")
	private static JsonObject loadAlbums(Context context) {

		Cursor cursor = null;

		JsonObject status = null;

		try {
			cursor = context.getContentResolver().query(
					ProfilesModel.getInstance().getUri(),
					new String[] { "type", "data" }, "type = 'albums'", null,
					null);
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}

			int indexData = cursor.getColumnIndexOrThrow("data");

			status = (JsonObject) JsonParser.parse(
					cursor.getBlob(indexData), false);

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return status;
	}

	/**
	 * Stores the object as a blogs row, which loadCachedProfile skips; null writes nothing and
	 * failures are only printed.
	 */
	@SuppressWarnings("unused")
	private static void saveBlogs(JsonObject status, Context context) {
		if (status == null) {
			return;
		}

		try {
			ContentValues values = new ContentValues();
			values.put("type", "blogs");
			values.put("data", JsonParser.toBytes(status, false));
			context.getContentResolver().insert(
					ProfilesModel.getInstance().getUri(), values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows loadStatus for blogs rows, returning null when there is no row or any step throws.
	 */
	@SuppressWarnings("unused")
	private static JsonObject loadBlogs(Context context) {

		Cursor cursor = null;

		JsonObject status = null;

		try {
			cursor = context.getContentResolver().query(
					ProfilesModel.getInstance().getUri(),
					new String[] { "type", "data" }, "type = 'blogs'", null,
					null);
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}

			int indexData = cursor.getColumnIndexOrThrow("data");

			status = (JsonObject) JsonParser.parse(
					cursor.getBlob(indexData), false);

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return status;
	}
}
