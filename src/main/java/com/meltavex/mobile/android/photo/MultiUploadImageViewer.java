/*
 * Activity for reviewing a batch of images picked for upload before they go back to the caller. It
 * keeps parallel state per image: imageUrls, imageIndexes and imageFilters by position, and
 * reverseCounts by URL. A rotate tap only turns the on-screen view and increments that URL's
 * count. The files are rewritten later, when confirm runs ConfirmTask, which saves every pending
 * rotation and then finishes. warnUnimplemented republishes the lists as the activity result after
 * each change, so the caller gets the latest state whenever the activity ends.
 */
package com.meltavex.mobile.android.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader$Request;
import com.meltavex.mobile.android.img.ImageUtil;
import com.meltavex.mobile.android.network.talk.utils.L;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.ClickMapping;
import com.meltavex.mobile.utils.OnClick;
import com.meltavex.mobile.utils.ViewMapUtil;
import com.meltavex.mobile.utils.ViewMapping;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MultiUploadImageViewer extends BaseImageViewerActivity {

	/**
	 * Handles the filter picker result (request code 100). The first chosen filter name is stored
	 * for the current image, and that image's bitmap is evicted from both the loader and the
	 * adapter cache, so the next bind reloads it. Other codes and non-OK results go straight to
	 * the superclass.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		/**
		 * 用户选定滤镜后，清除该图片的缓存并刷新显示。
		 */

		case 100:
			switch (resultCode) {
			case Activity.RESULT_OK: {
				// With null data the stored filter becomes null; only the first entry of the
				// filter_list extra is used.
				String filterName = data != null ? (String) data
						.getStringArrayListExtra("filter_list")
						.get(0) : null;
				imageFilters.set(currentIndex, filterName);
				int oldPosition = currentIndex;
				evictBitmap(oldPosition);
				imageAdapter.cache.remove(imageUrls.get(oldPosition));
				imageAdapter.notifyDataSetChanged();
				break;
			}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Applies the pending quarter turns of one image to its file. A count that is a multiple of
	 * four, or a position outside imageUrls (indexOf gives -1), needs no write and counts as
	 * success. Otherwise the count is reduced mod 4 and the image is turned by 90 degrees per
	 * step; for example, 5 taps become 1 step, a 90 degree turn. The result overwrites the file as
	 * JPEG at quality 80. The method returns false on any exception or out-of-memory error, which
	 * stops the caller's loop.
	 */
	private boolean saveBitmap(int position, int times) {
		L.info("save bitmap index:%d, times:%d", position, times);
		if (times % 4 == 0 || (position >= imageUrls.size()) || position < 0) {
			return true;
		}
		times = times % 4;
		String url = imageUrls.get(position);
		FileOutputStream out = null;
		try {
			Bitmap bmp = imageLoader.getFromMemory(getImageRequest(position));
			// The memory copy is only used when it is non-null and not recycled; any other
			// case decodes the file again at full size.
			if (bmp == null || bmp.isRecycled()) {
				L.info("get bitmap form memory");
				bmp = ImageUtil.decodeFile(url, 1);
			}
			if (bmp == null) {
				// A null decode, here or after rotation, is routed to the OutOfMemoryError
				// handler, which shows the out-of-memory toast.
				throw new OutOfMemoryError();
			}
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.setRotate(90 * times);
			// The final true asks createBitmap to filter the pixels while rotating.
			bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
					bmp.getHeight(), matrix, true);
			if (bmp == null) {
				throw new OutOfMemoryError();
			}

			L.info("save bitmap index:%d, times:%d, \nurl:%s", position,
					times, imageUrls.get(position));
			// Writes to the same path the image was read from, so the original file is replaced.
			out = new FileOutputStream(imageUrls.get(position));
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} catch (OutOfMemoryError e) {
			Methods.showAppToast(R.string.OOM_for_image, false);
			e.printStackTrace();
			return false;
		} finally {
			// The stream is closed on success and on failure alike.
			Methods.closeOutputStream(out);
			System.gc();
		}
		// After a successful write the cached bitmap for this position is out of date, so it is
		// dropped.
		evictBitmap(position);
		return true;
	}

	/**
	 * Drops both the loader's and the adapter's cached bitmap for one position and redraws, the
	 * same steps onActivityResult performs inline.
	 */
	private void removeImage(int position) {
		evictBitmap(position);
		imageAdapter.cache.remove(imageUrls.get(position));
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds a file-based load request from the image path; evictBitmap and saveBitmap also obtain
	 * their requests through this method.
	 */
	@Override
	protected final ImageLoader$Request getImageRequest(int position) {
		return new FileRequest(imageUrls.get(position));
	}

	/**
	 * Sets up the multi-upload UI after the base class. The filter button is hidden, and the index
	 * and filter lists are read from the intent. Every URL starts with zero rotations, and the
	 * annotated views and clicks are bound onto the bottom bar. Calling warnUnimplemented here
	 * means an unchanged batch is still returned as the result.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.photo_filter_button).setVisibility(View.GONE);
		mMultiUploadLeft.setVisibility(View.VISIBLE);
		mMultiUploadBottom.setVisibility(View.VISIBLE);
		imageIndexes = getIntent().getStringArrayListExtra("image_indexes");
		imageFilters = getIntent().getStringArrayListExtra("image_filters");
		reverseCounts = new HashMap<String, Integer>();
		// Relies on super.onCreate having filled imageUrls, so that every image gets a count.
		for (String url : imageUrls) {
			reverseCounts.put(url, 0);
		}
		ViewMapUtil.bindViews(this, mMultiUploadBottom);
		ClickMapping.bindView(mMultiUploadBottom, this);
		mCountText.setText(Integer.toString(imageUrls.size()));
		warnUnimplemented();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.MultiUploadImageViewer_1));
		// The dialog cannot be cancelled by the back key or an outside touch, so it stays up until
		// the task's onPostExecute dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		// Kept as a builder; each show() on it creates and shows a new dialog.
		confirmDialog = new AlertDialog.Builder(MultiUploadImageViewer.this)
				.setMessage(R.string.MultiUploadImageViewer_2)
				.setPositiveButton(R.string.MultiUploadImageViewer_3,
						new MultiUploadImageViewer$2(MultiUploadImageViewer.this))
				.setNegativeButton(R.string.MultiUploadImageViewer_4,
						new MultiUploadImageViewer$1(MultiUploadImageViewer.this));
	}

	@ViewMapping(id = R.id.photo_filter_button)
	View mFilterBtn;

	@ViewMapping(id = R.id.photo_reverse_button)
	View mReverseBtn;

	/**
	 * These fields are filled from the bottom bar by ViewMapUtil.bindViews in onCreate.
	 */
	@ViewMapping(id = R.id.photo_select_all)
	Button mConfirmBtn;

	@ViewMapping(id = R.id.photo_select_count)
	TextView mCountText;

	/**
	 * Set while a background task or the save loop runs, by BaseAsyncTask and
	 * unregisterAllReceivers.
	 */
	AtomicBoolean reversing = new AtomicBoolean(false);

	/**
	 * Turns the visible view one step right and records one more quarter turn for its URL; the
	 * file is only rewritten on confirm. Nothing happens while no view or bitmap is shown.
	 */
	@OnClick(R.id.photo_reverse_button)
	void reverse() {
		MultiTouchView view = mFullImageGallery.getCurrentView();
		if (view == null || view.getBitmap() == null) {
			return;
		}
		view.rotateRight();
		String url = imageUrls.get(currentIndex);
		reverseCounts.put(url, reverseCounts.get(url) + 1);
	}

	/**
	 * The back button opens the confirmation dialog, whose positive button removes the current
	 * image through MultiUploadImageViewer$2.
	 */
	@OnClick(R.id.back_left_bt)
	void onSelectLeft() {
		confirmDialog.show();
	}

	/**
	 * Each call starts a new ConfirmTask; it also runs after the last image is deleted.
	 */
	@OnClick(R.id.photo_select_all)
	public void confirm() {
		new MultiUploadImageViewer$ConfirmTask(MultiUploadImageViewer.this).execute();
	}

	/**
	 * Pending quarter turns per image URL that are not yet written to disk; an entry is reset to 0
	 * once its file is saved.
	 */
	HashMap<String, Integer> reverseCounts;

	ProgressDialog progressDialog;

	private AlertDialog.Builder confirmDialog;

	/**
	 * Image paths come from the urls extra; saveExtraState stores the current list under the same
	 * key.
	 */
	@Override
	public final ArrayList<String> getUrls() {
		return getIntent().getStringArrayListExtra("urls");
	}

	@Override
	public final void saveExtraState(Bundle outState) {
		outState.putStringArrayList("urls", imageUrls);
	}

	ArrayList<String> imageIndexes;
	ArrayList<String> imageFilters;

	/**
	 * One-based position over the total, for example 3/7.
	 */
	@Override
	public final String formatTitle(int i, int max) {
		return String.format("%d/%d", Integer.valueOf(i), Integer.valueOf(max));
	}

	/**
	 * Reapplies the pending turns to a freshly bound page view, so a reloaded page keeps the
	 * rotation the user made.
	 */
	@Override
	public final void onViewBound(MultiTouchView view, int position) {
		view.rotate(reverseCounts.get(imageUrls.get(position)));
	}

	/**
	 * Also refreshes the count label and the result after the base class switches page.
	 */
	@Override
	public final void onPageChanged(int page) {
		super.onPageChanged(page);
		warnUnimplemented();
	}

	void evictBitmap(int index) {
		imageLoader.clearRequest(getImageRequest(index));
	}

	/** 将旋转过的图片写回文件，成功后清零旋转次数 */
	@SuppressWarnings({ "rawtypes" })
	void unregisterAllReceivers() {
		// Runs on ConfirmTask's background thread. The loop stops at the first failed save, so
		// that entry and any not yet visited keep their counts.
		reversing.set(true);
		ArrayList<String> removeList = new ArrayList<String>();
		for (Map.Entry<String, Integer> entry : reverseCounts.entrySet()) {
			// substring expects each path to have at least eight characters.
			L.info("save reversed bitmap :%s, %d", entry.getKey()
					.substring(entry.getKey().length() - 8),
					imageUrls.indexOf(entry.getKey()));
			// indexOf maps the URL back to its current position.
			if (!saveBitmap(imageUrls.indexOf(entry.getKey()), entry.getValue())) {
				break;
			}
			removeList.add(entry.getKey());
		}
		// Only URLs whose file was written are reset to 0; the rest stay pending.
		for (String key : removeList) {
			reverseCounts.put(key, 0);
		}
		reversing.set(false);
	}

	/**
	 * Updates the count label and sets RESULT_OK with the current urls, image_indexes and
	 * image_filters lists. It is called after each change, so the result is current whenever the
	 * activity finishes.
	 */
	final void warnUnimplemented() {
		mCountText.setText(Integer.toString(imageUrls.size()));
		Intent intent = new Intent();
		intent.putStringArrayListExtra("urls", this.imageUrls);
		intent.putStringArrayListExtra("image_indexes", imageIndexes);
		intent.putStringArrayListExtra("image_filters", imageFilters);
		setResult(Activity.RESULT_OK, intent);
	}

	/**
	 * Equals the literal 100 handled in onActivityResult.
	 */
	private static int filterRequestCode = 100;
}
