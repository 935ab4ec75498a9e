/*
 * Collects one name, category and detail per entry in three parallel lists, then uploads them
 * comma-joined together with a summary string of maximum count, network type, total count and
 * extra value. The network type is sampled only once, in the constructor: 1 when Wi-Fi is
 * connected, otherwise 2.
 */
package com.meltavex.mobile.android.queue;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;

public class GroupRequestStatisticsModel {
  private int totalCount;
  private int maxCount;
  private int networkType;
  private int extra;
  private ArrayList<String> names;
  private ArrayList<String> categories;
  private ArrayList<String> details;
  public GroupRequestStatisticsModel(int totalCount, int maxCount) {
    this.totalCount = totalCount;
    this.maxCount = maxCount;
    names = new ArrayList<String>();
    categories = new ArrayList<String>();
    details = new ArrayList<String>();
    if (Methods.isWifiConnected(RenrenApplication.context)) {
      networkType = 1;
    } else {
      networkType = 2;
    }
  }

  /**
   * ["a","b","c"] becomes "a,b,c"; an empty list gives an empty string.
   */
  private static String joinList(ArrayList<String> list) {
    int size = list.size();
    String result = "";
    for (int i = 0; i < size - 1; i++) {
      result += list.get(i) + ",";
    }
    if (size > 0) {
      result += list.get(size - 1);
    }
    return result;
  }

  /**
   * Returns this so that a caller can chain setExtra(...).report().
   */
  public final GroupRequestStatisticsModel setExtra(int extra) {
    this.extra = extra;
    return this;
  }

  public final void report() {
    // With maxCount 9 on Wi-Fi, totalCount 3 and extra 0, the summary reads "9,1,3,0".
    String extraStr = String.valueOf(maxCount) + "," + String.valueOf(networkType) + ","
          + String.valueOf(totalCount) + "," + String.valueOf(extra);
    StatisticsManager.uploadPicsStatistics(
        1,
        1,
        joinList(names),
        joinList(categories),
        joinList(details),
        extraStr);
  }

  /**
   * Adding to all three lists together keeps index i of each list describing the same entry.
   */
  public final void addEntry(String name, String category, String detail) {
    names.add(name);
    categories.add(category);
    details.add(detail);
  }

  private final String buildSummary() {
    String extraStr = String.valueOf(maxCount) + "," + String.valueOf(networkType) + ","
        + String.valueOf(totalCount) + "," + String.valueOf(extra);
    return extraStr;
  }
}
