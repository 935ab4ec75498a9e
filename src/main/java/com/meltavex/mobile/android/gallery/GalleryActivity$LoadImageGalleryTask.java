/*
 * Background load that rebuilds the gallery from the media store. onPreExecute wires the buttons,
 * creates both dialogs, shows the loading one and builds the cursor query. doInBackground walks
 * the cursor to fill imageItems, imageIds and albumMap, restoring checked state from selectedIds.
 * onPostExecute creates a fresh adapter and grid listeners and dismisses the loading dialog. A
 * task runs from onCreate and again after the album picker returns, and its constructor replaces
 * the activity's three collections first.
 */
package com.meltavex.mobile.android.gallery;

import com.meltavex.mobile.android.R;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

class GalleryActivity$LoadImageGalleryTask extends AsyncTask<Void, Void, Void> {
    final GalleryActivity activity;
    /**
     * Holds the cursor index of the _id column, used for each row.
     */
    private int columnCount;
    private CursorLoader cursorLoader;
    private Cursor cursor;
    private View.OnClickListener clickListener;
    /**
     * Lower-cased absolute path of the public DCIM folder. On a first run, pictures outside it put
     * their album on the unselected list.
     */
    private String dcimPath;
    /**
     * Path of the last picture tapped in the grid, passed to finishWithResult by the done flow.
     */
    String lastClickedPath;

    public GalleryActivity$LoadImageGalleryTask(GalleryActivity activity) {
        super();
        this.cursor = null;
        this.activity = activity;
        activity.imageIds = new LinkedList();
        activity.imageItems = new LinkedList();
        activity.albumMap = new LinkedHashMap();
        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        this.dcimPath = dcimDir.getAbsolutePath().toLowerCase();
        // One listener instance serves both the done button and the count label.
        this.clickListener = new GalleryActivity$LoadImageGalleryTask$4(this);
    }

    /**
     * Runs on the worker thread. Rows whose path is null, or whose file no longer exists, are
     * skipped entirely.
     */
    private Void queryImages() {
        this.cursor = this.cursorLoader.loadInBackground();
        if(this.cursor != null) {
            this.columnCount = this.cursor.getColumnIndex("_id");
            int pathColumn = this.cursor.getColumnIndex("_data");
            int dateTakenColumn = this.cursor.getColumnIndex("datetaken");
            int bucketColumn = this.cursor.getColumnIndex("bucket_id");
            int bucketNameColumn = this.cursor.getColumnIndex("bucket_display_name");
            int count = this.cursor.getCount();
            String countText = "imagecursor count: " + count;
            Methods.recordMessage(countText);
            int i = 0;
            ArrayList changedBuckets = new ArrayList();
            LinkedList cachedItems = new LinkedList();
            LinkedList cachedIds = new LinkedList();

            for(; i < count; ++i) {
                this.cursor.moveToPosition(i);
                int imageId = this.cursor.getInt(this.columnCount);
                String imagePath = this.cursor.getString(pathColumn);
                long dateTaken = this.cursor.getLong(dateTakenColumn);
                String bucketId = this.cursor.getString(bucketColumn);
                String bucketName = this.cursor.getString(bucketNameColumn);
                if(imagePath == null) {
                    continue;
                }
                File file = new File(imagePath);
                if(file.exists()) {
                    GalleryItem item = new GalleryItem();
                    item.setPosition(imageId);
                    item.setDateTaken(dateTaken);
                    // A row without a bucket id turns albumEnabled off, so this row and every
                    // later one skip the album grouping below.
                    if(bucketId != null) {
                        item.setLabel(bucketId);
                    } else if(this.activity.albumEnabled) {
                        this.activity.albumEnabled = false;
                    }

                    // A selected id keeps the path recorded in selectedPaths instead of the media
                    // store path, and the item starts checked. lastIndexOf takes the last match if
                    // an id appears twice.
                    if(this.activity.selectedIds.contains(String.valueOf(imageId))) {
                        int index = this.activity.selectedIds.lastIndexOf(String.valueOf(imageId));
                        String originalPath = (String)this.activity.selectedPaths.get(index);
                        item.setChecked(true);
                        item.setPath(originalPath);
                        if(this.activity.singlePhoto) {
                            this.activity.selectedItem = item;
                        }
                    } else if(imagePath != null) {
                        item.setPath(imagePath);
                    } else {
                        item.setPosition(-1);
                    }

                    // Each album counts every existing picture through incrementPending, and
                    // counts checked ones through its select count and photo ids.
                    if(this.activity.albumEnabled) {
                        if(!this.activity.albumMap.containsKey(bucketId)) {
                            file = new File(imagePath);
                            String parentPath = file.getParent();
                            // An album is created from its first row, which is its newest picture
                            // because the cursor is sorted by date taken, newest first.
                            AlbumItem album = new AlbumItem(bucketId, bucketName, parentPath, imageId, imagePath);
                            album.incrementPending();
                            if(item.isChecked()) {
                                album.incrementSelectCount();
                                album.addPhotoId(String.valueOf(imageId));
                            }

                            this.activity.albumMap.put(bucketId, album);
                        } else {
                            AlbumItem album = (AlbumItem)this.activity.albumMap.get(bucketId);
                            album.incrementPending();
                            if(item.isChecked()) {
                                album.incrementSelectCount();
                                album.addPhotoId(String.valueOf(imageId));
                            }
                        }

                        // On a first run every picture is also kept in the cached lists. Albums
                        // outside the DCIM folder are added to unselectedAlbumIds, and their
                        // pictures are left out of the grid. For example, a picture in DCIM/Camera
                        // stays, while one in a Download folder is hidden.
                        if(this.activity.firstIn) {
                            cachedItems.add(item);
                            cachedIds.add(Integer.valueOf(imageId));
                            if(imagePath != null && !imagePath.toLowerCase().startsWith(this.dcimPath)) {
                                if(!this.activity.unselectedAlbumIds.contains(bucketId)) {
                                    this.activity.unselectedAlbumIds.add(bucketId);
                                }

                                if(!changedBuckets.contains(bucketId)) {
                                    changedBuckets.add(bucketId);
                                }
                                continue;
                            }
                        } else if(this.activity.unselectedAlbumIds.contains(bucketId)) {
                            // On later runs, pictures in unselected albums are dropped. If one was
                            // selected, it is removed from selectedIds and selectedPaths at the
                            // same index so those two lists stay aligned.
                            if(this.activity.selectedIds.contains(String.valueOf(imageId))) {
                                String idText = String.valueOf(imageId);
                                int index = this.activity.selectedIds.indexOf(idText);
                                this.activity.selectedIds.remove(index);
                                this.activity.selectedPaths.remove(index);
                            }
                            continue;
                        }
                    }

                    this.activity.imageItems.add(item);
                    this.activity.imageIds.add(Integer.valueOf(imageId));
                }
            }

            // If a first run hid every picture, the cached lists are used instead so the grid is
            // not empty, and firstInAllChecked records this for the album picker.
            this.activity.imageCount = this.activity.imageItems.size();
            if(this.activity.firstIn && this.activity.imageCount <= 0) {
                this.activity.firstInAllChecked = true;
                this.activity.imageItems = cachedItems;
                this.activity.imageIds = cachedIds;
                this.activity.imageCount = cachedItems.size();
            }

            this.cursor.close();
            // Publishes the size of selectedPaths, which the rows above may have shortened.
            // updateSelectedCount moves the work to the UI thread itself.
            this.activity.updateSelectedCount(this.activity.selectedPaths.size());
        }

        // Posted even when the cursor was null, so the empty layout also appears when the query
        // returns nothing.
        RenrenApplication.getMainHandler().post(new GalleryActivity$LoadImageGalleryTask$6(this));
        return null;
    }

    /**
     * Runs on the UI thread through onPostExecute. A new adapter is built on every load, so the
     * scroll lock and the selection callback start fresh.
     */
    private void showAdapter(Void result) {
        super.onPostExecute(result);
        this.activity.adapter = new GalleryActivity$ImageAdapter(this.activity, new GalleryActivity$LoadImageGalleryTask$1(this));
        this.activity.gridView.setAdapter(this.activity.adapter);
        this.activity.gridView.setSelector(R.color.transparent);
        // The scroll listener is attached through the floating text layout, which onCreate bound
        // to the grid.
        this.activity.floatTextLayout.setOnScrollListenerCallback(new GalleryActivity$LoadImageGalleryTask$2(this));
        this.activity.gridView.setOnItemClickListener(new GalleryActivity$LoadImageGalleryTask$3(this));
        if(this.cursor != null) {
            this.cursor.close();
        }

        if(this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }

    }

    protected Void doInBackground(Void ... params) {
        return this.queryImages();
    }

    protected void onPostExecute(Void result) {
        this.showAdapter(result);
    }

    /**
     * Runs on the UI thread before doInBackground. It has to, because it creates the CursorLoader
     * that the query uses and the progress dialog that the done flow shows.
     */
    protected final void onPreExecute() {
        super.onPreExecute();
        if(this.activity.cameraDisabled) {
            this.activity.cameraButton.setVisibility(View.GONE);
        }

        this.activity.cameraButton.setOnClickListener(new GalleryActivity$LoadImageGalleryTask$5(this));
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.gallery_processing_photos));
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.setIndeterminate(true);
        this.activity.doneButton.setOnClickListener(this.clickListener);
        this.activity.countView.setOnClickListener(this.clickListener);
        this.activity.loadingDialog = new ProgressDialog(this.activity);
        this.activity.loadingDialog.setMessage(this.activity.getResources().getString(R.string.gallery_loading_photos));
        this.activity.loadingDialog.setCancelable(false);
        this.activity.loadingDialog.setIndeterminate(true);
        this.activity.loadingDialog.show();
        String[] projection = new String[]{"_data", "_id", "datetaken", "bucket_id", "bucket_display_name"};
        // Only JPEG, PNG and GIF files larger than 1000 bytes are listed, sorted by date taken,
        // newest first.
        String selection = "((" + "mime_type" + "=? OR " + "mime_type" + "=? OR " + "mime_type" + "=?) AND (" + "_size" + "> 1000))";
        String[] selectionArgs = new String[]{"image/jpeg", "image/png", "image/gif"};
        String sortOrder = "datetaken" + " desc";
        this.cursorLoader = new CursorLoader(this.activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
    }
}
