/*
 * Lets the user choose how often a widget instance refreshes through a single-choice dialog,
 * storing the choice in the widget_config_middle preferences. onCreate takes the widget id from
 * the launch intent, sets a canceled result up front and shows dialog 0, which onCreateDialog
 * builds. Tapping a row saves its interval at once. OK saves the checked row, returns RESULT_OK
 * with the widget id and broadcasts the _middle refresh action, and Cancel or back returns a
 * canceled result with the id.
 */
package com.meltavex.mobile.android.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.utils.Methods;

public class NewsWidgetConfigView_middle extends BaseActivity
{
  private static String prefsName = "widget_config_middle";

  /**
   * Fixed key without the widget id, so all instances of this widget read one shared interval.
   */
  private static String timerKey = "widget_timer__middle";

  private static final int dialogId = 0;

  private static final int defaultInterval = 3600000;

  private static final String[] intervalLabels = { "半小时", "一小时", "两小时", "六小时", "从不" };
  /**
   * Parallel to intervalLabels: 1800000 ms is 30 min, 3600000 is 1 h, 7200000 is 2 h, 21600000 is
   * 6 h, and 0 is for the last entry.
   */
  static final int[] intervalValues = { 1800000, 3600000, 7200000, 21600000, 0 };
  int widgetId;

  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    Methods.lockPortrait(this);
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
      // The initial checked row is 0; the preference is untouched until the user taps a row or
      // confirms.
      alertDialog = new AlertDialog.Builder(this).setTitle("更新间隔").setSingleChoiceItems(intervalLabels, 0, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          SharedPreferences.Editor editor = NewsWidgetConfigView_middle.this.getSharedPreferences(NewsWidgetConfigView_middle.prefsName, 0).edit();
          editor.putInt(NewsWidgetConfigView_middle.timerKey, NewsWidgetConfigView_middle.intervalValues[which]);
          editor.commit();
        }
      }).setPositiveButton("确定", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          int checked = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
          SharedPreferences.Editor editor = NewsWidgetConfigView_middle.this.getSharedPreferences(NewsWidgetConfigView_middle.prefsName, 0).edit();
          editor.putInt(NewsWidgetConfigView_middle.timerKey, NewsWidgetConfigView_middle.intervalValues[checked]);
          editor.commit();
          Intent intent = new Intent();
          intent.putExtra("appWidgetId", NewsWidgetConfigView_middle.this.widgetId);
          // -1 is RESULT_OK; the widget id extra tells the host which widget was configured.
          NewsWidgetConfigView_middle.this.setResult(-1, intent);
          String action = "com.meltavex.mobile.android.ACTION_WIDGET_FRFRESH_middle";
          NewsWidgetConfigView_middle.this.sendBroadcast(new Intent(action));
          NewsWidgetConfigView_middle.this.finish();
        }
      }).setOnCancelListener(new DialogInterface.OnCancelListener()
      {
        public void onCancel(DialogInterface dialog)
        {
          Intent intent = new Intent();
          // A back-press cancel mirrors the negative button: a canceled result carrying the widget
          // id.
          intent.putExtra("appWidgetId", NewsWidgetConfigView_middle.this.widgetId);
          NewsWidgetConfigView_middle.this.setResult(0, intent);
          NewsWidgetConfigView_middle.this.finish();
        }
      }).setNegativeButton("取消", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          Intent intent = new Intent();
          intent.putExtra("appWidgetId", NewsWidgetConfigView_middle.this.widgetId);
          NewsWidgetConfigView_middle.this.setResult(0, intent);
          NewsWidgetConfigView_middle.this.finish();
        }
      }).create();
    }

    return alertDialog;
  }
}
