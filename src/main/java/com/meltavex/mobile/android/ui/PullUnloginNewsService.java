/*
 * Schedules the logged-out news alarm: onCreate clears any earlier alarm and, unless is_login is
 * true, finds the next 9:00 or 21:00 local time and registers a repeating RTC_WAKEUP alarm every
 * half day that broadcasts to PullUnloginNewsReceiver. Started within minute 0 of hour 9 or 21, it
 * also sends that broadcast at once. When logged in it stops itself, and onDestroy cancels the
 * alarm if the user is logged in by then. isRunning is a static flag set at the end of onCreate
 * and cleared in onDestroy; scheduleAlarm repeats onCreate's scheduling steps.
 */
package com.meltavex.mobile.android.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.meltavex.mobile.android.utils.Methods;

import java.util.Calendar;

public class PullUnloginNewsService extends Service {

    /**
     * Set true even on the logged-in path; the onDestroy that follows stopSelf resets it.
     */
    public static boolean isRunning;


    private boolean isLoggedIn = false;

    @Override
    public final IBinder onBind(Intent intent) {
        // Not bindable; the service is only started.
        return null;
    }

    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;

    @Override
    public final void onCreate() {
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Explicit intent to the receiver with request code 0 and flags 0;
        // PullUnloginNewsReceiver.cancelAlarm builds the same PendingIntent to cancel it.
        alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(this,
                PullUnloginNewsReceiver.class), 0);
        // Drop any alarm set earlier with this PendingIntent before scheduling again.
        alarmManager.cancel(alarmIntent);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // isLoggedIn stays false unless the key has been written.
        if (prefs.contains("is_login")) {
            isLoggedIn = prefs.getBoolean("is_login", false);
        }

        if (!isLoggedIn) {
            // start setting alarm
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Maps the current hour to the next trigger; e.g. 07:30 gives today 9:00, 09:00
            // broadcasts now and gives 21:00, 15:40 gives 21:00, 21:00 broadcasts now and gives
            // tomorrow 9:00, 22:10 gives tomorrow 9:00.
            switch (hour) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8: {
                    calendar.set(Calendar.HOUR_OF_DAY, 9);
                }
                break;
                case 9: {
                    if (minute == 0) {
                        sendBroadcast(new Intent(this, PullUnloginNewsReceiver.class));
                    }
                    calendar.set(Calendar.HOUR_OF_DAY, 21);
                }
                break;
                case 10:
                case 11:
                case 12:

                case 13:
                case 14:

                case 15:
                case 16:

                case 17:
                case 18:

                case 19:
                case 20: {
                    calendar.set(Calendar.HOUR_OF_DAY, 21);
                }
                break;
                // No break: after the optional immediate broadcast this case runs on into the
                // 22-23 branch and schedules tomorrow at 9:00.
                case 21: {
                    if (minute == 0) {
                        sendBroadcast(new Intent(this, PullUnloginNewsReceiver.class));
                    }
                }
                case 22:
                case 23: {
                    // Adding to DAY_OF_YEAR carries over month and year ends.
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 9);
                }
                break;
            }
            // Clearing minute, second and millisecond puts the trigger exactly on the hour.
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // Despite its name, this is the absolute wall-clock time of the first trigger.
            long interval = calendar.getTimeInMillis();
            // A twelve-hour repeat from 9:00 or 21:00 alternates between those two times.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, interval, AlarmManager
                    .INTERVAL_HALF_DAY, alarmIntent);
            Methods.recordWarning("Alarm set: " + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar
                    .get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
        } else {
            // already logged in, stop service
            stopSelf();
        }

        PullUnloginNewsService.isRunning = true;

        super.onCreate();
    }

    @Override
    public final void onDestroy() {


        // cancel alarm when logged
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Re-read the preference so the alarm survives the service while logged out and is
        // cancelled once logged in.
        if (prefs.contains("is_login")) {
            isLoggedIn = prefs.getBoolean("is_login", false);
        }

        if (isLoggedIn && alarmManager != null && alarmIntent != null) {

            alarmManager.cancel(alarmIntent);
        }

        PullUnloginNewsService.isRunning = false;
        super.onDestroy();
    }

    /**
     * Same steps as onCreate, without setting isRunning.
     */
    private final void scheduleAlarm() {
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmIntent = PendingIntent.getBroadcast(getApplicationContext() , 0, new Intent
                (this,PullUnloginNewsReceiver.class), 0);
        alarmManager.cancel(alarmIntent);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.contains("is_login")) {
            isLoggedIn = prefs.getBoolean("is_login", false);
        }

        if (!isLoggedIn) {
            // start setting alarm
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            switch (hour) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8: {
                    calendar.set(Calendar.HOUR_OF_DAY, 9);
                }
                break;
                case 9: {
                    if (minute == 0) {
                        sendBroadcast(new Intent(this, PullUnloginNewsReceiver.class));
                    }
                    calendar.set(Calendar.HOUR_OF_DAY, 21);
                }
                break;
                case 10:
                case 11:
                case 12:

                case 13:
                case 14:

                case 15:
                case 16:

                case 17:
                case 18:

                case 19:
                case 20: {
                    calendar.set(Calendar.HOUR_OF_DAY, 21);
                }
                break;
                case 21: {
                    if (minute == 0) {
                        sendBroadcast(new Intent(this, PullUnloginNewsReceiver.class));
                    }
                }
                case 22:
                case 23: {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 9);
                }
                break;
            }
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            long interval = calendar.getTimeInMillis();
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, interval, AlarmManager
                    .INTERVAL_HALF_DAY, alarmIntent);
            Methods.recordWarning("Alarm set: " + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar
                    .get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
        } else {
            // already logged in, stop service
            stopSelf();
        }
    }

    /**
     * Fields are null until onCreate or scheduleAlarm has run.
     */
    private final void cancelAlarm() {
        if (alarmManager != null && alarmIntent != null) {

            alarmManager.cancel(alarmIntent);
        }
    }
}
