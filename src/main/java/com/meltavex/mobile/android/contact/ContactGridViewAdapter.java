/*
 * Shows an array of contacts as cells with a name and an avatar. getView inflates a cell only when
 * none is offered for reuse, caches its child views in a holder, then always rebinds through
 * bindView. Avatars come straight from the memory cache when present; otherwise an asynchronous
 * request is started, and its response displays the bitmap only if the ImageView's tag still
 * equals the url. The constructor installs a scroll listener on the list view, and release removes
 * it and drops the data, after which the adapter reports no items.
 */
package com.meltavex.mobile.android.contact;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.utils.Variables;

public class ContactGridViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ListViewScrollListener scrollListener;
	private AbsListView listView;
	private Contact[] contacts;
	private ImageLoader imageLoader;
	public ContactGridViewAdapter(Context context, AbsListView listView, Contact[] contacts){
		this.context=context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.scrollListener = new ListViewScrollListener(this);
		this.listView = listView;
		this.contacts = contacts;
		this.listView.setOnScrollListener(scrollListener);
		this.imageLoader = ImageLoaderManager.getLoader(1, this.context);
	}
	/**
	 * Clearing contacts before notifyDataSetChanged makes the view read a count of zero and drop
	 * its cells.
	 */
	protected final void release(){
		if ( listView != null ) {
			listView.setOnScrollListener(null);
			listView = null;
		}
		if ( scrollListener != null)
			scrollListener = null;
		if (contacts!=null) {
			contacts = null;
			this.notifyDataSetChanged();
		}
		if (inflater != null)
			inflater = null;		
	}
	@Override
	public int getCount() {		
		// A null array, as after release, gives an empty grid.
		return contacts==null?0: contacts.length;
	}
	@Override
	public Object getItem(int position) {
		// Only a null array is guarded; an out-of-range position still throws.
		return contacts==null?null: contacts[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	private void bindView(View view, int position) {
		// Assumes the view came from getView, which always attaches a holder tag.
		ContactGridViewAdapter$Holder holder = (ContactGridViewAdapter$Holder) view.getTag();
		Contact contact = contacts[position];
		String url = contact.headUrl;
		String name = contact.name;
		holder.textView.setText(name);
		final ImageView imageView=holder.imageView;
		// With an empty url the recycled ImageView is untagged and reset to the default avatar.
		if(!TextUtils.isEmpty(url)){
			// The tag is set before the request so a late response for an earlier url can be
			// recognised and discarded.
			imageView.setTag(url);
			ImageLoader$HttpImageRequest req=new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
			// Key and url are the same string, so the response's key check only confirms the
			// loaded url.
			ContactGridViewAdapter$1 response=new ContactGridViewAdapter$1(this, url, url, imageView);
			// A cache hit is drawn at once; on a miss with getAsync returning true the cell keeps
			// its current bitmap until the response posts; if getAsync returns false the default
			// avatar is shown, when one exists.
			Bitmap bmp=imageLoader.getFromMemory(req);
			if(bmp!=null){
				imageView.setImageBitmap(bmp);
			}else if(!imageLoader.getAsync(req, response)){
				if(Variables.defaultAvatar!=null){
					imageView.setImageBitmap(Variables.defaultAvatar);
				}
			}			
		}else{
			imageView.setTag(null);
			if(Variables.defaultAvatar!=null){
				imageView.setImageBitmap(Variables.defaultAvatar);
			}else{
				imageView.setImageDrawable(null);
			}
		}	
	}
	/**
	 * Same steps as the non-empty branch of bindView, but an empty url leaves the view unchanged.
	 */
	private void loadImage(ImageView imageView, String url){
		if(!TextUtils.isEmpty(url)){
			imageView.setTag(url);
			ImageLoader$HttpImageRequest req=new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
			ContactGridViewAdapter$1 response=new ContactGridViewAdapter$1(this, url, url, imageView);
			Bitmap bmp=imageLoader.getFromMemory(req);
			if(bmp!=null){
				imageView.setImageBitmap(bmp);
			}else if(!imageLoader.getAsync(req, response)){
				if(Variables.defaultAvatar!=null){
					imageView.setImageBitmap(Variables.defaultAvatar);
				}
			}			
		}
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			ContactGridViewAdapter$Holder holder = new ContactGridViewAdapter$Holder(this);
			view = inflater.inflate(R.layout.friend_grid_item_2, null);
			holder.imageView = (ImageView) view.findViewById(R.id.grid_image);
			holder.textView = (TextView) view.findViewById(R.id.grid_text);
			view.setTag(holder);
		}
		bindView(view, position);
		return view;
	}

}
