/*
 * List view for the contact list that keeps a pinned section header above the rows and pushes it
 * upward as a later row scrolls into it. The header view and its layout params belong to the
 * shared BaseFriendListLayout, and updateHeaderOffset rewrites that header's top margin.
 * pinnedPosition marks the row that does the pushing. keyList and sectionTitles are public lists
 * that other code fills and reads.
 */
package com.meltavex.mobile.android.friends;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.meltavex.mobile.android.view.ScrollOverListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ContactListView extends ScrollOverListView
{
  private static final int DEFAULT_HEIGHT = 180;
  private static View pinnedHeaderView;
  public static TreeMap letterBitmaps;
  public List sectionTitles = new ArrayList();
  private Context context;
  private int dragOffset;
  private Paint dividerPaint;
  private int headerOffset;
  private BaseFriendListLayout layout;
  private int maxOffset;
  private int pendingPosition;
  public int pinnedPosition;
  public List keyList = new ArrayList();

  public ContactListView(Context context, BaseFriendListLayout layout)
  {
    super(context);
    this.layout = layout;
    this.pinnedPosition = 0;
    // letterBitmaps is static, so each new list replaces the map shared by all instances.
    letterBitmaps = new TreeMap();
    new Paint();
    setVerticalFadingEdgeEnabled(false);
    setScrollingCacheEnabled(false);
    // A zero divider height leaves all spacing between rows to the row layouts.
    setDividerHeight(0);
    setCacheColorHint(0);
  }

  public final void resetPinnedPosition()
  {
    this.pinnedPosition = 0;
  }

  // Pushes the pinned header up while the row at pinnedPosition overlaps it.
  protected final void updateHeaderOffset(ContactListView listView)
  {
    if (listView.getChildAt(0) != null)
    {
      // firstPosition is the adapter position of the top visible child, so pinnedPosition minus
      // firstPosition is that row's index among the visible children.
      int firstPosition = listView.getPositionForView(getChildAt(0));
      // Only a pinned row that is below the first visible row and still on screen can push the
      // header; in every other case the offset resets to 0.
      if ((this.pinnedPosition > firstPosition) && (this.pinnedPosition - firstPosition < getChildCount()))
      {
        View child = getChildAt(this.pinnedPosition - firstPosition);
        int height = this.layout.headerLayout.getHeight();
        if (child.getTop() < height)
        {
          // Example: a header height of 60 with a row top of 20 gives an offset of -40, which
          // moves the header up 40 pixels.
          this.headerOffset = (child.getTop() - height);
          // The clamp stops once the header is fully hidden: a row top of -100 gives -160, which
          // is clamped to -60.
          this.headerOffset = Math.max(this.headerOffset, -height);
        }
        else
        {
          this.headerOffset = 0;
        }
      }
      else
      {
        this.headerOffset = 0;
      }
      // Each pass that has a visible child rewrites the margin, so an old offset is cleared once
      // the pinned row moves away.
      this.layout.headerParams.setMargins(0, this.headerOffset, 0, 0);
    }
  }

  @Override
  protected void dispatchDraw(Canvas canvas)
  {
    super.dispatchDraw(canvas);
  }
}
