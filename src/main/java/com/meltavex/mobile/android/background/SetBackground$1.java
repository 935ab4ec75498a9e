/*
 * Handles taps on the background grid: the last tile starts an image upload, and any other tile
 * becomes the single selected background.
 */
package com.meltavex.mobile.android.background;

import android.view.View;
import android.widget.AdapterView;

import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.ui.base.BaseActivity;

class SetBackground$1  implements AdapterView.OnItemClickListener {
	
		private SetBackground activity;

		SetBackground$1(SetBackground activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			// 最后一张背景图片index=3
			if (position == activity.backgroundIds.size() - 1) {
				// 上传图片
				if(activity.activity instanceof BaseActivity){
					activity.activity.startUpload(20, "");
				}
			} else {
				// 根据被设置状态事件改变背景框状态
				activity.selectedPosition = position;
				activity.adapter.toggleSelection(activity.selectedPosition);
				// Read back after the toggle, which always leaves the tapped tile true, so any
				// ordinary tap enables the confirm button.
				activity.isSelected = (Boolean) activity.selectionStates.get(position);
				Log.d("nnn", "bool:" + activity.isSelected+";"+activity.selectedPosition);
			}
		}

	}
