/*
 * Starts photo picking or camera capture for uploads and routes each result onward. The start
 * methods launch the camera or the in-app gallery with a request code chosen from uploadFrom and
 * the type argument. onActivityResult, fed those results, dispatches on the code to the edit
 * screen, the square cropper, a chat broadcast or the background cropper. The two halves share
 * imageUri and photoFile (set when the camera starts), cropUri, photoContent, finishAfter and a
 * flag that blocks a second gallery launch until a result arrives. Part of this state is saved to
 * and restored from a Parcel.
 */
package com.meltavex.mobile.android.base;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.chat.CropBackgroundFragment;
import com.meltavex.mobile.android.gallery.GalleryActivity;
import com.meltavex.mobile.android.img.ImageUtil;
import com.meltavex.mobile.android.loginfree.UploadPortraitFragment;
import com.meltavex.mobile.android.publisher.UploadPhotoEffect;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.effect.CropImageActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class PhotoUploadLogic implements Parcelable, PreferenceManager.OnActivityResultListener {

	/**
	 * Each request code tags one kind of launch, so onActivityResult can tell which flow a
	 * returning result belongs to.
	 */
	private static int REQUEST_LOCAL_UPLOAD = 101;
	private static int REQUEST_CAMERA_UPLOAD = 102;
	private static int REQUEST_CROP_PICK = 103;
	private static int REQUEST_CAMERA_PICK = 104;
	private static final int REQUEST_CROP_IMAGE = 105;
	private static int REQUEST_PORTRAIT_PICK = 106;
	private static int REQUEST_TAKE_PICTURE = 107;
	private static int REQUEST_CHAT_PICK = 108;
	private static int REQUEST_CHAT_CAMERA = 109;
	private static int REQUEST_CHAT_BACKGROUND = 110;
	private static int uploadTypeDefault = 6;
	
	/**
	 * Rebuilds an instance through the Parcel constructor, so activity, fragment, groupId,
	 * photoFile, cropUri and finishAfter come back at their defaults (null, null, 0, null, null,
	 * false) and must be set again with the setters where needed.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public PhotoUploadLogic createFromParcel(Parcel in) {
			return new PhotoUploadLogic(in);
		}
		public PhotoUploadLogic[] newArray(int size) {
			return new PhotoUploadLogic[size];
		}
	};

	BaseActivity activity;
	int uploadFrom;
	
	private Uri imageUri;
	private File photoFile = null;
	private Uri cropUri;
	/**
	 * Both size fields are set back to this starting value whenever a local gallery upload returns
	 * OK, and both travel through the parcel.
	 */
	private long sizeLimit = 255000000L;
	private long sizeBudget = 255000000L;
	private String caption = "";
	private long groupId;
	String poi = "";
	String photoContent = "";
	/**
	 * When true, most result branches finish the host activity once the photo has been handed on
	 * or the user cancelled.
	 */
	private boolean finishAfter = false;
	private Handler handler = new Handler();
	/**
	 * canLaunchGallery is tested and cleared under lock in openGallery, so a second call before
	 * any result opens nothing. onActivityResult sets it back to true for every request code, so a
	 * camera result re-enables it too.
	 */
	private final Object lock = new Object();
	private boolean canLaunchGallery = true;

	private BaseFragment fragment;

	/**
	 * poi stays empty; groupId is read only when uploadFrom is 13, in openGallery and in the crop
	 * result.
	 */
	public PhotoUploadLogic(BaseActivity activity, int uploadFrom, long groupId) {
		super();
		this.activity = activity;
		this.uploadFrom = uploadFrom;
		this.groupId = groupId;
	}
	
	/**
	 * Delegates with an empty poi, leaving groupId at 0. The fragment is used by the crop result
	 * when uploadFrom is 6, which casts it to UploadPortraitFragment.
	 */
	public PhotoUploadLogic(BaseActivity activity, int uploadFrom, BaseFragment fragment) {
		this(activity, uploadFrom, "");
		this.fragment = fragment;
	}

	public PhotoUploadLogic(BaseActivity activity, int uploadFrom, String poi) {
		super();
		this.activity = activity;
		this.uploadFrom = uploadFrom;
		this.poi = poi;
	}

	/**
	 * Opens the square cropper; its result comes back under REQUEST_CROP_IMAGE.
	 */
	private void cropImage(Uri imageUri) {
		CropImageActivity.startSquare(activity, imageUri, true, REQUEST_CROP_IMAGE);
	}

	/**
	 * Without mounted external storage, only a toast is shown and imageUri keeps whatever value it
	 * had before.
	 */
	private void startCamera(int requestCode) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String imagepath = Environment.getExternalStorageDirectory()
					+ "/Renren/UploadImage/";
			File file = new File(imagepath);
			if (!file.exists()) {
				file.mkdirs();
			}
			// The name carries the current time in milliseconds, for example renren_<millis>.jpg
			// inside the upload folder. imageUri, passed as EXTRA_OUTPUT, is what the camera
			// result branches later read to find the shot.
			photoFile = new File(file, "renren_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
			imageUri = Uri.fromFile(photoFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			activity.startActivityForResult(intent, requestCode);
		}else {
			Methods.showToastByIdDefault(R.string.publisher_upload_sdcard_not_avaiable);
		}
	}

	private void pickImage(int requestCode) {
		Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pick.setType("image/*");
		activity.startActivityForResult(pick, requestCode);
	}

	/**
	 * uploadFrom 5, 13 and 20 take the crop flow: a single photo goes to the square cropper. Every
	 * other value opens the gallery for a plain local upload, logging an action first when the
	 * value is 7 or 10.
	 */
	public final void startUpload() {
		if (uploadFrom == 5||uploadFrom ==13||uploadFrom==20) {
			openGallery(REQUEST_CROP_PICK);
		}else {
			if (uploadFrom == 7) {
				Methods.logAction("12004");
			}
			if(uploadFrom == 10){
			    Methods.logAction(String.valueOf(10910));
			}
			openGallery(REQUEST_LOCAL_UPLOAD);
		}
	}
	
	public final void setUploadFrom(int uploadFrom) {
		this.uploadFrom = uploadFrom;
	}

	/**
	 * startCamera runs before photoContent and finishAfter are set. The camera result arrives
	 * later through onActivityResult, which is where both values are read.
	 */
	public final void startCameraUpload(int requestcode, String photoContent, boolean finishAfter) {
		startCamera(requestcode);
		this.photoContent = photoContent;
		this.finishAfter = finishAfter;
	}
	
	public final void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public final void setActivity(BaseActivity activity) {
		this.activity = activity;
	}

	public final void setFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}

	public final void setPoi(String poi) {
		this.poi = poi;
	}
	
	/**
	 * Types 11 to 14 and 1001 (a secret picture, picked as 14) select the flow; any other value does nothing.
	 */
	public final void startChatPhoto(int UploadType){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			switch(UploadType){
				case 11:
					// Types 11 and 13 both shoot a photo but return under different codes. Under
					// 11 the shot goes to the edit screen after a short delay; under 13 its path
					// is broadcast to the chat.
					startCamera(REQUEST_TAKE_PICTURE);
					break;
				case 12:					
					openGallery(REQUEST_PORTRAIT_PICK);
					break;
				case 13:
					startCamera(REQUEST_CHAT_CAMERA);
					break;
				case 14:
				case 1001: // the chat's secret picture, drawn on before it is sent (ChatContentFragment$8)
					openGallery(REQUEST_CHAT_PICK);
					break;
			}					
		} else {
			Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_upload_no_sdcard), false);
		}
	}
	
	/**
	 * openGallery puts photoContent into the gallery intent before the new text is stored here, so
	 * the gallery receives the previous text; the new text is used only when the result is
	 * handled.
	 */
	public final void startGalleryUpload(int requestCode, String text, boolean finishAfter){
		openGallery(requestCode);
		photoContent = text;
		this.finishAfter = finishAfter;
	}
	
	public final void setPhotoContent(String content){
		photoContent = content;
		Methods.recordWarning("photoContent:"+photoContent);
	}

	/**
	 * Works only when uploadFrom is 6, and otherwise shows the not-bound toast. Type 0 shoots with
	 * the camera and type 1 picks one photo; both end in the square cropper and then the portrait
	 * fragment. Any other type does nothing.
	 */
	public final void startPortraitPick(int UploadType) {
		if (uploadFrom == 6) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				switch(UploadType){
				case 0:
					startCamera(REQUEST_CAMERA_PICK);
					break;
				case 1:					
					openGallery(REQUEST_CROP_PICK);
					break;
				}
			} else {
				Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_upload_no_sdcard), false);
			}
		} else {
			Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.publisher_upload_not_banded), false);
		}
	}

	public final void openGallery(int requestCode) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Methods.showToastByIdDefault(R.string.publisher_upload_sdcard_not_avaiable2);
			// With no storage and uploadFrom 10, the host activity is finished as well as the
			// toast being shown.
			if (uploadFrom == 10) {
				activity.finish();
			}
		} else {
			synchronized (lock) {
				if (canLaunchGallery) {
					canLaunchGallery = false;
					Intent intent = new Intent(activity, GalleryActivity.class);
					intent.putExtra("upload_from", uploadFrom);
					intent.putExtra("request_code", requestCode);
					intent.putExtra("text", photoContent);
					Methods.recordWarning("photoContent:"+photoContent);
					// These upload sources ask the gallery for a single photo. The crop-pick
					// result relies on this, because it acts only when exactly one path comes
					// back.
					if (uploadFrom == 10 || uploadFrom == 5||uploadFrom ==1 || uploadFrom == 12 || uploadFrom == 13 || uploadFrom == 14||uploadFrom ==20){
						intent.putExtra("is_single_photo", true);
					}
					if (uploadFrom == 13) {
						intent.putExtra("group_id", groupId);
					}
					activity.startActivityForResult(intent, requestCode);
					activity.overridePendingTransition(R.anim.common_enter_slide_in_right, R.anim.common_exit_slide_out_left);
				}
			}
		}
	}

	@Override
	public int describeContents() {
		return caption.hashCode();
	}

	/**
	 * Returns false on every path, including the early returns, so callers never see the result as
	 * consumed here.
	 */
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		canLaunchGallery = true;
		// For a camera upload, the shot is first inserted into MediaStore under the path of
		// imageUri before its file is checked.
		if (requestCode == REQUEST_CAMERA_UPLOAD) {
			switch (resultCode) {
			case Activity.RESULT_OK: {
					ContentValues values = new ContentValues(); 
					if(imageUri != null){                                                           
						values.put(MediaStore.Images.Media.DATA, imageUri.getPath()); 
						values.put(MediaStore.Images.Media.DESCRIPTION,"Image from renren_android"); 
						values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg"); 
						values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis()); 
						activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						File file = new File(imageUri.getPath());
						// A non-empty file at imageUri means the camera wrote the full-size shot.
						// Otherwise the empty file is removed and the bitmap in the data extra is
						// sent to the editor instead; with no extras, nothing is sent.
						if (file.exists() && file.length() > 0) {
							File temp = new File(imageUri.getPath());
							RenrenApplication.instance.sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
											.fromFile(temp)));
							UploadPhotoEffect.startEditWithUri(activity, imageUri,
									uploadFrom, 1,
									poi, 0, "android.intent.action.RENREN_SHOTUPLOAD", "",
									photoContent);
							// Cleared after the hand-off so the next upload does not reuse this
							// text.
							photoContent = null;
							if (finishAfter) {activity.finish();}
						} else {
							if (file.exists()) {
								file.delete();
							}
							if (data == null || data.getExtras() == null) {
								break;
							} else {
								Bitmap bitmap = (Bitmap) data.getExtras().get(
										"data");
								if(bitmap != null){                            
									UploadPhotoEffect.startEditWithBitmap(activity, bitmap,
											uploadFrom, 1,
											poi, 0, "android.intent.action.RENREN_SHOTUPLOAD", "",
											photoContent);
									photoContent = null;
									if (finishAfter) {activity.finish();}
								}
							}
						}
					}
				}
				break;
			case Activity.RESULT_CANCELED:
				// A cancelled shot is quiet for uploadFrom 10 and shows a toast for every other
				// source.
				if (uploadFrom != 10) {
                    Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.publisher_upload_no_photo_selected), false);
				}
				if (finishAfter) {activity.finish();}
				break;
			default:
				Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.publisher_upload_camera_no_result), false);
				if (finishAfter) {activity.finish();}
				break;
			}
		} else if (requestCode == REQUEST_LOCAL_UPLOAD) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				// The size fields and caption are reset before the selected lists go to the edit
				// screen, and the caption is passed along empty.
				sizeLimit = 255000000L;
                sizeBudget = 255000000L;
                caption = "";
                // Any exception while reading the lists or starting the editor, including a null
                // data intent, becomes a toast; photoContent then keeps its value.
                try {
                    UploadPhotoEffect.startEditWithPhotos(activity, poi,data.getStringArrayListExtra("photo_list"),
                            data.getStringArrayListExtra("photo_id_list"), data.getStringArrayListExtra("filter_list"),
                            data.getStringArrayListExtra("exif_list"), data.getStringArrayListExtra("lat_list"),
                            data.getStringArrayListExtra("lon_list"), data.getStringArrayListExtra("lon_lat_source_list"),
                            uploadFrom,2, 1, "android.intent.action.RENREN_LOCALUPLOAD",
                            caption, photoContent);
                    photoContent = null;
                } catch (Exception e) {
                    Methods.showToastOnUi(RenrenApplication.getInstance().getResources().getString(R.string.failed_to_select_photo), false, true);
                }
                
				if (finishAfter) {activity.finish();}
				break;
			case Activity.RESULT_CANCELED:
				String uploadFrom_log= "uploadFrom"+uploadFrom;
				if (finishAfter) {activity.finish();}
				break;
			default:
				// The toast is posted through runOnUiThread rather than shown directly.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						 Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.publisher_upload_gallery_no_result), false);						
					}
				});
				if (finishAfter) {activity.finish();}
				break;
			}			 
		} else if (requestCode == REQUEST_CAMERA_PICK) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				// Uses the imageUri that startCamera stored. Because imageUri is written to the
				// parcel, it is still set after a restore.
				cropImage(imageUri);
				break;
			default:
				break;
			}
		} else if (requestCode == REQUEST_CROP_PICK) {
			switch (resultCode) {
			case Activity.RESULT_OK:				
				if (data == null) {
					break;
				}
				ArrayList<String> list = data.getStringArrayListExtra("photo_list");
				if (list != null && list.size() == 1) {
					cropUri = Uri.parse("file://" + list.get(0));
					cropImage(cropUri);
				}
				break;
			default:
				break;
			}
		} else if (requestCode == REQUEST_CROP_IMAGE) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				// The cropped file is read from the extra_image_uri extra; null extras skip the
				// whole branch, including finishAfter.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Uri imageUri = extras.getParcelable("extra_image_uri");
					File chooseFile = new File(imageUri.getPath());
					// In the portrait flow the file goes to the fragment given earlier, which must
					// be an UploadPortraitFragment or the cast fails.
					if (uploadFrom == 6) {
						UploadPortraitFragment fragment = (UploadPortraitFragment) this.fragment;
						fragment.setPhotoFile(chooseFile,6,103);
					} else {
						Intent temp = new Intent(activity, UploadPhotoEffect.class);
						temp.setAction("android.intent.action.RENREN_SHOTUPLOAD");
						temp.putExtra("upload_type", 1);
						temp.putExtra("upload_from", uploadFrom);
						if (!TextUtils.isEmpty(poi)) {
							temp.putExtra("poi_data", poi);
						}
						if (uploadFrom == 13) {
							temp.putExtra("group_id", groupId);
						}
						// The edit screen starts only for a non-empty crop file, with one photo
						// and filter "0" and with poi and groupId added when present.
						if (chooseFile.exists() && chooseFile.length() > 0) {
							ArrayList<String> photoPath = new ArrayList<String>();
							ArrayList<String> filterList = new ArrayList<String>();
							filterList.add("0");
							photoPath.add(chooseFile.getAbsolutePath());
							temp.putStringArrayListExtra(
									"photo_list", photoPath);
							temp.putStringArrayListExtra(
									"filter_list", filterList);
							activity.startActivity(temp);
							if (cropUri != null) {
								FileUtils.deleteCachedImage(cropUri.getPath());
							}
							// This break leaves the switch and skips finishAfter after a
							// successful start. An empty crop file, or the portrait flow, reaches
							// the finishAfter check instead.
							break;
						}
					}
					if (finishAfter) {activity.finish();}
				}
				break;
			case Activity.RESULT_CANCELED:
				Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.publisher_upload_no_photo_cropped), false);
				if (cropUri != null) {
					FileUtils.deleteCachedImage(cropUri.getPath());
				}
				break;
			default:
				if (cropUri != null) {
					FileUtils.deleteCachedImage(cropUri.getPath());
				}
				break;
			}
		} else if (requestCode ==REQUEST_CHAT_PICK) {
			if(resultCode== Activity.RESULT_OK){	
				// Sends the first picked path to the chat as a chat_image_path_action broadcast,
				// together with the request code.
				Intent backintent=	 new Intent("chat_image_path_action");	
				backintent.putExtra("request_code", requestCode);
				ArrayList<String> chatlist = data.getStringArrayListExtra(
						"photo_list");
			    // Takes index 0 without a size check, relying on the gallery having returned at
			    // least one path.
			    String path=chatlist.get(0);
				backintent.putExtra("chat_image_path", path);
				activity.sendBroadcast(backintent);	
			}
		} else if (requestCode== REQUEST_CHAT_CAMERA) {
			 if(resultCode== Activity.RESULT_OK){
				    // For a chat camera shot, the activity is hidden while the photo is registered
				    // and then shown again, unless it is finishing.
				    if(imageUri != null){
			          Intent backintent=	 new Intent("chat_image_path_action");	
			          ContentValues values = new ContentValues();
						if(imageUri != null){       
							activity.setVisible(false);
							values.put(MediaStore.Images.Media.DATA, imageUri.getPath()); 
							values.put(MediaStore.Images.Media.DESCRIPTION,"Image from renren_android"); 
							values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg"); 
							values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis()); 
							activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							String path= imageUri.getPath();
							File file = new File(path);
							if (file.exists() && file.length() > 0) {
								File temp = new File(path);
								RenrenApplication.instance.sendBroadcast(new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
												.fromFile(temp)));
								backintent.putExtra("request_code", requestCode);
								backintent.putExtra("chat_image_path", path);
						        activity.sendBroadcast(backintent);	
								if (finishAfter) {activity.finish();}
							} else {
								if (file.exists()) {
									file.delete();
								}
								// This early return bypasses the visibility check further down, so
								// the activity is made visible again here.
								if (data == null || data.getExtras() == null) {
									activity.setVisible(true);
									return false;
								} else {
									Bitmap bitmap = (Bitmap) data.getExtras().get(
											"data");
									if(bitmap != null){                            
									    // A shot that came back only as a bitmap is saved to the
									    // path the camera was given, so the broadcast still
									    // carries a file path.
									    ImageUtil.saveBitmap(bitmap, path, true, 80);
									    File temp = new File(path);
									    RenrenApplication.instance.sendBroadcast(new Intent(
												Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
														.fromFile(temp)));
										backintent.putExtra("request_code", requestCode);
										backintent.putExtra("chat_image_path", path);
								        activity.sendBroadcast(backintent);	
								        photoContent = null;
										if (finishAfter) {activity.finish();}
									}
								}
							}
							// Skipped when finishAfter has already finished the activity.
							if (!activity.isFinishing()) {
								activity.setVisible(true);
							}
						}
				     }				     
			 }
		}else if (requestCode== REQUEST_TAKE_PICTURE) {
			 if(resultCode== Activity.RESULT_OK){
				    if(imageUri != null){
			          ContentValues values = new ContentValues();
						if(imageUri != null){                                                           
							values.put(MediaStore.Images.Media.DATA, imageUri.getPath()); 
							values.put(MediaStore.Images.Media.DESCRIPTION,"Image from renren_android"); 
							values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg"); 
							values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis()); 
							activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							String path= imageUri.getPath();
							File file = new File(path);
							if (file.exists() && file.length() > 0) {
								File temp = new File(path);
								RenrenApplication.instance.sendBroadcast(new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
												.fromFile(temp)));
                                // The edit screen receives the shot as takepicture_url along with
                                // uploadFrom and the request code.
                                final Intent intent = new Intent(activity,UploadPhotoEffect.class);
                                intent.putExtra("upload_from", uploadFrom); 
                                intent.putExtra("request_code", REQUEST_TAKE_PICTURE);
                                intent.putExtra("takepicture_url", path);
                                // The launch waits 30 ms on the handler, which belongs to the
                                // thread that built this object. finishAfter may finish the
                                // activity before the runnable runs, and the runnable still uses
                                // that same activity.
                                handler.postDelayed(new Runnable() {
									public void run() {
										activity.startActivity(intent);
									}
                                }, 30L);
                                
								if (finishAfter) {activity.finish();}
							} else {
								if (file.exists()) {
									file.delete();
								}
								// With no file and no extras, nothing is started.
								if (data == null || data.getExtras() == null) {
									return false;
								} else {
									final Bitmap bitmap = (Bitmap) data.getExtras().get(
											"data");
									if(bitmap != null){                            
										handler.postDelayed(new Runnable() {
											public void run() {
												UploadPhotoEffect.startEditWithBitmap(activity, bitmap,
														uploadFrom, 1,
														poi, 0, "android.intent.action.RENREN_SHOTUPLOAD", "",
														photoContent);
												photoContent = null;
											}
                                        }, 30L);
										if (finishAfter) {activity.finish();}
									}
								}
							}
						}
				     }				     
			 }
		}else if (requestCode==REQUEST_CHAT_BACKGROUND) {
			if(resultCode== Activity.RESULT_OK){
						// A chat background result needs exactly one picked path, which is turned
						// into a file uri and passed to CropBackgroundFragment.
						if (data == null) {
							return false;
						}
						ArrayList<String> list_background = data
								.getStringArrayListExtra("photo_list");
						if (list_background != null
								&& list_background.size()== 1) {
							cropUri = Uri
									.parse("file://" + list_background.get(0));
							if (cropUri == null) {
								Toast.makeText(activity, "自定义聊天背景 NULL", Toast.LENGTH_LONG).show();;
								return false;
							}
							CropBackgroundFragment.launch(activity, cropUri);
							Toast.makeText(activity, "自定义聊天背景 " +cropUri.toString(), Toast.LENGTH_LONG).show();;
						} 			   
			}
		}
		return false;
	}

	/**
	 * Writes seven values; the Parcel constructor below must read them back in exactly this order
	 * and with these types.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(imageUri, 0);
		dest.writeLong(sizeLimit);
		dest.writeLong(sizeBudget);
		dest.writeString(caption);
		dest.writeInt(uploadFrom);
		dest.writeString(poi);
		dest.writeString(photoContent);
	}

	/**
	 * Fields that are not in the parcel keep their declared defaults, such as a fresh Handler,
	 * canLaunchGallery true and finishAfter false.
	 */
	public PhotoUploadLogic(Parcel parcel) {
		imageUri = (Uri) parcel.readParcelable(null);
		sizeLimit = parcel.readLong();
		sizeBudget = parcel.readLong();
		caption = parcel.readString();
		uploadFrom = parcel.readInt();
		poi = parcel.readString();
		photoContent = parcel.readString();
	}
}
