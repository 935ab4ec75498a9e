/*
 * Detects whether a new image appeared in the device's external image store between a marked start
 * time and a later check, and records the answer per message id. One lazily created instance keeps
 * a MediaStore cursor sorted by date taken and the image count from the latest query.
 * markTraceTime must run first: it sets the start time, the message key and a baseline count.
 * checkShot then queries again and tests whether the newest image's date taken falls between that
 * start and the current time. Results build up in shotResults, which callers read directly.
 */
package com.meltavex.mobile.android.chat.utils;

import android.database.Cursor;
import android.provider.MediaStore;

import com.meltavex.mobile.android.base.RenrenApplication;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 系统截屏
 * 
 */
public class ScreenshotDetector {
    private static final String TAG = "ScreenShot";
    private int initialCount;
    private int lastCount;
    private static ScreenshotDetector instance = null;
    /**
     * Only the display name and date-taken columns are fetched, and checkShot reads just the
     * date-taken column.
     */
    private String[] projection = {MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN};
    private LinkedList pendingShotIds = new LinkedList();// 待查询的图片id
    public HashMap<String, Boolean> shotResults = new HashMap<String, Boolean>();// <消息id, 期间是否截屏>
    private Cursor cursor;
    /**
     * Image count from the most recent query; checkShot goes on to the date test only when the new
     * count is at least this value.
     */
    private int count;
    /**
     * Window bounds in epoch milliseconds, compared with the images' date-taken values; both stay
     * 0 until markTraceTime and checkShot set them.
     */
    private long startTime, endTime;
    /**
     * Key under which checkShot stores its result; empty until markTraceTime sets it.
     */
    private String messageKey;

    private ScreenshotDetector() {
        try {
            // Rows are sorted ascending by date taken, so the last row is the newest image. On any
            // exception the constructor returns early, which leaves count at 0 and messageKey null
            // rather than empty.
            cursor = MediaStore.Images.Media.query(RenrenApplication
                    .getInstance().getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, MediaStore.Images.Media.DATE_TAKEN);
        } catch (Exception e) {
            String errorId = "Null localCursor " + e.toString();
            return;
        }

        if (cursor != null) {
            count = cursor.getCount();
            // 初始的图片数目
        }
        startTime = 0;
        endTime = 0;
        messageKey = "";
    }

    /**
     * Lazily creates the single instance, so the first call also runs the initial media query.
     */
    public static ScreenshotDetector getInstance() {
        if (instance == null) {
            instance = new ScreenshotDetector();

        }

        return instance;
    }

    /**
     * Adds the id only if it is not already present, which keeps the pending list free of
     * duplicates.
     */
    private void recordShotId(long id) {
        if (!pendingShotIds.contains(id)) {
            pendingShotIds.add(id);
        }
    }

    /**
     * Runs the same query again and refreshes count; a failure is swallowed and leaves the
     * previous count in place.
     */
    private void refreshCursor() {
        try {
            cursor = MediaStore.Images.Media.query(RenrenApplication
                    .getInstance().getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, MediaStore.Images.Media.DATE_TAKEN);
            count = cursor.getCount();
        } catch (Exception e) {
            String errorId = "Null localCursor " + e.toString();
        }
    }

    /**
     * 记录开发算发送信息的时间
     */
    public final void markTraceTime(String messageId) {
        // Starts the window at the current wall-clock time and ties the next result to this
        // message id.
        startTime = System.currentTimeMillis();
        String errorId = "markTraceTime " + messageId + " time " + startTime;
        messageKey = messageId;
        // The old cursor is closed and the store queried again, so the baseline count is the
        // number of images present when marking; if this fails, the previous count stays.
        try {
            if (cursor != null) {
                cursor.close();
            }
            cursor = MediaStore.Images.Media.query(RenrenApplication
                    .getInstance().getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, MediaStore.Images.Media.DATE_TAKEN);
            count = cursor.getCount();
        } catch (Exception e) {
            String errorId2 = "Null localCursor " + e.toString();
        }
    }

    /**
     * 点击发送后的检查
     */
    public final boolean checkShot() {
        // 更新当前的TIME
        endTime = System.currentTimeMillis();
        // Querying again instead of reusing the old cursor lets the check see images added since
        // markTraceTime.
        if (cursor != null) {
            cursor.close();
        }
        cursor = MediaStore.Images.Media.query(RenrenApplication
                .getInstance().getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                MediaStore.Images.Media.DATE_TAKEN);

        String errorId1 = "checkShot " + cursor;

        if (null != cursor) {
            try {
                // If the image count has dropped, the date test is skipped and the method returns
                // false without recording anything.
                if (cursor.getCount() >= count) {
                    // With the ascending date-taken sort, the last row holds the most recent
                    // image.
                    cursor.moveToLast();
                    int dateTakenIndex = cursor
                            .getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                    int indexCount = cursor.getCount();
                    String errorId3 = "index " + dateTakenIndex + " count "
                            + indexCount;
                    // With the two-column projection, DATE_TAKEN has index 1, so this test passes
                    // only when the store holds at least two images; otherwise the method falls
                    // through to false.
                    if (dateTakenIndex >= 0 && dateTakenIndex < indexCount) {
                        Long fileDateTaken = Long
                                .parseLong(cursor.getString(dateTakenIndex));

                        String errorId4 = "starttime " + startTime;
                        String errorId5 = "filedatateaken " + fileDateTaken;
                        String errorId6 = "end time " + endTime;

                        // Example: marked at 1000, checked at 5000, newest image taken at 3000
                        // gives true; an image taken at 500 gives false.
                        if ((fileDateTaken >= startTime)
                                && (fileDateTaken <= endTime)) {
                            String errorId = "put correct_msgid " + messageKey
                                    + " true";
                            // A true result overwrites any earlier false for the same key, and
                            // count is set to the new total.
                            shotResults.put(messageKey, true);
                            // 及时更新COUNT
                            this.count = cursor.getCount();
                            return true;
                        } else {
                            // false
                            String errorId = "put correct_msgid " + messageKey
                                    + " false";
                            // False is written only when no result exists yet, so an earlier true
                            // for this message is never changed back to false.
                            if (!shotResults.containsKey(messageKey)) {
                                shotResults.put(messageKey, false);
                            }
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                // A parse or cursor error is printed and the method returns false without
                // recording a result.
                e.printStackTrace();
                String errorId = "error " + e;
            }
        }

        return false;
    }

}
