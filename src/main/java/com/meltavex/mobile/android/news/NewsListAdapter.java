package com.meltavex.mobile.android.news;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.comment.AlbumCommentModel;
import com.meltavex.mobile.android.comment.BlogCommentModel;
import com.meltavex.mobile.android.comment.CheckInCommentModel;
import com.meltavex.mobile.android.comment.PhotoCommentModel;
import com.meltavex.mobile.android.comment.ShareAlbumCommentModel;
import com.meltavex.mobile.android.comment.ShareBlogCommentModel;
import com.meltavex.mobile.android.comment.ShareLinkCommentModel;
import com.meltavex.mobile.android.comment.SharePhotoCommentModel;
import com.meltavex.mobile.android.comment.StatusCommentModel;
import com.meltavex.mobile.android.comment.VoiceStatusCommentModel;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.blog.BlogCommentFragment;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbs.CheckInCommentFragment;
import com.meltavex.mobile.android.lbs.EvaluationCommentFragment;
import com.meltavex.mobile.android.lbs.parser.EvaluationCommentModel;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.photo.AlbumCommentFragment;
import com.meltavex.mobile.android.photo.PhotoCommentFragment;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.shareContent.ShareAlbumCommentFragment;
import com.meltavex.mobile.android.shareContent.ShareBlogCommentFragment;
import com.meltavex.mobile.android.shareContent.ShareLinkCommentFragment;
import com.meltavex.mobile.android.shareContent.SharePhotoCommentFragment;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.StatusCommentFragment;
import com.meltavex.mobile.android.ui.VoiceStatusCommentFragment;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.RBaseAdapter;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.RenRenUrlSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.video.VideoShareCommentFragment;
import com.meltavex.mobile.android.video.VideoShareCommentModel;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.android.webview.AppWebViewFragment;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class NewsListAdapter extends RBaseAdapter {
    private NewsContentFragment contentFragment;
    public Activity activity;
    public NewsService newsService = new NewsService();
    private int rowCount;
    private int columnCount;
    private ListViewScrollListener scrollListener;
    public HashMap selectedItems = new HashMap();
    static int selectedCount = 0;
    private int statusFlag;
    private int editMode;
    private ListView listView;
    Handler handler;
    private ImageLoader imageLoader;

    public NewsListAdapter(ArrayList datas, final View topSattusView,
	    final View detailInfo, Activity context,
	    final NewsContentFragment fragment, ListView listView, int flag,
	    Handler handler) {
	this(datas, topSattusView, detailInfo, context, listView);
	this.statusFlag = flag;
	this.contentFragment = fragment;
	this.handler = handler;
	imageLoader = ImageLoaderManager.getLoader(1, context);
	this.activity = context;
    }

    private NewsListAdapter(ArrayList datas, final View topSattusView,
	    final View detailInfo, Activity context, ListView listView) {
	super(datas, topSattusView, detailInfo, context, listView);
	imageLoader = ImageLoaderManager.getLoader(1, context);
	if (listView != null) {
	    this.listView = listView;
	    scrollListener = new ListViewScrollListener(this);
	    this.listView.setOnScrollListener(scrollListener);
	    this.listView.setScrollingCacheEnabled(false);
	}
	this.activity = context;
    }

    private ListView getListView() {
	return listView;
    }

    private void setEditMode(int editMode) {
	this.editMode = editMode;
    }

    private int getEditMode() {
	return editMode;
    }

    private void setListView(ListView listView) {
	this.listView = listView;
    }

    private void setItemSelected(NewsItem item, boolean isSelect) {
	selectedItems.put(item, isSelect);
	if (isSelect) {
	    selectedCount++;
	    if (selectedCount == selectedItems.size()) {
	    }
	} else {
	    selectedCount--;
	    int size = selectedItems.size();
	    if (selectedCount == size) {
	    }
	}
    }

    private void resetSelection() {
	selectedItems.clear();
	Iterator it = dataList.iterator();
	NewsItem item;
	while (it.hasNext()) {
          item = (NewsItem)it.next();
          selectedItems.put(item, Boolean.valueOf(false));
        }
	selectedCount = 0;
    }

    private static Message createRefreshMessage() {
	Message message = new Message();
	message.what = 2;
	return message;
    }

    private static String getNullText() {
	return null;
    }

    private static String buildUserInfo(JsonObject itemObj) {
	return itemObj.getString("user_name") + " " + itemObj.getString("birthday");
    }

    private static String buildNameTitle(JsonObject jsonObject) {
	return jsonObject.getString("name") + " " + jsonObject.getString("title");
    }

    private static String buildItemText(NewsItem item) {
	int type = item.getType();
	int userCount = item.getUserCount();
	String action = null;
	if (type == -1111 && item.getBackUpType() != 0) {
	    action = NewsConstant.formatNewsText(item.getBackUpType(), item);
	} else {
	    action = NewsConstant.formatNewsText(type, item);
	}
	String[] nameList = item.getUserName().split(",");
	String name = "";
	for (int i = 0; i < nameList.length - 1; ++i) {
	    name += nameList[i] + ",";
	}
	name += nameList[nameList.length - 1];
	if (userCount > 3 ) {
	    name = RenrenApplication.getInstance().getString(R.string.news_other,name,userCount);
	}
	else {
	    name=name+" ";
	}
	return name+action;
    }

    public final void markAllRead() {
	if (dataList != null) {
	    Iterator it = dataList.iterator();
	    NewsItem item;
	    while (it.hasNext()) {
        	item = (NewsItem)it.next();
        	item.clearLatest();
              }
	    notifyDataSetChanged();
	}
    }

    public final void markItemRead(NewsItem revisedItem) {
	if (dataList != null && revisedItem != null && dataList.contains(revisedItem)) {
	    NewsItem oldItem = (NewsItem) dataList.get(dataList.indexOf(revisedItem));
	    oldItem.clearLatest();
	    resetSelection();
	    notifyDataSetChanged();
	}
    }

    public final void updateData(Vector data) {
	Log.i("lwalker","datalist size="+dataList.size());
	if (data != null) {
	    super.setDataList(newsService.mergeItems(data));
	}
	resetSelection();
	notifyDataSetChanged();
    }

    public final void updateDataWithFlag(Vector data, boolean forward) {
	if (data != null) {
	    super.setDataList(newsService.mergeItemsOrdered(data, forward));
	}
	resetSelection();
	notifyDataSetChanged();
    }

    public final void removeItem(NewsItem itemToBeRemoved) {
	if (dataList != null && itemToBeRemoved != null) {
	    if (dataList.contains(itemToBeRemoved)) {
		dataList.remove(itemToBeRemoved);
		resetSelection();
		notifyDataSetChanged();
	    }
	}
    }

    public final void addItems(Vector items) {
	if (items != null && items.size() != 0) {
	    if (dataList != null) {
		dataList.addAll(items);
	    }
	    resetSelection();
	    notifyDataSetChanged();
	}
    }

    public final void replaceData(Vector data) {
	if (data != null) {
	    super.setDataList(data);
	}
	resetSelection();
	notifyDataSetChanged();
    }

    @Override
    public int getCount() {
	return dataList.size();
    }

    @Override
    public Object getItem(int position) {
	return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	if (convertView == null) {
	    // 创建view
	    convertView = inflater.inflate(R.layout.news_list_item_textview, null);
	    final NewsListAdapter.ViewHolder holder = new ViewHolder();
	    holder.headPic = ((ImageView) convertView
		    .findViewById(R.id.news_list_item_image_headpic));
	    holder.unreadFlag = ((TextView) convertView.findViewById(R.id.news_status_flag));
	    holder.typeIcon = ((ImageView) convertView
		    .findViewById(R.id.news_list_item_left_satus_non_image));
	    holder.infoText = ((TextView) convertView
		    .findViewById(R.id.news_list_item_right_top_text_info));
	    holder.timeText = ((TextView) convertView.findViewById(R.id.news_time_text));
	    holder.checkBox = ((CheckBox) convertView.findViewById(R.id.check_box));
	    holder.splitLine = ((ImageView) convertView.findViewById(R.id.split_line));
	    holder.arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
	    holder.leftLayout = ((LinearLayout) convertView.findViewById(R.id.left_layout));
	    convertView.setTag(holder);
	}
	final View row = convertView;

	int flag = this.statusFlag;
	row.setClickable(true);
	final NewsListAdapter.ViewHolder holder = (ViewHolder) row.getTag();
	holder.splitLine.setVisibility(View.VISIBLE);
	final NewsItem item = (NewsItem) dataList.get(position);
	if (item.getType() == -1111) {
	    // 系统通知
	    holder.headPic.setImageResource(R.drawable.system_message);
	    holder.unreadFlag.setVisibility(View.VISIBLE);
	    holder.buttonLayout = ((FrameLayout) row
		    .findViewById(R.id.FrameLayout_button));
	    holder.statusLayout = ((LinearLayout) row
		    .findViewById(R.id.news_status_Linear_layout));
	    row.setOnClickListener(new View.OnClickListener() {
		public void onClick(View view) {
		    NewsItem.alreadyRead = false;
		    Bundle bundle = new Bundle();
		    bundle.putInt("type", -1111);
		    bundle.putInt("selectFragment", 0);
		    ((DesktopActivity) activity).openFragmentWithArgs(
			    NewsContentFragment.class, bundle, null);
		    Message message = createRefreshMessage();
		    message.obj = new NotificationInfo(item);
		    handler.sendMessage(message);

		}
	    });
	    row.setOnLongClickListener(new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
		    NewsContentFragment.bindContextMenu(row, item);
		    return false;
		}
	    });
	    setRichText(holder.infoText, "通知");
	    bindProfileClick(holder.headPic, -1L, null);
	    holder.typeIcon.setVisibility(View.GONE);
	    holder.arrow.setVisibility(View.VISIBLE);
	    setTextContent(holder.timeText, buildItemText(item));
	    switch (item.getLatest()) {
	    case 0:
		holder.unreadFlag.setVisibility(View.GONE);
		holder.infoText.setTextColor(activity.getResources().getColor(
			R.color.light_gray));
		break;
	    default:
		holder.unreadFlag.setVisibility(View.VISIBLE);
		holder.infoText.setTextColor(activity.getResources().getColor(
			R.color.news_view_message_color));
		break;
	    }
	} else {
	    // 用户动态
	    switch (item.getLatest()) {
	    case 0:
		holder.unreadFlag.setVisibility(View.GONE);
		holder.infoText.setTextColor(activity.getResources().getColor(
			R.color.light_gray));
		holder.buttonLayout = (FrameLayout) row.findViewById(R.id.FrameLayout_button);
		holder.statusLayout = (LinearLayout) row
			.findViewById(R.id.news_status_Linear_layout);
		break;
	    default:
		holder.infoText.setTextColor(activity.getResources().getColor(
			R.color.news_view_message_color));
		holder.unreadFlag.setVisibility(View.VISIBLE);
		holder.buttonLayout = (FrameLayout) row.findViewById(R.id.FrameLayout_button);
		holder.statusLayout = (LinearLayout) row
			.findViewById(R.id.news_status_Linear_layout);
		break;
	    }
	    holder.arrow.setVisibility(View.GONE);
	    String username = item.getUserName();
	    String[] names = username.split(",");
	    String nameForHeadPic = "";
	    if (names.length > 0) {
		nameForHeadPic = names[0];
	    }

	    String userids = item.getUserId();
	    String[] nameIds = userids.split(",");
	    long firstUserId = 0;
	    if (nameIds.length > 0) {
		firstUserId = Long.parseLong(nameIds[0]);
	    }
	    int type;
	    long ownerId;
	    String blogTitle;
	    long sourceId;
	    long photoId;
	    String ownerName;

	    // rows with status flag 2 or 3 get no click handlers of their own
	    if (flag != 2 && flag != 3) {
		type = item.getType();
		ownerId = item.getOwnerId();
		blogTitle = item.getTitle();
		sourceId = item.getSourceId();
		ownerName = item.getOwnerName();
		photoId = item.getPhotoId();

		row.setOnLongClickListener(new View.OnLongClickListener() {
		    public boolean onLongClick(View v) {
			NewsContentFragment.bindContextMenu(row, item);
			return false;
		    }
		});
		switch (type) {
		case 15:
		case 26:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_evaluate_icon);
		    final long profileOwnerId = ownerId;
		    final String profileOwnerName = ownerName;
		    row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    NewsItem.alreadyRead = false;
			    ProfileContentFragment.showWithTab(
				    (BaseActivity) activity, profileOwnerId,
				    profileOwnerName, 5);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });

		    break;
		case 18:
		case 28:
		case 170:
		case 197:
		case 300002:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_photo_icon);
		    final long picSourceId = sourceId;
		    final String picOwnerName = ownerName;
		    final long picOwnerId = ownerId;
		    row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    PhotoCommentModel photoCommentModel = null;
			    NewsItem.alreadyRead = false;
			    photoCommentModel = new PhotoCommentModel(
				    null, picOwnerName, picOwnerId, 0,
				    false, null, 0, 0, null, null, null,
				    picSourceId, null, "", 0L, "", "", "",
				    0L, 0L, 0L, true, 0);
			    PhotoCommentFragment.launch(activity, photoCommentModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);

			}
		    });

		    break;
		case 543:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_photo_icon);
		    final long picphotoId = photoId;
		    final String picOwnerName1 = ownerName;
		    final long picOwnerId1 = ownerId;
		    row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    PhotoCommentModel photoCommentModel = null;
			    NewsItem.alreadyRead = false;
			    photoCommentModel = new PhotoCommentModel(
				    null, picOwnerName1, picOwnerId1, 0,
				    false, null, 0, 0, null, null, null,
				    picphotoId, null, "", 0L, "", "", "",
				    0L, 0L, 0L, true, 0);
			    PhotoCommentFragment.launch(activity, photoCommentModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);

			}
		    });

		    break;
		case 100005:
		case 100010:
		case 100015:
		case 100020:
		case 300004:
		case 400010:
		case 400023:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_share_icon);
		    final String videoOwnerName = ownerName;
		    final long picSourceId2 = sourceId;
		    final long picOwnerId2 = ownerId;
		    row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    NewsItem.alreadyRead = false;

			    VideoShareCommentModel photoCommentModel = null;
			    photoCommentModel = new VideoShareCommentModel(
				    null, videoOwnerName, 0, false, null, 0, 0, null,
				    null, 1, null, null, null, null, 0,
				    picSourceId2, picOwnerId2, 0L, 1, true, 0);

			    VideoShareCommentFragment.start((BaseActivity) activity,
				    photoCommentModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);

			}
		    });

		    break;
		case 19:
		case 171:
		case 300001:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_photo_icon);
		    final String albName = blogTitle;
		    final long albSourceId = sourceId;
		    final String albOwnerName = ownerName;
		    final long albOwnerId = ownerId;
		    row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    AlbumCommentModel albumCommentModel = null;
			    NewsItem.alreadyRead = false;

			    albumCommentModel = new AlbumCommentModel(null,
				    albOwnerName, 0, false, null, 0, 0,
				    albName, null, null, 0, 0L, null, null,
				    null, 0L, 0L, albOwnerId, albSourceId, null,
				    null, false, true, 0);

			    AlbumCommentFragment.openAlbumComment(activity,
				    albumCommentModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);

			}
		    });

		    break;
		case 17:
		case 172:
		case 300003:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_blog_icon);
		    final String blogName = blogTitle;
		    final long blogSourceId = sourceId;
		    final long blogOwnerId = ownerId;
		    final String blogOwnerName = ownerName;
		    row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			    BlogCommentModel blogCommentModel = null;

			    blogCommentModel = new BlogCommentModel(null,
				    blogOwnerName, 0, false, null, 0, 0,
				    blogName, null, 0L, null, blogSourceId,
				    blogOwnerId, BlogCommentModel.KIND_TWO, 0);

			    BlogCommentFragment.launch(
				    VarComponent.getCurrentActivity(),
				    blogCommentModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });

		    break;
		case 27:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_blog_icon);
		    final String blogName1 = blogTitle;
		    final long blogSourceId1 = sourceId;
		    final long blogOwnerId1 = ownerId;
		    final String blogOwnerName1 = ownerName;
		    row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			    BlogCommentModel blogCommentModel = null;
			    NewsItem.alreadyRead = false;

			    blogCommentModel = new BlogCommentModel(null,
				    blogOwnerName1, 0, false, null, 0, 0,
				    blogName1, null, 0L, null, blogSourceId1,
				    blogOwnerId1, BlogCommentModel.KIND_TWO, 0);

			    BlogCommentFragment.launch(
				    VarComponent.getCurrentActivity(),
				    blogCommentModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });

		    break;
		case 16:
		case 142:
		case 173:
		case 175:
		case 196:
		case 300006:
		case 400701:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_status_icon);
		    final String name = ownerName;
		    final long pSourceId = sourceId;
		    final long ownerIdStatus = ownerId;

		    row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			    StatusCommentModel statusCommentModel = null;
			    HashMap map = new HashMap();
			    NewsItem.alreadyRead = false;
			    statusCommentModel = new StatusCommentModel(null,
				    name, 0, false, null, 0, 0, null, null,
				    null, null, null, null, ownerIdStatus, 0L,
				    pSourceId, 0L, 0L, 0L, 1,
				    StatusCommentModel.TYPE_PHOTO, 0);

			    Bundle bundle = new Bundle();
			    bundle.putLong("uid", statusCommentModel.timestamp);
			    bundle.putLong("status_id",
				    statusCommentModel.viewCount);
			    bundle.putString("user_name",
				    statusCommentModel.author);
			    bundle.putString("title",
				    statusCommentModel.headline);
			    bundle.putString("from_name",
				    statusCommentModel.authorName);
			    bundle.putString("content",
				    statusCommentModel.content);
			    bundle.putLong("lbs_id",
				    statusCommentModel.favoriteCount);
			    bundle.putString("pid", statusCommentModel.linkUrl);
			    bundle.putString("place_name",
				    statusCommentModel.plainContent);
			    bundle.putString("address",
				    statusCommentModel.thumbnailUrl);
			    bundle.putLong("longitude",
				    statusCommentModel.commentTotal);
			    bundle.putLong("latitude",
				    statusCommentModel.forwardCount);
			    bundle.putInt("fromType",
				    statusCommentModel.visibility);
			    bundle.putInt("with_status",
				    statusCommentModel.sourceType);

			    map.put("mStatusCommentModel", statusCommentModel);
			    ((DesktopActivity) activity).openFragmentWithArgs(
				    StatusCommentFragment.class, bundle, map);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);

			}
		    });

		    break;
		case 501:
		case 502:
		case 537:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_6_0_newsfeed_voice_icon);
		    final long voicId = sourceId;
		    final long voiceSourceId = sourceId;
		    final long voicOwnerId = ownerId;
		    final String voiceOwnerName = ownerName;
		    row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    VoiceStatusCommentModel voiceModel = null;
			    NewsItem.alreadyRead = false;

			    voiceModel = new VoiceStatusCommentModel(null,
				    voiceOwnerName, 0, false, null, 0, 0,
				    voicOwnerId, voiceSourceId,
				    VoiceStatusCommentModel.MODE_LONG,
				    voicId, null, 0, 0, 0, 0, null, 0);
			    VoiceStatusCommentFragment.open(activity, voiceModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });

		    break;
		case 129:
		case 216:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_place_icon);
		    final String checkName = ownerName;
		    final String checkBlogTitle = blogTitle;
		    final long checkSourceId = sourceId;

		    final long checkOwnerId = ownerId;
		    row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    CheckInCommentModel checkInCommentModel = null;
			    NewsItem.alreadyRead = false;

			    checkInCommentModel = new CheckInCommentModel(
				    null, checkName, 0, false, null, 0, 0, "",
				    checkBlogTitle, null, "", 0L, 0L,
				    checkOwnerId, checkSourceId,
				    CheckInCommentModel.KIND_TWO, 0);

			    CheckInCommentFragment.open(activity,
				    checkInCommentModel);

			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });

		    break;
		case 166:
		case 217:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_evaluate_icon);
		    final String evalName = ownerName;
		    final String evalBlogTitle = blogTitle;
		    final long evalOwnerId = ownerId;

		    final long evalSourceId = sourceId;
		    row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    EvaluationCommentModel checkInCommentModel = null;
			    NewsItem.alreadyRead = false;

			    checkInCommentModel = new EvaluationCommentModel(
				    null, evalName, 0, false, null, 0, 0,
				    null, evalBlogTitle, null, null, 0L, 0L,
				    evalOwnerId, evalSourceId,
				    EvaluationCommentModel.TYPE_REPLY, 0);

			    EvaluationCommentFragment.start(activity,
				    checkInCommentModel);

			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });

		    break;
		case 651:
		case 657:
		    row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			    NewsItem.alreadyRead = false;
			    String mWebUrlForVoice = item.getAppUrl();
			    Log.i("lwalker", "-->" + mWebUrlForVoice);
			    if (Variables.sessionKey != null && RenRenUrlSpan.isSiteUrl(mWebUrlForVoice)) {
				mWebUrlForVoice += "&sid=" + Variables.sessionKey;
			    }
			    AppWebViewFragment.start(
				    activity,
				    "left",
				    "mide",
				    mWebUrlForVoice
				    );
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });

		    break;
		case 30:
		case 100004:
		case 100009:
		case 100014:
		case 100019:
		case 400006:
		case 400021:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_share_icon);

		    final String shareNewsContent = blogTitle;
		    final String shareTitle = ownerName;
		    final long shareNewsOwnerId = ownerId;
		    final long shareNewsSourceId = sourceId;

		    row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    ShareLinkCommentModel shareLinkCommentModel = null;
			    NewsItem.alreadyRead = false;
			    shareLinkCommentModel = new ShareLinkCommentModel(
				    null, shareTitle, 0, false, null, 0, 0,
				    null, null, shareNewsContent, null, null,
				    shareNewsOwnerId, shareNewsSourceId, null,
				    0, true, 0);

			    ShareLinkCommentFragment.show(activity,
				    shareLinkCommentModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });

		    break;
		case 100002:
		case 100007:
		case 100012:
		case 100017:
		case 400008:
		case 400136:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_share_icon);
		    final String shareAlbumName = ownerName;
		    final String shareAlbumTitle = blogTitle;
		    final long shareAlbumOwnerid = ownerId;
		    final long shareAlbumSourceId = sourceId;
		    row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    ShareAlbumCommentModel SharemAlbumCommentModel = null;
			    NewsItem.alreadyRead = false;

			    SharemAlbumCommentModel = new ShareAlbumCommentModel(
				    null, shareAlbumName, 0, false, null, 0, 0,
				    null, null, shareAlbumTitle, null, null, 0,
				    shareAlbumOwnerid, shareAlbumSourceId, 0L,
				    0L, 0, true, 0);

			    ShareAlbumCommentFragment
				    .startFromModel(activity,
					    SharemAlbumCommentModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });

		    break;
		case 100003:
		case 100008:
		case 100013:
		case 100018:
		case 400002:
		case 400022:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_share_icon);
		    final String sharePhotoName = ownerName;
		    final long sharePhotoSourceId = sourceId;
		    final long sharePhotoOwnerId = ownerId;
		    row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    SharePhotoCommentModel sharePhtoModel = null;
			    NewsItem.alreadyRead = false;
			    sharePhtoModel = new SharePhotoCommentModel(null,
				    sharePhotoName, 0, false, null, 0, 0, "",
				    "", null, null, null, sharePhotoOwnerId,
				    sharePhotoSourceId, 0L, 0L, 0L, 0L, null,
				    null, null, 0L, 0L, 0, true, 0);
			    SharePhotoCommentFragment.launchWithModel(activity,
				    sharePhtoModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);

			}
		    });

		    break;
		case 100001:
		case 100006:
		case 100011:
		case 100016:
		case 400001:
		case 400020:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_share_icon);
		    final String shareBlogOwnerName = ownerName;
		    final String shareBlogtitle = blogTitle;
		    final long shareBlogOwnerId = ownerId;
		    final long shareBlogSourceId = sourceId;
		    row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    ShareBlogCommentModel shareBlogModel = null;
			    NewsItem.alreadyRead = false;
			    shareBlogModel = new ShareBlogCommentModel(null,
				    shareBlogOwnerName, 0, false, null, 0, 0,
				    null, "", 0L, shareBlogtitle, null,
				    shareBlogSourceId, shareBlogOwnerId, 0,
				    ShareBlogCommentModel.KIND_TWO, 0);
			    ShareBlogCommentFragment.show(activity,
				    shareBlogModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);

			}
		    });

		    break;
		default:
		    break;
		}
	    }

	    bindProfileClick(holder.headPic, (int) firstUserId, nameForHeadPic);
	    String info = buildItemText(item);
	    String rawInfo = "";
	    String[] arrRawInfo = item.getHeadUrl().split(",");

	    // 获取照片URL
	    if (arrRawInfo.length > 0) {
		rawInfo = arrRawInfo[0];

	    }
	    setTextContent(holder.timeText, DateFormat.formatFeedTime(item.getTime()));
	    setRichText(holder.infoText, info);

	    ImageView imageView = holder.headPic;
	    if (!TextUtils.isEmpty(rawInfo)) {
		final String rawInfoUrl = rawInfo;
		final ImageView imageViewTemp = imageView;
		imageView.setTag(rawInfoUrl);
		final ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(rawInfoUrl,
			ImageLoader.cacheEnabled);
		ImageLoader$TagResponse basicResponse = new ImageLoader$TagResponse(rawInfoUrl) {
		    @Override
		    protected final void onBitmap(final Bitmap bit, Object tag) {
			String imgUrl = (String) tag;
			setBitmapIfMatch(bit, imgUrl);
		    }

		    @Override
		    public final void onFailed() {
		    }

		    private void setBitmapIfMatch(final Bitmap bit, String imgUrl) {
			if (imgUrl.equals(rawInfoUrl)
				&& imgUrl.equals(imageViewTemp.getTag())
				&& bit != null) {
			    RenrenApplication.getMainHandler().post(
				    new Runnable() {
					@Override
					public void run() {
					    imageViewTemp.setImageBitmap(bit);
					}
				    });
			}
		    }
		};
		Bitmap bit = imageLoader.getFromMemory(request);
		if (bit == null) {

		    boolean isThreadExist = imageLoader.getAsync(request,
			    basicResponse);
		    if (!isThreadExist && Variables.defaultAvatar != null) {
			imageView.setImageBitmap(Variables.defaultAvatar);
		    }
		} else {
		    imageView.setImageBitmap(bit);
		}
	    }

	    // -1002 shows a selection checkbox per row, -1001 hides it
	    switch (editMode) {
	    case -1002:
		holder.checkBox.setVisibility(View.VISIBLE);
		final CheckBox checkBox = holder.checkBox;
		final View.OnClickListener onClickListener = new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
			if (!checkBox.isChecked()) {
			    checkBox.setChecked(true);
			    setItemSelected(item, true);
			} else {
			    checkBox.setChecked(false);
			    setItemSelected(item, false);
			}
		    }
		};
		holder.headPic.setOnClickListener(onClickListener);
		row.setOnClickListener(onClickListener);

		if (((Boolean) selectedItems.get(item)).booleanValue()) {
		    holder.checkBox.setChecked(true);
		} else {
		    holder.checkBox.setChecked(false);
		}
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
			boolean isSelect = ((CheckBox) v).isChecked();
			if (isSelect) {
			    setItemSelected(item, true);
			} else {
			    setItemSelected(item, false);
			}
		    }
		});
		break;
	    case -1001:
		holder.checkBox.setVisibility(View.GONE);
		break;
	    default:
		break;
	    }

	}

	return row;
    }

    private void bindView(final View row, int position, int flag) {
	row.setClickable(true);
	final NewsListAdapter.ViewHolder holder = (ViewHolder) row.getTag();
	holder.splitLine.setVisibility(View.VISIBLE);
	final NewsItem item = (NewsItem) dataList.get(position);
	if (item.getType() == -1111) {
	    // 系统通知
	    holder.headPic.setImageResource(R.drawable.system_message);
	    holder.unreadFlag.setVisibility(View.VISIBLE);
	    holder.buttonLayout = ((FrameLayout) row
		    .findViewById(R.id.FrameLayout_button));
	    holder.statusLayout = ((LinearLayout) row
		    .findViewById(R.id.news_status_Linear_layout));
	    row.setOnClickListener(new View.OnClickListener() {
		public void onClick(View view) {
		    NewsItem.alreadyRead = false;
		    Bundle bundle = new Bundle();
		    bundle.putInt("type", -1111);
		    bundle.putInt("selectFragment", 0);
		    ((DesktopActivity) activity).openFragmentWithArgs(
			    NewsContentFragment.class, bundle, null);
		    Message message = createRefreshMessage();
		    message.obj = new NotificationInfo(item);
		    handler.sendMessage(message);
		}
	    });
	    row.setOnLongClickListener(new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
		    NewsContentFragment.bindContextMenu(row, item);
		    return false;
		}
	    });
	    setRichText(holder.infoText, "通知");
	    bindProfileClick(holder.headPic, -1L, null);
	    holder.typeIcon.setVisibility(View.GONE);
	    holder.arrow.setVisibility(View.VISIBLE);
	    setTextContent(holder.timeText, buildItemText(item));
	    switch (item.getLatest()) {
	    case 0:
		holder.unreadFlag.setVisibility(View.GONE);
		holder.infoText.setTextColor(activity.getResources().getColor(
			R.color.light_gray));
		break;
	    default:
		holder.unreadFlag.setVisibility(View.VISIBLE);
		holder.infoText.setTextColor(activity.getResources().getColor(
			R.color.news_view_message_color));
		break;
	    }
	} else {
	    // 用户动态
	    switch (item.getLatest()) {
	    case 0:
		holder.unreadFlag.setVisibility(View.GONE);
		holder.infoText.setTextColor(activity.getResources().getColor(
			R.color.light_gray));
		holder.buttonLayout = (FrameLayout) row.findViewById(R.id.FrameLayout_button);
		holder.statusLayout = (LinearLayout) row
			.findViewById(R.id.news_status_Linear_layout);
		break;
	    default:
		holder.infoText.setTextColor(activity.getResources().getColor(
			R.color.news_view_message_color));
		holder.unreadFlag.setVisibility(View.VISIBLE);
		holder.buttonLayout = (FrameLayout) row.findViewById(R.id.FrameLayout_button);
		holder.statusLayout = (LinearLayout) row
			.findViewById(R.id.news_status_Linear_layout);
		break;
	    }
	    holder.arrow.setVisibility(View.GONE);
	    String username = item.getUserName();
	    String[] names = username.split(",");
	    String nameForHeadPic = "";
	    if (names.length > 0) {
		nameForHeadPic = names[0];
	    }

	    String userids = item.getUserId();
	    String[] nameIds = userids.split(",");
	    long firstUserId = 0;
	    if (nameIds.length > 0) {
		firstUserId = Long.parseLong(nameIds[0]);
	    }
	    int type;
	    long ownerId;
	    String blogTitle;
	    long sourceId;
	    long photoId;
	    String ownerName;

	    // rows with status flag 2 or 3 get no click handlers of their own
	    if (flag != 2 && flag != 3) {
		type = item.getType();
		ownerId = item.getOwnerId();
		blogTitle = item.getTitle();
		sourceId = item.getSourceId();
		ownerName = item.getOwnerName();
		photoId = item.getPhotoId();

		row.setOnLongClickListener(new View.OnLongClickListener() {
		    public boolean onLongClick(View v) {
			NewsContentFragment.bindContextMenu(row, item);
			return false;
		    }
		});
		switch (type) {
		case 15:
		case 26:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_evaluate_icon);
		    final long profileOwnerId = ownerId;
		    final String profileOwnerName = ownerName;
		    row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    NewsItem.alreadyRead = false;
			    ProfileContentFragment.showWithTab(
				    (BaseActivity) activity, profileOwnerId,
				    profileOwnerName, 5);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });
		    break;
		case 18:
		case 28:
		case 170:
		case 197:
		case 300002:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_photo_icon);
		    final long picSourceId = sourceId;
		    final String picOwnerName = ownerName;
		    final long picOwnerId = ownerId;
		    row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    NewsItem.alreadyRead = false;
			    PhotoCommentModel photoCommentModel = new PhotoCommentModel(
				    null, picOwnerName, picOwnerId, 0,
				    false, null, 0, 0, null, null, null,
				    picSourceId, null, "", 0L, "", "", "",
				    0L, 0L, 0L, true, 0);
			    PhotoCommentFragment.launch(activity, photoCommentModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });
		    break;
		case 543:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_photo_icon);
		    final long picphotoId = photoId;
		    final String picOwnerName1 = ownerName;
		    final long picOwnerId1 = ownerId;
		    row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    NewsItem.alreadyRead = false;
			    PhotoCommentModel photoCommentModel = new PhotoCommentModel(
				    null, picOwnerName1, picOwnerId1, 0,
				    false, null, 0, 0, null, null, null,
				    picphotoId, null, "", 0L, "", "", "",
				    0L, 0L, 0L, true, 0);
			    PhotoCommentFragment.launch(activity, photoCommentModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });
		    break;
		case 100005:
		case 100010:
		case 100015:
		case 100020:
		case 300004:
		case 400010:
		case 400023:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_share_icon);
		    final String videoOwnerName = ownerName;
		    final long picSourceId2 = sourceId;
		    final long picOwnerId2 = ownerId;
		    row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    NewsItem.alreadyRead = false;
			    VideoShareCommentModel photoCommentModel = new VideoShareCommentModel(
				    null, videoOwnerName, 0, false, null, 0, 0, null,
				    null, 1, null, null, null, null, 0,
				    picSourceId2, picOwnerId2, 0L, 1, true, 0);
			    VideoShareCommentFragment.start((BaseActivity) activity,
				    photoCommentModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });
		    break;
		case 19:
		case 171:
		case 300001:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_photo_icon);
		    final String albName = blogTitle;
		    final long albSourceId = sourceId;
		    final String albOwnerName = ownerName;
		    final long albOwnerId = ownerId;
		    row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    NewsItem.alreadyRead = false;
			    AlbumCommentModel albumCommentModel = new AlbumCommentModel(null,
				    albOwnerName, 0, false, null, 0, 0,
				    albName, null, null, 0, 0L, null, null,
				    null, 0L, 0L, albOwnerId, albSourceId, null,
				    null, false, true, 0);
			    AlbumCommentFragment.openAlbumComment(activity,
				    albumCommentModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });
		    break;
		case 17:
		case 172:
		case 300003:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_blog_icon);
		    final String blogName = blogTitle;
		    final long blogSourceId = sourceId;
		    final long blogOwnerId = ownerId;
		    final String blogOwnerName = ownerName;
		    row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			    BlogCommentModel blogCommentModel = new BlogCommentModel(null,
				    blogOwnerName, 0, false, null, 0, 0,
				    blogName, null, 0L, null, blogSourceId,
				    blogOwnerId, BlogCommentModel.KIND_TWO, 0);
			    BlogCommentFragment.launch(
				    VarComponent.getCurrentActivity(),
				    blogCommentModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });
		    break;
		case 27:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_blog_icon);
		    final String blogName1 = blogTitle;
		    final long blogSourceId1 = sourceId;
		    final long blogOwnerId1 = ownerId;
		    final String blogOwnerName1 = ownerName;
		    row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			    NewsItem.alreadyRead = false;
			    BlogCommentModel blogCommentModel = new BlogCommentModel(null,
				    blogOwnerName1, 0, false, null, 0, 0,
				    blogName1, null, 0L, null, blogSourceId1,
				    blogOwnerId1, BlogCommentModel.KIND_TWO, 0);
			    BlogCommentFragment.launch(
				    VarComponent.getCurrentActivity(),
				    blogCommentModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });
		    break;
		case 16:
		case 142:
		case 173:
		case 175:
		case 196:
		case 300006:
		case 400701:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_status_icon);
		    final String name = ownerName;
		    final long pSourceId = sourceId;
		    final long ownerIdStatus = ownerId;
		    row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			    HashMap map = new HashMap();
			    NewsItem.alreadyRead = false;
			    StatusCommentModel statusCommentModel = new StatusCommentModel(null,
				    name, 0, false, null, 0, 0, null, null,
				    null, null, null, null, ownerIdStatus, 0L,
				    pSourceId, 0L, 0L, 0L, 1,
				    StatusCommentModel.TYPE_PHOTO, 0);
			    Bundle bundle = new Bundle();
			    bundle.putLong("uid", statusCommentModel.timestamp);
			    bundle.putLong("status_id", statusCommentModel.viewCount);
			    bundle.putString("user_name", statusCommentModel.author);
			    bundle.putString("title", statusCommentModel.headline);
			    bundle.putString("from_name", statusCommentModel.authorName);
			    bundle.putString("content", statusCommentModel.content);
			    bundle.putLong("lbs_id", statusCommentModel.favoriteCount);
			    bundle.putString("pid", statusCommentModel.linkUrl);
			    bundle.putString("place_name", statusCommentModel.plainContent);
			    bundle.putString("address", statusCommentModel.thumbnailUrl);
			    bundle.putLong("longitude", statusCommentModel.commentTotal);
			    bundle.putLong("latitude", statusCommentModel.forwardCount);
			    bundle.putInt("fromType", statusCommentModel.visibility);
			    bundle.putInt("with_status", statusCommentModel.sourceType);
			    map.put("mStatusCommentModel", statusCommentModel);
			    ((DesktopActivity) activity).openFragmentWithArgs(
				    StatusCommentFragment.class, bundle, map);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });
		    break;
		case 501:
		case 502:
		case 537:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_6_0_newsfeed_voice_icon);
		    final long voicId = sourceId;
		    final long voiceSourceId = sourceId;
		    final long voicOwnerId = ownerId;
		    final String voiceOwnerName = ownerName;
		    row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    NewsItem.alreadyRead = false;
			    VoiceStatusCommentModel voiceModel = new VoiceStatusCommentModel(null,
				    voiceOwnerName, 0, false, null, 0, 0,
				    voicOwnerId, voiceSourceId,
				    VoiceStatusCommentModel.MODE_LONG,
				    voicId, null, 0, 0, 0, 0, null, 0);
			    VoiceStatusCommentFragment.open(activity, voiceModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });
		    break;
		case 129:
		case 216:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_place_icon);
		    final String checkName = ownerName;
		    final String checkBlogTitle = blogTitle;
		    final long checkSourceId = sourceId;
		    final long checkOwnerId = ownerId;
		    row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    NewsItem.alreadyRead = false;
			    CheckInCommentModel checkInCommentModel = new CheckInCommentModel(
				    null, checkName, 0, false, null, 0, 0, "",
				    checkBlogTitle, null, "", 0L, 0L,
				    checkOwnerId, checkSourceId,
				    CheckInCommentModel.KIND_TWO, 0);
			    CheckInCommentFragment.open(activity,
				    checkInCommentModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });
		    break;
		case 166:
		case 217:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_evaluate_icon);
		    final String evalName = ownerName;
		    final String evalBlogTitle = blogTitle;
		    final long evalOwnerId = ownerId;
		    final long evalSourceId = sourceId;
		    row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    NewsItem.alreadyRead = false;
			    EvaluationCommentModel checkInCommentModel = new EvaluationCommentModel(
				    null, evalName, 0, false, null, 0, 0,
				    null, evalBlogTitle, null, null, 0L, 0L,
				    evalOwnerId, evalSourceId,
				    EvaluationCommentModel.TYPE_REPLY, 0);
			    EvaluationCommentFragment.start(activity,
				    checkInCommentModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });
		    break;
		case 651:
		case 657:
		    row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			    NewsItem.alreadyRead = false;
			    String mWebUrlForVoice = item.getAppUrl();
			    Log.i("lwalker", "-->" + mWebUrlForVoice);
			    if (Variables.sessionKey != null && RenRenUrlSpan.isSiteUrl(mWebUrlForVoice)) {
				mWebUrlForVoice += "&sid=" + Variables.sessionKey;
			    }
			    AppWebViewFragment.start(activity, "left", "mide",
				    mWebUrlForVoice);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });
		    break;
		case 30:
		case 100004:
		case 100009:
		case 100014:
		case 100019:
		case 400006:
		case 400021:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_share_icon);
		    final String shareNewsContent = blogTitle;
		    final String shareTitle = ownerName;
		    final long shareNewsOwnerId = ownerId;
		    final long shareNewsSourceId = sourceId;
		    row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    NewsItem.alreadyRead = false;
			    ShareLinkCommentModel shareLinkCommentModel = new ShareLinkCommentModel(
				    null, shareTitle, 0, false, null, 0, 0,
				    null, null, shareNewsContent, null, null,
				    shareNewsOwnerId, shareNewsSourceId, null,
				    0, true, 0);
			    ShareLinkCommentFragment.show(activity,
				    shareLinkCommentModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });
		    break;
		case 100002:
		case 100007:
		case 100012:
		case 100017:
		case 400008:
		case 400136:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_share_icon);
		    final String shareAlbumName = ownerName;
		    final String shareAlbumTitle = blogTitle;
		    final long shareAlbumOwnerid = ownerId;
		    final long shareAlbumSourceId = sourceId;
		    row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    NewsItem.alreadyRead = false;
			    ShareAlbumCommentModel SharemAlbumCommentModel = new ShareAlbumCommentModel(
				    null, shareAlbumName, 0, false, null, 0, 0,
				    null, null, shareAlbumTitle, null, null, 0,
				    shareAlbumOwnerid, shareAlbumSourceId, 0L,
				    0L, 0, true, 0);
			    ShareAlbumCommentFragment.startFromModel(activity,
				    SharemAlbumCommentModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });
		    break;
		case 100003:
		case 100008:
		case 100013:
		case 100018:
		case 400002:
		case 400022:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_share_icon);
		    final String sharePhotoName = ownerName;
		    final long sharePhotoSourceId = sourceId;
		    final long sharePhotoOwnerId = ownerId;
		    row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    NewsItem.alreadyRead = false;
			    SharePhotoCommentModel sharePhtoModel = new SharePhotoCommentModel(null,
				    sharePhotoName, 0, false, null, 0, 0, "",
				    "", null, null, null, sharePhotoOwnerId,
				    sharePhotoSourceId, 0L, 0L, 0L, 0L, null,
				    null, null, 0L, 0L, 0, true, 0);
			    SharePhotoCommentFragment.launchWithModel(activity,
				    sharePhtoModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });
		    break;
		case 100001:
		case 100006:
		case 100011:
		case 100016:
		case 400001:
		case 400020:
		    setTypeIcon(holder.typeIcon, R.drawable.v5_0_1_newsfeed_share_icon);
		    final String shareBlogOwnerName = ownerName;
		    final String shareBlogtitle = blogTitle;
		    final long shareBlogOwnerId = ownerId;
		    final long shareBlogSourceId = sourceId;
		    row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    NewsItem.alreadyRead = false;
			    ShareBlogCommentModel shareBlogModel = new ShareBlogCommentModel(null,
				    shareBlogOwnerName, 0, false, null, 0, 0,
				    null, "", 0L, shareBlogtitle, null,
				    shareBlogSourceId, shareBlogOwnerId, 0,
				    ShareBlogCommentModel.KIND_TWO, 0);
			    ShareBlogCommentFragment.show(activity,
				    shareBlogModel);
			    Message message = createRefreshMessage();
			    message.obj = new NotificationInfo(item);
			    handler.sendMessage(message);
			}
		    });
		    break;
		default:
		    break;
		}
	    }

	    bindProfileClick(holder.headPic, (int) firstUserId, nameForHeadPic);
	    String info = buildItemText(item);
	    String rawInfo = "";
	    String[] arrRawInfo = item.getHeadUrl().split(",");
	    if (arrRawInfo.length > 0) {
		rawInfo = arrRawInfo[0];
	    }
	    setTextContent(holder.timeText, DateFormat.formatFeedTime(item.getTime()));
	    setRichText(holder.infoText, info);

	    ImageView imageView = holder.headPic;
	    if (!TextUtils.isEmpty(rawInfo)) {
		final String rawInfoUrl = rawInfo;
		final ImageView imageViewTemp = imageView;
		imageView.setTag(rawInfoUrl);
		final ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(rawInfoUrl,
			ImageLoader.cacheEnabled);
		ImageLoader$TagResponse basicResponse = new ImageLoader$TagResponse(rawInfoUrl) {
		    @Override
		    protected final void onBitmap(final Bitmap bit, Object tag) {
			String imgUrl = (String) tag;
			setBitmapIfMatch(bit, imgUrl);
		    }

		    @Override
		    public final void onFailed() {
		    }

		    private void setBitmapIfMatch(final Bitmap bit, String imgUrl) {
			if (imgUrl.equals(rawInfoUrl)
				&& imgUrl.equals(imageViewTemp.getTag())
				&& bit != null) {
			    RenrenApplication.getMainHandler().post(
				    new Runnable() {
					@Override
					public void run() {
					    imageViewTemp.setImageBitmap(bit);
					}
				    });
			}
		    }
		};
		Bitmap bit = imageLoader.getFromMemory(request);
		if (bit == null) {
		    boolean isThreadExist = imageLoader.getAsync(request,
			    basicResponse);
		    if (!isThreadExist && Variables.defaultAvatar != null) {
			imageView.setImageBitmap(Variables.defaultAvatar);
		    }
		} else {
		    imageView.setImageBitmap(bit);
		}
	    }

	    // -1002 shows a selection checkbox per row, -1001 hides it
	    switch (editMode) {
	    case -1002:
		holder.checkBox.setVisibility(View.VISIBLE);
		final CheckBox checkBox = holder.checkBox;
		final View.OnClickListener onClickListener = new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			if (!checkBox.isChecked()) {
			    checkBox.setChecked(true);
			    setItemSelected(item, true);
			} else {
			    checkBox.setChecked(false);
			    setItemSelected(item, false);
			}
		    }
		};
		holder.headPic.setOnClickListener(onClickListener);
		row.setOnClickListener(onClickListener);
		if (((Boolean) selectedItems.get(item)).booleanValue()) {
		    holder.checkBox.setChecked(true);
		} else {
		    holder.checkBox.setChecked(false);
		}
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			boolean isSelect = ((CheckBox) v).isChecked();
			if (isSelect) {
			    setItemSelected(item, true);
			} else {
			    setItemSelected(item, false);
			}
		    }
		});
		break;
	    case -1001:
		holder.checkBox.setVisibility(View.GONE);
		break;
	    default:
		break;
	    }
	}
    }

    private class ViewHolder {
	LinearLayout leftLayout;
	ImageView headPic;
	TextView unreadFlag;
	ImageView typeIcon;
	TextView infoText;
	TextView timeText;
	CheckBox checkBox;
	ImageView splitLine;
	FrameLayout buttonLayout;
	LinearLayout statusLayout;
	ImageView arrow;

	private ViewHolder() {
	}
    }

    private void bindProfileClick(ImageView avatar, final long userId,
	    final String userName) {
	avatar.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		if (userName != null) {
		    ProfileContentFragment.show((BaseActivity) activity,
			    userId, userName);
		}
	    }
	});
    }

    private void loadImage(final ImageView view, String url) {
	if (!TextUtils.isEmpty(url)) {
	    final String finalUrl = url;
	    final ImageView finalView = view;
	    view.setTag(url);
	    final ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url,
		    ImageLoader.cacheEnabled);
	    ImageLoader$TagResponse basicResponse = new ImageLoader$TagResponse(url) {
		@Override
		protected final void onBitmap(Bitmap bitmap, Object tag) {
		    String imgUrl = (String) tag;
		    setBitmapIfMatch(bitmap, imgUrl);
		}

		@Override
		public final void onFailed() {
		}

		private void setBitmapIfMatch(final Bitmap bit, String imgUrl) {
		    if (imgUrl.equals(finalUrl)
			    && imgUrl.equals(finalView.getTag())
			    && bit != null) {
			RenrenApplication.getMainHandler().post(new Runnable() {
			    @Override
			    public void run() {
				finalView.setImageBitmap(bit);
			    }
			});
		    }
		}
	    };

	    Bitmap bit = imageLoader.getFromMemory(request);
	    if (bit == null) {
		boolean isThreadExist = imageLoader.getAsync(request,
			basicResponse);
		if (!isThreadExist && Variables.defaultAvatar != null) {
		    view.setImageBitmap(Variables.defaultAvatar);
		}
	    } else {
		view.setImageBitmap(bit);
	    }
	}
    }

    private void setRichText(TextView textView, String content) {
	PatchedSpannableStringBuilder builder = LinkAndEmotionParserUtil.getInstance()
		.parseText(activity, content);
	textView.setVisibility(View.VISIBLE);
	textView.setText(builder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Shows the notification type icon.
     */
    public void setTypeIcon(ImageView icon, int resId) {
        icon.setImageResource(resId);
        icon.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the text, hiding the view when there is none.
     */
    public void setTextContent(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
