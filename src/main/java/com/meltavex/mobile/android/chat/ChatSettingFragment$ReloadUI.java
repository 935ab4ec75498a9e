/*
 * UI-thread runnable that rebuilds the member grid from GroupDao after a reload, with reloading
 * set during the rebuild. If mGridView is null, reloading stays true.
 */
package com.meltavex.mobile.android.chat;

class ChatSettingFragment$ReloadUI implements Runnable {
	
    private ChatSettingFragment fragment;
    
    ChatSettingFragment$ReloadUI(ChatSettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
        fragment.reloading = true;
        
        if (fragment.mGridView != null) {
            fragment.updateMemberGrid();
            fragment.reloading = false;
        }
	}
}
