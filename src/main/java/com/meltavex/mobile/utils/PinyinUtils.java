/*
 * Turns names into pinyin syllables and reads stored or server pinyin text back into syllables,
 * for sorting and searching friends. Each char's syllable comes from Dict once and is then kept in
 * a shared cache, so init, toPinyin and fillPinyin all go through getSyllable under the class
 * lock. fillPinyin writes a FriendItem's per-syllable char arrays, match flags and first letter.
 * getFirstLetter and toIndexKey give the keys a sectioned list sorts by. splitPinyin is the one
 * parser of pinyin text and joinPinyin the one writer.
 */
package com.meltavex.mobile.utils;

import java.util.HashMap;

import android.content.Context;
import android.text.TextUtils;

import com.meltavex.mobile.android.friends.FriendItem;

/**
 * Chinese names to pinyin, for sorting and searching friends. A pinyin text is its syllables in
 * lower case, split by single spaces: "张三" gives "zhang san". A char that is not Chinese is its
 * own syllable, lower-cased.
 */
public class PinyinUtils {
    /** Main reading of each char looked up so far; releaseCache empties it. */
    private static final HashMap<Character, String> cache = new HashMap<Character, String>();

    /**
     * Loads pinyin4j's table ahead of the first name.
     */
    public static void init(Context context) {
        // Goes through getSyllable, so this char's reading is cached as well; the char is Chinese,
        // so Dict's lookup runs rather than the lower-case fallback.
        getSyllable('\u4e00');
    }

    /**
     * Later lookups refill the cache from Dict, so clearing costs only speed, never correctness.
     */
    public static synchronized void releaseCache() {
        cache.clear();
    }

    /**
     * synchronized because cache is a plain HashMap shared by every thread that builds pinyin.
     */
    private static synchronized String getSyllable(char c) {
        String syllable = cache.get(c);
        if (syllable == null) {
            String[] readings = Dict.getReadings(c);
            // Dict gives null for a char with no reading, e.g. 'A' or '3', and then the char
            // itself, lower-cased, is the syllable ("a"); otherwise the first reading is kept.
            // Both outcomes are cached, so each char reaches Dict at most once until releaseCache.
            syllable = readings == null ? String.valueOf(Character.toLowerCase(c)) : readings[0];
            cache.put(c, syllable);
        }
        return syllable;
    }

    public static char[] toChars(String name) {
        // A null name becomes an empty array, so callers get no syllables instead of a
        // NullPointerException.
        return name == null ? new char[0] : name.toCharArray();
    }

    public static Pinyin toPinyin(char[] chars) {
        String[] syllables = new String[chars.length];
        for (int i = 0; i < chars.length; i++) {
            syllables[i] = getSyllable(chars[i]);
        }
        // The first letter comes from Dict for the first char only; an empty array gives "" and an
        // empty syllable array.
        return new Pinyin(chars.length == 0 ? "" : String.valueOf(Dict.getFirstLetter(chars[0])), syllables);
    }

    /**
     * The pinyin text of name; "" for null.
     */
    public static String toPinyin(String name) {
        // A null name gives "" because toChars yields an empty array and joining no syllables
        // gives "".
        return joinPinyin(toPinyin(toChars(name)).syllables);
    }

    public static String joinPinyin(String[] syllables) {
        // Example: ["zhang", "san"] becomes "zhang san".
        return syllables == null ? "" : TextUtils.join(" ", syllables);
    }

    /**
     * Syllables of a pinyin text split by spaces or commas, lower-cased; none for null or blank.
     */
    public static String[] splitPinyin(String text) {
        // Trimming first keeps outer blanks from producing empty syllables: " Zhang, San " becomes
        // "zhang, san" and then ["zhang", "san"]; a run of spaces and commas counts as one
        // separator.
        String trimmed = text == null ? "" : text.trim().toLowerCase();
        return trimmed.length() == 0 ? new String[0] : trimmed.split("[\\s,]+");
    }

    /**
     * A pinyin text as given by the server or stored ("Zhang,San"), in the form above ("zhang san").
     */
    public static String parsePinyin(String text) {
        return joinPinyin(splitPinyin(text));
    }

    /**
     * First letter of each syllable: "zhang san" gives "zs".
     */
    public static String parsePinyinInitials(String text) {
        StringBuilder initials = new StringBuilder();
        // Example: "Li,Si" splits to ["li", "si"], giving "ls".
        for (String syllable : splitPinyin(text)) {
            initials.append(syllable.charAt(0));
        }
        return initials.toString();
    }

    /**
     * Fills item's search data: one pinyin syllable per char of name (BaseSearchItem chars), a
     * cleared match flag per syllable and the lower-case first letter. Without a name the syllables come from
     * the pinyin hint, else from the item's own pinyin text.
     */
    public static void fillPinyin(FriendItem item, String name, String hint) {
        String[] syllables;
        if (!TextUtils.isEmpty(name)) {
            // A name wins over any hint; every char, Chinese or not, gives one syllable, so
            // syllables line up with the name's chars by index.
            syllables = toPinyin(toChars(name)).syllables;
        } else {
            // item.getPinyin is read only when both name and hint are empty.
            syllables = splitPinyin(TextUtils.isEmpty(hint) ? item.getPinyin() : hint);
        }
        char[][] chars = new char[syllables.length][];
        for (int i = 0; i < syllables.length; i++) {
            // Example: "zhang san" gives chars {"zhang", "san"}, two flags and first letter 'z'.
            chars[i] = syllables[i].toCharArray();
        }
        item.setChars(chars);
        // One flag per syllable, all false, sized from chars so the two arrays always have the
        // same length.
        item.checkedFlags = new boolean[chars.length];
        // '#' when there are no syllables or the first one is empty.
        item.setFirstLetter(chars.length == 0 || chars[0].length == 0 ? '#' : Character.toLowerCase(chars[0][0]));
    }

    /**
     * Lower-case first letter of name's pinyin, as a list's section builder reads it; '#' for an empty name.
     */
    public static char getFirstLetter(String name) {
        // Only the first char of the name is looked at.
        return TextUtils.isEmpty(name) ? '#' : Character.toLowerCase(Dict.getFirstLetter(name.charAt(0)));
    }

    public static boolean isLetter(char c) {
        // ASCII letters only; full-width or accented letters give false.
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * Sort key of an index letter: the letter in lower case, "|" (after all letters) for none.
     */
    public static String toIndexKey(String index) {
        // '|' comes after 'z' in char order, so an empty index or one not starting with an ASCII
        // letter sorts last: "B" gives "b", "#" gives "|". The whole index is lower-cased, not
        // only its first char.
        return TextUtils.isEmpty(index) || !isLetter(index.charAt(0)) ? "|" : index.toLowerCase();
    }

    /**
     * Typed text or a name as compared: trimmed, "" for null.
     */
    public static String toSearchKey(String text) {
        return text == null ? "" : text.trim();
    }
}
