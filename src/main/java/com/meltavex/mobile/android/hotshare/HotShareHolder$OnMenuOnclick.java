/*
 * Click listener that shows its QuickAction with the argument 4. The menu comes from the
 * constructor or from setMenu and must be non-null when a click arrives.
 */
package com.meltavex.mobile.android.hotshare;

import android.view.View;

import com.meltavex.mobile.android.view.QuickAction;

public class HotShareHolder$OnMenuOnclick implements View.OnClickListener {
    
    private HotShareHolder holder;
    private QuickAction menu = null;
    
    public HotShareHolder$OnMenuOnclick(HotShareHolder pHolder,QuickAction pMenu){
        this.menu = pMenu;
    }
    
    public final void setMenu(QuickAction pMenu){
        this.menu = pMenu;
    }
    
    @Override
    public void onClick(View pView){
        this.menu.show(4);
    }
    
}
