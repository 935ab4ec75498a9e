/*
 * Names int identifiers of five layout resources, which an inflater or setContentView turns into
 * view trees.
 */
package com.meltavex.downloadprovider;

public final class R$layout {
	public static final int download_list = 2130903099;

	public static final int download_list_item = 2130903100;

	public static final int list_group_header = 2130903136;

	public static final int main = 2130903140;

	public static final int status_bar_ongoing_event_progress_bar = 2130903217;
}
