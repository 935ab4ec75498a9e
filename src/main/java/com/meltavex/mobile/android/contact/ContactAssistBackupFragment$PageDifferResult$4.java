/*
 * UI-thread runnable that installs the prepared diff adapter on the result list and sets the
 * no-changes text when nothing was inserted or deleted.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.R;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 更新列表
 */
class ContactAssistBackupFragment$PageDifferResult$4 implements Runnable {
    
    private ContactAssistBackupFragment$PageDifferResult owner;
    private BaseAdapter adapter;
    private ArrayList insertedList;
    private ArrayList deletedList;

    ContactAssistBackupFragment$PageDifferResult$4(ContactAssistBackupFragment$PageDifferResult o,
        BaseAdapter a, ArrayList il, ArrayList dl) {
      owner = o;
      adapter = a;
      insertedList = il;
      deletedList = dl;
    }
    
    @Override
    public void run() {
      owner.listView.setAdapter(adapter);
      // Only the inserted and deleted lists count, and a null list counts as empty. For example,
      // with both empty and five merged entries, the list still gets the adapter but the empty
      // text is set as well.
      boolean resultEmpty = true;
      if (insertedList != null && insertedList.size() > 0) {
          resultEmpty = false;
      } else if (deletedList != null && deletedList.size() > 0) {
          resultEmpty = false;
      }
      if (resultEmpty) {
          owner.emptyText.setText(owner.owner.resources.getString(R.string.contact_backup_no_changes));
      }
    }
}
