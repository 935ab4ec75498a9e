/*
 * Drives an emotion picker panel made of three pagers (default, emoji and GIF) and a row of tab
 * buttons, all looked up in a root view handed to attachView. attachView finds the views, installs
 * a click handler per tab, builds the default and emoji pages through EmotionService and shows the
 * default pager with one indicator dot per page. Each tab click shows one pager, detaches the
 * other pagers' adapters, marks only its own button with the select drawable and disables clicks
 * on that button until another tab is picked. GIF tabs build a fresh adapter from their own name
 * array on each click through createAdapter. attachView must run before the methods that touch
 * views or the service, and release stops the refresh loop and drops the service.
 */
package com.meltavex.mobile.android.ui.emotion.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.ChildViewPager;
import com.meltavex.mobile.android.utils.Variables;

import java.util.List;

/**
 * HandlerLeak is the lint check for a non-static Handler subclass such as refreshHandler, which
 * keeps a reference to this component.
 */
@SuppressLint("HandlerLeak")
public class EmotionComponent {

    private static final String TAG = "EmotionComponent";

    // Context and attached views.
    private Context context;
    /**
     * Set by attachView or setRootView; every view lookup reads from it, so it must be set before
     * initViews or the lookups in attachView run.
     */
    private View rootView;
    private EditText inputEditText;
    /**
     * Rebuilt on each attachView or initViews; release sets it to null, so createAdapter, the
     * adapter getters and clearCachedEmotions need attachView to run again after release.
     */
    private EmotionService service;

    // Views for display.
    ImageButton emojiTab;
    ImageButton defaultTab;
    /**
     * The four GIF tab buttons are bound to ids by lookup, not by letter: gifTabD is gif_tab_1,
     * gifTabE gif_tab_2, gifTabF gif_tab_3 and gifTabG gif_tab_4.
     */
    ImageButton gifTabG;
    ImageButton gifTabD;
    ImageButton gifTabE;
    ImageButton gifTabF;

    ChildViewPager defaultPager;
    ViewPager emojiPager;
    ViewPager gifPager;
    /**
     * Holds one ImageView dot per page; updateIndicator and buildIndicator cast children to
     * ImageView, so only dots may be added here.
     */
    LinearLayout indicatorLayout;

    // Adapters.
    private EmotionPageAdapter defaultAdapter;
    private EmotionPageAdapter emojiAdapter;
    /**
     * Page lists returned by createEmotionPages; each is wrapped by one EmotionPageAdapter kept in
     * the matching adapter field.
     */
    private List defaultEmotions;
    private List emojiEmotions;

    // GIF emotion data.
    private List gifEmotions;

    // Unused lists.
    private List pendingEmotions;
    private List pendingGifs;

    /**
     * Last value read from the "count" key of the "emotion" preferences by getDefaultAdapter.
     */
    private int emotionCount;

    /**
     * Shown or hidden opposite to the tab buttons by setTabsVisible.
     */
    private LinearLayout tabBar;

    /**
     * Its touch listener returns true, so every touch on this layout is consumed and none reaches
     * views behind it.
     */
    private LinearLayout touchArea;
    ImageView emptyHint;

    /**
     * Loop flag for threads started by startRefreshing; it starts true and only release sets it to
     * false, so a thread started after release exits at once.
     */
    boolean running = true;

    /**
     * Receives emotion text; it is passed into createGifPages, so only pages built after it is set
     * carry it.
     */
    public static interface CoolEmotionSelectListener {
        void onCoolEmotionSelected(String emotionText);
    }

    /**
     * Read when attachView builds the first GIF pages and again on every GIF tab click via
     * createAdapter.
     */
    private CoolEmotionSelectListener selectListener;

    /**
     * Only onPageSelected reacts. It moves the indicator highlight to the given index, and the other two
     * callbacks ignore their arguments.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public final void onPageScrolled(int arg1, float arg2, int arg3) {
        }

        @Override
        public final void onPageScrollStateChanged(int arg1) {
        }

        @Override
        public final void onPageSelected(int position) {
            updateIndicator(position);
        }
    };

    /**
     * Only stores the context and input field; no view is touched until attachView.
     */
    public EmotionComponent(Context context, EditText editText) {
        this.context = context;
        this.inputEditText = editText;
    }

    /**
     * Leaves inputEditText null until setInputEditText; bindAdapters hands that field to the
     * service as it stands.
     */
    private EmotionComponent(Context context) {
        this.context = context;
    }

    private void setInputEditText(EditText editText) {
        this.inputEditText = editText;
    }

    /**
     * initViews reads this field, so it must be set before initViews runs.
     */
    private void setRootView(View rootView) {
        this.rootView = rootView;
    }

    private ImageView getEmptyHint() {
        return emptyHint;
    }

    // Initializes all views from rootView.
    private void initViews() {
        // Performs the lookup steps of attachView; bindAdapters needs the service created here, so
        // initViews must come first.
        service = new EmotionService(context);
        // The cast requires the layout to declare a ChildViewPager under this id, otherwise a
        // ClassCastException is thrown.
        defaultPager = (ChildViewPager) rootView.findViewById(R.id.default_emotion_view);
        emojiPager = (ViewPager) rootView.findViewById(R.id.cool_emotion_view);
        gifPager = (ViewPager) rootView.findViewById(R.id.gif_emotion_view);
        emojiTab = (ImageButton) rootView.findViewById(R.id.tab_cool);
        defaultTab = (ImageButton) rootView.findViewById(R.id.tab_default);
        gifTabD = (ImageButton) rootView.findViewById(R.id.gif_tab_1);
        gifTabE = (ImageButton) rootView.findViewById(R.id.gif_tab_2);
        gifTabF = (ImageButton) rootView.findViewById(R.id.gif_tab_3);
        gifTabG = (ImageButton) rootView.findViewById(R.id.gif_tab_4);
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.layout_indicator);
        tabBar = (LinearLayout) rootView.findViewById(R.id.tabLayout);

        // The same as in attachView.
        gifTabD.setVisibility(View.VISIBLE);
        gifTabE.setVisibility(View.VISIBLE);
        gifTabF.setVisibility(View.VISIBLE);
        gifTabG.setVisibility(View.VISIBLE);

        emptyHint = (ImageView) rootView.findViewById(R.id.iv_empty_hint);
        // The cast needs this id to be a LinearLayout in the layout.
        this.touchArea = ((LinearLayout) rootView.findViewById(R.id.activity_friendsendmoresetting_linearlayout));

        // Only the default and GIF pagers move the dots on swipe; emojiPager gets no listener,
        // matching its hidden indicator.
        defaultPager.setOnPageChangeListener(pageListener);
        gifPager.setOnPageChangeListener(pageListener);
    }

    // Binds emotion data and adapters into the pagers.
    private void bindAdapters() {
        service.setEditText(inputEditText);

        // Default pages come from getRenRenEmotions and emoji pages from getEmotionPages, both
        // turned into pages by createEmotionPages.
        defaultEmotions = service.createEmotionPages(service.getRenRenEmotions());
        emojiEmotions = service.createEmotionPages(service.getEmotionPages());

        // Default GIF pages (gifTabD).
        gifEmotions = service.createGifPages(com.meltavex.mobile.android.ui.emotion.gifemotion.GifData
                .luoXiaoHeiEmotionNames, this.selectListener);

        // Kept in fields so getDefaultAdapter and getEmojiAdapter can hand back these instances
        // later.
        defaultAdapter = new EmotionPageAdapter(defaultEmotions);
        emojiAdapter = new EmotionPageAdapter(emojiEmotions);

        // gifPager gets no adapter here; its first adapter comes from a GIF tab click through
        // createAdapter.
        defaultPager.setAdapter(defaultAdapter);
        emojiPager.setAdapter(emojiAdapter);

        // The dots follow the default pager's page count; with zero pages buildIndicator returns
        // early and leaves existing dots untouched.
        buildIndicator(indicatorLayout, defaultPager.getAdapter().getCount());
        // The empty hint starts hidden.
        emptyHint.setVisibility(View.GONE);
    }

    // Binds click listeners for all tab buttons.
    private void bindClickListeners() {
        // Every GIF tab handler follows the same steps with its own name array: hide the other
        // pagers, detach their adapters, attach a new GIF adapter, rebuild and reset the dots,
        // clear the other buttons' images and make only itself unclickable.
        gifTabG.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultPager.setVisibility(View.GONE);
                emojiPager.setVisibility(View.GONE);
                gifPager.setVisibility(View.VISIBLE);
                defaultPager.setAdapter(null);
                emojiPager.setAdapter(null);
                // A new adapter and page list are built on every click, so leaving a GIF tab and
                // returning rebuilds its pages.
                gifPager.setAdapter(createAdapter(com.meltavex.mobile.android.ui.emotion.gifemotion.GifData
                        .ashimaEmotionNames));
                // The count is read from the adapter just attached, so the dots match the new GIF
                // set.
                buildIndicator(indicatorLayout, gifPager.getAdapter().getCount());
                // Needed when the new set has zero pages: buildIndicator then keeps the old dots,
                // and this call resets them all and selects the first, if there is one.
                updateIndicator(0);
                // Resource id 0 clears the image, so only the chosen tab keeps the select
                // drawable.
                emojiTab.setImageResource(0);
                defaultTab.setImageResource(0);
                gifTabE.setImageResource(0);
                gifTabD.setImageResource(0);
                gifTabF.setImageResource(0);
                gifTabG.setImageResource(R.drawable.gif_tab_bg_select);
                // A tab disables itself so tapping it again does not rebuild its adapter; the
                // other handlers switch it back on.
                gifTabG.setClickable(false);
                emojiTab.setClickable(true);
                gifTabF.setClickable(true);
                gifTabD.setClickable(true);
                defaultTab.setClickable(true);
                gifTabE.setClickable(true);
            }
        });

        // Uses luoXiaoHeiEmotionNames, the array bindAdapters also uses for the initial
        // gifEmotions.
        gifTabD.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultPager.setVisibility(View.GONE);
                emojiPager.setVisibility(View.GONE);
                gifPager.setVisibility(View.VISIBLE);
                defaultPager.setAdapter(null);
                emojiPager.setAdapter(null);
                gifPager.setAdapter(createAdapter(com.meltavex.mobile.android.ui.emotion.gifemotion.GifData
                        .luoXiaoHeiEmotionNames));
                buildIndicator(indicatorLayout, gifPager.getAdapter().getCount());
                updateIndicator(0);
                emojiTab.setImageResource(0);
                defaultTab.setImageResource(0);
                gifTabE.setImageResource(0);
                gifTabD.setImageResource(R.drawable.gif_tab_bg_select);
                gifTabF.setImageResource(0);
                gifTabG.setImageResource(0);
                gifTabG.setClickable(true);
                emojiTab.setClickable(true);
                gifTabF.setClickable(true);
                gifTabD.setClickable(false);
                defaultTab.setClickable(true);
                gifTabE.setClickable(true);
            }
        });

        // Tab images change before the adapter swap here; the end state is the same as in the
        // other GIF handlers.
        gifTabE.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultPager.setVisibility(View.GONE);
                emojiPager.setVisibility(View.GONE);
                gifPager.setVisibility(View.VISIBLE);
                defaultPager.setAdapter(null);
                emojiPager.setAdapter(null);
                emojiTab.setImageResource(0);
                defaultTab.setImageResource(0);
                gifTabE.setImageResource(R.drawable.gif_tab_bg_select);
                gifTabD.setImageResource(0);
                gifTabF.setImageResource(0);
                gifTabG.setImageResource(0);
                gifPager.setAdapter(createAdapter(com.meltavex.mobile.android.ui.emotion.gifemotion.GifData
                        .chickenEmotionNames));
                buildIndicator(indicatorLayout, gifPager.getAdapter().getCount());
                updateIndicator(0);
                emojiTab.setClickable(true);
                gifTabG.setClickable(true);
                gifTabD.setClickable(true);
                gifTabF.setClickable(true);
                defaultTab.setClickable(true);
                gifTabE.setClickable(false);
            }
        });

        // Loads xiangPuJunEmotionNames into gifPager.
        gifTabF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultPager.setVisibility(View.GONE);
                emojiPager.setVisibility(View.GONE);
                gifPager.setVisibility(View.VISIBLE);
                defaultPager.setAdapter(null);
                emojiPager.setAdapter(null);
                emojiTab.setImageResource(0);
                defaultTab.setImageResource(0);
                gifTabE.setImageResource(0);
                gifTabD.setImageResource(0);
                gifTabG.setImageResource(0);
                gifTabF.setImageResource(R.drawable.gif_tab_bg_select);
                gifPager.setAdapter(createAdapter(com.meltavex.mobile.android.ui.emotion.gifemotion.GifData
                        .xiangPuJunEmotionNames));
                buildIndicator(indicatorLayout, gifPager.getAdapter().getCount());
                updateIndicator(0);
                emojiTab.setClickable(true);
                gifTabG.setClickable(true);
                gifTabD.setClickable(true);
                gifTabF.setClickable(false);
                defaultTab.setClickable(true);
                gifTabE.setClickable(true);
            }
        });

        // The emoji tab reuses the cached emoji adapter and rebuilds no dots; the indicator is
        // hidden instead.
        emojiTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultPager.setVisibility(View.GONE);
                gifPager.setVisibility(View.GONE);
                emojiPager.setVisibility(View.VISIBLE);
                defaultPager.setAdapter(null);
                gifPager.setAdapter(null);
                emojiPager.setAdapter(getEmojiAdapter());
                emojiTab.setImageResource(R.drawable.gif_tab_bg_select);
                defaultTab.setImageResource(0);
                gifTabD.setImageResource(0);
                gifTabF.setImageResource(0);
                gifTabG.setImageResource(0);
                // The hint is shown only when the emoji adapter has zero pages; this handler never
                // hides it, the default tab handler and showDefaultTab do.
                if (emojiPager.getAdapter().getCount() == 0) {
                    emptyHint.setVisibility(View.VISIBLE);
                }
                // Invisible, not gone, so the indicator keeps its space on this tab.
                indicatorLayout.setVisibility(View.INVISIBLE);
                emojiTab.setClickable(false);
                gifTabD.setClickable(true);
                gifTabG.setClickable(true);
                gifTabF.setClickable(true);
                defaultTab.setClickable(true);
                // Clearing gifTabE here leaves the select drawable on the emoji tab alone.
                gifTabE.setImageResource(0);
                gifTabE.setClickable(true);
            }
        });

        // Brings back the indicator that the emoji handler made INVISIBLE and hides the empty
        // hint.
        defaultTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPager.setVisibility(View.GONE);
                defaultPager.setVisibility(View.VISIBLE);
                gifPager.setVisibility(View.GONE);
                emptyHint.setVisibility(View.GONE);
                emojiTab.setImageResource(0);
                defaultTab.setImageResource(R.drawable.gif_tab_bg_select);
                gifTabD.setImageResource(0);
                gifTabF.setImageResource(0);
                gifTabG.setImageResource(0);
                // The adapter is attached before buildIndicator because the dot count is read from
                // the pager's adapter.
                defaultPager.setAdapter(getDefaultAdapter());
                buildIndicator(indicatorLayout, defaultPager.getAdapter().getCount());
                indicatorLayout.setVisibility(View.VISIBLE);
                updateIndicator(0);
                gifTabF.setClickable(true);
                gifTabG.setClickable(true);
                emojiTab.setClickable(true);
                defaultTab.setClickable(false);
                gifTabD.setClickable(true);
                gifTabE.setImageResource(0);
                gifTabE.setClickable(true);
            }
        });

        // Consuming the event by returning true keeps touches in this area from reaching other
        // views.
        touchArea.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public final ViewPager getDefaultPager() {
        return defaultPager;
    }

    /**
     * Overwrites gifEmotions with the new pages, so the field holds the GIF pages built last;
     * selectListener is read at call time.
     */
    public final EmotionPageAdapter createAdapter(String[] emotionNames) {
        gifEmotions = service.createGifPages(emotionNames, this.selectListener);
        return new EmotionPageAdapter(gifEmotions);
    }

    // Updates page indicator (visual dots).
    public final void updateIndicator(int selectedIndex) {
        // Every dot is reset first so exactly one is selected afterwards; with 4 dots and
        // selectedIndex 2, dots 0, 1 and 3 end normal and dot 2 selected.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.preference_dot_normal);
        }
        // getChildAt returns null for an index outside the children, so an index of 5 with 3 dots
        // leaves all dots normal.
        ImageView currentDot = (ImageView) indicatorLayout.getChildAt(selectedIndex);
        if (currentDot != null) {
            currentDot.setImageResource(R.drawable.preference_dot_selected);
        }
    }

    // Attaches view and binds everything.
    public final void attachView(View view) {
        // Runs the steps of initViews, bindClickListeners and bindAdapters in that order in one
        // body; calling it again replaces the service, the listeners and the adapters.
        this.rootView = view;

        // Each attach gets its own service, so pages built before a re-attach belong to the old
        // service.
        service = new EmotionService(this.context);
        defaultPager = (ChildViewPager) this.rootView.findViewById(R.id.default_emotion_view);
        emojiPager = (ViewPager) this.rootView.findViewById(R.id.cool_emotion_view);
        gifPager = (ViewPager) this.rootView.findViewById(R.id.gif_emotion_view);
        emojiTab = (ImageButton) this.rootView.findViewById(R.id.tab_cool);
        defaultTab = (ImageButton) this.rootView.findViewById(R.id.tab_default);
        gifTabD = (ImageButton) this.rootView.findViewById(R.id.gif_tab_1);
        gifTabE = (ImageButton) this.rootView.findViewById(R.id.gif_tab_2);
        gifTabF = (ImageButton) this.rootView.findViewById(R.id.gif_tab_3);
        gifTabG = (ImageButton) this.rootView.findViewById(R.id.gif_tab_4);
        indicatorLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_indicator);
        tabBar = (LinearLayout) this.rootView.findViewById(R.id.tabLayout);

        // All four GIF tabs start visible; setTabsVisible may hide them later.
        gifTabD.setVisibility(View.VISIBLE);
        gifTabE.setVisibility(View.VISIBLE);
        gifTabF.setVisibility(View.VISIBLE);
        gifTabG.setVisibility(View.VISIBLE);

        emptyHint = (ImageView) this.rootView.findViewById(R.id.iv_empty_hint);
        this.touchArea = ((LinearLayout) this.rootView.findViewById(R.id.activity_friendsendmoresetting_linearlayout));

        // emojiPager is left without a page listener, as in initViews.
        defaultPager.setOnPageChangeListener(pageListener);
        gifPager.setOnPageChangeListener(pageListener);

        // These handlers repeat bindClickListeners: each GIF tab loads its own name array, and the
        // emoji and default tabs reuse cached adapters through their getters.
        gifTabG.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultPager.setVisibility(View.GONE);
                emojiPager.setVisibility(View.GONE);
                gifPager.setVisibility(View.VISIBLE);
                defaultPager.setAdapter(null);
                emojiPager.setAdapter(null);
                // gifTabG loads ashimaEmotionNames.
                gifPager.setAdapter(createAdapter(com.meltavex.mobile.android.ui.emotion.gifemotion.GifData
                        .ashimaEmotionNames));
                buildIndicator(indicatorLayout, gifPager.getAdapter().getCount());
                updateIndicator(0);
                emojiTab.setImageResource(0);
                defaultTab.setImageResource(0);
                gifTabE.setImageResource(0);
                gifTabD.setImageResource(0);
                gifTabF.setImageResource(0);
                gifTabG.setImageResource(R.drawable.gif_tab_bg_select);
                gifTabG.setClickable(false);
                emojiTab.setClickable(true);
                gifTabF.setClickable(true);
                gifTabD.setClickable(true);
                defaultTab.setClickable(true);
                gifTabE.setClickable(true);
            }
        });

        gifTabD.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultPager.setVisibility(View.GONE);
                emojiPager.setVisibility(View.GONE);
                gifPager.setVisibility(View.VISIBLE);
                defaultPager.setAdapter(null);
                emojiPager.setAdapter(null);
                gifPager.setAdapter(createAdapter(com.meltavex.mobile.android.ui.emotion.gifemotion.GifData
                        .luoXiaoHeiEmotionNames));
                buildIndicator(indicatorLayout, gifPager.getAdapter().getCount());
                updateIndicator(0);
                emojiTab.setImageResource(0);
                defaultTab.setImageResource(0);
                gifTabE.setImageResource(0);
                gifTabD.setImageResource(R.drawable.gif_tab_bg_select);
                gifTabF.setImageResource(0);
                gifTabG.setImageResource(0);
                gifTabG.setClickable(true);
                emojiTab.setClickable(true);
                gifTabF.setClickable(true);
                gifTabD.setClickable(false);
                defaultTab.setClickable(true);
                gifTabE.setClickable(true);
            }
        });

        // gifTabE loads chickenEmotionNames after updating the tab images.
        gifTabE.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultPager.setVisibility(View.GONE);
                emojiPager.setVisibility(View.GONE);
                gifPager.setVisibility(View.VISIBLE);
                defaultPager.setAdapter(null);
                emojiPager.setAdapter(null);
                emojiTab.setImageResource(0);
                defaultTab.setImageResource(0);
                gifTabE.setImageResource(R.drawable.gif_tab_bg_select);
                gifTabD.setImageResource(0);
                gifTabF.setImageResource(0);
                gifTabG.setImageResource(0);
                gifPager.setAdapter(createAdapter(com.meltavex.mobile.android.ui.emotion.gifemotion.GifData
                        .chickenEmotionNames));
                buildIndicator(indicatorLayout, gifPager.getAdapter().getCount());
                updateIndicator(0);
                emojiTab.setClickable(true);
                gifTabG.setClickable(true);
                gifTabD.setClickable(true);
                gifTabF.setClickable(true);
                defaultTab.setClickable(true);
                gifTabE.setClickable(false);
            }
        });

        gifTabF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultPager.setVisibility(View.GONE);
                emojiPager.setVisibility(View.GONE);
                gifPager.setVisibility(View.VISIBLE);
                defaultPager.setAdapter(null);
                emojiPager.setAdapter(null);
                emojiTab.setImageResource(0);
                defaultTab.setImageResource(0);
                gifTabE.setImageResource(0);
                gifTabD.setImageResource(0);
                gifTabG.setImageResource(0);
                gifTabF.setImageResource(R.drawable.gif_tab_bg_select);
                gifPager.setAdapter(createAdapter(com.meltavex.mobile.android.ui.emotion.gifemotion.GifData
                        .xiangPuJunEmotionNames));
                buildIndicator(indicatorLayout, gifPager.getAdapter().getCount());
                updateIndicator(0);
                emojiTab.setClickable(true);
                gifTabG.setClickable(true);
                gifTabD.setClickable(true);
                gifTabF.setClickable(false);
                defaultTab.setClickable(true);
                gifTabE.setClickable(true);
            }
        });

        // The indicator is hidden on this tab instead of rebuilt, since emojiPager has no page
        // listener.
        emojiTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultPager.setVisibility(View.GONE);
                gifPager.setVisibility(View.GONE);
                emojiPager.setVisibility(View.VISIBLE);
                defaultPager.setAdapter(null);
                gifPager.setAdapter(null);
                emojiPager.setAdapter(getEmojiAdapter());
                emojiTab.setImageResource(R.drawable.gif_tab_bg_select);
                defaultTab.setImageResource(0);
                gifTabD.setImageResource(0);
                gifTabF.setImageResource(0);
                gifTabG.setImageResource(0);
                // Only an emoji adapter with zero pages shows the hint here.
                if (emojiPager.getAdapter().getCount() == 0) {
                    emptyHint.setVisibility(View.VISIBLE);
                }
                // Invisible, not gone, so the indicator keeps its layout space while hidden on the
                // emoji tab.
                indicatorLayout.setVisibility(View.INVISIBLE);
                emojiTab.setClickable(false);
                gifTabD.setClickable(true);
                gifTabG.setClickable(true);
                gifTabF.setClickable(true);
                defaultTab.setClickable(true);
                gifTabE.setImageResource(0);
                gifTabE.setClickable(true);
            }
        });

        // getDefaultAdapter may rebuild the default pages here, depending on the stored count.
        defaultTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPager.setVisibility(View.GONE);
                defaultPager.setVisibility(View.VISIBLE);
                gifPager.setVisibility(View.GONE);
                emptyHint.setVisibility(View.GONE);
                emojiTab.setImageResource(0);
                defaultTab.setImageResource(R.drawable.gif_tab_bg_select);
                gifTabD.setImageResource(0);
                gifTabF.setImageResource(0);
                gifTabG.setImageResource(0);
                defaultPager.setAdapter(getDefaultAdapter());
                buildIndicator(indicatorLayout, defaultPager.getAdapter().getCount());
                indicatorLayout.setVisibility(View.VISIBLE);
                updateIndicator(0);
                gifTabF.setClickable(true);
                gifTabG.setClickable(true);
                emojiTab.setClickable(true);
                defaultTab.setClickable(false);
                gifTabD.setClickable(true);
                gifTabE.setImageResource(0);
                gifTabE.setClickable(true);
            }
        });

        // Returning true consumes every touch on touchArea.
        touchArea.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The input field reaches the service after the listeners are installed and before any
        // page is built.
        service.setEditText(this.inputEditText);

        defaultEmotions = service.createEmotionPages(service.getRenRenEmotions());
        emojiEmotions = service.createEmotionPages(service.getEmotionPages());

        // The listener is read now, so setSelectListener must be called before attachView for
        // these initial GIF pages to receive it.
        gifEmotions = service.createGifPages(com.meltavex.mobile.android.ui.emotion.gifemotion.GifData
                .luoXiaoHeiEmotionNames, this.selectListener);

        defaultAdapter = new EmotionPageAdapter(defaultEmotions);
        emojiAdapter = new EmotionPageAdapter(emojiEmotions);

        // Only the default and emoji pagers get adapters at attach time; the default pager is the
        // one whose dots are built next.
        defaultPager.setAdapter(defaultAdapter);
        emojiPager.setAdapter(emojiAdapter);

        buildIndicator(indicatorLayout, defaultPager.getAdapter().getCount());
        // The empty hint starts hidden.
        emptyHint.setVisibility(View.GONE);
    }

    // Builds indicator dots.
    public final void buildIndicator(LinearLayout layout, int count) {
        // With count 0 the method returns before touching the layout, so the previous dots and
        // their selection remain.
        if (count == 0) {
            return;
        }
        // Old dots are removed so switching tabs does not add to them; a 5-page set followed by a
        // 3-page set leaves 3 dots.
        if (layout.getChildCount() != 0) {
            layout.removeAllViews();
        }
        // Every dot is added as normal; after the loop the first child is switched to selected, so
        // count must be at least 1 here.
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(R.drawable.preference_dot_normal);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The gap scales with Variables.density: at a density of 2.0 the right margin is 16
            // pixels, at 1.5 it is 12.
            lp.rightMargin = (int) (Variables.density * 8.0f);
            dot.setLayoutParams(lp);
            layout.addView(dot);
        }
        ((ImageView) layout.getChildAt(0)).setImageResource(R.drawable.preference_dot_selected);
    }

    public final void setSelectListener(CoolEmotionSelectListener selectListener2) {
        this.selectListener = selectListener2;
    }

    /**
     * With true the buttons become VISIBLE and tabBar GONE; with false the buttons become GONE and
     * tabBar VISIBLE.
     */
    public final void setTabsVisible(boolean isPhone) {
        // The tab bar always gets the opposite state of the
        // individual tab buttons.
        int visibility;
        if (isPhone) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        if (visibility == View.GONE) {
            // Null checks let this run before attachView has looked up the views.
            if (this.tabBar != null) {
                this.tabBar.setVisibility(View.VISIBLE);
            }
        } else if (this.tabBar != null) {
            this.tabBar.setVisibility(View.GONE);
        }
        if (this.gifTabD != null) {
            this.gifTabD.setVisibility(visibility);
        }
        if (this.gifTabE != null) {
            this.gifTabE.setVisibility(visibility);
        }
        if (this.gifTabF != null) {
            this.gifTabF.setVisibility(visibility);
        }
        if (this.gifTabG != null) {
            this.gifTabG.setVisibility(visibility);
        }
        // emojiTab is not in this list, so its visibility is left as it was.
        if (this.defaultTab != null) {
            this.defaultTab.setVisibility(visibility);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this component, so
     * the component must be created on a thread that has one.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only visible pagers are redrawn; gifPager is not checked here.
            if (emojiPager.getVisibility() == View.VISIBLE) {
                emojiPager.invalidate();
            }
            if (defaultPager.getVisibility() == View.VISIBLE) {
                defaultPager.invalidate();
            }
        }
    };

    /**
     * Each call starts another thread; every one loops until running is false, pausing 150 ms per
     * pass.
     */
    public final void startRefreshing() {
        Thread th = new Thread() {
            @Override
            public void run() {
                while (running) {
                    refreshHandler.post(null);
                    try {
                        Thread.sleep(150);
                    } catch (InterruptedException e) {
                        // An interrupted sleep is printed and the loop carries on, so only the
                        // running flag ends the thread.
                        e.printStackTrace();
                    }
                }
            }
        };
        th.start();
    }

    /**
     * Show default emotions tab.
     */
    public final void showDefaultTab() {
        // Same switch as the default tab handler, plus a jump to the first page; attachView must
        // have run, as every view field is used without a null check.
        this.emojiPager.setVisibility(View.GONE);
        this.defaultPager.setVisibility(View.VISIBLE);
        this.gifPager.setVisibility(View.GONE);
        this.indicatorLayout.setVisibility(View.VISIBLE);
        this.emptyHint.setVisibility(View.GONE);
        this.emojiTab.setImageResource(0);
        this.defaultTab.setImageResource(R.drawable.gif_tab_bg_select);
        // Attached before buildIndicator reads its page count.
        this.defaultPager.setAdapter(getDefaultAdapter());
        this.gifTabE.setImageResource(0);
        this.gifTabD.setImageResource(0);
        this.gifTabF.setImageResource(0);
        this.gifTabG.setImageResource(0);
        buildIndicator(this.indicatorLayout, this.defaultPager.getAdapter().getCount());
        updateIndicator(0);
        // Puts the pager on page 0 so it matches the dot selected by updateIndicator(0).
        this.defaultPager.setCurrentItem(0);
        this.defaultTab.setClickable(false);
        this.emojiTab.setClickable(true);
        this.gifTabD.setClickable(true);
        this.gifTabE.setClickable(true);
        this.gifTabF.setClickable(true);
        this.gifTabG.setClickable(true);
    }

    /**
     * Returns the default emotion adapter (with lazy init).
     * Rebuilds when the stored emotion count is below 4.
     */
    public final EmotionPageAdapter getDefaultAdapter() {
        // When an adapter exists, the "count" preference is read on each call: a stored 2, or a
        // missing key read as 0, rebuilds the pages and adapter, while a stored 7 returns the
        // cached adapter.
        if (this.defaultAdapter != null) {
            this.emotionCount = this.context.getSharedPreferences("emotion", Context.MODE_PRIVATE).getInt("count", 0);
            if (this.emotionCount < 4) {
                // Cleared and rebuilt at once, so the caller always receives a non-null adapter.
                this.defaultAdapter = null;
                this.defaultEmotions = service.createEmotionPages(service.getRenRenEmotions());
                this.defaultAdapter = new EmotionPageAdapter(this.defaultEmotions);
            }
            return this.defaultAdapter;
        } else {
            // The first build skips the preference read, so emotionCount keeps its earlier value.
            this.defaultEmotions = service.createEmotionPages(service.getRenRenEmotions());
            this.defaultAdapter = new EmotionPageAdapter(this.defaultEmotions);
            return this.defaultAdapter;
        }
    }

    /**
     * Returns the emoji emotion adapter (with lazy init).
     */
    public final EmotionPageAdapter getEmojiAdapter() {
        // Built once and cached; release does not clear this field, only a new attachView replaces
        // it.
        if (this.emojiAdapter != null) {
            return this.emojiAdapter;
        }
        this.emojiEmotions = service.createEmotionPages(service.getEmotionPages());
        this.emojiAdapter = new EmotionPageAdapter(this.emojiEmotions);
        return this.emojiAdapter;
    }

    /**
     * Flushes recent emotions when there are any.
     */
    public final void clearCachedEmotions() {
        // Reads the service's recentEmotions list directly, so the service must exist and the list
        // must be non-null.
        if (service.recentEmotions.size() != 0) {
            service.flushRecentEmotions();
        }
    }

    /**
     * Releases resources: stops refresh thread, clears adapters and caches.
     */
    public final void release() {
        // Ends refresh loops after their current sleep, since each checks the flag once per pass.
        this.running = false;
        if (this.defaultPager != null) {
            this.defaultPager.setAdapter(null);
        }
        if (this.emojiPager != null) {
            this.emojiPager.setAdapter(null);
        }
        if (this.service != null) {
            this.service = null;
        }
        // Clears the cache held by EmotionsTools.
        EmotionsTools.clearCache();
    }
}
