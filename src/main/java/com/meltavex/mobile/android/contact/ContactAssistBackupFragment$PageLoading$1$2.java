/*
 * Progress listener for the stage after a comparison that is not a first upload. Messages go to a
 * message dialog, and completion switches to the result page and fills it with the three lists
 * held by the fragment.
 */
package com.meltavex.mobile.android.contact;

class ContactAssistBackupFragment$PageLoading$1$2 implements ContactAssistBackupFragment$ProgressListener {

    private ContactAssistBackupFragment$PageLoading$1 owner;

    ContactAssistBackupFragment$PageLoading$1$2(ContactAssistBackupFragment$PageLoading$1 o) {
      owner = o;
    }

    @Override
    public final void onMessage(String msg) {
      Framework.showMessageDialog(owner.loading.owner.activity, msg);
    }

    @Override
    public final void onComplete() {
      owner.loading.owner.showResultPage().showResults(owner.loading.owner.insertList, owner.loading.owner.deleteList,
          owner.loading.owner.mergedList);
    }
}
