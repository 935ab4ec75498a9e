/*
 * Feeds the queue screen's list with one row per request group, taking the row count from
 * QueueCommend and reading the groups from QueueManager in reverse index order. Each row shows up
 * to two thumbnails from the group's first two requests, a status text, buttons chosen by the
 * group's priority value, and a progress bar. While the list is scrolling, rows skip bitmap
 * loading and listener binding; the activity's scroll listener triggers a redraw once scrolling
 * stops. The status callback registered in the constructor keeps rows current while uploads
 * progress.
 */
package com.meltavex.mobile.android.queue;

import com.meltavex.mobile.android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class QueueActivity$UploadTaskAdapter extends BaseAdapter {
  /**
   * Set by the activity's scroll listener; when true, getView only adjusts visibility.
   */
  private boolean scrolling;
  private Drawable placeholder;
  private LayoutInflater inflater;
  final QueueActivity activity;
  final QueueActivity$UploadTaskAdapter$1 statusCallback;

  public QueueActivity$UploadTaskAdapter(QueueActivity queueActivity) {
    scrolling = false;
    activity = queueActivity;

    inflater = (LayoutInflater) queueActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Shown in place of a recycled row's thumbnails until that row's own bitmap loads.
    placeholder = queueActivity.getResources().getDrawable(R.drawable.v5_7_queue_image_default);
    // Registers for sending status changes so rows redraw as uploads progress. The activity
    // removes it when destroyed.
    statusCallback = new QueueActivity$UploadTaskAdapter$1(QueueActivity$UploadTaskAdapter.this, queueActivity);
    QueueManager.getInstance().addSendingStatusCallback(statusCallback);
  }

  public final void setScrolling(boolean isScrolling) {
    scrolling = isScrolling;
  }

  @Override
  public final int getCount() {
    return QueueCommend.getInstance().getGroupCount();
  }

  /**
   * getItem and getItemId return fixed values; getView fetches each group itself from the queue
   * manager.
   */
  @Override
  public final Object getItem(int position) {
    return null;
  }

  @Override
  public final long getItemId(int position) {
    return 0;
  }

  @Override
  public final View getView(final int position, View view, ViewGroup parent) {
    final GroupRequestModel request;
    QueueActivity$QueueItemViewHolder holder;
    if (view == null) {
      holder = new QueueActivity$QueueItemViewHolder(activity, (byte) 0);
      view = inflater.inflate(R.layout.v5_7_queue_item, null);

      holder.thumbnail = (ImageView) view.findViewById(R.id.queue_preview1);
      holder.secondContainer = view.findViewById(R.id.queue_preview2_container);
      holder.secondThumbnail = (ImageView) view.findViewById(R.id.queue_preview2);
      holder.statusText = (TextView) view.findViewById(R.id.queue_message);
      holder.progressBar = (ProgressBar) view.findViewById(R.id.queue_progress);
      holder.startButton = (ImageView) view.findViewById(R.id.queue_delete);
      holder.cancelButton = (ImageView) view.findViewById(R.id.queue_resend);
      view.setTag(holder);
    } else {
      holder = (QueueActivity$QueueItemViewHolder) view.getTag();
      // The thumbnail's id records which position its bitmap was loaded for, so a recycled row
      // coming from another position falls back to the placeholder instead of showing an old photo
      // under a new group.
      if (holder.thumbnail.getId() != position) {
        holder.thumbnail.setImageDrawable(placeholder);
        holder.secondThumbnail.setImageDrawable(placeholder);
      }
    }
    QueueManager.getInstance();
    QueueManager manager = QueueManager.getInstance();
    // Rows run in reverse of the index: with a queue size of 3, row 0 shows index 2 and row 2
    // shows index 0.
    request = manager.getRequestModel(QueueManager.getQueueSize() - 1 - position);
    // The request type serves as the group's total, and current counts the next item: type 5 with
    // 3 requests left gives current 5 - 3 + 1 = 3, shown as 3 of 5.
    int size = request.getRequestType();
    int current = size - request.getRequests().size() + 1;
    if (!scrolling) {
      if (request.getRequests().size() > 0) {
        // Only a successful load tags the thumbnail with this position, so a failed load is tried
        // again on the next redraw.
        QueueRequest queueRequest = (QueueRequest) request.getRequests().get(0);
        Bitmap bitmap = QueueCommend.loadThumbnail(activity, queueRequest.getTag2());
        if (bitmap != null) {
          holder.thumbnail.setImageBitmap(bitmap);
          holder.thumbnail.setId(position);
        }
      }

      // A group with one request or none hides the second preview and its container.
      if (request.getRequests().size() <= 1) {
        holder.secondThumbnail.setVisibility(View.GONE);
        holder.secondContainer.setVisibility(View.GONE);
      } else {
        QueueRequest queueRequest = (QueueRequest) request.getRequests().get(1);
        Bitmap bitmap = QueueCommend.loadThumbnail(activity, queueRequest.getTag2());
        if (bitmap != null) {
          holder.secondThumbnail.setImageBitmap(bitmap);
        }
        holder.secondThumbnail.setVisibility(View.VISIBLE);
        holder.secondContainer.setVisibility(View.VISIBLE);
      }
      // Listeners are rebound only when the list is not scrolling, and each holds this row's
      // group.
      holder.startButton.setOnClickListener(
          new QueueActivity$UploadTaskAdapter$2(QueueActivity$UploadTaskAdapter.this, request));
      holder.cancelButton.setOnClickListener(
          new QueueActivity$UploadTaskAdapter$3(QueueActivity$UploadTaskAdapter.this, request));
    } else {
      if (request.getRequests().size() <= 1) {
        holder.secondThumbnail.setVisibility(View.GONE);
        holder.secondContainer.setVisibility(View.GONE);
      } else {
        holder.secondThumbnail.setVisibility(View.VISIBLE);
        holder.secondContainer.setVisibility(View.VISIBLE);
      }
    }
    // The priority value picks the row's state: 1 shows counted progress, 0 a waiting text, and 2
    // a failure text. Any other value leaves the buttons and texts as the recycled view had them.
    switch (request.getPriority()) {
      case 1:
        holder.cancelButton.setVisibility(View.GONE);
        holder.startButton.setVisibility(View.VISIBLE);
        String progressText = String
            .format(activity.getString(R.string.upload_queue_progress), Integer.valueOf(current), Integer.valueOf(size));
        holder.statusText.setText(progressText);
        int progress;
        // Continuing the example, current 3 of size 5 gives 300 / 5 = 60 percent; a current at or
        // past size shows 100.
        if (current >= size) {
          progress = 100;
        } else {
          progress = (int) Math.ceil(current * 100 / size);
        }
        holder.progressBar.setProgress(progress);
        holder.progressBar.setVisibility(View.VISIBLE);
        break;

      case 0:
        holder.startButton.setVisibility(View.VISIBLE);
        holder.cancelButton.setVisibility(View.GONE);
        String startedText = activity.getString(R.string.upload_queue_waiting);
        holder.statusText.setText(startedText);
        holder.progressBar.setVisibility(View.GONE);
        break;

      case 2:
        // Without auto-send, the failure text carries the number of requests left and the start
        // button is shown. With auto-send, the cancel button is shown and the text depends on
        // whether current is 1.
        if (!request.isAutoSend()) {
          holder.cancelButton.setVisibility(View.GONE);
          holder.startButton.setVisibility(View.VISIBLE);
          String errorText = String
              .format(activity.getString(R.string.upload_queue_failed), Integer.valueOf(request.getRequests().size()));
          holder.statusText.setText(errorText);
        } else {
          holder.startButton.setVisibility(View.GONE);
          holder.cancelButton.setVisibility(View.VISIBLE);
          String errorText;
          if (current == 1) {
            errorText = String
                .format(activity.getString(R.string.upload_queue_failed_single), Integer.valueOf(request.getRequests().size()));
          } else {
            errorText = String.format(activity.getString(R.string.upload_queue_failed_with_type), Integer.valueOf(request.getRequests().size()), Integer.valueOf(request.getRequestType()));
          }
          holder.statusText.setText(errorText);
        }
        holder.progressBar.setVisibility(View.GONE);
        break;

      default:
        break;
    }
    return view;
  }
}
