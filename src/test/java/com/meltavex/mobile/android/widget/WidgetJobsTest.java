/*
 * Drives the three home screen widget sizes under Robolectric against the app's own feed and
 * publish calls. Setup logs in and publishes one status, so every widget has a known item to show.
 * show places a widget and waits for that item, and opened clicks a button and reads the activity
 * it started. refreshed holds the Refresh request open to check what a widget shows while the
 * fetch is still running. After each test the navigation stack is cleared and Jobs is stopped, so
 * screens and state do not carry over.
 */
package com.meltavex.mobile.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.thirdparty.DispatcherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home screen's widgets show the feed; their buttons open publishing, the camera and places. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class WidgetJobsTest {
	private Application app;
	/**
	 * Robolectric's shadow of the app widget manager; createWidget and getViewFor are how every
	 * test places a widget and reads what it renders.
	 */
	private ShadowAppWidgetManager widgets;

	@Before
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		Jobs.standIns();
		Jobs.login("lin@example.com", "secret1");
		// A one-element array, so the lambda, which cannot assign a local, can hand the answer
		// back to the waiting test.
		final com.meltavex.mobile.utils.json.JsonValue[] done = new com.meltavex.mobile.utils.json.JsonValue[1];
		// Publishes the status that every widget test later looks for as "Lake walk"; the callback
		// stores the JSON answer in done[0].
		ServiceProvider.publishStatus("Lake walk at dusk", (r, v) -> done[0] = v, null, false, null, 422);
		// The publish answers asynchronously, so the test waits up to 5000 ms for the callback to
		// fill done[0].
		Jobs.idle(5000, () -> done[0] != null);
		// The test requires result 1 before any widget is placed, so a missing item later points
		// at the widget and not at setup.
		assertEquals(1L, ((com.meltavex.mobile.utils.json.JsonObject) done[0]).getNum("result"));
	}

	@After
	public void stop() throws Exception {
		// the screens this test built stay on the process-wide stack that WelcomeScreen reopens
		com.meltavex.mobile.android.utils.Variables.navigationStack.clear();
		Jobs.stop();
	}

	/**
	 * Places a widget with the given provider and layout, waits up to 5000 ms for the TextView
	 * with id text to contain the setup status, and returns the rendered view; the assert turns a
	 * timeout into a failure.
	 */
	private View show(Class<? extends AppWidgetProvider> type, int layout, final int text) throws Exception {
		final int id = widgets.createWidget(type, layout);
		Jobs.idle(5000, () -> String.valueOf(((TextView) widgets.getViewFor(id).findViewById(text)).getText()).contains("Lake walk"));
		View view = widgets.getViewFor(id);
		assertTrue(((TextView) view.findViewById(text)).getText().toString().contains("Lake walk"));
		return view;
	}

	/**
	 * Clicks the button and reports the launch as "class action", e.g. "...RapidPubCamera
	 * take_photos"; getNextStartedActivity consumes the queued intent, so each click is matched
	 * with its own launch.
	 */
	private String opened(View widget, int button) {
		widget.findViewById(button).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		// If the click started nothing, next is null and the test fails here with an exception.
		return next.getComponent().getClassName() + " " + next.getAction();
	}

	@Test
	public void middleWidgetShowsTheFeedAndItsButtonsOpenPublishCameraAndPlace() throws Exception {
		View widget = show(RapidPubWidget_middle.class, R.layout.rapid_pub_widget_middle, R.id.widget_news_title_middle);
		assertEquals(com.meltavex.mobile.android.publisher.InputPublisherActivity.class.getName() + " pub_from_widget",
				opened(widget, R.id.rapid_publish_btn_middle));
		assertEquals(RapidPubCamera.class.getName() + " take_photos", opened(widget, R.id.rapid_take_photo_btn_middle));
		assertEquals(DispatcherActivity.class.getName() + " com.meltavex.mobile.android.ACTION_WIDGET_POI_middle",
				opened(widget, R.id.rapid_pub_feature_middle));
	}

	@Test
	public void bigAndSmallWidgetsShowTheFeed() throws Exception {
		// Only the feed text is checked for these sizes; their buttons are not clicked.
		show(RapidPubWidget_big.class, R.layout.rapid_widget_layout_big, R.id.rapid_widget_news_content);
		show(RapidPubWidget_small.class, R.layout.widget_rapidpub_small, R.id.widget_rapidpub_small_item_title);
	}

	/** Placing a widget asks for its refresh interval: OK without a tap keeps the one shown checked, the first (half an hour). */
	@Test
	public void configOkWithoutATapKeepsTheShownInterval() throws Exception {
		// The stored value differs from the default, so the assert below shows that OK wrote the
		// shown choice rather than leaving the old value.
		app.getSharedPreferences("widget_config", 0).edit().putInt("widget_timer_", 21600000).commit(); // six hours, from an earlier widget
		// Extra id 1 is the widget the config screen is for; setup runs the screen through create,
		// start and resume so its dialog is showing.
		org.robolectric.Robolectric.buildActivity(NewsWidgetConfigView.class, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1)).setup();
		// Presses OK on the newest alert dialog without choosing any item.
		Jobs.tap(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
		// 1800000 ms = 30 × 60 × 1000, the half hour that the dialog shows checked.
		assertEquals(1800000, app.getSharedPreferences("widget_config", 0).getInt("widget_timer_", -1));
	}

	/** A home screen rebuilds a widget from its last update: Refresh keeps the items (and no empty slot as one) while the feed is fetched, then shows the new list. */
	@Test
	public void refreshKeepsTheItemsWhileTheFeedIsFetched() throws Exception {
		// Makes Robolectric rebuild the views from each update, so an update that left items blank
		// would show up blank here.
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		// Each size is checked in turn, each with its own feed handler and its own posted status.
		refreshed(RapidPubWidget_middle.class, R.layout.rapid_pub_widget_middle, R.id.widget_news_title_middle, R.id.bt_refresh_middle);
		refreshed(RapidPubWidget_big.class, R.layout.rapid_widget_layout_big, R.id.rapid_widget_news_content, R.id.rapid_widget_refresh);
		refreshed(RapidPubWidget_small.class, R.layout.widget_rapidpub_small, R.id.widget_rapidpub_small_item_title, R.id.widget_rapidpub_small_refresh);
	}

	/** The texts a widget shows (its views stand in no window). */
	private static String visible(View v) {
		// A hidden view and everything under it add no text.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Each visible TextView adds its text and a "|" separator, e.g. a title and a date give
		// "Lake walk|date|".
		String texts = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		// The loop condition also tests for ViewGroup, so leaf views end the recursion without a
		// separate branch.
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			texts += visible(((android.view.ViewGroup) v).getChildAt(i));
		}
		return texts;
	}

	private String shown(int id, int text) {
		// Read from the latest rendered view on every call, because updates may replace the view.
		return String.valueOf(((TextView) widgets.getViewFor(id).findViewById(text)).getText());
	}

	/**
	 * Registers a feed handler that holds only the Refresh request, then places the widget and
	 * publishes a new status. It clicks Refresh and checks the widget while the request is held,
	 * then releases the request and waits for the new status to appear.
	 */
	private void refreshed(Class<? extends AppWidgetProvider> type, int layout, final int text, int refresh) throws Exception {
		// asked opens once the held request arrives, and reply lets that request answer; each
		// starts at 1, so each is used once per call.
		final java.util.concurrent.CountDownLatch asked = new java.util.concurrent.CountDownLatch(1), reply = new java.util.concurrent.CountDownLatch(1);
		Jobs.api.on("feed.get", (p, u) -> { // the feed, newest first; a Refresh's own (request type 624) when the test lets it go
			try {
				// Only requests with request_type 624 are held; the widget's first load is
				// answered at once.
				if ("624".equals(p.get("request_type"))) {
					asked.countDown();
					// Waits at most 10 seconds and then answers anyway, so a failing test cannot
					// leave the handler blocked forever.
					reply.await(10, java.util.concurrent.TimeUnit.SECONDS);
				}
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			com.meltavex.mobile.utils.json.JsonArray feed = new com.meltavex.mobile.utils.json.JsonArray();
			// Walks Jobs.api's "feed" list backwards so its last entry is answered first; a list
			// [A, B] is answered as [B, A].
			for (int i = Jobs.api.list("feed").size() - 1; i >= 0; i--) {
				feed.add(Jobs.api.list("feed").get(i));
			}
			return feed;
		});
		final int id = widgets.createWidget(type, layout);
		// Waits up to 8000 ms for the first load to show an item; "walk" matches the setup status.
		Jobs.idle(8000, () -> shown(id, text).contains("walk"));
		final com.meltavex.mobile.utils.json.JsonValue[] posted = new com.meltavex.mobile.utils.json.JsonValue[1];
		// The status names the widget class, so each size waits for its own post, and a leftover
		// from an earlier size in the same test cannot satisfy the wait.
		ServiceProvider.publishStatus("Pier walk " + type.getSimpleName(), (r, v) -> posted[0] = v, null, false, null, 422);
		Jobs.idle(5000, () -> posted[0] != null);
		widgets.getViewFor(id).findViewById(refresh).performClick();
		// Once asked reaches 0 the request is held open, so the checks below see the widget in the
		// middle of the fetch.
		Jobs.idle(5000, () -> asked.getCount() == 0);
		assertTrue(shown(id, text), shown(id, text).contains("walk")); // an item, not blank, while the answer is on its way
		String empty = com.meltavex.mobile.utils.DateFormat.formatFeedTime(0); // the date an empty item would show
		assertTrue(visible(widgets.getViewFor(id)), !visible(widgets.getViewFor(id)).contains(empty)); // and no empty slot as an item
		// Releasing the handler lets the held request return the feed with the new status first.
		reply.countDown();
		// The newest post comes first in the answer, so it is expected in the first item's text
		// view.
		Jobs.idle(5000, () -> shown(id, text).contains("Pier walk " + type.getSimpleName()));
		assertTrue(shown(id, text), shown(id, text).contains("Pier walk " + type.getSimpleName()));
	}
}
