/*
 * Lets a message drop a row view that has stopped showing it.
 */
package com.meltavex.mobile.android.chat.utils;

/** A message whose state changes are shown by a bound CObserver. */
public interface CSubject {
    void removeObserver(CObserver observer);
}
