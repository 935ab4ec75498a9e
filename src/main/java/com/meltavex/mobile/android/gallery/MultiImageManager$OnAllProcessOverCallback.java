/*
 * Notified once a compress run ends, with its overall success or failure.
 */
package com.meltavex.mobile.android.gallery;

public interface MultiImageManager$OnAllProcessOverCallback {
  void onAllSucceeded();
  void onAllFailed();
}
