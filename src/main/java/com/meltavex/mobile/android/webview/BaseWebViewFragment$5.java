/*
 * Object the fragment exposes to page JavaScript under the name "android", letting web pages open
 * native screens: a user's profile page, the publisher with text prefilled, or the welcome screen.
 * Each method reaches the foreground activity through VarComponent.getLastActivity rather than the
 * fragment, except showWelcomer, which starts its activity from the fragment itself.
 */
package com.meltavex.mobile.android.webview;

import android.content.Intent;

import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.loginfree.WelcomeActivity;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.service.VarComponent;

class BaseWebViewFragment$5 {
    private BaseWebViewFragment fragment;

    BaseWebViewFragment$5(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 调到指定用户的个人页面
     * 
     * @param id
     * @param userName
     */
    @ProguardKeep
    public void showPagerBragment(long id, String userName) {
        ProfileContentFragment.showDesktopPage(VarComponent.getLastActivity(), id, userName,
                -1, true);
    }

    /**
     * 跳出发布器，进行文字编辑等
     * 
     * @param statusType
     * 
     * @param textToSent
     */
    @ProguardKeep
    public void showPublisher(int statusType, String textToSent) {
        // Only statusType 0 (text publisher) and 1 (startUpload with the text) do anything; any
        // other value is silently ignored.
        switch (statusType) {
        case 0:
            InputPublisherActivity.startStatusPublisherWithText(VarComponent
                    .getLastActivity(), textToSent, 0);
            break;
        case 1:
            VarComponent.getLastActivity().startUpload(7, "", textToSent);
            break;
        }
    }

    /**
     * 跳出登陆界面，进行各种注册登陆等操作
     */
    @ProguardKeep
    public void showWelcomer() {
        final Intent intent = new Intent(VarComponent.getLastActivity(),
                WelcomeActivity.class);
        fragment.startActivity(intent);
    }
}
