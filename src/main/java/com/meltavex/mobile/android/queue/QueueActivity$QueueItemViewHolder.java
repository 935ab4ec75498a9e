/*
 * Caches the views of one queue row so that a recycled row can be refilled without looking them up
 * again; the adapter fills every view field right after inflating the row layout.
 */
package com.meltavex.mobile.android.queue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class QueueActivity$QueueItemViewHolder {
  View secondContainer;
  ImageView secondThumbnail;
  ImageView thumbnail;
  ImageView startButton;
  ImageView cancelButton;
  private QueueActivity activity;
  private QueueActivity$QueueItemViewHolder(QueueActivity queueActivity) {
  }

  // the byte parameter only distinguishes this constructor from the private one
  QueueActivity$QueueItemViewHolder(QueueActivity queueActivity, byte marker) {
    this(queueActivity);
  }
  TextView statusText;
  ProgressBar progressBar;
}
