/*
 * Callbacks that report the count and progress of a contact deletion.
 */
package com.meltavex.mobile.android.contact;

public interface ContactManager$ContactDeleInfoProgressListener   {
void onDeleteCount(int delCount, int delType);

void onDeleteProgress(int delProgress);

void onDeleteStarted();
}
