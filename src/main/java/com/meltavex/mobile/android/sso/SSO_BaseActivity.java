/*
 * Hosts SSO_BaseScreen views in a full-screen, portrait-locked activity built around one content
 * area of the main_screen layout. onCreate inflates and installs that layout, then initViews finds
 * the content area, fills it with a ViewFlipper and prepares a waiting ProgressDialog.
 * contentLayout is assigned only in initViews, so showScreen and the title methods need onCreate
 * to have run first. showScreen swaps the area's children for one screen's view, records that
 * screen as the sole entry of screens and fires its show listener. The title methods instead stack
 * a fresh SSO_BaseTitleLayout over a given view, and onDestroy empties the containers and drops
 * their references.
 */
package com.meltavex.mobile.android.sso;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;

public class SSO_BaseActivity extends Activity
{
    private int                    currentIndex;

    private SSO_BaseTitleLayout    titleLayout;

    private LinearLayout           contentLayout;

    /**
     * Holds the screen passed to showScreen as a one-element array; it is null before the first
     * showScreen and after onDestroy, and getFirstScreen and notifyScreenShown check for that.
     */
    private SSO_BaseScreen[]       screens;
    private ViewFlipper            screenFlipper;

    private LayoutInflater         layoutInflater;
    private ProgressDialog         progressDialog;

    private Button                 actionButton;

    private ArrayList<Intent> items = new ArrayList<Intent>();

    private ArrayList<SSO_BaseScreen> history = new ArrayList<SSO_BaseScreen>();
    private ArrayList<Bundle> pendingItems = new ArrayList<Bundle>();

    private MenuInflater menuInflater;
    private boolean mInitialized;

    /**
     * Emptied and set to null in onDestroy; restoreScreens treats null as the destroyed state and
     * returns at once.
     */
    private ArrayList<SSO_BaseScreen> pendingViews = new ArrayList<SSO_BaseScreen>();
    private static int modeOne = 1, modeTwo = 2, requestCode;
    private LinearLayout rootLayout = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater inflater = LayoutInflater.from(this);
        int layout = R.layout.main_screen;
        // Inflated without a parent and then installed as the whole window content; the field is
        // kept so onDestroy can empty it.
        rootLayout = (LinearLayout) inflater.inflate(
                layout,null);

        Methods.lockPortrait(this);
        setContentView(rootLayout);
        // Created only while the shared Variables.toast is still null, so later activities reuse
        // one Toast, and it is tied to the application context rather than to this activity.
        if (Variables.toast == null)
        {
            Variables.toast = Toast.makeText(getApplicationContext(), "",
                    Toast.LENGTH_LONG);
        }
        // Runs after setContentView because initViews looks up the content area by id inside the
        // installed layout.
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    protected void onDestroy()
    {
        SSO_BaseScreen[] arraySSO_BaseScreen = pendingViews
                .toArray(new SSO_BaseScreen[pendingViews.size()]);
        for (SSO_BaseScreen screen : arraySSO_BaseScreen)
        {
            if (screen == null)
            {
                continue;
            }
            screen = null;
        }
        pendingViews.clear();
        pendingViews = null;

        pendingViews = null;
        // After this, screens is null, so getFirstScreen returns null and notifyScreenShown does
        // nothing; each container is emptied before its reference is dropped.
        this.screens = null;
        this.rootLayout.removeAllViews();
        this.rootLayout = null;
        this.contentLayout.removeAllViews();
        this.contentLayout = null;
        this.screenFlipper.removeAllViews();
        this.screenFlipper = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Clearing the menu every time it is about to be shown leaves the options menu with no
        // items.
        menu.clear();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    /**
     * 展示一个SSOScreen,不带动画效果
     * 
     * @param screen
     */
    protected final void showScreen(SSO_BaseScreen screen)
    {
        // A null screen is ignored and the current content stays in place.
        if (screen != null)
        {
            
            // This removes everything in the content area, including the ViewFlipper added by
            // initViews, so the screen's view becomes the only child.
            this.contentLayout.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            // MATCH_PARENT together with weight 1 makes the screen's view fill the whole content
            // area.
            params.weight = 1.0F;
            this.contentLayout.addView(screen.getView(), params);
            // A new one-element array replaces any earlier one, so getFirstScreen and
            // notifyScreenShown(0) both reach this screen.
            this.screens = new SSO_BaseScreen[1];
            this.screens[0] = screen;
            // The listener fires only after the view has been added, so it can rely on the view
            // being inside the content area.
            if (screen.getShowListener() != null)
            {
                screen.getShowListener().onShow();
            }
            Configuration configuration = this.getResources().getConfiguration();
            onConfigurationChanged(configuration);
        }
    }

    /**
     * Returns null while screens is null or empty, which is the case before the first showScreen
     * and after onDestroy.
     */
    private SSO_BaseScreen getFirstScreen()
    {
        return this.screens != null && 0 < this.screens.length ? this.screens[0]
                : null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            orientation = getResources().getConfiguration().orientation;
        }
    }

    private void initViews()
    {
        MenuInflater _menuinflator = getMenuInflater();
        this.contentLayout = ((LinearLayout) findViewById(R.id.monthly_content_layout));
        // Looks the inflater up by the string value of Context.LAYOUT_INFLATER_SERVICE.
        this.layoutInflater = ((LayoutInflater) getSystemService("layout_inflater"));
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getResources().getString(
                R.string.request_waiting_text));
        // The flipper fills the content area until showScreen or a title method empties it.
        this.screenFlipper = new ViewFlipper(this);
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        contentParam.weight = 1.0F;
        this.contentLayout.addView(this.screenFlipper, contentParam);
        LinearLayout.LayoutParams actionLayoutParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        actionLayoutParams.gravity = 80;
        Configuration configuration = this.getResources().getConfiguration();
        onConfigurationChanged(configuration);
    }

    /**
     * 用新的标题栏和给定的内容视图替换当前界面的内容.
     * 
     * @param contentView
     */
    private void setContentWithTitle(View contentView)
    {
        // Rebuilds the content area as a fixed-height title bar above contentView. The title's
        // action button calls finish(), and this new SSO_BaseTitleLayout is the one that
        // removeTitle, setTitleVisible and bindTitleBack act on.
        this.contentLayout.removeAllViews();
        // 获取Activity的title,使用Screen的content
        this.titleLayout = new SSO_BaseTitleLayout(this);
        this.titleLayout.setActionClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // The title height is 45dp, or 38dp in landscape, converted to pixels with the display
        // density and truncated by the int cast. At density 1.5, 45dp gives 67.5 and so 67 pixels,
        // and 38dp gives 57.
        int titleHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 45,
                this.getResources().getDisplayMetrics());
        Configuration configuration = this.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // 横屏状态
            titleHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 38,
                    this.getResources().getDisplayMetrics());
        }

        // Weight 0 keeps the title at exactly titleHeight, while the content below gets weight 1
        // and takes all the remaining height.
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, titleHeight, 0);
        this.contentLayout.addView(this.titleLayout.getRootView(),
                titleLayoutParams);

        LinearLayout.LayoutParams contentViewLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentViewLayoutParams.weight = 1;
        this.contentLayout.addView(contentView, contentViewLayoutParams);
    }

    /**
     * 用新的标题栏和给定的内容视图替换当前界面的内容
     * 
     * @param contentView
     */
    private void setContentWithTitleFlag(View contentView, boolean parentScreen)
    {
        // Builds the same title-over-content layout as setContentWithTitle, with the same height
        // rules and the same finish() action.
        this.contentLayout.removeAllViews();
        // 获取Activity的title,使用Screen的content
        this.titleLayout = new SSO_BaseTitleLayout(this);
        this.titleLayout.setActionClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        int titleHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 45,
                this.getResources().getDisplayMetrics());

        Configuration configuration = this.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // 横屏状态
            titleHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 38,
                    this.getResources().getDisplayMetrics());
        }

        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, titleHeight, 0);
        this.contentLayout.addView(this.titleLayout.getRootView(),
                titleLayoutParams);

        LinearLayout.LayoutParams contentViewLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentViewLayoutParams.weight = 1;
        this.contentLayout.addView(contentView, contentViewLayoutParams);
    }

    /**
     * 移除标题
     * */
    private void removeTitle()
    {
        // Needs a title built by setContentWithTitle or setContentWithTitleFlag; while titleLayout
        // is still null this throws a NullPointerException.
        this.contentLayout.removeView(this.titleLayout.getRootView());
    }

    /**
     * 设置标题是否可见
     * 
     * @param visible
     */
    private void setTitleVisible(boolean visible)
    {
        // GONE also frees the title's height, so the weighted content below expands into it, which
        // INVISIBLE would not do.
        if (visible)
        {
            this.titleLayout.getRootView().setVisibility(View.VISIBLE);
        }
        else
        {
            this.titleLayout.getRootView().setVisibility(View.GONE);
        }
    }

    /**
     * 绑定标题的返回按钮
     */
    private void bindTitleBack()
    {
        // Replaces whatever click listener the action button had with one that finishes the
        // activity; titleLayout must already be set.
        this.titleLayout.setActionClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private ViewGroup getTitleView()
    {
        // Unlike the other title helpers, this one tolerates a missing title and returns null.
        return this.titleLayout != null ? this.titleLayout.getRootView() : null;
    }

    private int getCurrentIndex()
    {
        return currentIndex;
    }

    private void notifyScreenShown(int index)
    {
        // Only the upper bound is checked: an index at or past the end does nothing, and the index
        // must not be negative.
        if (this.screens != null && index < this.screens.length)
        {
            SSO_BaseScreen.OnShowListener listener = this.screens[index]
                    .getShowListener();
            if (listener != null)
            {
                listener.onShow();
            }
        }
    }

    private void restoreScreens(int index, Bundle data)
    {
        // Returns at once after onDestroy has set pendingViews to null.
        if(pendingViews == null)
            return ;
        for (SSO_BaseScreen tempScreen : this.screens)
        {
            SSO_BaseScreen.onResume();
        }
    }

    private int getTitleHeight()
    {
        // Uses the same rule as the title methods, 45dp or 38dp in landscape, in pixels. At
        // density 2.0 this gives 90 or 76.
        int titleHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 45,
                this.getResources().getDisplayMetrics());
        Configuration configuration = this.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // 横屏状态
            titleHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 38,
                    this.getResources().getDisplayMetrics());
        }
        return titleHeight;
    }

}
