/*
 * Shows the albums passed in by the caller as a checkable list and returns the caller's photo id
 * list minus the photos of albums the user unchecked. The adapter and the header and check-box
 * listeners share the package-visible lists here: selectedAlbumIds, unselectedAlbumIds, photoIds
 * and photoIdsToDelete. onCreate must create those lists before readAlbumsFromIntent runs, since
 * that method adds to selectedAlbumIds. Unselected album ids are saved in onPause and read back on
 * the next start, so choices carry over between visits.
 */
package com.meltavex.mobile.android.gallery;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * 相册列表
 * 
 */
public class AlbumActivity extends BaseActivity {
	ArrayList albums;
	/**
	 * Set to albums.size() at the end of readAlbumsFromIntent; the adapter's row count comes from
	 * it.
	 */
	int albumCount;

	AlbumActivity$AlbumAdapter adapter;
	ArrayList unselectedAlbumIds;
	ArrayList selectedAlbumIds;
	ArrayList photoIds;
	/**
	 * Photo ids of deselected albums that had selected photos; stripped from photoIds when the
	 * screen returns a result.
	 */
	ArrayList photoIdsToDelete;

	private ListView listView;
	private boolean firstIn = false;

	/**
	 * Reads the "data" bundle: the album list, the first-visit flags and the photo ids, plus the
	 * saved unselected album ids. On a first visit every album is selected when
	 * "first_in_all_check" is set, and otherwise only albums under the DCIM folder are. On later
	 * visits an album stays selected unless its id was saved as unselected.
	 */
	private final void readAlbumsFromIntent(Intent intent) {
		// 批量读取数据
		Bundle bundle = intent.getBundleExtra("data");
		albums = bundle.getParcelableArrayList("album_list");
		firstIn = bundle.getBoolean("first_in");
		boolean areAllAlbumsFirstTimeSelected = bundle
				.getBoolean("first_in_all_check");
		photoIds = bundle.getStringArrayList("photo_id_list");
		// This replaces the list created in onCreate with the saved one.
		unselectedAlbumIds = Methods.getStringList(AlbumActivity.this,
				"unselected_album_id_set");

		String dcimPath = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM).getAbsolutePath().toLowerCase();

		AlbumItem item;
		for (int i = 0; i < albums.size(); i++) {
			item = (AlbumItem) albums.get(i);
			if (firstIn) {
				if(areAllAlbumsFirstTimeSelected) {
					// The id lists are left untouched here; getView adds each drawn album to
					// selectedAlbumIds.
					item.setSelected(true);
				} else {
					// 默认只有在DCIM文件夹下的相片才被选中
					String albumPath = item.getPath().toLowerCase();
	
					// A lowercase prefix match, so any album whose lowercased path starts with the
					// lowercased DCIM path, subfolders included, counts as inside it.
					if (!albumPath.startsWith(dcimPath)) {
						item.setSelected(false);
						if (!unselectedAlbumIds.contains(item.getAlbumId())) {
							unselectedAlbumIds.add(item.getAlbumId());
						}
					} else {
						item.setSelected(true);
						if (!selectedAlbumIds.contains(item.getAlbumId())) {
							selectedAlbumIds.add(item.getAlbumId());
						}
					}
				}
			} else {
				// Items come out of their parcel constructor selected, so only the unselected case
				// needs setSelected.
				if (unselectedAlbumIds.contains(item.getAlbumId())) {
					item.setSelected(false);
				} else {
					selectedAlbumIds.add(item.getAlbumId());
				}
			}
		}
		albumCount = albums.size();
	}

	/**
	 * Repeats the header and list wiring from onCreate.
	 */
	private final void warnUnimplemented() {
		BaseFlipperHead head = (BaseFlipperHead) findViewById(R.id.head);
		BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder().setType(1).setTitle(getString(R.string.album_list_title))
				.setBackListener(new AlbumActivity$4(this)).build();
		mode.showRightAction = true;
		mode.rightText = getResources().getString(R.string.album_list_cancel);
		mode.rightBackground = R.drawable.v_4_0_0_rightbutton;
		mode.rightClickListener = new AlbumActivity$5(this);
		head.setMode(mode);

		listView = (ListView) findViewById(com.meltavex.mobile.android.R.id.list_fn_situation);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AlbumActivity$1(this));
		listView.setOnScrollListener(new AlbumActivity$2(this));
	}

	/**
	 * Shows the discard-confirmation dialog, whose one positive button is handled by
	 * AlbumActivity$3; it runs when back is pressed with no album selected.
	 */
	final void unregisterAllReceivers() {
		AlertDialog.Builder dialog = (new AlertDialog.Builder(AlbumActivity.this))
				.setMessage(getResources().getString(R.string.album_discard_confirm));
		dialog.setPositiveButton(
				getResources().getString(R.string.album_discard_ok),
				new AlbumActivity$3(this)).create().show();
	}

	/**
	 * Sets up only the header, with the same title, back listener and right cancel action as
	 * onCreate.
	 */
	private void loadDefaultAccount() {
		BaseFlipperHead head = (BaseFlipperHead) findViewById(R.id.head);
		BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder().setType(1).setTitle(getString(R.string.album_list_title))
				.setBackListener(new AlbumActivity$4(this)).build();
		mode.showRightAction = true;
		mode.rightText = getResources().getString(R.string.album_list_cancel);
		mode.rightBackground = R.drawable.v_4_0_0_rightbutton;
		mode.rightClickListener = new AlbumActivity$5(this);
		head.setMode(mode);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_7_gallery_album_activity);

		AlbumActivity.this.albums = new ArrayList();
		AlbumActivity.this.adapter = new AlbumActivity$AlbumAdapter(AlbumActivity.this,
				AlbumActivity.this);
		AlbumActivity.this.unselectedAlbumIds = new ArrayList();
		AlbumActivity.this.selectedAlbumIds = new ArrayList();
		AlbumActivity.this.photoIds = new ArrayList();
		// 用于记录在相册选择中被取消的相片
		AlbumActivity.this.photoIdsToDelete = new ArrayList();

		// Runs after the lists exist and before the list view gets the adapter, so getCount sees
		// the loaded albumCount.
		readAlbumsFromIntent(getIntent());

		// 给各部分（相册标签/相册列表/cancel按钮/返回按钮）设置监听器，嵌入回调
		BaseFlipperHead head = (BaseFlipperHead) findViewById(R.id.head);
		BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder().setType(1).setTitle(getString(R.string.album_list_title))
				.setBackListener(new AlbumActivity$4(this)).build();
		mode.showRightAction = true;
		mode.rightText = getResources().getString(R.string.album_list_cancel);
		mode.rightBackground = R.drawable.v_4_0_0_rightbutton;
		mode.rightClickListener = new AlbumActivity$5(this);
		head.setMode(mode);

		listView = (ListView) findViewById(com.meltavex.mobile.android.R.id.list_fn_situation);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AlbumActivity$1(this));
		listView.setOnScrollListener(new AlbumActivity$2(this));
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no album selected, back shows the discard dialog and never reaches super.onKeyDown,
		// so the screen stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (selectedAlbumIds.size() <= 0) {
				unregisterAllReceivers();
				return false;
			}

			Iterator iter = photoIdsToDelete.iterator();

			while (iter.hasNext()) {
				String photoIdToDelete = (String) iter.next();
				if (photoIds.contains(photoIdToDelete)) {
					photoIds.remove(photoIdToDelete);
				}
			}

			String deleteSizeText = "photo list to del size: " + photoIdsToDelete.size();

			Intent intent = new Intent();
			intent.putExtra("photo_id_list", photoIds);

			String sizeText = "photo list size: " + photoIds.size();

			// Same result as the header back button in AlbumActivity$4.
			AlbumActivity.this.setResult(RESULT_OK, intent);
			AlbumActivity.this.finish();

			// 取消转场动画
			overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected final void onPause() {
		// Saved on every pause so readAlbumsFromIntent can restore the choices on a later start
		// where first_in is false.
		Methods.saveStringList(AlbumActivity.this,
				"unselected_album_id_set", unselectedAlbumIds, true);
		super.onPause();
	}
}
