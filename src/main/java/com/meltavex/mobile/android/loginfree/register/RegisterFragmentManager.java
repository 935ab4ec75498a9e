/*
 * Keeps a shared stack of broadcast action strings, one pushed per register screen. broadcastExit
 * sends an Intent for each action still on the stack, then three fixed finish actions, and empties
 * the stack. The top entry can be kept out of the broadcast and left as the only one. Instance
 * methods are reached through the INSTANCE constant.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.content.Intent;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.loginfree.RecommendFriendsFragment;
import com.meltavex.mobile.android.loginfree.WelcomeActivity;
import com.meltavex.mobile.android.ui.Login;

import java.util.Iterator;
import java.util.Stack;

public enum RegisterFragmentManager {
    INSTANCE;
    private static Stack fragmentStack = new Stack();

    private static void clearStack(){
        fragmentStack.clear();
    }

    public static void push(String s) {
        fragmentStack.push(s);
    }

    private void popSelf(){ //Stack.pop 弹出栈顶对象
        broadcastExit(false);
    }

    /**
     * Removes the first matching entry; nothing happens if it is absent.
     */
    public static void remove(String s) {
        fragmentStack.remove(s);
    }

    @SuppressWarnings("unchecked")
    public final void broadcastExit(boolean removeSelf) {
        String own = null;
        if (!removeSelf) {
            // The top entry is held back so the caller's own action is not broadcast; on an empty
            // stack pop throws EmptyStackException.
            own = (String) fragmentStack.pop();
        }
        //发送广播
        Iterator iterator = fragmentStack.iterator();
        // Stack extends Vector, so iteration runs from the bottom entry to the top.
        while (iterator.hasNext()) {
            String action = (String) iterator.next();
            Intent intent = new Intent(action);
            RenrenApplication.getInstance().sendBroadcast(intent);
        }
        fragmentStack.clear();
        RenrenApplication.getInstance().sendBroadcast(new Intent(WelcomeActivity.FINISH_WELCOME_ACTION));
        RenrenApplication.getInstance().sendBroadcast(new Intent(Login.FINISH_LOGIN_ACTION));
        RenrenApplication.getInstance().sendBroadcast(new Intent(RecommendFriendsFragment.FINISH_ACTION));
        if (!removeSelf) {
            // Pushing the held entry back leaves it as the only item after the clear.
            fragmentStack.push(own);
        }
    }


}
