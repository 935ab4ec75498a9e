/*
 * Shows the upload queue as a list backed by the upload task adapter, under a title bar with a
 * clear action on the right and a back image that closes the screen. onCreate creates the adapter
 * that onResume and onDestroy later use. Closing by the back key or by the back image both finish
 * with the same slide-down animation.
 */
package com.meltavex.mobile.android.queue;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;

public class QueueActivity extends BaseActivity {
  private ListView listView;
  private ImageView closeButton;
  QueueActivity$UploadTaskAdapter adapter;
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.v5_7_queue_activity);
    setupTitleBar();
    listView = (ListView) findViewById(R.id.list);
    adapter = new QueueActivity$UploadTaskAdapter(this);
    listView.setAdapter(adapter);
    // Set after the adapter exists, since the listener reads activity.adapter on every scroll
    // state change.
    listView.setOnScrollListener(new QueueActivity$1(this));
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
      // Back is consumed here, so the default back handling in super does not run after finish.
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public final void onResume() {
    // Redraws on every return to the screen so that rows reflect queue changes made while it was
    // hidden.
    adapter.notifyDataSetChanged();
    super.onResume();
  }

  @Override
  public final void onDestroy() {
    // The queue outlives this screen, so the adapter's status callback is taken off it.
    QueueManager.getInstance().removeSendingStatusCallback(adapter.statusCallback);
    super.onDestroy();
  }
  
  private final void setupTitleBar() {
    BaseFlipperHead head = (BaseFlipperHead) findViewById(R.id.flipper_head);
    head.setMode(new BaseFlipperHead.ModeBuilder().setType(1).setTitle(getString(R.string.upload_queue_title)).showRightButton(true).setRightButtonText(getString(R.string.upload_queue_clear)).setRightButtonListener(new QueueActivity$2(this)).showLeftButton(false).build());
    closeButton = (ImageView) findViewById(R.id.friendfighting_head_close);
    closeButton.setImageResource(R.drawable.v5_0_1_flipper_head_back);
    closeButton.setClickable(true);
    closeButton.setOnClickListener(new QueueActivity$3(this));
  }
}
