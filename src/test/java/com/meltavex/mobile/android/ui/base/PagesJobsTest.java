package com.meltavex.mobile.android.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.meltavex.mobile.android.Jobs;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.gallery.GalleryActivity;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The jobs of the pages, heads and entries that every area rests on (issue 16). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagesJobsTest {

    @After
    public void stop() throws Exception {
        Jobs.stop();
    }

    /** Draws the screen into target/name.png. */
    static void png(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void theDesktopHeadsCameraButtonOpensThePhotoPicker() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        png(desktop, "desktop-head");
        View camera = desktop.findViewById(R.id.flipper_head_camera);
        assertTrue(camera.isShown());
        camera.performClick();
        Intent pick = shadowOf(desktop).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
    }

    @Test
    public void aTitleTapRunsTheModesTitleListenerAndItsArrowShows() throws Exception {
        DesktopActivity desktop = Jobs.desktop();
        BaseFlipperHead head = (BaseFlipperHead) desktop.findViewById(R.id.base_flipper_head);
        final int[] taps = new int[1];
        head.setMode(new BaseFlipperHead.ModeBuilder().setMode(1).setTitle("Types").setTitleClickListener(v -> taps[0]++).build());
        Jobs.idle(300, null);
        png(desktop, "title-arrow");
        assertTrue(desktop.findViewById(R.id.flipperhead_title_arrow).isShown());
        desktop.findViewById(R.id.flipperhead_title).performClick();
        assertEquals(1, taps[0]);
        head.setMode(new BaseFlipperHead.ModeBuilder().setMode(1).setTitle("Plain").build());
        assertTrue(!desktop.findViewById(R.id.flipperhead_title).isClickable() && !desktop.findViewById(R.id.flipperhead_title_arrow).isShown());
    }
}
