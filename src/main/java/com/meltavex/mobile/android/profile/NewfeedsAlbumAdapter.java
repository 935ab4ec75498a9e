/*
 * Lays out the albums of a NewsfeedAdapter as a grid inside a list, with each list row holding up
 * to columnCount album cells. The adapter registers itself as a DataSetObserver on the wrapped
 * adapter, so onChanged and onInvalidated keep rowCount and lastRowItemCount in step with the
 * album count. getView reuses the AlbumRow kept in a row view's tag and binds it to the slice of
 * albums that starts at position * columnCount. AlbumRow creates its AlbumItem cells and spacers
 * on demand and hides the cells it does not need. AlbumItem fills one cell with the title, share
 * count, badge, click listener and cover image.
 */
package com.meltavex.mobile.android.profile;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.friends.nearby.NearbyUserUtils;
import com.meltavex.mobile.android.newsfeed.NewsfeedAdapter;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.profile.item.ProfileAlbum;
import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;

/**
 * Shows the albums of a NewsfeedAdapter as rows of columnCount items.
 */
public class NewfeedsAlbumAdapter extends DataSetObserver implements ListAdapter{
    
    /**
     * Starting value of columnCount and the initial capacity of each row's cell list.
     */
    private static final int DEFAULT_COLUMNS = 3;
    private static final int MAX_COLUMNS = 3;
    /**
     * Both counts stay 0 until registerDataSetObserver or onChanged computes them, and
     * onInvalidated sets them back to 0; getView reads them to decide how many cells each row
     * shows.
     */
    private int rowCount;//行数
    private int lastRowItemCount;//最后一行有多少列

    /**
     * Never null, as the constructor checks; every count, item and view type this adapter reports
     * comes from it.
     */
    private final NewsfeedAdapter newsfeedAdapter;
    Context context;

    /**
     * getView uses it to turn a row number into the index of its first album, and AlbumRow.bind
     * uses it to decide how many cells a row needs; rowCount and lastRowItemCount use the value it
     * held at the last recount.
     */
    int columnCount = DEFAULT_COLUMNS;
    /**
     * Raw dimension read once from resources; every use passes it through Methods.scaleDp, both
     * for the row padding and for the spacer width.
     */
    float edgePadding;
    /**
     * context must be non-null, because its resources are read here and it later inflates every
     * row and cell.
     */
    public NewfeedsAlbumAdapter(Context context, NewsfeedAdapter newsfeedAdapter) {
        if (newsfeedAdapter == null) {
            throw new IllegalArgumentException("newsfeedAdapter should not be null");
        }
        this.context = context;
        this.newsfeedAdapter = newsfeedAdapter;
        edgePadding = this.context.getResources().getDimension(R.dimen.profile_album_padding);
    }

    private NewsfeedAdapter getNewsfeedAdapter() {
        return this.newsfeedAdapter;
    }

   
    /**
     * Splits the album count into rows. With 7 albums and 3 columns, 7 % 3 = 1, so rowCount = 2 +
     * 1 = 3 and the last row holds 1. With 6 albums the remainder is 0, so rowCount = 2 and the
     * last row is reset to a full 3. With 0 albums both values stay 0.
     */
    private void recalculateRows() {
        int count = this.newsfeedAdapter.getCount();
        lastRowItemCount = count % columnCount;
        rowCount = (lastRowItemCount == 0) ? count / columnCount : count / columnCount + 1;
        if (lastRowItemCount == 0 && rowCount > 0) {
            lastRowItemCount = columnCount;
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return this.newsfeedAdapter.areAllItemsEnabled();
    }

    /**
     * This is the number of rows, not items. It is computed when registerDataSetObserver adds this
     * adapter as an observer, and again each time onChanged runs.
     */
    @Override
    public int getCount() {
        return rowCount;
    }

    /**
     * The position goes to the wrapped adapter unchanged, as it also does in getItemId,
     * getItemViewType and isEnabled, so the wrapped adapter sees the same number the list passes
     * in.
     */
    @Override
    public Object getItem(int position) {
        return this.newsfeedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return this.newsfeedAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return this.newsfeedAdapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        // A convertView is reused only when its tag is an AlbumRow; any other view is ignored and
        // a new row is inflated.
        AlbumRow row = null;
        if (convertView != null) {
            Object tag = convertView.getTag();
            if (tag instanceof AlbumRow) {
                row = (AlbumRow) tag;
            }
        }

        if (row == null) {
            row = new AlbumRow(this);
            // The tag is what lets a later getView call find this row again from the recycled
            // container.
            row.container.setTag(row);
        }
        // Full rows get columnCount cells and the last row gets lastRowItemCount. For example,
        // with 7 albums and 3 columns, rows 0 and 1 bind 3 albums each from indexes 0 and 3, and
        // row 2 binds 1 album starting at index 6.
        int count = (position < rowCount - 1) ? columnCount : lastRowItemCount;
        row.bind(newsfeedAdapter, position * columnCount, count);
        //设置行距
        if (position == 0) {
            row.container.setPadding(Methods.scaleDp(edgePadding), 0, Methods.scaleDp(edgePadding), 0);
        } else {
            row.container.setPadding(Methods.scaleDp(edgePadding), Methods.scaleDp(edgePadding),
                    Methods.scaleDp(edgePadding), 0);
        }
        return row.container;
    }

    @Override
    public int getViewTypeCount() {
        return newsfeedAdapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return this.newsfeedAdapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return this.newsfeedAdapter.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        return this.newsfeedAdapter.isEnabled(position);
    }

    /**
     * Repeats the arithmetic in recalculateRows so that getCount follows the wrapped adapter after
     * each change notification.
     */
    @Override
    public void onChanged() {
        int count = this.newsfeedAdapter.getCount();
        lastRowItemCount = count % columnCount;
        rowCount = (lastRowItemCount == 0) ? count / columnCount : count / columnCount + 1;
        if (lastRowItemCount == 0 && rowCount > 0) {
            lastRowItemCount = columnCount;
        }
    }

    /**
     * Reports zero rows until the next onChanged recounts.
     */
    @Override
    public void onInvalidated() {
        lastRowItemCount = rowCount = 0;
    }

    /**
     * Registers the caller's observer and this adapter on the wrapped adapter, then counts the
     * rows at once so that getCount is correct before any change notification arrives.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        this.newsfeedAdapter.registerDataSetObserver(observer);
        this.newsfeedAdapter.registerDataSetObserver(this);
        recalculateRows();
    }

    /**
     * Removes this adapter and the caller's observer from the wrapped adapter, mirroring
     * registerDataSetObserver.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.newsfeedAdapter.unregisterDataSetObserver(this);
        this.newsfeedAdapter.unregisterDataSetObserver(observer);
    }
    

    /**
     * One list row. The container is inflated from profile_sign_item and holds the AlbumItem cells
     * in the order they were added, with a spacer between each pair of neighbouring cells.
     */
    private static class AlbumRow {
        private ArrayList items;
        ViewGroup container;
        private NewfeedsAlbumAdapter owner;

        
        public AlbumRow(NewfeedsAlbumAdapter owner) {
            this.owner = owner;
            this.items = new ArrayList( DEFAULT_COLUMNS);
            // Inflated without a parent; getView returns this container and stores the row in its
            // tag.
            this.container = (ViewGroup) View.inflate(owner.context, R.layout.profile_sign_item, null);  
        }

        /**
         * The spacer width is the scaled edgePadding and its height fills the row;
         * LinearLayout.LayoutParams matches the weighted params given to the cells.
         */
        private View createSpacer() {
            View spacer = new View(owner.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    Methods.scaleDp(owner.edgePadding), LinearLayout.LayoutParams.MATCH_PARENT);
            spacer.setLayoutParams(params);

            return spacer;
        }

        /**
         * Display/bind album items
         * 
         * @param adapter
         * @param startpos
         * @param count
         */
        public final void bind(NewsfeedAdapter adapter, int startpos, int count) {

            // Trims count so that the slice never runs past the last album. For example, with 7
            // albums, startpos 6 and count 3, 6 + 3 >= 7, so count becomes 7 - 6 = 1.
            int countTotal = adapter.getCount();
            if (startpos + count >= countTotal) {
                count = countTotal - startpos;
            }

            // create views when no enough views
            for (int i = items.size(); i < owner.columnCount; ++i) {
                AlbumItem newItem = new AlbumItem(owner);
                items.add(newItem);
                container.addView(newItem.view);
                // A weight of 1 on every cell splits the width left after the fixed-width spacers
                // equally among the cells.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                newItem.view.setLayoutParams(params);

                if (i != owner.columnCount - 1) {
                    container.addView(createSpacer());
                }
            }
            // bind views
            for (int i = 0; i < count; ++i) {
                AlbumItem item = (AlbumItem) items.get(i);
                item.bind(adapter, startpos + i);
                item.show();
            }

            // hide views out range
            for (int i = count; i < items.size(); ++i) {
                AlbumItem item = (AlbumItem) items.get(i);
                item.hide();
            }
        }
    }

    /**
     * One album cell, inflated from group_sign_item; AlbumRow adds its view to the row container.
     */
    static class AlbumItem {
        private ImageView avatarView;
        private TextView titleView;
        private TextView countView;
        private ImageView badgeView;

        View view;

        private NewfeedsAlbumAdapter adapter;

        public AlbumItem(NewfeedsAlbumAdapter ownerAdapter) {
            // Inflated without a parent; AlbumRow.bind attaches the view and sets its layout
            // params.
            view = View.inflate(ownerAdapter.context, R.layout.group_sign_item, null);
        	avatarView = (ImageView) view.findViewById(R.id.head_photo_view);
            titleView = (TextView) view.findViewById(R.id.group_title);
            countView = (TextView) view.findViewById(R.id.shared_number);
            badgeView = (ImageView) view.findViewById(R.id.group_new_sign);
        }

        private void loadCover(NewsfeedAdapter adapter, ProfileAlbum album) {
            NewsfeedAdapter.getImageDisplayMode(album);
            String imgUrlSmall = (!TextUtils.isEmpty(album.getItem().getCoverUrl()) ? album.getItem().getCoverUrl()
    				: album.getImageUrls() != null
    						&& !TextUtils.isEmpty(album.getImageUrls()[0]) ? album.getImageUrls()[0]
    						: album.getLabels() != null
    								&& !TextUtils.isEmpty(album.getLabels()[0]) ? album.getLabels()[0]
    								: null);

            if (imgUrlSmall != null) {
                NearbyUserUtils.loadImageWithDefault(adapter.getImageLoader(), avatarView, imgUrlSmall,
                		R.drawable.photo_default_img);
            }
        }

        
        /**
         * Visibility is changed only when it differs from VISIBLE.
         */
        public final void show() {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Bind album item info
         * 
         * @param adapter newsfeed adapter contains album object
         * @param index album index in the newsfeed adapter
         */
        public final void bind(NewsfeedAdapter adapter, int index) {
            // Objects that are not a ProfileAlbum leave all of the cell's views as they were.
            Object obj = adapter.getItem(index);
            if (obj instanceof ProfileAlbum) {
                ProfileAlbum album = (ProfileAlbum) obj;
                NewsfeedItem items = album.getItem();
                String original = album.getGroupName();
                String newStr=original;
                // getGroupName() must not return null here. Names up to 10 characters are shown in
                // full; a 14-character name becomes its first 10 characters plus "...", 13 in
                // total.
                if(original.length()>10){
                	newStr=original.substring(0, 10)+"...";
                }
                this.titleView.setText(newStr);
                // The badge is VISIBLE only when getViewTime() equals 4; otherwise it is GONE and
                // takes no space.
                if(items.getViewTime() == 4){
                	badgeView.setVisibility(View.VISIBLE);
                }
                else{
                	badgeView.setVisibility(View.GONE);
                }
                this.countView.setText(Integer.toString(items.getShareCount()));

                // The same listener goes on the image, title and count views; the badge and the
                // cell root get none.
                View.OnClickListener click = album.getClickListener();

                this.avatarView.setOnClickListener(click);
                this.titleView.setOnClickListener(click);
                this.countView.setOnClickListener(click);

                NewsfeedAdapter.getImageDisplayMode(album);
                // The cover URL is chosen in this order: the item's cover URL if it is non-empty,
                // else the first image URL, else the first label, else null. For example, an empty
                // cover URL with images ["a", "b"] picks "a". When the result is null, no image
                // load is started.
                String imgUrlSmall = (!TextUtils.isEmpty(album.getItem().getCoverUrl()) ? album.getItem().getCoverUrl()
            				: album.getImageUrls() != null
            						&& !TextUtils.isEmpty(album.getImageUrls()[0]) ? album.getImageUrls()[0]
            						: album.getLabels() != null
            								&& !TextUtils.isEmpty(album.getLabels()[0]) ? album.getLabels()[0]
            								: null);
                if (imgUrlSmall != null) {
                    NearbyUserUtils.loadImageWithDefault(adapter.getImageLoader(), avatarView, imgUrlSmall,
                    		R.drawable.photo_default_img);
                }
            }
        }

        /**
         * Visibility is changed only when it differs from INVISIBLE, which keeps the cell's space
         * in the row.
         */
        public final void hide() {
            if (view.getVisibility() != View.INVISIBLE) {
                view.setVisibility(View.INVISIBLE);
            }
        }

    }
}
