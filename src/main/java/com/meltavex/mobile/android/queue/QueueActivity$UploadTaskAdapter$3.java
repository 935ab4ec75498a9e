/*
 * Click handler bound to a row's cancelButton: it resumes the queue first and then removes the
 * group whose createTime matches this row's model.
 */
package com.meltavex.mobile.android.queue;

import android.view.View;

class QueueActivity$UploadTaskAdapter$3 implements View.OnClickListener {
  private GroupRequestModel model;
  private QueueActivity$UploadTaskAdapter adapter;

  QueueActivity$UploadTaskAdapter$3(QueueActivity$UploadTaskAdapter queueActivity$UploadTaskAdapter,
                                    GroupRequestModel groupRequestModel) {
    model = groupRequestModel;
  }

  @Override
  public void onClick(View v) {
    QueueManager.getInstance().resumeQueue();
    QueueManager.getInstance().removeRequest(model.getCreateTime());
  }
}
