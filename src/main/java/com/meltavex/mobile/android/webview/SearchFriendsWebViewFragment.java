/*
 * Friend-search WebView page whose URL is built from session state rather than from the fragment
 * arguments. show packs the titles and a URL into a Bundle and hands the fragment class to
 * whichever kind of host activity is running. loadArguments then sets url to an address carrying
 * Variables.sessionKey, the client info and Variables.clientId. The header title comes from a
 * string resource.
 */
package com.meltavex.mobile.android.webview;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.utils.Variables;

public class SearchFriendsWebViewFragment extends BaseWebViewFragment {

    /** Opens the web friend search in the host activity, as BaseWebViewFragment.start does. */
    public static void show(Activity activity, String titleLeft, String titleMiddle, String url) {
        Bundle args = new Bundle();
        args.putString("titleLeft", titleLeft);
        args.putString("titleMiddle", titleMiddle);
        args.putString("url", url);
        // Any activity that is not a TerminalIndependenceActivity is cast to DesktopActivity, so
        // any other kind of host fails with a ClassCastException.
        if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) activity).pushFragment(SearchFriendsWebViewFragment.class, args, null);
        } else {
            ((DesktopActivity) activity).openFragmentWithArgs(SearchFriendsWebViewFragment.class, args, null);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
          return super.createContentView(inflater, container, savedInstanceState);
    }

    @Override
    protected final void loadArguments() 
    {
              // The superclass is not called, so url is always replaced by this session URL,
              // whatever show was given.
              String client_info = ServiceProvider.getClientInfo();
              url = "https://mt.social.example/client/search?sid="
                       + Variables.sessionKey
                       + "&client_info=" + client_info + "&appid="
                       + Variables.clientId;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        String title = activity.getString(R.string.mine_navigation_tab_find_find);
        final BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder().setStyle(1).setTitle(title).build();
        return mode;
    }

}
