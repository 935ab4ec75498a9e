/*
 * Callback made after each contact in a batch import has been processed.
 */
package com.meltavex.mobile.android.contact;

public interface ContactManager$ImportingProgressListner {
void onImported(int completedCount);
}
