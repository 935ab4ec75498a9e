/*
 * Configuration screen for a home-screen widget instance that asks for a refresh interval in a
 * single-choice dialog. onCreate reads the widget id from the launch intent, presets a canceled
 * result and shows dialog 0, which onCreateDialog builds. Tapping a row stores its interval in the
 * widget_config preferences. OK stores the checked row again, returns RESULT_OK with the widget id
 * and broadcasts a refresh action, while Cancel or back returns a canceled result.
 */
package com.meltavex.mobile.android.widget;

import com.meltavex.mobile.android.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.utils.Methods;

public class NewsWidgetConfigView extends BaseActivity
{
  private static String prefsName = "widget_config";

  /**
   * Used as the whole key, with no widget id appended, so every instance of this widget shares one
   * interval.
   */
  private static String timerKey = "widget_timer_";

  private static final int dialogId = 0;

  private static final int defaultInterval = 3600000;

  private static final String[] intervalLabels = { "半小时", "一小时", "两小时", "六小时", "从不" };
  /**
   * Intervals in milliseconds, matched by index to intervalLabels: 1800000 is 30 minutes, 21600000
   * is 6 hours, and 0 goes with the last label.
   */
  static final int[] intervalValues = { 1800000, 3600000, 7200000, 21600000, 0 };
  int widgetId;

  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    Methods.lockPortrait(this);
    // 0 is RESULT_CANCELED. It is set first so that leaving by any route before OK reports the
    // widget as not configured.
    setResult(0);
    Intent intent = getIntent();

    if (intent != null)
    {
      this.widgetId = intent.getIntExtra("appWidgetId", 0);
    }

    if (this.widgetId == 0)
    {
      finish();
    }

    showDialog(0);
  }

  protected Dialog onCreateDialog(int id)
  {
    AlertDialog alertDialog = null;

    switch (id)
    {
    case 0:
      // Row 0 starts checked, but nothing is stored until a row is tapped or OK is pressed.
      alertDialog = new AlertDialog.Builder(this).setTitle(RenrenApplication.getInstance().getResources().getString(R.string.news_widget_refresh_interval_title)).setSingleChoiceItems(intervalLabels, 0, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          SharedPreferences.Editor editor = NewsWidgetConfigView.this.getSharedPreferences(NewsWidgetConfigView.prefsName, 0).edit();
          editor.putInt(NewsWidgetConfigView.timerKey, NewsWidgetConfigView.intervalValues[which]);
          editor.commit();
        }
      }).setPositiveButton(RenrenApplication.getInstance().getResources().getString(R.string.common_dialog_button_ok), new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          // Reading the checked row here means OK still stores a value when the user never tapped
          // a row, e.g. row 0 gives 1800000.
          int checked = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
          NewsWidgetConfigView.this.getSharedPreferences(NewsWidgetConfigView.prefsName, 0).edit().putInt(NewsWidgetConfigView.timerKey, NewsWidgetConfigView.intervalValues[checked]).commit();
          Intent intent = new Intent();
          intent.putExtra("appWidgetId", NewsWidgetConfigView.this.widgetId);
          NewsWidgetConfigView.this.setResult(-1, intent);
          String action = "com.meltavex.mobile.android.ACTION_WIDGET_FRFRESH";
          NewsWidgetConfigView.this.sendBroadcast(new Intent(action));
          NewsWidgetConfigView.this.finish();
        }
      }).setOnCancelListener(new DialogInterface.OnCancelListener()
      {
        public void onCancel(DialogInterface dialog)
        {
          Intent intent = new Intent();
          intent.putExtra("appWidgetId", NewsWidgetConfigView.this.widgetId);
          NewsWidgetConfigView.this.setResult(0, intent);
          NewsWidgetConfigView.this.finish();
        }
      }).setNegativeButton(RenrenApplication.getInstance().getResources().getString(R.string.common_dialog_button_cancel), new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          Intent intent = new Intent();
          intent.putExtra("appWidgetId", NewsWidgetConfigView.this.widgetId);
          NewsWidgetConfigView.this.setResult(0, intent);
          NewsWidgetConfigView.this.finish();
        }
      }).create();
    }

    return alertDialog;
  }
}
