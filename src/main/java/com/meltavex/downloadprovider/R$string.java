/*
 * Names int identifiers of text resources, which Context.getString or Resources.getText turn into
 * the string for the current locale.
 */
package com.meltavex.downloadprovider;

public final class R$string {
	public static final int app_name = 2131099702;

	public static final int button_cancel_download = 2131099669;

	public static final int button_queue_for_wifi = 2131099668;

	public static final int button_start_now = 2131099670;

	public static final int cancel_running_download = 2131099699;

	public static final int delete_download = 2131099695;

	public static final int deselect_all = 2131099701;

	/**
	 * Each value in this class is distinct, so these identifiers can serve as case labels in one
	 * switch with no two labels colliding, and any one of them selects exactly one text.
	 */
	public static final int dialog_cannot_resume = 2131099690;

	public static final int dialog_failed_body = 2131099682;

	public static final int dialog_file_already_exists = 2131099691;

	public static final int dialog_file_missing_body = 2131099687;

	public static final int dialog_insufficient_space_on_cache = 2131099689;

	public static final int dialog_insufficient_space_on_external = 2131099688;

	public static final int dialog_media_not_found = 2131099692;

	public static final int dialog_paused_body = 2131099684;

	public static final int dialog_queued_body = 2131099686;

	public static final int dialog_running_body = 2131099683;

	public static final int dialog_title_not_available = 2131099681;

	public static final int dialog_title_queued_body = 2131099685;

	public static final int download_error = 2131099680;

	public static final int download_menu_sort_by_date = 2131099675;

	public static final int download_menu_sort_by_size = 2131099674;

	public static final int download_no_application_title = 2131099693;

	public static final int download_paused = 2131099678;

	public static final int download_queued = 2131099676;

	public static final int download_running = 2131099677;

	public static final int download_success = 2131099679;

	/**
	 * download_title, deselect_all, download_menu_sort_by_date and download_menu_sort_by_size
	 * share names with R$id constants yet hold different values, so an identifier taken from the
	 * wrong class fetches the wrong resource or fails the lookup.
	 */
	public static final int download_title = 2131099671;

	public static final int download_unknown_title = 2131099658;

	public static final int keep_queued_download = 2131099698;

	public static final int missing_title = 2131099673;

	public static final int no_downloads = 2131099672;

	public static final int notification_download_complete = 2131099661;

	public static final int notification_download_failed = 2131099662;

	public static final int notification_filename_extras = 2131099660;

	public static final int notification_filename_separator = 2131099659;

	public static final int notification_need_wifi_for_size = 2131099663;

	public static final int pause_download = 2131099696;

	/**
	 * The permdesc_ and permlab_ constants pair up by suffix, as permdesc_downloadManager does
	 * with permlab_downloadManager, so renaming one side leaves its partner under the old suffix.
	 */
	public static final int permdesc_accessAllDownloads = 2131099657;

	public static final int permdesc_downloadCacheNonPurgeable = 2131099655;

	public static final int permdesc_downloadCompletedIntent = 2131099653;

	public static final int permdesc_downloadManager = 2131099649;

	public static final int permdesc_downloadManagerAdvanced = 2131099651;

	public static final int permlab_accessAllDownloads = 2131099656;

	public static final int permlab_downloadCacheNonPurgeable = 2131099654;

	public static final int permlab_downloadCompletedIntent = 2131099652;

	public static final int permlab_downloadManager = 2131099648;

	public static final int permlab_downloadManagerAdvanced = 2131099650;

	public static final int remove_download = 2131099694;

	public static final int resume_download = 2131099697;

	public static final int retry_download = 2131099700;

	/**
	 * wifi_recommended_ and wifi_required_ each have a _title and a _body entry, so a caller
	 * showing either one needs both identifiers.
	 */
	public static final int wifi_recommended_body = 2131099667;

	public static final int wifi_recommended_title = 2131099666;

	public static final int wifi_required_body = 2131099665;

	public static final int wifi_required_title = 2131099664;
}
