/*
 * Tears down the owner's child fragments. In the background, one transaction removes every entry
 * of the fragments array; afterwards, on the UI thread, each fragment's clearTabs is called and
 * the array is set to null.
 */
package com.meltavex.mobile.android.ui.base;

import android.os.AsyncTask;
import android.support.v4.app.FragmentTransaction;

class BaseTabsFragment$removeAdapterTask extends AsyncTask<Void, Void, Void> {
  private BaseTabsFragment owner;

  BaseTabsFragment$removeAdapterTask(BaseTabsFragment fragment) {
    owner = fragment;
  }

  @Override
  protected Void doInBackground(Void[] args) {

    FragmentTransaction fragmentTransaction = owner.fragmentManager.beginTransaction();
    try {
      for (BaseFragment fragment : owner.fragments) {
        fragmentTransaction.remove(fragment);
      }
      
      // Committed only while the owner's activity is not finishing. Any exception from the loop or
      // the commit is printed and swallowed.
      if(!owner.activity.isFinishing()){
        fragmentTransaction.commit();
      }
     
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }
  
  protected void onPostExecute(Void unused) {
    // no fragments when the tabs were never set up or were already cleared
    if (owner.fragments == null) {
      return;
    }

    for (int i = 0; i < owner.fragments.length; i++) {

      owner.fragments[i].clearTabs();
      owner.fragments[i] = null;
    }
    owner.fragments = null;
  }


}
