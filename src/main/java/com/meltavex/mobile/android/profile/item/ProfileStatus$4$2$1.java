/*
 * Runs on the UI thread after a delete response arrives. It always shows the result message as a
 * short toast. Only on success does it broadcast the deleted status's id under the
 * DELETE_PROFILE_STATUS action.
 */
package com.meltavex.mobile.android.profile.item;

import android.content.Intent;
import android.widget.Toast;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class ProfileStatus$4$2$1 implements Runnable{
    private boolean success;
    private String message;
    private ProfileStatus$4$2 owner;
    
    ProfileStatus$4$2$1(ProfileStatus$4$2 owner, String message, boolean success) {
        this.owner = owner;
        this.message = message;
        this.success = success;
    }
    
    @Override
    public void run() {
        Toast.makeText(VarComponent.getCurrentActivity(), message,
                Toast.LENGTH_SHORT).show();
        
        if (success) {
            Intent intent = new Intent("com.meltavex.mobile.android.DELETE_PROFILE_STATUS");
            // The item's time value serves as the status id here; it is the same value that was
            // passed to ServiceProvider.deleteStatus.
            intent.putExtra("DELETE_PROFILE_STATUS_ID", owner.owner.status.item.getTime());
            // The PID extra is added only when the current activity is a DesktopActivity or a
            // TerminalIndependenceActivity; from any other activity the broadcast carries the id
            // alone.
            if (VarComponent.getCurrentActivity() instanceof DesktopActivity
                    || VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity) {
                intent.putExtra("PID", owner.owner.status.item.getLastSync());
            } 
            VarComponent.getCurrentActivity().sendBroadcast(intent);
        }
    }
}
