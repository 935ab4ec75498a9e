/*
 * Shows a row of photo thumbnails plus an optional add item in a LinearLayout. setData replaces
 * the shown list, inflating one item per usable bitmap and tagging each item with its bitmap, so
 * that a click can be mapped back to the bitmap's position in the list. Clicks on thumbnails and
 * on the add item are forwarded to the single OnItemSelectListener, if one is set. The list held
 * in bitmaps is shared state that setData, recycleBitmaps and the thumbnail click handler all
 * read.
 */
package com.meltavex.mobile.android.publisher;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.gallery.LazyGalleryLoader;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoShowList extends LinearLayout{
    private static final int thumbSize = 64;
    private static final int thumbSizeLarge = 82;
    private static final int smallGapDp = 7;
    private static final int largeGapDp = 12;
    private final int sideMargin;
    private final int verticalMargin;
    List bitmaps;
    private String label;
    private LazyGalleryLoader galleryLoader;
    private ArrayList items;
    PhotoShowList.OnItemSelectListener itemSelectListener;
    
    public PhotoShowList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Margins are converted from dp to pixels; with a density of 2.0 the side margin is 14 px
        // and the vertical margin is 24 px.
        sideMargin = (int) (smallGapDp * Variables.density);
        verticalMargin = (int) (largeGapDp * Variables.density);
    }
    
    public PhotoShowList(Context context)
    {
        this(context, null, 0);
    }
    
    @TargetApi(11)
    public PhotoShowList(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        sideMargin = (int) (smallGapDp * Variables.density);
        verticalMargin = (int) (largeGapDp * Variables.density);
    }
    
    public final void recycleBitmaps()
    {
        // Recycles every bitmap in the list through Methods.recycleBitmap, then clears and drops
        // the list; a null or empty list is left as it is.
        if (this.bitmaps != null && this.bitmaps.size() != 0)
        {
            for (int i = 0; i < this.bitmaps.size(); ++i)
            {
                Methods.recycleBitmap((Bitmap) bitmaps.get(i));
            }
            this.bitmaps.clear();
            this.bitmaps = null;
        }
    }
    
    public void setData(List photoList, boolean showRestItem)
    {
        removeAllViews();
        
        // Recycles each still-usable bitmap of the previous list and removes null or already
        // recycled entries; the decrement keeps i on the element that shifted into the removed
        // slot.
        if (bitmaps != null)
        {
        	for(int i = 0; i < bitmaps.size(); ++i)
        	{
        		Bitmap bitmap = (Bitmap)bitmaps.get(i);
        		
        		if(bitmap != null && !bitmap.isRecycled())
        		{
        			bitmap.recycle();
        		}
        		else{
        			bitmaps.remove(i);
        			--i;
        		}
        	}
        }
        this.bitmaps = photoList;
        tag: {
            int index = 0;
            // One LayoutParams object is shared by every added item, so all items get the same
            // margins.
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(sideMargin, verticalMargin, sideMargin, verticalMargin);
            if (bitmaps != null)
            {
                if (bitmaps.size() > 0)
                {
                	for(Iterator itr = bitmaps.iterator(); itr.hasNext(); )
                	{
                		Bitmap  bitmap = (Bitmap)itr.next();
                		
                		// Null or recycled bitmaps get no item, so a view's child index can lag
                		// behind its bitmap's list position.
                		if(bitmap != null && !bitmap.isRecycled())
                		{
	                        View item = inflate(getContext(), R.layout.photo_show_item, null);
	                        ImageView imageView = (ImageView) item.findViewById(R.id.item_image);
	                        imageView.setImageBitmap(bitmap);
	                        item.setTag(bitmap);
	                        item.setOnClickListener(itemClickListener);
	                        addView(item, index++, lp);
                		}
                	}
                }
            }
            
            // 没有可显示的图片时始终显示添加项
            if (index == 0)
            {
                showRestItem = true;
            }
            
            // The add item always goes after the last thumbnail, and its listener is set on the
            // ImageView rather than on the inflated item.
            if (showRestItem)
            {
                View rest = inflate(getContext(), R.layout.photo_show_item, null);
                ImageView restImageView = (ImageView) rest.findViewById(R.id.item_image);
                restImageView.setImageDrawable(getResources().getDrawable(R.drawable.rest_item));
                restImageView.setClickable(true);
                restImageView.setOnClickListener(addClickListener);
                addView(rest, index, lp);
            }
        }
    }
    
    private OnClickListener itemClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (itemSelectListener != null)
            {
            	// The position comes from indexOf, so it counts skipped entries in the full list:
            	// for [null, A], A is child 0 but reports position 1. A bitmap listed twice
            	// reports its first position.
            	Bitmap tag = (Bitmap)v.getTag();
            	
        		int index = bitmaps.indexOf(tag);
            	
                itemSelectListener.onItemSelected(index);
            }
        }
    };
    
    public void setOnItemClickListener(PhotoShowList.OnItemSelectListener l)
    {
        this.itemSelectListener = l;
    }
    
    private OnClickListener addClickListener = new OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            if (itemSelectListener != null)
            {
                itemSelectListener.onAddClicked();
            }
        }
    };

    public static interface OnItemSelectListener
    {
        void onItemSelected(int position);
        
        void onAddClicked();
    }
}
