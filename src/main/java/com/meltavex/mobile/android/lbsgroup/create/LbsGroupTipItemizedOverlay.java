/*
 * A map overlay that draws one location tip as a sized marker with wrapped title lines and a
 * shortened summary over it, and whose a(GeoPoint, MapView) override opens CheckInListFragment.
 * The constructor turns degrees into a GeoPoint and passes a new OverlayItem to buildLabel.
 * buildLabel measures the text with textPaint, fills the overlay-wide lines list, sets the bounds
 * of the shared marker and stores a rebuilt item in items. The Canvas overload of a then places
 * the text relative to those marker bounds, so buildLabel has to run before that drawing. The
 * width limit and the text sizes are static and are set once in the static block.
 */
package com.meltavex.mobile.android.lbsgroup.create;

import com.meltavex.mobile.android.R;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;
import com.mapbar.android.maps.Projection;
import com.meltavex.mobile.android.lbs.CheckInListFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

import java.util.ArrayList;

public class LbsGroupTipItemizedOverlay extends ItemizedOverlay {
    /**
     * This is a raw list, and a() returns its size while a(int) casts its elements, so it may only
     * hold OverlayItem.
     */
    private ArrayList items = new ArrayList();
    private Drawable marker = null;
    private boolean dirty = false;
    /**
     * Wrapped title lines in the order they are drawn. One list serves the whole overlay, and it
     * is drawn under whichever item gets drawn; buildLabel only appends to it, and reset is what
     * empties it.
     */
    private ArrayList lines = new ArrayList();
    private Paint textPaint;
    private static int maxTextWidth;
    private static int textSize;
    private static int subTextSize;
    private static final int[][] stateList = null;
    private Paint fillPaint;
    private Rect bounds;
    private Activity activity;

    @Override
    public final int a() {
        return items.size();
    }

    @Override
    protected final OverlayItem a(int i) {
        return (OverlayItem) items.get(i);
    }

    private LbsGroupTipItemizedOverlay(Activity activity, Drawable marker, double latitude, double longitude, String title, String summary) {
        super(marker);
        this.marker = marker;
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        b();
        this.activity = activity;
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(Color.parseColor("#FEE68D"));
        // Each coordinate is scaled by one million and truncated toward zero, so a latitude of
        // 39.9 becomes 39900000.
        GeoPoint geoPoint = new GeoPoint((int) (latitude * 1000000d), (int) (longitude * 1000000d));
        final OverlayItem overlayItem = new OverlayItem(geoPoint, title, summary);
        a(overlayItem);
        // buildLabel does not store this item itself; it adds a new OverlayItem to items that has
        // the same point and the wrapped, shortened text.
        buildLabel(overlayItem);
    }

    // Wraps the title into lines no wider than maxTextWidth, shortens the summary and sizes the marker to fit.
    private void buildLabel(final OverlayItem item) {
        if (item != null) {
            this.dirty = false;
            String title = item.a();
            this.textPaint.setTextSize(textSize);
            int length = title.length();
            // top starts at -2 * textSize (-40). Each title line subtracts textSize and a
            // non-empty summary subtracts subTextSize, so one title line plus a summary ends at
            // -80.
            int top = -2 * textSize;
            float titleWidth = this.textPaint.measureText(title, 0, length);
            if (!(titleWidth <= maxTextWidth)) {
                String remaining = title;
                float width = titleWidth;
                titleWidth = 0.0F;
                // The loop drops one character at a time until the prefix fits, then stores that
                // prefix as a line. It measures the rest, and if the rest fits it stores that too
                // and stops. For example, a title measuring 600 might fit at 20 characters; the
                // 10-character rest fits as well, so two lines are stored.
                while (width > maxTextWidth) {
                    length--;
                    title = remaining.substring(0, length);
                    width = this.textPaint.measureText(title, 0, title.length());
                    if (width <= maxTextWidth) {
                        titleWidth = Math.max(titleWidth, width);
                        this.lines.add(title);
                        top += -1 * textSize;
                        title = remaining.substring(length);
                        length = title.length();
                        width = this.textPaint.measureText(title, 0, length);
                        if (width <= maxTextWidth) {
                            titleWidth = Math.max(titleWidth, width);
                            this.lines.add(title);
                            top += -1 * textSize;
                            break;
                        }
                        // A rest that is still too wide becomes the next string to split, and
                        // length counts down from that rest's full length.
                        remaining = title;
                    }
                }
            } else {
                // A title that fits takes a single line, so top becomes -60.
                this.lines.add(title);
                top = -1 * textSize + top;
            }
            String summary;
            float summaryWidth;
            final String subTitle = item.b();
            if (subTitle == null) {
                summary = null;
                summaryWidth = 0.0F;
            } else {
                this.textPaint.setTextSize(subTextSize);
                summary = subTitle.trim();
                int length2 = summary.length();
                // Until the text fits, the untrimmed subtitle is cut one character shorter each
                // pass and "..." is appended. The width measured therefore always includes the
                // three dots.
                for (summaryWidth = this.textPaint.measureText(summary, 0, length2); summaryWidth > maxTextWidth; summaryWidth = this.textPaint.measureText(summary, 0, summary.length())) {
                    length2--;
                    summary = subTitle.substring(0, length2) + "...";
                }
            }
            if ((summary != null) && (summary.length() > 0))
                top += -1 * subTextSize;
            int labelWidth;
            // The label is 12 wider than the wider of the two texts and never narrower than 50. A
            // title measuring 20 gives 32, which is raised to 50.
            if (titleWidth > summaryWidth) {
                labelWidth = (int) titleWidth + 12;
            } else {
                labelWidth = (int) summaryWidth + 12;
            }
            if (labelWidth < 50) {
                labelWidth = 50;
            }
            int labelTop = top - 24;
            // Coordinates are relative to the item's point, with the bottom edge fixed at -32.
            // Example: titleWidth 100 and summaryWidth 80 give labelWidth 112; with top -80 this
            // gives labelTop -104 and Rect(-70, -112, 58, -32).
            this.bounds = new Rect(-labelWidth / 2 -14, labelTop - 8, labelWidth / 2+2, -32);
            // The same marker drawable backs every item, so these bounds apply to all of them.
            this.marker.setBounds(this.bounds);
            // After wrapping, title holds only the last line, and that line is the string this
            // item carries.
            OverlayItem overlayItem = new OverlayItem( item.c(), title, summary);
            overlayItem.a(this.marker);
            this.items.add(overlayItem);
            b();
        }
    }

    private void reset()
    {
      this.items.clear();
      this.lines.clear();
      b(-1);
      b();
    }

    @Override
    public final void a(Canvas canvas, MapView mapView, boolean shadow)
    {
      if (this.items.size() != 0) {
        Projection projection = mapView.f();
        // The loop stops after the first item that draws without throwing. An item whose drawing
        // throws is skipped, and the next item is tried.
        for (OverlayItem item : (ArrayList<OverlayItem>) this.items) {
          try {
            Point point = projection.a(item.c(), null);
            Rect markerBounds = item.a(0).getBounds();
            a(canvas, item.a(0), point.x, point.y, false);
            // The text starts 20 inside the marker's top-left corner. For a point at (200, 300)
            // with bounds left -70 and top -112, that is (150, 208).
            point.x += markerBounds.left + 20;
            point.y += markerBounds.top + 20;
            this.textPaint.setTextSize(textSize);
            this.textPaint.setColor(-1);
            int size = this.lines.size();
            for (int i = 0; i < size; i++) {
              // drawText takes y as the baseline, so each line first moves down one textSize; the
              // first line of the example above sits at y 228.
              point.y += textSize;
              canvas.drawText((String) this.lines.get(i), point.x, point.y, this.textPaint);
            }
            // The string from item.b() is drawn only if it is non-empty, one subTextSize row below
            // the last title line.
            String summary = item.b();
            if ((summary != null) && (summary.length() > 0)) {
              this.textPaint.setTextSize(subTextSize);
              point.y += subTextSize;
              canvas.drawText(summary, point.x, point.y, this.textPaint);
            }
          } catch (Exception e) {
            continue;
          }
          break;
        }
        a(this.marker);
        return;
      }
    }

    @Override
    public final boolean a(GeoPoint point, MapView mapView)
    {
    	// The bundle for CheckInListFragment carries the htf value 390, a title from
    	// lbs_group_choose_location_title and a from value naming the create-fill source.
    	Bundle bundle = new Bundle();
    	bundle.putInt("htf", 390);
    	bundle.putString("title", this.activity.getResources().getString(R.string.lbs_group_choose_location_title));
    	bundle.putString("from", CheckInListFragment.FROM_LBS_GROUP_CREATE_FILL);
    	TerminalIndependenceActivity.startFragmentWithBundle(this.activity, CheckInListFragment.class, bundle, true, true, 128);
      // The fragment is started before the superclass result is returned, whatever that result is.
      return super.a(point, mapView);
    }

    /**
     * Gives the first item, or null when items is empty; any exception thrown by the lookup also
     * gives null.
     */
    private OverlayItem getFirstItem()
    {
      if (this.items.size() > 0) {
        try
        {
          return (OverlayItem)this.items.get(0);
        }
        catch (Exception ignored)
        {
        }
      }
      return null;
    }

    static
    {
      int[][] stateSets = { {-android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed},
               {-android.R.attr.state_focused, -android.R.attr.state_selected, android.R.attr.state_pressed},
               {-android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed},
               {-android.R.attr.state_focused, android.R.attr.state_selected, android.R.attr.state_pressed},
               {android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed},
               {android.R.attr.state_focused, -android.R.attr.state_selected, android.R.attr.state_pressed},
               {android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed},
               {android.R.attr.state_focused, android.R.attr.state_selected, android.R.attr.state_pressed} };
      // These static values are the width limit (400) and the text sizes (20 and 20) that
      // buildLabel measures with and that drawing uses.
      maxTextWidth = 400;
      textSize = 20;
      subTextSize = 20;
    }
}
