/*
 * Turns millisecond timestamps, Date objects and the current time into display strings. These are
 * relative labels for feeds and chats, fixed SimpleDateFormat patterns, and hand-built numeric or
 * header-style strings. Localized words come from the application's string resources, and three of
 * them are read when the class loads, so the application instance must exist before first use.
 * Several helpers share one static Calendar and reset it with setTime before reading fields. The
 * relative formatters instead build their own Calendar to find today's midnight and the start of
 * the year, then compare the input with those bounds.
 */
package com.meltavex.mobile.utils;

import android.text.TextUtils;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormat {

    /**
     * Patterns for formatDate use SimpleDateFormat letters, so MM is the month and mm is the
     * minute.
     */
    private static final String TIME_FORMAT          = "HH:mm";
    private static final String DAY_FORMAT           = "MM-dd";
    private static final String MONTH_FORMAT         = "yyyy-MM";
    private static final String DATE_TIME_FORMAT     = "yyyy-MM-dd HH:mm";

    /**
     * Fixed spans of 60,000, 3,600,000 and 86,400,000 ms; the day span is always 24 hours,
     * whatever local clock shifts occur.
     */
    public static final long   minuteMilsecond      = 60 * 1000;
    public static final long   hourMilsecond        = minuteMilsecond * 60;
    public static final long   dayMilsecond         = hourMilsecond * 24;
    /**
     * Starting value of the result in formatChatTime and formatFeedTime; every branch there
     * overwrites it.
     */
    private static final String emptyValue           = null;

    /**
     * Resolved once during class initialization, so these three labels keep the language that was
     * active at that moment.
     */
    private static final String today                = RenrenApplication.getInstance().getString(R.string.today);
    private static final String yesterday            = RenrenApplication.getInstance()
                                                             .getString(R.string.yesterday);
    private static final String dayBeforeYesterday   = RenrenApplication.getInstance()
                                                             .getString(
                                                                 R.string.dayBeforeYesterday);
    /**
     * Shared by the now-based helpers, formatMonthDay, formatTimeString and formatHttpDate; each
     * sets its time first so no earlier value leaks into a result.
     */
    private static Calendar     calendar             = Calendar.getInstance(TimeZone
                                                             .getDefault());
    public static String formatNowCompact() {
        // yyyyMMddHHmmss
        // eg. 20100115110531
        calendar.setTime(new Date());
        StringBuffer dateBuffer = new StringBuffer("");
        // The year is appended unpadded; every later field is padded to two digits, giving 14
        // characters for a four-digit year.
        dateBuffer.append(calendar.get(Calendar.YEAR));
        // The month index goes through getMonthAbbreviation and back through parseMonthIndex,
        // which returns the same 0-11 value, then +1 makes it 1-based; index 0 is appended as 01.
        dateBuffer.append(padTwoDigits(parseMonthIndex(getMonthAbbreviation(calendar
                .get(Calendar.MONTH))) + 1));
        dateBuffer.append(padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
        dateBuffer.append(padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)));
        dateBuffer.append(padTwoDigits(calendar.get(Calendar.MINUTE)));
        dateBuffer.append(padTwoDigits(calendar.get(Calendar.SECOND)));
        return dateBuffer.toString();
    }

    /**
     * Maps a Calendar month constant (0-11) to an English three-letter name; any other value falls
     * back to Jan.
     */
    private static String getMonthAbbreviation(int month) {
        String monthString = "";
        switch (month) {
            case Calendar.JANUARY:
                monthString = "Jan";
                break;
            case Calendar.FEBRUARY:
                monthString = "Feb";
                break;
            case Calendar.MARCH:
                monthString = "Mar";
                break;
            case Calendar.APRIL:
                monthString = "Apr";
                break;
            case Calendar.MAY:
                monthString = "May";
                break;
            case Calendar.JUNE:
                monthString = "Jun";
                break;
            case Calendar.JULY:
                monthString = "Jul";
                break;
            case Calendar.AUGUST:
                monthString = "Aug";
                break;
            case Calendar.SEPTEMBER:
                monthString = "Sep";
                break;
            case Calendar.OCTOBER:
                monthString = "Oct";
                break;
            case Calendar.NOVEMBER:
                monthString = "Nov";
                break;
            case Calendar.DECEMBER:
                monthString = "Dec";
                break;
            default:
                monthString = "Jan";
                break;
        }
        return monthString;
    }

    /**
     * Builds a feed-style label that counts minutes up to an hour. After that it shows a day word
     * or a month and day, with the year when needed, followed by a padded hour and minute.
     */
    public static String formatRelativeTime(long timestamp) {
        StringBuffer text = new StringBuffer();
        long nowTimestamp = System.currentTimeMillis();
        long deltaTimestamp = nowTimestamp - timestamp;
        // A future timestamp gives a negative delta and also takes this branch. The minute count
        // in the next branch is truncated, so a delta of 1,530,000 ms gives 25.
        if (deltaTimestamp < 5 * 60 * 1000) {
            // 若是在5分钟内，显示“刚刚”
            text.append(RenrenApplication.getInstance().getResources().getString(R.string.just_now));
        }
        else if (deltaTimestamp < 60 * 60 * 1000) {
            // 若是在60分钟内，显示“X分钟前”
            text.append(RenrenApplication.getInstance().getString(R.string.date_minutes_ago,
                    deltaTimestamp / 60 / 1000));
        }
        else {// 若是大于60分钟
            // 今天的零点

            Calendar calto = Calendar.getInstance(TimeZone.getDefault());
            // calto starts at now and has hour, minute and second set to zero to mark today's
            // midnight boundary.
            calto.setTimeInMillis(nowTimestamp);
            calto.set(Calendar.HOUR_OF_DAY, 0);
            calto.set(Calendar.MINUTE, 0);
            calto.set(Calendar.SECOND, 0);
            long todayTimestamp = calto.getTimeInMillis();

            // 今年第一天的零点
            calto.set(Calendar.DAY_OF_YEAR, 1);
            // The same calendar moved to day 1 of the current year, still at midnight; older
            // inputs get a year prefix.
            long dateMinus = calto.getTimeInMillis();

            // The calendar is reused to read the input's own fields for the labels and the time
            // suffix.
            calto.setTimeInMillis(timestamp);
            // The comparisons are strict: the 24 hours before today's midnight count as yesterday,
            // and anything earlier gets month and day.
            if (timestamp > todayTimestamp) {
                // 若是今天，则显示“今天”
                text.append(RenrenApplication.getInstance().getResources()
                        .getString(R.string.today));
            }
            else if (timestamp > todayTimestamp - 24 * 60 * 60 * 1000) {
                // 若是在1天前24小时内，则显示“昨天”
                text.append(RenrenApplication.getInstance().getResources()
                        .getString(R.string.yesterday));
            }
            else {
                // 若不是今年，先显示年份
                if (timestamp < dateMinus) {
                    // The year comes from the input itself, followed by the year unit string.
                    text.append(calto.get(Calendar.YEAR));
                    text.append(RenrenApplication.getInstance().getResources()
                            .getString(R.string.formatYear));
                }
                // 显示“X月X日”
                text.append(RenrenApplication.getInstance()
                        .getString(R.string.where_month, (calto.get(Calendar.MONTH) + 1)));
                // Only the month-day form ends with a space before the time; the today and
                // yesterday words are followed directly by the hour.
                text.append(RenrenApplication.getInstance().getString(R.string.where_day,
                        calto.get(Calendar.DAY_OF_MONTH))).append(" ");
            }

            // 显示 “XX:XX”
            text.append(padTwoDigits(calto.get(Calendar.HOUR_OF_DAY)));
            // Hour and minute are both padded, so 9 and 7 give 09:07.
            text.append(":");
            text.append(padTwoDigits(calto.get(Calendar.MINUTE)));
        }
        return text.toString();
    }

    /**
     * Takes a 1-based month and a day of month. It returns the today string only when both match
     * the current date; otherwise it joins the numbers with their unit strings, so 3 and 8 give 3,
     * the month unit, 8, the day unit.
     */
    private static String formatMonthDay(long month, long day) {
        calendar.setTime(new Date());
        if (month == calendar.get(Calendar.MONTH) + 1 && day == calendar.get(Calendar.DAY_OF_MONTH)) {
            return RenrenApplication.getInstance().getResources().getString(R.string.date_today);
        }
        else {
            return month
                    + RenrenApplication.getInstance().getResources().getString(R.string.formatMonth)
                    + day
                    + RenrenApplication.getInstance().getResources().getString(R.string.formatDay);
        }
    }

    /**
     * Parses text shaped like M-d H:mm, with no year, into a coarse age label measured against the
     * current month, day and hour. Without a dash and a space, or when a field fails to parse, the
     * input comes back unchanged.
     */
    private static String formatTimeString(String timestamp) {
        int dashIndex = timestamp.indexOf('-');
        int spaceIndex = timestamp.indexOf(' ');
        int colonIndex = timestamp.indexOf(':');

        String ret = timestamp;

        // A missing colon, or one before the space, makes the hour substring throw, and the catch
        // below then keeps the original text.
        if (dashIndex >= 0 && spaceIndex >= 0) {
            try {

                // Subtracting 1 makes the month 0-based to match Calendar.MONTH.
                int month = Integer.parseInt(timestamp.substring(0, dashIndex)) - 1;
                int day = Integer.parseInt(timestamp.substring(dashIndex + 1, spaceIndex));
                int hour = Integer.parseInt(timestamp.substring(spaceIndex + 1, colonIndex));

                calendar.setTime(new Date());
                if (month == calendar.get(Calendar.MONTH)) {
                    if (day == calendar.get(Calendar.DAY_OF_MONTH)) {
                        // Within the same day, the hour gap is tested from largest down. Now 14
                        // with input 3 gives 11 and ten_hours, a gap of 2 gives one_hours, and a
                        // gap of 1 gives one_hours_in. An input hour later than now leaves ret as
                        // the input.
                        if (hour == calendar.get(Calendar.HOUR_OF_DAY)) {
                            ret = RenrenApplication.getInstance().getResources()
                                    .getString(R.string.current_hour);
                        }
                        else if (calendar.get(Calendar.HOUR_OF_DAY) - hour > 10) {
                            ret = RenrenApplication.getInstance().getResources()
                                    .getString(R.string.ten_hours);
                        }
                        else if (calendar.get(Calendar.HOUR_OF_DAY) - hour > 9) {
                            ret = RenrenApplication.getInstance().getResources()
                                    .getString(R.string.nine_hours);
                        }
                        else if (calendar.get(Calendar.HOUR_OF_DAY) - hour > 8) {
                            ret = RenrenApplication.getInstance().getResources()
                                    .getString(R.string.eight_hours);
                        }
                        else if (calendar.get(Calendar.HOUR_OF_DAY) - hour > 7) {
                            ret = RenrenApplication.getInstance().getResources()
                                    .getString(R.string.seven_hours);
                        }
                        else if (calendar.get(Calendar.HOUR_OF_DAY) - hour > 6) {
                            ret = RenrenApplication.getInstance().getResources()
                                    .getString(R.string.six_hours);
                        }
                        else if (calendar.get(Calendar.HOUR_OF_DAY) - hour > 5) {
                            ret = RenrenApplication.getInstance().getResources()
                                    .getString(R.string.five_hours);
                        }
                        else if (calendar.get(Calendar.HOUR_OF_DAY) - hour > 4) {
                            ret = RenrenApplication.getInstance().getResources()
                                    .getString(R.string.four_hours);
                        }
                        else if (calendar.get(Calendar.HOUR_OF_DAY) - hour > 3) {
                            ret = RenrenApplication.getInstance().getResources()
                                    .getString(R.string.three_hours);
                        }
                        else if (calendar.get(Calendar.HOUR_OF_DAY) - hour > 2) {
                            ret = RenrenApplication.getInstance().getResources()
                                    .getString(R.string.two_hours);
                        }
                        else if (calendar.get(Calendar.HOUR_OF_DAY) - hour > 1) {
                            ret = RenrenApplication.getInstance().getResources()
                                    .getString(R.string.one_hours);
                        }
                        else if (calendar.get(Calendar.HOUR_OF_DAY) - hour > 0) {
                            ret = RenrenApplication.getInstance().getResources()
                                    .getString(R.string.one_hours_in);
                        }
                    }
                    else if (calendar.get(Calendar.DAY_OF_MONTH) - day > 21) {
                        ret = RenrenApplication.getInstance().getResources()
                                .getString(R.string.three_weeks);
                    }
                    else if (calendar.get(Calendar.DAY_OF_MONTH) - day > 14) {
                        ret = RenrenApplication.getInstance().getResources()
                                .getString(R.string.two_weeks);
                    }
                    else if (calendar.get(Calendar.DAY_OF_MONTH) - day > 7) {
                        ret = RenrenApplication.getInstance().getResources()
                                .getString(R.string.one_weeks);
                    }
                    else if (calendar.get(Calendar.DAY_OF_MONTH) - day > 1) {
                        ret = RenrenApplication.getInstance().getResources()
                                .getString(R.string.day_more_one_day);
                    }
                    else if (calendar.get(Calendar.DAY_OF_MONTH) - day > 0) {
                        ret = RenrenApplication.getInstance().getResources()
                                .getString(R.string.date_yesterday);
                    }
                }
                else if (calendar.get(Calendar.MONTH) - month > 11) {
                    ret = RenrenApplication.getInstance().getResources()
                            .getString(R.string.one_year_before);
                }
                else if (calendar.get(Calendar.MONTH) - month > 5) {
                    ret = RenrenApplication.getInstance().getResources()
                            .getString(R.string.half_year_before);
                }
                else if (calendar.get(Calendar.MONTH) - month > 1) {
                    ret = RenrenApplication.getInstance().getResources()
                            .getString(R.string.two_month_before);
                }
                else if (calendar.get(Calendar.MONTH) - month > 0) {
                    ret = RenrenApplication.getInstance().getResources()
                            .getString(R.string.one_month_before);
                }
                else {
                    ret = RenrenApplication.getInstance().getResources()
                            .getString(R.string.one_year_before);
                }
            }
            catch (Exception e) {
                // The stack trace is printed and ret still holds the original text.
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Builds a header-style string: weekday, unpadded day, English month, year and unpadded hour,
     * then padded minute and second and a constant offset. Fields are read in the default time
     * zone.
     */
    private static String formatHttpDate(Date date) {
        calendar.setTime(date);
        StringBuilder buffer = new StringBuilder();
        String weekdayAbbreviation;
        // DAY_OF_WEEK runs 1-7 starting with Sunday, and the default branch keeps the variable
        // definitely assigned.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                weekdayAbbreviation = "Sun";
                break;
            case Calendar.MONDAY:
                weekdayAbbreviation = "Mon";
                break;
            case Calendar.TUESDAY:
                weekdayAbbreviation = "Tue";
                break;
            case Calendar.WEDNESDAY:
                weekdayAbbreviation = "Wed";
                break;
            case Calendar.THURSDAY:
                weekdayAbbreviation = "Thu";
                break;
            case Calendar.FRIDAY:
                weekdayAbbreviation = "Fri";
                break;
            case Calendar.SATURDAY:
                weekdayAbbreviation = "Sat";
                break;
            default:
                weekdayAbbreviation = "Sun";
                break;
        }
        buffer.append(weekdayAbbreviation).append(", ");
        buffer.append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ");
        buffer.append(getMonthAbbreviation(calendar.get(Calendar.MONTH))).append(" ");
        buffer.append(calendar.get(Calendar.YEAR)).append(" ");
        buffer.append(calendar.get(Calendar.HOUR_OF_DAY)).append(":");
        buffer.append(padTwoDigits(calendar.get(Calendar.MINUTE))).append(":");
        buffer.append(padTwoDigits(calendar.get(Calendar.SECOND))).append(" ");
        buffer.append("+0800");// 硬编码
        return buffer.toString();
    }

    /**
     * A null or empty pattern falls back to yyyy/MM/dd HH:mm:ss. A new SimpleDateFormat is built
     * per call in the default locale and zone, and an invalid pattern throws
     * IllegalArgumentException.
     */
    public static String formatDate(Date date, String formatType) {
        if (android.text.TextUtils.isEmpty(formatType)) {
            formatType = "yyyy/MM/dd HH:mm:ss";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatType);
        return dateFormat.format(date);
    }

    public static String formatNowDateTime() {
        // yyyy-M-d H:mm
        // eg. 2010-1-15 11:05
        calendar.setTime(new Date());
        StringBuffer dateBuffer = new StringBuffer("");
        dateBuffer.append(calendar.get(Calendar.YEAR)).append("-");
        // Month, day and hour stay unpadded, and only the minute is padded, so month index 0
        // prints as 1.
        dateBuffer.append(
                parseMonthIndex(getMonthAbbreviation(calendar.get(Calendar.MONTH))) + 1)
                .append("-");
        dateBuffer.append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ");
        dateBuffer.append(calendar.get(Calendar.HOUR_OF_DAY)).append(":");
        dateBuffer.append(padTwoDigits(calendar.get(Calendar.MINUTE)));
        return dateBuffer.toString();
    }

    /**
     * Maps a DAY_OF_WEEK value (1-7, Sunday first) to an English abbreviation; other values fall
     * back to Sun.
     */
    private static String getWeekdayAbbreviation(int weekday) {
        String weekdayAbbreviation = "";
        switch (weekday) {
            case Calendar.SUNDAY:
                weekdayAbbreviation = "Sun";
                break;
            case Calendar.MONDAY:
                weekdayAbbreviation = "Mon";
                break;
            case Calendar.TUESDAY:
                weekdayAbbreviation = "Tue";
                break;
            case Calendar.WEDNESDAY:
                weekdayAbbreviation = "Wed";
                break;
            case Calendar.THURSDAY:
                weekdayAbbreviation = "Thu";
                break;
            case Calendar.FRIDAY:
                weekdayAbbreviation = "Fri";
                break;
            case Calendar.SATURDAY:
                weekdayAbbreviation = "Sat";
                break;
            default:
                weekdayAbbreviation = "Sun";
                break;
        }
        return weekdayAbbreviation;
    }

    /**
     * A future timestamp shows the full date-time pattern. Otherwise today shows HH:mm, and the
     * two 24-hour windows before today's midnight get the yesterday or day-before label in front
     * of HH:mm. Anything older shows the full pattern.
     */
    public static String formatChatTime(long timestamp) {
        long nowTimestamp = System.currentTimeMillis();
        String text = emptyValue;
        if (nowTimestamp - timestamp < 0) {
            text = formatDate(new Date(timestamp), DATE_TIME_FORMAT);
        }
        else {
            // 今天的零点

            Calendar calto = Calendar.getInstance(TimeZone.getDefault());
            // Hour, minute and second are zeroed to find today's midnight; the calendar is then
            // moved to the input for formatting.
            calto.setTimeInMillis(nowTimestamp);
            calto.set(Calendar.HOUR_OF_DAY, 0);
            calto.set(Calendar.MINUTE, 0);
            calto.set(Calendar.SECOND, 0);
            long todayTimestamp = calto.getTimeInMillis();
            calto.setTimeInMillis(timestamp);
            // 若是今天，显示“HH:mm”
            if (timestamp > todayTimestamp) {
                text = formatDate(calto.getTime(), TIME_FORMAT);
            }
            else {
                // Each window steps back by one whole dayMilsecond from today's midnight.
                if (timestamp > todayTimestamp - dayMilsecond) {

                    text = yesterday + formatDate(calto.getTime(), TIME_FORMAT);
                }
                else if (timestamp > todayTimestamp - 2 * dayMilsecond) {
                    text = dayBeforeYesterday + formatDate(calto.getTime(), TIME_FORMAT);
                }
                else {
                    text = formatDate(calto.getTime(), DATE_TIME_FORMAT);

                }
            }

        }
        return text;
    }

    /**
     * Expects text laid out like yyyy-MM-dd HH:mm with at least 16 characters. Characters 5-9 are
     * month-day and 11-15 are hour-minute; shorter input throws StringIndexOutOfBoundsException.
     */
    private static String formatShortDateTime(String timestamp) {
        StringBuffer text = new StringBuffer(timestamp.substring(5, 10));
        text.append(" ");
        text.append(timestamp.substring(11, 16));
        return text.toString();
    }

    /**
     * Reads each instant's day of month through Date.getDate in the default zone and returns
     * whether the two numbers are equal.
     */
    private static boolean isSameDay(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance(TimeZone.getDefault());
        cal1.setTimeInMillis(time1);
        int day1 = cal1.getTime().getDate();
        cal1.setTimeInMillis(time2);
        int day2 = cal1.getTime().getDate();
        return day1 == day2;
    }

    private static int getCurrentMonthIndex() {
        calendar.setTime(new Date());
        // Calendar months are 0-based, so January returns 0.
        return calendar.get(Calendar.MONTH);
    }

    /**
     * Inverse of getMonthAbbreviation for its twelve names; any other string, null included,
     * returns 0.
     */
    private static int parseMonthIndex(String month) {
        if ("Jan".equals(month)) {
            return 0;
        }
        else if ("Feb".equals(month)) {
            return 1;
        }
        else if ("Mar".equals(month)) {
            return 2;
        }
        else if ("Apr".equals(month)) {
            return 3;
        }
        else if ("May".equals(month)) {
            return 4;
        }
        else if ("Jun".equals(month)) {
            return 5;
        }
        else if ("Jul".equals(month)) {
            return 6;
        }
        else if ("Aug".equals(month)) {
            return 7;
        }
        else if ("Sep".equals(month)) {
            return 8;
        }
        else if ("Oct".equals(month)) {
            return 9;
        }
        else if ("Nov".equals(month)) {
            return 10;
        }
        else if ("Dec".equals(month)) {
            return 11;
        }
        return 0;
    }

    /**
     * Left-pads values below 10 with one zero, so 7 becomes 07 and 42 stays 42.
     */
    private static String padTwoDigits(int value) {
        return value < 10 ? "0" + value : value + "";
    }

    /**
     * @param timestamp
     *            毫秒时间戳
     * @return String time
     */
    public static String formatFeedTime(long timestamp) {
        // Feed labels grow coarser with age. They step from seconds, minutes and hours ago (under
        // five hours) to today's time, then one to three days ago, month-day within this year and
        // year-month before that.
        long nowTimestamp = System.currentTimeMillis();

        long deltaTimestamp = nowTimestamp - timestamp;

        String text = emptyValue;

        // A future time shows only month-day. The counts below are truncated by integer division,
        // so a delta of 4 h 59 min reports 4 hours.
        if (deltaTimestamp < 0) {
            text = formatDate(new Date(timestamp), DAY_FORMAT);
        }
        else if (deltaTimestamp < minuteMilsecond) {
            // 若是在1分钟内，则显示“X秒前”
            long seconds = deltaTimestamp / 1000;

            // A delta under one second truncates to 0 and is shown as 1, so 400 ms gives 1.
            if (seconds == 0) {
                seconds = 1;
            }
            text = RenrenApplication.getInstance().getResources()
                    .getString(R.string.before_seconds, seconds);
        }
        else if (deltaTimestamp < hourMilsecond) {
            // 若是在1小时内，则显示“X分钟前”
            text = RenrenApplication.getInstance().getResources()
                    .getString(R.string.before_minutes, deltaTimestamp / 60 / 1000);
        }
        else if (deltaTimestamp < 5 * hourMilsecond) {
            // 若是在5小时内，则显示“X小时前”
            text = RenrenApplication.getInstance().getResources()
                    .getString(R.string.before_hours, deltaTimestamp / 60 / 60 / 1000);
        }
        else {
            // 今天的零点
            Calendar calto = Calendar.getInstance(TimeZone.getDefault());
            // From five hours on, day windows are measured from local midnight, so an item 6 hours
            // old that is still today shows HH:mm rather than a day count.
            calto.setTimeInMillis(nowTimestamp);
            calto.set(Calendar.HOUR_OF_DAY, 0);
            calto.set(Calendar.MINUTE, 0);
            calto.set(Calendar.SECOND, 0);
            long todayTimestamp = calto.getTimeInMillis();
            // 今年1月1日的零点
            calto.set(Calendar.DAY_OF_YEAR, 1);
            // Holds midnight on day 1 of the current year; older items show yyyy-MM.
            long monthTimestamp = calto.getTimeInMillis();
            // 转为日期格式
            calto.setTimeInMillis(timestamp);
            if (timestamp > todayTimestamp) {
                // 若是今天，则显示“HH:mm”
                text = formatDate(calto.getTime(), TIME_FORMAT);
            }

            else if (timestamp > todayTimestamp - dayMilsecond) {
                // 若是昨天，则显示“1天前”
                text = RenrenApplication.getInstance().getResources()
                        .getString(R.string.day_before, 1);
            }
            else if (timestamp > todayTimestamp - 2 * dayMilsecond) {
                // 若是前天，则显示“2天前”
                text = RenrenApplication.getInstance().getResources()
                        .getString(R.string.day_before, 2);
            }
            else if (timestamp > todayTimestamp - 3 * dayMilsecond) {
                // 若是大前天，则显示“3天前”
                text = RenrenApplication.getInstance().getResources()
                        .getString(R.string.day_before, 3);
            }
            else if (timestamp > monthTimestamp) {
                // 若是本年内，则显示“MM-dd”
                text = formatDate(calto.getTime(), DAY_FORMAT);
            }
            else {
                // 若不是今年内，则显示“yyyy-MM”
                text = formatDate(calto.getTime(), MONTH_FORMAT);
            }
        }
        return text;
    }

    /**
     * Month, day and hour are unpadded, while minute and second are padded.
     */
    private static String formatNowSlashed() {
        // yyyy/M/d H:mm:ss
        // eg. 2010/1/15 11:05:31
        calendar.setTime(new Date());
        StringBuffer dateBuffer = new StringBuffer("");
        dateBuffer.append(calendar.get(Calendar.YEAR)).append("/");
        dateBuffer.append(
                parseMonthIndex(getMonthAbbreviation(calendar.get(Calendar.MONTH))) + 1)
                .append("/");
        dateBuffer.append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ");
        dateBuffer.append(calendar.get(Calendar.HOUR_OF_DAY)).append(":");
        dateBuffer.append(padTwoDigits(calendar.get(Calendar.MINUTE))).append(":");
        dateBuffer.append(padTwoDigits(calendar.get(Calendar.SECOND)));
        return dateBuffer.toString();
    }

    private static String formatMonthLabel(int month) {
        // Fills the where_month resource format with the given number, as formatRelativeTime does
        // inline.
        return RenrenApplication.getInstance().getString(
                R.string.where_month,
                month);
    }

    private static String formatHourMinute(long timestamp) {
        StringBuilder sb = new StringBuilder();
        // Uses its own Calendar rather than the shared one, and pads both fields, so 9 and 5 give
        // 09:05.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(timestamp);
        String hour, minute;
        if (cal.get(Calendar.HOUR_OF_DAY) < 10) {
            hour = "0" + cal.get(Calendar.HOUR_OF_DAY);
        }
        else {
            hour = cal.get(Calendar.HOUR_OF_DAY) + "";
        }
        if (cal.get(Calendar.MINUTE) < 10) {
            minute = "0" + cal.get(Calendar.MINUTE);
        }
        else {
            minute = cal.get(Calendar.MINUTE) + "";
        }
        sb.append(hour).append(":").append(minute);
        return sb.toString();
    }

    private static String formatNowHourMinute() {
        // H:mm
        // eg. 11:05
        calendar.setTime(new Date());
        StringBuffer dateBuffer = new StringBuffer("");
        dateBuffer.append(calendar.get(Calendar.HOUR_OF_DAY)).append(":");
        dateBuffer.append(padTwoDigits(calendar.get(Calendar.MINUTE)));
        return dateBuffer.toString();
    }

    private static String formatDayLabel(int day) {
        // Fills the where_day resource format with the given number.
        return RenrenApplication.getInstance().getString(R.string.where_day,
                day);
    }

    private static String formatNowMonthDayTime() {
        // MM-dd HH:mm
        // eg. 01-15 11:05
        calendar.setTime(new Date());
        StringBuffer dateBuffer = new StringBuffer("");
        // Unlike the other now-helpers, every field is padded and the month comes straight from
        // Calendar.MONTH + 1.
        dateBuffer.append(padTwoDigits(calendar.get(Calendar.MONTH) + 1)).append("-");
        dateBuffer.append(padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH))).append(" ");
        dateBuffer.append(padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY))).append(":");
        dateBuffer.append(padTwoDigits(calendar.get(Calendar.MINUTE)));
        return dateBuffer.toString();
    }

    private static String formatNowFull() {
        // yyyy-M-d H:mm:ss
        // eg. 2010-1-15 11:05:31
        calendar.setTime(new Date());
        // Like formatNowDateTime with padded seconds appended.
        StringBuffer dateBuffer = new StringBuffer("");
        dateBuffer.append(calendar.get(Calendar.YEAR)).append("-");
        dateBuffer.append(
                parseMonthIndex(getMonthAbbreviation(calendar.get(Calendar.MONTH))) + 1)
                .append("-");
        dateBuffer.append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ");
        dateBuffer.append(calendar.get(Calendar.HOUR_OF_DAY)).append(":");
        dateBuffer.append(padTwoDigits(calendar.get(Calendar.MINUTE))).append(":");
        dateBuffer.append(padTwoDigits(calendar.get(Calendar.SECOND)));
        return dateBuffer.toString();
    }

}
