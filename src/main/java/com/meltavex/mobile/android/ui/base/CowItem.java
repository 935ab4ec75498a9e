/*
 * A TextView row for a side menu that draws a left icon, an optional right sub icon, a count badge
 * and a bottom border line, and runs a height animation through a Handler. The static block turns
 * dp sizes into pixels once per process; the constructor fixes padding and height and loads
 * drawables, some shared statically across items. setCount and setNewBadge set countText, then
 * updateCountBounds places the badge and its text; onLayout repeats this once the real height is
 * known. startExpand, startCollapse and toggleAnimation seed the animation fields and post a
 * frame; animationStep moves animHeight until a bound, then calls a listener. setActive picks a
 * highlight icon by matching the row's text against known titles.
 */
package com.meltavex.mobile.android.ui.base;

import com.meltavex.mobile.android.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.meltavex.mobile.android.desktop.DesktopList;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

public class CowItem extends TextView {

    /**
     * Set in the static block from 21 and 24 dp.
     */
    private static final int BADGE_HEIGHT;
    private static final int BADGE_WIDTH;
    private static final int DEFAULT_HEIGHT_DP = 80;
    private static final int ANIM_SPEED = 350;
    private static final int FRAME_MS = 16;
    private static final int MSG_ANIMATE = -1000;
    private static int BADGE_SIZE_ALT_DP = 21;
    private static int BADGE_SIZE_DP = 24;
    private static int BADGE_SIZE_SMALL_DP = 14;

    private static final int ICON_HEIGHT;
    private static final int ICON_WIDTH;

    /**
     * Shared by all items; each constructor call reassigns it.
     */
    private static Drawable badgeBackground = null;

    private static final int ICON_BOX_A = 48;

    private static final int ICON_BOX_B = 48;

    private static final int BADGE_OFFSET_A = 26;

    private static final int BADGE_OFFSET_B = 16;

    private static final int TEXT_SIZE_DP = 12;
    private static final int PAD_DP_LARGE = 31;
    private static final int TEXT_INSET_DP = 10;
    private static final int PAD_DP_A = 15;
    private static final int PAD_DP_B = 15;
    private static final int PAD_DP_C = 32;

    /**
     * Row height, and the upper bound of animHeight.
     */
    static final int EXPANDED_HEIGHT;
    private static final int EDGE_INSET;

    private static final int PAD_DP_D = 16;
    private static final String LOG_TAG = "CowItem";

    private static final int SUB_ICON_WIDTH;
    private static final int SUB_ICON_HEIGHT;
    private static final int ICON_TOP;
    private static final int SUB_ICON_MARGIN;

    private static String countRectCalFinishKey = "count_rect_cal_finish";
    /**
     * Cleared by the next non-null setIcon.
     */
    private boolean changePadding = false;
    /**
     * 上下推拉功能
     */
    boolean expanded;
    boolean animating;
    /**
     * Animated height in pixels, running between 0 and EXPANDED_HEIGHT.
     */
    int animHeight;
    /**
     * Pixels per second; negative shrinks, positive grows.
     */
    float animVelocity;
    /**
     * Time of the last applied step, not of the start, since each non-zero step resets it.
     */
    long animStartTime;
    /**
     * Uptime at which the next frame message is due.
     */
    long animNextTime;

    public CowItem(Context context) {
        this(context, null, 0);
        // appContext is set only here, and setActive reads it when a title matches; items built
        // with the other constructors leave it null.
        appContext = context;
    }

    public CowItem(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public CowItem(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        // Caches the row's drawing.
        setDrawingCacheEnabled(true);
        setTextAppearance(context, R.style.cow_item_font);
        // Left padding leaves room for the icon drawn at the left.
        setPadding(Methods.pxToDip(57.0F) + ICON_WIDTH, 0, 0, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        // Fixes the row at exactly EXPANDED_HEIGHT pixels.
        setHeight(EXPANDED_HEIGHT);
        expanded = true;
        count = 0;
        countText = "";
        textPaint.setTextSize(TEXT_SIZE_DP * Variables.density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(-1);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        bottomBorder = getResources().getDrawable(R.drawable.v6_0_chat_left_line);
        topBorder = getResources().getDrawable(R.drawable.v6_0_chat_left_line);

        badgeDrawable = context.getResources().getDrawable(R.drawable.v5_0_1_desktop_list_count);
        // Sized at the origin; updateCountBounds later moves a copy into place.
        badgeDrawable.setBounds(0, 0, BADGE_WIDTH, BADGE_HEIGHT);
        // iconBounds is static, so all items share this Rect; each badge position update works
        // on a copy of it.
        iconBounds = new Rect(badgeDrawable.getBounds());

        bgPaint.setColor(-11645362);
        // These shared drawables load only when null, so the first item loads them and later items
        // reuse them.
        if (dividerDrawable == null)
            dividerDrawable = getResources().getDrawable(R.drawable.v5_0_1_desktop_list_download);
        if (defaultBackground == null)
            defaultBackground = getResources().getDrawable(R.drawable.v5_0_1_desktop_list_hot);
        if (selectedBackground == null)
            selectedBackground = getResources().getDrawable(R.drawable.v5_2_1_desktop_list_local);
        if (badgeBackground == null)
            badgeBackground = getResources().getDrawable(R.drawable.v5_2_1_desktop_list_web);
        badgeBackground = getResources().getDrawable(R.drawable.v5_2_0_desktop_list_other_app);
        // Width of the border strips, and the reference for the sub icon's right edge.
        borderWidth = Variables.menuWidth;

    }

    /**
     * 48 passed through Methods.scaleInt.
     */
    public static int getItemWidth() {
        return Methods.scaleInt(48);
    }
    public static int getItemHeight() {
        return Methods.scaleInt(48);
    }
    private static CowItem newInstance(Context context) {
        CowItem item = new CowItem(context);
        return item;
    }

    /**
     * The tag equals the text, so the row can be found by its title.
     */
    private static CowItem createWithText(Context context, String s) {
        CowItem item = new CowItem(context);
        item.setText(s);
        item.setTag(s);

        return item;
    }

    /**
     * A missing resource leaves icon null; icon is assigned directly rather than through setIcon,
     * so its bounds are not set here.
     */
    private static CowItem createWithTextAndIcon(Context context, String s, int i) {
        CowItem item = new CowItem(context);
        item.setText(s);
        item.setTag(s);
        try {
            item.icon = context.getResources().getDrawable(i);
        } catch (Resources.NotFoundException notfoundexception) {
            item.icon = null;
        }

        return item;
    }

    /**
     * The badge Rect is moved in place and set back, then the text bounds are moved so their left
     * is the badge's center x.
     */
    private void updateTextBounds(String s) {
        s.length();
        textPaint.measureText(s);
        Rect rect = badgeDrawable.getBounds();
        rect.offsetTo(Methods.pxToDip(26.0F) + ICON_WIDTH,
                (getHeight() - BADGE_HEIGHT) / 4 );
        badgeDrawable.setBounds(rect);
        textPaint.getTextBounds(countText,
                0,
                countText.length(),
                textBounds);
        textBounds.offsetTo(rect.left, rect.top);
        textBounds.offset(rect.width() / 2, rect.height() / 2);

    }

    /**
     * Before layout getHeight() is 0, so the y below goes negative: a 42 px badge gives -42 / 4,
     * truncated to -10. onLayout calls this again once the height is real.
     */
    private void updateCountBounds() {
        int len;
        String text;
        if (iconBounds == null)
            iconBounds = badgeDrawable.getBounds();
        Rect rect;
        // Copies the shared static Rect so it is never changed in place.
        rect = new Rect(iconBounds);
        // Example: row height 160 and badge 42 give y = 118 / 4 = 29.
        rect.offsetTo(Methods.pxToDip(13.0F) + ICON_WIDTH,
                (getHeight() - BADGE_HEIGHT) / 4 );

        text = countText;
        if (text != null) {
            // "new" from setNewBadge is also three characters long, so it gets the wider badge
            // too.
            len = text.length();
            // wider badge for texts such as "99+"
            if (len > 2)
                rect = new Rect(rect.left, rect.top, rect.right + Methods.pxToDip(6.0F),
                        rect.bottom);
        }

        badgeDrawable.setBounds(rect);
        textPaint.getTextBounds(countText, 0, countText.length(), textBounds);
        // With a text 20 px tall and a badge top of 29 and height 42, top becomes 50 and bottom
        // 70; onDraw uses centerY 60 as the baseline, so the glyphs span about 40 to 60 around the
        // badge center of 50.
        textBounds.offsetTo(rect.left, rect.top);
        textBounds.offset(rect.width() / 2, rect.height() / 2);
    }

    private boolean isChangePadding() {
        return changePadding;
    }

    private int getCount() {
        return count;
    }
    private String countText;

    /**
     * Returns the row to its full height.
     */
    private void resetHeight() {
        setHeight(EXPANDED_HEIGHT);
        invalidate();
    }

    /**
     * An expanded row collapses from full height; otherwise it grows from 0, as in startCollapse
     * and startExpand.
     */
    private void toggleAnimation() {
        if (expanded) {
            // uptimeMillis is the time base that sendMessageAtTime expects.
            long l = SystemClock.uptimeMillis();
            animVelocity = -350F;
            animHeight = EXPANDED_HEIGHT;
            animStartTime = l;
            animNextTime = l + 16L;
            animating = true;
            // Dropping a pending frame first keeps two frame chains from running at once.
            sizingHandler.removeMessages(-1000);
            sizingHandler.sendMessageAtTime(sizingHandler.obtainMessage(-1000), animNextTime);
        } else {
            long l = SystemClock.uptimeMillis();
            animVelocity = 350F;
            animHeight = 0;
            animStartTime = l;
            animNextTime = l + 16L;
            animating = true;
            sizingHandler.removeMessages(-1000);
            sizingHandler.sendMessageAtTime(sizingHandler.obtainMessage(-1000), animNextTime);
        }
    }

    private void startCollapse() {
        long l = SystemClock.uptimeMillis();
        animVelocity = -350F;
        animHeight = EXPANDED_HEIGHT;
        animStartTime = l;
        animNextTime = l + 16L;
        animating = true;
        sizingHandler.removeMessages(-1000);
        sizingHandler.sendMessageAtTime(sizingHandler.obtainMessage(-1000), animNextTime);
    }

    private void startExpand() {
        long l = SystemClock.uptimeMillis();
        animVelocity = 350F;
        animHeight = 0;
        animStartTime = l;
        animNextTime = l + 16L;
        animating = true;
        sizingHandler.removeMessages(-1000);
        sizingHandler.sendMessageAtTime(sizingHandler.obtainMessage(-1000), animNextTime);
    }

    /**
     * 推进一帧动画，到达展开或收起的终点时通知监听器
     */
    void animationStep() {
        // A frame that arrives after the animation ended does nothing.
        if (animating) {
            long now = SystemClock.uptimeMillis();
            // Elapsed seconds times velocity: 16 ms at 350 px/s adds (int)(0.016*350) = 5 px; a
            // step under one pixel keeps its elapsed time for the next frame.
            float elapsedSeconds = (float) (now - animStartTime) / 1000F;
            int delta = (int) (elapsedSeconds * animVelocity);
            if (delta != 0) {
                animHeight += delta;
                animStartTime = now;
            }
            // The expand bound is checked first; no further message is posted, so the chain stops
            // here.
            if (animHeight >= EXPANDED_HEIGHT) {
                animating = false;
                expanded = true;
                if (onExpandedListener != null)
                    onExpandedListener.onExpanded();
                return;
            }
            if (animHeight <= 0) {
                animating = false;
                expanded = false;
                if (onCollapsedListener != null)
                    onCollapsedListener.onCollapsed();
                return;
            }
            animNextTime += FRAME_MS;
            // Sends at animNextTime, so frames follow one per FRAME_MS.
            sizingHandler.sendMessageAtTime(sizingHandler.obtainMessage(-1000), animNextTime);
        }
    }

    /**
     * Applies the elapsed motion at once and always resets the clock, so a step under one pixel is
     * lost here, unlike in animationStep.
     */
    private void advanceAnimation() {
        long now = SystemClock.uptimeMillis();
        float elapsedSeconds = (float) (now - animStartTime) / 1000F;
        animHeight = (int) (animHeight + elapsedSeconds * animVelocity);
        animStartTime = now;
    }

    public final void setNewBadge() {
        countText = "new";
        // count 1 makes onDraw show the badge; the text is "new" instead of a number.
        count = 1;
        updateCountBounds();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (icon != null)
            icon.draw(canvas);
        if (subIcon != null)
            subIcon.draw(canvas);
        // A count of 0 or less hides the badge and its text.
        if (count > 0) {
            badgeDrawable.draw(canvas);
            // x is the badge's center, since textPaint is center-aligned.
            canvas.drawText(countText, textBounds.left, textBounds.centerY(), textPaint);
        }
        bottomBorder.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only when the bounds change, since badge placement depends on getHeight().
        if (changed) {
            updateCountBounds();
        }
        int height = bottom - top;
        // Line rects inset from both ends: 1 px tall at the bottom and at the top.
        bottomLine.set(EDGE_INSET * Variables.density, (float) height - 1.0F, -EDGE_INSET * Variables.density
                + (float) borderWidth, height);
        topLine.set(EDGE_INSET * Variables.density, 0, -EDGE_INSET * Variables.density
                + (float) borderWidth, 1f);
        // 1 px strip along the bottom, as wide as borderWidth.
        bottomBorder.setBounds(0, (int) (height - 1f), borderWidth, height);
        topBorder.setBounds(0, 0, borderWidth, 1);
    }

    public void setActivable(boolean activable) {
        this.activable = activable;
        invalidate();
    }

    /**
     * When activable is false, calls are ignored. Active rows get blue text and, for known titles,
     * a highlight icon decoded again on each call; inactive rows only go back to white text, and
     * the icon is not restored here.
     */
    public void setActive(boolean active) {
        if (!activable)
            return;
        if (active) {
            setTextColor(getResources().getColor(R.color.blue));

            String text = getText().toString();
            // Titles 0 to 6 map to the same index in iconResIds.
            if(text.equals(DesktopList.mItemTitles[0])) {
                setIcon(BitmapFactory.decodeResource(appContext.getResources(),
                        iconResIds[0]));
            } else if(text.equals(DesktopList.mItemTitles[1])) {
                setIcon(BitmapFactory.decodeResource(appContext.getResources(),
                        iconResIds[1]));
            } else if(text.equals(DesktopList.mItemTitles[2])) {
                setIcon(BitmapFactory.decodeResource(appContext.getResources(),
                        iconResIds[2]));
            } else if(text.equals(DesktopList.mItemTitles[3])) {
                setIcon(BitmapFactory.decodeResource(appContext.getResources(),
                        iconResIds[3]));
            } else if(text.equals(DesktopList.mItemTitles[4])) {
                setIcon(BitmapFactory.decodeResource(appContext.getResources(),
                        iconResIds[4]));
            }  else if(text.equals(DesktopList.mItemTitles[5])) {
                setIcon(BitmapFactory.decodeResource(appContext.getResources(),
                        iconResIds[5]));
            }  else if(text.equals(DesktopList.mItemTitles[6])) {
                setIcon(BitmapFactory.decodeResource(appContext.getResources(),
                        iconResIds[6]));
            }else if(text.equals(DesktopList.mItemTitles[7])) {
                // this item keeps its current icon
            } else if(text.equals(DesktopList.mItemTitles[8])) {
                setIcon(BitmapFactory.decodeResource(appContext.getResources(),
                        iconResIds[7]));
            }else if(text.equals(DesktopList.mItemTitles[9])) {
                setIcon(BitmapFactory.decodeResource(appContext.getResources(),
                        iconResIds[8]));
            } else if(text.equals("二维码")) {
                setIcon(BitmapFactory.decodeResource(appContext.getResources(),
                        iconResIds[9]));
            } else if(text.equals("热门话题")) {
                setIcon(BitmapFactory.decodeResource(appContext.getResources(),
                        R.drawable.v6_huati_bg_select));
            } else if(text.equals("更多")) {
                setIcon(BitmapFactory.decodeResource(appContext.getResources(),
                        R.drawable.more_icon_blue));
            } else {
                // Any other title gets white text and the selector background instead of an icon.
                setTextColor(Color.WHITE);
                setBackgroundResource(R.drawable.v5_0_1_cow_item_selector);
            }
            invalidate();
        } else {
            setTextColor(getResources().getColor(R.color.white));
        }
    }

    public void setChangePadding(boolean flag) {
        changePadding = flag;
    }

    /**
     * flag picks the cap: true caps at 99 and shows "99+", false caps at 10 and shows "10+".
     * Examples: (150, true) gives "99+", (12, false) gives "10+", and (10, false) gives "10". A
     * negative i is stored as is, and onDraw then hides the badge.
     */
    public void setCount(int i, boolean flag) {
        if (i == 0) {
            count = 0;
            countText = "";
            updateCountBounds();
            invalidate();
        } else if (flag) {
            if (i > 99) {
                count = 99;
                countText = count + "+";
                updateCountBounds();
                invalidate();
            } else {
                count = i;
                countText = "" + count;
                updateCountBounds();
                invalidate();
            }
        } else {
            if (i > 10) {
                count = 10;
                countText = count + "+";
                updateCountBounds();
                invalidate();
            } else {
                count = i;
                countText = "" + count;
                updateCountBounds();
                invalidate();
            }
        }
    }

    /**
     * Keeps the bitmap in iconBitmap and wraps it so that setIcon(Drawable) sizes it.
     */
    public void setIcon(Bitmap bitmap1) {
        iconBitmap = bitmap1;
        icon = new BitmapDrawable(iconBitmap);
        setIcon(icon);
    }

    /**
     * Both branches set the same bounds; a null drawable gets no bounds, and onDraw skips it.
     */
    public void setIcon(Drawable drawable) {
        icon = drawable;
        if (icon != null)
            if (changePadding) {
                int x = Methods.pxToDip(26.0F);
                int y = Methods.pxToDip(16.0F);
                icon.setBounds(x, y, ICON_WIDTH + x, ICON_HEIGHT + y);
                String s = "isChangePadding" + isChangePadding();
                changePadding = false;
            } else {
                int x = Methods.pxToDip(26.0F);
                int y = Methods.pxToDip(16.0F);
                icon.setBounds(x, y, ICON_WIDTH + x, ICON_HEIGHT + y);
                String s = "isChangePadding" + isChangePadding();
            }
        invalidate();
    }

    public void setOnCollapsedListener(CowItem$OnCollapsedListener oncollapsedlistener) {
        onCollapsedListener = oncollapsedlistener;
    }

    public void setOnExpandedListener(CowItem$OnExpandedListener onexpandedlistener) {
        onExpandedListener = onexpandedlistener;
    }

    /**
     * Does not invalidate. Example at density 2: margin 64, width 30 and borderWidth 600 give
     * right 536 and left 506, with top 32 and bottom 62.
     */
    public void setSubIcon(Drawable drawable) {
        subIcon = drawable;
        if (subIcon != null) {
            int right = -SUB_ICON_MARGIN + borderWidth;

            int top = ICON_TOP;
            subIcon.setBounds(right - SUB_ICON_WIDTH, top, right, top + SUB_ICON_HEIGHT);
        }
    }

    /**
     * 初始化指定的一些值
     */
    static {
        // Runs once when the class is initialized, so Variables.density must be set before the
        // first CowItem is used. At density 1.5, BADGE_HEIGHT is (int)32.0 = 32 and BADGE_WIDTH is
        // (int)36.5 = 36.
        float density = Variables.density;
        BADGE_HEIGHT = (int) (21.0F * density + 0.5);
        BADGE_WIDTH = (int) (24.0F * density + 0.5);
        ICON_WIDTH = Methods.pxToDip(48.0F);
        ICON_HEIGHT = Methods.pxToDip(48.0F);
        EXPANDED_HEIGHT = Methods.pxToDip(80.0F);
        EDGE_INSET = (int) (10.0F * density + 0.5);
        SUB_ICON_HEIGHT = (int) (15.0F * density + 0.5);
        SUB_ICON_WIDTH = (int) (15.0F * density + 0.5);
        SUB_ICON_MARGIN = (int) (32.0F * density + 0.5);
        ICON_TOP = (int) (density * 16.0F + 0.5);
    }

    private Drawable bottomBorder;
    private RectF bottomLine = new RectF();
    private Bitmap iconBitmap;
    private RectF topLine = new RectF();
    private Drawable topBorder;

    /**
     * Created during construction, so it binds to that thread's Looper and animation frames run on
     * that thread.
     */
    CowItem$SizingHandler sizingHandler = new CowItem$SizingHandler(this, (byte) 0);
    CowItem$OnCollapsedListener onCollapsedListener;
    CowItem$OnExpandedListener onExpandedListener;

    private Drawable badgeDrawable;
    private Drawable icon;
    private Drawable subIcon;
    /**
     * Set once from Variables.menuWidth in the constructor.
     */
    private final int borderWidth;
    private boolean activable = true;
    private Paint bgPaint = new Paint();
    private int count;
    private Paint textPaint = new Paint();
    private Rect textBounds = new Rect();
    /**
     * Static, so every item shares one Rect; CowItem$CowItemVaribles and each constructor assign
     * it, and the last write wins.
     */
    static Rect iconBounds;
    public static Drawable defaultBackground = null;
    private static Drawable dividerDrawable = null;
    public static Drawable selectedBackground = null;
    public static Drawable unselectedBackground = null;
    private Context appContext;

    private static final int UNUSED_ZERO_B = 0;
    private static final int UNUSED_ZERO_A = 0;

    /**
     * setActive reads indices 0 through 9 of these 11 entries.
     */
    private int iconResIds[] = {R.drawable.newsfeed_blue, R.drawable.v5_2_1_desktop_list_message_blue, R.drawable.chat_0, R.drawable.v5_2_1_desktop_list_friends_blue, R.drawable.v5_2_1_desktop_list_search_blue, R.drawable.v5_9_6_desktop_list_recent_photos_blue,
            R.drawable.v5_2_1_desktop_list_location_blue, R.drawable.v5_2_1_desktop_list_page_blue, R.drawable.hot_share_blue, R.drawable.more_icon_blue, R.drawable.v5_9_3_desktop_list_barcode_blue};
}
