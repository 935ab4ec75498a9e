package com.meltavex.mobile.android.ui.base;

import android.os.AsyncTask;

/**
 * Does no background work; it exists only to defer setAdapter to a later main-thread turn.
 */
class BaseTabsFragment$setAdapterTask extends AsyncTask<Void, Void, Void> {
  private BaseTabsFragment owner;

  BaseTabsFragment$setAdapterTask(BaseTabsFragment fragment) {
    owner = fragment;
  }

  @Override
  protected Void doInBackground(Void[] args) {

    return null;
  }

  protected void onPostExecute(Void unused) {
    // Skipped when the viewPager is gone; onDestroy() sets it to null.
    if (owner.viewPager != null) {
      owner.viewPager.setAdapter(owner.pagerAdapter);
    }
  }

}
