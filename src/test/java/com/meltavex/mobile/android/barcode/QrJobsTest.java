/*
 * Runs the barcode screens end to end: the card screen shows the user's name and code, and the
 * capture screen decodes a QR picture picked from the album and acts on what it holds.
 * Jobs.standIns runs before each test and Jobs.stop after it. scan builds the capture screen,
 * answers its album request with a freshly encoded picture and waits for an outcome. open adds a
 * tap on the dialog's open button and returns the intent that followed.
 */
package com.meltavex.mobile.android.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** My card shows my QR code; a QR picture picked in the scan screen opens what it holds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class QrJobsTest {

	@org.junit.Before
	public void start() throws Exception {
		Jobs.standIns();
	}

	@org.junit.After
	public void leave() throws Exception {
		// the screens this test built are ended as Android does, and leave the process-wide stack that WelcomeScreen reopens
		Jobs.stop();
	}

	@Test
	public void myCardShowsMyNameAndQrCode() throws Exception {
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		// The card screen binds to LocationService, so the shadow application answers that bind
		// with the binder of a service instance built here.
		shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app,
				com.meltavex.mobile.android.lbs.LocationService.class),
				Robolectric.setupService(com.meltavex.mobile.android.lbs.LocationService.class).onBind(null));
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// startWithUserInfo only starts an activity; the card is then built inside
		// TerminalIndependenceActivity from that intent.
		MyBarCodeFragment.startWithUserInfo(caller, 200001L, "Lin Tao", null, null);
		Intent card = shadowOf(caller).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(TerminalIndependenceActivity.class, card).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Lin Tao", ((TextView) screen.findViewById(R.id.my_barcode_name)).getText().toString());
		assertNotNull(((ImageView) screen.findViewById(R.id.my_barcode_image)).getDrawable());
	}

	/** Scans a picture of a QR code holding text; returns the scan screen. */
	private static CaptureActivity scan(String text) throws Exception {
		// CaptureActivity.launch needs a caller; the capture screen is built from the intent the
		// caller started.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		CaptureActivity.launch(caller);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, shadowOf(caller).getNextStartedActivity())
				.setup().get();
		Jobs.tap(capture.findViewById(R.id.capture_from_album));
		// The album button asks for content with ACTION_GET_CONTENT for a result, which is
		// answered below with the file URI of a 300 by 300 QR PNG.
		Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = File.createTempFile("qrcode", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			QRCodeEncoder.encodeAsBitmap(text, BarcodeFormat.QR_CODE, 300, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The wait ends on the first of three outcomes: the screen finished after opening
		// something, no dialog appeared, or a dialog was laid out with its positive button
		// measured.
		Jobs.idle(3000, () -> capture.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() == null // nothing to show
				|| ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getWidth() > 0); // what it read, shown
		return capture;
	}

	/** Scans text and takes the dialog's open button; returns what it started. */
	private static Intent open(String text) throws Exception {
		CaptureActivity capture = scan(text);
		// open expects a dialog; tapping its positive button must finish the capture screen and
		// start the target.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Jobs.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(capture.isFinishing());
		return shadowOf(capture).getNextStartedActivity();
	}

	@Test
	public void profileCodeOpensTheProfile() throws Exception {
		// A profile code opens the profile at once, with no dialog, and finishes the capture
		// screen.
		CaptureActivity capture = scan(MyBarCodeFragment.PROFILE_QR_URL + 200002);
		Intent profile = shadowOf(capture).getNextStartedActivity();
		assertEquals(TerminalIndependenceActivity.class.getName(), profile.getComponent().getClassName());
		assertTrue(capture.isFinishing());
	}

	@Test
	public void eachKindOfCodeOpensItsApp() throws Exception {
		// Each scheme becomes a VIEW intent except mailto, which becomes SENDTO. Upper-case TEL
		// and SMSTO prefixes come out lower case, while the rest of the text, including the
		// message's letter case, is kept.
		assertEquals("android.intent.action.VIEW http://example.org/page", describe(open("http://example.org/page")));
		assertEquals("android.intent.action.VIEW tel:+8657100000", describe(open("TEL:+8657100000")));
		assertEquals("android.intent.action.VIEW smsto:10086:hello", describe(open("SMSTO:10086:hello")));
		assertEquals("android.intent.action.VIEW smsto:10086:Hello", describe(open("SMSTO:10086:Hello")));
		assertEquals("android.intent.action.VIEW geo:30.24,120.14", describe(open("geo:30.24,120.14")));
		assertEquals("android.intent.action.SENDTO mailto:lin@example.com", describe(open("mailto:lin@example.com")));
	}

	@Test
	public void aWebAddressWithoutSchemeShowsNothingAndScanningGoesOn() throws Exception {
		// Text that looks like a web address but has no scheme brings up no dialog, and the
		// capture screen stays open.
		CaptureActivity capture = scan("www.example.org/page");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(!capture.isFinishing());
	}

	@Test
	public void plainTextIsCopiedAndAPictureWithoutCodeIsTold() throws Exception {
		// Plain text gets a dialog whose positive button copies the text to the clipboard.
		CaptureActivity capture = scan("just some words");
		Jobs.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ClipboardManager clipboard = (ClipboardManager) capture.getSystemService("clipboard");
		assertEquals("just some words", clipboard.getText().toString());

		// A capture screen built without an intent decodes a blank 50 by 50 picture directly; with
		// no code found, it shows the capture_no_code toast and stays open.
		CaptureActivity blank = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		File empty = File.createTempFile("blank", ".png");
		try (FileOutputStream out = new FileOutputStream(empty)) {
			Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		blank.decodeFile(empty.getPath());
		assertEquals(blank.getString(R.string.capture_no_code), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(!blank.isFinishing());
	}

	private static String describe(Intent intent) {
		// Action and data URI joined by one space, the form the expected strings above are written
		// in.
		return intent.getAction() + " " + intent.getData();
	}
}
