package com.meltavex.mobile.utils;

import java.util.ArrayList;
import java.util.List;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.android.ui.base.BaseSearchItem;

/**
 * Searches items by the pinyin PinyinUtils.fillPinyin gave them (BaseSearchItem chars): a query
 * matches a run of the name's chars when it is made of a prefix of each char's syllable, so
 * "张三丰" is found by "zs", "zhangsan", "sanf" or "张三".
 */
public class PinyinSearch {
    private static final int HIGHLIGHT_COLOR = 0x99CC6600;

    /**
     * Puts the items of source that match query into results (cleared first; a new list when
     * null) and returns it. Items matched by name get their chars flagged and setMatched(true);
     * friends found only through their pinyin hint follow with setMatched(false).
     */
    public static List search(String query, List source, List results) {
        if (results == null) {
            results = new ArrayList();
        } else {
            results.clear();
        }
        String key = PinyinUtils.toPinyin(PinyinUtils.toSearchKey(query).toLowerCase()).replace(" ", "");
        if (source == null || key.length() == 0) {
            return results;
        }
        for (Object o : source) {
            BaseSearchItem item = (BaseSearchItem) o;
            resetMatch(item);
            boolean byName = match(item.getChars(), key, item);
            if (item instanceof FriendItem) {
                FriendItem friend = (FriendItem) item;
                friend.setMatched(byName);
                if (!byName && match(toChars(PinyinUtils.splitPinyin(friend.getHint())), key, null)) {
                    results.add(item);
                }
            }
            if (byName) {
                results.add(item);
            }
        }
        return results;
    }

    /**
     * Clears the match state of every item.
     */
    public static void resetMatches(List items) {
        if (items == null) {
            return;
        }
        for (Object o : items) {
            resetMatch((BaseSearchItem) o);
        }
    }

    private static void resetMatch(BaseSearchItem item) {
        if (item.hasCheckedFlags()) {
            item.reset();
        }
        item.setDirty(false);
        if (item instanceof FriendItem) {
            ((FriendItem) item).setMatched(false);
        }
    }

    private static char[][] toChars(String[] syllables) {
        char[][] chars = new char[syllables.length][];
        for (int i = 0; i < syllables.length; i++) {
            chars[i] = syllables[i].toCharArray();
        }
        return chars;
    }

    /**
     * Tries each start char; flags the matched chars on item (if given).
     */
    private static boolean match(char[][] chars, String key, BaseSearchItem item) {
        if (chars == null) {
            return false;
        }
        boolean[] flags = new boolean[chars.length];
        for (int start = 0; start < chars.length; start++) {
            if (matchFrom(chars, start, key, 0, flags)) {
                for (int i = 0; item != null && i < flags.length; i++) {
                    if (flags[i] && item.hasCheckedFlags() && i < item.getCheckedCount()) {
                        item.markChecked(i, true);
                    }
                }
                return true;
            }
        }
        return false;
    }

    private static boolean matchFrom(char[][] chars, int i, String key, int pos, boolean[] flags) {
        if (pos == key.length()) {
            return true;
        }
        if (i >= chars.length) {
            return false;
        }
        char[] syllable = chars[i];
        for (int n = Math.min(syllable.length, key.length() - pos); n >= 1; n--) {
            if (key.regionMatches(pos, new String(syllable, 0, n), 0, n) && matchFrom(chars, i + 1, key, pos + n, flags)) {
                flags[i] = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Orders friends by pinyin text; items without one go last.
     */
    public static int compare(FriendItem item, FriendItem other) {
        String a = item.getPinyin();
        String b = other.getPinyin();
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        return a.compareTo(b);
    }

    /**
     * The item's name (its title) with the chars the last search matched in colour.
     */
    public static CharSequence getDisplayName(BaseSearchItem item) {
        String name = item.getTitle();
        if (name == null || !item.isDirty() || !item.hasCheckedFlags()) {
            return name;
        }
        SpannableStringBuilder span = new SpannableStringBuilder(name);
        for (int i = 0; i < name.length() && i < item.getCheckedCount(); i++) {
            if (item.isChecked(i)) {
                span.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
