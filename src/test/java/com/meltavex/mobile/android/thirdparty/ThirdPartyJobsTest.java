package com.meltavex.mobile.android.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.blog.BlogCommentFragment;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.lbs.PlacesJobsTest;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherView;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.StatusCommentFragment;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/** Another app reads and writes through the provider, the bound service, the broadcast API and the dispatcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ThirdPartyJobsTest {
	private static final String ACTION = "com.meltavex.mobile.android.thirdparty.action.";
	private static final String COMMENT = "com.meltavex.mobile.android.comment.action.";
	private Application app;

	@Before
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Jobs.standIns();
		Jobs.login("lin@example.com", "secret1");
	}

	@After
	public void stop() throws Exception {
		// the screens this test built stay on the process-wide stack that WelcomeScreen reopens
		com.meltavex.mobile.android.utils.Variables.navigationStack.clear();
		Jobs.stop();
	}

	private List<String> column(android.net.Uri uri, String name) {
		List<String> values = new ArrayList<String>();
		Cursor c = app.getContentResolver().query(uri, null, null, null, null);
		while (c != null && c.moveToNext()) {
			values.add(c.getString(c.getColumnIndex(name)));
		}
		if (c != null) {
			c.close();
		}
		return values;
	}

	private Intent reply(String action) throws Exception {
		final Intent[] found = new Intent[1];
		Jobs.idle(8000, () -> {
			for (Intent i : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
				found[0] = ACTION.concat(action).equals(i.getAction()) ? i : found[0];
			}
			return found[0] != null;
		});
		assertNotNull("no " + action, found[0]);
		return found[0];
	}

	@Test
	public void statusFromAnotherAppThenBackgroundSyncFillsTheFeedItReads() throws Exception {
		ContentValues status = new ContentValues();
		status.put(RenrenProviderConstants.MyStatus.statusText, "from the other app");
		app.getContentResolver().insert(RenrenProviderConstants.MyStatus.contentUri, status);
		Jobs.idle(5000, () -> !Jobs.api.find("statuses", "uid", "200001").isEmpty());
		assertEquals("from the other app", Jobs.api.find("statuses", "uid", "200001").get(0).getString("content"));

		RenrenFetchService fetch = Robolectric.buildService(RenrenFetchService.class, new Intent("com.meltavex.mobile.android.thirdparty.ACTION_ACTIVATE"))
				.create().startCommand(0, 1).get();
		Jobs.idle(5000, () -> !column(RenrenProviderConstants.NewsFeed.contentUri, "content").isEmpty());
		assertTrue(column(RenrenProviderConstants.NewsFeed.contentUri, "content").get(0).contains("from the other app"));
		assertFalse(shadowOf(fetch).isStoppedBySelf());   // it stays for the next syncs
		// Android restarts the sticky service of a killed process with no intent
		Robolectric.buildService(RenrenFetchService.class).create().get().onStartCommand(null, 0, 1);

		// the other app opens that feed row in this app
		long row = Long.parseLong(column(RenrenProviderConstants.NewsFeed.contentUri, "_id").get(0));
		Activity item = Robolectric.buildActivity(DispatcherActivity.class, new Intent(ACTION + "NEWS_FEED_SHOW").putExtra("_id", row))
				.setup().get();
		assertEquals(TerminalIndependenceActivity.class.getName(), shadowOf(item).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withTimescapeOnTheSyncPutsTheFeedInItsEventStream() throws Exception {
		final com.meltavex.mobile.utils.json.JsonValue[] done = new com.meltavex.mobile.utils.json.JsonValue[1];
		com.meltavex.mobile.android.service.ServiceProvider.publishStatus("Lake walk at dusk", (r, v) -> done[0] = v, null, false, null, 422);
		Jobs.idle(5000, () -> done[0] != null);
		app.sendBroadcast(new Intent(com.meltavex.mobile.android.sonyericsson.EventStreamConstants.REGISTER_PLUGINS_REQUEST_INTENT));
		Jobs.idle(500, null);
		final org.robolectric.shadows.ShadowContentResolver stream = shadowOf(app.getContentResolver());
		final android.net.Uri events = com.meltavex.mobile.android.sonyericsson.EventStreamConstants.ProviderUris.eventsUri;
		try {
			Robolectric.buildService(RenrenFetchService.class, new Intent("com.meltavex.mobile.android.thirdparty.ACTION_ACTIVATE"))
					.create().startCommand(0, 1);
			Jobs.idle(5000, () -> stream.getInsertStatements().stream().anyMatch(i -> events.equals(i.getUri())));
			ContentValues event = stream.getInsertStatements().stream().filter(i -> events.equals(i.getUri())).findFirst().get().getContentValues();
			assertEquals("Lake walk at dusk", event.getAsString("message"));
			assertEquals("200001", event.getAsString("friend_key"));
		} finally {
			com.meltavex.mobile.android.sonyericsson.EventStreamReceiver.timescapeEnabled = false;
		}
	}

	@Test
	public void boundServiceSyncsFriendsAndAnswersTheCallback() throws Exception {
		RenrenService service = Robolectric.buildService(RenrenService.class).create().get();
		IRenrenService remote = IRenrenService.Stub.asInterface(service.onBind(new Intent()));
		final BlockingQueue<Intent> results = new ArrayBlockingQueue<Intent>(4);
		remote.handleIntent(new Intent(ACTION + "FRIEND_REFRESH"), new IRenrenServiceCallback.Stub() {
			@Override
			public void onResult(Intent intent) {
				results.add(intent);
			}
		});
		Jobs.idle(5000, () -> results.stream().anyMatch(i -> i.getBooleanExtra("result", false)));
		assertTrue(column(RenrenProviderConstants.FriendsInfo.contentUri, "user_name").contains("Wang Fang"));
		results.clear();

		remote.handleIntent(new Intent(ACTION + "STATUS_UPDATE"), new IRenrenServiceCallback.Stub() {
			@Override
			public void onResult(Intent intent) {
				results.add(intent);
			}
		});
		Jobs.idle(5000, () -> results.stream().anyMatch(i -> i.hasExtra("error_msg")));
		assertEquals("'status' missing", results.stream().filter(i -> i.hasExtra("error_msg")).findFirst().get().getStringExtra("error_msg"));
	}

	@Test
	public void broadcastAskingLastStatusesGetsItsReply() throws Exception {
		app.sendBroadcast(new Intent(ACTION + "STATUS_UPDATE").putExtra("id", 5L).putExtra("status", "sent by broadcast"));
		Intent published = reply("RETURN_STATUS_UPDATE");
		assertTrue(published.getBooleanExtra("result", false));
		assertEquals(5L, published.getLongExtra("id", 0));
		app.sendBroadcast(new Intent(ACTION + "BATCH_GET_LAST_STATUS").putExtra("id", 6L).putExtra("user_ids", "200001"));
		Intent last = reply("RETURN_BATCH_GET_LAST_STATUS");
		assertTrue(last.getBooleanExtra("result", false));
		app.sendBroadcast(new Intent(ACTION + "FRIEND_BIRTH").putExtra("id", 7L));
		assertTrue(reply("RETURN_FRIEND_BIRTH").getBooleanExtra("result", false));   // answered, with no birthdays in it
		app.sendBroadcast(new Intent(ACTION + "FRIEND_LAST_NEWS").putExtra("id", 8L).putExtra("uid", "200003"));
		Intent none = reply("RETURN_FRIEND_LAST_NEWS");   // Zhao has posted nothing
		assertTrue(none.getBooleanExtra("result", false) && !none.hasExtra("data"));
	}

	/** Asks the dispatcher for a comment page as another app does; sends a comment from the page that opens. */
	private TerminalIndependenceActivity commentPage(Intent asked, String comment) throws Exception {
		Activity dispatcher = Robolectric.buildActivity(DispatcherActivity.class, asked).setup().get();
		TerminalIndependenceActivity page = Jobs.next(dispatcher, TerminalIndependenceActivity.class);
		Jobs.idle(3000, () -> page.getFragmentStack().getCurrentFragment() instanceof MiniPublishFragment
				&& ((MiniPublishFragment) page.getFragmentStack().getCurrentFragment()).publisherView != null);
		MiniPublisherView bar = ((MiniPublishFragment) page.getFragmentStack().getCurrentFragment()).publisherView;
		((EditText) bar.findViewById(R.id.input_edittext)).setText(comment);
		Jobs.tap(bar.findViewById(R.id.send_button));
		Jobs.idle(3000, () -> !Jobs.api.find("comments", "content", comment).isEmpty());
		assertEquals(1, Jobs.api.find("comments", "content", comment).size());
		((com.meltavex.mobile.android.comment.BaseCommentFragment) page.getFragmentStack().getCurrentFragment()).onRefresh(); // the user pulls the list down
		android.widget.ListView list = page.findViewById(R.id.first_floor_body_listview);
		Jobs.idle(3000, () -> {
			list.setSelection(list.getCount() - 1);
			return PlacesJobsTest.texts(list).contains("Lin Tao:  " + comment + "|");
		});
		assertTrue(PlacesJobsTest.texts(list), PlacesJobsTest.texts(list).contains("Lin Tao:  " + comment + "|"));
		return page;
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void dispatcherOpensStatusAndBlogCommentPagesThatTakeComments() throws Exception {
		ServiceProvider.publishStatus("Lake walk at dusk", null, null, false, null, 0);
		ServiceProvider.publishBlog("My trip", "We went to the sea", null);
		Jobs.idle(3000, () -> Jobs.api.list("feed").size() == 2);
		Intent status = new Intent(COMMENT + "STATUS").putExtra("uid", 200001L).putExtra("statusId", Jobs.api.list("feed").get(0).getNum("id"))
				.putExtra("userName", "Lin Tao").putExtra("content", "Lake walk at dusk").putExtra("time", "1 min ago");
		Intent blog = new Intent(COMMENT + "BLOG").putExtra("uid", 200001L).putExtra("bid", Jobs.api.list("feed").get(1).getNum("id"))
				.putExtra("userName", "Lin Tao").putExtra("title", "My trip").putExtra("time", "1 min ago");
		assertTrue(commentPage(status, "Nice walk").getFragmentStack().getCurrentFragment() instanceof StatusCommentFragment); // no desktop running
		TerminalIndependenceActivity page = commentPage(blog, "Lovely trip");
		assertTrue(page.getFragmentStack().getCurrentFragment() instanceof BlogCommentFragment);
		Jobs.png(page, "blog-comments-asked");

		DesktopActivity desktop = Jobs.next(Jobs.login("lin@example.com", "secret1"), DesktopActivity.class); // now with a desktop
		int desktopInput = desktop.getWindow().getAttributes().softInputMode;
		TerminalIndependenceActivity again = commentPage(blog, "Again");
		assertTrue(again.getFragmentStack().getCurrentFragment() instanceof BlogCommentFragment);
		assertEquals(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
				again.getWindow().getAttributes().softInputMode & android.view.WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST); // its own window makes room for the keyboard
		assertEquals(desktopInput, desktop.getWindow().getAttributes().softInputMode); // ... and the desktop's is left as it was
		Jobs.png(again, "blog-comments-asked-with-desktop");
	}

	/** Another app opens the comments of a blog that asks for its password: Cancel on the password dialog leaves the page. */
	@Test
	public void cancelOnABlogsPasswordDialogLeavesThePageAnotherAppOpened() throws Exception {
		ServiceProvider.publishBlog("My diary", "Only for friends", null);
		Jobs.idle(3000, () -> Jobs.api.list("feed").size() == 1);
		Jobs.api.on("blog.getInfo", (p, u) -> {
			com.meltavex.mobile.utils.json.JsonObject asks = new com.meltavex.mobile.utils.json.JsonObject();
			asks.put("error_code", 20701L); // the blog asks for its password
			asks.put("error_msg", "password needed");
			return asks;
		});
		Intent blog = new Intent(COMMENT + "BLOG").putExtra("uid", 200001L).putExtra("bid", Jobs.api.list("feed").get(0).getNum("id"))
				.putExtra("userName", "Lin Tao").putExtra("title", "My diary").putExtra("time", "1 min ago");
		TerminalIndependenceActivity page = Jobs.next(Robolectric.buildActivity(DispatcherActivity.class, blog).setup().get(), TerminalIndependenceActivity.class);
		Jobs.idle(3000, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
		android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		Jobs.tap(asked.findViewById(R.id.cancel_btn));
		assertFalse(asked.isShowing());
		assertTrue(page.isFinishing() || !(page.getFragmentStack().getCurrentFragment() instanceof BlogCommentFragment));
	}

	@Test
	public void dispatcherOpensTheFriendsProfileAndRefusesUnknownFeeds() throws Exception {
		Activity dispatcher = Robolectric.buildActivity(DispatcherActivity.class,
				new Intent(ACTION + "FRIEND_ITEM_SHOW").putExtra("uid", "200002").putExtra("name", "Wang Fang")).setup().get();
		assertTrue(dispatcher.isFinishing());
		Intent opened = shadowOf(dispatcher).getNextStartedActivity();
		assertEquals(TerminalIndependenceActivity.class.getName(), opened.getComponent().getClassName());

		Activity unknown = Robolectric.buildActivity(DispatcherActivity.class, new Intent(ACTION + "NONE").putExtra("_id", 999L))
				.setup().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(unknown).getResultCode());
		assertFalse(shadowOf(unknown).getResultIntent().getBooleanExtra("result", true));
		Activity noAction = Robolectric.buildActivity(DispatcherActivity.class, new Intent()).setup().get();   // an app that names no action is refused too
		assertEquals(Activity.RESULT_CANCELED, shadowOf(noAction).getResultCode());

		Activity untimed = Robolectric.buildActivity(DispatcherActivity.class, new Intent(COMMENT + "STATUS").putExtra("uid", 200001L)
				.putExtra("statusId", 1L).putExtra("userName", "Lin Tao").putExtra("content", "Lake walk at dusk")).setup().get();   // a status sent without its time
		assertEquals(TerminalIndependenceActivity.class.getName(), shadowOf(untimed).getNextStartedActivity().getComponent().getClassName());
	}
}
