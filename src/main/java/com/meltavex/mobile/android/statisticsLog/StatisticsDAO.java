/*
 * Reads and writes statistics rows through the ContentResolver at StatisticsModel's URI, mapping
 * each row to a StatisticsItem built by StatisticsItem$Builder from its time and identifier plus
 * optional fields. popStatistics drains the table in id-ordered batches and deletes what it
 * returns, while saveStatistics bulk-inserts items back. isEmptyAndClear and getCount inspect the
 * table and wipe it when it is empty. Every method is static, and the readers catch query failures
 * themselves, returning a default instead of throwing, and close their cursor in a finally block.
 */
package com.meltavex.mobile.android.statisticsLog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.mobile.android.dao.DAO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class StatisticsDAO implements DAO{

    private String label;

    /**
     * Returns up to rowNum of the lowest-id rows and deletes them, so repeated calls consume the
     * table in id order. The raw list holds StatisticsItem objects and is empty when nothing was
     * read or the query failed.
     */
    public static ArrayList popStatistics(int rowNum, Context context) {

        // 按照id 从小到大一批一批的取。
        ArrayList resultList = new ArrayList();
        Cursor cursor = null;


        int startRow =-1;
        // The LIMIT is appended to the sort-order argument because this query call has no separate
        // limit parameter; rowNum 50 yields "_id asc limit 50".
        final String selection = "_id asc limit "+ rowNum;
        try {
            cursor = context.getContentResolver().query(
                    StatisticsModel.getInstance().getUri(),
                    new String[] { "_id",
                            "time",
                            "identifier",
                            "sample",
                            "value",
                            "extra1",
                            "extra2",
                            "extra3",
                            "extra4",
                            "extra5",
                            "expand" }, null, null, selection);

            StatisticsItem item = null;
            String deleteRows = "_id < ";

            if (cursor != null && cursor.moveToFirst()) {

                final int idIndex =
                        cursor.getColumnIndexOrThrow("_id");

                int timeIndex =
                        cursor.getColumnIndexOrThrow("time");
                int identifierIndex =
                        cursor.getColumnIndexOrThrow("identifier");
                int sampleIndex =
                        cursor.getColumnIndexOrThrow("sample");
                int valueIndex =
                        cursor.getColumnIndexOrThrow("value");
                int extra1 =
                        cursor.getColumnIndexOrThrow("extra1");
                int extra2 =
                        cursor.getColumnIndexOrThrow("extra2");
                int extra3 =
                        cursor.getColumnIndexOrThrow("extra3");
                int extra4 =
                        cursor.getColumnIndexOrThrow("extra4");
                int extra5 =
                        cursor.getColumnIndexOrThrow("extra5");
                int expand =
                        cursor.getColumnIndexOrThrow("expand");

                // the first row's id marks where this batch begins
                String msg = "MoveToFirst"+cursor.getString(idIndex);
                try {
                    startRow = Integer.parseInt(cursor.getString(idIndex));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // startRow stays -1 only if the first id failed to parse, and then falls back to
                // 10000; otherwise, with rowNum 50 and a first id of 101, it becomes 151, giving
                // the clause "_id < 151".
                if(startRow == -1) {
                    startRow = 10000;
                } else {
                    startRow += rowNum;
                }
                deleteRows = "_id < " + startRow;

                do {
                    item = new StatisticsItem$Builder(Long.valueOf(cursor.getLong(timeIndex)), cursor.getString(identifierIndex))
                            .setSample(cursor.getInt(sampleIndex))
                            .setValue(cursor.getInt(valueIndex))
                            .setExtra1(cursor.getString(extra1))
                            .setExtra2(cursor.getString(extra2))
                            .setExtra3(cursor.getString(extra3))
                            .setExtra4(cursor.getString(extra4))
                            .setExtra5(cursor.getString(extra5))
                            .setExpand(cursor.getString(expand))
                            .build();

                    resultList.add(item);
                    // Each row overwrites the delete clause with its own id, and the do-while runs
                    // at least once, so the final clause reaches the last id read. Ids 101 to 150
                    // end as "_id <= 150", and with gaps up to id 180 it ends as "_id <= 180"
                    // rather than the startRow bound.
                    deleteRows = "_id <= " + cursor.getLong(idIndex);

                } while (cursor.moveToNext());
            }

            //删除取出的ROWS
            int delRows = context.getContentResolver().delete(StatisticsModel.getInstance().getUri(), deleteRows, null);
            String msg2 = "POP Number: "+resultList.size();
            String msg3 = "Del Row: from " + startRow +"to "+deleteRows+"Delete rows number = "+delRows;
        } catch (Exception e) {
            // If the delete throws, the items already read are still returned while their rows
            // stay in the table, so a later call can return them again.
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

	/**
	 * Writes every item in resultList as a new row in one bulkInsert, and a null list writes
	 * nothing. Nothing here catches exceptions, so an element that is not a StatisticsItem throws
	 * ClassCastException out of this method.
	 */
	public static void saveStatistics(ArrayList resultList, Context context){
		if(resultList != null ) {
			Vector<ContentValues> vcv = new Vector<ContentValues>();
			StatisticsItem item;
			for(Iterator it=resultList.iterator(); it.hasNext();){
				item = (StatisticsItem) it.next();
				
				ContentValues values = new ContentValues();
				values.put("identifier", item.getIdentifier());
				values.put("time", item.getTime());
				values.put("sample", item.getSample());
				values.put("value", item.getValue());
				values.put("extra1", item.getExtra1());
				values.put("extra2", item.getExtra2());
				values.put("extra3", item.getExtra3());
				values.put("extra4", item.getExtra4());
				values.put("extra5", item.getExtra5());
				values.put("expand", item.getExpand());
				vcv.add(values);
			}
			// Vector.copyInto needs an array at least as large as the vector, so the array is
			// sized from vcv.size().
			ContentValues[] cv = new ContentValues[vcv.size()];
			vcv.copyInto(cv);
			context.getContentResolver().bulkInsert(StatisticsModel.getInstance().getUri(), cv);
		}
	}

	/**
	 * Returns true and deletes all rows when the query gives no cursor or zero rows, and false
	 * when rows exist. A query failure also ends in true, through the return after the finally
	 * block, without deleting anything.
	 */
	public static boolean isEmptyAndClear(Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					StatisticsModel.getInstance().getUri(),
					new String[] { "time" }, null,
					null, "time ASC");
			if (cursor == null || cursor.getCount() <= 0) {
				context.getContentResolver().delete(StatisticsModel.getInstance().getUri(), null, null);
				return true;
			}
			else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return true;
	}


	/**
	 * Runs the same query as isEmptyAndClear but returns the row count; an empty table is wiped
	 * and gives 0, and a failure also gives 0.
	 */
	public static int getCount(Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					StatisticsModel.getInstance().getUri(),
					new String[] { "time" }, null,
					null, "time ASC");
			if (cursor == null || cursor.getCount() <= 0) {
				context.getContentResolver().delete(StatisticsModel.getInstance().getUri(), null, null);
				return 0;
			}
			else {
				return cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * Reads every row ordered by time ascending without deleting anything; the inner try keeps the
	 * items built before a failing row, so a partial list can come back.
	 */
	private static ArrayList loadAll(Context context) {
		ArrayList resultList = new ArrayList();

		Cursor cursor = null;

		try {
			cursor = context.getContentResolver().query(
					StatisticsModel.getInstance().getUri(),
					new String[] { "time",
							"identifier",
							"sample",
							"value",
							"extra1",
							"extra2",
							"extra3",
							"extra4",
							"extra5",
							"expand" }, null, null, "time ASC");

			StatisticsItem item = null;

			if (cursor != null && cursor.moveToFirst()) {
				int timeIndex = cursor.getColumnIndexOrThrow("time");
				int identifierIndex = cursor.getColumnIndexOrThrow("identifier");
				int sampleIndex = cursor.getColumnIndexOrThrow("sample");
				int valueIndex = cursor.getColumnIndexOrThrow("value");
				int extra1 = cursor.getColumnIndexOrThrow("extra1");
				int extra2 = cursor.getColumnIndexOrThrow("extra2");
				int extra3 = cursor.getColumnIndexOrThrow("extra3");
				int extra4 = cursor.getColumnIndexOrThrow("extra4");
				int extra5 = cursor.getColumnIndexOrThrow("extra5");
				int expand = cursor.getColumnIndexOrThrow("expand");

				try {
					do {
						item = 	new StatisticsItem$Builder(Long.valueOf(cursor.getLong(timeIndex)), cursor.getString(identifierIndex))
									.setSample(cursor.getInt(sampleIndex))
									.setValue(cursor.getInt(valueIndex))
									.setExtra1(cursor.getString(extra1))
									.setExtra2(cursor.getString(extra2))
									.setExtra3(cursor.getString(extra3))
									.setExtra4(cursor.getString(extra4))
									.setExtra5(cursor.getString(extra5))
									.setExpand(cursor.getString(expand))
									.build();

						resultList.add(item);
					} while (cursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return resultList;
	}
	
	/**
	 * A null selection deletes every row under the URI.
	 */
	private static void clearAll(Context ctx) {
		ctx.getContentResolver().delete(StatisticsModel.getInstance().getUri(), null, null);
	}

}
