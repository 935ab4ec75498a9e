/*
 * Opens the system camera, has it write the photo to a timestamped JPEG under Renren/UploadImage
 * on external storage, and hands the result to UploadPhotoEffect. onCreate starts the capture only
 * on a fresh start with storage mounted. onActivityResult adds the file to MediaStore and passes
 * the uploader either the file path or, when the file is missing or empty, the bitmap returned in
 * the result. imageUri is saved and restored so the result can still find the file after the
 * activity is recreated.
 */
package com.meltavex.mobile.android.widget;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.meltavex.mobile.android.publisher.UploadPhotoEffect;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.utils.Methods;

import java.io.File;

public class RapidPubCamera extends BaseActivity
{
  private static final int REQUEST_IMAGE_CAPTURE = 3;
  private File imageFile = null;
  private Uri imageUri;

  private void launchCamera()
  {
    Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
    String path = Environment.getExternalStorageDirectory() + "/Renren/UploadImage/";
    File dir = new File(path);

    if (!dir.exists())
    {
      dir.mkdirs();
    }

    long now = System.currentTimeMillis();

    this.imageFile = new File(dir, "renren_" + String.valueOf(now) + ".jpg");
    this.imageUri = Uri.fromFile(this.imageFile);
    // "output" is MediaStore.EXTRA_OUTPUT: the camera writes the full image to this URI, a file
    // named renren_<millis>.jpg.
    captureIntent.putExtra("output", this.imageUri);
    startActivityForResult(captureIntent, 3);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Request codes other than 3 skip the switch and only finish.
    if (requestCode == 3)
      switch (resultCode)
      {
      case RESULT_CANCELED:
        Methods.showToast("取消拍照", false);
        break;
      case RESULT_OK:
        ContentValues values = new ContentValues();

        // imageFile is not saved in the instance state, so after recreation it is null and this
        // insert is skipped, while imageUri still finds the photo.
        if (this.imageFile != null)
        {
          values.put("_data", this.imageFile.getPath());
          values.put("description", "Image from renren_android");
          values.put("mime_type", "image/jpeg");
          values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
          getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        Intent uploadIntent = new Intent(this, UploadPhotoEffect.class);
        uploadIntent.setAction("android.intent.action.RENREN_SHOTUPLOAD");
        uploadIntent.putExtra("upload_type", 1);
        uploadIntent.putExtra("upload_from", 4);
        uploadIntent.putExtra("request_code", requestCode);
        File photoFile = new File(this.imageUri.getPath());

        // A non-empty file means the camera wrote the full image; the scanner broadcast puts it in
        // the gallery before the uploader gets its path.
        if ((photoFile.exists()) && (photoFile.length() > 0L))
        {
          sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(photoFile)));
          uploadIntent.putExtra("takepicture_url", this.imageUri.getPath());
          startActivity(uploadIntent);
          finish();
          return;
        }
        else
        {
          // The camera did not write the output file; fall back to the thumbnail in the result
          if (photoFile.exists()) {
            photoFile.delete();
          }
          // With no intent, no extras or no bitmap, control reaches break and then finish, so
          // nothing is uploaded.
          Bitmap bitmap = data == null || data.getExtras() == null ? null : (Bitmap)data.getExtras().get("data");
          if (bitmap != null)
          {
            uploadIntent.putExtra("data", bitmap);
            startActivity(uploadIntent);
            finish();
            return;
          }
        }
        break;
      default:
        Methods.showToast("拍照异常", false);
      }

    finish();
  }
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // A non-null bundle means recreation while the camera is already running, so a second capture
    // is not started.
    if (bundle != null) {
      return;
    }

    String state = Environment.getExternalStorageState();
    // "mounted" is the value of Environment.MEDIA_MOUNTED.
    if (state.equals("mounted"))
    {
      Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
      String path = Environment.getExternalStorageDirectory() + "/Renren/UploadImage/";
      File dir = new File(path);
      if (!dir.exists())
      {
        dir.mkdirs();
      }

      long now = System.currentTimeMillis();
      this.imageFile = new File(dir, "renren_" + String.valueOf(now) + ".jpg");
      this.imageUri = Uri.fromFile(this.imageFile);
      captureIntent.putExtra("output", this.imageUri);
      startActivityForResult(captureIntent, 3);
    }
    else
    {
      Methods.showToast("请装载sd卡", false);
      finish();
    }
  }
  protected void onRestoreInstanceState(Bundle bundle) {
    this.imageUri = ((Uri)bundle.getParcelable("file"));

    super.onRestoreInstanceState(bundle);
  }

  protected void onSaveInstanceState(Bundle bundle)
  {
    bundle.putParcelable("file", this.imageUri);

    super.onSaveInstanceState(bundle);
  }
}
