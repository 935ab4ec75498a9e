/*
 * Encodes a profile QR code and reads it back with ZXing, feeding the bitmap through
 * LocalBitmapLuminanceSource. It then checks that ScanResultParser turns the text into the profile
 * id and that any other link gives -1.
 */
package com.meltavex.mobile.android.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My card's QR code reads back, through the picture path of the scan screen, as my profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QrCodeTest {
	@Test
	public void myCardDecodesToMyProfile() throws Exception {
		// A 300-pixel code for the id 4242.
		Bitmap code = MyBarCodeFragment.createProfileCode(4242L, 300);
		assertNotNull(code);
		String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new LocalBitmapLuminanceSource(code)))).getText();
		// The code's text is PROFILE_QR_URL followed directly by the id.
		assertEquals(MyBarCodeFragment.PROFILE_QR_URL + 4242, text);
		assertEquals(4242L, ScanResultParser.getQrCodeId(text));
		// getQrCodeId also sets the static resultType, so this check must follow that call.
		assertEquals("profile", ScanResultParser.resultType);
	}

	@Test
	public void otherLinksAreNoProfile() {
		assertEquals(-1L, ScanResultParser.getQrCodeId("http://example.org/page"));
		// A link ending in a part that is not a number also gives -1.
		assertEquals(-1L, ScanResultParser.getQrCodeId("http://mt.sns.example/qr/profile/x1"));
	}
}
