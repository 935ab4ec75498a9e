/*
 * Drives FlipperLayout through its three positions in a 1000 by 600 frame: opening the menu shifts
 * the content 800 to the right, opening the right panel shifts it 800 to the left, and a back key
 * or showPrevious brings it back to the center. It also checks the order in which the open, close,
 * left and right listeners fire, and that a back key is consumed only while a side is open.
 */
package com.meltavex.mobile.android.ui.base;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FlipperLayoutTest {

	@Test
	public void flipsBetweenMenuContentAndRightPanel() {
		FlipperLayout f = new FlipperLayout(RuntimeEnvironment.getApplication());
		View content = new View(f.getContext());
		f.addView(content);
		f.setAnimationType(1);
		// The frame gets its size before any move, and the 800 offsets asserted below are the ones
		// this 1000-wide frame produces.
		f.layout(0, 0, 1000, 600);
		final List<String> events = new ArrayList<String>();
		f.setOnOpenListener(new FlipperLayout.OnOpenListener() {
			public void onOpen() { events.add("open"); }
			public void onClose() { events.add("close"); }
		});
		f.setOnLeftListener(new FlipperLayout.OnLeftListener() {
			public void onLeft() { events.add("left"); }
		});
		f.setOnRightListener(new FlipperLayout.OnRightListener() {
			public void onRight() { events.add("right"); }
		});
		assertEquals(FlipperLayout.CENTER, f.getCurrentIndex());
		f.openMenu();
		assertEquals(FlipperLayout.LEFT, f.getCurrentIndex());
		assertEquals(800f, content.getTranslationX(), 0f);
		// back closes the side panel and is swallowed
		assertTrue(f.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(FlipperLayout.CENTER, f.getCurrentIndex());
		assertEquals(0f, content.getTranslationX(), 0f);
		f.setRightOpen(true);
		assertEquals(-800f, content.getTranslationX(), 0f);
		f.showPrevious();
		assertEquals(FlipperLayout.CENTER, f.getCurrentIndex());
		// Each move out of the center reads as close followed by that side's callback, and each
		// return reads as open, so the two round trips give these six events in this order.
		assertEquals(List.of("close", "left", "open", "close", "right", "open"), events);
		// in the center back goes on to the children
		assertFalse(f.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
	}
}
