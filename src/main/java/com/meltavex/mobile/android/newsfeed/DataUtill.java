/*
 * Classifies a millisecond timestamp against the current local calendar day.
 */
package com.meltavex.mobile.android.newsfeed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// * 用来描述日期所处的状态：今天、已过期
public class DataUtill {
    private static int STATE_TODAY = 1;
    private static int STATE_PAST = 2;
    /**
     * Midnight today is found by formatting now as yyyy-MM-dd and parsing it back in the default
     * time zone. For example, an hour after midnight gives 1 and yesterday gives 2, while exactly
     * midnight or any time from tomorrow on gives -1.
     */
    public static int compareWithToday(long time) throws ParseException {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String result = df.format(new Date());
        cal.setTime(df.parse(result));
        long todayStartTime = cal.getTimeInMillis();
        if (time > todayStartTime && time < todayStartTime + 24 * 60 * 60 * 1000) { // 这之间的时间是今天的
            return STATE_TODAY;
        } else if (time < todayStartTime) { // 这之间的时间是过去的时间
            return STATE_PAST;
        } else {
            return -1;
        }
    }
    private static void checkCurrentTime() throws ParseException{
        compareWithToday(System.currentTimeMillis());
    }
}
