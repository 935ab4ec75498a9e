/*
 * Builds FriendItem objects from JSON records of several friend-related responses, with one parse
 * method per record shape. Each method creates a fresh item, copies JSON fields into the item's
 * setters, replaces an empty user name with the localized unknown-name string, and sets a fixed
 * position code that tells which kind of record the item came from. parse sends positions 1 and 11
 * to parsePage and otherwise reads a full friend record, deriving a match count from a flag field.
 * The friend, recommendation and page parsers also derive a one-letter index and an index key.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.R;
import android.text.TextUtils;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.news.NewsFactory;
import com.meltavex.mobile.utils.Dict;
import com.meltavex.mobile.utils.PinyinUtils;
import com.meltavex.mobile.utils.json.JsonObject;

public class FriendFactory extends NewsFactory
{
  /**
   * Maps a bit-flag value to a match count by testing bits in a fixed order: any bit from 0x8 up
   * to 0x800 gives 18, otherwise bit 0x2 gives 12, otherwise bit 0x4 gives 14, and anything else
   * gives 10. Examples: 0x6 gives 12 because 0x2 is checked before 0x4, 0x9 gives 18, and 0 or 0x1
   * gives 10.
   */
  private static int matchCountOf(int flags)
  {
    if (((flags & 0x800) == 2048) || ((flags & 0x400) == 1024) || ((flags & 0x200) == 512) || ((flags & 0x100) == 256) || ((flags & 0x80) == 128) || ((flags & 0x40) == 64) || ((flags & 0x20) == 32) || ((flags & 0x10) == 16) || ((flags & 0x8) == 8))
      return 18;
    if ((flags & 0x2) == 2)
      return 12;
    if ((flags & 0x4) == 4)
      return 14;
    return 10;
  }

  public static FriendItem parse(JsonObject json, int position)
  {
    // Position 1 or 11 marks a page record, which parsePage reads with pinyin filling; any other
    // position is read as a full friend record and stored on the item as its position.
    switch (position)
    {
    case 1:
    case 11:
      return parsePage(json, true, position);
    default:
      FriendItem item = new FriendItem();
      // The JSON user_id goes into setLastActiveTime, and the click listeners in this package read
      // it back through getLastActiveTime to open profiles and chats.
      item.setLastActiveTime(json.getLong("user_id"));
      item.setHeadUrl(json.getString("head_url"));
      item.setSearchText(json.getString("vip_icon_url"));
      item.setName(json.getString("user_name"));
      // This pinyin value is provisional, because the parsed name_pinyin overwrites it below.
      item.setPinyin(json.getString("type"));
      if (TextUtils.isEmpty(item.getName()))
        item.setName(RenrenApplication.getInstance().getResources().getString(R.string.friend_name_unknown));
      item.setNickname(json.getString("group"));
      item.setPhoneNumber(json.getString("network"));
      item.setLastUpdateTime(json.getLong("shared_friends_count"));
      item.setIntroduction(json.getString("gender"));
      item.setPosition(position);
      item.setInvited(json.getLong("is_friend") == 1L);
      item.setLastContactTime(json.getLong("latestAtTime"));
      String namePinyin = json.getString("name_pinyin");
      String index = json.getString("index");
      item.setSectionTitle(json.getString("web_contact_phone_num"));
      // is_online is narrowed to int and reused as the flag word for matchCountOf, so bits above
      // the int range are dropped.
      item.setHeaderIndex((int)json.getLong("is_online"));
      int flags = item.getHeaderIndex();
      item.setMatchCount(matchCountOf(flags));
      item.setPinyin(PinyinUtils.parsePinyin(json.getString("name_pinyin")));
      item.updateSearchKeys();
      // matched ends up true exactly when matchCountOf returned 12, 14 or 18, which happens when
      // any of bits 0x2 through 0x800 is set; flags of 0x1, for example, give 10 and leave the
      // item unmatched.
      int matchCount = item.getMatchCount();
      boolean matched = false;
      if (matchCount == 12)
        matched = true;
      if (matchCount == 14)
        matched = true;
      if (matchCount == 18)
        matched = true;
      if (matched)
        item.setMatched(true);
      else
        item.setMatched(false);
      item.setStatus((int)json.getLong("state"));
      // The raw name_pinyin string is kept as the hint, while the pinyin field holds its parsed
      // form.
      item.setHint(namePinyin);
      item.setIndex(index);
      return item;
    }
  }

  /**
   * Reads a page record: id, head URL, name, classification, fan count and a checked flag, plus a
   * constant remark. The index comes from PinyinUtils.fillPinyin when fromPinyin is true,
   * otherwise from the first letter of the name, or ZZ for a null or empty name. The pinyin field
   * is then replaced by the index key built from that index.
   */
  public static FriendItem parsePage(JsonObject json, boolean fromPinyin, int position)
  {
    FriendItem item = new FriendItem();
    item.setLastActiveTime(json.getLong("id"));
    item.setHeadUrl(json.getString("head_url"));
    item.setName(json.getString("page_name"));
    item.setSignature(json.getString("classification"));
    item.setLastUpdateTime(json.getLong("fans_count"));
    // is_checked is narrowed to int and stored in the unread-count field.
    item.setUnreadCount((int)json.getLong("is_checked"));
    item.setPinyin(json.getString("type"));
    item.setRemark("content");
    item.setPosition(position);
    if (fromPinyin)
      PinyinUtils.fillPinyin(item, null, null);
    else if ((item.getName() != null) && (!item.getName().equals("")))
      item.setIndex(String.valueOf(Dict.getFirstLetter(item.getName().charAt(0))));
    else
      item.setIndex("ZZ");
    // This runs after every branch above, so the type string set earlier never remains as the
    // pinyin.
    item.setPinyin(PinyinUtils.toIndexKey(item.getIndex()));
    return item;
  }

  /**
   * Performs the same 12, 14 or 18 test that parse performs inline on the match count.
   */
  private static boolean isMatchCount(int matchCount)
  {
    return (matchCount == 12) || (matchCount == 14) || (matchCount == 18);
  }

  /**
   * Reads a friend record with the fixed position 0. A non-empty JSON index supplies its first
   * character; a null or empty index falls back to the name's first letter from Dict, or to ZZ for
   * an empty name.
   */
  public static FriendItem parseFriend(JsonObject json)
  {
    FriendItem item = new FriendItem();
    item.setLastActiveTime(json.getLong("user_id"));
    item.setHeadUrl(json.getString("head_url"));
    item.setName(json.getString("user_name"));
    item.setPinyin(json.getString("type"));
    if (TextUtils.isEmpty(item.getName()))
      item.setName(RenrenApplication.getInstance().getResources().getString(R.string.friend_name_unknown));
    item.setNickname(json.getString("group"));
    item.setPhoneNumber(json.getString("network"));
    item.setLastUpdateTime(json.getLong("shared_friends_count"));
    item.setIntroduction(json.getString("gender"));
    item.setPosition(0);
    item.setInvited(json.getLong("is_friend") == 1L);
    String index = json.getString("index");
    if (TextUtils.isEmpty(index))
    {
      if ((item.getName() != null) && (!item.getName().equals("")))
        item.setIndex(String.valueOf(Dict.getFirstLetter(item.getName().charAt(0))));
      else
        item.setIndex("ZZ");
    }
    else
    {
      // Only the first character is kept, so an index of Wang becomes W.
      item.setIndex(index.substring(0, 1));
    }
    item.setPinyin(PinyinUtils.toIndexKey(item.getIndex()));
    return item;
  }

  /**
   * Reads a new-friend record with the fixed position 2. Its user id, head URL and name arrive as
   * JSON arrays and are turned into single strings by joinToString.
   */
  public static FriendItem parseNewFriend(JsonObject json)
  {
    FriendItem item = new FriendItem();
    item.setUpdateStamp(json.getLong("new"));
    // joinToString's result must be a decimal long, or Long.parseLong throws
    // NumberFormatException.
    item.setLastActiveTime(Long.parseLong(joinToString(json.getJsonArray("user_id"))));
    item.setHeadUrl(joinToString(json.getJsonArray("head_url")));
    item.setName(joinToString(json.getJsonArray("user_name")));
    item.setPinyin(json.getString("type"));
    if (TextUtils.isEmpty(item.getName()))
      item.setName(RenrenApplication.getInstance().getResources().getString(R.string.friend_name_unknown));
    String title = json.getString("title");
    // A missing title becomes an empty string, so the remark is never set to null.
    if (title == null)
      title = "";
    item.setRemark(title);
    // common_friend_count goes into the last-update-time field, where the other friend parsers put
    // shared_friends_count.
    item.setLastUpdateTime(json.getLong("common_friend_count"));
    item.setPosition(2);
    return item;
  }

  /**
   * Reads a recommended-friend record with the fixed position 9, using the same fields and the
   * same index rules as parseFriend.
   */
  public static FriendItem parseRecommendFriend(JsonObject json)
  {
    FriendItem item = new FriendItem();
    item.setLastActiveTime(json.getLong("user_id"));
    item.setHeadUrl(json.getString("head_url"));
    item.setName(json.getString("user_name"));
    item.setPinyin(json.getString("type"));
    if (TextUtils.isEmpty(item.getName()))
      item.setName(RenrenApplication.getInstance().getResources().getString(R.string.friend_name_unknown));
    item.setNickname(json.getString("group"));
    item.setPhoneNumber(json.getString("network"));
    item.setLastUpdateTime(json.getLong("shared_friends_count"));
    item.setIntroduction(json.getString("gender"));
    item.setPosition(9);
    item.setInvited(json.getLong("is_friend") == 1L);
    String index = json.getString("index");
    if (TextUtils.isEmpty(index))
    {
      if ((item.getName() != null) && (!item.getName().equals("")))
        item.setIndex(String.valueOf(Dict.getFirstLetter(item.getName().charAt(0))));
      else
        item.setIndex("ZZ");
    }
    else
    {
      item.setIndex(index.substring(0, 1));
    }
    item.setPinyin(PinyinUtils.toIndexKey(item.getIndex()));
    return item;
  }

  /**
   * Reads a suggestion record with the fixed position 10. It derives no index or index key, and a
   * missing reason becomes an empty remark.
   */
  public static FriendItem parseSuggestion(JsonObject json)
  {
    FriendItem item = new FriendItem();
    item.setLastActiveTime(json.getLong("user_id"));
    item.setHeadUrl(json.getString("head_url"));
    item.setName(json.getString("user_name"));
    item.setPinyin(json.getString("type"));
    if (TextUtils.isEmpty(item.getName()))
      item.setName(RenrenApplication.getInstance().getResources().getString(R.string.friend_name_unknown));
    item.setLastUpdateTime(json.getLong("shared_friends_count"));
    item.setIntroduction(json.getString("gender"));
    String reason = json.getString("reason");
    if (reason == null)
      reason = "";
    item.setRemark(reason);
    item.setPosition(10);
    return item;
  }
}
