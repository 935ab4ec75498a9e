/*
 * Reads emoticon rows from the content provider at EmonticonsModel's URI into Emotion objects.
 * loadEmotionBatches groups rows into pages of pageSize and records every name in emotionNames. If
 * no page results, it imports the defaults and calls itself once more, guarded by
 * importingDefaults. queryEmotions returns only the names. Both methods close their cursor in
 * finally and swallow exceptions, returning what was collected.
 */
package com.meltavex.mobile.android.ui.emotion.common;

import android.content.Context;
import android.database.Cursor;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.model.EmonticonsModel;
import com.meltavex.mobile.android.network.talk.utils.L;
import com.meltavex.mobile.android.ui.emotion.Emotion;
import com.meltavex.mobile.android.ui.emotion.EmotionTools;

import java.util.ArrayList;
import java.util.List;

public class RenRenEmotionDao
{


    private Context context;
    public RenRenEmotionDao(Context context)
    {
        this.context = context;
    }

    /**
     * Counts every row read, including rows dropped by the size check, so a page can hold fewer
     * than 20 emotions.
     */
    private static int pageSize = 20;
    /**
     * Set while defaults are imported so the nested load cannot import and recurse again.
     */
    private boolean importingDefaults;
    /**
     * Rebuilt on each load with every row's emotion column, including rows rejected by the size
     * check.
     */
    public List emotionNames;
    public final List loadEmotionBatches()
    {
        EmotionTools.getEmotionMount();
        Cursor c = null;
        List alltype = new ArrayList();
        List list = new ArrayList();
        this.emotionNames = new ArrayList();
        int index = 0;
        try
        {
            System.currentTimeMillis();
            c = this.context.getContentResolver().query(EmonticonsModel.getInstance().getUri(), null, null, null, null);
            while (c.moveToNext()) {
                index++;
                Emotion emotion = new Emotion(c.getString(c.getColumnIndex("emotion")));
                emotion.setData(c.getBlob(c.getColumnIndex("img")));
                emotion.setLabel(c.getString(c.getColumnIndex("url")));
                emotion.setName(c.getString(c.getColumnIndex("size")));
                // The size column holds the expected blob length: size "2048" keeps a row only if
                // its img blob has exactly 2048 bytes. A non-numeric size throws, which ends
                // reading and keeps only pages already completed.
                if(emotion.getData()!=null && emotion.getData().length==Integer.parseInt(emotion.getName())){
                    list.add(emotion);
                }
                this.emotionNames.add(c.getString(c.getColumnIndex("emotion")));
                // Example: 45 rows close pages after rows 20 and 40, and the last 5 rows form the
                // page added after the loop.
                if(index>=pageSize){
                    alltype.add(list);
                    list = new ArrayList();
                    index = 0;
                }
            }
            if (list.size() != 0)
            {
                alltype.add(list);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }
        // With no pages, the default emoticons are imported and loading runs again, once.
        if (alltype.isEmpty() && !importingDefaults)
        {
            L.info("empty emotions, begin get default emotions");
            importingDefaults = true;
            EmotionTools.importDefaultEmotions(RenrenApplication.getInstance());
            // The nested call also replaces emotionNames with the names found after the import.
            alltype.addAll(loadEmotionBatches());
            importingDefaults = false;
            L.info("get default emotions:%d", alltype.size());
        }
        return alltype;
    }

    public final List queryEmotions() {
        final List emotions = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    EmonticonsModel.getInstance().getUri(), null, null, null, null);
            while (cursor.moveToNext()) {
                emotions.add(new Emotion(cursor.getString(cursor
                        .getColumnIndex("emotion"))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return emotions;
    }

}
