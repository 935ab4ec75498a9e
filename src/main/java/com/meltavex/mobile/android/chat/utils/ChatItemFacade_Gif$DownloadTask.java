/*
 * Downloads one GIF emotion in the background and records the outcome in static state shared with
 * ChatItemFacade_Gif. A failure result starts a retry count, an error result lists the content as
 * broken, and any other result is loaded as a node and cached. onPostExecute then clears the
 * in-progress mark and refreshes the adapter, which makes bindView choose the new state.
 */
package com.meltavex.mobile.android.chat.utils;

import android.os.AsyncTask;

import com.meltavex.mobile.android.ui.emotion.gifemotion.GifData;
import com.meltavex.mobile.android.ui.emotion.gifemotion.GifEmotionPool;

import java.lang.ref.WeakReference;

class ChatItemFacade_Gif$DownloadTask extends AsyncTask
{
    private ChatItemFacade_Gif owner;

    ChatItemFacade_Gif$DownloadTask(ChatItemFacade_Gif owner) {
        super();
        this.owner = owner;
    }

    private static String fetchEmotion(Object...objs ){

        String content = (String)objs[0];
        String gifEmotionPath = GifEmotionPool.getInstance().downloadGif(content);
        if( gifEmotionPath.equals("gifemotion/failed")){
            ChatItemFacade_Gif.retryCounts.put(content, 0);
        }else if(gifEmotionPath.equals("gifemotion/errorcode")){
            ChatItemFacade_Gif.errorPaths.add(content);
        }else{
            GifEmotionPool.GifNode gifNode = GifEmotionPool.getInstance().loadNode(gifEmotionPath);
            WeakReference gifNodeRef = new WeakReference(gifNode);
            GifData.emotionIndex.put(content, gifNodeRef);
            if (ChatItemFacade_Gif.retryCounts.containsKey(content)) {
                ChatItemFacade_Gif.retryCounts.remove(content);
            }
        }
        return content;
    }



    private void releasePending(String emotionPath){
        GifEmotionPool.downloadProgress.remove(emotionPath);
        owner.adapter.notifyDataSetChanged();
    }


    /**
     * Runs off the UI thread. params[0] is the content string that bindView passed in. It is also
     * returned, so onPostExecute knows which progress entry to clear.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        String content = (String)params[0];

        String gifEmotionPath = GifEmotionPool.getInstance().downloadGif(content);
        if( gifEmotionPath.equals("gifemotion/failed")){
            // Storing 0 makes the next binds show the failed icon until the count reaches 3, as
            // bindView's count check shows.
            ChatItemFacade_Gif.retryCounts.put(content, 0);
        }else if(gifEmotionPath.equals("gifemotion/errorcode")){
            // bindView checks errorPaths before anything else, so while this content stays listed
            // it gets the error icon and no new download.
            ChatItemFacade_Gif.errorPaths.add(content);
        }else{
            GifEmotionPool.GifNode gifNode = GifEmotionPool.getInstance().loadNode(gifEmotionPath);
            // The node is held weakly, so this index does not keep it alive. bindView reads the
            // same index.
            WeakReference gifNodeRef = new WeakReference(gifNode);
            GifData.emotionIndex.put(content, gifNodeRef);
            // Success clears the retry state, so a later failure starts counting again from 0.
            if (ChatItemFacade_Gif.retryCounts.containsKey(content)) {
                ChatItemFacade_Gif.retryCounts.remove(content);
            }
        }
        return content;

    }

    @Override
    protected void onPostExecute(Object o) {
        String content = (String)o;
        // Runs on the UI thread. Removing the mark lets bindView leave its loading branch, and the
        // refresh rebinds the rows that show this content.
        GifEmotionPool.downloadProgress.remove(content);
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPreExecute() {

    }
}
