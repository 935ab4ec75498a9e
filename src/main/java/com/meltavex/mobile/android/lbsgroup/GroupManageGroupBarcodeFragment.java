/*
 * Shows a group's QR code screen: the group's name, number and head image from the fragment
 * arguments, a QR image fetched from a URL the server returns, and a button that saves the
 * rendered layout to the gallery. onCreate takes two image loaders. createContentView inflates the
 * layout, wires the title bar and buttons, and sends a first barcode request. onEnterAnimation
 * shows the progress bar, sends a second request and paints the text and head image. A successful
 * request ends in loadDivCodeImage, which stores the decoded image in qrBitmap; saveQrImage does
 * nothing until that field is set.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$UiResponse;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoader$Request;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.photo.model.PicsDataHolder;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.io.File;
import java.io.FileOutputStream;

//群二维码
public class GroupManageGroupBarcodeFragment extends BaseSecondFragment {
	
	static String logTag="GroupManageGroupBarcodeFragment";
	
	/**
	 * The group fields start null and are filled from the arguments; refreshViews skips any that
	 * are null or empty, so the matching view keeps the text it already had.
	 */
	String groupName=null;
	String groupHeadImgUrl=null;
	String groupNumber=null;
	/**
	 * Narrowed from the long "group_id" argument, so a value outside int range wraps; it stays 0
	 * when there are no arguments or the key is absent. This is the group passed to every barcode
	 * request.
	 */
	int groupId;

	/**
	 * 二维码图片对应的url
	 */
	String divCodeUrl=null;
	/**
	 * 二维码对应的url的数组
	 */
	String[] barCodeUrls=null;
	
	/**
	 * 二维码对应的图片
	 */
	Bitmap qrBitmap=null;
	/**
	 * Snapshot of qrLayout taken at save time; because qrLayout has its drawing cache enabled,
	 * this holds the rendered layout rather than qrBitmap alone.
	 */
	Bitmap drawingCacheBitmap=null;
	
	private static int defaultMode=1;
	private BaseFlipperHead.Mode titleMode;
	private ViewGroup rootView;

	/**
	 * Loader for the QR image, set in onCreate; loadDivCodeImage checks its memory cache before
	 * asking it to download.
	 */
	ImageLoader barCodeImageLoader;
	/**
	 * Loader for the head image, used by refreshViews and loadHeadImage.
	 */
	private ImageLoader headImageLoader;
	
	private PicsDataHolder picsDataHolder;

	private long pendingRequestId;
	
    private int retryCount;
    private long lastLoadTime;
    private long lastUpdateTime;
    private Handler uiHandler;
    
    private BaseActivity activity;
    
    private Handler  handler=new Handler();
    private NewsfeedItem newsfeedItem;
    private String description;
    private String nickname;
	
	/**
	 * 分享按钮
	 */
	private Button shareButton=null;
	/**
	 * 保存二维码
	 */
	private Button saveButton=null;
	
	ImageView headImageView;
	private TextView nameView;
	private TextView numberView;
	ImageView barCodeView;
	LinearLayout qrLayout;
	
	/**
	 * Copies the four arguments into the fields and shows the name and number at once, so nameView
	 * and numberView must already be looked up (as initViews does) or setText throws on null.
	 */
	private void readArguments() {
		Bundle arguments = getArguments();
		
		if (arguments != null) {
			groupId = (int)arguments.getLong("group_id");
			groupName = arguments.getString("group_name");
			groupHeadImgUrl = arguments.getString("group_head_img_url");
			groupNumber = arguments.getString("group_number");
			
			nameView.setText(groupName);
			numberView.setText(groupNumber);
		}
	}

	/**
	 * Binds the view fields from rootView, so rootView must be inflated first; enabling qrLayout's
	 * drawing cache is what lets saveQrImage read a snapshot later.
	 */
	private void initViews() {
		qrLayout=(LinearLayout) rootView.findViewById(R.id.qrLayout);
		qrLayout.setDrawingCacheEnabled(true);
		headImageView = (ImageView) rootView.findViewById(R.id.group_manage_group_barcode_head_image);
		nameView = (TextView) rootView.findViewById(R.id.group_manage_group_barcode_group_name);
		numberView = (TextView) rootView.findViewById(R.id.group_manage_group_barcode_group_number);
		barCodeView = (ImageView) rootView.findViewById(R.id.group_manage_group_barcode_image);
		
		saveButton = (Button)rootView.findViewById(R.id.group_manage_group_barcode_save);
		shareButton = (Button)rootView.findViewById(R.id.group_manage_group_barcode_share);	
	}
	

	/**
	 * Requests the group's barcode URLs and loads the first one; the refreshViews call at the end
	 * runs as soon as the request call returns, using whatever the fields hold then, not the
	 * response.
	 */
	private void reloadGroupInfo() {
		ServiceProvider.requestGroupBarcode(new INetResponse(){
			@Override
			public void onResponse(INetRequest req, JsonValue jsonValue){
				// A response can arrive after the fragment is detached; a null activity stops it
				// before any view or toast is touched.
				if(getActivity()==null){
					return;
				}
				if(!(jsonValue instanceof JsonObject)){
					return;
				}
				
				JsonObject response = (JsonObject)jsonValue;
				
				if (Methods.handleRequestError(req, response)) {
					
					JsonArray barCodeUrlJsonArray=response.getJsonArray("two_div_code_url");
					if(barCodeUrlJsonArray!=null){
						int barCodeCount=barCodeUrlJsonArray.size();
						barCodeUrls=new String[barCodeCount];
						// Filling from the end still keeps the JSON order, e.g. a two-entry array
						// fills barCodeUrls[1] and then barCodeUrls[0]; each entry is kept as its
						// toString() text.
						for (int i = barCodeCount-1; i >=0; i--) {
							barCodeUrls[i]=barCodeUrlJsonArray.get(i).toString();
						}
						
						String url=barCodeUrls[0];
						if(url!=null){
							loadDivCodeImage(url);
						}
					}
				} else {
					if(getActivity()!=null){
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The callback's thread is not assumed to be the UI thread, so the
								// progress bar is dismissed through runOnUiThread.
								if (hasProgressBar()) {
									dismissProgressBar();
								}
							}
						});
						
						final int errorCode = (int)response.getNum("error_code");
						final String errorMsg = response.getString("error_msg"); 
						
						// Error codes -97 and -99 show a fixed resource message; any other code
						// shows the server's error_msg text as it is.
						if(errorCode==-97 || errorCode==-99){
							Methods.showAppToast(R.string.cannot_access_service_temporary, false);
						} else {
							Methods.showToast(errorMsg, false);
						}
					}
				}
			}
			
		},groupId,true);
		
		refreshViews();
	}
	

	/**
	 * Fetches a user profile and reuses the group fields to show it: user_name as the name,
	 * main_url as the head image, and the "network" entries as the number. The view refresh is
	 * posted to the UI thread, and an error response changes nothing.
	 */
	private INetRequest requestUserInfo(long userId) {
		return ServiceProvider.getProfileInfo(userId, 1, new INetResponse() {

			@Override
			public void onResponse(INetRequest req, final JsonValue jsonValue) {
				JsonObject response = (JsonObject)jsonValue;
				if (Methods.handleRequestError(req, response)) {
					groupName = response.getString("user_name");
					groupHeadImgUrl = response.getString("main_url");
					// Cleared before the network list is read; since refreshViews skips empty
					// strings, the number view keeps its old text when "network" is missing.
					groupNumber = "";
					
					JsonArray netWorks = response.getJsonArray("network");
					if (netWorks != null) {
						StringBuilder builder = new StringBuilder();
						for (int i=0; i<netWorks.size(); i++) {
							builder.append(netWorks.get(i).toString());
							// A space goes only between entries, so ["A","B"] becomes "A B" with
							// no trailing space.
							if (i != netWorks.size()-1) {
								builder.append(' ');
							}
						}
						groupNumber = builder.toString();
					}
					
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							refreshViews();
						}
						
					});
				}
				
			}

		}, true);
	}
	
	/**
	 * Pushes the current name, number and head image into the views, leaving a view untouched when
	 * its field is null or empty. A memory-cache hit sets the head image immediately; otherwise it
	 * is fetched asynchronously and set on the UI thread, and a failed fetch keeps the previous
	 * image. headImageLoader and the views must already be set.
	 */
	final void refreshViews() {
		if (!TextUtils.isEmpty(groupName)) {
			nameView.setText(groupName);
		}
		if (!TextUtils.isEmpty(groupNumber)) {
			numberView.setText(groupNumber);
		}
		if (!TextUtils.isEmpty(groupHeadImgUrl)) {
			if (!TextUtils.isEmpty(groupHeadImgUrl)) {
				ImageLoader$HttpImageRequest httpImageRequest = new ImageLoader$HttpImageRequest(groupHeadImgUrl, true);
				
				Bitmap bitmap = headImageLoader.getFromMemory(httpImageRequest);
				if (bitmap != null) {
					headImageView.setImageBitmap(bitmap);
				} else {
					ImageLoader$TagResponse tagResponse= new ImageLoader$TagResponse(groupHeadImgUrl) {
	
						@Override
						public void onFailed() {
						}
						
						@Override
						protected void onBitmap(final Bitmap bm, Object tag) {
							if(bm!=null){
								// onBitmap is not assumed to run on the UI thread, so the image is
								// posted through runOnUi; a null bitmap is dropped.
								GroupManageGroupBarcodeFragment.this.runOnUi(new Runnable() {
	
									@Override
									public void run() {
										headImageView.setImageBitmap(bm);
									}});
							}
						}
						
						private void showBitmap(final Bitmap bitmap) {
							if (bitmap != null) {
								GroupManageGroupBarcodeFragment.this.runOnUi(new Runnable() {
	
									@Override
									public void run() {
										headImageView.setImageBitmap(bitmap);
									}
								});
							}
						}
					};
					headImageLoader.getAsync(httpImageRequest, tagResponse);
				}
				
			}
		}
	}

	/**
	 * Same head-image path as refreshViews: memory cache first, otherwise an async fetch posted to
	 * the UI thread, with the text views left alone.
	 */
	private void loadHeadImage() {
		if (!TextUtils.isEmpty(groupHeadImgUrl)) {
			ImageLoader$HttpImageRequest httpImageRequest = new ImageLoader$HttpImageRequest(groupHeadImgUrl, true);
			
			Bitmap bitmap = headImageLoader.getFromMemory(httpImageRequest);
			if (bitmap != null) {
				headImageView.setImageBitmap(bitmap);
			} else {
				ImageLoader$TagResponse tagResponse= new ImageLoader$TagResponse(groupHeadImgUrl) {

					@Override
					public void onFailed() {
					}
					
					@Override
					protected void onBitmap(final Bitmap bm, Object tag) {
						if(bm!=null){
							GroupManageGroupBarcodeFragment.this.runOnUi(new Runnable() {

								@Override
								public void run() {
									headImageView.setImageBitmap(bm);
								}});
						}
					}
				};
				headImageLoader.getAsync(httpImageRequest, tagResponse);
			}
		}
	}

	/**
	 * Builds the screen in this order: inflate, title bar, view lookups, the first barcode
	 * request, button listeners, name and number from the arguments, then the progress bar on
	 * rootView. The view lookups must come before anything that writes to the views.
	 */
	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are looked up right after inflation. The group id is read from the arguments here,
		// before the barcode request below is sent; the other arguments are read afterwards.
		rootView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.group_manage_group_barcode_view, null);
		if (getArguments() != null) groupId = (int)getArguments().getLong("group_id");
		
		// Title bar in mode 1 with a fixed title; the left button leaves through navigateBack.
		BaseFlipperHead.ModeBuilder builder = new BaseFlipperHead.ModeBuilder();
		builder
		.setMode(1)
		.setTitle("群二维码")
		.setLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				navigateBack();
			}
			
		});
		builder.build();
		
		
		// Enabling the drawing cache here is what gives saveQrImage a snapshot of the whole
		// layout.
		qrLayout=(LinearLayout) rootView.findViewById(R.id.qrLayout);
		qrLayout.setDrawingCacheEnabled(true);
		headImageView = (ImageView) rootView.findViewById(R.id.group_manage_group_barcode_head_image);
		nameView = (TextView) rootView.findViewById(R.id.group_manage_group_barcode_group_name);
		numberView = (TextView) rootView.findViewById(R.id.group_manage_group_barcode_group_number);
		barCodeView = (ImageView) rootView.findViewById(R.id.group_manage_group_barcode_image);
		
		saveButton = (Button)rootView.findViewById(R.id.group_manage_group_barcode_save);
		shareButton = (Button)rootView.findViewById(R.id.group_manage_group_barcode_share);	
		
		
		
		// This request reads a single "divcode_url" string, while requestGroupInfo reads the
		// "two_div_code_url" array. Each one that succeeds calls loadDivCodeImage, so the image
		// that arrives last is the one shown and saved.
		ServiceProvider.requestGroupBarcode(new INetResponse(){
			@Override
			public void onResponse(INetRequest req, JsonValue jsonValue){
				if(!(jsonValue instanceof JsonObject)){
					return;
				}
				

				final JsonObject response = (JsonObject)jsonValue;
				
				if (Methods.handleRequestError(req, response)) {
					// The URL is read and the load started on the main handler, so divCodeUrl is
					// always written on the main thread.
					RenrenApplication.getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							divCodeUrl=response.getString("divcode_url");
							
							if(divCodeUrl!=null){
								//显示二维码
								loadDivCodeImage(divCodeUrl);
							}
						}
					});
				}
				
			}
		},groupId,false);
		
		// Save writes the current QR layout to the gallery through saveQrImage.
		saveButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				saveQrImage();
			
			}
		});

		shareButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// Name and number go straight to the views here, so a missing argument shows empty text,
		// unlike refreshViews, which skips empty values.
		Bundle arguments = getArguments();
		if (arguments != null) {
			groupId = (int)arguments.getLong("group_id");
			groupName = arguments.getString("group_name");
			groupHeadImgUrl = arguments.getString("group_head_img_url");
			groupNumber = arguments.getString("group_number");
			
			nameView.setText(groupName);
			numberView.setText(groupNumber);
		}

		initProgressBar(rootView);
		
		return rootView;
	}

	/**
	 * Sends the same single-URL barcode request that createContentView sends inline.
	 */
	private void requestDivCode() {
		ServiceProvider.requestGroupBarcode(new INetResponse(){
			@Override
			public void onResponse(INetRequest req, JsonValue jsonValue){
				if(!(jsonValue instanceof JsonObject)){
					return;
				}
				
				final JsonObject response = (JsonObject)jsonValue;
				
				if (Methods.handleRequestError(req, response)) {
					RenrenApplication.getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							divCodeUrl=response.getString("divcode_url");
							
							if(divCodeUrl!=null){
								//显示二维码
								loadDivCodeImage(divCodeUrl);
							}
						}
					});
				}
			}
		},groupId,false);
	}

	/**
	 * Called from onEnterAnimation and returns the request object from ServiceProvider. On success
	 * the first entry of "two_div_code_url" is loaded. On an error response the progress bar is
	 * dismissed and a toast is shown.
	 */
	private INetRequest requestGroupInfo() {
		INetRequest ret = ServiceProvider.requestGroupBarcode(new INetResponse(){
			@Override
			public void onResponse(INetRequest req, JsonValue jsonValue){
				if(getActivity()==null){
					return;
				}
				if(!(jsonValue instanceof JsonObject)){
					return;
				}
				
				JsonObject response = (JsonObject)jsonValue;
				
				if (Methods.handleRequestError(req, response)) {
					
					JsonArray barCodeUrlJsonArray=response.getJsonArray("two_div_code_url");
					if(barCodeUrlJsonArray!=null){
						int barCodeCount=barCodeUrlJsonArray.size();
						barCodeUrls=new String[barCodeCount];
						for (int i = barCodeCount-1; i >=0; i--) {
							barCodeUrls[i]=barCodeUrlJsonArray.get(i).toString();
						}
						
						// The size check keeps an empty array from indexing barCodeUrls[0]: size 0
						// gives a null url, and no image is loaded.
						String url=barCodeCount>0?barCodeUrls[0]:null;
						if(url!=null){
							loadDivCodeImage(url);
						}
					}
				} else {
					if(getActivity()!=null){
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (hasProgressBar()) {
									dismissProgressBar();
								}
							}
						});
						
						final int errorCode = (int)response.getNum("error_code");
						final String errorMsg = response.getString("error_msg"); 
						
						if(errorCode==-97 || errorCode==-99){
							Methods.showAppToast(R.string.cannot_access_service_temporary, false);
						} else {
							Methods.showToast(errorMsg, false);
						}
					}
				}
			}
			
		},groupId,true);
		
		return ret;
	}

	/**
	 * Installs the same button listeners that createContentView sets, with save going to
	 * saveQrImage.
	 */
	private void bindListeners() {
		saveButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveQrImage();
			}
		});

		shareButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}


	@Override
	public final void clearSessions() {
	}

	/**
	 * Builds the same title bar as createContentView: mode 1, fixed title, back through
	 * navigateBack.
	 */
	private void initTitleBar() {
		BaseFlipperHead.ModeBuilder builder = new BaseFlipperHead.ModeBuilder();
		builder
		.setMode(1)
		.setTitle("群二维码")
		.setLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				navigateBack();
			}
			
		});
		builder.build();
	}
	

	/**
	 * 保存二维码处理.
	 */
	private void saveQrImage(){
		// Nothing is saved until a QR image has been shown, because qrBitmap is set only by
		// loadDivCodeImage's UI-thread updates.
		if(qrBitmap!=null){
			//保存至手机该相册目录下
			drawingCacheBitmap = qrLayout.getDrawingCache();
			Bitmap saveBitmap=null;
			if(drawingCacheBitmap!=null){
				saveBitmap=drawingCacheBitmap;		
			}else if(qrBitmap!=null){
				saveBitmap=qrBitmap;
			}else{
				return;
			}
			// Without mounted external storage a toast is shown and nothing is written.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
			{ 
				Methods.showToastByIdDefault(R.string.no_sd_card);	
				return;
			}	
			try {
				String sdFilePath = Environment.getExternalStorageDirectory()
						.getPath()
						+ "/DCIM/Camera/";
				File ImgDir = new File(sdFilePath);
				if (!ImgDir.exists()) {
					// Only the last directory level is created; if the file still cannot be
					// opened, FileOutputStream throws and the catch below shows the failure toast.
					ImgDir.mkdir();
				}
				// The name is fixed, so each save writes the same file and replaces the previous
				// one.
				String fileName = "renren_QrImage_" + 0L
				+ ".jpg";
		
				File myCaptureFile = new File(ImgDir, fileName);
				FileOutputStream out = new FileOutputStream(myCaptureFile);
				// Written at JPEG quality 100 and the stream closed, so the file is complete
				// before it is registered below.
				saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				// Registers the file in MediaStore with its path, JPEG type and the current time
				// as added and modified time; the scanner broadcast afterwards asks the system to
				// index it.
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, myCaptureFile.getPath());
				values.put(MediaStore.Images.Media.DESCRIPTION, "Image from renren_android");
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
				values.put(MediaStore.Images.Media.DATE_MODIFIED,System.currentTimeMillis());
				getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
				Methods.showToast(RenrenApplication.getInstance().getResources()
						.getString(R.string.qr_image_saved_path)
						+ sdFilePath, true);
				
				// 更新系统图库内容
				getActivity().sendBroadcast(
						new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.fromFile(myCaptureFile)));
	
			} catch (Exception e) {
				// Any failure, including an I/O error or a null activity, ends in the not-saved
				// toast.
				Methods.showToast(RenrenApplication.getInstance().getResources()
						.getString(R.string.qr_image_not_saved), false);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called with the entry animation: shows the progress bar, which the QR image callbacks or an
	 * error response dismiss, then sends requestGroupInfo and paints the fields already read from
	 * the arguments.
	 */
	@Override
	public final void onEnterAnimation(Animation animation) {
		if(hasProgressBar()){
			showProgressBar();
		}	
		
			requestGroupInfo();
			refreshViews();
	}

	
	/**
	 * 加载并显示二维码图片.
	 * @param divCodeUrl 二维码图片对应的url.
	 */
	private void loadDivCodeImage(String divCodeUrl){
		// Copied into a final local so the anonymous request can return it from getPath().
		final String url=divCodeUrl;
		
		// Describes the download to the loader: WebP not allowed, network download allowed, no
		// resource id, and type 5 passed as given.
		ImageLoader$Request reqeust=new ImageLoader$Request() {
			
			@Override
			public boolean allowsWebp() {
				return false;
			}
			
			@Override
			public boolean allowsDownload() {
				return true;
			}
			
			@Override
			public String getPath() {
				return url;
			}
			
			@Override
			public int getResId() {
				return 0;
			}
			
			@Override
			public int getType() {
				return 5;
			}
		};
		// A memory-cache hit is shown without a download. Either way, qrBitmap and the image view
		// are set together on the UI thread, so saveQrImage sees the same image the user sees.
		final Bitmap bitmap=barCodeImageLoader.getFromMemory(reqeust);
		if(bitmap!=null){
			// A detached fragment skips the update entirely.
			if(getActivity()==null){
				return;
			}
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(hasProgressBar()){
						dismissProgressBar();
					}
					qrBitmap=bitmap;
					barCodeView.setImageBitmap(bitmap);
				}
			});
		}else{
			ImageLoader$UiResponse uiResponse=new ImageLoader$UiResponse() {
				
				@Override
				public void onFailed() {
					// A failed download dismisses the progress bar and shows a download-failed
					// toast, leaving qrBitmap as it was.
					if(getActivity()!=null){
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(hasProgressBar()){
									dismissProgressBar();
								}
								Methods.showToast("下载失败", false);
							}
						});
					}
				}
				
				@Override
				public void onBitmap(final Bitmap bitmap) {
					if(getActivity()!=null){
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(hasProgressBar()){
									dismissProgressBar();
								}
								qrBitmap=bitmap;
								barCodeView.setImageBitmap(bitmap);
							}
						});
					}
				}
			};
			barCodeImageLoader.getAsync(reqeust, uiResponse);
		}
	}
	
	/**
	 * Both loaders must be set before refreshViews, loadHeadImage or loadDivCodeImage runs, or
	 * those calls throw NullPointerException; the numbers 2 and 1 are passed to the manager as
	 * given.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barCodeImageLoader = ImageLoaderManager.getLoader(2,getActivity());
		headImageLoader = ImageLoaderManager.getLoader(1, getActivity());
	}

	/**
	 * Pops this fragment from whichever of the two host activity types holds it; any other host,
	 * or a detached fragment, makes the back button do nothing.
	 */
	protected final void navigateBack() {
		Activity activity = getActivity();
		if (activity != null) {
			if (activity instanceof DesktopActivity) {
				((DesktopActivity) activity).popFragment();
			}else if(activity instanceof TerminalIndependenceActivity){
				((TerminalIndependenceActivity)activity).popBackFragment();
				
			}
		}
	}
}
