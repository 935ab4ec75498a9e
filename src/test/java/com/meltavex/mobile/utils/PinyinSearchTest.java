/*
 * Checks pinyin matching of friend names. friend builds an item with its pinyin filled in, search
 * returns the items a query matches and marks them, and getDisplayName highlights the matched
 * characters until resetMatches clears them. compare orders friends by pinyin.
 */
package com.meltavex.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.meltavex.mobile.android.friends.FriendItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinyinSearchTest {

    /**
     * Sets title and hint, then fills pinyin from the name and hint and sets the name's own
     * pinyin; search reads these fields from the item.
     */
    private static FriendItem friend(String name, String hint) {
        FriendItem item = new FriendItem();
        item.setTitle(name);
        item.setHint(hint);
        PinyinUtils.fillPinyin(item, name, hint);
        item.setPinyin(PinyinUtils.toPinyin(name));
        return item;
    }

    @Test
    public void namesMatchByInitialsFullPinyinOrChars() {
        FriendItem zhang = friend("张三丰", null);
        assertEquals('z', zhang.getFirstLetter());
        // toPinyin gives one lower-case syllable per character, separated by spaces.
        assertEquals("zhang san feng", zhang.getPinyin());
        List friends = Arrays.asList(zhang, friend("李四", null));
        // Each query must find only the first name: by initials, by joined syllables, in upper
        // case, by a syllable run from the middle, by the characters themselves, and by syllable
        // prefixes with a space.
        for (String query : new String[] {"zs", "zhangsan", "ZSF", "sanf", "张三", "zhangs f"}) {
            List found = PinyinSearch.search(query, friends, null);
            assertEquals(query, Arrays.asList(zhang), found);
            // search also sets the matched flag on every hit.
            assertTrue(query, zhang.isMatched());
        }
        // not a run of chars, and not a prefix of each syllable
        assertTrue(PinyinSearch.search("zf", friends, null).isEmpty());
        assertTrue(PinyinSearch.search("han", friends, null).isEmpty());
        // A query of only spaces matches nothing.
        assertTrue(PinyinSearch.search("  ", friends, null).isEmpty());
    }

    @Test
    public void matchedCharsAreHighlightedUntilReset() {
        FriendItem zhang = friend("张三丰", null);
        List friends = Arrays.asList(zhang);
        PinyinSearch.search("sf", friends, new ArrayList());
        Spanned name = (Spanned) PinyinSearch.getDisplayName(zhang);
        // "sf" matches the second and third characters, so there are two spans and the first
        // starts at index 1.
        ForegroundColorSpan[] spans = name.getSpans(0, 3, ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(1, name.getSpanStart(spans[0]));
        // resetMatches clears the flag, and the plain, unspanned name comes back.
        PinyinSearch.resetMatches(friends);
        assertFalse(zhang.isMatched());
        assertFalse(PinyinSearch.getDisplayName(zhang) instanceof Spanned);
    }

    @Test
    public void hintOnlyMatchesFollowAndPinyinSortsFriends() {
        FriendItem li = friend("李四", "xiao li");
        FriendItem wang = friend("王五", null);
        // "xl" matches the initials of the hint "xiao li", so the item is found even though its
        // name does not match.
        List found = PinyinSearch.search("xl", Arrays.asList(wang, li), null);
        assertEquals(Arrays.asList(li), found);
        // A match on the hint alone leaves isMatched false.
        assertFalse(li.isMatched());
        // li sorts before wang because pinyin l comes before w.
        assertTrue(PinyinSearch.compare(li, wang) < 0);
        // parsePinyin reads syllables separated by commas, and the initials come out lower-cased:
        // "Zhang,San" gives "zs".
        assertEquals("zs", PinyinUtils.parsePinyinInitials(PinyinUtils.parsePinyin("Zhang,San")));
        // A non-letter key such as # is indexed under "|".
        assertEquals("|", PinyinUtils.toIndexKey("#"));
    }
}
