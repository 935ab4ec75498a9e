/*
 * Each publisher mode supplies its fragment setup in apply, plus a click listener.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

/**
 * 通过注入不同的关系链来创建不同类型的Publisher
 * 
 *
 */
public abstract class PublisherTheme
{
	public abstract View.OnClickListener getOnClickListener();
	
	public abstract void apply(InputPublisherFragment fragment);
	
}
