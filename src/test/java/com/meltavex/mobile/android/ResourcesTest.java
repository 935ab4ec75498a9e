/*
 * Pins the raw resource numbers that app code uses in place of R constants. Each number must still
 * resolve to the entry name the code expects, and must still inflate or format the way that code
 * relies on. Where an R field is compared, the number must match it, so a renumbering of resources
 * fails here rather than in the screens that hard-code the values.
 */
package com.meltavex.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    /** AlbumActivity's adapter inflates layout 2130903339 and looks up its thumbnail as 2131428901. */
    @Test
    public void numericLayoutAndIdFromTheCodeResolve() {
        Context context = RuntimeEnvironment.getApplication();
        // A null parent is enough here, because only the ids inside the inflated tree are checked,
        // not its layout parameters.
        View row = LayoutInflater.from(context).inflate(2130903339, null);
        assertEquals("v5_7_gallery_album_item", context.getResources().getResourceEntryName(2130903339));
        assertEquals("gallery_album_preview", context.getResources().getResourceEntryName(2131428901));
        assertTrue(row.findViewById(2131428901) instanceof ImageView);
        // Ties one literal id to its R field, so a shift in the generated ids shows up as a failed
        // equality.
        assertEquals(2131427410, R.id.headphoto);
    }

    /** ChatSettingFragment titles itself with getString(2131100033, contactList.size()). */
    @Test
    public void numericFormatStringFromTheCodeResolves() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("chat_setting_title_with_count", context.getResources().getResourceEntryName(2131100033));
        // Traced with the count 3, the resolved format puts the number inside the parentheses of
        // the title, as the fragment's getString call would.
        assertEquals("Chat settings (3)", context.getString(2131100033, 3));
    }
}
