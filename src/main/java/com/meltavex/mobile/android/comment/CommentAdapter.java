/*
 * List adapter that renders comment rows in the ListView supplied by a CommentInterface callback.
 * setItems replaces the list and refreshes it. getView inflates or reuses a row with a cached
 * holder and hands it to bindView. bindView builds the author-name span with its profile click,
 * picks which text or voice layout to show, binds any voice clip to its audio view and loads the
 * avatar from memory or asynchronously. Listeners created per row reach back into the adapter's
 * callback, context and clipboard; release() clears those fields, so it belongs at teardown.
 */
package com.meltavex.mobile.android.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.music.ugc.audio.SoundPlayer;
import com.meltavex.mobile.android.music.ugc.audio.SoundPlayer;
import com.meltavex.mobile.android.music.ugc.model.AudioModel;
import com.meltavex.mobile.android.music.ugc.model.CommentVoiceStatistic;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.AudioComponentView;
import com.meltavex.mobile.android.ui.base.AudioItemFacade;
import com.meltavex.mobile.android.utils.CustomLinkMovementMethod;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.utils.DateFormat;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

    /**
     * Raw list of CommentItem objects, held by reference. It is null until setItems is called, and
     * getCount treats null as empty.
     */
    private ArrayList comments ;
    /**
     * Used for resources, system services and dialogs; the long-press listeners read it directly.
     */
    Context context;
    /**
     * Supplies the ListView, the reply action and the context for opening profiles. When it is
     * null, the constructor sets up no scroll listener and no clipboard.
     */
    CommentInterface callback ;
    /**
     * Avatar loader; bindView checks its memory cache first and otherwise queues an asynchronous
     * request.
     */
    private ImageLoader imageLoader;
    //定义LayoutInflater属性
    private LayoutInflater inflater;
    //定义ListView属性
    private ListView listView;
    //listView滑动监听附加类
    private ListViewScrollListener scrollListener;
    //itemView 最小的高度
    private int minItemHeight = 10000;
    //回复评论时复制专用
    ClipboardManager clipboard;
    //音频类型的评论时，需要保持唯一的资源id供统计使用
    private long sourceId = 0;
    //音频类型的评论时，需要保持唯一的资源类型,配合id供统计使用
    private int sourceType = 0;

    /**
     * Stores the statistics ids and fetches the inflater and the avatar loader. Only when a
     * callback is given does it attach one ListViewScrollListener to the callback's list, as both
     * scroll and touch listener, and obtain the clipboard.
     */
    public CommentAdapter(Context context , CommentInterface callback,long sourceId , int sourceType) {
        this.context = context;
        this.callback = callback;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoaderManager.getLoader(1, this.context);

        if(this.callback!=null){
            listView = callback.getListView();
            scrollListener = new ListViewScrollListener(this);
            listView.setOnScrollListener(scrollListener);
            listView.setOnTouchListener(scrollListener);

            clipboard = (ClipboardManager)this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
    }

    /**
     * Clears the references to the context, list view, inflater, scroll listener and callback. It
     * empties the very list passed to setItems, so the caller's list is emptied too; afterwards
     * getCount returns 0.
     */
    public final void release() {
        context = null;
        if ( comments != null )
            comments.clear();
        comments = null;
        listView = null;
        inflater = null;
        scrollListener = null;
        callback = null;
    }

    /**
     * Keeps the caller's list by reference, so later edits to it show only after another
     * notifyDataSetChanged.
     */
    public final void setItems(ArrayList comments){
        this.comments=comments;
        notifyDataSetChanged();
    }

    /**
     * Smallest non-zero row height seen so far, or 10000 if no laid-out row has been returned yet.
     */
    public final int getMinItemHeight() {
        return minItemHeight;
    }
    @Override
    public int getCount() {
        return comments!=null?comments.size():0;
    }
    
    /**
     * Returns the text before the last full-width colon or, when there is none, before the last
     * ASCII colon, followed by ": ". It returns "" when neither colon occurs. For example, "a:b：c"
     * gives "a:b: " because the full-width colon is searched first.
     */
    private static String getPrefixBeforeColon(String objString){
    	int lastIndex = objString.lastIndexOf("：");
		String prefixstr = "";
		if(lastIndex!=-1){
			prefixstr = objString.substring(0,lastIndex)+": ";
		}else{
			lastIndex = objString.lastIndexOf(":");
			if(lastIndex!=-1){
				prefixstr = objString.substring(0,lastIndex)+": ";
			}
		}
		return prefixstr;
    }

	@Override
	public Object getItem(int position) {
		// A null list or an out-of-range position yields null instead of an exception.
		if(comments!=null){
			if(position>=0&& position<comments.size()){
				return comments.get(position);
			}
		}		
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id does not follow its comment when the list
		// changes.
		return position;
	}
	
	/**
	 * The view is tagged with the url before the request so the response can check that the view
	 * still wants this image. A memory hit is shown at once; otherwise an async load starts, and
	 * if getAsync returns false the default avatar is shown when one is set. An empty url leaves
	 * the view's image and tag untouched.
	 */
	private void loadImage(ImageView tag, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		tag.setTag(url);
		ImageLoader$HttpImageRequest requst = new ImageLoader$HttpImageRequest(url,
				ImageLoader.cacheEnabled);
		final CommentAdapter$6 tagResponse = new CommentAdapter$6(this, url, url, tag);
		Bitmap bitmap = imageLoader.getFromMemory(requst);
		if (bitmap != null) {
			tag.setImageBitmap(bitmap);
		} else {
			boolean isAsync = imageLoader.getAsync(requst, tagResponse);
			if ((!isAsync) && (Variables.defaultAvatar != null)) {
				tag.setImageBitmap(Variables.defaultAvatar);
			}
		}
	}
	
	/**
	 * Fills one row from comments[position] and does nothing if the view carries no holder.
	 */
	private void bindView(View view,int position){
		CommentAdapter$ViewHolder holder = (CommentAdapter$ViewHolder)view.getTag();
		if(holder!=null){
			final CommentItem item = (CommentItem)comments.get(position);
			
			if(item.getUserId()==Variables.lastUpdateTime){
				holder.deleteButton.setVisibility(View.GONE);
				holder.actionLayout.setClickable(false);
			}else{
				holder.deleteButton.setVisibility(View.VISIBLE);
				// One listener instance serves both the action area and the delete button, so
				// either one starts the same reply.
				CommentAdapter$1 listener = new CommentAdapter$1(this, item);
				holder.actionLayout.setOnClickListener(listener);
				holder.deleteButton.setOnClickListener(listener);
			}
    		
			// A non-empty tag selects the split layouts. Throughout this method getAvatarUrl()
			// supplies the comment text, while getImageUrl() supplies the avatar.
			if(item.getTag()!=null&&!"".equals(item.getTag())){
				String objString= item.getAvatarUrl();
				// Same colon search as getPrefixBeforeColon: for the text "Hi：there" the prefix
				// becomes "Hi: ", and with no colon it stays empty.
				int lastIndex = objString.lastIndexOf("：");
				String prefixstr = "";
				if(lastIndex!=-1){
					prefixstr = objString.substring(0,lastIndex)+": ";
				}else{
					lastIndex = objString.lastIndexOf(":");
					if(lastIndex!=-1){
						prefixstr = objString.substring(0,lastIndex)+": ";
					}
				}
				//有语音评论又有文字评论和语音评论
				if(!"".equals(prefixstr)){
					// With a prefix, the text layout shows the author name followed only by the
					// prefix, and audioView plays the clip; the text after the colon is not
					// displayed.
					PatchedSpannableStringBuilder stream = new PatchedSpannableStringBuilder();
					int start =stream.length();
					stream.append(LinkAndEmotionParserUtil.getInstance().parseText(this.context,item.getAuthor()+": "));
					// end = length - 2 keeps the appended ": " out of the clickable span. For
					// author "Li", when parsing leaves the text unchanged, the stream "Li: " gives
					// a span from 0 to 2.
					int end = stream.length()-2;
		        	if(item.getType2()!=0){
		        		stream.append(LinkAndEmotionParserUtil.getInstance().parseText(this.context," "+prefixstr));
		        	}else{
						stream.append(LinkAndEmotionParserUtil.getInstance().parseText(this.context," "+prefixstr));
					}
		        	//收集跳转
		        	CommentAdapter$2 textClick = new CommentAdapter$2(this, item);
					stream.setSpan(new TextViewClickableSpan(context.getResources().getColor(R.color.v5_0_1_light_blue),textClick), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        	PatchedSpannableStringBuilder name =null;
		        	if(item.getType2()!=0){
		        		name = LinkAndEmotionParserUtil.getInstance().parseBuilder(this.context,stream);
		        	}else{
		        		name = LinkAndEmotionParserUtil.getInstance().parseBuilder(this.context,stream);
		        	}
		        	// Hiding the voice pair matters because a recycled row may still show it from
		        	// an earlier binding.
		        	holder.voiceLayout.setVisibility(View.GONE);
		        	holder.voiceAudioView.setVisibility(View.GONE);
		        	
		        	holder.textLayout.setVisibility(View.VISIBLE);
		        	holder.textView.setText(name);
		        	holder.textView.setMovementMethod(CustomLinkMovementMethod.getInstance());
		        	// The long press copies the plain string of the built text, with the author
		        	// name and colon included.
		        	holder.textView.setOnLongClickListener(new CommentAdapter$LongClickToCopyListener(this, name.toString()));
		        	holder.audioView.setVisibility(View.VISIBLE);
					AudioModel audio = item.getAudio();
					if(audio!=null){
						// The clip is rebound only when the view's tag id differs from the clip's
						// hash code. Binding the same clip again therefore skips re-registering
						// its observer and statistics listener. The tag id is zeroed before the
						// observer is removed, then set to the new hash before the observer is
						// attached.
						if (holder.audioView.getTagId() != audio.hashCode()) {
							holder.audioView.setTagId(0L);
							audio.removeObserver(holder.audioView);
							holder.audioView.setTagId(audio.hashCode());
							audio.setObserver(holder.audioView);
							
							AudioModel.getAudioItemFacade();
							AudioItemFacade.bindView(holder.audioView, audio);
							// Each statistic carries the item's user id and item id together with
							// the adapter-wide source id and type.
							audio.setStatisticsListener(new CommentVoiceStatistic(item.getUserId(), sourceId, item.getItemId(), sourceType));
						}
					}
		        	
				}else{
					// A tag with no colon leaves the prefix empty. The voice layout then shows
					// only the author name and trailing spaces, for author "Li" the text "Li:  ",
					// with voiceAudioView for the clip.
					PatchedSpannableStringBuilder stream = new PatchedSpannableStringBuilder();
					int start =stream.length();
					stream.append(LinkAndEmotionParserUtil.getInstance().parseText(this.context,item.getAuthor()+": "));
					int end = stream.length()-2;
		        	if(item.getType2()!=0){
		        		stream.append(LinkAndEmotionParserUtil.getInstance().parseText(this.context," "+prefixstr));
		        	}else{
						stream.append(LinkAndEmotionParserUtil.getInstance().parseText(this.context," "+prefixstr));
					}
		        	//收集跳转
		        	CommentAdapter$3 voiceClick = new CommentAdapter$3(this, item);
					stream.setSpan(new TextViewClickableSpan(context.getResources().getColor(R.color.v5_0_1_light_blue),voiceClick), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					PatchedSpannableStringBuilder name =null;
		        	if(item.getType2()!=0){
		        		name = LinkAndEmotionParserUtil.getInstance().parseBuilder(this.context,stream);
		        	}else{
		        		name = LinkAndEmotionParserUtil.getInstance().parseBuilder(this.context,stream);
		        	}
		        	// Hiding the text pair keeps a recycled row from showing both layouts.
		        	holder.textLayout.setVisibility(View.GONE);
		        	holder.audioView.setVisibility(View.GONE);
		        	
		        	holder.voiceLayout.setVisibility(View.VISIBLE);
		        	holder.voiceTextView.setText(name);
		        	holder.voiceTextView.setMovementMethod(CustomLinkMovementMethod.getInstance());
		        	holder.voiceTextView.setOnLongClickListener(new CommentAdapter$LongClickToCopyListener(this, name.toString()));
		        	holder.voiceAudioView.setVisibility(View.VISIBLE);
		        	
		        	AudioModel audio = item.getAudio();
					if(audio!=null){
						// Same rebind-on-hash-change rule as the text pair, applied to
						// voiceAudioView.
						if (holder.voiceAudioView.getTagId() != audio.hashCode()) {
							holder.voiceAudioView.setTagId(0L);
							audio.removeObserver(holder.voiceAudioView);
							holder.voiceAudioView.setTagId(audio.hashCode());
							audio.setObserver(holder.voiceAudioView);
							
							AudioModel.getAudioItemFacade();
							AudioItemFacade.bindView(holder.voiceAudioView, audio);
							audio.setStatisticsListener(new CommentVoiceStatistic(item.getUserId(), sourceId, item.getItemId(), sourceType));
						}
					}
				}
			}else{
				// Without a tag the row is a plain comment: the author name, ": ", a space and the
				// full text, shown in the text layout with both audio views hidden. For author
				// "Li" and text "hello" it reads "Li:  hello".
				PatchedSpannableStringBuilder stream = new PatchedSpannableStringBuilder();
				int start =stream.length();
				stream.append(LinkAndEmotionParserUtil.getInstance().parseText(this.context,item.getAuthor()+": "));
				int end = stream.length()-2;
	        	if(item.getType2()!=0){
	        		stream.append(LinkAndEmotionParserUtil.getInstance().parseText(this.context," "+item.getAvatarUrl()));
	        	}else{
					stream.append(LinkAndEmotionParserUtil.getInstance().parseText(this.context," "+item.getAvatarUrl()));
				}
	        	//收集跳转
	        	CommentAdapter$4 textClick = new CommentAdapter$4(this, item);
				stream.setSpan(new TextViewClickableSpan(context.getResources().getColor(R.color.v5_0_1_light_blue),textClick), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				PatchedSpannableStringBuilder name =null;
	        	if(item.getType2()!=0){
	        		name = LinkAndEmotionParserUtil.getInstance().parseBuilder(this.context,stream);
	        	}else{
	        		name = LinkAndEmotionParserUtil.getInstance().parseBuilder(this.context,stream);
	        	}
	        	holder.textLayout.setVisibility(View.VISIBLE);
	        	holder.voiceLayout.setVisibility(View.GONE);
	        	holder.textView.setText(name);
				holder.textView.setMovementMethod(CustomLinkMovementMethod.getInstance());
				holder.textView.setOnLongClickListener(new CommentAdapter$LongClickToCopyListener(this, name.toString()));
				holder.audioView.setVisibility(View.GONE);
	        	holder.voiceAudioView.setVisibility(View.GONE);
			}
			
			// The relative time from the item's create time is set for every row kind.
			holder.timeView.setText(DateFormat.formatRelativeTime(item.getCreateTime()));
			// A type2 of 0 hides the badge with INVISIBLE rather than GONE, which keeps the
			// badge's space in the layout.
			if(item.getType2()==0){
				holder.badgeIcon.setVisibility(View.INVISIBLE);
				holder.badgeText.setVisibility(View.INVISIBLE);
			}else{
				holder.badgeIcon.setVisibility(View.VISIBLE);
				holder.badgeText.setVisibility(View.VISIBLE);
			}
			
			
			// Avatar taps open the author's profile in the same way as the name span.
			holder.avatar.setOnClickListener(new CommentAdapter$5(this, item));		
			
			//加载图片
			String url = item.getImageUrl();
			ImageView tag = holder.avatar;
			// An empty image url returns early and leaves the recycled avatar's previous bitmap
			// and tag in place.
			if (TextUtils.isEmpty(url)) {
				return;
			}
			// The tag is set before the request so the response can drop a bitmap that arrives
			// after this row was rebound to another url.
			tag.setTag(url);
			ImageLoader$HttpImageRequest requst = new ImageLoader$HttpImageRequest(url,
					ImageLoader.cacheEnabled);
			final CommentAdapter$6 tagResponse = new CommentAdapter$6(this, url, url, tag);
			Bitmap bitmap = imageLoader.getFromMemory(requst);
			if (bitmap != null) {
				tag.setImageBitmap(bitmap);
			} else {
				// On a memory miss the load goes async; if getAsync returns false, the default
				// avatar is shown when one is set.
				boolean isAsync = imageLoader.getAsync(requst, tagResponse);
				if ((!isAsync) && (Variables.defaultAvatar != null)) {
					tag.setImageBitmap(Variables.defaultAvatar);
				}
			}
		}
	}

	/**
	 * Reuses convertView when one is given. Otherwise it inflates the row template without a
	 * parent, looks up each child once into a new holder and stores the holder as the view's tag,
	 * which bindView reads back.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		CommentAdapter$ViewHolder holder =null;
		if (convertView == null) {
			Methods.dpToPx(RenrenApplication.getInstance(), 60.0F);
			Methods.dpToPx(RenrenApplication.getInstance(), 32.0F);
			Methods.dpToPx(RenrenApplication.getInstance(), 120.0F);
			Methods.dpToPx(RenrenApplication.getInstance(), 40.0F);
			holder = new CommentAdapter$ViewHolder(this, (byte) 0);
			// The inflater is fetched again from the context if the field was cleared.
			if (inflater == null)
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = (LinearLayout)inflater.inflate(R.layout.k_comment_item_template, null);
			holder.avatar = (ImageView)v.findViewById(R.id.avatar);
			holder.textLayout = (LinearLayout)v.findViewById(R.id.text_linear);
			holder.textView = (TextView)v.findViewById(R.id.text);
			holder.audioView = (AudioComponentView)v.findViewById(R.id.audio_view);
			holder.voiceLayout = (LinearLayout)v.findViewById(R.id.voice_linear);
			holder.voiceTextView = (TextView)v.findViewById(R.id.voice_text);
			holder.voiceAudioView = (AudioComponentView)v.findViewById(R.id.voice_audio_view);
			holder.timeView=(TextView)v.findViewById(R.id.time);
			holder.deleteButton=(ImageButton)v.findViewById(R.id.del);
			holder.badgeIcon=(ImageView)v.findViewById(R.id.badge_icon);
			holder.badgeText=(TextView)v.findViewById(R.id.badge_text);
			holder.actionLayout = (LinearLayout)v.findViewById(R.id.action_linear);
			v.setTag(holder);
		}else{
			v = convertView;
			convertView.getTag();
		}
		// bindView fills the row. A freshly inflated row has not been laid out and reports height
		// 0, so only recycled rows can lower minItemHeight.
		bindView(v,position);
		// 更新itemView的最小高度
		if (v.getHeight() != 0 && v.getHeight() < minItemHeight)
			minItemHeight = v.getHeight();	
		return v;
	}
	
	/**
	 * Stops the shared SoundPlayer only while it is playing, suspended or loading; in any other
	 * state the player is left alone.
	 */
	private static void stopPlayback() {
		SoundPlayer player = SoundPlayer.getInstance();
		SoundPlayer.State state = player.getState();
		if (state == SoundPlayer.State.PLAYING || 
				state == SoundPlayer.State.SUSPENDED ||
				state == SoundPlayer.State.LOADING) {
			SoundPlayer.getInstance().stop();
		}
	}	

	// 供点击监听器调用，停止正在播放或加载的语音
	static void stopSoundPlayer(CommentAdapter adapter) {
		// Same state check as stopPlayback, run on the shared player. Listeners call it before
		// opening a profile so that a voice clip does not keep playing.
		SoundPlayer.State state = SoundPlayer.getInstance().getState();
		if (state == SoundPlayer.State.PLAYING || 
				state == SoundPlayer.State.SUSPENDED ||
				state == SoundPlayer.State.LOADING) {
			SoundPlayer.getInstance().stop();
		}
	}
}
