/*
 * Builds paged emoticon and GIF grids, and handles taps by inserting an emoticon into the bound
 * EditText or deleting from it. Tapped emoticons collect in recentEmotions. flushRecentEmotions
 * later writes them through EmotionDao: it updates the time of keys already in
 * emotionDao.emotionCache and inserts the rest. pruneLocalEmotions deletes stored rows that the
 * RenRenEmotionDao list lacks. setEditText must be called before a tap on the last grid cell,
 * because that branch reads editText without a null check.
 */
package com.meltavex.mobile.android.ui.emotion.common;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.emotion.Emotion;
import com.meltavex.mobile.android.ui.emotion.EmotionTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmotionService {

	private static final String          TAG                = "EmotionService";
	private EmotionDao                   emotionDao;
	private RenRenEmotionDao             renrenDao;
	private LayoutInflater               inflater;
	private Context                      context;
	public static        Map             emotionMap         = new HashMap(21);
	private EditText                     editText;
	public List                          recentEmotions        = new ArrayList();
	/**
	 * The maximum size of recentEmotions, enforced by addRecent.
	 */
	private static       int             recentLimit     = 20;

	public EmotionService(Context context) {
		this.emotionDao = new EmotionDao(context);
		this.renrenDao = new RenRenEmotionDao(context);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	private EmotionService(Context context, EditText editText) {
		this.emotionDao = new EmotionDao(context);
		this.renrenDao = new RenRenEmotionDao(context);
		this.inflater = LayoutInflater.from(context);
		this.editText = editText;
		this.context = context;
	}

	/**
	 * 保存表情
	 *
	 * @param emotion
	 */
	private void saveEmotion(Emotion emotion) {
		// While the cache is still null, this call only loads it and does not write this emotion.
		if (emotionDao.emotionCache == null) {
			emotionDao.loadEmotionPages();
		} else {
			if (emotionDao.emotionCache.contains(emotion)) {
				emotionDao.updateTime(emotion);
			} else {
				emotionDao.insert(emotion);
			}
		}
	}

	/**
	 * 删除表情
	 *
	 * @param emotion
	 */
	private void deleteEmotion(Emotion emotion) {
		emotionDao.delete(emotion);
	}

	/**
	 * Keeps recentEmotions without duplicates, ordered oldest first and newest last. contains and
	 * remove rely on Emotion.equals.
	 */
	private void addRecent(Emotion emotion){
		if (recentEmotions.size() == recentLimit) {
			// A repeated emotion moves to the end and the size stays the same.
			if (recentEmotions.contains(emotion)) {
				recentEmotions.remove(emotion);
				recentEmotions.add(emotion);
			} else {
				// Full list and new emotion: the oldest entry at index 0 is dropped, so the size
				// stays at 20.
				recentEmotions.remove(0);
				recentEmotions.add(emotion);
			}
		} else {
			if (!recentEmotions.contains(emotion)) {
				recentEmotions.add(emotion);
			} else {
				recentEmotions.remove(emotion);
				recentEmotions.add(emotion);
			}
		}
	}

	private EditText getEditText() {
		return editText;
	}

	/**
	 * 创建emoji
	 *
	 * @param emotions 表情集合
	 * @return 页集合
	 */
	public final List createEmotionPages(List emotions) {
		// Pads each inner list in place to 21 cells. The caller's lists grow, and position 20
		// becomes the delete cell that onEmotionClick recognises.
		List pages = new ArrayList();
		List temp;
		View petView;
		GridView grid;
		for (Iterator it = emotions.iterator(); it.hasNext(); ) {
			temp = (List) it.next();
			petView = inflater.inflate(R.layout.emojigriditem, null);
			int size = temp.size();
			//cheat: 留最后一个给消失
			if (size == 20) {
				temp.add(new Emotion("test"));
			} else {
				//空的占位
				for (int i = 0; i < 21 - size; i++) {
					temp.add(new Emotion(i + ""));
				}
			}
			grid = (GridView) petView.findViewById(R.id.faceGridView);
			grid.setAdapter(new ImageAdapter(context, temp));
			grid.setOnItemClickListener(new EmotionService$1(this, grid));
			grid.setOnTouchListener(new EmotionService$2(this));
			pages.add(petView);
		}
		return pages;
	}
	/**
	 * 将gif图像分页显示
	 */
	public final List createGifPages(String[] pictureList, EmotionComponent.CoolEmotionSelectListener listener) {
		List gifPageAdapter = new ArrayList();
		// Ceiling division by 8. For example, 19 pictures give 2×8 = 16 < 19, so there are 3 pages
		// holding 8, 8 and 3. An empty array gives no pages.
		int total = pictureList.length / 8;
		if (total * 8 < pictureList.length)
		{
			total += 1;
		}
		GridView grid;
		for (int current = 0; current < total; ++current) {
			int size = 8;
			if (pictureList.length > (current + 1) * 8)
				size = 8;
			else {
				// The last page takes whatever remains, which is always at least 1 because a page
				// exists only when items are left.
				size = pictureList.length - (current * 8);
			}
			String[] dis = new String[size];

			System.arraycopy(pictureList, current * 8, dis, 0, size);
			
			View petView = inflater.inflate(R.layout.coolemojigrid, null);
			GifImageAdapter adapter = new GifImageAdapter(context, dis);
            adapter.setListener(listener);
			grid = (GridView) petView.findViewById(R.id.faceGridView);
			grid.setAdapter(adapter);
			String srs = "getGifpageAdapter " + dis.length + " " + dis[0];

			grid.setOnTouchListener(new EmotionService$3(this));
			gifPageAdapter.add(petView);
		}
		String srs = "list size " + gifPageAdapter.size();

		return gifPageAdapter;
	}

	public final void onEmotionClick(GridView grid, View view, int position) {
		// The last cell acts as delete. It changes text only when the field is not empty.
		if (position == grid.getCount() - 1) {

			if (!editText.getText().toString().equals("")) {
				ImageSpanManager isManager = new ImageSpanManager();
				isManager.onEmotionDelete(editText, ImageSpanManager.emoticonPattern, renrenDao.emotionNames);
			}
		} else {
			//处理最近表情
			EmotionHolder holder = (EmotionHolder) view.getTag();
			Emotion emotion = (Emotion) holder.data;
			// Nothing happens when the cell carries no emotion or no EditText is bound.
			if (emotion == null || editText == null)
				return;
			// Inserts the emoticon span at the cursor position.
			int index = editText.getSelectionStart();
			SpannableString spanEmotion = EmotionTools.toSpannableString(emotion.getEmotionKey());
			editText.getText().insert(index, spanEmotion);
			this.addRecent(emotion);
		}
	}

	public final List getRenRenEmotions() {
		return this.renrenDao.loadEmotionBatches();
	}

	public final List getEmotionPages() {
		return this.emotionDao.loadEmotionPages();
	}
	
	//flush到数据文件中
	public final void flushRecentEmotions(){
		long s = System.currentTimeMillis();
		// The list is cleared only after every entry has been written.
		if(recentEmotions != null && recentEmotions.size() > 0){
			for (Iterator iterator = recentEmotions.iterator(); iterator.hasNext();) {
				Emotion emotion = (Emotion) iterator.next();
				// If the cache is null, it is loaded first and the emotion is still written.
				if (emotionDao.emotionCache == null) {
					emotionDao.loadEmotionPages();
				}
				// Known keys only get a fresh time. Unknown keys are inserted as new rows.
				if (emotionDao.emotionCache != null && emotionDao.emotionCache.contains(emotion)) {
					emotionDao.updateTime(emotion);
				} else {
					emotionDao.insert(emotion);
				}
			}
			long ed = System.currentTimeMillis();
			recentEmotions.clear();
		}
	}
	/**
	 * 去除本地多余的表情
	 */
	public final void pruneLocalEmotions() {
		long s = System.currentTimeMillis();
		// Reading through loadEmotions also trims the table beyond its first 21 rows.
		List local = emotionDao.loadEmotions();
		if(local.size() == 0)return;
		List emotionList = renrenDao.queryEmotions();
		for (Iterator iterator = local.iterator(); iterator.hasNext();) {
			Emotion emotion = (Emotion) iterator.next();
			// Membership uses Emotion.equals, and each local emotion missing from the RenRen list
			// is deleted by key.
			if (!emotionList.contains(emotion)) {
				emotionDao.delete(emotion);
			}
		}
		long ed = System.currentTimeMillis();
	}

	public final void setEditText(EditText editText) {
		this.editText = editText;
	}
}
