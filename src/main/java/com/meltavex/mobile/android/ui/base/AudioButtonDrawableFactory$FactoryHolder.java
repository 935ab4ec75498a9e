/*
 * Holds the shared factory, built when getInstance first touches this class.
 */
package com.meltavex.mobile.android.ui.base;

class AudioButtonDrawableFactory$FactoryHolder {
    static final AudioButtonDrawableFactory instance = new AudioButtonDrawableFactory((byte) 0);

    private AudioButtonDrawableFactory$FactoryHolder() {}
}
