/*
 * Confirms the chosen background. When a tile is selected, it saves that tile's drawable id to the
 * "setback" preferences and removes any saved URL entry. It then tells the desktop to apply the
 * background, shows a toast, and returns to the desktop while closing this screen. With nothing
 * selected, the tap does nothing.
 */
package com.meltavex.mobile.android.background;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;

class SetBackground$2 implements View.OnClickListener {
		
		private SetBackground activity;
		
		SetBackground$2(SetBackground activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			if (activity.isSelected) {
				int id = (Integer) activity.backgroundIds.get(activity.selectedPosition);
				Log.d("nnn", "id\uff1a"+id+";"+activity.selectedPosition);
				SharedPreferences sp = activity.getSharedPreferences("setback",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("back_id", id);
				editor.remove("back_url");
				// commit writes synchronously, so the new id is stored before applyBackground
				// runs.
				editor.commit();
				// 背景效果立即生效
				DesktopActivityManager.getInstance().getDesktopActivity().applyBackground();
				Toast.makeText(activity.activity, "修改背景成功", Toast.LENGTH_LONG).show();
				// 返回桌面
				Intent intent = new Intent(activity.activity, DesktopActivity.class);
				activity.startActivity(intent);
				activity.activity.finish();
			}
		}

	}
