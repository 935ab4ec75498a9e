/*
 * Draws a row of indicator dots into a given LinearLayout, one padded ImageView per position, with
 * one dot shown in the selected drawable and the rest in the unselected drawable. The constructor
 * adds the views and highlights the initial position. select repaints the row, and getIndex
 * reports the last position that matched a dot.
 */
package com.meltavex.mobile.android.widget;

import com.meltavex.mobile.android.R;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;

public class EmotionPointer
{
  /**
   * Raw list of the ImageViews in the order they were added to the layout, so a list position is
   * also the dot's position.
   */
  private ArrayList images;
  private Context context;
  private LinearLayout layout;
  private int selectedResId;
  private int unselectedResId;
  private int index;

  public EmotionPointer(Context context, LinearLayout layout, int count, int initialIndex)
  {
    this(context, layout, count, initialIndex, R.drawable.v_5_7_emotion_point, R.drawable.v_5_7_emotion_point_black);
  }

  private EmotionPointer(Context context, LinearLayout layout, int count, int initialIndex, int unselectedRes, int selectedRes)
  {
    this.images = new ArrayList();
    this.context = context;
    this.layout = layout;
    this.selectedResId = R.drawable.v_5_7_emotion_point_black;
    this.unselectedResId = R.drawable.v_5_7_emotion_point;

    for (int i = 0; i < count; i++)
    {
      ImageView imageView = new ImageView(this.context);
      // Horizontal padding of 3 scaled units on each side spaces the dots apart.
      int padding = Methods.scaleWithFactor(3);
      imageView.setPadding(padding, 0, padding, 0);
      this.images.add(imageView);
      this.layout.addView(imageView);
    }

    highlight(initialIndex);
  }

  private LinearLayout getLayout()
  {
    return this.layout;
  }

  private void setIndex(int index)
  {
    this.index = index;
  }

  private void highlight(int position)
  {
    // A position outside 0..size-1 matches no dot, so every dot shows as unselected and index
    // keeps its old value.
    for (int i = 0; i < this.images.size(); i++)
      if (position == i)
      {
        ((ImageView)this.images.get(i)).setImageResource(this.selectedResId);
        this.index = position;
      }
      else
      {
        ((ImageView)this.images.get(i)).setImageResource(this.unselectedResId);
      }

    // Both calls make the layout measure and redraw with the new images.
    this.layout.requestLayout();
    this.layout.invalidate();
  }

  private void reset(int count)
  {
    this.layout.removeAllViews();
    this.images.clear();
    for (int i = 0; i < count; i++)
    {
      ImageView imageView = new ImageView(this.context);
      int padding = Methods.scaleWithFactor(3);
      imageView.setPadding(padding, 0, padding, 0);
      this.images.add(imageView);
      this.layout.addView(imageView);
    }

    highlight(0);
  }

  public final int getIndex()
  {
    return this.index;
  }

  public final void select(int position)
  {
    highlight(position);
  }
}
