/*
 * Shows the likes section as title and detail rows. The title comes from a label string and the
 * detail is the field's text. bindData reads a whole profile object and bindLikes reads the edit
 * screen's JSON. Both go through bindInfo, which fills the adapter and reports whether any row
 * exists.
 */
package com.meltavex.mobile.android.profile.edit;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜好节点布局: the profile's personal_info (interests, music, books, films, games, comics,
 * sports), one row per filled field.
 */
public class ProfileLikeLayout extends ProfileInfoBaseLayout {
    /**
     * Parallel to LABELS: index i pairs a JSON key with its label, so both arrays must keep the
     * same length and order.
     */
    private static final String[] KEYS = {"interest", "music", "book", "movie", "game", "comic", "sport"};
    private static final int[] LABELS = {R.string.profile_like_interest, R.string.profile_like_music,
            R.string.profile_like_book, R.string.profile_like_movie, R.string.profile_like_game,
            R.string.profile_like_comic, R.string.profile_like_sport};

    public ProfileLikeLayout(Activity activity) {
        super(activity, 3, false);
    }

    public final View getView() {
        return getRootView();
    }

    /**
     * personal_info may be an object, the object that wraps it, or its JSON string; false when no
     * field is filled.
     */
    public final boolean bindData(JsonObject root) {
        // The object form is tried first; the string form is parsed only when no object is found
        // and the string is non-empty.
        JsonObject info = root.getJsonObject("personal_info");
        if (info == null && !TextUtils.isEmpty(root.getString("personal_info"))) {
            info = JsonObject.parse(root.getString("personal_info"));
        }
        return bindInfo(info);
    }

    /**
     * The edit screen's JSON of the likes; empty clears the section.
     */
    public final boolean bindLikes(String json) {
        // Empty input passes null, so bindInfo clears the rows and returns false.
        return bindInfo(TextUtils.isEmpty(json) ? null : JsonObject.parse(json));
    }

    private boolean bindInfo(JsonObject info) {
        // Removes one wrapping level, so the bare object and the wrapper are read the same way.
        if (info != null && info.getJsonObject("personal_info") != null) {
            info = info.getJsonObject("personal_info");
        }
        List<String[]> rows = new ArrayList<String[]>();
        if (info != null) {
            // Rows follow KEYS order. Empty values are skipped, so {"music":"jazz","book":""}
            // yields one music row and returns true.
            for (int i = 0; i < KEYS.length; i++) {
                String value = info.getString(KEYS[i]);
                if (!TextUtils.isEmpty(value)) {
                    rows.add(new String[]{activity.getString(LABELS[i]), value});
                }
            }
        }
        // Always replaces the adapter's rows; a null info clears the section.
        adapter.setRows(rows);
        return !rows.isEmpty();
    }
}
