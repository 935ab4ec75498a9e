/*
 * Shows an event's minisite in a WebView, with a title bar, tabs and up to three action buttons
 * under it. On entry the fragment reads its arguments, locates the device and fetches the event
 * info for that position. From the response it loads the page url with the session id appended and
 * sets the title and buttons. The WebView clients write back into shared fields (currentUrl,
 * fallbackUrl, loadProgress, pageLoaded), which drive the reload-or-stop tap, the back handling
 * and a 30-second stop timer posted on handler. Button taps, title taps and a publish-finished
 * broadcast re-fetch the event info, and a fetch can then share the event or open a publisher.
 */
package com.meltavex.mobile.android.lbs;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.lbs.parser.EventPageInfoData;
import com.meltavex.mobile.android.newsfeed.item.NewsFeedFrameLayout;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.RenRenWebPluginSetting;
import com.meltavex.mobile.android.utils.RenRenWebSetting;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.webview.DatePickExtension;
import com.meltavex.mobile.android.webview.LBSWebViewFragment;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.net.URLDecoder;

/**
 * 迷你站页面
 */
public class MinisiteFragment extends LbsBaseFragment implements NewsFeedFrameLayout.OnClickListener {

    /**
     * Sizes handed to WebSettings by both initView and setupWebSettings; text is never drawn below
     * 8 and defaults to 16, or 13 for fixed-width fonts.
     */
    private static int minFontSize = 8;
    private static int minLogicalFontSize = 8;
    private static int defaultFontSize = 16;
    private static int defaultFixedFontSize = 13;
    static int loadTimeout = 30;
    private static int modeZero = 0;
    /**
     * Compared against the button index in handleButtonClick: index 1 (middle) loads successUrl
     * and index 2 (right) loads failedUrl.
     */
    static int modeOne = 1;
    static int modeTwo = 2;

    /**
     * Launch source read from the arguments; onEnterAnimation starts the event load only when it
     * is 0 or 1.
     */
    private int from;

    private BroadcastReceiver publishReceiver;

    /**
     * Replaced by the "needDecode" argument whenever arguments exist, and Bundle.getBoolean gives
     * false for a missing key, so launch(), which never puts it, leaves the url undecoded.
     */
    private boolean needDecode = true;
    /**
     * Page to load. loadUrl(true) appends the session id to it in place, and handleButtonClick
     * overwrites it with the success or failed url.
     */
    protected String url;
    private String pid;
    private long eventId;
    private int ref;

    /**
     * Set by LbsWebViewClient.onPageStarted to the url now loading; after a failure it is the
     * local error page.
     */
    protected String currentUrl;
    /**
     * The url whose load last failed, recorded by onReceivedError so that a tap on the error page
     * retries it rather than reloading the error page.
     */
    protected String fallbackUrl;

    private LinearLayout rootLayout;
    private NewsFeedFrameLayout feedFrame;
    public WebView webView;
    MinisiteTabsLayout tabsLayout;
    Button leftButton;
    Button middleButton;
    Button rightButton;
    private View headerView;
    ProgressBar progressBar;
    private Animation loadingAnimation;

    /**
     * Captured in onCreate, so every method that reads it assumes onCreate has already run.
     */
    protected Activity activity4;
    // Page load progress in percent, 0 while no page is loading
    int loadProgress;
    /**
     * False from onPageStarted until onPageFinished marks the page loaded.
     */
    boolean pageLoaded = false;
    /**
     * Created once in onCreate; the same instance is removed and re-posted on handler for each
     * page start.
     */
    stoploading stopLoadingTask;
    /**
     * Last event info fetched, null until the first fetch succeeds; most actions do nothing while
     * it is null.
     */
    EventPageInfoData eventInfo;
    int selectedTab;
    private String pageTitle;

    public MinisiteFragment() {
    }

    /**
     * Starts empty, then takes the "titleMiddle" argument and, once fetched, the event's own title
     * if that is non-empty.
     */
    String titleMiddle = "";
    /**
     * Confirm dialog currently open, if any; dismissDialog closes it and messageHandler replaces
     * it.
     */
    Dialog dialog = null;

    /**
     * Holds the page-load stop timer, while uiHandler runs network callbacks; both are bound to
     * the looper of the thread that builds the fragment.
     */
    protected Handler handler = new Handler();
    /**
     * Set by requestEventData; when its response arrives, logAndShare runs only if showShare is
     * then true, so the flags of the latest call win.
     */
    boolean showShare = false;
    boolean showComment = false;
    /**
     * Set to LbsConst.modeCode in logAndShare just before sharing, and passed to
     * LbsUtils.formatTitleStr for the share and publisher texts.
     */
    int shareChannel = 0;
    /**
     * Set once the WebView is destroyed, so a late loadUrl call returns without touching it.
     */
    private boolean destroyed;
    protected Handler uiHandler = new Handler();

    /**
     * A message whose obj is a String replaces any open dialog with a confirm dialog showing that
     * text; messages with other objects are ignored.
     */
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof String) {
                dismissDialog();
                dialog = showConfirmDialog((String) msg.obj);
            }
        }
    };

    /**
     * Installed on the host's head_back_lay by setupTitleBar: with page history it goes back one
     * page and refreshes the title bar, otherwise it pops this fragment.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (webView != null && webView.canGoBack()) {
                goBackOrFinish();
                refreshTitle();
            } else {
                finishActivity();
            }
        }
    };

    // Stops a running load, otherwise reloads the current page or loads the fallback url
    private void reloadOrStop() {
        if (webView != null) {
            // A progress from 1 to 99 means a load is running; 0 means idle or done, since
            // LbsWebChromeClient stores 100 as 0.
            if (loadProgress <= 99 && loadProgress != 0) {
                webView.stopLoading();
                loadProgress = 0;
            } else if (currentUrl != null && !currentUrl.equals("file:///android_asset/web/network.html")) {
                webView.reload();
            } else if (fallbackUrl != null) {
                webView.loadUrl(fallbackUrl);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Reads the same keys as onEnterAnimation. An empty url shows an invalid-link toast and pops
     * the fragment, and any host that is not a TerminalIndependenceActivity is cast to
     * DesktopActivity.
     */
    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            needDecode = bundle.getBoolean("needDecode");
            titleMiddle = bundle.getString("titleMiddle");
            pid = bundle.getString("pid");
            eventId = bundle.getLong("event_id");
            from = bundle.getInt("from");
            ref = bundle.getInt("ref");
            if (!TextUtils.isEmpty(bundle.getString("url"))) {
                // The one-argument URLDecoder.decode uses the platform default charset; for
                // example "a%3Fb" becomes "a?b".
                if (needDecode)
                    url = URLDecoder.decode(bundle.getString("url"));
                else
                    url = bundle.getString("url");
            } else {
                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.webview_invalid_link), true);
                if (activity4 instanceof TerminalIndependenceActivity) {
                    ((TerminalIndependenceActivity) activity4).popBackFragment();
                } else {
                    ((DesktopActivity) activity4).popFragment();
                }
            }
        }
    }

    /**
     * Applies the same WebView settings as initView: JavaScript, DOM storage and file access are
     * on, form data and passwords are not saved, zoom controls are off, and the LBS clients and
     * the "dp" date picker are attached.
     */
    private void setupWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setPluginsEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NORMAL);
        settings.setMinimumFontSize(minFontSize);
        settings.setMinimumLogicalFontSize(minLogicalFontSize);
        settings.setDefaultFontSize(defaultFontSize);
        settings.setDefaultFixedFontSize(defaultFixedFontSize);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // The app cache and plugin helpers run only on API 7 and API 8 or later respectively.
        if (Methods.isSdkAtLeast(7))
            RenRenWebSetting.enableAppCache(settings);
        if (Methods.isSdkAtLeast(8))
            RenRenWebPluginSetting.enablePlugins(settings);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        // Only on API 17 and later is the JavascriptInterface object exposed to page script, under
        // the name "mynamespace".
        if (Methods.isSdkAtLeast(17)) {
            webView.addJavascriptInterface(
                    new JavascriptInterface(this, activity4), "mynamespace");
        }
        webView.setWebViewClient(new LbsWebViewClient(this));
        webView.setWebChromeClient(new LbsWebChromeClient(this));
        DatePickExtension.attach(webView, "dp");
    }

    /**
     * Maps the left, middle and right buttons to indices 0, 1 and 2 for handleButtonClick.
     */
    private void bindButtonListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleButtonClick(0);
            }
        });
        middleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleButtonClick(1);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleButtonClick(2);
            }
        });
    }

    private static boolean canHandle() {
        return true;
    }

    private boolean canHandleUrl(String url) {
        return true;
    }

    private void loadEventPage(final long eventId, final String pid, final String url) {
        // Only a successful fix does anything; on stop, timeout or failure no event info is
        // fetched and no page is loaded.
        locationHelper.locate(false, new BaseLocationImpl.LocateStatusListener() {

            @Override
            public void onStop() {
            }

            @Override
            public void onTimeout() {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onLocateSuccess(long latitudeE6, long longitudeE6, JsonObject locateInfo,
                    int deflect, boolean isCache, boolean notify) {
                // Coordinates come in millionths of a degree; for example 39904200 becomes
                // 39.9042.
                double latitude = latitudeE6 / 1e6, longitude = longitudeE6 / 1e6;
                // The deflect value from the fix is sent as the locate type in the event request.
                int locateType = deflect;
                ServiceProvider.v2fetchEventInfo(new INetResponse() {

                    @Override
                    public void onResponse(INetRequest request, JsonValue result) {
                        // Any result that is not a JSON object yields null, and the posted
                        // runnable then closes the fragment.
                        final EventPageInfoData eventData = result instanceof JsonObject
                                ? EventPageInfoData.fromJson((JsonObject) result) : null;
                        // Posted to uiHandler because the code below touches views and the
                        // WebView.
                        uiHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (eventData == null) {
                                    finishActivity();
                                    return;
                                }
                                // eventInfo must be set before checkAndRequest and updateButtons,
                                // which both read it.
                                eventInfo = eventData;
                                // Passes true so the session id is appended to url before the
                                // first load.
                                loadUrl(true);
                                titleMiddle = !TextUtils.isEmpty(eventData.title) ? eventData.title : titleMiddle;
                                setupTitleBar(titleMiddle, true);
                                checkAndRequest();
                                updateButtons(eventData);
                            }
                        });
                    }
                }, eventId, pid, latitude, longitude, locateType, ref, false);
            }
        });
    }

    /**
     * Starts the fragment with the keys that onEnterAnimation reads back. No "needDecode" is put,
     * so the url is used as given, and the host type decides between pushFragment and
     * openFragmentWithArgs.
     */
    public static void launch(Context context, int from, String titleLeft,
            String titleMiddle, String url, String pid, long eventId, int ref) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        bundle.putString("titleLeft", titleLeft);
        bundle.putString("titleMiddle", titleMiddle);
        bundle.putString("url", url);
        bundle.putString("pid", pid);
        bundle.putLong("event_id", eventId);
        bundle.putInt("ref", ref);
        if (context instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) context).pushFragment(
                    MinisiteFragment.class, bundle, null);
        } else {
            ((DesktopActivity) context).openFragmentWithArgs(
                    MinisiteFragment.class, bundle, null);
        }

    }

    @SuppressLint("NewApi")
    private void initView(LayoutInflater inflater, ViewGroup root) {
        // Inflated without attaching, because createContentView returns the root to the caller.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.v5_9_lbs_minisite,
                root, false);
        // From API 11 on, the whole layout, web view included, is drawn with a software layer.
        if (Methods.isSdkAtLeast(11)) {
            rootLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        feedFrame = (NewsFeedFrameLayout) rootLayout
                .findViewById(R.id.feed_frame_layout);
        feedFrame.setOnClick(this);
        rootLayout.findViewById(R.id.head_layout);
        webView = (WebView) rootLayout.findViewById(R.id.web_view);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setPluginsEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NORMAL);
        settings.setMinimumFontSize(minFontSize);
        settings.setMinimumLogicalFontSize(minLogicalFontSize);
        settings.setDefaultFontSize(defaultFontSize);
        settings.setDefaultFixedFontSize(defaultFixedFontSize);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        if (Methods.isSdkAtLeast(7))
            RenRenWebSetting.enableAppCache(settings);

        if (Methods.isSdkAtLeast(8))
            RenRenWebPluginSetting.enablePlugins(settings);

        settings.setAllowFileAccess(true);

        settings.setBuiltInZoomControls(false);

        // 允许设置 localStorage

        settings.setDomStorageEnabled(true);

        if (Methods.isSdkAtLeast(17)) {
            webView.addJavascriptInterface(
                    new JavascriptInterface(this, activity4), "mynamespace");
        }
        
        webView.setWebViewClient(new LbsWebViewClient(this));
        webView.setWebChromeClient(new LbsWebChromeClient(this));
        DatePickExtension.attach(webView, "dp");
        
        
        progressBar = (ProgressBar) rootLayout.findViewById(R.id.progress_search);
        loadingAnimation = AnimationUtils.loadAnimation(activity4,
                R.anim.rotate_infinite);
        // Spinner animation set to repeat for ever at a constant rate.
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        tabsLayout = (MinisiteTabsLayout) rootLayout
                .findViewById(R.id.tabs_layout);
        leftButton = (Button) rootLayout.findViewById(R.id.minisite_button_left);
        middleButton = (Button) rootLayout
                .findViewById(R.id.minisite_button_middle);
        rightButton = (Button) rootLayout
                .findViewById(R.id.minisite_button_right);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleButtonClick(0);
            }
        });
        middleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleButtonClick(1);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleButtonClick(2);
            }
        });

        // Spinner shows from the start; onPageFinished or the stop timer hides it.
        progressBar.setVisibility(View.VISIBLE);
        webView.requestFocusFromTouch();
        // Afterwards feedFrame is the only direct child of rootLayout; views that were not inside
        // feedFrame are detached, though the fields still point to them.
        rootLayout.removeAllViews();
        rootLayout.addView(feedFrame);
        
    }

    //刷新按钮的状态
    private void updateButtons(EventPageInfoData eventData) {
        // Without participateInfo nothing changes. A useMiniSite of 0 only hides the tabs, and
        // negative hasMorePois values change no button.
        if (eventData != null && eventData.participateInfo != null) {
            if (eventData.useMiniSite == 0) {
                tabsLayout.setVisibility(View.GONE);
            } else {
                // With more POIs the left and middle buttons show and the middle one carries the
                // join state; with none, only the wide right button shows it.
                if (eventData.hasMorePois > 0) {
                    leftButton.setVisibility(View.VISIBLE);
                    middleButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.GONE);
                    // canParticipate 1 means a join background and a clickable button, 0 a grey
                    // one that cannot be clicked; any other value keeps the old background and
                    // clickability but still sets the text.
                    if (1 == eventData.participateInfo.canParticipate) {
                        // While the activity is finishing the drawable lookup is skipped, but
                        // clickability and text are still set.
                        if (!activity4.isFinishing()) {
                            middleButton.setBackgroundDrawable(activity4.getResources().getDrawable(
                                    R.drawable.v5_9_lbs_minisite_join_btn_selector));

                        }
                        middleButton.setClickable(true);
                    } else if (eventData.participateInfo.canParticipate == 0) {

                        if (!activity4.isFinishing()) {
                            middleButton.setBackgroundDrawable(activity4.getResources().getDrawable(
                                    R.drawable.v_5_9_lbs_minisite_grey_btn));
                        }

                        middleButton.setClickable(false);
                    }

                    middleButton.setText(eventData.participateInfo.btnTitle);
                } else if (eventData.hasMorePois == 0) {
                    leftButton.setVisibility(View.GONE);
                    middleButton.setVisibility(View.GONE);
                    rightButton.setVisibility(View.VISIBLE);
                    if (1 == eventData.participateInfo.canParticipate) {
                        if (!activity4.isFinishing()) {
                            rightButton.setBackgroundDrawable(activity4.getResources().getDrawable(
                                R.drawable.v5_9_lbs_minisite_big_join_btn_selector));

                        }

                        rightButton.setClickable(true);
                    } else if (eventData.participateInfo.canParticipate == 0) {
                        if (!activity4.isFinishing()) {
                            rightButton.setBackgroundDrawable(activity4.getResources().getDrawable(
                                    R.drawable.v_5_9_lbs_minisite_big_grey_btn));
                        }

                        rightButton.setClickable(false);
                    }

                    rightButton.setText(eventData.participateInfo.btnTitle);
                }
            }
        }
    }

    private void setupTitleBar(String title, boolean showback) {
        // Type-1 head with a share label on the right; tapping the title re-requests the event
        // detail.
        BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder().setType(1)
                .setTitle(title).setShowBack(showback)
                .setRightText(RenrenApplication.getInstance().getResources().getString(R.string.lbs_minisite_header_share))
                .setTitleClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestEventDetail();
                    }
                }).build();
        // The head mode is set only when a flipper head exists.
        if (this.getFlipperHead() != null) {
            setFlipperMode(mode);
        }
        if (getActivity() != null) {
            // Rebinds the host's back area to backClickListener on every call; onDestroy hands it
            // back to the host.
            getActivity().findViewById(R.id.head_back_lay).setOnClickListener(
                    backClickListener);
        }
    }

    private void requestEventData(boolean share, boolean comment) {
        // Needs an earlier fetch that carried locateInfo, whose stored GPS coordinates and deflect
        // flag are re-sent.
        if (eventInfo != null && eventInfo.locateInfo != null) {
            showShare = share;
            showComment = comment;
            ServiceProvider.v2fetchEventInfo(new INetResponse() {

                @Override
                public void onResponse(INetRequest request, JsonValue result) {
                    final EventPageInfoData eventData = result instanceof JsonObject
                            ? EventPageInfoData.fromJson((JsonObject) result) : null;
                    // A response that is not a JSON object is dropped, leaving eventInfo and the
                    // buttons as they were.
                    if (eventData == null) {
                        return;
                    }
                    uiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            eventInfo = eventData;
                            updateButtons(eventData);
                            if (showShare) {
                                logAndShare();
                            }
                        }
                    });
                }
            }, eventInfo.eventId,
                    eventInfo.pid, eventInfo.locateInfo.latGps,
                    eventInfo.locateInfo.lonGps, eventInfo.locateInfo.needDeflect,
                    ref, false);
        }
    }

    /**
     * Clears the field only when the dialog is showing; a dialog closed by the user stays in the
     * field until messageHandler replaces it.
     */
    final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Waits 2000 ms after a publish-finished broadcast before re-fetching, and does nothing before
     * the first event info arrives.
     */
    private void delayedRefresh() {
        if (eventInfo != null && eventInfo.participateInfo != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkAndRequest();
                }
            }, 2000);
        }
    }

    private void checkAndRequest() {
        // needCreateUgc 1 re-fetches with the comment flag. With 0, canParticipate 1 re-fetches
        // and then shares, while 0 only re-fetches; any other values send no request.
        if (eventInfo != null && eventInfo.participateInfo != null) {
            //可评论
            if (1 == eventInfo.participateInfo.needCreateUgc) {
                requestEventData(false, true);
            } else if (eventInfo.participateInfo.needCreateUgc == 0) {
                // 可分享
                if (1 == eventInfo.participateInfo.canParticipate) {
                    requestEventData(true, false);
                } else if (eventInfo.participateInfo.canParticipate == 0) {// 既不可分享，也不可评论
                    requestEventData(false, false);
                }
            }
        }

    }

    final void shareEvent() {
        if (eventInfo != null
                && eventInfo.participateInfo != null) {
            // Type 0 selects the share text; null title, description, share url or picture are
            // sent as empty strings, and the result is reported by ShareResponse as a toast.
            String comment = LbsUtils.formatTitleStr(0, this.shareChannel,
                    eventInfo.title, eventInfo.shareUrl);
            ShareResponse response = new ShareResponse(this);
            ServiceProvider.shareLink(
                    eventInfo.title != null ? eventInfo.title
                            : "", eventInfo.description != null ? eventInfo.description
                            : "",
                    eventInfo.shareUrl != null ? eventInfo.shareUrl : "", 0,
                    eventInfo.picture != null ? eventInfo.picture : "", comment
                    , response);
        }
    }

    private void openPublisher() {
        if (eventInfo != null) {
            // Type 1 selects the publisher text; the participateInfo defaultText, or an empty
            // string, is passed as the second argument.
            String comment = LbsUtils.formatTitleStr(1, this.shareChannel,
                    eventInfo.title, eventInfo.shareUrl);
            String imgUrl = "";
            if (eventInfo.participateInfo != null) {
                imgUrl = this.eventInfo.participateInfo.defaultText;
            }
            // The host activity is cast to BaseActivity, and 10105 is passed as the request code.
            InputPublisherActivity.startHiddenTextPublisher(
                    (BaseActivity) activity4, comment,
                    imgUrl,
                    10105);
        }

    }

    private void logAndShare() {
        if(eventInfo!=null){
            // Builds the tag from the event id, for example "EVENT-42", before sharing.
            requestNearbyWithType("EVENT-"+String.valueOf(eventInfo.eventId),
                    "CLIENT-EVENT-PAGE-3-1",
                    "EVENT-3-1-2", 0);
        }
        // The channel must be set before shareEvent, which reads it for the share text.
        this.shareChannel = LbsConst.modeCode;
        shareEvent();
    }

    private void requestEventDetail() {
        if (eventInfo != null) {
            // The detail response is not read; its arrival only re-runs checkAndRequest on the UI
            // thread.
            ServiceProvider.getEventDetail(eventInfo.eventId, new INetResponse() {

                @Override
                public void onResponse(INetRequest request, JsonValue result) {
                    uiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            checkAndRequest();
                        }
                    });
                }
            }, false, 10104);
        }
    }

    final void refreshTitle() {
        // Tabs hide while the WebView has back history, and the head's back item shows only when
        // there is none.
        if (webView != null && webView.canGoBack()) {
            tabsLayout.setVisibility(View.GONE);
        } else {
            tabsLayout.setVisibility(View.VISIBLE);
        }
        setupTitleBar(titleMiddle, webView == null || !webView.canGoBack());
    }

    private void registerPublishReceiver() {
        // Each broadcast schedules delayedRefresh; the receiver is registered on activity4, which
        // is the same activity unregisterPublishReceiver uses.
        publishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                delayedRefresh();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meltavex.mobile.android.publisher.publish_feed_finished");
        activity4.registerReceiver(publishReceiver,
                filter);
    }

    private void unregisterPublishReceiver() {
        // Does nothing when no receiver is held, so calling it twice is harmless.
        if (publishReceiver != null) {
            activity4.unregisterReceiver(publishReceiver);
            publishReceiver = null;
        }
    }

    private Dialog showConfirmDialog(String message) {
        // Returns null when the fragment is detached; the positive button opens the publisher and
        // the negative one only cancels the dialog.
        Dialog dialog = null;
        if (getActivity() != null) {
            dialog = new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setPositiveButton(getResources().getString(R.string.lbs_minisite_confirm_go),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openPublisher();
                                }
                            })
                    .setNegativeButton(getResources().getString(R.string.lbs_minisite_confirm_cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).show();
        }
        return dialog;
    }

    private void handleButtonClick(int which) {
        // Ignored until event info with participateInfo has arrived. Index 0 opens thirdUrl in a
        // separate LBS web fragment; 1 and 2 replace url and load it with loadUrl(false), so no
        // session id is appended.
        if (eventInfo != null && eventInfo.participateInfo != null) {
            if (which == 0) { // 使用第三方url
                LBSWebViewFragment.start(activity4,
                        RenrenApplication.getInstance().getResources().getString(R.string.webview_back_label), "第三方Url", eventInfo.participateInfo.thirdUrl);
            }
            //右边操作按钮
            else if (which == modeOne) {
                url = eventInfo.participateInfo.successUrl;
                loadUrl(false);
            } else if (which == modeTwo) {
                url = eventInfo.participateInfo.failedUrl;
                loadUrl(false);
            }
        }
    }

    private void finishActivity() {
        // Pops this fragment from either kind of host; with no activity or any other host type
        // nothing happens.
        if (getActivity() != null && getActivity() instanceof DesktopActivity) {
            ((DesktopActivity) getActivity()).popFragment();
        } else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) getActivity()).popBackFragment();
        }
    }

    final void goBackOrFinish() {
        // Prefers WebView history, so back goes through the minisite's pages before the fragment
        // closes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (getActivity() != null && getActivity() instanceof DesktopActivity) {
            ((DesktopActivity) getActivity()).popFragment();
        } else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) getActivity()).popBackFragment();
        }

    }

    @Override
    public final void onItemClick() {
        // Runs when the feed frame is tapped, with the same stop, reload or fallback choice as
        // reloadOrStop.
        if(webView!=null){
            if(loadProgress<=99 && loadProgress!=0){
                webView.stopLoading();
                loadProgress=0;
            }else{
                if(currentUrl!=null && !currentUrl.equals("file:///android_asset/web/network.html")){
                    webView.reload();
                }else if(fallbackUrl!=null){
                    webView.loadUrl(fallbackUrl);
                } else{
                    webView.loadUrl(url);
                }
            }
        }
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        // Initial head with the back item always shown and no title listener; setupTitleBar
        // replaces it once event info arrives.
        return new BaseFlipperHead.ModeBuilder().setType(1).setTitle(titleMiddle).setShowBack(true)
                .setRightText(RenrenApplication.getInstance().getResources().getString(R.string.lbs_minisite_header_share)).build();
    }

    @Override
    public final void clearSessions() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadProgress = 0;
        stopLoadingTask = new stoploading(this);
        // getActivity is read here once, and activity4 then serves every later call.
        activity4=getActivity();
    }

    @Override
    public final void onEnterAnimation(Animation animation) {
        // Arguments are read and loading starts only after the enter animation, not in onCreate.
        super.onEnterAnimation(animation);
        Bundle bundle = getArguments();
        if (bundle != null) {
            needDecode = bundle.getBoolean("needDecode");
            titleMiddle = bundle.getString("titleMiddle");
            pid = bundle.getString("pid");
            eventId=bundle.getLong("event_id");
            from=bundle.getInt("from");
            ref = bundle.getInt("ref");
            if (!TextUtils.isEmpty(bundle.getString("url"))) {
                if (needDecode)
                    url = URLDecoder.decode(bundle.getString("url"));
                else
                    url = bundle.getString("url");
            } else {
                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.webview_invalid_link), true);
                if (activity4 instanceof TerminalIndependenceActivity) {
                    ((TerminalIndependenceActivity) activity4).popBackFragment();
                } else {
                    ((DesktopActivity) activity4).popFragment();
                }
            }
        }

        // Both launch sources take the same path; any other value leaves the page unloaded.
        if(0==from){
            loadEventPage(eventId, pid, url);
        }else if(1==from){
            loadEventPage(eventId,pid,url);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // With page history, back navigates the WebView, refreshes the title bar and returns
            // false; otherwise the base class decides.
            if (webView != null && webView.canGoBack()) {
                goBackOrFinish();
                refreshTitle();
                result = false;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected final View createContentView(LayoutInflater inflater,
            ViewGroup parent, Bundle savedInstanceState) {
        super.createContentView(inflater,parent,savedInstanceState);
        // The location mode is set before initView, and so before any later locate call from
        // loadEventPage.
        locationHelper.setMode(true, true);
        initView(inflater, parent);
        return rootLayout;
    }

    protected final void loadUrl(boolean flag) {
        if(flag){
            if(url != null && url.contains("?")){
                url+="&sid="+Variables.sessionKey;
            }else{
                url+="?sid="+Variables.sessionKey;
            }
        }
        ConnectivityManager manager = (ConnectivityManager) activity4.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        // With no active or available network the local error page loads, and nothing else in this
        // method runs.
        if (activeNetworkInfo == null || (!activeNetworkInfo.isAvailable())) {
            // 显示网络错误页面
            webView.loadUrl("file:///android_asset/web/network.html");
        } else {
            // Returns silently for an empty url, a missing WebView or after onDestroy has run.
            if(TextUtils.isEmpty(url) || webView == null || destroyed){
                return;
            }
            Methods.recordWarning("dev---setView : web is:"+webView);
            // The session id is left out of the log
            int sidIndex = url.indexOf("sid=");
            Methods.recordWarning("dev---setView : url is:"+(sidIndex >= 0 ? url.substring(0, sidIndex) : url));
            // Exceptions thrown by loadUrl are printed and swallowed, so the fragment stays open
            // with the previous page.
            try {
                webView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLowMemory() {
        if(webView!=null){
            // Passing true also deletes the WebView's cached files on disk.
            webView.clearCache(true);
        }
        super.onLowMemory();
    }
    
    @Override
    public final void onDestroyView() {
        if (webView != null) {
            // Hides the keyboard while the WebView is still attached, before the view is torn
            // down.
            Methods.hideKeyboard(webView);
        }
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        // The dialog is closed before the WebView is destroyed, and destroyed is set so later
        // loadUrl calls return early.
        dismissDialog();
        if (webView != null) {
            webView.destroy();
            destroyed = true;
        }
        // Gives the back button back to the host after setupTitleBar bound it to this fragment.
        if (getActivity() != null && getActivity() instanceof DesktopActivity) {
            ((DesktopActivity) getActivity()).bindBackButton();
        } else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) getActivity()).bindBackButton();
        }
        super.onDestroy();
    }

    /**
     * Posted by the web client when a page starts loading: a page still loading when it runs is
     * stopped, so the spinner does not turn for ever on a dead link.
     */
    static class stoploading implements Runnable {
        /** How long a page may load before it is stopped. */
        static final long TIMEOUT_MS = 30000;

        /**
         * The fragment whose WebView, progress and spinner the task reads and resets.
         */
        private final MinisiteFragment fragment;

        stoploading(MinisiteFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Acts only while a load is running, progress 1 to 99; a finished or idle page is left
            // alone.
            if (fragment.webView != null && fragment.loadProgress > 0 && fragment.loadProgress < 100) {
                fragment.webView.stopLoading();
                fragment.loadProgress = 0;
                // Progress goes back to 0 and the spinner hides, so the next tap reloads instead
                // of stopping.
                fragment.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps links inside the minisite, shows the spinner while a page loads (stopping it after
     * stoploading.TIMEOUT_MS), and shows the network error page when a load fails.
     */
    static class LbsWebViewClient extends WebViewClient {
        static final String ERROR_PAGE = "file:///android_asset/web/network.html";

        private final MinisiteFragment fragment;

        LbsWebViewClient(MinisiteFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, and returning true stops the system from
            // opening it elsewhere.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Records the url for the reload tap, shows the spinner and restarts the 30 s timer;
            // removing it first keeps at most one pending, so each redirect starts a fresh 30 s.
            fragment.currentUrl = url;
            fragment.pageLoaded = false;
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.handler.removeCallbacks(fragment.stopLoadingTask);
            fragment.handler.postDelayed(fragment.stopLoadingTask, stoploading.TIMEOUT_MS);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Cancelling the timer first means a page that finished is never stopped late;
            // refreshTitle then updates the tabs and back item for the new history.
            fragment.handler.removeCallbacks(fragment.stopLoadingTask);
            fragment.pageLoaded = true;
            fragment.loadProgress = 0;
            fragment.progressBar.setVisibility(View.GONE);
            fragment.refreshTitle();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A failure of the error page itself is not redirected again, so one failing load
            // cannot loop through the error page.
            if (!ERROR_PAGE.equals(failingUrl)) {
                fragment.fallbackUrl = failingUrl;
                view.loadUrl(ERROR_PAGE);
            }
        }
    }

    /** Tracks the page's load progress in MinisiteFragment.loadProgress (0 once loaded). */
    static class LbsWebChromeClient extends WebChromeClient {
        private final MinisiteFragment fragment;

        LbsWebChromeClient(MinisiteFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // For example 45 stays 45 and 100 becomes 0, so 0 always means idle or complete.
            fragment.loadProgress = newProgress >= 100 ? 0 : newProgress;
        }
    }

    /** Tells the user whether sharing the event page worked. */
    static class ShareResponse implements INetResponse {
        private final MinisiteFragment fragment;

        ShareResponse(MinisiteFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(INetRequest request, JsonValue response) {
            // Shared only when the response is a JSON object accepted by Methods.handleErrorCode;
            // any other response counts as a failure.
            boolean shared = response instanceof JsonObject && Methods.handleErrorCode((JsonObject) response, false);
            Methods.showToastById(shared ? R.string.photo_view_share_success : R.string.photo_view_share_failed, false);
        }
    }

    /**
     * The object minisite pages reach as window.mynamespace. Which calls the pages make is not part of
     * the app (the pages are the server's), so it offers none yet.
     */
    static class JavascriptInterface {

        /**
         * Neither argument is kept, so the object carries no state.
         */
        JavascriptInterface(MinisiteFragment fragment, Activity activity) {
        }
    }
}
