/*
 * Checks that RoteProgressBar keeps its progress between 0 and max, and its max at no less than 1.
 */
package com.meltavex.mobile.android.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoteProgressBarTest {

    @Test
    public void progressIsClampedToZeroAndMax() {
        RoteProgressBar bar = new RoteProgressBar(RuntimeEnvironment.getApplication());
        bar.setMax(50);
        // Progress 80 above max 50 is reduced to 50.
        bar.setProgress(80);
        assertEquals(50, bar.getProgress());
        bar.setProgress(-3);
        assertEquals(0, bar.getProgress());
        bar.setProgress(40);
        // Lowering max to 20 pulls the current progress of 40 down to 20.
        bar.setMax(20);
        assertEquals(20, bar.getProgress());
        bar.setMax(0);
        // Max 0 is raised to 1.
        assertEquals(1, bar.getMax());
    }
}
