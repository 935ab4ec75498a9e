/*
 * Names int identifiers of view and item resources, which code passes to calls such as
 * findViewById to reach one widget in an inflated layout.
 */
package com.meltavex.downloadprovider;

public final class R$id {
	public static final int appIcon = 2131428150;

	public static final int date_ordered_list = 2131427563;

	public static final int description = 2131428152;

	public static final int deselect_all = 2131427568;

	public static final int download_checkbox = 2131427569;

	public static final int download_icon = 2131427570;

	public static final int download_menu_sort_by_date = 2131429709;

	public static final int download_menu_sort_by_size = 2131429708;

	/**
	 * download_progress, progress_bar, progress_text and paused_text are separate identifiers, so
	 * code must use the one present in the layout it inflated, because findViewById returns null
	 * when no view in that tree carries the id.
	 */
	public static final int download_progress = 2131427572;

	public static final int download_title = 2131427571;

	public static final int empty = 2131427565;

	public static final int last_modified_date = 2131427573;

	public static final int paused_text = 2131428153;

	public static final int progress_bar = 2131427629;

	public static final int progress_text = 2131428151;

	public static final int selection_delete = 2131427567;

	public static final int selection_menu = 2131427566;

	public static final int show_download_list_button = 2131427754;

	public static final int size_ordered_list = 2131427564;

	public static final int size_text = 2131427575;

	public static final int start_download_button = 2131427753;

	public static final int status_text = 2131427574;

	public static final int title = 2131427341;

	public static final int url_input_edittext = 2131427752;
}
