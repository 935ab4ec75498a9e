/*
 * Overlays a full-screen password prompt on an activity: the constructor inflates the layout,
 * wires the OK and Cancel buttons to optional listeners and adds the overlay over the activity
 * content at once. getPassword returns the trimmed entry or flags the field, and hide makes the
 * overlay GONE and dismisses the soft keyboard.
 */
package com.meltavex.mobile.android.ui;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.BaseActivity;

public class PasswordInputView {

    private BaseActivity activity;
    private LinearLayout inputLayout;
    public EditText passwordEdit;
    private boolean isShown;

    public PasswordInputView(BaseActivity activity) {
        this.activity = activity;
        this.inputLayout = (LinearLayout) activity.getLayoutInflater().inflate(R
                .layout.password_input_view, null);
        // Even with null listeners these calls mark the layout clickable and long-clickable, so it
        // consumes taps instead of passing them to the views underneath.
        inputLayout.setOnClickListener(null);
        inputLayout.setOnTouchListener(null);
        inputLayout.setOnLongClickListener(null);
        passwordEdit = (EditText) inputLayout.findViewById(R.id.password_input_view_passwordEdit);
        Button okButton = (Button) inputLayout.findViewById(R.id.password_input_view_okButton);
        Button cancelButton = (Button) inputLayout.findViewById(R.id
                .password_input_view_cancelButton);
        
        okButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // Listeners are optional; a click with none set does nothing.
                if(okListener!=null)
                    okListener.onOk();
            }
        });
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
               if(cancelListener!=null)
                   cancelListener.onCancel();
                
            }
        });
        
        // MATCH_PARENT in both directions covers the whole content area, so the prompt is visible
        // as soon as it is constructed.
        activity.addContentView(inputLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        isShown = true;
    }

    private boolean isShowing(){
        return isShown;
    }
    
    public final void hide() {
        isShown = false;
        this.inputLayout.setVisibility(View.GONE);
        // 隐藏软键盘
        IBinder token = passwordEdit.getWindowToken();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    PasswordInputView.OnCancelListener cancelListener;
    
    public final void setOnCancelListener(OnCancelListener listener){
        this.cancelListener  = listener;
    }
    
    PasswordInputView.OnOkListener okListener;
    
    public final void setOnOkListener(OnOkListener listener){
        this.okListener = listener;
    }
    
    /**
     * Returns null and shows an error on the field when the entry is empty after trimming; e.g. "
     * " trims to "" and yields null, " abc " yields "abc".
     */
    public final String getPassword() {
        String password = passwordEdit.getText().toString().trim();
        if (password.length() == 0) {
            passwordEdit.setError("密码不能为空");
            return null;
        }
       return password;
    }
    
    public interface OnCancelListener{
        public void onCancel();
    }
    
    public interface OnOkListener{
        public void onOk();
    }
}
