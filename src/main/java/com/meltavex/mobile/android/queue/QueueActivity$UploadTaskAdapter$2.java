/*
 * Click handler bound to a row's startButton: it asks the queue manager to show its cancel dialog
 * over the activity for the group identified by that group's createTime.
 */
package com.meltavex.mobile.android.queue;

import android.view.View;

class QueueActivity$UploadTaskAdapter$2 implements View.OnClickListener {
  private GroupRequestModel model;
  private QueueActivity$UploadTaskAdapter adapter;

  QueueActivity$UploadTaskAdapter$2(QueueActivity$UploadTaskAdapter queueActivity$UploadTaskAdapter,
                                    GroupRequestModel groupRequestModel) {
    adapter = queueActivity$UploadTaskAdapter;
    model = groupRequestModel;
  }

  @Override
  public void onClick(View v) {
    QueueManager.getInstance().showCancelDialog(adapter.activity, model.getCreateTime());
  }
}
