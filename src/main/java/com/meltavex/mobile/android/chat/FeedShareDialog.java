/*
 * Dialog that previews a shared feed item and lets the user send it into chat with an optional
 * text note. A caller fills it with one setData overload (a room, a session or a contact list)
 * before showing it. onCreate builds the views only if data was set and the stored preference flag
 * is false; otherwise it dismisses at once. bindContent picks a layout section by message type and
 * loads images, and the send button routes to sendFeed or createRoomAndSend, both of which run as
 * database requests. sizeHandler reacts to size messages by expanding or restoring the input area.
 */
package com.meltavex.mobile.android.chat;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.CreateRoom;
import com.meltavex.mobile.android.network.talk.db.MessageDirection;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.module.Session;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;

public class FeedShareDialog extends Dialog {
    private Context context;
    /**
     * The message being shared. Its data1 to data5 fields supply the title argument, texts and
     * image URL for the preview, and it is the source that copyForSend retargets.
     */
    MessageHistory history;
    /**
     * Each setData overload sets just one of room, session and selectedContacts. The send handler
     * checks session first, then room, then the contact count.
     */
    Room room;
    Session session;
    ArrayList selectedContacts;

    /**
     * The feed type code set by setData; bindContent compares it against fixed groups of codes to
     * pick a section.
     */
    private int messageType;
    private long sessionId;

    private LayoutInflater inflater;
    private View sectionNotice;

    private View sectionTextPair;
    private View sectionImage;
    private View sectionImageText;
    private View sectionVideo;
    private View sectionPhotoSmall;

    private View loadingView;

    EditText inputEdit;
    /**
     * Reloaded from the "bool" preference in onCreate; when true, the dialog dismisses instead of
     * building its views.
     */
    private boolean suppressed = false;
    /**
     * Set by every setData overload; onCreate dismisses unless it is true, so setData must be
     * called before show.
     */
    private boolean dataReady = false;

    private Button closeButton;
    private Button sendButton;
    private TextView titleView;
    FeedShareDialogResizeFrameLayout resizeLayout;
    /**
     * originalParams are the resize layout's own params. expandedParams are a copy with
     * FILL_PARENT height that heightWhat messages may later give an explicit height.
     */
    public FrameLayout.LayoutParams originalParams;
    public FrameLayout.LayoutParams expandedParams;
    
    /**
     * Assigned in bindContent only for the image-bearing types, right before loadImage uses it.
     */
    private ImageLoader imageLoader;

    /**
     * Image box sides in pixels, computed once at class load from the density value at that
     * moment. The 0.5 rounds the later int cast; for example, density 2 gives 161.3 and 268.5,
     * which become 161 and 268.
     */
    private static final float SMALL_SIZE = 120.0f * Variables.density * 0.67f + 0.5f;
    private static final float LARGE_SIZE = 200.0f * Variables.density * 0.67f + 0.5f;
    
    /**
     * Static, so every instance shares it. initViews sets it from a dimension resource, and
     * SizeHandler uses it as the height at which a growing layout returns to the original params.
     */
    public static int minLayoutHeight = 0;  

    /**
     * Becomes false when a shrink applies the expanded params. SizeHandler restores the original
     * params only while it is false.
     */
    boolean normalSize = true;
    /**
     * Message codes for sizeHandler: resetWhat restores the original params and heightWhat applies
     * an explicit height. Code 2 comes from the layout change listener.
     */
    public int resetWhat = 0;
    public int heightWhat = 1;

    /**
     * Created in the field initializer, so it binds to the looper of the thread that constructs
     * the dialog. Background callbacks post their UI work here.
     */
    public Handler sizeHandler = new FeedShareDialog$SizeHandler(this);
    private SharedPreferences prefs;

    // Sizes the view to the bitmap's aspect ratio; very wide or tall images get a fixed box.
    private static void fitImage(Bitmap bmp, ImageView imageView) {

    	
    	// A null bitmap or view leaves the view unchanged.
    	if(bmp == null || imageView == null)return;
    	
    
		float widthScale;
		float heightScale;
		float bmp_width, bmp_height;
		float finale_height, finale_width;
		bmp_width = bmp.getWidth();
		bmp_height = bmp.getHeight();
		// Each scale is how much that side must grow to reach LARGE_SIZE; the smaller scale
		// belongs to the longer side.
		widthScale = LARGE_SIZE / bmp_width;
		heightScale = LARGE_SIZE / bmp_height;
		
		// Aspect ratios beyond 5:3 (about 1.67) get the fixed box. For example, 600x300 has ratio
		// 2, giving width LARGE_SIZE and height SMALL_SIZE.
		if(bmp_width/bmp_height > 5.0/3)
		{
			finale_height = SMALL_SIZE;
			finale_width = LARGE_SIZE;
			
		}
		else if(bmp_height/bmp_width > 5.0/3)
		{
			finale_height = LARGE_SIZE;
			finale_width= SMALL_SIZE;			
		}
		else
		{
        // Otherwise the longer side becomes LARGE_SIZE and the other keeps the ratio. For example,
        // 400x300 with LARGE 268.5 gives width 268.5 and height 201.4, cast to 268 and 201.
        if (widthScale < heightScale) {
            finale_height = bmp_height * LARGE_SIZE / bmp_width;
            finale_width = LARGE_SIZE;
        } else {
            finale_height = LARGE_SIZE;
            finale_width = bmp_width * LARGE_SIZE / bmp_height;
        }
		}
        
	  	imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The view must already have layout params, since they are changed in place and set back.
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = (int) finale_height;
        lp.width = (int) finale_width;
        imageView.setLayoutParams(lp);
	
    }

    /**
     * A null or empty URL shows the default head image. Otherwise the view is tagged with the URL,
     * and a memory-cached bitmap is used if present. On a cache miss, the placeholder is shown and
     * an async load starts; its callback applies the result only if the tag still matches.
     */
    private void loadImage(ImageView imageView, String url) {
    	if(TextUtils.isEmpty(url))
    	{
    		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    		imageView.setImageResource(R.drawable.common_default_middle_head);
    	}
    	else
    	{
        // The tag is set before the request so the response can tell whether this view still wants
        // this URL.
        imageView.setTag(url);
        ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, true);
        FeedShareDialog$4 response = new FeedShareDialog$4(this, url, url, imageView);
        Bitmap bitmap = imageLoader.getFromMemory(request);
        if (bitmap != null) {
            // A memory hit is shown directly and keeps whatever scale type the view already has.
            imageView.setImageBitmap(bitmap);
        } else {
        	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.common_default_middle_head);
            imageLoader.getAsync(request, response);
        }
    	}
    }

    public final void onResult(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /**
     * Must run after setContentView, since every lookup targets the dialog's content. It also
     * registers the layout change listener that feeds sizeHandler with height changes.
     */
    private void initViews() {
        sectionNotice = findViewById(R.id.section_notice);
        sectionPhotoSmall = findViewById(R.id.section_photo_small);
        sectionTextPair = findViewById(R.id.section_text_pair);
        sectionImage = findViewById(R.id.section_image);
        sectionImageText = findViewById(R.id.section_image_text);
        sectionVideo = findViewById(R.id.section_video);
        closeButton = (Button) findViewById(R.id.close_button);
        sendButton = (Button) findViewById(R.id.send_button);
        titleView = (TextView) findViewById(R.id.send_to);
        inputEdit = (EditText) findViewById(R.id.input);
        resizeLayout = (FeedShareDialogResizeFrameLayout) findViewById(R.id.feed_share_dialog_resize);
        originalParams = (FrameLayout.LayoutParams) resizeLayout.getLayoutParams();
        // The copy keeps the original margins and gravity; only its height is changed to
        // FILL_PARENT.
        expandedParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) originalParams);
        expandedParams.height = FrameLayout.LayoutParams.FILL_PARENT;
        minLayoutHeight = this.context.getResources().getDimensionPixelSize(R.dimen.min_input_layout_height);
        resizeLayout.setOnLayoutChangeListener(new FeedShareDialog$FeedShareDialogLayoutChangeListener(this, minLayoutHeight));
    }

    // Each feed type shows its own section of the layout.
    private void bindContent() {
        // These are separate ifs rather than else-ifs, but no code appears in two groups, so at
        // most one section becomes visible. An unmatched type shows no section but still wires the
        // buttons.
        if (messageType == 502 || messageType == 2008) {
            sectionNotice.setVisibility(View.VISIBLE);
            // A null data3 or "0" picks the photo title; any other value picks the question title.
            boolean isQuestion = history.data3 != null && !history.data3.equals("0");
            if (isQuestion) {
                titleView.setText(context.getString(R.string.chat_room_item_notice_title_feed_shared_question, history.data1));
            } else {
                titleView.setText(context.getString(R.string.chat_room_item_notice_title_feed_shared_photo, history.data1));
            }
            TextView textView = (TextView) findViewById(R.id.notice_text_left);
            // When the parser returns null, the raw string is shown instead; each branch repeats
            // this fallback.
            SpannableStringBuilder builder = LinkAndEmotionParserUtil.getInstance().parseText(RenrenApplication.getInstance(), history.data2);
            if (builder != null) {
                textView.setText(builder);
            } else {
                textView.setText(history.data2);
            }
        }
        if (messageType == 601 || messageType == 2012) {
            sectionTextPair.setVisibility(View.VISIBLE);
            titleView.setText(context.getString(R.string.chat_room_item_notice_title_feed_shared_status, history.data1));
            TextView leftText = (TextView) findViewById(R.id.text_left);
            TextView rightText = (TextView) findViewById(R.id.text_right);
            
            leftText.setText(history.data2);
            SpannableStringBuilder builder = LinkAndEmotionParserUtil.getInstance().parseText(RenrenApplication.getInstance(), history.data3);
            if (builder != null) {
                rightText.setText(builder);
            } else {
                rightText.setText(history.data3);
            }
        }
        if (messageType == 102 || messageType == 2032 || messageType == 2003) {
            sectionTextPair.setVisibility(View.VISIBLE);
            titleView.setText(context.getString(R.string.feed2talk_dialog_title_6, history.data1));
            TextView leftText = (TextView) findViewById(R.id.text_left);
            TextView rightText = (TextView) findViewById(R.id.text_right);
            
            leftText.setText(history.data2);
            SpannableStringBuilder builder = LinkAndEmotionParserUtil.getInstance().parseText(RenrenApplication.getInstance(), history.data3);
            if (builder != null) {
                rightText.setText(builder);
            } else {
                rightText.setText(history.data3);
            }
        }
        if (messageType == 701 || messageType == 2038) {
            sectionImage.setVisibility(View.VISIBLE);
            titleView.setText(context.getResources().getString(R.string.chat_room_item_notice_title_feed_shared_album, history.data1));
            ImageView imageView = (ImageView) findViewById(R.id.imageView);
            TextView textView = (TextView) findViewById(R.id.description);
            SpannableStringBuilder builder = LinkAndEmotionParserUtil.getInstance().parseText(RenrenApplication.getInstance(), history.data2);
            if (builder != null) {
                textView.setText(builder);
            } else {
                textView.setText(history.data2);
            }
            // The loader is fetched right before loadImage, which reads the imageLoader field.
            imageLoader = ImageLoaderManager.getLoader(3, VarComponent.getCurrentActivity());
            loadImage(imageView, history.data3);
        }
        if (messageType == 103 || messageType == 2036 || messageType == 2004) {
            sectionImage.setVisibility(View.VISIBLE);
            titleView.setText(context.getString(R.string.chat_room_item_notice_title_feed_shared_photolist, history.data1));
            ImageView imageView = (ImageView) findViewById(R.id.imageView);
            TextView textView = (TextView) findViewById(R.id.description);
            SpannableStringBuilder builder = LinkAndEmotionParserUtil.getInstance().parseText(RenrenApplication.getInstance(), history.data2);
            if (builder != null) {
                textView.setText(builder);
            } else {
                textView.setText(history.data2);
            }
            imageLoader = ImageLoaderManager.getLoader(3, VarComponent.getCurrentActivity());
            loadImage(imageView, history.data3);
        }
        if (messageType == 709 || messageType == 2013) {
            sectionImageText.setVisibility(View.VISIBLE);
            titleView.setText(context.getString(R.string.chat_room_item_notice_title_feed_shared_video, history.data1));
            ImageView imageView = (ImageView) findViewById(R.id.dialog_album_image);
            TextView textViewLeft = (TextView) findViewById(R.id.dialog_album_image_count);
            TextView textViewRight = (TextView) findViewById(R.id.dialog_album_desc);
            imageLoader = ImageLoaderManager.getLoader(3, VarComponent.getCurrentActivity());
            // data3 may hold several values joined by '|'; only the first is used as the image
            // URL. A null data3 shows the default image.
            loadImage(imageView, history.data3 == null ? null : history.data3.split("\\|")[0]);
            // data5 fills the left text in this branch, while the video-list branch below hides
            // that view.
            textViewLeft.setText(history.data5);
            SpannableStringBuilder builder = LinkAndEmotionParserUtil.getInstance().parseText(RenrenApplication.getInstance(), history.data2);
            if (builder != null) {
                textViewRight.setText(builder);
            } else {
                textViewRight.setText(history.data2);
            }
        }
        if (messageType == 104 || messageType == 2035 || messageType == 2009) {
            sectionImageText.setVisibility(View.VISIBLE);
            titleView.setText(context.getString(R.string.chat_room_item_notice_title_feed_shared_videolist, history.data1));
            ImageView imageView = (ImageView) findViewById(R.id.dialog_album_image);
            TextView textViewLeft = (TextView) findViewById(R.id.dialog_album_image_count);
            TextView textViewRight = (TextView) findViewById(R.id.dialog_album_desc);
            imageLoader = ImageLoaderManager.getLoader(3, VarComponent.getCurrentActivity());
            loadImage(imageView, history.data3);
            textViewLeft.setVisibility(View.GONE);
            SpannableStringBuilder builder = LinkAndEmotionParserUtil.getInstance().parseText(RenrenApplication.getInstance(), history.data2);
            if (builder != null) {
                textViewRight.setText(builder);
            } else {
                textViewRight.setText(history.data2);
            }
        }
        if (messageType == 110 || messageType == 2006) {
            sectionPhotoSmall.setVisibility(View.VISIBLE);
            titleView.setText(context.getString(R.string.chat_room_item_notice_title_feed_shared_renren_photo, history.data1));
            ImageView imageView = (ImageView) findViewById(R.id.dialog_video_image);
            TextView textView = (TextView) findViewById(R.id.dialog_video_desc);
            imageLoader = ImageLoaderManager.getLoader(3, VarComponent.getCurrentActivity());
            loadImage(imageView, history.data3);
            SpannableStringBuilder builder = LinkAndEmotionParserUtil.getInstance().parseText(RenrenApplication.getInstance(), history.data2);
            if (builder != null) {
                textView.setText(builder);
            } else {
                textView.setText(history.data2);
            }
        }
        if (messageType == 107 || messageType == 2005) {
            sectionVideo.setVisibility(View.VISIBLE);
            titleView.setText(context.getString(R.string.chat_room_item_notice_title_feed_shared_renren_video, history.data1));
            ImageView imageView = (ImageView) findViewById(R.id.dialog_link_image);
            TextView textView = (TextView) findViewById(R.id.dialog_link_desc);
            findViewById(R.id.videoImage);
            imageLoader = ImageLoaderManager.getLoader(3, VarComponent.getCurrentActivity());
            loadImage(imageView, history.data3);
            SpannableStringBuilder builder = LinkAndEmotionParserUtil.getInstance().parseText(RenrenApplication.getInstance(), history.data2);
            if (builder != null) {
                textView.setText(builder);
            } else {
                textView.setText(history.data2);
            }
        }
        closeButton.setOnClickListener(new FeedShareDialog$2(this));
        // The send listener reads session, room and contacts when clicked, not when it is attached
        // here.
        sendButton.setOnClickListener(new FeedShareDialog$3(this));
        // The keyboard starts hidden, and the window resizes when it opens instead of panning.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Requires onCreate to have inflated loadingView first.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds an outgoing text message that the caller saves: SEND_ING status, SEND_TO_SERVER
     * direction, the session id as a string, the words in data0, and the sender from cached
     * Variables values. GROUP also attaches the dialog's room field. A source other than SINGLE or
     * GROUP is left unset.
     */
    public final MessageHistory createMessage(long sessionId, String words, MessageType messageType, MessageSource source) {
        final MessageHistory message = new MessageHistory();
        message.type = messageType;
        if (source == MessageSource.SINGLE) {
            message.source = MessageSource.SINGLE;
        } else if (source == MessageSource.GROUP) {
            message.source = MessageSource.GROUP;
            message.room = room;
        }
        message.status = MessageStatus.SEND_ING;
        message.direction = MessageDirection.SEND_TO_SERVER;
        message.sessionId = String.valueOf(sessionId);
        message.data0 = words;
        message.fname = Variables.cachedText;
        Contact contact = Contact.getContact(String.valueOf(Variables.lastUpdateTime), Variables.cachedText, Variables.cachedUrl);
        if (contact != null) {
            message.speaker = contact;
        } else {
            message.speaker = Contact.getContact(String.valueOf(Variables.lastUpdateTime), Variables.cachedText, Variables.cachedUrl);
        }
        return message;
    }

    /**
     * Only FEED_TO_TALK messages are changed; other types are returned as given. A message that
     * already has a sessionId is first copied (type and data0 to data5), so the original is not
     * retargeted; one without a sessionId is modified in place. The result then gets the source,
     * room for GROUP, sending status, direction, session id and sender, the same way createMessage
     * sets them.
     */
    public final MessageHistory copyForSend(MessageHistory message, long sessionId, MessageSource source) {
        if (message.type == MessageType.FEED_TO_TALK) {
                if (message.sessionId != null) {
                    MessageHistory newMsg = new MessageHistory();
                    newMsg.type = message.type;
                    newMsg.data0 = message.data0;
                    newMsg.data1 = message.data1;
                    newMsg.data2 = message.data2;
                    newMsg.data3 = message.data3;
                    newMsg.data4 = message.data4;
                    newMsg.data5 = message.data5;
                    message = newMsg;
                }
                if (source == MessageSource.SINGLE) {
                    message.source = MessageSource.SINGLE;
                } else if (source == MessageSource.GROUP) {
                    message.source = MessageSource.GROUP;
                    message.room = room;
                }
                message.status = MessageStatus.SEND_ING;
                message.direction = MessageDirection.SEND_TO_SERVER;
                message.sessionId = String.valueOf(sessionId);
                message.fname = Variables.cachedText;
                Contact contact = Contact.getContact(String.valueOf(Variables.lastUpdateTime), Variables.cachedText, Variables.cachedUrl);
                if (contact != null) {
                    message.speaker = contact;
                } else {
                    message.speaker = Contact.getContact(String.valueOf(Variables.lastUpdateTime), Variables.cachedText, Variables.cachedUrl);
                }
        }
        return message;
    }

    /**
     * Builds the create-room action and its Iq from selectedContacts, shows the loading overlay
     * and sends. The outcome arrives later through the action's success or error callbacks or
     * through a status change on the message, and each of these posts to sizeHandler.
     */
    protected final void createRoomAndSend() {
        FeedShareDialog$5 roomCreator = new FeedShareDialog$5(this, selectedContacts);
        ResponsableNodeMessage nodeMessage = new FeedShareDialog$6(this, CreateRoom.buildCreateRoomIq(selectedContacts), roomCreator);
        showLoading();
        nodeMessage.send();
    }

    /**
     * Always posts the feed copy as one database request. Words that are non-null and non-empty
     * add a second request for a text message to the same session; for example, "" sends only the
     * feed.
     */
    protected final void sendFeed(long sessionId, MessageSource source, String words) {
        DBEvent.post(new FeedShareDialog$7(this, null, sessionId, source));
        if (words != null && !"".equals(words)) {
            DBEvent.post(new FeedShareDialog$8(this, null, sessionId, words, source));
        }
    }

    /**
     * Uses the share_dialog style and opens the private "dialog" preferences. onCreate reads the
     * "bool" key from them, and the session overload of setData writes the "bool2" key.
     */
    public FeedShareDialog(Context context) {
        super(context, R.style.share_dialog);
        Application application = RenrenApplication.getInstance();
        RenrenApplication.getInstance();
    	prefs = application.getSharedPreferences("dialog", Context.MODE_PRIVATE);
        this.context = context;
    }

    /**
     * Each overload stores the message, the type and one target, then marks the data ready.
     * Calling two overloads on one dialog leaves both targets set, and the send handler's order
     * then decides which one is used.
     */
    public final void setData(MessageHistory message, int messageType, long sessionId, Room room) {
        this.history = message;
        this.messageType = messageType;
        this.room = room;
        dataReady = true;
    }

    /**
     * This overload also writes true to "bool2" with a synchronous commit before storing the data.
     */
    public final void setData(MessageHistory message, int messageType, long sessionId, Session session) {
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putBoolean("bool2", true);
    	editor.commit();
        this.history = message;
        this.messageType = messageType;
        this.session = session;
        dataReady = true;
    }

    /**
     * The list is kept by reference, and a successful room creation later clears it.
     */
    public final void setData(MessageHistory message, int messageType, long sessionId, ArrayList contacts) {
        this.history = message;
        this.messageType = messageType;
        this.selectedContacts = contacts;
        dataReady = true;
    }

    /**
     * The null check covers callbacks that arrive after onCreate dismissed the dialog without
     * inflating the overlay.
     */
    public final void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Reloaded on every create, defaulting to false, so the stored preference overrides any
    	// value set earlier through onResult.
    	suppressed = prefs.getBoolean("bool", false);
        if (dataReady && !suppressed) {
            // Only this path calls super.onCreate and setContentView. The loading layer is
            // inflated next, then initViews, then bindContent, which uses the views that initViews
            // finds.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.feed_share_dialog);
            inflater = LayoutInflater.from(context);
            // Inflated with no parent; its listener consumes every touch it receives.
            loadingView = inflater.inflate(R.layout.feed_share_loading_layer, null);
            loadingView.setFocusable(true);
            loadingView.setOnTouchListener(new FeedShareDialog$1(this));

            initViews();
            bindContent();
        } else {
        	// Missing data or a true flag dismisses the dialog without setting any content.
        	dismiss();
        }
    }
}
