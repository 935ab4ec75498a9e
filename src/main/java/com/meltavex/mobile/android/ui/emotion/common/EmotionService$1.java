/*
 * A grid item click listener that passes the tapped view and position, together with the grid it
 * was created for, to EmotionService.onEmotionClick.
 */
package com.meltavex.mobile.android.ui.emotion.common;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

class EmotionService$1 implements AdapterView.OnItemClickListener {
    private EmotionService service;
    private GridView grid;

    EmotionService$1(EmotionService service, GridView grid) {
        this.service = service;
        this.grid = grid;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        service.onEmotionClick(grid, view, position);
    }
}
