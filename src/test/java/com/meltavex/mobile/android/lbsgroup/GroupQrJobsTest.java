/*
 * Opens group 600001's profile, taps its QR row and waits until the QR fragment's image holds a
 * bitmap. It then reads that bitmap back with the ZXing QRCodeReader and compares the decoded text
 * with the group's QR address. Native graphics mode is what gives the bitmap drawn pixels to
 * decode.
 */
package com.meltavex.mobile.android.lbsgroup;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.lbs.PlacesJobsTest;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A group's QR page draws the code that the server made for the group. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupQrJobsTest {
    @After
    public void stop() throws Exception {
        Jobs.stop();
    }

    @Test
    public void theGroupsQrPageDrawsACodeThatTheScannerReadsBack() throws Exception {
        Jobs.standIns();
        PlacesJobsTest.locationHost();
        TerminalIndependenceActivity screen = PlacesJobsTest.open(AllLBSGroupFragment.class, new Bundle());
        FreshmanGroupProfileFragment.start(screen, 600001L, 2, "ggp-tab", "");
        PlacesJobsTest.run(5000, () -> PlacesJobsTest.texts(screen.getWindow().getDecorView()).contains("Morning runs"));
        Jobs.tap(screen.findViewById(R.id.group_profile_notify)); // the profile's QR code row
        PlacesJobsTest.run(3000, () -> screen.getFragmentStack().getCurrentFragment() instanceof LbsGroupBarCodeFragment);
        ImageView code = (ImageView) screen.getFragmentStack().getCurrentFragment().getView().findViewById(R.id.qr_code_image);
        // The image counts as ready only once its drawable is a BitmapDrawable; the cast two lines
        // down depends on this wait.
        PlacesJobsTest.run(5000, () -> code.getDrawable() instanceof BitmapDrawable);
        Jobs.png(screen, "group-qr");
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // One ARGB int per pixel, row by row, with the stride equal to the width so rows are
        // packed with no gaps.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // RGBLuminanceSource turns the colours into brightness, and HybridBinarizer thresholds it
        // block by block into black and white modules for the reader.
        BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // decode throws when no code is found, which fails the test; the expected text ends in the
        // group's id, 600001, tying the code to this group.
        assertEquals("http://mt.sns.example/qr/group/600001", new QRCodeReader().decode(read).getText());
    }
}
