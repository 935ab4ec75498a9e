/*
 * Names the columns of the statistics table alongside the _ID column that BaseColumns provides.
 * StatisticsModel.getColumnClass returns this class, and each name matches a column in
 * StatisticsModel's CREATE TABLE statement.
 */
package com.meltavex.mobile.android.statisticsLog;

import android.provider.BaseColumns;

public final class StatisticsModel$Statistics
    implements BaseColumns
{

    /**
     * Stored as a LONG column, matching the Long timestamp that StatisticsItem carries.
     */
    private static String timeColumn = "time";
    private static String identifierColumn = "identifier";
    private static String sampleColumn = "sample";
    private static String valueColumn = "value";
    private static String extra1Column = "extra1";
    private static String extra2Column = "extra2";
    private static String extra3Column = "extra3";
    private static String extra4Column = "extra4";
    private static String extra5Column = "extra5";
    private static String expandColumn = "expand";
}
