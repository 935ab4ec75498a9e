/*
 * Base fragment for nearby-user screens that inflates its content view, shows and hides a loading
 * indicator, classifies JSON responses and shows an error header that can lead back to the host.
 * Loading UI is chosen once and recorded in loadState: the first show call picks an inline
 * progress bar if the fragment's root view is a ViewGroup, or a ProgressDialog otherwise. Later
 * show and hide calls reuse that choice. Every progress change is posted with runOnUiThread, so
 * these methods can be called from background callbacks.
 */
package com.meltavex.mobile.android.friends.nearby;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.ViewMapUtil;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

public class BaseNearbyUserFragement extends BaseSecondFragment{
    public enum NoErrorResult{
        NOERROR,NETWORKERROR, NULLVALUE,NOTJSONOBJECT,OTHERERROR
    }
    ProgressDialog progressDialog ;
    /**
     * Controls whether the right button is visible in the retry header built by showHeadWithRetry.
     */
    protected boolean canLoadMore = true;
    
    private int pageIndex;
    private int pageSize;
    private int totalPages;
    /**
     * 0: not yet decided, 1: progress shown in a dialog, 2: progress shown inside the fragment's view
     */
    int loadState=0;
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return ViewMapUtil.inflateView(this, inflater, null);
    }
    protected final void showLoading(){
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
              // The display mode is decided only on the first call; after that loadState stays 1
              // or 2 and the switch below reuses it.
              if(loadState==0){
                  View v=  getView();
                  // A root that is a ViewGroup can host the inline progress bar, so state 2 is
                  // used; a missing or non-group root falls back to the dialog.
                  if(v!=null&&v instanceof ViewGroup){
                      initProgressBar((ViewGroup)v);
                      loadState=2;
                  }else{
                      // Built on getActivity() only when q() gave no ViewGroup.
                      progressDialog   =  new ProgressDialog(getActivity());
                      loadState=1;
                  }
              }
              switch (loadState) {
            case 1:
                if(progressDialog!=null){
                    progressDialog.setMessage(null);
                    progressDialog.show();
                }
                break;
            case 2:
                showProgressBar();
                break;

            default:
                break;
            }
            }
        });
    }
    
    /**
     * Leaves the screen by popping this fragment from whichever of the two host activity types
     * holds it; any other activity is left unchanged.
     */
    protected final void backToHost() {
        FragmentActivity activity = getActivity();
        if (activity instanceof DesktopActivity) {
            ((DesktopActivity) activity).popFragment();
        } else if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) activity).popBackFragment();
        }
    }
    
    protected final void showHeadWithRetry(String errorMsg){
        // Mode 1 header with the error text; the left button always returns to the host, and the
        // right button appears only while canLoadMore is true.
        setFlipperMode(new BaseFlipperHead.ModeBuilder().setMode(1).setText(errorMsg)
                .setLeftVisible(true).setRightVisible(canLoadMore).setLeftClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        backToHost();
                    }
                }).build());
    }

    /**
     * Sorts a response into a NoErrorResult paired with the object; each branch assigns the pair,
     * so the result is never null. For example, a null value gives (NULLVALUE, null), and a
     * non-object value gives (NOTJSONOBJECT, null).
     */
    public static Pair parseResult(JsonValue value){
        Pair<NoErrorResult, JsonObject> pair =null;
        if (value == null) {
            pair=new Pair<BaseNearbyUserFragement.NoErrorResult, JsonObject>(NoErrorResult.NULLVALUE, null);
        }else if(!(value instanceof JsonObject)){
            pair=new Pair<BaseNearbyUserFragement.NoErrorResult, JsonObject>(NoErrorResult.NOTJSONOBJECT, null);
        }else{
            JsonObject jsonObject = (JsonObject) value;
            // A true result from handleRequestError is treated as success here. A failed object is
            // then checked for a session error, reported as NETWORKERROR. Any other failure
            // becomes OTHERERROR, and both failure kinds keep the object for the caller.
            if (Methods.handleRequestError(null, jsonObject)) {
                pair=new Pair<BaseNearbyUserFragement.NoErrorResult, JsonObject>(NoErrorResult.NOERROR, jsonObject);
            }else if(Methods.isSessionError(jsonObject)){
                pair=new Pair<BaseNearbyUserFragement.NoErrorResult, JsonObject>(NoErrorResult.NETWORKERROR, jsonObject);
            }else{
                pair=new Pair<BaseNearbyUserFragement.NoErrorResult, JsonObject>(NoErrorResult.OTHERERROR, jsonObject);
            }
        }
        return pair;
        
    }
    
    @Override
    public void clearSessions() {
        
    }
    
    /**
     * Undoes whichever indicator loadState records. With state 0 nothing was ever shown, so
     * nothing happens, and the dialog is dismissed only if it is still showing.
     */
    public final void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (loadState) {
                    case 1:
                        if(progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        break;
                     case 2:
                         dismissProgressBar();
                         break;
                }
            }
        });
       
    }
    /**
     * Uses the same first-call decision and display switch as showLoading.
     */
    private void showProgress(String text){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loadState==0){
                    View v=  getView();
                    if(v!=null&&v instanceof ViewGroup){
                        initProgressBar((ViewGroup)v);
                        loadState=2;
                    }else{
                        progressDialog   =  new ProgressDialog(getActivity());
                        loadState=1;
                    }
                }
                switch (loadState) {
                    case 1:
                        if(progressDialog!=null){
                            progressDialog.setMessage(null);
                            progressDialog.show();
                        }
                        break;
                    case 2:
                        showProgressBar();
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
