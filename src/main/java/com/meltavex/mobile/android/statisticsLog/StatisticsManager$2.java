/*
 * Background task that uploads stored statistics batches, then requests the statistics parameters
 * again.
 */
package com.meltavex.mobile.android.statisticsLog;

final class StatisticsManager$2 implements Runnable {
	@Override
	public final void run() {
		StatisticsManager.uploadStatistics();
		StatisticsManager.getStatisticsPara();
	}
}
