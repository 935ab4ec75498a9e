/*
 * Shows a grid of preset backgrounds plus a final tile for uploading one. The activity owns the id
 * and selection vectors and shares them by reference with the adapter and the three listeners. The
 * listeners read and write selectedPosition and isSelected directly, so a tap on a preset must set
 * them before the confirm button can save. The column count follows orientation at creation and on
 * configuration changes.
 */
package com.meltavex.mobile.android.background;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.base.BaseActivity;

import java.util.Vector;

/**
 * 更换背景
 *
 */
public class SetBackground extends BaseActivity {
	private DesktopActivity desktopActivity;
	private GridView gridView;
	SetBackground$BackGroundAdapter adapter;
	Vector backgroundIds = new Vector();
	/**
	 * One Boolean per entry of backgroundIds, in the same order and of the same length.
	 */
	Vector selectionStates = new Vector();
	int selectedPosition;
	/**
	 * True once a preset tile has been tapped; confirm does nothing while it is false.
	 */
	boolean isSelected;
	private Button cancelButton;
	private Button confirmButton;
	SetBackground activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_background);
		activity = this;
		// 初始化组件信息
		init();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			gridView.setNumColumns(5);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			gridView.setNumColumns(3);
		}
	}

	private void init() {
		gridView = (GridView) findViewById(R.id.gridView);
		cancelButton = (Button) findViewById(R.id.title_button_left);
		confirmButton = (Button) findViewById(R.id.title_button_right);
		backgroundIds.add(R.drawable.background_1);
		backgroundIds.add(R.drawable.background_2);
		backgroundIds.add(R.drawable.background_3);
		// Must stay last: the tap listener treats the final index as the upload tile.
		backgroundIds.add(R.drawable.background_add);

		// Runs only after all ids are added, so each id gets exactly one false flag.
		for (int i = 0; i < backgroundIds.size(); i++) {
			selectionStates.add(false);
		}
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			gridView.setNumColumns(5);
		}else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			gridView.setNumColumns(3);
		}
		adapter = new SetBackground$BackGroundAdapter(this, this, backgroundIds, false, selectionStates);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new SetBackground$1(this));
		confirmButton.setOnClickListener(new SetBackground$2(this));
		cancelButton.setOnClickListener(new SetBackground$3(this));
	}

}
