/*
 * Binds a chat row that shows a GIF emotion named by the message content, choosing what to show
 * from static maps shared with the download task. Content in errorPaths gets the error icon.
 * Content in retryCounts gets the failed icon until its count reaches 3 while the network is
 * available. Content with no local path, or one still downloading, gets the loading icon and
 * progress bar. Anything else shows its cached or newly loaded node. When a download ends, the
 * task updates the maps and refreshes the adapter, which calls bindView again.
 */
package com.meltavex.mobile.android.chat.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.ui.GifProgressBar;
import com.meltavex.mobile.android.ui.GifView;
import com.meltavex.mobile.android.ui.emotion.gifemotion.GifData;
import com.meltavex.mobile.android.ui.emotion.gifemotion.GifEmotionPool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatItemFacade_Gif extends ChatItemFacade{
    private static final String TAG = "Gif";
    /**
     * Both fields are overwritten on every bind. The download task and the listeners read them
     * later to refresh the list or start activities.
     */
    ChatListAdapter adapter;
    Context context;

    /**
     * Keyed by content. The value counts failed displays since the last failed download, and a
     * successful download removes the key.
     */
    public static HashMap retryCounts = new HashMap();  // GifView的重试次数

    /**
     * The download task adds to this list on an error result, and bindView checks it before any
     * other state.
     */
    static List errorPaths= new ArrayList(); //GifView出错的路径


    private int pendingCount;

    private ChatItemFacade_Gif$DownloadTask downloadTask= null;



    @Override
    public final void bindView(View view, ChatMessageModel chatMessageModel, ChatListAdapter chatListAdapter) {
        adapter = chatListAdapter;



        context =  view.getContext();

        String facadeByChild = "facadeByChild "+ chatMessageModel.content;

        String childCount = "childCount "+((ViewGroup) view).getChildCount();

        GifView gifView = ((GifView) view.findViewById(R.id.gif_emotion_view));



        view.findViewById(R.id.chat_row_gif).setVisibility(View.VISIBLE);
        // Rows are recycled, so the previous message's animation, click handler and clickability
        // are reset first. Only the ready branch turns clickability back on.
        gifView.stop();
        String content = chatMessageModel.content;
        gifView.setOnClickListener(null);
        gifView.setClickable(false);
        gifView.setOnLongClickListener(new ChatItemFacade_Gif$1(this));
        if( TextUtils.isEmpty( content ) ){
            // Empty content has no GIF to fetch, so the failed icon shows with no click handler.
            gifView.setImageResource(R.drawable.gifemotion_failed_ic);
        }else{
            GifProgressBar progressBar = ((GifProgressBar) view.findViewById(R.id.gif_progress_view));
            // Stopped so a recycled row does not keep showing a previous content's progress. It
            // restarts only in the loading branch.
            progressBar.stop();

            //判断 ： 这个地址 是否已经被记录为 errorcode
            if( errorPaths.contains(content)){

                //判断错误， 显示错误图片，并且点击显示错误详情，不再重新加载 gif 图片

                gifView.setImageResource(R.drawable.gifemotion_failed_ic);
                ChatItemFacade_Gif$gifOnClick onclick = new ChatItemFacade_Gif$gifOnClick(this, "gifemotion/errorcode", content);
                gifView.setOnClickListener(onclick);
            }else{
                //判断 显示之前，是否 已经要求从 网络获取


                if(retryCounts.containsKey(content)){ //已经 尝试过 从 网络获取
                    // Example: a failed download stores 0. The next three binds show the failed
                    // icon and store 1, 2 and 3. The fourth bind sees 3 and, with the network
                    // available, falls through to resolve the path and may download again. Without
                    // network, the failed icon keeps showing and the count keeps rising.
                    int count = (Integer)retryCounts.get(content);
                    //网络不可用，或者 失败显示的次数 小于3 时，直接显示失败图片并记录次数，
                    // 否则 重新从网络获取
                    GifEmotionPool.getInstance();
                    if (!GifEmotionPool.isNetworkAvailable() || count < 3){

                        gifView.setImageResource(R.drawable.vc6_0_0_chat_gif_faildownload);

                        ChatItemFacade_Gif$gifOnClick failedClick = new ChatItemFacade_Gif$gifOnClick(this, "gifemotion/failed",content);
                        gifView.setOnClickListener(failedClick);

                        retryCounts.put(content, count+1);  //  记录 这次失败显示
                        // Returning here skips path resolution, so no download starts during these
                        // failed displays.
                        return;
                    }
                }


                //  判断 本地是否已经存在此gif，如果存在，直接显示， 不存在就从网络获取


                String gifEmotionPath = GifEmotionPool.getInstance().resolveGifPath(content);
                // Loading also shows when the file resolves but a download for this content is
                // still marked in progress.
                if (TextUtils.isEmpty(gifEmotionPath) || GifEmotionPool.downloadProgress.containsKey(content)){
                    //加载之前 先显示 加载框
                    gifView.setImageResource(R.drawable.gifemotion_loading_ic);

                    if(GifEmotionPool.downloadProgress.containsKey(content)){
                        // A download for this content is already running, so only the progress bar
                        // starts and no second task is created.
                        progressBar.start(content);
                    }else{
                        //记录下载进度，并启动下载任务
                        GifEmotionPool.downloadProgress.put(content,0);

                        // The progress mark is added before the task starts, so any row bound
                        // meanwhile with the same content takes the branch above. onPostExecute
                        // removes the mark.
                        progressBar.start(content);
                        ChatItemFacade_Gif$DownloadTask downloadTask = new ChatItemFacade_Gif$DownloadTask(this);
                        Object[] params = new Object[]{content};
                        this.downloadTask = downloadTask;
                        downloadTask.execute(params);


                    }


                }else{// 可以显示 已经 加载好的 gif 图片视图
                    GifEmotionPool.GifNode gifNode ;
                    // A cached node is read through its weak reference. If there is no entry, the
                    // node is loaded from the resolved path and cached for later binds.
                    if(GifData.emotionIndex.containsKey(content)){
                        gifNode = (GifEmotionPool.GifNode)((WeakReference) GifData.emotionIndex.get(content)).get();
                    }else{
                        gifNode = GifEmotionPool.getInstance().loadNode(gifEmotionPath);
                        GifData.emotionIndex.put(content, new WeakReference(gifNode));
                    }
                    gifView.setEmotion(gifEmotionPath, gifNode);
                    // Only the ready state re-enables clicks and swaps in the copy-menu long
                    // click. No click listener is set here, because it was cleared above.
                    gifView.setClickable(true);
                    ChatItemFacade_Gif$2 gifLongClick = new ChatItemFacade_Gif$2(this,chatMessageModel);
                    gifView.setOnLongClickListener(gifLongClick);

                }
            }
        }
    }



    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

}
