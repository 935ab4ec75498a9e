/*
 * Background task that uploads queued notification items, then requests the statistics parameters
 * again.
 */
package com.meltavex.mobile.android.statisticsLog;

final class StatisticsManager$1 implements Runnable {

	@Override
	public final void run() {
		StatisticsManager.uploadNotification();
		StatisticsManager.getStatisticsPara();
	}
}
