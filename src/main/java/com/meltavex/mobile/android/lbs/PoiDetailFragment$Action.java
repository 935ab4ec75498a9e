/*
 * Single-method command interface whose implementations do their work in execute.
 */
package com.meltavex.mobile.android.lbs;

public interface PoiDetailFragment$Action {



	public abstract void execute();



}
