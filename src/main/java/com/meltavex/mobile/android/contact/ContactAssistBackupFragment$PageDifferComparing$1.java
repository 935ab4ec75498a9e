/*
 * Worker thread that waits 100 ms, then switches the fragment to the result page and fills it with
 * the insert, delete and merged lists from the last comparison.
 */
package com.meltavex.mobile.android.contact;

class ContactAssistBackupFragment$PageDifferComparing$1 extends Thread {
    private ContactAssistBackupFragment$PageDifferComparing owner;

    ContactAssistBackupFragment$PageDifferComparing$1 (ContactAssistBackupFragment$PageDifferComparing o) {
        owner = o;
    }

    @Override
    public void run() {
        try {
            sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        owner.owner.showResultPage().showResults(owner.owner.insertList, owner.owner.deleteList, owner.owner.mergedList);
    }
}
