/*
 * Checks that MTabsBar treats a tap and a programmatic setCurrentTab differently. A tap on a tab
 * button selects it and sends the bar's handler a message whose what is the tab index.
 * setCurrentTab changes the current tab and sends nothing. The bar's view is set as a real
 * activity's content, so the tap reaches laid-out buttons.
 */
package com.meltavex.mobile.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MTabsBarTest {

    @Test
    public void tapSelectsTabAndTellsHandlerWhileSetCurrentTabDoesNot() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button[] buttons = { new Button(activity), new Button(activity), new Button(activity) };
        // The same drawable fills both image arrays, since only selection and messages are
        // checked.
        Integer[] res = { android.R.drawable.btn_default, android.R.drawable.btn_default, android.R.drawable.btn_default };
        MTabsBar bar = new MTabsBar(activity, buttons, res, res, null);
        activity.setContentView(bar.getTabsView()); // the row on a screen, for a finger
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        final List<Integer> sent = new ArrayList<Integer>();
        // The handler runs on the main looper, so messages are only counted after idling it.
        bar.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(msg.what);
            }
        });
        com.meltavex.mobile.android.Jobs.tap(buttons[2]);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, bar.getCurrentTab());
        assertTrue(buttons[2].isSelected());
        assertFalse(buttons[0].isSelected());
        assertEquals(1, sent.size());
        assertEquals(2, (int) sent.get(0));
        bar.setCurrentTab(1);
        // Index 7 is outside the three tabs; the assertions below show that the current tab stays
        // 1 and that no message is sent.
        bar.setCurrentTab(7);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bar.getCurrentTab());
        assertEquals(1, sent.size());
    }
}
