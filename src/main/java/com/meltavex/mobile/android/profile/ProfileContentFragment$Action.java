/*
 * Single-method contract that the profile action classes implement to start their work.
 */
package com.meltavex.mobile.android.profile;

interface ProfileContentFragment$Action {
    public abstract void execute();
}
