/*
 * Builds a vertical container with a fixed-height header (an icon and a title) above a ListView,
 * plus a thin shadow strip over the top edge of the list. The constructor creates both children
 * and the shadow. onMeasure sizes the header first and gives the list the remaining height.
 * onLayout stacks the two children and places the shadow at the header's bottom, and dispatchDraw
 * paints the shadow after the children. The public setters pass the adapter, the click listener,
 * the title and the icon on to the inner views.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.apad.R;

public class BaseSubList extends ViewGroup {
  private static final int DEFAULT_VALUE = 2;
  private int shadowHeight;
  /**
   * Shadow strip width in pixels, set once at construction as Variables.screenWidth minus
   * base_second_list_next_width, so it does not follow this view's own width.
   */
  private final int shadowWidth;
  private Drawable shadowDrawable;
  private LinearLayout headerLayout;
  private TextView titleView;
  private ImageView iconView;
  private ListView listView;
  
  public BaseSubList(Context context) {
    this(context, null);
  }

  public BaseSubList(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseSubList(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Title and icon come from the BaseSecondList styleable and are read before recycle(), because
    // a recycled TypedArray must not be used again.
    final TypedArray ta = context.obtainStyledAttributes(attrs,
        R.styleable.BaseSecondList);
    String title = ta.getNonResourceString(R.styleable.BaseSecondList_baseTitle);
    Drawable icon = ta.getDrawable(R.styleable.BaseSecondList_baseIcon);
    ta.recycle();
    LayoutInflater li = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.headerLayout = (LinearLayout) li.inflate(
        R.layout.base_second_list_header, null, false);
    this.titleView = (TextView) this.headerLayout
        .findViewById(R.id.base_second_list_headertxt);
    this.titleView.setText(title);
    this.iconView = (ImageView) this.headerLayout
        .findViewById(R.id.base_second_list_headericon);
    // Without a baseIcon attribute, the ImageView keeps whatever the inflated header layout gives
    // it.
    if(null != icon) {
      this.iconView.setImageDrawable(icon);
    }
    // Added first, so the header is child 0. Its height comes from base_second_list_header_height,
    // and measureChild turns that fixed LayoutParams height into an exact height.
    this.addView(this.headerLayout, new LayoutParams(LayoutParams.FILL_PARENT,
        (int)getResources().getDimension(R.dimen.base_second_list_header_height)));

    this.listView = new ListView(context);

    this.addView(this.listView, new LayoutParams(LayoutParams.FILL_PARENT,
        LayoutParams.FILL_PARENT));
    // Base thickness of 2, passed through Methods.scaleInt before it is used as the shadow's pixel
    // height.
    this.shadowHeight = DEFAULT_VALUE;
    this.shadowHeight = (Methods.scaleInt(shadowHeight));

    this.shadowDrawable = getResources().getDrawable(R.drawable.second_tab_layout_shadow);
    this.shadowDrawable.setDither(true);
    this.shadowWidth = Variables.screenWidth - (int) getResources().getDimension(R.dimen.base_second_list_next_width);
    listView.setDivider(null);
    listView.setFadingEdgeLength(0);
    listView.setScrollingCacheEnabled(false);
    setBackgroundColor(0xFFEAECED);
  }
  
  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // Drawn after the children, so the strip overlays the top of the list instead of being hidden
    // beneath it.
    this.shadowDrawable.draw(canvas);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    final View header = this.headerLayout;
    final int headH = header.getMeasuredHeight();
    final int headerBottom = headH;
    header.layout(0, 0, r - l, headerBottom);
    
    ListView listView = this.listView;
    listView.layout(0, headerBottom, r - l, b - t);
    
    // The shadow sits just below the header and is shadowHeight tall. For example, a 60 px header
    // and a 3 px shadow give bounds from y 60 to 63, over the list's first rows.
    this.shadowDrawable.setBounds(0, headerBottom, this.shadowWidth, headerBottom+this.shadowHeight);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int w = MeasureSpec.getSize(widthMeasureSpec);
    int h = MeasureSpec.getSize(heightMeasureSpec);

    final View header = this.headerLayout;
    final int atmostHeight = MeasureSpec.AT_MOST;
    // The header gets exactly the parent width and at most the parent height. Its fixed
    // LayoutParams height then decides its actual height.
    final int headHeightMeasureSpec = MeasureSpec.makeMeasureSpec(h, atmostHeight);
    final int headWidthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
    measureChild(header, headWidthMeasureSpec, headHeightMeasureSpec);

    ListView listView = this.listView;
    final int listViewWidthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
    // The list gets whatever height the header leaves. For example, h = 800 with a 60 px header
    // gives the list AT_MOST 740.
    final int listViewHeightMeasureSpec = MeasureSpec.makeMeasureSpec(h-header.getMeasuredHeight(), atmostHeight);
    measureChild(listView, listViewWidthMeasureSpec, listViewHeightMeasureSpec);
    // Reports the spec sizes unchanged, whatever the spec mode, so this view takes the full size
    // the parent offers.
    setMeasuredDimension(w, h);
  }

  public void setAdapter(final ListAdapter adapter) {
    this.listView.setAdapter(adapter);
  }
  
  public void setIcon(final Drawable icon) {
    iconView.setImageDrawable(icon);
  }
  
  public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
    this.listView.setOnItemClickListener(onItemClickListener);
  }
  
  public void setTitle(final String title) {
    this.titleView.setText(title);
  }
}
