/*
 * Sends a friend request and, when the server answers with error code 10006, runs a captcha dialog
 * around it. addFriend stores the target's id, name and source in fields and issues the request
 * through ServiceProvider. Its response callback sends the outcome to the listener or, on 10006,
 * to handleCaptchaError, which either opens the dialog or, during a refresh, fetches a new image.
 * loadCaptcha fetches the image bytes and showCaptcha puts the decoded bitmap in place on the UI
 * thread. The refresh tile and the confirm button call addFriend again with the stored fields, so
 * those fields, the refreshing flag and the dialog views are shared by every round.
 */
package com.meltavex.mobile.android.friends;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * 加好友的应用类
 *         需要验证码时的对话框处理类
 */
public class AddFriendAction {

    /**
     * Message code that, when sent to the handler from getHandler(), turns dialogEnabled off.
     */
    private static int resetWhat = 100;
    IAddFriendActionListener listener;
    Activity activity;
    AlertDialog dialog;
    String captchaUrl;
    ImageView captchaView;
    ProgressBar progressBar;
    EditText inputView;
    FrameLayout refreshLayout;
    private String pendingMessage;
    private String pendingText;
    
    /**
     * Set while the refresh tile has resent the request for a new captcha. It decides whether a
     * 10006 reply reloads the image in the open dialog or opens a new dialog, and it is cleared by
     * showCaptcha and dismissDialog.
     */
    boolean refreshing = false;
    
    /**
     * Target of the latest addFriend call, reused when the dialog resends the request and passed
     * back through IRequestAddFriend.
     */
    long userId;
    String userName;
    int source;
    private Handler handler;
    
    /**
     * Once false, showDialog still builds the dialog but dismisses it instead of showing it.
     */
    boolean dialogEnabled = true;
    
    public AddFriendAction(IAddFriendActionListener listener, Activity activity) {
        
        // The handler is created before the null check, so getHandler returns it even when the
        // listener or activity is null and the other fields stay unset; new Handler() binds to the
        // looper of the thread running the constructor.
        handler = new Handler(){
            public void handleMessage(Message msg) {
                if(msg.what == resetWhat){
                    dialogEnabled = false;
                }
            }
        };
        
        if ((listener == null) || (activity == null)) {
            return;
        }
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * For a caller that takes the outcome in one call: a result of 1 went through, any other
     * result or a failure did not.
     */
    public AddFriendAction(final IRequestAddFriend request, Activity activity) {
        // A null listener makes the other constructor return right after creating the handler, so
        // the fields are assigned here instead.
        this((IAddFriendActionListener) null, activity);
        if ((request == null) || (activity == null)) {
            return;
        }
        this.activity = activity;
        // Folds the listener callbacks into one call: onAddCancelled passes true, onAddResult
        // passes false with the server's error_msg, and onAddFailed passes false with no message.
        this.listener = new IAddFriendActionListener() {
            public void onAddStarted() {
            }

            public void onAddResult(JsonObject jsonObject) {
                request.onRequestAddFriend(false, jsonObject.getString("error_msg"), userId, userName, source);
            }

            public void onAddFailed() {
                request.onRequestAddFriend(false, null, userId, userName, source);
            }

            public void onAddCancelled() {
                request.onRequestAddFriend(true, null, userId, userName, source);
            }

            public void onAddFinished() {
            }
        };
    }

    /**
     * Runs on the UI thread. The old bitmap is recycled before the new one is set, toggleProgress
     * hides the spinner and shows the image, and re-enabling the tile ends a refresh round.
     */
    private void showCaptcha(final Bitmap bitmap) {
        recycleImage();
        captchaView.setImageBitmap(bitmap);
        toggleProgress();
        
        refreshing = false;
        refreshLayout.setClickable(true);
    }

    private void setListener(IAddFriendActionListener listener) {
        if (listener != null)
            this.listener = listener;
    }

    private boolean handleCaptchaError(long errorCode, String url) {

        // On 10006 the url argument is the reply's error_msg, used as the captcha image address.
        // Any other code, or a missing message, returns false so the caller treats the reply as an
        // ordinary result.
        if (errorCode == 10006L && url != null) {

            this.captchaUrl = url;
            
            // During a refresh the dialog is already open, so only the image is fetched again.
            // Otherwise the dialog is built through runOnUiThread, because this is called from the
            // response callback.
            if(refreshing){
                loadCaptcha();
            }else{
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        showDialog();
                    }
                });
            }
            
            return true;
        } else {
            
            return false;
        }
    }

    private void showDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
        .setTitle(RenrenApplication.getInstance().getResources().getString(R.string.general_enter_captcha));
        
        LinearLayout view = (LinearLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.captcha_dialog, null);
        
        // The views are kept in fields so that showCaptcha, toggleProgress and recycleImage act on
        // this dialog's widgets. The spinner starts visible and the image hidden until loadCaptcha
        // delivers a bitmap.
        progressBar = (ProgressBar) view.findViewById(R.id.captcha_progress);
        progressBar.setVisibility(View.VISIBLE);
        
        captchaView = (ImageView) view.findViewById(R.id.captcha_image);
        captchaView.setVisibility(View.GONE);
        captchaView.setImageBitmap(null);
        
        inputView = (EditText) view.findViewById(R.id.captcha_edit);
        
        refreshLayout = (FrameLayout)view.findViewById(R.id.captcha_image_reload);
        refreshLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                
                // The tile is disabled until showCaptcha runs. A 10006 reply to this resend, which
                // has a null captcha, then reloads the image in this dialog because refreshing is
                // set.
                refreshing = true;
                refreshLayout.setClickable(false);
                
                toggleProgress();
                addFriend(userId, userName, source, null, -1, null);
            }
        });

        loadCaptcha();

        dialog = builder
        .setView(view)
        .setNegativeButton(
                RenrenApplication.getInstance().getResources()
                .getString(R.string.friends_AddFriendActivity_Cancel),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog();
                    }
                })
            .setPositiveButton(RenrenApplication.getInstance().getResources()
                .getString(R.string.general_confirm),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        String captcha = inputView.getText().toString();
                        // Resends to the stored target with the typed text as the captcha, passing
                        // extraType -1 and a null extraURL like every resend here.
                        addFriend(userId, userName, source, captcha, -1, null);
                        dismissDialog();
                    }
                }).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                dismissDialog();
            }
        }).create();
        // Back closes the dialog through dismissDialog, so the captcha bitmap is recycled as well.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean consumed = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissDialog();
                    consumed = true;
                }
                return consumed;
                }
            });
        // After the reset message the dialog is never shown, so dismissDialog only recycles the
        // image and leaves dialog set.
        if(dialogEnabled){
            dialog.show();
        }else{
            dismissDialog();
        }
        
    }

    private View createCaptchaView(){
        LinearLayout view = (LinearLayout) ((LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.captcha_dialog, null);
        progressBar = (ProgressBar) view.findViewById(R.id.captcha_progress);
        progressBar.setVisibility(View.VISIBLE);
        captchaView = (ImageView) view.findViewById(R.id.captcha_image);
        captchaView.setVisibility(View.GONE);
        captchaView.setImageBitmap(null);
        inputView = (EditText) view.findViewById(R.id.captcha_edit);
        
        refreshLayout = (FrameLayout)view.findViewById(R.id.captcha_image_reload);
        refreshLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                
                refreshing = true;
                refreshLayout.setClickable(false);
                
                toggleProgress();
                addFriend(userId, userName, source, null, -1, null);
            }
        });

        this.loadCaptcha();
        return view;
    }
    /**
     * 销毁对话框 
     */
    final void dismissDialog() {
        recycleImage();

        // refreshing is cleared only when a dialog that is showing actually gets closed.
        if ((dialog != null) && (dialog.isShowing())) {
            dialog.dismiss();
            dialog = null;
            refreshing = false;
        }
    }
    /**
     * 加载验证码
     *
     */
    final void loadCaptcha() {
        INetResponse response = new INetResponse(){

			@Override
			public final void onResponse(INetRequest request, JsonValue response) {
				if(response instanceof JsonObject)
				{
					JsonObject rawData = (JsonObject)response;
					// The image is decoded only when Methods.handleRequestError returns true and
					// the reply carries bytes under "img". A failed decode leaves the spinner
					// showing.
					if (Methods.handleRequestError(request, rawData))
					{
						byte encodedData[] = rawData.getBytes("img");
						if(encodedData != null)
						{
							final Bitmap bitmap = Methods.decodebBitmap(this,encodedData);
							if(bitmap != null)
							{
								activity.runOnUiThread(new Runnable(){
									public void run()
									{
										showCaptcha(bitmap);
									}
								});
							}
						}
					}
				}
			} 
        };
        // Uses the captchaUrl that handleCaptchaError stored from the latest 10006 reply.
        ServiceProvider.getImage(captchaUrl, response,
                1);
    }
    /**
     * 开启或者关闭进程显示
     * 
     *
     */
    final void toggleProgress() {
        // Swaps the spinner and the captcha image: whichever is visible is hidden and the other is
        // shown. If neither is visible, nothing changes.
        if ((progressBar != null) && (progressBar.getVisibility() == View.VISIBLE)) {
            progressBar.setVisibility(View.GONE);
            captchaView.setVisibility(View.VISIBLE);
        } else if ((captchaView != null) && (captchaView.getVisibility() == View.VISIBLE)) {
            captchaView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    private void retry() {
        toggleProgress();
        addFriend(userId, userName, source, null, -1, null);
    }


    /**
     * 回收验证码图片
     */
    final void recycleImage() {
        if (captchaView != null) {
        	// The cast relies on the drawable coming from setImageBitmap.
        	BitmapDrawable bd = (BitmapDrawable) captchaView.getDrawable();
        	if (bd != null) {
        		Bitmap bitmap = bd.getBitmap();
        		if((bitmap != null) && (!bitmap.isRecycled())) {
        			// The view drops the bitmap before it is recycled, so it never draws a
        			// recycled bitmap.
        			captchaView.setImageBitmap(null);
        			bitmap.recycle();
        			bitmap = null;
        		}
        	}
        }
    }
    /**
     * 添加好友
     * 
     */
    public final void addFriend(long userId,String userName,int source,String captcha,int extraType,String extraURL){
        
        // Stored before sending, so the dialog's buttons and the IRequestAddFriend adapter reuse
        // this target.
        this.userId = userId;
        this.userName = userName;
        this.source = source;

        INetResponse response = new INetResponse(){

			@Override
			public final void onResponse(INetRequest request, JsonValue response) {
				listener.onAddStarted();
				// In the callback, onAddStarted comes first, then one of onAddFailed,
				// onAddCancelled or onAddResult, or none of them when the reply asks for a
				// captcha.
				if(response == null || (!(response instanceof JsonObject))) 
				{
					listener.onAddFailed();
				}
				else
				{
					JsonObject rawData = (JsonObject)response;
					int errorCode = (int)rawData.getNum("error_code");
					String errorMessage = rawData.getString("error_msg");
					if(!handleCaptchaError(errorCode,errorMessage))
					{
						if(Methods.handleRequestError(request, rawData))
							{
							// A result of 1 is reported through onAddCancelled and closes any open
							// dialog on the UI thread. Any other result, or handleRequestError
							// returning false, hands the whole reply to onAddResult.
							if((int)rawData.getNum("result") == 1)
								{
									listener.onAddCancelled();
									activity.runOnUiThread(new Runnable(){
										public void run() {
											dismissDialog();
										}
									});
								}
								else
								{
									listener.onAddResult(rawData);
								}
							}
							else
							{
								listener.onAddResult(rawData);
							}
					}
				}
			}
        };
        ServiceProvider.requestFriend(
        		userId, 
        		userName,
        		captcha,
        		response, 
        		false,
        		source, 
        		extraType,
        		extraURL);
        
        // Called as soon as requestFriend returns, outside the response callback, so it does not
        // wait for the outcome.
        listener.onAddFinished();
    }
    
    public final boolean isRefreshing(){
        return refreshing;
    }

    /**
     * 获得消息线程的handler
     *
     */
    public final Handler getHandler() {
        return this.handler;
    }

    public final AlertDialog getDialog() {
        return dialog;
    }

    /** True once the reset message has stopped captcha dialogs from showing. */
    public final boolean isCancelled() {
        return !dialogEnabled;
    }
}
