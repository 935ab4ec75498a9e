/*
 * Feeds the contact recommendation list. Each Contact is wrapped in an item that carries its
 * request state, and getView binds a new or recycled row to that item. A row shows the contact's
 * name, an avatar taken from the image loader's memory cache or fetched asynchronously, and an
 * action button whose text, colour and enabled flag follow the item's state. Tapping the enabled
 * button checks the network and starts the item's invite; the item calls notifyDataSetChanged as
 * its state moves, which brings control back to getView. recycle drops the data and view
 * references when the owning fragment clears its sessions.
 */
package com.meltavex.mobile.android.contact;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

public class ContactRecommendAdapter extends BaseAdapter{

	Context context;
	/**
	 * fragment and resources are package-visible because each AdapterItem uses them to reach the
	 * UI thread, strings and toasts.
	 */
	ContactRecommendFragment fragment;
	private Contact[] contacts;
	/**
	 * Holds one item per contact in the same order, so list position i is contacts[i]. It stays
	 * null when there are no contacts, which makes getCount return 0.
	 */
	private ContactRecommendAdapter$AdapterItem[] items;
	Resources resources;
	
	private ImageLoader imageLoader;
	private LayoutInflater inflater = null;
	private AbsListView listView;
	private ListViewScrollListener scrollListener;
	
	/**
	 * The fragment argument must be a ContactRecommendFragment or the cast throws. The scroll
	 * listener is attached to the list here. initItems runs last because it needs contacts already
	 * set and passes this adapter to every item.
	 */
	ContactRecommendAdapter(Context context,BaseSecondFragment fragment,AbsListView listview, Contact[] contacts){
		this.context=context;
		resources=this.context.getResources();
		this.contacts=contacts;
		this.fragment = (ContactRecommendFragment) fragment;
		inflater = ((LayoutInflater)this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		listView = listview;
		scrollListener = new ListViewScrollListener(this);
        listView.setOnScrollListener(scrollListener);
		
		imageLoader = ImageLoaderManager.getLoader(1, context);

		initItems();
	}
	
	private void initItems(){
		if(contacts != null && contacts.length > 0){
			items = new ContactRecommendAdapter$AdapterItem[contacts.length];
			int i=0;
			for(Contact contact:contacts){				
				items[i] = new ContactRecommendAdapter$AdapterItem(this,contact);
				i++;
			}
		}
	}
	
	/**
	 * Clears items before contacts, so the notifyDataSetChanged call sees getCount as 0 and the
	 * list redraws empty instead of indexing released data. Nulling the list, listener and
	 * fragment fields drops this adapter's hold on them.
	 */
	protected final void recycle() {
        if (items != null) {
            items = null;
        }
        if (contacts != null) {
        	contacts = null;
        	notifyDataSetChanged();
        }
        if (listView != null) {
            listView = null;
        }
        if (scrollListener != null) {
            scrollListener = null;
        }
        if (fragment != null) {
            fragment = null;
        }
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int index) {
		// With no items it returns Integer 0 rather than null; otherwise index must be below
		// getCount.
		return items == null ? Integer.valueOf(0) : items[index];
	}

	@Override
	public long getItemId(int index) {
		// The position itself serves as the id, so an id matches the same contact only while the
		// items array is unchanged.
		return index;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ContactRecommendAdapter$Holder holder = null;
		// Only a new row is inflated and given a Holder tag; a recycled row keeps the Holder set
		// when it was first created.
		if(view == null){
			holder = new ContactRecommendAdapter$Holder();
			view = inflater.inflate(R.layout.recommend_item, null);
			holder.avatar = (ImageView) view.findViewById(R.id.avatar);
			holder.title = (TextView)view.findViewById(R.id.title);
			holder.actionButton = (Button)view.findViewById(R.id.action);
			view.setTag(holder);
		}
		holder = (ContactRecommendAdapter$Holder) view.getTag();
        // Clearing first stops a recycled row from showing the previous contact's avatar while the
        // new one loads. It also leaves the avatar blank when this contact has no head URL.
        holder.clearAvatar();
        
        final ContactRecommendAdapter$AdapterItem item = items[position];
        
        final Contact contact = item.contact;

		long id = contact.uid;
	    String title = contact.name;		
	    final String url = contact.headUrl;
	    
	    holder.title.setText(title);
	    
	    final ImageView avatar = holder.avatar;
	    if (!TextUtils.isEmpty(url)) {
	        // Tagging the view with the URL records which request the view now waits for, so a
	        // late bitmap for an earlier URL fails the tag check below.
	        avatar.setTag(url);
	        final ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
	        ImageLoader$TagResponse imgResponse = new ImageLoader$TagResponse(url) {

	            @Override
	            protected final void onBitmap(final Bitmap bitmap, Object tag) {
	                String receivedUrl = (String) tag;

	                // Requires three matches: the callback tag equals this request's URL, the view
	                // still carries that URL, and a bitmap arrived. Posting to the main handler
	                // keeps setImageBitmap on the UI thread, whichever thread delivers the
	                // callback.
	                if (receivedUrl.equals(url) && receivedUrl.equals(avatar.getTag()) && bitmap != null) {
	                    // 此时item已经重用，需要判断tag匹配
	                    RenrenApplication.getMainHandler().post(new Runnable() {

	                        public void run() {
	                            avatar.setImageBitmap(bitmap);
	                        }
	                    });
	                }
	            }

	            // Makes the same three-way check and main-thread post as onBitmap, with the URL
	            // passed as a plain argument.
	            private void postBitmapIfMatch(final Bitmap bitmap, String receivedUrl) {
	                if (receivedUrl.equals(url) && receivedUrl.equals(avatar.getTag()) && bitmap != null) {
	                    // 此时item已经重用，需要判断tag匹配
	                    RenrenApplication.getMainHandler().post(new Runnable() {

	                        public void run() {
	                            avatar.setImageBitmap(bitmap);
	                        }
	                    });
	                }
	            }

	            public final void onFailed() {
	            }

	        };
	        // A memory hit is shown at once. Otherwise getAsync is asked for the bitmap, and when
	        // it returns false the default avatar is shown if one is loaded.
	        final Bitmap bitmap = imageLoader.getFromMemory(request);
	        if (bitmap != null) {
	            avatar.setImageBitmap(bitmap);
	        } else {
	            if (!imageLoader.getAsync(request, imgResponse) && Variables.defaultAvatar != null) {
	                avatar.setImageBitmap(Variables.defaultAvatar);
	            }
	        }
	    }	    
		
		// Each numbered case sets the button's colour and enabled flag because the row may be a
		// recycled one still showing another item's state.
		switch(item.state){
		case 0: // request not sent yet
			holder.actionButton.setEnabled(true);
			holder.actionButton.setTextColor(resources.getColor(R.color.relative_title_color));
			holder.actionButton.setText(resources.getText(R.string.add_friend));
			holder.actionButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The statistic is recorded on every tap before the network check, so taps
					// made without a network are counted too.
					StatisticsManager.addFriendStatistics(1, "7", String.valueOf(item.contact.uid));
					if(Methods.checkNetwork(context, true)){
						// invite moves state to 1, and the redraw that follows disables this
						// button.
						item.invite();
					}					
				}				
			});
			break;
		case 1: // request in progress
			// The text is not changed here, so the row keeps the label it last had, normally the
			// add label from state 0.
			holder.actionButton.setTextColor(resources.getColor(R.color.photo_active_text));
			holder.actionButton.setEnabled(false);
			break;
		case 3: // request sent
			holder.actionButton.setTextColor(resources.getColor(R.color.photo_active_text));
			holder.actionButton.setText(resources.getText(R.string.add_friend_already_sent));
			holder.actionButton.setEnabled(false);
			break;
		default:
			break;
		}
		
		return view;
	}
	
	/**
	 * Binds an already inflated row the same way getView does. The view's tag must hold a
	 * ContactRecommendAdapter$Holder; otherwise the cast throws, or a null tag fails at
	 * clearAvatar.
	 */
	private void bindItemView(int index, View view) {
        ContactRecommendAdapter$Holder holder = (ContactRecommendAdapter$Holder) view.getTag();
        holder.clearAvatar();
        
        // index must be below getCount; when items is null this line throws.
        final ContactRecommendAdapter$AdapterItem item = items[index];
        
        final Contact contact = item.contact;

		long id = contact.uid;
	    String title = contact.name;		
	    final String url = contact.headUrl;
	    
	    holder.title.setText(title);
	    
	    final ImageView avatar = holder.avatar;
	    if (!TextUtils.isEmpty(url)) {
	        avatar.setTag(url);
	        final ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
	        ImageLoader$TagResponse imgResponse = new ImageLoader$TagResponse(url) {

	            @Override
	            protected final void onBitmap(final Bitmap bitmap, Object tag) {
	                String receivedUrl = (String) tag;

	                if (receivedUrl.equals(url) && receivedUrl.equals(avatar.getTag()) && bitmap != null) {
	                    // 此时item已经重用，需要判断tag匹配
	                    RenrenApplication.getMainHandler().post(new Runnable() {

	                        public void run() {
	                            avatar.setImageBitmap(bitmap);
	                        }
	                    });
	                }
	            }

	            private void postBitmapIfMatch(final Bitmap bitmap, String receivedUrl) {
	                if (receivedUrl.equals(url) && receivedUrl.equals(avatar.getTag()) && bitmap != null) {
	                    // 此时item已经重用，需要判断tag匹配
	                    RenrenApplication.getMainHandler().post(new Runnable() {

	                        public void run() {
	                            avatar.setImageBitmap(bitmap);
	                        }
	                    });
	                }
	            }

	            public final void onFailed() {
	            }

	        };
	        final Bitmap bitmap = imageLoader.getFromMemory(request);
	        if (bitmap != null) {
	            avatar.setImageBitmap(bitmap);
	        } else {
	            if (!imageLoader.getAsync(request, imgResponse) && Variables.defaultAvatar != null) {
	                avatar.setImageBitmap(Variables.defaultAvatar);
	            }
	        }
	    }	    
		
		switch(item.state){
		case 0: // request not sent yet
			holder.actionButton.setEnabled(true);
			holder.actionButton.setTextColor(resources.getColor(R.color.relative_title_color));
			holder.actionButton.setText(resources.getText(R.string.add_friend));
			holder.actionButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					StatisticsManager.addFriendStatistics(1, "7", String.valueOf(item.contact.uid));
					if(Methods.checkNetwork(context, true)){
						item.invite();
					}					
				}				
			});
			break;
		case 1: // request in progress
			holder.actionButton.setTextColor(resources.getColor(R.color.photo_active_text));
			holder.actionButton.setEnabled(false);
			break;
		case 3: // request sent
			holder.actionButton.setTextColor(resources.getColor(R.color.photo_active_text));
			holder.actionButton.setText(resources.getText(R.string.add_friend_already_sent));
			holder.actionButton.setEnabled(false);
			break;
		default:
			break;
		}
    }
	
	/**
	 * Runs only the avatar part of binding, for any ImageView. It tags the view with the URL, then
	 * shows a memory-cached bitmap at once or asks for it asynchronously, falling back to the
	 * default avatar when getAsync returns false. A null or empty URL leaves the view untouched.
	 */
	private void loadAvatar(ImageView view, final String url) {
	    if (!TextUtils.isEmpty(url)) {
	        view.setTag(url);
	        final ImageView avatar = view;
	        final ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
	        ImageLoader$TagResponse imgResponse = new ImageLoader$TagResponse(url) {

	            @Override
	            protected final void onBitmap(final Bitmap bitmap, Object tag) {
	                String receivedUrl = (String) tag;

	                if (receivedUrl.equals(url) && receivedUrl.equals(avatar.getTag()) && bitmap != null) {
	                    // 此时item已经重用，需要判断tag匹配
	                    RenrenApplication.getMainHandler().post(new Runnable() {

	                        public void run() {
	                            avatar.setImageBitmap(bitmap);
	                        }
	                    });
	                }
	            }

	            private void postBitmapIfMatch(final Bitmap bitmap, String receivedUrl) {
	                if (receivedUrl.equals(url) && receivedUrl.equals(avatar.getTag()) && bitmap != null) {
	                    // 此时item已经重用，需要判断tag匹配
	                    RenrenApplication.getMainHandler().post(new Runnable() {

	                        public void run() {
	                            avatar.setImageBitmap(bitmap);
	                        }
	                    });
	                }
	            }

	            public final void onFailed() {
	            }

	        };
	        final Bitmap bitmap = imageLoader.getFromMemory(request);
	        if (bitmap != null) {
	            view.setImageBitmap(bitmap);
	        } else {
	            if (!imageLoader.getAsync(request, imgResponse) && Variables.defaultAvatar != null) {
	            	view.setImageBitmap(Variables.defaultAvatar);
	            }
	        }
	    }
	}
}
