/*
 * Holder whose annotated fields the view mapping helper fills from the grid item layout: the
 * thumbnail image, the state label and the download progress bar.
 */
package com.meltavex.mobile.android.chat;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.utils.ViewMapping;

@ViewMapping(value = R.layout.chat_background_gridview_item)
public class ChatBgSettingFragment$ViewHolder {
    @ViewMapping(value = R.id.bg_item_image)
    ImageView imageItem;

    @ViewMapping(value = R.id.text_show)
    TextView typeView;

    @ViewMapping(value = R.id.bg_item_progress_bar)
    ProgressBar progressBar;
}
