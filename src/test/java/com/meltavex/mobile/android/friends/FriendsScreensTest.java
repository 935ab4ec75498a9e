/*
 * Opens the friends screens through the launch calls the app uses and checks what they show, each
 * screen hosted in an activity that Robolectric builds from the intent the launch recorded on the
 * login activity. Setup logs in once per test and keeps that activity in from; started takes the
 * next recorded intent, builds a TerminalIndependenceActivity from it and idles, so each started
 * call consumes one launch, in launch order. Tests seed the server tables through Jobs.api, wait
 * with Jobs.idle until a condition holds, and read the screen back through recursive helpers.
 * These helpers collect the shown texts or the ContactAdapter rows of every list. Every test runs
 * in the xlarge-land resource configuration.
 */
package com.meltavex.mobile.android.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The friends screens opened as the program opens them, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class FriendsScreensTest {

    /** The screen the desktop would be started from (the login), as the context that opens the others. */
    public static Activity from;

    /**
     * Runs Jobs.standIns first, then logs in; the returned activity is where every launch below
     * records its intent.
     */
    @Before
    public void login() throws Exception {
        Jobs.standIns();
        from = Jobs.login("lin@example.com", "secret1");
    }

    @After
    public void stop() throws Exception {
        // Runs after every test, whether it passed or failed.
        Jobs.stop();
    }

    /** Builds the screen that the last start call asked for (a fragment in TerminalIndependenceActivity). */
    static TerminalIndependenceActivity started() throws Exception {
        return started(from);
    }

    public static TerminalIndependenceActivity started(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so
        // repeated calls walk the launches in order; with none left it returns null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // setup drives the activity through create, start, post-create, resume and visible, so its
        // fragment is attached and laid out before the caller reads it.
        TerminalIndependenceActivity a = Robolectric.buildActivity(TerminalIndependenceActivity.class, intent).setup().get();
        Jobs.idle(800, null);
        return a;
    }

    /** Opens fragment with args in a TerminalIndependenceActivity, as a fragment host of the desktop would. */
    static TerminalIndependenceActivity open(Class<?> fragment, Bundle args) throws Exception {
        // Only records the launch on from; started then builds the host from that intent.
        TerminalIndependenceActivity.launchFragment(from, fragment, null, args, -1, false, false, -1);
        return started();
    }

    /** The visible texts under view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // Only shown TextViews count, and isShown also checks the ancestors; Button and EditText
        // are TextViews too, so button labels and typed text are collected as well.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are visited depth-first in child order, so the texts come out in tree order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Clicks the shown buttons labelled text. */
    static void click(Activity a, String text) throws Exception {
        // Every matching touchable is tapped, not only the first, so a label shown on several
        // buttons presses each of them.
        for (View v : a.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
                Jobs.tap(v);
            }
        }
    }

    static boolean shows(Activity a, String text) {
        // Matches against the joined list text, so a part of a single label is enough for a hit.
        return texts(a.getWindow().getDecorView()).toString().contains(text);
    }

    @SuppressWarnings("unchecked")
    static <T> T top(TerminalIndependenceActivity a) {
        // Because of erasure the cast only takes effect where the caller assigns the result, which
        // throws ClassCastException if the fragment in flipper_content is of another type.
        return (T) a.getSupportFragmentManager().findFragmentById(R.id.flipper_content);
    }

    /** The friend lists (their adapters) under root. */
    static List<ContactAdapter> lists(View root) {
        List<ContactAdapter> lists = new ArrayList<ContactAdapter>();
        if (root instanceof android.widget.ListView) {
            android.widget.ListAdapter adapter = ((android.widget.ListView) root).getAdapter();
            // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter,
            // so the wrapped adapter is unwrapped before the ContactAdapter check.
            if (adapter instanceof android.widget.HeaderViewListAdapter) {
                adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            if (adapter instanceof ContactAdapter) {
                lists.add((ContactAdapter) adapter);
            }
        }
        // Recursion also continues below a matched ListView, since it is a ViewGroup, and lists
        // come out in tree order.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            lists.addAll(lists(((ViewGroup) root).getChildAt(i)));
        }
        return lists;
    }

    /** The first friend list view under root. */
    static View listOf(View root) {
        // A ListView counts only if lists finds a ContactAdapter on it; otherwise its children are
        // searched, and null means that none was found.
        if (root instanceof android.widget.ListView && !lists(root).isEmpty()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = listOf(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The rows of every friend list under a. */
    static String rows(Activity a) {
        List<String> rows = new ArrayList<String>();
        // Joins the rows of all lists in tree order into one string, which tests check with
        // contains or endsWith.
        for (ContactAdapter adapter : lists(a.getWindow().getDecorView())) {
            rows.addAll(rows(adapter));
        }
        return rows.toString();
    }

    /** The list rows as "letter:name". */
    static List<String> rows(ContactAdapter adapter) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            FriendItem item = (FriendItem) adapter.getItem(i);
            // Rows that head a section have a null name and print as, for example, W:null, while
            // friend rows print a lower-case letter before the name, as the expected strings below
            // show.
            rows.add(item.getFirstLetter() + ":" + item.getName());
        }
        return rows;
    }

    @Test
    public void friendsListIsIndexedByLetterAndSearchedByPinyinInitials() throws Exception {
        Bundle args = new Bundle();
        args.putInt("type", 0);
        // 200001 is the logged-in account, the same uid that the blacklist rows in the tests below
        // are filed under.
        args.putLong("userId", 200001);
        final TerminalIndependenceActivity a = open(AllFriendsContentFragment.class, args);
        final AllFriendsContentFragment list = top(a);
        // Waits until at least the two fixture friends are in the adapter before reading its rows.
        Jobs.idle(5000, () -> list.contactAdapter.getCount() >= 2);
        assertEquals("[W:null, w:Wang Fang, Z:null, z:Zhao Lei]", rows(list.contactAdapter).toString());   // a letter row heads each section
        list.searchEditText.setText("zl");   // the pinyin initials of Zhao Lei
        Jobs.idle(500, null);
        assertEquals("[z:Zhao Lei]", rows(list.contactAdapter).toString());
        // Checks the screen as well as the adapter, so the filtered rows must also be laid out.
        assertTrue(shows(a, "Zhao Lei") && !shows(a, "Wang Fang"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void eachLetterOfMyFriendsHasItsSectionAndStripEntryThatATouchGoesTo() throws Exception {
        for (int i = 0; i < 9; i++) {   // G's section (郭靖 and eight more) is longer than the list's height
            // Adds nine users with uids 200009 to 200017 and makes each a friend of 200001, all of
            // them in the G section; the uids in friends rows are strings.
            Jobs.api.add("users", (com.meltavex.mobile.utils.json.JsonObject) com.meltavex.mobile.utils.json.JsonParser.parse(
                    "{\"uid\":" + (200009 + i) + ",\"account\":\"guo" + i + "@example.com\",\"name\":\"" + (i == 0 ? "郭靖" : "Gao " + i) + "\"}"));
            Jobs.api.add("friends", (com.meltavex.mobile.utils.json.JsonObject) com.meltavex.mobile.utils.json.JsonParser.parse(
                    "{\"uid\":\"200001\",\"friend\":\"" + (200009 + i) + "\"}"));
        }
        // The desktop is built directly from the intent the login recorded, because it is a
        // DesktopActivity rather than the host that started builds.
        Activity desktop = Robolectric.buildActivity(com.meltavex.mobile.android.desktop.DesktopActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        Jobs.idle(1000, null);
        Jobs.tap(desktop.findViewById(R.id.friend_tab_layout));   // the right panel's All friends
        // Waits until rows from both the fixture friends and the added users are listed.
        Jobs.idle(5000, () -> rows(desktop).contains("Zhao Lei") && rows(desktop).contains("郭靖"));
        // The first ContactAdapter in the desktop is the All friends list, and its listLayout owns
        // the letter strip.
        ContactAdapter rows = lists(desktop.getWindow().getDecorView()).get(0);
        BaseFriendListLayout list = rows.listLayout;
        assertEquals("[G, W, Z]", list.listView.sectionTitles.toString());   // the strip shows ' ', G, W, Z, ' '
        View strip = list.getLetterListView();
        int[] at = new int[2];
        strip.getLocationInWindow(at);
        // The strip has five slots, with a blank one at each end around G, W and Z, so slot k
        // holds section k - 1; for example, a strip 500 px high gives m = 100.
        int m = strip.getHeight() / 5;   // each letter's slot, as onDraw divides the strip
        for (int k : new int[] {3, 1, 2}) {   // a finger on Z, G, then W as drawn: 3 px below its slot's middle (size 8 on a baseline 6 px below it)
            // x is the strip's horizontal middle in window coordinates; for k = 3 and m = 100, y
            // is the strip top plus 300 + 50 + 3 = 353.
            float x = at[0] + strip.getWidth() / 2f, y = at[1] + k * m + m / 2 + 3;
            long t = android.os.SystemClock.uptimeMillis();
            // Down and up are sent to the root view at the same point, 50 ms apart, so they reach
            // the strip through normal touch dispatch rather than by calling it directly.
            strip.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            strip.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
            Jobs.idle(300, null);
            // Slot k maps to sectionTitles[k - 1] because slot 0 is blank; the order Z, G, W makes
            // the list scroll both down and back up.
            String letter = list.listView.sectionTitles.get(k - 1).toString();
            assertEquals(letter, list.overlayView.getText().toString());
            // The section's header is found by its letter:null entry in the adapter, and adding
            // the header view count turns that adapter index into a ListView position.
            int header = rows(rows).indexOf(letter + ":null") + list.listView.getHeaderViewsCount();
            // The touch must have scrolled that header into the visible range; the message carries
            // the letter and the rows for diagnosis.
            assertTrue(letter + " " + rows(desktop), list.listView.getFirstVisiblePosition() <= header && header <= list.listView.getLastVisiblePosition());
            Jobs.png(desktop, "friends-strip-" + letter);
        }
    }

    /** The first view under root whose id is id and that shows text (any text when null). */
    static View find(View root, int id, String rowText) {
        // The text is looked up among the parent's texts, so a button is matched by what its row
        // shows; with null, the first view that carries the id wins.
        if (root.getId() == id && (rowText == null || texts((View) root.getParent()).contains(rowText))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), id, rowText);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void blacklistShowsTheBlockedAndRemovesThem() throws Exception {
        // Blocks uid 200003 directly and ignores the reply, then waits until the server's
        // blacklist holds a row for the logged-in uid before opening the screen.
        ServiceProvider.addToBlacklist(200003, (r, v) -> { }, false);
        Jobs.idle(3000, () -> !Jobs.api.find("blacklist", "uid", "200001").isEmpty());
        BlackListFriendsFragment.launch(from, false, 0);
        final TerminalIndependenceActivity a = started();
        Jobs.idle(5000, () -> shows(a, "Zhao Lei"));
        assertTrue(shows(a, "Zhao Lei"));
        // Clicks the first unblock button found, which belongs to the one blocked user.
        find(a.getWindow().getDecorView(), R.id.unshiled, null).performClick();
        // Waits for both the server row to go and the name to leave the screen, so the removal is
        // checked end to end.
        Jobs.idle(5000, () -> Jobs.api.find("blacklist", "uid", "200001").isEmpty() && !shows(a, "Zhao Lei"));
        assertTrue(Jobs.api.find("blacklist", "uid", "200001").isEmpty());
        assertTrue(!shows(a, "Zhao Lei"));
    }

    @Test
    public void searchByNameOpensTheResults() throws Exception {
        TerminalIndependenceActivity.startFragmentSimple(from, com.meltavex.mobile.android.search.SearchFriendFragment.class, true, false, -1);
        final TerminalIndependenceActivity a = started();
        ((TextView) a.findViewById(R.id.find_friends_search_node)).setText("zhao");
        Jobs.tap(a.findViewById(R.id.find_friends_search_node_button));
        Jobs.idle(5000, () -> shows(a, "Zhao Lei"));
        assertTrue(shows(a, "Zhao Lei"));
    }

    @Test
    public void shieldedFriendsAreListed() throws Exception {
        // Blocking 200002 must put that user on the shielded list, while the other friend stays
        // off it.
        ServiceProvider.addToBlacklist(200002, (r, v) -> { }, false);
        Jobs.idle(3000, () -> !Jobs.api.find("blacklist", "uid", "200001").isEmpty());
        ShiledFriendFragement.start(from, false, 0);
        final TerminalIndependenceActivity shielded = started();
        Jobs.idle(4000, () -> shows(shielded, "Wang Fang"));
        assertTrue(shows(shielded, "Wang Fang"));
        assertTrue(!shows(shielded, "Zhao Lei"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void commonFriendsOfAFriend() throws Exception {
        com.meltavex.mobile.utils.json.JsonObject pair = new com.meltavex.mobile.utils.json.JsonObject();
        pair.put("uid", "200002");
        pair.put("friend", "200003");
        Jobs.api.add("friends", pair);   // Wang Fang and Lin Tao now share Zhao Lei
        TerminalIndependenceActivity.startFragmentSimple(from, com.meltavex.mobile.android.search.SearchFriendFragment.class, true, false, -1);
        final TerminalIndependenceActivity a = started();
        // The search screen only gives a host activity; the assertions read a itself, so the
        // shared friends list is expected to show in that same activity.
        SharedFriendsFragment.launch(a, 200002);
        Jobs.idle(4000, () -> rows(a).contains("Zhao Lei"));
        assertEquals("[Z:null, z:Zhao Lei]", rows(a));
        Jobs.png(a, "shared-friends");
    }

    @Test
    public void publicPagesTab() throws Exception {
        final TerminalIndependenceActivity a = open(FriendsFragment.class, null);
        // Clicks the tab by its label, which brings up the pages list.
        click(a, "公共主页");
        Jobs.idle(4000, () -> rows(a).contains("Campus Radio"));
        // rows joins every list on the screen, so only the end of the string is pinned to the
        // pages list.
        assertTrue(rows(a), rows(a).endsWith("C:null, c:Campus Radio]"));   // Lin is a fan of Campus Radio only
    }

    /** A user registered with a phone number, as a registration leaves one. */
    public static void phoneUser(long uid, String phone, String name) {
        // Both account and phone hold the number; the name is the text the contacts screen is
        // expected to show.
        com.meltavex.mobile.utils.json.JsonObject user = new com.meltavex.mobile.utils.json.JsonObject();
        user.put("uid", uid);
        user.put("account", phone);
        user.put("phone", phone);
        user.put("password", "x");
        user.put("name", name);
        Jobs.api.add("users", user);
    }

    @Test
    public void getFriendsAndInviteFromThePhoneContacts() throws Exception {
        // The first number is written with spaces while the account below stores it without them,
        // so the match must see through the formatting; the second contact has no account.
        PhoneContacts.install("Sun Li", "139 0000 0004", "Old Friend", "13700000007");
        phoneUser(200004, "13900000004", "Sun Li");
        TerminalIndependenceActivity.startFragmentSimple(from, com.meltavex.mobile.android.search.SearchFriendFragment.class, true, false, -1);
        final TerminalIndependenceActivity a = started();
        Jobs.tap(a.findViewById(R.id.find_friends_get_from_contacts_layout));
        // Waits until the agree button is shown and has a measured width, so that the tap lands on
        // a laid-out view.
        Jobs.idle(3000, () -> a.findViewById(R.id.agree_button) != null && a.findViewById(R.id.agree_button).isShown() && a.findViewById(R.id.agree_button).getWidth() > 0);
        Jobs.tap(a.findViewById(R.id.agree_button));   // the terms, agreed to once
        Jobs.idle(5000, () -> a.findViewById(R.id.getfriends_listview) != null && texts(a.findViewById(R.id.getfriends_listview)).contains("Sun Li"));
        final View contacts = a.findViewById(R.id.getfriends_listview);   // the contacts page's own list (the find-people page below suggests Sun Li too)
        assertTrue(texts(contacts).toString(), texts(contacts).contains("Sun Li") && !texts(contacts).contains("Old Friend"));   // only the contacts that have an account
        // The Add friend button may appear after its row does, so the wait checks that it is found
        // and shown.
        Jobs.idle(5000, () -> Jobs.find(contacts, "Add friend") != null && Jobs.find(contacts, "Add friend").isShown());
        Jobs.tap(Jobs.find(contacts, "Add friend"));   // his row's button
        // The single tap must store exactly one friend request to uid 200004.
        Jobs.idle(10000, () -> !Jobs.api.find("friend_requests", "to", "200004").isEmpty());
        assertEquals(1, Jobs.api.find("friend_requests", "to", "200004").size());

        com.meltavex.mobile.android.search.InviteContactToFriendsFragment.launch(a, null);   // what the header's "more" opens
        Jobs.idle(5000, () -> shows(a, "Old Friend"));
        // click taps every shown Invite button, and the first stored invitation must be for the
        // second contact's number.
        click(a, "Invite");
        Jobs.idle(3000, () -> !Jobs.api.list("invitations").isEmpty());
        assertEquals("13700000007", Jobs.api.list("invitations").get(0).getString("phone_number"));
        // Waits until the invite toast is the latest one, since the earlier friend request also
        // showed a toast.
        Jobs.idle(2000, () -> a.getString(R.string.friend_invite_sent_toast).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(a.getString(R.string.friend_invite_sent_toast), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());   // not the friend request's
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pickFriendsToMention() throws Exception {
        final android.widget.EditText status = new android.widget.EditText(from);   // a publisher's text field
        // The component gets the text field and is created before the picker is launched; it is
        // the only object that links the field to the picker.
        AtFreqFriendsComponent component = new AtFreqFriendsComponent(from, status);
        AtFriendsFragment.launch(from, 0, 0, 0, 8, 1, null, null);
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        // This picker is hosted in TerminalIndependenceActivityTwo, so it is built here rather
        // than through started.
        final Activity a = Robolectric.buildActivity(com.meltavex.mobile.android.ui.base.TerminalIndependenceActivityTwo.class, intent).setup().get();
        Jobs.idle(4000, () -> shows(a, "Zhao Lei"));   // the row is laid out, not only in the adapter
        android.widget.ListView list = (android.widget.ListView) listOf(a.getWindow().getDecorView());
        Jobs.png(a, "at-friends");
        // getChildCount covers only the rows that are laid out, which is why the wait above
        // requires the name to be shown and not just present in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Zhao Lei")) {
                Jobs.tap(list.getChildAt(i));   // the row picks the friend; a second click would drop him again
                break;
            }
        }
        // The right button of the head bar confirms the picks, after which the text field is
        // expected to receive the mention.
        Jobs.tap(a.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_rightButton));   // done
        Jobs.idle(3000, () -> status.getText().length() > 0);
        assertTrue(status.getText().toString(), status.getText().toString().contains("Zhao Lei"));   // the mention reached the text field
        component.destroy();
    }
}
