/*
 * Drives the login-free screens end to end under Robolectric, with Jobs providing the backing API
 * and chat servers, taps, waits and screenshots. Each test builds one activity, reads the intent
 * it started, builds the next screen from that intent with next() or Jobs.next, and then checks
 * both the UI and the records in Jobs.api. Jobs.standIns() must run before each test and
 * Jobs.stop() after it, because the tests read rows that the servers create. The first test
 * registers a new account and then replaces its password. The second changes an existing account's
 * password from the settings screen and logs in again with it.
 */
package com.meltavex.mobile.android.loginfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.widget.TextView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.ui.SettingView;
import com.meltavex.mobile.android.ui.WelcomeScreen;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Registration from the welcome screen, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class RegisterJobsTest {

    @Before
    public void start() throws Exception {
        // Runs before every test so that each one starts with the servers up and a known set of
        // data rows.
        Jobs.standIns();
    }

    @After
    public void stop() throws Exception {
        // Shuts the servers down after every test, even a failed one, so the next test does not
        // see leftover state.
        Jobs.stop();
    }

    /** Builds the register step that from started. */
    static TerminalIndependenceActivity next(Activity from) throws Exception {
        // A screen may start its successor from its own context or from the application context.
        // Robolectric records each in a separate queue, so the activity's queue is read first and
        // the application's is the fallback. Either read removes the intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Every screen is built as a TerminalIndependenceActivity, whatever class the intent
        // names. Callers must only pass screens that start one.
        TerminalIndependenceActivity a = Robolectric.buildActivity(TerminalIndependenceActivity.class, intent).setup().get();
        // Gives the new screen half a second to run its posted work and network calls before the
        // caller touches its views.
        Jobs.idle(500, null);
        return a;
    }

    /** Drops the screens started so far (Android would have opened them). */
    static void drain() {
        // Reads and throws away every intent the application has queued. The empty body is
        // deliberate: the loop condition does the removing. Later next() calls then cannot pick up
        // a stale intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    static boolean started(Activity a) {
        // Peeks instead of reading, so the intent stays queued and a later next() can still build
        // from it. It checks both queues for the reason given in next().
        return shadowOf(a).peekNextStartedActivity() != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    @Test
    public void registerFromTheWelcomeScreenThroughCodeNameAndSchool() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The first action button on the welcome screen starts registration at the phone-number
        // step.
        Jobs.tap(welcome.findViewById(R.id.actionButton_layout_1));
        final TerminalIndependenceActivity phone = next(welcome);
        ((TextView) phone.findViewById(R.id.input_phone_number)).setText("13600000002");   // Wang's number
        Jobs.tap(phone.findViewById(R.id.input_phone_next));
        Jobs.idle(3000, () -> started(phone));
        final TerminalIndependenceActivity held = next(phone);
        ((TextView) held.findViewById(R.id.login_verify_code_input)).setText(Jobs.api.find("verify_codes", "phone", "13600000002").get(0).getString("code"));
        Jobs.tap(held.findViewById(R.id.login_send_msg_button));
        // Waits for this exact toast text, not just any toast, so that a toast left over from
        // earlier cannot end the wait too soon.
        Jobs.idle(3000, () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        Jobs.png(held, "register-held-number");
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());   // the stand-in's refusal, shown as is
        // Registration must stop here: no next screen is queued, and no users row is created for
        // the number that was entered.
        assertTrue(!started(held) && Jobs.api.find("users", "account", "13600000002").isEmpty());   // no second account
        held.onBackPressed();   // the back key, to the number
        // Lets the back press finish the held screen, so the earlier phone screen can be reused
        // for the second number.
        Jobs.idle(300, null);
        ((TextView) phone.findViewById(R.id.input_phone_number)).setText("13800000001");
        Jobs.tap(phone.findViewById(R.id.input_phone_next));
        Jobs.idle(3000, () -> started(phone));
        final TerminalIndependenceActivity verify = next(phone);
        String code = Jobs.api.find("verify_codes", "phone", "13800000001").get(0).getString("code");
        ((TextView) verify.findViewById(R.id.login_verify_code_input)).setText(code.equals("11111") ? "22222" : "11111");
        Jobs.tap(verify.findViewById(R.id.login_send_msg_button));
        Jobs.idle(3000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());   // the stand-in's refusal, shown as is
        assertTrue(!started(verify));
        ((TextView) verify.findViewById(R.id.login_verify_code_input)).setText(code);
        Jobs.png(verify, "register-code");
        Jobs.tap(verify.findViewById(R.id.login_send_msg_button));
        // A correct code both logs in and starts the name step. That is why the test waits for a
        // started screen instead of a toast.
        Jobs.idle(5000, () -> started(verify));
        assertEquals(Jobs.api.find("users", "account", "13800000001").get(0).getNum("uid"),
                com.meltavex.mobile.android.utils.Variables.lastUpdateTime);   // logged in as the new account
        final TerminalIndependenceActivity name = next(verify);
        Jobs.tap(name.findViewById(R.id.input_name_next));
        // Tapping next with an empty name is refused on the device itself, so a short wait is
        // enough for its toast.
        Jobs.idle(300, null);
        assertEquals(name.getString(R.string.register_input_name_empty), ShadowToast.getTextOfLatestToast());
        ((TextView) name.findViewById(R.id.input_name_edit)).setText("Chen Yu");
        Jobs.tap(name.findViewById(R.id.input_name_next));
        // The name must be saved on the server and the next screen started before the test goes
        // on. The long timeout leaves room for both round trips.
        Jobs.idle(15000, () -> "Chen Yu".equals(Jobs.api.find("users", "account", "13800000001").get(0).getString("name")) && started(name));
        assertEquals("Chen Yu", Jobs.api.find("users", "account", "13800000001").get(0).getString("name"));
        final TerminalIndependenceActivity select = next(name);
        Jobs.png(select, "register-school");
        assertEquals(select.getString(R.string.register_next), ((TextView) select.findViewById(R.id.tv_register_userschool_query_titlebar_next)).getText().toString());
        // A height above zero shows that both entries were laid out and are visible, not just
        // present in the layout.
        assertTrue(select.findViewById(R.id.tv_register_select_schooll_searchschool).getHeight() > 0 && select.findViewById(R.id.tv_register_select_school_department).getHeight() > 0);
        Jobs.tap(select.findViewById(R.id.tv_register_select_school_department));   // no school chosen yet
        assertEquals(select.getString(R.string.build_your_collage), ShadowToast.getTextOfLatestToast());
        Jobs.tap(select.findViewById(R.id.tv_register_select_schooll_searchschool));
        final TerminalIndependenceActivity search = next(select);
        search.findViewById(R.id.input_school_name).requestFocus();
        ((TextView) search.findViewById(R.id.input_school_name)).setText("Zhejiang");
        final android.widget.ListView schools = (android.widget.ListView) search.findViewById(R.id.input_school_list);
        // The school list fills in from a search request after the text changes, so the test polls
        // the adapter count.
        Jobs.idle(3000, () -> schools.getAdapter().getCount() > 0);
        assertEquals("Zhejiang University", schools.getAdapter().getItem(0));
        Jobs.tap(schools.getChildAt(0));
        shadowOf(search).setCurrentFocus(search.findViewById(R.id.input_school_name));   // the field typed in (Robolectric keeps its own)
        Jobs.tap(search.findViewById(R.id.base_flipper_head).findViewById(R.id.flipperhead_rightButton));   // confirm
        // Confirming on the search screen writes the chosen school back into the select screen
        // that opened it.
        assertEquals("Zhejiang University", ((TextView) select.findViewById(R.id.tv_register_select_schooll_selectedSchool_text)).getText().toString());
        Jobs.tap(select.findViewById(R.id.tv_register_userschool_query_titlebar_next));
        final TerminalIndependenceActivity groups = select;   // freshman groups and recommended friends, pushed on it
        Jobs.idle(5000, () -> com.meltavex.mobile.android.friends.FriendsScreensTest.texts(groups.getWindow().getDecorView()).contains("推荐新生群"));
        Jobs.png(groups, "register-groups");
        Jobs.tap(groups.findViewById(R.id.action_button));   // join the preselected freshman group
        // Membership is checked by finding the new user's uid as a substring of the group's
        // members field, not by parsing that field.
        Jobs.idle(3000, () -> Jobs.api.find("lbsgroups", "school_id", "1001").get(0).getString("members").contains(String.valueOf(Jobs.api.find("users", "account", "13800000001").get(0).getNum("uid"))));
        assertTrue(Jobs.api.find("lbsgroups", "school_id", "1001").get(0).getString("members").contains(String.valueOf(Jobs.api.find("users", "account", "13800000001").get(0).getNum("uid"))));
        Intent toDesktop = shadowOf(groups).getNextStartedActivity();
        // Joining the group leads to the desktop. This intent is read from the groups screen's own
        // queue.
        assertEquals(com.meltavex.mobile.android.desktop.DesktopActivity.class.getName(), toDesktop.getComponent().getClassName());
        Activity desktop = Robolectric.buildActivity(com.meltavex.mobile.android.desktop.DesktopActivity.class, toDesktop).setup().get();
        Jobs.idle(3000, null);
        Jobs.png(desktop, "register-desktop");
        assertTrue(!desktop.isFinishing() && !started(desktop));   // the desktop stays, not restarted as an expired session

        // the SMS password is changed to one of the user's own, which the next login takes
        com.meltavex.mobile.android.loginfree.register.ChangePasswordFragment.start(search, false, false, 0);
        // The password screen is a TerminalIndependenceActivity like the others, so next() builds
        // it.
        final TerminalIndependenceActivity change = next(search);
        ((TextView) change.findViewById(R.id.change_password_new)).setText("mypass1");
        ((TextView) change.findViewById(R.id.change_password_confirm)).setText("mypass2");
        Jobs.tap(change.findViewById(R.id.change_password_submit));
        Jobs.idle(300, null);
        // Different values in the new and confirm fields are refused on the device, before any
        // request is sent.
        assertEquals(change.getString(R.string.change_password_mismatch), ShadowToast.getTextOfLatestToast());
        ((TextView) change.findViewById(R.id.change_password_confirm)).setText("mypass1");
        Jobs.tap(change.findViewById(R.id.change_password_submit));
        Jobs.idle(3000, () -> change.isFinishing());
        assertTrue(change.isFinishing());
        drain();   // the restart after the change
        // A successful login queues a next screen, so a non-null intent means the new password
        // works.
        assertTrue(shadowOf(Jobs.login("13800000001", "mypass1")).getNextStartedActivity() != null);
        // No intent is queued when the password is wrong.
        assertEquals(null, shadowOf(Jobs.login("13800000001", "nope")).getNextStartedActivity());
    }

    @Test
    public void aPasswordUserChangesThePasswordFromTheSettingsAndLogsInAgainWithIt() throws Exception {
        // Logs in with a password and builds the desktop from the intent that the login queued.
        DesktopActivity desktop = Robolectric.buildActivity(DesktopActivity.class,
                shadowOf(Jobs.login("lin@example.com", "secret1")).getNextStartedActivity()).setup().get();
        Jobs.idle(1000, null);
        Jobs.tap(Jobs.find(desktop.findViewById(R.id.desktop_navi), "设置"));
        SettingView settings = Jobs.next(desktop, SettingView.class);
        Preference entry = settings.findPreference("bt_change_password");
        // A ListView creates views only for the rows it shows. Selecting the position of the
        // change-password entry makes its row exist, so Jobs.find can locate it by its title.
        for (int i = 0; i < settings.getListView().getCount(); i++) {   // the list scrolled down to it
            if (settings.getListView().getItemAtPosition(i) == entry) {
                settings.getListView().setSelection(i);
            }
        }
        Jobs.idle(300, null);
        Jobs.tap(Jobs.find(settings.getListView(), String.valueOf(entry.getTitle())));
        // The settings screen starts the password screen from its own context, so the intent is
        // read from that activity's queue.
        final TerminalIndependenceActivity change = Robolectric.buildActivity(TerminalIndependenceActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((TextView) change.findViewById(R.id.change_password_old)).setText("wrong1");
        ((TextView) change.findViewById(R.id.change_password_new)).setText("newpass1");
        ((TextView) change.findViewById(R.id.change_password_confirm)).setText("newpass1");
        Jobs.png(change, "change-password");
        Jobs.tap(change.findViewById(R.id.change_password_submit));
        Jobs.idle(3000, () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());   // the stand-in's refusal
        ((TextView) change.findViewById(R.id.change_password_old)).setText("secret1");
        Jobs.tap(change.findViewById(R.id.change_password_submit));
        // A successful change finishes the screen and ends the session.
        Jobs.idle(3000, () -> change.isFinishing());
        assertEquals(null, com.meltavex.mobile.android.service.ServiceProvider.sessionKey);   // logged out
        // Android has ended the screens that finished (Jobs.idle) and shows the start screen that the restart opened last: the start, not the old desktop.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        drain();   // the login screen beneath it
        WelcomeScreen start = Robolectric.buildActivity(WelcomeScreen.class, restart).setup().get();
        // The start screen goes on by itself after its own delay, so the test waits until it has
        // queued the welcome screen.
        Jobs.idle(3000, () -> shadowOf(start).peekNextStartedActivity() != null);
        WelcomeActivity welcome = Jobs.next(start, WelcomeActivity.class);
        // The second action button on the welcome screen leads to the password login, unlike the
        // first one used for registration.
        Jobs.tap(welcome.findViewById(R.id.actionButton_layout_2));   // log in
        Login login = Jobs.next(welcome, Login.class);
        ((TextView) login.findViewById(R.id.account_editText)).setText("lin@example.com");
        ((TextView) login.findViewById(R.id.password_editText)).setText("newpass1");
        Jobs.tap(login.findViewById(R.id.login_button));
        Jobs.idle(5000, () -> shadowOf(login).peekNextStartedActivity() != null);
        DesktopActivity again = Jobs.next(login, DesktopActivity.class);
        // Being online on the chat server shows that the new login also reconnected chat, not just
        // the API.
        Jobs.idle(3000, () -> Jobs.talk.isOnline("200001"));
        Jobs.png(again, "desktop-after-password-change");
        assertTrue(Jobs.talk.isOnline("200001") && com.meltavex.mobile.android.friends.FriendsScreensTest.texts(again.findViewById(R.id.desktop_navi)).contains("Lin Tao"));
        // The old password now fails, so the change really replaced it on the server.
        assertEquals(null, shadowOf(Jobs.login("lin@example.com", "secret1")).getNextStartedActivity());   // the old password no longer
    }
}
