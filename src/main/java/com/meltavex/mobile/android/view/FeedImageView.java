/*
 * Shows up to nine images as a grid of one, two or three columns, with an optional small GIF badge
 * in the top-right corner of any cell. The constructor builds all nine image views and nine badge
 * views once. configure then picks how many are shown and their cell size, resets those views and
 * attaches them as children. The indexed setters fill bitmaps, listeners and tags for indexes
 * below that count. onMeasure and onLayout size and place the cells from the shared count, cell
 * size and gap. dispatchDraw paints the shown images plus any badges marked by setGifIconVisible.
 */
package com.meltavex.mobile.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FeedImageView extends ViewGroup {

    /**
     * Reused pool of nine ImageViews; configure attaches the first imageCount of them as children.
     */
    private List        images;
    /**
     * Parallel to images: the badge at index i sits over image i.
     */
    private List        gifIcons;
    /**
     * Number of cells in use, kept in 1..9 by configure; measuring, layout, drawing and every
     * setter read it.
     */
    private AtomicInteger imageCount;
    private int         childWidth;
    private int         childHeight;
    private static int  maxImages = 9;
    /**
     * Copied from the view's padding in configure, so padding set later takes effect only after
     * the next configure.
     */
    private int         paddingTop = 0;
    private int         paddingBottom = 0;
    private Context     context;
    /**
     * Counts 2 and 4 use two columns and take smallGap (built from the 6 dp constant) as spacing
     * in both directions.
     */
    private final HashSet compactCounts = new HashSet();
    /**
     * These counts use three columns with gap; any other count, in practice 1, uses one column.
     */
    private final HashSet threeColumnCounts = new HashSet();
    private int smallGap;
    private int gap;
    private static final int horizontalSpacingDp = 6;
    private static final int verticalSpacingDp = 4;
    
    /**gif图片的index*/
    private HashSet gifIndexes;
    
    public FeedImageView(Context context) {
        this(context, null);

    }

    public FeedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        compactCounts.add(2);
        compactCounts.add(4);
        threeColumnCounts.add(3);
        threeColumnCounts.add(5);
        threeColumnCounts.add(6);
        threeColumnCounts.add(7);
        threeColumnCounts.add(8);
        threeColumnCounts.add(9);
        
        // dp to px, rounded to nearest: at density 1.5, smallGap = (int)(9 + 0.5) = 9 and gap =
        // (int)(6 + 0.5) = 6.
        float scale = context.getResources().getDisplayMetrics().density;
        smallGap = (int) (horizontalSpacingDp * scale + 0.5F);
        gap = (int) (verticalSpacingDp * scale + 0.5F);

        images = new ArrayList();
        gifIcons = new ArrayList();
        // Starts at one cell; the constructor's configure call keeps it there.
        imageCount = new AtomicInteger( 1 );
        gifIndexes = new HashSet();
        
        // The views are created only here; later calls reuse them instead of allocating new ones.
        for( int i = 0; i < maxImages; i++ ) {
            ImageView iv = new ImageView( context );
            iv.setBackgroundColor(getResources().getColor(R.color.feed_picture_default_bg_color)); 
            images.add( iv );
            ImageView giv = new ImageView(context);
            giv.setImageResource(R.drawable.gif_small_icon);
            gifIcons.add(giv);
            addView(giv);
        }
        // Initial state: one cell of size 0 x 0 until a caller configures real dimensions.
        configure( imageCount.get(), ImageView.ScaleType.CENTER_CROP, 0, 0 );
    }

    /** Lays out the given number of images in the grid; same arrangement as onLayout. */
    private void layoutImages(int count) {
        int column;

        int gap = this.gap;
        if (compactCounts.contains(count)) {
            gap = this.smallGap;
            column = 2;
        }
        else {
            if (threeColumnCounts.contains(count)) {
                column = 3;
            }
            else {
                column = 1;
            }
        }

        for (int i = 0; i < count; i++) {
            int row       = i / column;
            int col       = i % column;
            int childLeft = col * (this.childWidth + gap);
            int childTop  = row * (this.childHeight + gap);

            ImageView iv = (ImageView)this.images.get( i );
            iv.layout( childLeft, paddingTop + childTop,
                    childLeft + childWidth, childTop + childHeight + paddingTop );
            if(this.gifIndexes.contains(i)) {
                ImageView giv = (ImageView)this.gifIcons.get(i);
                int with = giv.getMeasuredWidth();
                int height = giv.getMeasuredHeight();
                giv.layout((childLeft + childWidth) - with, paddingTop + childTop, 
                           childLeft + childWidth,  paddingTop + childTop + height);
            }
        }
    }

    /**
     * Returns null for any n at or past the shown count.
     */
    public final Object getImageTag( int n) {
        if( n < imageCount.get() ) {
            return ((ImageView)images.get( n )).getTag();
        }
        return null;
    }
    
    /**
     * Same as configure.
     */
    public final void setImageLayout(int count, ImageView.ScaleType scaleType, int childWidth, int childHeight) {
        configure(count, scaleType, childWidth, childHeight);
    }

    /**
     * Call before filling cells for a new item, since it clears bitmaps, click listeners and badge
     * marks (tags are kept).
     */
    public final void configure( int count, ImageView.ScaleType scaleType, int childWidth, int childHeight ){
        this.childWidth = childWidth;
        this.childHeight = childHeight;
        // Out-of-range counts fall back to the full grid: 0 or 12 both become 9.
        imageCount.set( count > 0 && count <= 9 ? count : 9);
        removeAllViews();
        gifIndexes.clear();
        for( int i = 0; i < imageCount.get(); i++ ) {
            ImageView iv = (ImageView)images.get( i );
            iv.setScaleType( scaleType );
            iv.setImageBitmap( null );
            iv.setOnClickListener( null );
            addView( iv );
        }
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Draws only the first imageCount cells, each image before its badge so the badge lands on
        // top.
        long drawingTime = getDrawingTime();
        
        for (int i = 0; i < imageCount.get(); i++) {
            try {
                View v = (View)images.get( i );
                drawChild(canvas, v, drawingTime);

                if(gifIndexes.contains(i)) {
                    v = (View)gifIcons.get(i);
                    drawChild(canvas, v, drawingTime);
                }
            } catch (Exception e) {
                System.out.println("Cannot draw recycled bitmaps");
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Row and column come from the index: with 5 images (3 columns), childWidth 100 and gap 8,
        // index 4 is row 1, column 1, left 108, top 108 + paddingTop.
        int imageCount = this.imageCount.get();
        int column;

        int gap = this.gap;
        if (compactCounts.contains(imageCount)) {
            gap = this.smallGap;
            column = 2;
        }
        else {
            if (threeColumnCounts.contains(imageCount)) {
                column = 3;
            }
            else {
                column = 1;
            }
        }

        for (int i = 0; i < imageCount; i++) {
            int row       = i / column;
            int col       = i % column;
            int childLeft = col * (this.childWidth + gap);
            int childTop  = row * (this.childHeight + gap);

            ImageView iv = (ImageView)this.images.get( i );
            // Only top padding shifts the cells; horizontal positions start at 0.
            iv.layout( childLeft, paddingTop + childTop,
                    childLeft + childWidth, childTop + childHeight + paddingTop );
            if(this.gifIndexes.contains(i)) {
                ImageView giv = (ImageView)this.gifIcons.get(i);
                int with = giv.getMeasuredWidth();
                int height = giv.getMeasuredHeight();
                // The badge keeps its measured size and is pinned to the cell's top-right corner.
                giv.layout((childLeft + childWidth) - with, paddingTop + childTop, 
                           childLeft + childWidth,  paddingTop + childTop + height);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // Images are measured to exactly the cell size; badges are measured at most that size, so
        // they keep their own smaller size.
        for (int i = 0; i < this.imageCount.get(); i++) {
            ImageView iv = (ImageView)this.images.get(i);
            View v;
            // Adding the mode constant packs size and mode the way MeasureSpec.makeMeasureSpec
            // does while the size fits the low bits.
            measureChild(iv, this.childWidth+MeasureSpec.EXACTLY, this.childHeight+MeasureSpec.EXACTLY);
            if(gifIndexes.contains(i)) {
                v = (View)gifIcons.get(i);
                measureChild(v, this.childWidth+MeasureSpec.AT_MOST, this.childHeight+MeasureSpec.AT_MOST);
            }
            
        }

        int gap = this.gap;
        if (compactCounts.contains(this.imageCount.get())) {
            gap = this.smallGap;
        }

        // Width is columns * childWidth + (columns - 1) * gap, height is rows * childHeight +
        // (rows - 1) * gap plus padding. For 4 cells of 100 with smallGap 12, that is 212 x (212 +
        // padding).
        switch (this.imageCount.get()) {
        case 1:
            setMeasuredDimension(this.childWidth, this.childHeight + paddingBottom + paddingTop) ;
            break;
        case 2:
            setMeasuredDimension(2 * this.childWidth + gap, this.childHeight + paddingBottom + paddingTop ) ;
            break;
        case 3:
            setMeasuredDimension(3 * this.childWidth + 2 * gap, this.childHeight + paddingBottom + paddingTop ) ;
            break;
        case 4:
            setMeasuredDimension( 2 * this.childWidth + gap, 2 * this.childHeight + gap + paddingBottom + paddingTop  );
            break;
        case 5:
            setMeasuredDimension( 3 * this.childWidth + 2 * gap, 2 * this.childHeight + gap + paddingBottom + paddingTop ) ;
            break;
        case 6:
            setMeasuredDimension( 3 * this.childWidth + 2 * gap, 2 * this.childHeight + gap + paddingBottom + paddingTop ) ;
            break;
        case 7:
            setMeasuredDimension( 3 * this.childWidth + 2 * gap, 3 * this.childHeight + 2 * gap + paddingBottom + paddingTop ) ;
            break;
        case 8:
            setMeasuredDimension( 3 * this.childWidth + 2 * gap, 3 * this.childHeight + 2 * gap + paddingBottom + paddingTop ) ;
            break;
        case 9:
            setMeasuredDimension( 3 * this.childWidth + 2 * gap, 3 * this.childHeight + 2 * gap + paddingBottom + paddingTop  );
            break;
        default:
            setMeasuredDimension(0, 0);
        }
    }
    
    /**
     * Indexes at or past the shown count are stored but never drawn. The posted invalidate runs on
     * the UI thread; badge size and position come from the next measure and layout pass.
     */
    public void setGifIconVisible(int n) {
        gifIndexes.add(n);
        post(new Runnable() {  
            public void run() {  
                invalidate();
            }  
        });
    }
    
    /**
     * Ignores indexes at or past the shown count, as do the other indexed setters.
     */
    public void setImage( int n, Bitmap bmp ) {
        if( n < imageCount.get() ) {
            ((ImageView)images.get( n )).setImageBitmap(bmp);
        }
        
    }
    
    public void setImageViewOnClickListener( int n, View.OnClickListener onClickListener ) {
        if( n < imageCount.get() ) {
            ((ImageView)images.get( n )).setOnClickListener(onClickListener);
        }
    }
    
    public void setImageViewTag( int n, Object object ) {
        if( n < imageCount.get() ){
            ((ImageView)images.get(n)).setTag(object);
        }
    }
    
    /**
     * Sets the bitmap directly, exactly as setImage does.
     */
    public void setImageWithAnim( int n, Bitmap bmp ) {
        if( n < imageCount.get() ){
            ((ImageView)images.get(n)).setImageBitmap(bmp);
        }
    }
    
}
