/*
 * Static helpers that write rows into the Timescape content provider through the app's
 * ContentResolver, using the table URIs of EventStreamConstants. Events are always inserted as new
 * rows. Friends are matched on friend_key, so repeated calls keep one row per friend.
 */
package com.meltavex.mobile.android.sonyericsson;

import android.content.ContentValues;
import android.content.Context;

/** Writes the app's feed events and their friends into the Timescape event stream. */
public final class EventStreamAccessor {
	/**
	 * Only static methods; no instance is ever made.
	 */
	private EventStreamAccessor() {
	}

	/** One feed event; extraData holds its author's id, eventKey the feed's row id. */
	public static void insertEvent(Context context, String title, String message, long publishedTime,
			String extraData, String eventKey, String imageUri) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("message", message);
		values.put("published_time", publishedTime);
		values.put("friend_key", extraData);
		values.put("event_key", eventKey);
		values.put("image_uri", imageUri);
		// Every event is written with personal and outgoing set to 0; no caller can change them.
		values.put("personal", 0);
		values.put("outgoing", 0);
		context.getContentResolver().insert(EventStreamConstants.ProviderUris.eventsUri, values);
	}

	/** Updates the friend of friendKey, or adds it when Timescape does not know it yet. */
	public static void upsertFriend(Context context, String friendKey, String profileImageUri,
			String displayName, String contactsReference) {
		ContentValues values = new ContentValues();
		values.put("profile_image_uri", profileImageUri);
		values.put("display_name", displayName);
		values.put("contacts_reference", contactsReference);
		// The update runs first and its row count picks the path: one or more rows means the
		// friend already existed, 0 means it is inserted below.
		int updated = context.getContentResolver().update(EventStreamConstants.ProviderUris.friendsUri, values,
				"friend_key = ?", new String[] {friendKey});
		if (updated == 0) {
			// friend_key is added only now, since the update already selects by it; the insert
			// reuses the same values, so the new row holds all four columns.
			values.put("friend_key", friendKey);
			context.getContentResolver().insert(EventStreamConstants.ProviderUris.friendsUri, values);
		}
	}
}
