package com.meltavex.mobile.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.friends.FriendRequestJobsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A friend request past the free ones, from a profile's menu, asks for the captcha (issue 21). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddFriendCaptchaJobsTest {
    @After
    public void stop() throws Exception {
        Jobs.stop();
    }

    /** The captcha dialog on show, or null. */
    static AlertDialog captcha() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.captcha_edit) != null) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void addingWithVerificationFromAProfileMenuAsksForTheCaptcha() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        Jobs.api.add("visitors", ProfileMenuJobsTest.json("{\"key\":\"200001:200002\",\"uid\":\"200001\",\"user_id\":200002,\"user_name\":\"Wang Fang\",\"is_friend\":1,\"time\":1}"));
        Jobs.api.add("users", ProfileMenuJobsTest.json("{\"uid\":200004,\"name\":\"Chen Jie\",\"head_url\":\"http://head.example/200004.jpg\"}"));
        Jobs.api.add("friends", ProfileMenuJobsTest.json("{\"uid\":\"200002\",\"friend\":\"200004\"}"));
        for (int i = 0; i < 3; i++) {   // the requests Lin sent before: the stand-in's free ones
            Jobs.api.add("friend_requests", ProfileMenuJobsTest.json("{\"uid\":200001,\"to\":\"20000" + (5 + i) + "\",\"content\":\"hi\"}"));
        }
        ProfileContentFragment mine = ProfileJobsTest.openMine(desktop);
        ProfileContentFragment chen = ProfileMenuJobsTest.friend(desktop, ProfileMenuJobsTest.friend(desktop, mine, "Wang Fang"), "Chen Jie");
        ProfileMenuJobsTest.menu(desktop, chen, "Add as friend");
        Jobs.idle(5000, () -> captcha() != null && captcha().findViewById(R.id.captcha_image).isShown());
        AlertDialog dialog = captcha();
        assertTrue(dialog.findViewById(R.id.captcha_image).isShown());   // the captcha picture came
        FriendRequestJobsTest.png(dialog.getWindow().getDecorView(), "captcha-dialog");
        String code = Jobs.api.find("friend_captchas", "uid", "200001").get(0).getString("code");
        ((TextView) dialog.findViewById(R.id.captcha_edit)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.idle(3000, () -> !Jobs.api.find("friend_requests", "to", "200004").isEmpty());
        assertEquals("Hi, I'm Lin Tao", Jobs.api.find("friend_requests", "to", "200004").get(0).getString("content"));
    }
}
