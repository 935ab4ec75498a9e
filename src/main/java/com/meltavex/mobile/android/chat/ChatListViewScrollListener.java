/*
 * Couples the chat list's scrolling and touches to the chat screen. onScroll turns the adapter's
 * autoScroll on only near the bottom of the list. onTouch closes the keyboard and emotion panels,
 * unless ChatContentFragment.touchSuppressed is set.
 */
package com.meltavex.mobile.android.chat;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.emotion.gifemotion.GifEmotionPool;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.ScrollOverListView;

public class ChatListViewScrollListener implements View.OnTouchListener,
		AbsListView.OnScrollListener {
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private ChatContentFragment fragment;
	private Handler handler = new Handler(Looper.getMainLooper());
    private ChatListAdapter adapter;

	public ChatListViewScrollListener(ChatListAdapter adapter, ChatContentFragment fragment) {
		this.adapter=adapter;
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(view instanceof ScrollOverListView){
			((ScrollOverListView)view).setFirstItemIndex(firstVisibleItem);
			String message = "first--"+firstVisibleItem + "---visibleItemCount--" + visibleItemCount + "---total--"
					+ totalItemCount;
			// Follows the bottom only when at most four items remain below the view. For example,
			// first 10, visible 5, total 20 gives 15 < 16, so autoScroll is off; with total 19 it
			// is on.
			if(firstVisibleItem+visibleItemCount < totalItemCount-4){
				adapter.autoScroll = false;
			}else{
				adapter.autoScroll = true;
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// A suppressed touch is ignored until its ACTION_UP, which clears the flag. Returning
		// false lets the list still handle every touch.
		if (ChatContentFragment.touchSuppressed && event.getAction() == MotionEvent.ACTION_UP) {
			ChatContentFragment.touchSuppressed = false;
		} else if (!ChatContentFragment.touchSuppressed) {
            String message = "chatlistview--motionevent--" + event.getAction();
            Methods.hideKeyboard(fragment.inputEdit);
            fragment.emojiGrid.setVisibility(View.GONE);
            fragment.emotionPanel.setVisibility(View.GONE);
            GifEmotionPool.release();
            fragment.emotionButton.setBackgroundResource(R.drawable.chat_emotion_button_normal);
		}
		return false;
	}

}
