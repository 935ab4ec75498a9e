/*
 * Handles the group-profile response requested by ChatContentFragment$20 for a group room. It
 * records the first admin id as the room's owner and stores the group number in the fragment. It
 * then picks at most one broadcast intent that prompts the user about the group. Flags for each
 * group, read from and written to the preferences passed in, stop the member and share prompts
 * from repeating for a group; the photo prompt has no flag. Any broadcast carries the fragment's
 * session id and an is_group marker.
 */
package com.meltavex.mobile.android.chat;

import android.content.Intent;
import android.content.SharedPreferences;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.lbsgroup.util.SharedPreferencesSet;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * 群资料请求的回调，按条件发送群引导通知广播
 */
class ChatContentFragment$20$1 implements INetResponse {
	private ChatContentFragment$20 outerFragment;
	private SharedPreferences preferences;

	ChatContentFragment$20$1(ChatContentFragment$20 fragment, SharedPreferences sp) {
		this.outerFragment = fragment;
		this.preferences = sp;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {

		JsonObject jsonObject = (JsonObject) response;
		// Only a response that Methods.handleRequestError accepts goes further, and the null check
		// then guards every field read below.
		if (Methods.handleRequestError(request, jsonObject)) {
			if (jsonObject != null) {
				// Both defaults are true, so a group with no stored flags is eligible for both
				// prompts. readMap, keyed by the room's groupId, lays any stored values over these
				// defaults.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("IS_MEMBER_NOTIFICATION", true);
				map.put("IS_SHARE_NOTIFICATION", true);
				map = SharedPreferencesSet.readMap(preferences, outerFragment.fragment.currentRoom.groupId, map);
				JsonArray adminList = jsonObject.getJsonArray("group_admin_list");
				// The first member of group_admin_list is taken as the owner and saved on the
				// room, so later reads of currentRoom see it.
				long id = outerFragment.fragment.getFirstMemberId(adminList);
				outerFragment.fragment.currentRoom.groupOwnerId = "" + id;
				outerFragment.fragment.currentRoom.save();
				outerFragment.fragment.pendingText = jsonObject.getString("group_number");
				String currentReceiverIdString = outerFragment.fragment.pendingText;
				String uid = "" + id;
				String clientId = "" + Variables.lastUpdateTime;

				Intent intent = null;
				// Branch order sets the priority: photo prompt, then member prompt, then share
				// prompt, and only the first match builds an intent. The photo prompt needs the
				// owner id to equal Variables.lastUpdateTime, a group session, and an image url
				// that either matches regexFind with the given pattern or equals the fixed
				// default-head url. Example: owner matches, url differs, 3 members, member flag
				// true gives the member prompt and clears that flag; the same data next time falls
				// through to the share prompt.
				if (id == Variables.lastUpdateTime
						&& outerFragment.fragment.sessionType == MessageSource.GROUP
						&& (outerFragment.fragment
							.regexFind(jsonObject.getString("group_img_url"),
									"lbsgroup")
							|| jsonObject
									.getString("group_img_url")
									.equals("http://images.example/group/default_head.jpg"))) {
					intent = new Intent("group_fill_notification_uploadphoto");
				} else if (id == Variables.lastUpdateTime
						&& outerFragment.fragment.sessionType == MessageSource.GROUP
						&& jsonObject.getNum("group_members_count") < 5
						&& (Boolean) map.get("IS_MEMBER_NOTIFICATION")) {
					// The flag is set to false before writing, so the map stored under the
					// response's group_id records that this prompt was sent.
					map.put("IS_MEMBER_NOTIFICATION", false);
					SharedPreferences.Editor editor = preferences.edit();
					SharedPreferencesSet.writeMap(editor, jsonObject.getNum("group_id") + "", map);
					intent = new Intent("group_fill_notification_member");
				}

				else if (outerFragment.fragment.sessionType == MessageSource.GROUP
						&& jsonObject.getNum("group_members_count") < 5
						&& (Boolean) map.get("IS_SHARE_NOTIFICATION")) {
					map.put("IS_SHARE_NOTIFICATION", false);
					SharedPreferences.Editor editor = preferences.edit();
					SharedPreferencesSet.writeMap(editor, jsonObject.getNum("group_id") + "", map);
					intent = new Intent("group_fill_notification_share");
				}

				// When no branch matched, the intent stays null and nothing is broadcast.
				if (intent != null) {
					intent.putExtra("group_notification_userid", outerFragment.fragment.sessionId);
					intent.putExtra("is_group", true);
					RenrenApplication.getInstance().sendBroadcast(intent);
				}

			}
		}
	}
}
