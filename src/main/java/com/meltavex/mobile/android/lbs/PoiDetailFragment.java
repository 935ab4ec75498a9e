/*
 * A fragment that shows one place's detail page. It picks one of three layouts by viewMode and
 * fills that layout from several server requests. Loading starts in createContentView:
 * startLoading either asks the location helper for a fix or skips it, and both paths post MSG_DONE
 * with arg1 1. Handling that message inflates the layout, wraps it in a two-section list adapter
 * and fires one batch of detail, feed and nearby requests. Response callbacks only store data in
 * fields such as poiInfo and post MSG_SHOW_BASIC, so views are bound in the handler through
 * updateSection. The check-in and coupon actions open a publisher whose handler sends the
 * check-in; when it replies, the cached page is dropped and feeds are reloaded.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.PageDAO;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.lbs.parser.AttrsModel;
import com.meltavex.mobile.android.lbs.parser.DetailOfPoiFullInfoData;
import com.meltavex.mobile.android.lbs.parser.FriendVisitedData;
import com.meltavex.mobile.android.lbs.parser.LbsFeedData;
import com.meltavex.mobile.android.lbs.parser.LocalPhotoData;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.MenuEvent.RefreshCallback;
import com.meltavex.mobile.android.ui.base.MenuEvent.ReturnTopCallback;
import com.meltavex.mobile.android.ui.base.RenrenBaseListView;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.LoadMoreViewItem;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The BackTop value is the name of the returnTop method further down, which carries ProguardKeep.
 */
@BackTop("returnTop")
public class PoiDetailFragment extends LbsBaseFragment implements MenuEvent.RefreshCallback,
        MenuEvent.ReturnTopCallback, OnPullDownListener {
	
	private static int counter = 0; 
    
    private static int stateFirst = 1; 
    private static int stateSecond = 2; 
    
    private static boolean isFirstLoad = false;
	
	/**
	 * 布局以及基础数据相关
	 */
	private static final String KEY_WITHOUT_FRAGMENT = "withoutFragment";
	/**
	 * Codes for the handler below. Of all the codes, only MSG_SHOW_BASIC and MSG_DONE are acted on
	 * there.
	 */
	private static final int MSG_SHOW_BASIC = 1;
	private static final int MSG_SHOW_ATTRS = 2;
	private static final int MSG_SHOW_PHOTOS = 3;
	
	/**
	 * These values reuse 1 to 3 from the group above, so a message sent with MSG_LOAD_MORE would
	 * be treated as MSG_SHOW_BASIC, and MSG_SHOW_ERROR as the unhandled MSG_SHOW_PHOTOS value.
	 */
	private static final int MSG_LOAD_MORE = 1;
	private static final int MSG_REFRESH = 2;
	private static final int MSG_SHOW_ERROR = 3;
	private static final int MSG_DONE =4;
	private static final int MSG_HIDE = 5;
	
	/**
	 * The frame handed back as the fragment's view. createContentView empties it, so it holds only
	 * listView.
	 */
	private FrameLayout rootLayout = null;
	/**
	 * The root of the layout chosen by viewMode. inflateContent replaces it on every MSG_DONE with
	 * arg1 1, and all bind methods look their views up inside it, so they must run after that
	 * inflation.
	 */
	LinearLayout contentView = null;
	RenrenBaseListView listView;
	SectionListAdapter sectionAdapter;
	
	LoadMoreViewItem basicLoadMore;
	LoadMoreViewItem friendLoadMore;
	
	/**
	 * Section 0 and section 1 of sectionAdapter. Both are created in inflateContent with their
	 * titles and footers hidden, and isEmpty and removeFeedById read their items.
	 */
	SectionListAdapter$ListSection basicSection; 
	SectionListAdapter$ListSection friendSection; 
	
	LbsFeedData[] basicFeeds;
	LbsFeedData[] photoFeeds;
	
	/**
	 * Item lists taken from the two sections by removeFeedById. resetViews clears them and sets
	 * them to null.
	 */
	private Vector basicItems; 
	private Vector friendItems; 
	
	ListViewScrollListener scrollListener;
	
	private LinearLayout headerLayout;
	
	/**
	 * Page number sent by createFeedRequest. startLoading and reloadFeeds set it back to 1.
	 */
	int currentPageNo=1; 
	int lastCount ;
	int lastStart;
	/**
	 * Page number sent with the nearby request in createLocalRequest. startLoading resets it to 1.
	 */
	int requestPage = 1;
	int totalCount ;
	int itemCount;
	/**
	 * Delay in milliseconds before bindFullViews moves the topic gallery to its starting position.
	 */
	int postDelay = 1000;
	private boolean isLoaded;
	
	private int currentIndex;
	private int minCount;
	private int maxCount;
    private int lastIndex; 
	
	/**
	 * 基础信息相关
	 */
	boolean hasLoaded = false;
	
	/**
	 * Filled from a string resource in onCreate. The bind methods declare a local TextView with
	 * the same name, which hides this field inside them.
	 */
	String titleText;

	// 传入 Fragment 的参数
	String poiId;
	/**
	 * Passed to addFavorite through the coupon button, to deleteCachedPage after a check-in reply,
	 * and to updatePoiInfo.
	 */
	long lbsId;
	String poiName;
	/**
	 * Both coordinates default to 255000000 when the arguments or the saved state lack them.
	 * openMap treats that value as "no coordinate given".
	 */
	long latitude;
	long longitude;

	LayoutInflater inflater;

	/**
	 * Selects the layout and the request set: 0 is the detailed layout, 1 the simple one, 2 and 3
	 * the full one. MSG_SHOW_BASIC carries the value as arg1 to updateSection.
	 */
	int viewMode;
	/**
	 * Read from the "ref" argument and passed to getPoiInfo in createPoiRequest.
	 */
	int refSource;
	int pageIndex = 0;
	/**
	 * Read from "htf" (default 0) and passed to the detail, check-in and friend-visited calls.
	 */
	int htfFlag;
	
	/**
	 * Set from a parsed response by the detail callbacks. updateSection does nothing while it is
	 * null.
	 */
	DetailOfPoiFullInfoData poiInfo;
	/**
	 * Photos for the nearby strip. The bind methods show at most three thumbnails and show
	 * photoTotal as the count text.
	 */
	ArrayList localPhotos = new ArrayList();
	int photoTotal = 0;
	
	private ArrayList feedList = new ArrayList();
	private ArrayList photoList = new ArrayList();
	private ArrayList topicList = new ArrayList();
	
	/**
	 * Rebuilt on each load by startLoading or by the location listener, holding the passed
	 * coordinates, poiId and the deflect flag.
	 */
	PoiDetailFragment$CalculateResult calcResult;
	/**
	 * Copied from poiInfo.localInfo: A is the coupon count, B the group-buy count and C the
	 * activity count.
	 */
	int localCountA = 0;
	int localCountB = 0; 
	int localCountC = 0;
	/**
	 * Copied by bindInfoViews from localInfo.firstTime and localInfo.secondTime.
	 */
	long localTimeA = 0L;
	long localTimeB = 0L;
	/**
	 * A is the total visit count and B the friend visit count, both from extInfo. A zero friend
	 * count hides the avatar row.
	 */
	int visitedCountA = 0;
	int visitedCountB = 0;
	/**
	 * Read from the "needLocate" argument (default true). When false, startLoading skips the
	 * location helper.
	 */
	private boolean needLocate = true;
	/**
	 * Set by onRefresh. While true, requestPoiData shows no progress bar and startLoading asks for
	 * a location without forcing it.
	 */
	boolean isPullRefresh = false;
	private boolean needsRefresh;
	private boolean withoutFragment;
	
	/**
	 * 4版(有吼他岛)
	 */
	private FrameLayout topicFrame;
	CustomGallery topicGallery;
	RelativeLayout topicLayout;
	ImageView[] topicImages;
	ImageView recommendImage;
	TopicAdapter topicAdapter;
	
	/**
	 * Set to true by the nearby, photo and feed callbacks once a JsonObject arrives. startLoading
	 * clears photoLoaded and topicLoaded.
	 */
	boolean nearbyLoaded =false;
	boolean photoLoaded = false;
	boolean topicLoaded =false;

	/**
	 * Handler 相关
	 * 统一处理界面刷新的消息
	 */
	Handler handler = new Handler() {
	    // Runs on the Looper of the thread that built the fragment, so the network callbacks use
	    // it to move UI work off their own threads.
	    @Override
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	        // arg1 is the viewMode at the time of sending, so the layout that gets bound follows
	        // that value even if viewMode changes later.
	        case MSG_SHOW_BASIC:
	            dismissProgressBar();
	            updateSection(msg.arg1);
	            break;
	        case MSG_DONE:
	            // Only arg1 1, sent by both location paths in startLoading and requestLocation,
	            // leads to inflating and requesting. handleLocateError sends arg1 2, which falls
	            // through with no action.
	            if (msg.arg1 == 1) {
	                // Inflation must come before the request so that contentView and the sections
	                // exist when the responses' MSG_SHOW_BASIC arrives.
	                inflateContent(inflater);
	                requestPoiData();
	            }
	            break;
	        default:
	            break;
	        }
	    }
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		}
	};
	
	/**
	 * Each selection change shows as many topic indicators as the gallery has items, at most four.
	 */
	AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		    // arg0.getCount() is the item count of the topic adapter, not the selected position.
		    showTopicImages(arg0.getCount());
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	/*
	 * 完整版详情布局
	 * */
	private void bindFullViews() {
	    // Needs contentView from the full layout and a non-null poiInfo. extInfo is read without a
	    // null check further down, so it must be present too. The method can run once per response
	    // that posts MSG_SHOW_BASIC, and each run rebinds every view.
	    topicImages = new ImageView[4];
        // A new adapter is made on each call, so topics put into an earlier adapter are not
        // carried over.
        topicAdapter = new TopicAdapter(activity);
		topicGallery = (CustomGallery) contentView.findViewById(R.id.full_info_topic);
		topicGallery.setAdapter(topicAdapter);
		topicGallery.setOnItemClickListener(onItemClickListener);
		topicGallery.setOnItemSelectedListener(onItemSelectedListener);
		
		topicLayout = (RelativeLayout) contentView.findViewById(R.id.full_info_topic_images);
		topicImages[0] = (ImageView) contentView.findViewById(R.id.full_img_topic1);
		topicImages[1] = (ImageView) contentView.findViewById(R.id.full_img_topic2);
		topicImages[2] = (ImageView) contentView.findViewById(R.id.full_img_topic3);
		topicImages[3] = (ImageView) contentView.findViewById(R.id.full_img_topic4);
		
		recommendImage = (ImageView) contentView.findViewById(R.id.recommend_image);
		
		Button btnFirst =    (Button) contentView.findViewById(R.id.layout_state_first_rl);
		Button btnSecond =  (Button) contentView.findViewById(R.id.layout_state_second_rl);
		final Button btnThird =    (Button) contentView.findViewById(R.id.layout_state_coffee_rl);
		Button btnFourth =  (Button) contentView.findViewById(R.id.layout_state_activity_rl);
		
		TextView titleText = (TextView)contentView.findViewById(R.id.full_tv_title);
		TextView distance = (TextView)contentView.findViewById(R.id.full_tv_distance);
		contentView.findViewById(R.id.tv_address);
		LinearLayout locationLayout = (LinearLayout) contentView.findViewById(R.id.full_layout_locations);
		TextView locationInfo = (TextView)contentView.findViewById(R.id.tv_number);
		ImageView[] img_locations = new ImageView[6];
		img_locations[0] = (ImageView) contentView.findViewById(R.id.layout_img_1);
		img_locations[1] = (ImageView) contentView.findViewById(R.id.layout_img_2);
		img_locations[2] = (ImageView) contentView.findViewById(R.id.layout_img_3);
		img_locations[3] = (ImageView) contentView.findViewById(R.id.layout_img_4);
		img_locations[4] = (ImageView) contentView.findViewById(R.id.layout_img_5);
		img_locations[5] = (ImageView) contentView.findViewById(R.id.layout_img_6);
		LinearLayout addressLayout = (LinearLayout) contentView.findViewById(R.id.address_layout);
		
		RelativeLayout attrsLayout = (RelativeLayout) contentView.findViewById(R.id.attrs_layout);
		RelativeLayout attrsMoreLayout = (RelativeLayout) contentView.findViewById(R.id.attrs_more_layout);
		TextView[] attr_names= new TextView[3];
		attr_names[0] = (TextView) contentView.findViewById(R.id.attr_1);
		attr_names[1] = (TextView) contentView.findViewById(R.id.attr_2);
		attr_names[2] = (TextView) contentView.findViewById(R.id.attr_3);
		TextView[] attr_values= new TextView[3];
		attr_values[0] = (TextView) contentView.findViewById(R.id.attr_1_name);
		attr_values[1] = (TextView) contentView.findViewById(R.id.attr_2_name);
		attr_values[2] = (TextView) contentView.findViewById(R.id.attr_3_name);
		
		RelativeLayout nearbyLayout = (RelativeLayout) contentView.findViewById(R.id.nearby_layout);
		
		TextView frindsNearbyInfo = (TextView)contentView.findViewById(R.id.tv_around_people);
		RelativeLayout photoLayout = (RelativeLayout) contentView.findViewById(R.id.nearby_photo_layout);
		RelativeLayout photoinfoLayout = (RelativeLayout) contentView.findViewById(R.id.nearby_photoinfo);
		TextView photoInfo = (TextView)contentView.findViewById(R.id.photo_size);
		
		ImageView[] img_photo = new ImageView[3];
		img_photo[0] = (ImageView) contentView.findViewById(R.id.photo_img_0);
		img_photo[1] = (ImageView) contentView.findViewById(R.id.photo_img_1);
		img_photo[2] = (ImageView) contentView.findViewById(R.id.photo_img_2);
		
		// After postDelay milliseconds the gallery jumps to fifty times its item count. For
		// example, with 3 topics it selects position 150, and with none it selects 0.
		handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                topicGallery.setSelection(topicGallery.getCount() * 50);
            }
        }, postDelay);
		
        // The first state button opens the review publisher through openCheckinPublisher.
        btnFirst.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    openCheckinPublisher();
		}
	});
		
		btnSecond.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	});
		
		// displayType 3 shows the coupon button and hides the activity button. displayType 2 does
		// the reverse. Any other value leaves both as the layout declares them.
		if (poiInfo.displayType == 3) {
            // 淘点点入口可见
            btnThird.setVisibility(View.VISIBLE);
            btnFourth.setVisibility(View.GONE);
            // A non-blank discountInfo shows the coupon text on the plain background with clicks
            // off. Only when discountInfo is blank and discountUsed is not 1 does the button
            // become clickable.
            if (!Methods.isBlank(poiInfo.extInfo.discountInfo)) {
                btnThird.setBackgroundResource(R.drawable.coupon_discount_btn_selector);
                btnThird.setText(R.string.check_in_get_coupon_discount);
                btnThird.setClickable(false);
            } else if (1 == poiInfo.extInfo.discountUsed) {
                // 淘点点 使用过了
                btnThird.setBackgroundResource(R.drawable.coupon_discount_btn_selector);
                btnThird.setText(R.string.discount_used_up);
                btnThird.setClickable(false);
            } else {
                btnThird.setBackgroundResource(R.drawable.coupon_discount_btn_enabled_selector);
                btnThird.setText(R.string.check_in_get_coupon_discount);
                btnThird.setClickable(true);
                // The click first adds the place as a favorite. showCouponPublisher then opens the
                // check-in publisher only if that call reports error_code 0.
                btnThird.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        favoritePoi(lbsId);
                    }
                });
            }
        } else if (poiInfo.displayType == 2) {
            btnThird.setVisibility(View.GONE);
            btnFourth.setVisibility(View.VISIBLE);
            // This if has no braces, so it governs only the setOnClickListener call. The else
            // branch gives the button the plain background and disables clicks when the link is
            // null or empty.
            if(poiInfo.extInfo.activityLink != null && !"".equals(poiInfo.extInfo.activityLink))
            btnFourth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            else
            {
                btnFourth.setBackgroundResource(R.drawable.coupon_discount_btn_selector);
                btnFourth.setClickable(false);
            }
        }
		
        // The local TextView named titleText is the one set here, not the String field.
        if (poiInfo.baseInfo != null)
        {
            titleText.setText(poiInfo.baseInfo.name);
        }
        if (poiInfo.extInfo != null)
        {
            // Logs the raw distance before it is formatted for display.
            Methods.recordWarning("poiFullInfo.poiExtInfo.distance = " + poiInfo.extInfo.distance);
            distance.setText(LbsUtils.formatDistanceString(poiInfo.extInfo.distance));
        }
        
        // The counts are stored in fields as well as shown, and the next line formats them
        // together.
        visitedCountA = poiInfo.extInfo.totalVisited;
        visitedCountB = poiInfo.extInfo.friendVisitedCount;
	    
        setTextOrHide(locationInfo, LbsUtils.formatVisitCount(visitedCountA, visitedCountB));
        
        // A friend count of zero hides the whole avatar row. Otherwise friendVisitedList is read
        // and must not be null.
        if(visitedCountB == 0)
        {
            locationLayout.setVisibility(View.GONE);
        }
        else
        {
            locationLayout.setVisibility(View.VISIBLE);
            int size_visited = poiInfo.extInfo.friendVisitedList.size();
            if( size_visited >= 6)
            {
                for(int i=0; i<6; i++)
                    loadImage(img_locations[i], ((FriendVisitedData) (poiInfo.extInfo.friendVisitedList.get(i))).userHeadUrl, handler);
            }
            else if(size_visited < 6)
            {
                // Fills one slot per friend and hides the remainder. For example, 4 friends load
                // slots 0 to 3 and hide slots 4 and 5. With 6 or more, only the first six avatars
                // are used.
                for(int i=0; i< size_visited; i++)
                    loadImage(img_locations[i], ((FriendVisitedData) (poiInfo.extInfo.friendVisitedList.get(i))).userHeadUrl, handler);
                
                for(int i=0; i< 6-size_visited; i++)
                    img_locations[size_visited + i].setVisibility(View.GONE);
            }
            // Tapping the row opens the friend-visited list for this poiId.
            locationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendVisitedFragment.launch(activity, poiId, htfFlag);
                }
            });
        }
        
        // A null or empty attrs list hides both attribute rows. Otherwise at most three name and
        // value pairs are shown.
        if (poiInfo.extInfo.attrs != null  ) {
            int attrSize = poiInfo.extInfo.attrs.size();
            if(attrSize == 0)
            {
                attrsLayout.setVisibility(View.GONE);
                attrsMoreLayout.setVisibility(View.GONE);
            }
            else
            {
                attrsLayout.setVisibility(View.VISIBLE);
                attrsMoreLayout.setVisibility(View.VISIBLE);
            
            if (attrSize >= 3) 
            {
                // 最多显示3个
                for (int i = 0; i < 3; i++) {
                    setTextOrHide(attr_names[i], ((AttrsModel) poiInfo.extInfo.attrs.get(i)).attrName);
                    setTextOrHide(attr_values[i], ((AttrsModel) poiInfo.extInfo.attrs.get(i)).value);
                }
            }
            else if( attrSize <3)
            {
                // For example, attrSize 1 fills slot 0 and hides the name and value views of slots
                // 1 and 2. setTextOrHide also hides any slot whose text is null.
                for (int i = 0; i < attrSize; i++) {
                    setTextOrHide(attr_names[i], ((AttrsModel) poiInfo.extInfo.attrs.get(i)).attrName);
                    setTextOrHide(attr_values[i], ((AttrsModel) poiInfo.extInfo.attrs.get(i)).value);
                }
                for (int i = 0; i < 3-attrSize; i++) {
                    attr_names[attrSize+i].setVisibility(View.GONE);
                    attr_values[attrSize+i].setVisibility(View.GONE);
                }
            }
          
            attrsMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            }
        }
        else
        {
            attrsLayout.setVisibility(View.GONE);
            attrsMoreLayout.setVisibility(View.GONE);
        }
        // Tapping the address opens the map with this place's coordinates.
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMap();
            }
        });
        
        // A null localInfo, or all three counts at zero, hides the nearby row.
        if (poiInfo.localInfo != null) {
            localCountB = poiInfo.localInfo.groupbuyCount;
            localCountA = poiInfo.localInfo.couponCount;
            localCountC = poiInfo.localInfo.activityCount;
            if (localCountB == 0 && localCountA == 0 && localCountC == 0) {
                 nearbyLayout.setVisibility(View.GONE);
            } else {
                nearbyLayout.setVisibility(View.VISIBLE);
                // A total of exactly one shows the item's own title. For example, counts 1, 0, 0
                // show localInfo.title, while 2, 1, 0 show the formatted count text.
                if(localCountB + localCountA + localCountC == 1)
                {
                    setTextOrHide(frindsNearbyInfo, poiInfo.localInfo.title);
                }
                else
                {
                    setTextOrHide(frindsNearbyInfo, LbsUtils.formatLocalActivityCount(localCountB,localCountA,localCountC));
                }
                nearbyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
        else
        {
            nearbyLayout.setVisibility(View.GONE);
        }

        // An empty localPhotos hides both photo views. Otherwise photoTotal, not the list size, is
        // the number shown.
        if(localPhotos.size() == 0)
        {
            photoLayout.setVisibility(View.GONE);
            photoinfoLayout.setVisibility(View.GONE);
        }
        else
        {
            photoLayout.setVisibility(View.VISIBLE);
            photoinfoLayout.setVisibility(View.VISIBLE);
            photoInfo.setText(String.valueOf(photoTotal));
            
            int size_photo = localPhotos.size();
            if( size_photo >= 3)
            {
                for(int i=0; i<3; i++)
                    loadImage(img_photo[i], ((LocalPhotoData) (localPhotos.get(i))).headUrl, handler);
            }
            else if(size_photo < 3)
            {
                for(int i=0; i< size_photo; i++)
                    loadImage(img_photo[i], ((LocalPhotoData) (localPhotos.get(i))).headUrl, handler);
                
                // For example, 2 photos load slots 0 and 1 and hide slot 2.
                for(int i=0; i< 3-size_photo; i++)
                    img_photo[size_photo + i].setVisibility(View.GONE);
            }

            photoinfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
	}
	
	/*
	 * 详情基础布局
	 * */
	private void bindDetailViews() {
        // Same binding as the full layout but with the detailed layout's ids. Unlike
        // bindFullViews, it checks baseInfo and extInfo for null before use.
        ImageView headImage = (ImageView) contentView.findViewById(R.id.img_head);
        TextView titleText = (TextView)contentView.findViewById(R.id.tv_title);    
        TextView tv_info = (TextView)contentView.findViewById(R.id.tv_info);
        TextView distance = (TextView)contentView.findViewById(R.id.tv_distance);
        TextView locationInfo = (TextView)contentView.findViewById(R.id.tv_number);
        RelativeLayout locationLayout = (RelativeLayout) contentView.findViewById(R.id.layout_locations);
        ImageView[] img_locations = new ImageView[6];
        img_locations[0] = (ImageView) contentView.findViewById(R.id.layout_img_1);
        img_locations[1] = (ImageView) contentView.findViewById(R.id.layout_img_2);
        img_locations[2] = (ImageView) contentView.findViewById(R.id.layout_img_3);
        img_locations[3] = (ImageView) contentView.findViewById(R.id.layout_img_4);
        img_locations[4] = (ImageView) contentView.findViewById(R.id.layout_img_5);
        img_locations[5] = (ImageView) contentView.findViewById(R.id.layout_img_6);
        LinearLayout addressLayout = (LinearLayout) contentView.findViewById(R.id.address_layout);
        RelativeLayout nearbyLayout = (RelativeLayout) contentView.findViewById(R.id.nearby_layout);
        TextView frindsNearbyInfo = (TextView)contentView.findViewById(R.id.tv_around_people);
        RelativeLayout photoLayout = (RelativeLayout) contentView.findViewById(R.id.nearby_photo_layout);
        RelativeLayout photoinfoLayout = (RelativeLayout) contentView.findViewById(R.id.nearby_photoinfo);
        TextView photoInfo = (TextView)contentView.findViewById(R.id.photo_size);
        ImageView[] img_photo = new ImageView[3];
        img_photo[0] = (ImageView) contentView.findViewById(R.id.photo_img_0);
        img_photo[1] = (ImageView) contentView.findViewById(R.id.photo_img_1);
        img_photo[2] = (ImageView) contentView.findViewById(R.id.photo_img_2);

        // Without baseInfo nothing is bound and the layout stays as inflated.
        if (poiInfo != null && poiInfo.baseInfo != null) {
            loadImage(headImage, poiInfo.baseInfo.mapUrl, handler);
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            
            setTextOrHide(titleText, poiInfo.baseInfo.name);
            
            // The distance, info and friend rows are filled only when extInfo is present.
            if (poiInfo.extInfo != null) {
                setTextOrHide(tv_info, poiInfo.extInfo.info);
                setTextOrHide(distance, LbsUtils.formatDistanceString(poiInfo.extInfo.distance));
                
                visitedCountA = poiInfo.extInfo.totalVisited;
                visitedCountB = poiInfo.extInfo.friendVisitedCount;
                
                setTextOrHide(locationInfo, LbsUtils.formatVisitCount(visitedCountA, visitedCountB));
                
                // The avatar rule is the same as in bindFullViews: zero friends hides the row,
                // otherwise up to six slots are filled and the rest hidden.
                if(visitedCountB == 0)
                {
                    locationLayout.setVisibility(View.GONE);
                }
                else
                {
                    locationLayout.setVisibility(View.VISIBLE);
                    int size_visited = poiInfo.extInfo.friendVisitedList.size();
                    if( size_visited >= 6)
                    {
                        for(int i=0; i<6; i++)
                            loadImage(img_locations[i], ((FriendVisitedData) (poiInfo.extInfo.friendVisitedList.get(i))).userHeadUrl, handler);
                    }
                    else if(size_visited < 6)
                    {
                        for(int i=0; i< size_visited; i++)
                            loadImage(img_locations[i], ((FriendVisitedData) (poiInfo.extInfo.friendVisitedList.get(i))).userHeadUrl, handler);
                        
                        for(int i=0; i< 6-size_visited; i++)
                            img_locations[size_visited + i].setVisibility(View.GONE);
                    }
                    locationLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FriendVisitedFragment.launch(activity, poiId, htfFlag);
                        }
                    });
                }
            }
            
            addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMap();
                }
            });
            
            // When localInfo is null the nearby row keeps the visibility the layout gives it.
            // bindFullViews hides it in that case.
            if (poiInfo.localInfo != null) {
                localCountB = poiInfo.localInfo.groupbuyCount;
                localCountA = poiInfo.localInfo.couponCount;
                localCountC = poiInfo.localInfo.activityCount;
                if (localCountB == 0 && localCountA == 0 && localCountC == 0) {
                     nearbyLayout.setVisibility(View.GONE);
                } else {
                    nearbyLayout.setVisibility(View.VISIBLE);
                    if(localCountB + localCountA + localCountC == 1)
                    {
                        setTextOrHide(frindsNearbyInfo, poiInfo.localInfo.title);
                    }
                    else
                    {
                        setTextOrHide(frindsNearbyInfo, LbsUtils.formatLocalActivityCount(localCountB,localCountA,localCountC));
                    }
                    nearbyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }

            // The photo rule is the same as in bindFullViews: up to three thumbnails, the rest
            // hidden, with photoTotal as the count.
            if(localPhotos.size() == 0)
            {
                photoLayout.setVisibility(View.GONE);
                photoinfoLayout.setVisibility(View.GONE);
            }
            else
            {
                photoLayout.setVisibility(View.VISIBLE);
                photoinfoLayout.setVisibility(View.VISIBLE);

                photoInfo.setText(String.valueOf(photoTotal));
                
                int size_photo = localPhotos.size();
                if( size_photo >= 3)
                {
                    for(int i=0; i<3; i++)
                        loadImage(img_photo[i], ((LocalPhotoData) (localPhotos.get(i))).headUrl, handler);
                }
                else if(size_photo < 3)
                {
                    for(int i=0; i< size_photo; i++)
                        loadImage(img_photo[i], ((LocalPhotoData) (localPhotos.get(i))).headUrl, handler);
                    
                    for(int i=0; i< 3-size_photo; i++)
                        img_photo[size_photo + i].setVisibility(View.GONE);
                }

                photoinfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
	}
	
	/*
	 * 简版详情基础布局
	 * */
	private void bindInfoViews() {
        // Expects baseInfo and extInfo to be present. updateSection only checks that poiInfo is
        // not null.
        ImageView headImage = (ImageView) contentView.findViewById(R.id.img_head);
        TextView titleText = (TextView)contentView.findViewById(R.id.tv_title);
        TextView distance = (TextView)contentView.findViewById(R.id.tv_distance);
        RelativeLayout state_first = (RelativeLayout) contentView.findViewById(R.id.basic_state_first_rl);
        TextView text1 = (TextView)contentView.findViewById(R.id.basic_text1);
        RelativeLayout state_second = (RelativeLayout) contentView.findViewById(R.id.basic_state_second_rl);
        TextView text2 = (TextView)contentView.findViewById(R.id.basic_text2);
        RelativeLayout state_third = (RelativeLayout) contentView.findViewById(R.id.basic_state_third_rl);
        TextView text3 = (TextView)contentView.findViewById(R.id.basic_text3);
        contentView.findViewById(R.id.layout_main_more_0);
        
        loadImage(headImage, poiInfo.baseInfo.mapUrl, handler);
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });       
        
        setTextOrHide(titleText, poiInfo.baseInfo.name);
        setTextOrHide(distance, LbsUtils.formatDistanceString(poiInfo.extInfo.distance));
        
        // When localInfo is null the three rows keep their layout visibility.
        if (poiInfo.localInfo != null) {
            localCountB = poiInfo.localInfo.groupbuyCount;
            localCountA = poiInfo.localInfo.couponCount;
            localCountC = poiInfo.localInfo.activityCount;
            localTimeA = poiInfo.localInfo.firstTime;
            localTimeB = poiInfo.localInfo.secondTime;
        
            // Each row stands alone: a zero count hides only its own row. For example, counts B=2,
            // A=0, C=1 show the deal and event rows and hide the coupon row.
            if (localCountB == 0) {
                state_first.setVisibility(View.GONE);
            } else {
                state_first.setVisibility(View.VISIBLE);
                setTextOrHide(text1, LbsUtils.formatNearbyDeal(localCountB));
                state_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            if (localCountA == 0) {
                state_second.setVisibility(View.GONE);
            } else {
                state_second.setVisibility(View.VISIBLE);
                setTextOrHide(text2, LbsUtils.formatNearbyCoupon(localCountA));
                state_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            if (localCountC == 0) {
                state_third.setVisibility(View.GONE);
            } else {
                state_third.setVisibility(View.VISIBLE);
                setTextOrHide(text3, LbsUtils.formatNearbyEvent(localCountC));
                state_third.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
	}

	/*
	 * 创建 ListView
	 * */
    private void initListView() {
        // The list is built before any layout or adapter exists. inflateContent later gives it the
        // section adapter and a scroll listener.
        listView = new RenrenBaseListView(activity);
        listView.setOnPullDownListener(this);
        listView.setItemsCanFocus(true);
        listView.setFocusable(false);
        listView.setAddStatesFromChildren(true);
        listView.setFocusableInTouchMode(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
        // A cache color hint of 0 makes the list draw transparently while scrolling, so the
        // background shows through.
        listView.setCacheColorHint(0);
        listView.setFooterDividersEnabled(false);
        // With the scrolling cache off, rows are drawn live rather than from a cached bitmap
        // during a scroll.
        listView.setScrollingCacheEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });
    }
    
    /*
     * 按 viewMode 加载详情页面的根布局
     * */
    private void inflateContent(LayoutInflater inflater) {

        // A viewMode other than 0 to 3 inflates nothing and leaves contentView as it was, which is
        // null before the first call.
        if (viewMode == 0)
            contentView = (LinearLayout) inflater.inflate(
                    R.layout.lbs_detailed_info_content_layout, null);
        else if(viewMode == 1)
            contentView = (LinearLayout) inflater.inflate(
                    R.layout.lbs_simple_info_content_layout, null);
        else if(viewMode == 2 || viewMode == 3)
            contentView = (LinearLayout) inflater.inflate(
                    R.layout.lbs_full_info_content_layout, null);
        
        // Registers the new layout with the shared error-message helper, which requestPoiData and
        // onResult show or hide.
        ErrorMessageUtils.addToGroup(contentView);
        ErrorMessageUtils.setBackgroundColor(activity
                .getResources().getColor(R.color.home_bg));

        // Each footer loses its "more" child view, and neither footer is clickable. The friend
        // footer also starts invisible.
        basicLoadMore = LoadMoreViewItem.inflate2(activity);
        View view = basicLoadMore.findViewById(R.id.vw__more);
        basicLoadMore.removeView(view);
        basicLoadMore.setOnLoadListener(new LoadMoreViewItem.OnLoadListener() {
            @Override
            public void onLoad() {
            }
        });
        basicLoadMore.setClickable(false);
        
        friendLoadMore = LoadMoreViewItem.inflate2(activity);
        view = friendLoadMore.findViewById(R.id.vw__more);
        friendLoadMore.removeView(view);
        friendLoadMore.setOnLoadListener(new LoadMoreViewItem.OnLoadListener() {
            @Override
            public void onLoad() {
            }
        });
        friendLoadMore.setVisibility(View.INVISIBLE);
        friendLoadMore.setClickable(false);

        // The adapter receives contentView and the list, and the fragment registers itself as its
        // publish fragment.
        sectionAdapter = new SectionListAdapter(contentView, null, (BaseActivity)activity, listView, this);
        sectionAdapter.setPublishFragment(this);
        basicSection = new SectionListAdapter$ListSection(RenrenApplication
                .getInstance().getResources()
                .getString(R.string.nearby_activity), null, basicLoadMore, sectionAdapter);
        basicSection.setFooterVisible(false);
        basicSection.setTitleVisible(false);
        // The basic section sits at index 0 and the friend section at index 1. isEmpty and
        // removeFeedById depend on both existing.
        sectionAdapter.insertSection(0, basicSection);

        friendSection = new SectionListAdapter$ListSection(RenrenApplication
                .getInstance().getResources()
                .getString(R.string.nearby_info_list_title), null, friendLoadMore,
                sectionAdapter);
        friendSection.setFooterVisible(false);
        friendSection.setTitleVisible(false);
        sectionAdapter.insertSection(1, friendSection);

        // Setting the adapter last means the list shows the sections only after both are inserted.
        listView.setAdapter(sectionAdapter);

        // The scroll listener is tied to this adapter instance. resetViews detaches it and sets it
        // to null.
        scrollListener = new ListViewScrollListener(sectionAdapter);
        listView.setOnScrollListener(scrollListener);
    }
    
	/*
	 * 图片绑定接口
	 * */
	private static void loadImage(final ImageView image, String url, final Handler handler) {
		// The download answers a JsonObject whose "b_obj" holds the image bytes; the decoded bitmap
		// is set through the handler on the UI thread.
		INetResponse callBack = new INetResponse() {
		    @Override
		    public void onResponse(INetRequest req, JsonValue response) {
		        if (!(response instanceof JsonObject))
		            return;
		        byte[] bytes = ((JsonObject) response).getBytes("b_obj");
		        // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, and in
		        // that case nothing is posted and the image stays unchanged.
		        final Bitmap temp = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		        if(temp != null)
		        {
		            handler.post(new Runnable() {
		                @Override
		                public void run() {
		                    image.setImageBitmap(temp);
		                }
		            });
		        }
		    }
		};
		// A null url makes no request, so the ImageView keeps its current drawable.
		if(url != null)
		    ServiceProvider.getImage(url, callBack, 0);
	}
	
	/**
	 * Null text hides the view with GONE. Non-null text is set but visibility is not restored, so
	 * a view hidden by an earlier call stays hidden.
	 */
	private static void setTextOrHide(TextView view, String text) {
		if (text != null) {
			view.setText(text);
		} else {
			view.setVisibility(View.GONE);
		}
	}

    final boolean isEmpty()
    {
        // True only when both sections hold no items. It needs the sections from inflateContent,
        // or it throws a NullPointerException.
        return (basicSection.getItems().size() + friendSection.getItems().size()) == 0; 
    }

    /**
     * Takes apart everything inflateContent and initListView built, with null checks so that it
     * can run more than once, as onLowMemory and then onDestroy may do.
     */
    private void resetViews() {
        if (basicLoadMore!=null) {basicLoadMore.setVisibility(View.INVISIBLE);}
        if (friendLoadMore!=null) {friendLoadMore.setVisibility(View.INVISIBLE);}
    	if(basicSection != null)
    		basicSection.clearItems();
        if(friendSection != null)
        	friendSection.clearItems();
        if(sectionAdapter != null)
        	sectionAdapter.setActive(false);
        if(listView != null)
        {
        	// The adapter is detached and row tags cleared so that the list's child views stop
        	// holding adapter data.
        	listView.setAdapter(null);
        	for(int i =0; i < listView.getChildCount(); i ++)
        	{
        		listView.getChildAt(i).setTag(null);
        	}
        	listView.setOnScrollListener(null);
        	scrollListener = null;
        	listView = null;
        }
        basicLoadMore = null;
        friendLoadMore = null;
        basicFeeds = null;
        photoFeeds = null;
        
        if(basicItems != null)
        {
        	basicItems.clear();
        	basicItems = null;
        }
        if(friendItems != null)
        {
        	friendItems.clear();
        	friendItems = null;
        }
     
        // Empties the topic adapter but keeps the object, so topicGallery still points to it.
        if(topicAdapter != null)
    	    topicAdapter.clear();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Calls resetViews after the base class has handled the event. listView is null afterwards
		// until createContentView builds a new one.
		resetViews();
	}
	
	@Override
	public final void onDestroy() {
		// Views are released before the base class is destroyed.
		resetViews();
		super.onDestroy();
	}
	
	private void favoritePoi(long placeId) {
	    // Reports a statistic tagged "POI-7" with this place's pid and displayType before the
	    // favorite call.
	    requestNearbyWithType("POI-" + (poiInfo.baseInfo.pid), "CLIENT-POI-PAGE-"+String.valueOf(poiInfo.displayType),"POI-7",poiInfo.extInfo.sourceInfo);
	    ServiceProvider.addFavorite(placeId, new INetResponse() {
			@Override
			public void onResponse(INetRequest request, JsonValue response) {
				// Success means a JsonObject whose error_code is 0. Any other reply counts as
				// failure.
				final boolean success = response instanceof JsonObject
						&& ((JsonObject) response).getNum("error_code") == 0;
				// The result is posted to the handler so that showCouponPublisher runs on the
				// handler's thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						showCouponPublisher(success);
					}
				});
			}
		}, false, 10104);
	}
	
    /**
     * 进入Poi详细信息界面
     * 
     * @param pId
     *            poi的id
     * @param lbsId
     *            poi的lbs的id
     * @param latitude
     *            poi的纬度
     * @param longitude
     *            poi的经度
     * @param d
     *            是否需要反偏
     * @param pName
     *            poi名称
     */
    static void startPoiDetailWithoutFragment(Context context,String pId,
            long lbsId, long latitude, long longitude, int d,String pName,int htf,String statistic) {
        // Builds the arguments that readArguments reads. The deflect flag goes in as "d", while
        // readArguments takes deflect from "need2deflect" (default 1) and ignores "statistic".
        Bundle args = new Bundle();
        args.putBoolean(KEY_WITHOUT_FRAGMENT,true);
        args.putString("pid", pId);
        args.putLong("lbsId", lbsId);
        args.putLong("lat", latitude);
        args.putLong("lon", longitude);
        args.putInt("d", d);
        args.putString("pName", pName);
        args.putInt("htf", htf);
        args.putString("statistic", statistic);
        
        // context must be a FragmentActivity, or the cast throws ClassCastException.
        FragmentActivity fragActivity = (FragmentActivity) context;
        BaseFragment fragment = new PoiDetailFragment();
        fragment.setArguments(args);
        
        FragmentTransaction ft = fragActivity.getSupportFragmentManager().beginTransaction();
        ft.add(R.id.main_layout, fragment, "content");
        // The fragment is added to main_layout with the tag "content" and no back-stack entry, and
        // is committed only while the activity is not finishing.
        if (!fragActivity.isFinishing()) {
            ft.commit();
        }
    }

	/**
	 * 进入POI详细页面
	 * 
	 * @param pid
	 *            poi的id
	 * @param lbsId
	 *            poi的lbs的id
	 * @param latitude
	 *            poi的纬度
	 * @param longitude
	 *            poi的经度
	 * @param deflect
	 *            是否需要反偏
	 */
	public static void startPoiDetail(Context context, String pid,String pName,
			long lbsId,int ref, long latitude, long longitude,int deflect,int htf) {
        // Arguments under the keys that readArguments expects. Here the deflect flag uses
        // "need2deflect".
        Bundle args = new Bundle();

		args.putString("pid", pid);
		args.putString("pName", pName);
		args.putLong("lbsId", lbsId);
		args.putLong("lat", latitude);
		args.putLong("lon", longitude);
		args.putInt("need2deflect", deflect);
		args.putInt("ref", ref);
		args.putInt("htf", htf);

        // The fragment is opened through whichever host activity type context is. For any other
        // context the method does nothing.
        if(context instanceof DesktopActivity)
        {
            ((DesktopActivity) context).openFragmentWithArgs(
                    PoiDetailFragment.class, args, null);
        }
        else if (context instanceof TerminalIndependenceActivity)
        {
            ((TerminalIndependenceActivity) context).pushFragment(
                    PoiDetailFragment.class, args, null);
        }
        else if(context instanceof MapbarActivity)
        {
            ((MapbarActivity) context).startFragment(
                    PoiDetailFragment.class, args,null);
        }
	}

	/*
	 * 保存坐标信息
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// These keys are the ones createContentView reads back when it gets a saved state.
		outState.putLong("lat", latitude);
		outState.putLong("lon", longitude);
		outState.putInt("d", deflect);
		super.onSaveInstanceState(outState);
	}

	/*
	 * 根据viewMode 和不同数据独立的三个请求(2,3版) & 简版一个
	 */
	private void requestPoiData() {
	    // Hides any error view left from an earlier load before the new requests go out.
	    ErrorMessageUtils.setVisible(false);
		if(isProgressBarEnabled() && !isPullRefresh)
			showProgressBar();
		// Simple mode (1) sends one request and every other mode sends three, so the array is
		// sized to match.
		int size = 0;
		if(viewMode == 1)
		{
		    size = 1;
		}
		else
		    size =3;
		    
		INetRequest[] requests = new INetRequest[size];
		// Index order within the batch: 0 is the detail, 1 the feed page, 2 the nearby data. Only
		// the detail and nearby callbacks post MSG_SHOW_BASIC.
		if(viewMode != 1) // not simple
		{
		    // 详情部分
            requests[0] = createDetailRequest(poiId, locateInfo, true);
    
            requests[1] = createFeedRequest(poiId, false, true);       
           
            // 周边信息 & 图片
            requests[2] = createLocalRequest(poiId,latitude,longitude,deflect,false);
		}
		else {
            // 周边信息 & 图片
            requests[0] = createLocalRequest(poiId,latitude,longitude,deflect,false);
        }
		// The whole array is handed to batchRun. Each request calls back on its own.
		ServiceProvider.batchRun(requests);
	}

    /*
     * 周边数据请求
     * */
    private INetRequest createLocalRequest(final String pId, long latitude, long longitude,
            int needDeflect ,final boolean needphoto) {
        // The callback needs only a JsonObject. No error_code is checked, and the reply body is
        // not stored in this callback.
        INetResponse callBack = new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue response) {
                if (response instanceof JsonObject) {
                    nearbyLoaded = true;
                    if (needphoto)
                        photoLoaded = true;
                    sendMessage(MSG_SHOW_BASIC, viewMode);
                }
            }
        };
        // The last argument is the inverse of needphoto. Both shown callers pass needphoto false,
        // so they send true there.
        return ServiceProvider.getLocalInfo(pId, latitude, longitude, needDeflect, null, requestPage, callBack, activity, false,needphoto == false);
    }

	/*
	 * 详情数据请求
	 * */
	private INetRequest createPoiRequest(String pId
			,long lbsId
			,long latitude
			,long longitude
			,int needDeflect  
			,JsonObject jsonObject) {
	    // A non-zero error_code goes to handleLocateError. Otherwise the reply is parsed into
	    // poiInfo and the current viewMode is bound.
	    INetResponse callBack = new INetResponse() {
	        @Override
	        public void onResponse(INetRequest request, JsonValue response) {
	            if (response instanceof JsonObject) {
	                JsonObject result = (JsonObject) response;
	                if (result.getNum("error_code") != 0) {
	                    handleLocateError(result);
	                } else {
	                    poiInfo = DetailOfPoiFullInfoData.fromJson(result);
	                    sendMessage(MSG_SHOW_BASIC, viewMode);
	                }
	            }
	        }
	    };
        return ServiceProvider.getPoiInfo(callBack, pId, lbsId, refSource,
        		jsonObject, latitude, longitude, needDeflect, htfFlag, false);
	}
	
    /*
     * 详情数据请求
     * */
    private INetRequest createDetailRequest(String pId
            ,JsonObject jsonObject ,boolean needphoto) {
        // Any JsonObject is parsed into poiInfo and hasLoaded is set. error_code is not checked
        // here.
        INetResponse callBack = new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue response) {
                if (response instanceof JsonObject) {
                    hasLoaded = true;
                    poiInfo = DetailOfPoiFullInfoData.fromJson((JsonObject) response);
                    sendMessage(MSG_SHOW_BASIC, viewMode);
                }
            }
        };
        // The jsonObject and needphoto parameters do not reach the request. The numeric arguments
        // are fixed values.
        return ServiceProvider.getPoiDetail(callBack, pId, 2, 1, 500, htfFlag, true);
    }
    
    /*
     * feed 数据请求
     * */
	private INetRequest createFeedRequest(String pId,boolean needManual,boolean needLoadBasic){
        // A feed reply sets only topicLoaded. No feed items are put into the sections here.
        INetResponse callBack = new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue response) {
                if (response instanceof JsonObject) {
                    topicLoaded = true;
                }
            }
        };
        // Logs the place id and the page about to be requested.
        Methods.recordEvent(null, "=====local feed page==" + pId + " page = " + currentPageNo);
        return ServiceProvider.getLocalFeeds(pId, currentPageNo, callBack,needLoadBasic);
	}

    private void sendMessage(int what, int arg1) {
        // A new Message carries the code and arg1. handleMessage reads only what and arg1.
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        handler.sendMessage(msg);
    }

	/*
	 * 打开Map Activity, 并且传入poifullInfo坐标信息
	 * */
    private void openMap()
    {
        // Needs baseInfo for the place's own coordinates. Without it, a tap does nothing.
        if (poiInfo.baseInfo != null) {
            // If both passed coordinates differ from the 255000000 default they are used as the
            // start point. Otherwise the lat and lon fields are used, which the code comment below
            // calls the current location.
            if(latitude != 255000000 && longitude != 255000000)
            {
                MapbarActivity.startWithPoint(5, (BaseActivity)activity, poiName,
                        latitude, longitude, poiInfo.baseInfo.lat,
                        poiInfo.baseInfo.lon);
            }
            else
            {
                // 没有传入坐标时使用当前定位坐标
                MapbarActivity.startWithPoint(5, (BaseActivity)activity ,poiName,
                        lat, lon, poiInfo.baseInfo.lat,
                        poiInfo.baseInfo.lon);       
            }
        }
    }
    
    /**
     * 按布局类型刷新详情信息
     */
    private void updateSection(int sectionType) {
        // In simple mode the shown requestPoiData never sets poiInfo, so binding waits for poiInfo
        // to be set elsewhere, as requestPoiDetail does.
        if (poiInfo == null) {
            Methods.recordWarning("jdoe::updateDetaiBasicInfo--poiFullInfo = null");
            return;
        }

        // Values 2 and 3 share the full layout. Unknown values bind nothing.
        switch (sectionType) {
        case 0:
            bindDetailViews();
            break;
        case 1:
            bindInfoViews();
            break;
        case 2:
        case 3:
            bindFullViews();
            break;
        default:
            break;
        }
    }

	/*
	 * 删除缓存的分页数据
	 */
	private void deleteCachedPage(long id) {
		// If no page DAO is registered the exception is swallowed and the cached page is not
		// deleted. The DAO returned is not used, because deleteByUid is called statically.
		try {
			DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PAGE);
			PageDAO.deleteByUid(activity, id);
		} catch (NotFoundDAOException e) {
		}
	}
	
	/*
	 * 打开checkin publish
	 */
	private void openCheckinPublisher() {
        // Reports a statistic tagged "POI-3" before the publisher opens.
        requestNearbyWithType("POI-" + (poiInfo.baseInfo.pid), "CLIENT-POI-PAGE-"+String.valueOf(poiInfo.displayType), "POI-3",poiInfo.extInfo.sourceInfo);
        INetResponse callBack = new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue response) {
                if (response instanceof JsonObject) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            deleteCachedPage(lbsId);
                            reloadFeeds();
                        }
                    });
                }
            }
        };
        // The publisher sends the typed text to the handler from checkInHandler. A JsonObject
        // reply to that check-in deletes the cached page and reloads feeds on the handler's
        // thread.
        InputPublisherActivity.startCheckinPublisher((BaseActivity) activity, getResources().getString(R.string.lbs_poi_review_title),
                getResources().getString(R.string.lbs_poi_review_hint), checkInHandler(callBack), 1, "",
                RenrenApplication.getInstance().getResources().getString(R.string.lbs_poi_review_button), 0, true);
	}

	/** The publisher hands the typed text (arg1: its whisper box) here; it is checked in at this place. */
	private Handler checkInHandler(final INetResponse callBack) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only what 0 triggers a check-in. msg.obj must be a String or the cast throws.
				if (msg.what == 0) {
					ServiceProvider.checkIn(poiId, latitude, longitude, deflect, null, msg.arg1, (String) msg.obj, callBack,
							activity, false, false, htfFlag);
				}
			}
		};
	}

	/*
	 * 重新加载 feed
	 */
	private void reloadFeeds() {
	    // Simple mode sends no feed request, so nothing is reloaded there.
	    if (viewMode != 1) {
	        currentPageNo = 1;
	        // The feed request starts half a second after the page is reset to 1, as a separate
	        // one-request batch.
	        handler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                ServiceProvider.batchRun(new INetRequest[] {createFeedRequest(poiId, true, true)});
	            }
	        }, 500L);
	    }
	}

	private static void logCurrentAction() {
	    // Logs whatever action id is stored in Variables at the time of the call.
	    Methods.logAction(Variables.actionId);
	}

	private void handleLocateError(JsonObject result) {
	    // error_code is read as a double and cast to int, and error_msg is what the toast shows.
	    int errorCode = (int) result.getNum("error_code");
	    String errorMsg = result.getString("error_msg");
	    // For code 20401, a retry happens only while the helper is using a cached location that is
	    // not ready. Every other case ends the load with MSG_DONE arg1 2, which the handler
	    // ignores.
	    if (errorCode == 20401) {
	        if (locationHelper.isUseCache() && !locationHelper.isReady()) {
	            // readiness is checked again inside the lock, so a location that became ready in
	            // the meantime is not reset.
	            synchronized (locationHelper.getEmptyBytes()) {
	                locationHelper.setAutoLocate(false);
	                // The retry calls requestPoiDetail(false), which turns off useCache before
	                // sending the update request.
	                if (locationHelper.isForceLocate() && !locationHelper.isReady()) {
	                    resetLocation();
	                    requestPoiDetail(false);
	                }
	            }
	        } else {
	            sendMessage(MSG_DONE, 2);
	            // Codes -97 and -99 end the load without a toast. Any other code shows error_msg.
	            if (errorCode != -97 && errorCode != -99) {
	                Methods.showToast(errorMsg, false);
	            }
	        }
	    } else {
	        sendMessage(MSG_DONE, 2);
	        if (errorCode != -97 && errorCode != -99) {
	            Methods.showToast(errorMsg, false);
	        }
	        // Outside the 20401 case, later loads stop using the cached location.
	        locationHelper.setUseCache(false);
	    }
	}

	/*
	 * 拨打电话
	 */
	private void dialPhone(String number) {
	    // Reports a statistic tagged "POI-5" before the dialer opens.
	    requestNearbyWithType("POI-" + (poiInfo.baseInfo.pid), "CLIENT-POI-PAGE-"+String.valueOf(poiInfo.displayType), "POI-5",poiInfo.extInfo.sourceInfo);
	    Intent intent = new Intent();
	    // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
	    // the user.
	    intent.setAction("android.intent.action.DIAL");
	    intent.setData(Uri.parse("tel:" + number));
	    startActivity(intent);
	}

	private void showCouponPublisher(boolean success) {
	    // The check-in publisher opens only after a successful favorite call. A failure shows a
	    // toast instead.
	    if (success) {
	        INetResponse callBack = new INetResponse() {
	            @Override
	            public void onResponse(INetRequest request, JsonValue response) {
	                if (response instanceof JsonObject) {
	                    handler.post(new Runnable() {
	                        @Override
	                        public void run() {
	                            deleteCachedPage(lbsId);
	                            reloadFeeds();
	                        }
	                    });
	                }
	            }
	        };
	        // Logs the action before the publisher starts.
	        Methods.logAction("12001");
	        InputPublisherActivity.startCheckinPublisher((BaseActivity) activity, getResources().getString(R.string.lbs_poi_checkin_title),
	                getResources().getString(R.string.lbs_poi_checkin_hint), checkInHandler(callBack), 2, getResources().getString(R.string.lbs_poi_checkin_default_text),
	                getResources().getString(R.string.lbs_poi_checkin_button), 5, false);
	    } else {
	        Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.lbs_poi_checkin_unavailable), false);
	    }
	}
	 
	 /*
	  * 获取数据
	  * */
	private void startLoading() {
	    // Resets the flags and page numbers so that every load, including a pull refresh, starts
	    // from page 1.
	    hasLoaded = false;
	    currentPageNo=1;
	    requestPage = 1;
	    photoLoaded = false;
	    topicLoaded = false;
	    // Both branches end in MSG_DONE with arg1 1. The located branch waits for the helper's
	    // listener.
	    if(needLocate)
	    {
	        // A pull refresh passes forceLoad false. Every other load passes true.
	        boolean forceLoad = isPullRefresh == true ? false: true;
	        requestLocation(forceLoad);
		}
		else
		{
		    // Without locating, the passed coordinates go into calcResult with needDeflect 0.
		    calcResult = new PoiDetailFragment$CalculateResult();
            calcResult.distance = 0L;
            calcResult.tooFarAway = false;
            
            calcResult.latGps = latitude;
            calcResult.lonGps = longitude;
            
            calcResult.poiId = poiId;
            calcResult.needDeflect = 0;
                
            sendMessage(MSG_DONE, 1);
		}
	}

	private void requestLocation(boolean forceLoad) {
	    // locate receives the inverse of forceLoad. Success, timeout and failure all continue the
	    // load the same way, and only onStop does not.
	    locationHelper.locate(!forceLoad, new BaseLocationImpl.LocateStatusListener() {
	        @Override
	        public void onLocateSuccess(long lat, long lon, JsonObject locateInfo, int deflect, boolean isCache, boolean notify) {
	            // On success the deflect value reported by the helper is used. onTimeout and
	            // onFailure pass the deflect field instead.
	            response(deflect);
	        }

	        @Override
	        public void onTimeout() {
	            response(deflect);
	        }

	        @Override
	        public void onFailure() {
	            response(deflect);
	        }

	        @Override
	        public void onStop() {
	        }

	        // Distance is fixed at 0 and tooFarAway at false. The passed coordinates are kept
	        // rather than the located ones the listener receives.
	        private void response(int deflect) {
	            calcResult = new PoiDetailFragment$CalculateResult();
	            calcResult.distance = 0L;
	            calcResult.tooFarAway = false;
	            
	            calcResult.latGps = latitude;
	            calcResult.lonGps = longitude;
	            
	            calcResult.poiId = poiId;
	            calcResult.needDeflect = deflect;
	            
	            sendMessage(MSG_DONE, 1);
	        }
	    });
	}

	private void requestPoiDetail(boolean needDeflectProcess) {
	    // useCache is set from the parameter before the request, so the error handling sees that
	    // setting when the reply comes.
	    locationHelper.setUseCache(needDeflectProcess);
	    INetResponse callBack = new INetResponse() {
	        @Override
	        public void onResponse(INetRequest request, JsonValue response) {
	            if (response instanceof JsonObject) {
	                JsonObject result = (JsonObject) response;
	                if (result.getNum("error_code") != 0) {
	                    handleLocateError(result);
	                } else {
	                    poiInfo = DetailOfPoiFullInfoData.fromJson(result);
	                    sendMessage(MSG_SHOW_BASIC, viewMode);
	                }
	            }
	        }
	    };
	    // The update uses the lat and lon fields and locateInfo, not the passed coordinates. Note
	    // that lon is given before lat.
	    ServiceProvider.updatePoiInfo(callBack, poiId, lbsId, 2, locateInfo, lon,
			     lat, deflect, 0, false);
	}

    @Override
    public final void onLoadMore() {
    }
    
    @Override
    public final void onRefresh() {
        // Clears the helper's locate flags so that the following startLoading asks for a fresh
        // location.
        locationHelper.setForceLocate(false);
        locationHelper.setAutoLocate(true);
        locationHelper.setUseCache(false);
        locationHelper.setReady(false);
        // Marks the load as a pull refresh, which suppresses the progress bar and changes the flag
        // startLoading passes to the location helper.
        isPullRefresh = true;
        startLoading();            
    }
    
    @Override
    @ProguardKeep
    public void returnTop() {
        // Scrolls only when the list exists and has rows, and then still calls the base
        // implementation.
        if (listView != null && listView.getCount() > 0) {
            listView.setSelection(0);
        }
        super.returnTop();
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        // The title is poiName with any HTML stripped through Html.fromHtml, or empty when poiName
        // is null. The right icon starts the same refresh as a pull.
        BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder()
                .setStyle(1)
                .setTitle(poiName == null ? "" : Html.fromHtml(poiName).toString())
                .setBackVisible(true)
                .setBackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                })
                .setRightIcon(getResources().getDrawable(R.drawable.titile_bar_icon_refresh_seletor))
                .setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRefresh();
                    }
                }).build();
        return mode;
    }

    protected final void goBack() {
        // Pops the fragment from whichever host holds it. Other hosts do nothing.
        if (getActivity() != null && getActivity() instanceof DesktopActivity) {
            ((DesktopActivity) getActivity()).popFragment();
        } else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) getActivity()).popFragment();
        }
    }

    public final void onRefreshComplete() {
        // Needs listView. After resetViews it is null until the view is recreated.
        listView.refreshComplete();
    }
	
    private void showTopicImages(int showCount) {
        // Capped at 4 because topicImages has four slots. For example, 6 topics show four
        // indicators.
        if (showCount > 4)
            showCount = 4;
        // One topic or none changes nothing, and indicators shown earlier are never hidden again
        // here.
        if (showCount > 1) {
            topicLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < showCount; i++) {
                topicImages[i].setVisibility(View.VISIBLE);
            }
        }
    }
	
	 private void removeFeedById(long feedId) {
	        // The item lists are read from the sections, so removal also changes the lists those
	        // sections hold, and setItems passes them back.
	        if (basicSection != null)
	            basicItems = basicSection.getItems();
	        if ( friendSection != null)
	            friendItems = friendSection.getItems();

            // 找到所在的 section
            if (feedId != -1) {
                
                if (basicItems != null) {
                    boolean needDelete = false;
                    LbsFeedData feed;
                    for (Object data:basicItems) {
                        feed = (LbsFeedData) data;
                        // Items of dataType 701 match on sourceId and all others on lbsId. For
                        // example, id 42 matches a 701 item with sourceId 42 or a type 3 item with
                        // lbsId 42.
                        if ( (feed.dataType == 701  && feed.sourceId == feedId )
                                 || (feed.dataType != 701 && feed.lbsId == feedId) ) {
                        needDelete =true;
                        }
                        // The loop stops right after the first removal in each section, because
                        // removing during a for-each loop and then continuing would throw
                        // ConcurrentModificationException. At most one item per section is
                        // removed.
                        if (needDelete) {
                            basicItems.remove(feed);
                            basicSection.setItems(basicItems);
                            break;
                        }
                    }
                }

                if (friendItems != null) {
                    boolean needDelete = false;
                    LbsFeedData feed;
                    for (Object data:friendItems) {
                        feed = (LbsFeedData) data;
                        if ( (feed.dataType == 701  && feed.sourceId == feedId )
                                 || (feed.dataType != 701 && feed.lbsId == feedId) ) {
                        needDelete =true;
                        }
                        if (needDelete) {
                            friendItems.remove(feed);
                            friendSection.setItems(friendItems);
                            break;
                        }
                    }
                }
            }
    }
    
    @Override
    public final void onEnterAnimation(Animation animation) {
    }
    
    @Override
    public final void onResult(int requestCode, Bundle bundle) {
        // Bundle.getLong returns 0 when the key is missing, so a bundle without DELETE_FEED_ID
        // searches for id 0.
        long deleteId = bundle.getLong("DELETE_FEED_ID");
        removeFeedById(deleteId);
        // After the removal, empty sections show the "no nearby friends" message and any other
        // result hides it.
        if (isEmpty()) {
            ErrorMessageUtils.showNoNearbyFriends(true);
        } else {
            ErrorMessageUtils.setVisible(false);
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity field, which must already be set when onCreate runs.
        titleText = activity.getResources().getString(R.string.remove_foot_print_title);
        readArguments();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if(args != null)
        {
            args.getBoolean(KEY_WITHOUT_FRAGMENT, false);
            poiId = args.getString("pid");
            poiName = args.getString("pName");
            lbsId = args.getLong("lbsId");
            refSource = args.getInt("ref");
            // Missing coordinates become 255000000, the value openMap checks for, and a missing
            // need2deflect becomes 1.
            latitude = args.getLong("lat", 255000000);
            longitude = args.getLong("lon", 255000000);
            deflect = args.getInt("need2deflect", 1);
            // needLocate defaults to true, so only callers that set it to false skip the location
            // step.
            needLocate = args.getBoolean("needLocate", true);
            htfFlag = args.getInt("htf",0);
            args.getBoolean("is_finish_activity_with_ainm", false);
        }
    }
    
    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The base content view is created but not used. rootLayout is returned instead.
        super.createContentView(inflater, parent, savedInstanceState);

        rootLayout = (FrameLayout)inflater.inflate(R.layout.lbs_detailed_list_layout, parent, false);
        
        // Kept for the MSG_DONE handling, which calls inflateContent later with this inflater.
        this.inflater = inflater;
        // A saved state's coordinates and deflect replace those read from the arguments in
        // onCreate. A missing "d" gives 0 here.
        if (savedInstanceState != null) {
            // 恢复坐标信息
            latitude = savedInstanceState.getLong("lat", 255000000);
            longitude = savedInstanceState.getLong("lon", 255000000);
            deflect = savedInstanceState.getInt("d");
        } 
        // listView must exist before startLoading, because the MSG_DONE handling gives it the
        // section adapter.
        initListView();
        
        // With locating skipped, MSG_DONE is only queued here, and the handler runs it after this
        // method returns and the list is attached.
        startLoading();
        
        // The inflated frame's own children are removed, so listView is its only child.
        rootLayout.removeAllViews();
        rootLayout.addView(listView);
        setRootView(rootLayout);
       
       return rootLayout;
    }
}
