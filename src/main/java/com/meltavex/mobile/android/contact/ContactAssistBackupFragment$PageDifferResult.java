/*
 * Result page of the comparison. showResults builds a DifferListAdaper from the insert, delete and
 * merged lists and hands it to the UI thread, and the page's finish button starts an upload
 * through PageDifferResult$1. The upload reply sets succeeded through readSucceeded, and then
 * showFinishDialog picks the outcome. busy is true while an upload is pending, which also makes
 * the back key report handled.
 */
package com.meltavex.mobile.android.contact;

import android.app.AlertDialog;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider$CommunicationProgress;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;

class ContactAssistBackupFragment$PageDifferResult implements IPage {

  /**
   * Written from the upload reply by readSucceeded before showFinishDialog is posted, so the
   * dialog reads the latest outcome.
   */
  boolean succeeded;
  private View.OnClickListener clickListener;
  final String tag;
  boolean busy;
  /**
   * Handle of the latest upload; the click handler cancels it before sending a new one.
   */
  ServiceProvider$CommunicationProgress request;
  private View rootView;
  final ContactAssistBackupFragment owner;

  TextView emptyText;
  ListView listView;
  
  void showFinishDialog() {
    // A failure gives only a long toast. A first upload opens the finisher page with the inserted
    // entries; otherwise a non-cancelable completion dialog appears.
    if (!succeeded) {
      Toast.makeText(owner.activity, owner.resources.getString(R.string.contact_backup_failed), Toast.LENGTH_LONG).show();
    } else if (owner.isFirstUpload) {
      ContactAssistBackupFragment$FinisherFragmenet.launch(owner.activity, owner.insertList);
    } else {
      new AlertDialog.Builder(owner.activity)
          .setMessage(owner.resources.getString(R.string.contact_backup_completed))
          .setPositiveButton(owner.resources.getString(R.string.contact_backup_completed_ok), new ContactAssistBackupFragment$PageDifferResult$3(this))
          .setOnCancelListener(new ContactAssistBackupFragment$PageDifferResult$2(this))
          .setCancelable(false)
          .create()
          .show();
      String logTag = tag;
    }
  }

  public ContactAssistBackupFragment$PageDifferResult(ContactAssistBackupFragment f) {
    owner = f;
    tag = "sample.dev:" + ContactAssistBackupFragment$PageDifferResult.class.getSimpleName();
    busy = false;
    clickListener = new ContactAssistBackupFragment$PageDifferResult$1(this);
    rootView = f.rootView.findViewById(R.id.contact_backup_assist_page_differ_result);
    // The empty-state text is looked up in the fragment's root view, not in this page's view.
    emptyText = (TextView) f.rootView.findViewById(R.id.contact_backup_assist_result_empty);
    listView = (ListView) rootView.findViewById(R.id.contact_assist_backup_differ_list);
    View uploadButton = rootView.findViewById(R.id.contact_backup_assist_finish);
    uploadButton.setOnClickListener(clickListener);    
  }

  public final void readSucceeded(JsonObject object) {
    // Only a value of exactly 1 counts as success; 0, 2 or any other number sets succeeded to
    // false.
    long isSucceed = object.getNum("is_succeed");
    this.succeeded = (isSucceed == 1);
  }
  
  public final void showResults(ArrayList insertedList, ArrayList deletedList,
      ArrayList mergedList) {
    // The adapter is built on the caller's thread, which is a worker thread when called from
    // PageDifferComparing$1; only attaching it is posted to the UI thread.
    final BaseAdapter adapter = new DifferListAdaper(owner.activity, insertedList, deletedList,
        mergedList);
    owner.runOnUiThread(new ContactAssistBackupFragment$PageDifferResult$4(this, adapter, insertedList, deletedList));
  }

  @Override
  public final View getView() {
    return rootView;
  }

  @Override
  public final boolean handleBackKey() {
    // Back is consumed only while an upload is pending.
    return busy;
  }  
}
