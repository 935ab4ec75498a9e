/*
 * Runs the same refresh-interval configuration flow as NewsWidgetConfigView, but with its own
 * preferences file widget_config_big, its own key and its own refresh broadcast action, and with
 * the dialog texts written as literals. onCreate reads the widget id, presets a canceled result
 * and shows dialog 0. A row tap stores that interval, OK stores the checked one, returns RESULT_OK
 * and broadcasts, and Cancel or back returns canceled.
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

public class NewsWidgetConfigView_big extends BaseActivity
{
  private static String prefsName = "widget_config_big";

  /**
   * A single key for all instances of this widget; the widget id is not part of it.
   */
  private static String timerKey = "widget_timer__big";

  private static final int dialogId = 0;

  private static final int defaultInterval = 3600000;

  private static final String[] intervalLabels = { "半小时", "一小时", "两小时", "六小时", "从不" };
  /**
   * Milliseconds by label index, e.g. index 2 is 7200000 ms, two hours; 0 pairs with the final
   * label.
   */
  static final int[] intervalValues = { 1800000, 3600000, 7200000, 21600000, 0 };
  int widgetId;

  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    Methods.lockPortrait(this);
    // Canceled by default, so finishing without OK tells the host the widget was not configured.
    setResult(0);
    Intent intent = getIntent();

    if (intent != null)
    {
      // getIntExtra returns 0 when the extra is absent, which the next check treats as no widget.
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
      alertDialog = new AlertDialog.Builder(this).setTitle("更新间隔").setSingleChoiceItems(intervalLabels, 0, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          SharedPreferences.Editor editor = NewsWidgetConfigView_big.this.getSharedPreferences(NewsWidgetConfigView_big.prefsName, 0).edit();
          editor.putInt(NewsWidgetConfigView_big.timerKey, NewsWidgetConfigView_big.intervalValues[which]);
          editor.commit();
        }
      }).setPositiveButton("确定", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          // Taken from the list rather than the item listener, so an untouched dialog saves row 0,
          // which is 1800000 ms.
          int checked = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
          SharedPreferences.Editor editor = NewsWidgetConfigView_big.this.getSharedPreferences(NewsWidgetConfigView_big.prefsName, 0).edit();
          editor.putInt(NewsWidgetConfigView_big.timerKey, NewsWidgetConfigView_big.intervalValues[checked]);
          editor.commit();
          Intent intent = new Intent();
          intent.putExtra("appWidgetId", NewsWidgetConfigView_big.this.widgetId);
          NewsWidgetConfigView_big.this.setResult(-1, intent);
          // The _big suffix makes this a different action string from the one NewsWidgetConfigView
          // broadcasts.
          String action = "com.meltavex.mobile.android.ACTION_WIDGET_FRFRESH_big";
          NewsWidgetConfigView_big.this.sendBroadcast(new Intent(action));
          NewsWidgetConfigView_big.this.finish();
        }
      }).setOnCancelListener(new DialogInterface.OnCancelListener()
      {
        public void onCancel(DialogInterface dialog)
        {
          Intent intent = new Intent();
          intent.putExtra("appWidgetId", NewsWidgetConfigView_big.this.widgetId);
          NewsWidgetConfigView_big.this.setResult(0, intent);
          NewsWidgetConfigView_big.this.finish();
        }
      }).setNegativeButton("取消", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          Intent intent = new Intent();
          intent.putExtra("appWidgetId", NewsWidgetConfigView_big.this.widgetId);
          NewsWidgetConfigView_big.this.setResult(0, intent);
          NewsWidgetConfigView_big.this.finish();
        }
      }).create();
    }

    return alertDialog;
  }
}
