/*
 * Holds the data of one newsfeed entry as private fields with getters and setters, plus a few
 * public fields that callers read and write directly. Most setters store their argument as it is,
 * and arrays are kept by reference, so later changes to a passed array show through the getters. A
 * few methods differ: setPlainText strips HTML, setLabel writes into the labels array after a
 * bounds check, addCommentCount and addViewCount add to counts instead of replacing them, and
 * setRead, setCommentLoaded and setLikeLoaded ignore their argument. Audio getters delegate to the
 * stored AudioModel and fall back to defaults when none is set, while setAudioState and
 * setAudioProgress require one.
 */
package com.meltavex.mobile.android.newsfeed;

import android.text.Html;

import com.meltavex.mobile.android.music.ugc.model.AudioModel;

public class NewsfeedItem implements NewsfeedBaseItem {
	/**
	 * Static, so one value is shared by every instance; it starts at 1.
	 */
	private static int counter = 1;
	private long ownerId;
	private String ownerName;
	private long fromUserId;
	private String fromUserName;
	private int fromUserType;
	private int status;
	private FeedRecModel[] recModels;
	/**
	 * The array fields are stored and returned by reference, and none is copied or length-checked,
	 * except labels inside setLabel.
	 */
	private String[] originalUrls;
	private String[] labels;
	private String[] largeUrls;
	private int[] sizes;
	private int[] typeCodes;
	private String[] names;
	private String shareText;
	private int[] levels;
	private String[] descriptions;
	private long[] photoIds;
	private long[] sortKeys;
	private int shareCount;
	private int likeCount;
	/**
	 * Written by both setThumbUrls and setThumbUrlsList, so whichever of the two runs last decides
	 * what getThumbUrls returns.
	 */
	private String[] thumbUrls;
	/**
	 * The attachments' image addresses (url), kept apart from their texts in thumbUrls.
	 */
	private String[] imageUrls;
	private String[] subItems;
	private String[] subItemUrls;
	private long[] userIds;
	private AudioModel[] audios;
	private String avatarUrl;
	private String brief;
	private String extra;
	private String subject;
	private String headline;
	private String sourceName;
	private String sourceIcon;
	private String recommendReason;
	private boolean pinned;
	private int userLevel;
	private String nickname;
	private String userName;
	private NewsfeedUserPlayingAppItem playingApp;
	private long appId;
	private String extraText;
	private int level;
	private String groupName;
	private long commentId;
	private String commentText;
	private String quoteText;
	private String quoteAuthor;
	private String tagType;
	/**
	 * Three separate times, each with its own setter; getTime returns none of them, because it
	 * returns itemId.
	 */
	private long createTime;
	private long updateTime;
	private long sortTime;
	private boolean friendApp;
	/**
	 * May be null. The getAudio* readers check for that and return 0, 0L or null, but
	 * setAudioState and setAudioProgress call it directly and throw NullPointerException while it
	 * is null.
	 */
	private AudioModel audio;
	private int type;
	private long feedId;
	private int sourceType;
	private long sourceId;
	private long itemId;
	private String headUrl;
	private String linkUrl;
	private String picUrl;
	private String iconUrl;
	private String originalUrl;
	private String sourceUrl;
	private String summary;
	private long albumId;
	private int commentCount;
	private int photoCount;
	private String albumName;
	private String photoTitle;
	private long photoId;
	private String shareTitle;
	private long shareId;
	private String title;
	private String content;
	/**
	 * From checked through viewType each field has an explicit start value; the fields before and
	 * after them rely on Java defaults (0, false, null).
	 */
	public boolean checked = false;
	private long originId = 0L;
	/**
	 * 0 until setRead is called, and 1 from then on.
	 */
	private int read = 0;
	private long replyId = 0L;
	private String quoteSource = null;
	private String tagName = null;
	private int tagCount = 0;
	private long quoteId = 0L;
	private String videoUrl = null;
	private String plainText = null;
	private String coverUrl = null;
	private String placeName = null;
	private String location = null;
	private long commentTime = 0L;
	private long likeTime = 0L;
	private boolean liked = false;
	private boolean hot = false;
	private boolean visible = true;
	private NewsfeedMerchantInfo merchant = null;
	/**
	 * Both start false and become true as soon as their setter runs; no method here sets them back
	 * to false.
	 */
	private boolean commentLoaded = false;
	private boolean likeLoaded = false;
	/**
	 * position, index and sortOrder start at -1 until assigned; position is public and has no
	 * setter, so callers write it directly, while index and sortOrder go through setIndex and
	 * setSortOrder.
	 */
	public int position = -1;
	private int index = -1;
	private int sortOrder = -1;
	private boolean recommend = false;
	private boolean favorited = false;
	private int hitCount = 0;
	private int forwardCount = 0;
	private int commentTotal = 0;
	private int supportCount = 0;
	/**
	 * An item can be commented on by default but cannot be shared or deleted until
	 * setShareable(true) or setDeletable(true) runs; isCommentable and isDeletable read two of
	 * these.
	 */
	private boolean canComment = true;
	private boolean canShare = false;
	private boolean canDelete = false;
	private long expireTime = 0L;
	public int viewType = 0;
	private boolean canFocus;
	private long dataVersion;
	private String feedTitle;
	private int[] flags;
	private String htmlContent;
	private long[] ids;
	private long lastModified;
	private long lastUpdate;
	private String mainText;
	private int pageCount;
	private int pageIndex;
	private String photoUrl;
	private int repostCount;
	private int seqNo;
	private long seqTime;
	private long sequenceNo;
	private String shortText;
	private String shortTitle;
	private long sortKey;
	private long stateTime;
	private String subText;
	private String textBody;
	private String thumbnail;
	private long[] timestamps;
	private int viewCount;
	private long viewTime;
	private String extraImageUrl;
	private long lastSync;
	private int priority;
	private int shareType;
	private int audioIndex;
	/**
	 * Public and read directly by callers, like checked.
	 */
	public int cursor = 0;

	public final void setExtraText(String text){
		this.extraText = text;
	}

	public final void setHeadUrl(String url){
		this.headUrl = url;
	}

	/**
	 * Not final, unlike most accessors here, so a subclass may override it; setRecommend,
	 * setHeadline, setAppId, getSourceUrl and setSourceUrl are also left overridable.
	 */
	public String getAvatarUrl(){
		return this.avatarUrl;
	}

	public final boolean isRecommend(){
		return this.recommend;
	}

	/**
	 * Private duplicate of isFavorited, which is the public way to read favorited.
	 */
	private boolean getFavorited(){
		return this.favorited;
	}

	public final String getExtraText(){
		return this.extraText;
	}

	/**
	 * Private, so outside code cannot read canShare even though setShareable is public.
	 */
	private boolean isShareable(){
		return this.canShare;
	}

	public void setRecommend(boolean recommend){
		this.recommend = recommend;
	}

	public final void setType(int type){
		this.type = type;
	}

	public final void setQuoteSource(String source){
		this.quoteSource = source;
	}

	public final boolean isFriendApp(){
		return this.friendApp;
	}

	public final long getSortTime(){
		return this.sortTime;
	}

	public final void setTagName(String tag){
		this.tagName = tag;
	}

	public final long getUpdateTime(){
		return this.updateTime;
	}

	public final void setTagType(String type){
		this.tagType = type;
	}

	public final long getFromUserId(){
		return this.fromUserId;
	}

	public final void setVideoUrl(String url){
		this.videoUrl = url;
	}

	public final String getFromUserName(){
		return this.fromUserName;
	}

	/**
	 * Null or empty input stores "" rather than null, so getPlainText never returns null once this
	 * has been called. Any other text is parsed as HTML and reduced to its plain text. For example
	 * "<b>hi</b> &amp; bye" is stored as "hi & bye".
	 */
	public final void setPlainText(String text){
		if(text == null || "".equals(text)){
			plainText = "";
		}else{
			// fromHtml gives a styled Spanned, and toString keeps only its characters, so tags,
			// links and formatting are dropped while entities become their characters.
			this.plainText = Html.fromHtml(text).toString();
		}
	}

	public final int getFromUserType(){
		return this.fromUserType;
	}

	public final void setCoverUrl(String url){
		this.coverUrl = url;
	}

	public final String getOwnerName(){
		return this.ownerName;
	}

	public final void setPlaceName(String name){
		this.placeName = name;
	}

	public final long getOwnerId(){
		return this.ownerId;
	}

	public final void setLocation(String location){
		this.location = location;
	}

	public final int getRead(){
		return this.read;
	}

	public final void setGroupName(String name){
		this.groupName = name;
	}

	public final long getAppId(){
		return this.appId;
	}

	public final void setRecommendReason(String reason){
		this.recommendReason = reason;
	}

	public final int getSortOrder(){
		return this.sortOrder;
	}

	public final boolean isFavorited(){
		return this.favorited;
	}

	public final int getHitCount(){
		return this.hitCount;
	}

	public final boolean isHot(){
		return this.hot;
	}

	public final int getLevel(){
		return this.level;
	}

	public final long getCreateTime(){
		return this.createTime;
	}

	public final boolean isLiked(){
		return this.liked;
	}

	public final long getShareId(){
		return this.shareId;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this item.
	 */
	public final String[] getThumbUrls(){
		return this.thumbUrls;
	}

	public final String[] getImageUrls(){
		return this.imageUrls;
	}

	public final String getAlbumName(){
		return this.albumName;
	}

	public final int getPhotoCount(){
		return this.photoCount;
	}

	public final String getPhotoTitle(){
		return this.photoTitle;
	}

	public final long getPhotoId(){
		return this.photoId;
	}

	public final String getShareTitle(){
		return this.shareTitle;
	}

	public final int getSourceType(){
		return this.sourceType;
	}

	public final long getSourceId(){
		return this.sourceId;
	}

	public final String getTitle(){
		return this.title;
	}

	public final void setIndex(int index){
		this.index = index;
	}

	/**
	 * Writes only when labels has been set and i4 is below its length; otherwise the call does
	 * nothing. With labels of length 3, setLabel(2, "x") replaces the last entry and setLabel(3,
	 * "x") is ignored. A negative i4 passes the check, and the array access then throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final void setLabel(int i4, String labelDetail){
		if((this.labels != null) && (i4 < this.labels.length)){
			this.labels[i4] = labelDetail;
		}
	}

	public final void setSortTime(long time){
		this.sortTime = time;
	}

	/**
	 * Must run before setAudioState or setAudioProgress; setting null sends the audio getters back
	 * to their defaults.
	 */
	public final void setAudio(AudioModel audio){
		this.audio = audio;
	}

	public final void setMerchant(NewsfeedMerchantInfo merchant){
		this.merchant = merchant;
	}

	public final void setPlayingApp(NewsfeedUserPlayingAppItem app){
		this.playingApp = app;
	}

	public final void setBrief(String brief){
		this.brief = brief;
	}

	// always marks as loaded, whatever is passed
	public final void setCommentLoaded(boolean loaded){
		// So setCommentLoaded(false) still leaves isCommentLoaded returning true.
		this.commentLoaded = true;
	}

	public final void setTypeCodes(int[] codes){
		this.typeCodes = codes;
	}

	public final void setPhotoIds(long[] ids){
		this.photoIds = ids;
	}

	public final void setAudios(AudioModel[] models){
		this.audios = models;
	}

	public final void setRecModels(FeedRecModel[] models){
		this.recModels = models;
	}

	public final void setThumbUrls(String[] list){
		this.thumbUrls = list;
	}

	public final void setImageUrls(String[] urls){
		this.imageUrls = urls;
	}

	public final int getLikeCount(){
		return this.likeCount;
	}

	public final String[] getSubItems(){
		return this.subItems;
	}

	public final String[] getSubItemUrls(){
		return this.subItemUrls;
	}

	public final long[] getUserIds(){
		return this.userIds;
	}

	public final AudioModel[] getAudios(){
		return this.audios;
	}

	public final long getReplyId(){
		return this.replyId;
	}

	public final String getQuoteText(){
		return this.quoteText;
	}

	public final String getQuoteAuthor(){
		return this.quoteAuthor;
	}

	public final String getQuoteSource(){
		return this.quoteSource;
	}

	public final String getTagName(){
		return this.tagName;
	}

	public final int getTagCount(){
		return this.tagCount;
	}

	public final String getTagType(){
		return this.tagType;
	}

	public final long getQuoteId(){
		return this.quoteId;
	}

	public final String getVideoUrl(){
		return this.videoUrl;
	}

	public final String getPlainText(){
		return this.plainText;
	}

	public final String getCoverUrl(){
		return this.coverUrl;
	}

	public final String getPlaceName(){
		return this.placeName;
	}

	public final String getLocation(){
		return this.location;
	}

	public final long getCommentTime(){
		return this.commentTime;
	}

	public final long getLikeTime(){
		return this.likeTime;
	}

	public final String getGroupName(){
		return this.groupName;
	}

	public final long getExpireTime(){
		return this.expireTime;
	}

	public final int getCommentTotal(){
		return this.commentTotal;
	}

	public final int getForwardCount(){
		return this.forwardCount;
	}

	public final int getSupportCount(){
		return this.supportCount;
	}

	public final boolean isCommentable(){
		return this.canComment;
	}

	public final long getItemId(){
		return this.itemId;
	}

	public final String getHeadUrl(){
		return this.headUrl;
	}

	public final long getOriginId(){
		return this.originId;
	}

	public final String getLinkUrl(){
		return this.linkUrl;
	}

	public final String getPicUrl(){
		return this.picUrl;
	}

	public final String getIconUrl(){
		return this.iconUrl;
	}

	public final String getOriginalUrl(){
		return this.originalUrl;
	}

	public String getSourceUrl(){
		return this.sourceUrl;
	}

	public final String getSummary(){
		return this.summary;
	}

	public final long getAlbumId(){
		return this.albumId;
	}

	public final int getCommentCount(){
		return this.commentCount;
	}

	public final long getCommentId(){
		return this.commentId;
	}

	public final String getCommentText(){
		return this.commentText;
	}

	public final String getContent(){
		return this.content;
	}

	public final String[] getOriginalUrls(){
		return this.originalUrls;
	}

	public final String[] getLabels(){
		return this.labels;
	}

	public final String[] getLargeUrls(){
		return this.largeUrls;
	}

	public final int[] getTypeCodes(){
		return this.typeCodes;
	}

	public final int[] getSizes(){
		return this.sizes;
	}

	public final String[] getNames(){
		return this.names;
	}

	public final String getShareText(){
		return this.shareText;
	}

	public final String[] getDescriptions(){
		return this.descriptions;
	}

	public final long[] getPhotoIds(){
		return this.photoIds;
	}

	public final long[] getSortKeys(){
		return this.sortKeys;
	}

	public final int[] getLevels(){
		return this.levels;
	}

	public final int getShareCount(){
		return this.shareCount;
	}

	public final long getFeedId(){
		return this.feedId;
	}

	public final void setStatus(int status){
		this.status = status;
	}

	public final void setUpdateTime(long time){
		this.updateTime = time;
	}

	public void setHeadline(String headline){
		this.headline = headline;
	}

	// always marks as loaded, whatever is passed
	public final void setLikeLoaded(boolean loaded){
		// So setLikeLoaded(false) still leaves isLikeLoaded returning true.
		this.likeLoaded = true;
	}

	public final void setSizes(int[] sizes){
		this.sizes = sizes;
	}

	public final void setSortKeys(long[] keys){
		this.sortKeys = keys;
	}

	public final void setOriginalUrls(String[] urls){
		this.originalUrls = urls;
	}

	public final boolean isDeletable(){
		return this.canDelete;
	}

	public final String getRecommendReason(){
		return this.recommendReason;
	}

	public final boolean isPinned(){
		return this.pinned;
	}

	public final int getUserLevel(){
		return this.userLevel;
	}

	/**
	 * Implements NewsfeedBaseItem; returns whatever setType last stored, 0 before that.
	 */
	@Override
	public final int getType(){
		return this.type;
	}

	/**
	 * Forwards the state to the audio model's notifyObserver with a null second argument; audio
	 * must have been set through setAudio first.
	 */
	public final void setAudioState(int state){
		audio.notifyObserver(state, null);
	}

	public final void setFromUserId(long id){
		this.fromUserId = id;
	}

	public final void setSubject(String subject){
		this.subject = subject;
	}

	public final void setVisible(boolean visible){
		this.visible = visible;
	}

	public final void setLevels(int[] levels){
		this.levels = levels;
	}

	public final void setUserIds(long[] ids){
		this.userIds = ids;
	}

	/**
	 * Replaces the array that setLabel writes into; setLabel does nothing until this has been
	 * given a non-null array.
	 */
	public final void setLabels(String[] labels){
		this.labels = labels;
	}

	public final String getBrief(){
		return this.brief;
	}

	/**
	 * Passes progress to the audio model's setElapsedCount, the same count getAudioDuration later
	 * reads through getElapsedCount.
	 */
	public final void setAudioProgress(int progress){
		audio.setElapsedCount(progress);
	}

	public final void setOwnerId(long id){
		this.ownerId = id;
	}

	public final void setSourceName(String sourceName){
		this.sourceName = sourceName;
	}

	public final void setFriendApp(boolean friendApp){
		this.friendApp = friendApp;
	}

	/**
	 * Stores the array as passed; a null argument makes getLargeUrls return null.
	 */
	public final void setLargeUrls(String[] urls){
		this.largeUrls = urls;
	}

	public final String getHeadline(){
		return this.headline;
	}

	public final void setFromUserType(int type){
		this.fromUserType = type;
	}

	public void setAppId(long id){
		this.appId = id;
	}

	public final void setExtra(String extra){
		this.extra = extra;
	}

	public final void setFavorited(boolean favorited){
		this.favorited = favorited;
	}

	public final void setNames(String[] names){
		this.names = names;
	}

	public final String getSubject(){
		return this.subject;
	}

	// always marks as read, whatever is passed
	public final void setRead(int read){
		// So setRead(0) still leaves getRead at 1, and nothing in this class sets it back to 0.
		this.read = 1;
	}

	public final void setCreateTime(long time){
		this.createTime = time;
	}

	public final void setAvatarUrl(String url){
		this.avatarUrl = url;
	}

	public final void setHot(boolean hot){
		this.hot = hot;
	}

	public final void setDescriptions(String[] descriptions){
		this.descriptions = descriptions;
	}

	public final String getSourceName(){
		return this.sourceName;
	}

	public final void setSortOrder(int order){
		this.sortOrder = order;
	}

	public final void setShareId(long id){
		this.shareId = id;
	}

	public final void setSourceIcon(String icon){
		this.sourceIcon = icon;
	}

	public final void setLiked(boolean liked){
		this.liked = liked;
	}

	public final void setSubItems(String[] items){
		this.subItems = items;
	}

	public final String getExtra(){
		return this.extra;
	}

	public final void setHitCount(int count){
		this.hitCount = count;
	}

	public final void setPhotoId(long id){
		this.photoId = id;
	}

	public final void setNickname(String nickname){
		this.nickname = nickname;
	}

	/**
	 * Replaces the default true held in canComment; isCommentable reads it back.
	 */
	public final void setCommentable(boolean canComment){
		this.canComment = canComment;
	}

	public final void setSubItemUrls(String[] urls){
		this.subItemUrls = urls;
	}

	public final NewsfeedMerchantInfo getMerchant(){
		return this.merchant;
	}

	public final void setLevel(int level){
		this.level = level;
	}

	/**
	 * feedId is separate from itemId: getFeedId returns this value, while getTime returns itemId.
	 */
	public final void setFeedId(long id){
		this.feedId = id;
	}

	public final void setUserName(String name){
		this.userName = name;
	}

	public final void setShareable(boolean canShare){
		this.canShare = canShare;
	}

	public final String getSourceIcon(){
		return this.sourceIcon;
	}

	public final void setPhotoCount(int count){
		this.photoCount = count;
	}

	public final void setSourceId(long id){
		this.sourceId = id;
	}

	public final void setFromUserName(String name){
		this.fromUserName = name;
	}

	public final void setDeletable(boolean canDelete){
		this.canDelete = canDelete;
	}

	public final int getIndex(){
		return this.index;
	}

	public final void setSourceType(int type){
		this.sourceType = type;
	}

	/**
	 * The value stored here is also what getTime returns.
	 */
	public final void setItemId(long id){
		this.itemId = id;
	}

	public final void setOwnerName(String name){
		this.ownerName = name;
	}

	public final void setPinned(boolean pinned){
		this.pinned = pinned;
	}

	/**
	 * Adds to the current count rather than replacing it and accepts negative steps: from 5,
	 * addCommentCount(2) gives 7 and a following addCommentCount(-1) gives 6. A sum past
	 * Integer.MAX_VALUE wraps to a negative number.
	 */
	public final void addCommentCount(int count){
		this.commentCount += count;
	}

	public final void setOriginId(long id){
		this.originId = id;
	}

	public final void setAlbumName(String name){
		this.albumName = name;
	}

	public final boolean isCommentLoaded(){
		return this.commentLoaded;
	}

	/**
	 * Replaces the count that addCommentCount adjusts; it is separate from commentTotal, which
	 * setCommentTotal sets.
	 */
	public final void setCommentCount(int count){
		this.commentCount = count;
	}

	public final void setAlbumId(long id){
		this.albumId = id;
	}

	public final void setPhotoTitle(String title){
		this.photoTitle = title;
	}

	public final boolean isLikeLoaded(){
		return this.likeLoaded;
	}

	public final String getNickname(){
		return this.nickname;
	}

	public final void setShareCount(int count){
		this.shareCount = count;
	}

	public final void setCommentId(long id){
		this.commentId = id;
	}

	public final void setShareTitle(String title){
		this.shareTitle = title;
	}

	public final String getUserName(){
		return this.userName;
	}

	public final void setLikeCount(int count){
		this.likeCount = count;
	}

	public final void setReplyId(long id){
		this.replyId = id;
	}

	public final void setLinkUrl(String url){
		this.linkUrl = url;
	}

	public final NewsfeedUserPlayingAppItem getPlayingApp(){
		return this.playingApp;
	}

	public final void setTagCount(int count){
		this.tagCount = count;
	}

	public final void setQuoteId(long id){
		this.quoteId = id;
	}

	public final void setPicUrl(String url){
		this.picUrl = url;
	}

	public final void setCommentTotal(int total){
		this.commentTotal = total;
	}

	public final void setCommentTime(long time){
		this.commentTime = time;
	}

	public final void setIconUrl(String url){
		this.iconUrl = url;
	}

	public final FeedRecModel[] getRecModels(){
		return this.recModels;
	}

	/**
	 * Reads getSourceType from the audio model, or 0 when no audio is set.
	 */
	public final int getAudioQuality(){
		return audio == null ? 0 : audio.getSourceType();
	}

	public final void setForwardCount(int count){
		this.forwardCount = count;
	}

	public final void setLikeTime(long time){
		this.likeTime = time;
	}

	public final void setOriginalUrl(String url){
		this.originalUrl = url;
	}

	public final int getStatus(){
		return this.status;
	}

	public final void setSupportCount(int count){
		this.supportCount = count;
	}

	public final void setExpireTime(long time){
		this.expireTime = time;
	}

	public void setSourceUrl(String url){
		this.sourceUrl = url;
	}

	/**
	 * Reads getSourceId from the audio model, or 0 when no audio is set.
	 */
	public final int getAudioFormat(){
		return audio == null ? 0 : audio.getSourceId();
	}

	public final void setUserLevel(int level){
		this.userLevel = level;
	}

	public final void setSummary(String summary){
		this.summary = summary;
	}

	/**
	 * Reads getDurationSeconds from the audio model, or 0 when no audio is set.
	 */
	public final int getAudioSize(){
		return audio == null ? 0 : audio.getDurationSeconds();
	}

	public final void setCommentText(String text){
		this.commentText = text;
	}

	/**
	 * Reads getElapsedCount from the audio model, or 0 when no audio is set.
	 */
	public final int getAudioDuration(){
		return audio == null ? 0 : audio.getElapsedCount();
	}

	/**
	 * Also sets the key that getKey returns.
	 */
	public final void setTitle(String title){
		this.title = title;
	}

	/**
	 * Reads getStatusId from the audio model, or 0L when no audio is set.
	 */
	public final long getAudioId(){
		return audio == null ? 0L : audio.getStatusId();
	}

	public final void setContent(String content){
		this.content = content;
	}

	/**
	 * Reads getUrl from the audio model, or null when no audio is set.
	 */
	public final String getAudioUrl(){
		return audio == null ? null : audio.getUrl();
	}

	public final void setShareText(String text){
		this.shareText = text;
	}

	public final AudioModel getAudio(){
		return this.audio;
	}

	public final void setQuoteText(String text){
		this.quoteText = text;
	}

	public final void setQuoteAuthor(String author){
		this.quoteAuthor = author;
	}

	/**
	 * True until setVisible(false) is called.
	 */
	public final boolean isVisible(){
		return this.visible;
	}

	public final void setCanFocus(boolean canFocus){
		this.canFocus = canFocus;
	}

	public final long getDataVersion(){
		return this.dataVersion;
	}

	public final void setDataVersion(long dataVersion){
		this.dataVersion = dataVersion;
	}

	public final void setFeedTitle(String feedTitle){
		this.feedTitle = feedTitle;
	}

	public final int[] getFlags(){
		return this.flags;
	}

	public final void setFlags(int[] flags){
		this.flags = flags;
	}

	public final String getHtmlContent(){
		return this.htmlContent;
	}

	public final void setHtmlContent(String htmlContent){
		this.htmlContent = htmlContent;
	}

	public final long[] getIds(){
		return this.ids;
	}

	public final void setIds(long[] ids){
		this.ids = ids;
	}

	public final long getLastModified(){
		return this.lastModified;
	}

	public final void setLastModified(long lastModified){
		this.lastModified = lastModified;
	}

	public final long getLastUpdate(){
		return this.lastUpdate;
	}

	public final void setLastUpdate(long lastUpdate){
		this.lastUpdate = lastUpdate;
	}

	public final String getMainText(){
		return this.mainText;
	}

	public final void setMainText(String mainText){
		this.mainText = mainText;
	}

	public final int getPageCount(){
		return this.pageCount;
	}

	public final void setPageCount(int pageCount){
		this.pageCount = pageCount;
	}

	public final int getPageIndex(){
		return this.pageIndex;
	}

	public final void setPageIndex(int pageIndex){
		this.pageIndex = pageIndex;
	}

	public final String getPhotoUrl(){
		return this.photoUrl;
	}

	public final void setPhotoUrl(String photoUrl){
		this.photoUrl = photoUrl;
	}

	public final void setRepostCount(int repostCount){
		this.repostCount = repostCount;
	}

	public final int getSeqNo(){
		return this.seqNo;
	}

	public final void setSeqNo(int seqNo){
		this.seqNo = seqNo;
	}

	public final long getSeqTime(){
		return this.seqTime;
	}

	public final void setSeqTime(long seqTime){
		this.seqTime = seqTime;
	}

	public final long getSequenceNo(){
		return this.sequenceNo;
	}

	public final void setSequenceNo(long sequenceNo){
		this.sequenceNo = sequenceNo;
	}

	public final String getShortText(){
		return this.shortText;
	}

	public final void setShortText(String shortText){
		this.shortText = shortText;
	}

	public final String getShortTitle(){
		return this.shortTitle;
	}

	public final void setShortTitle(String shortTitle){
		this.shortTitle = shortTitle;
	}

	public final long getSortKey(){
		return this.sortKey;
	}

	/**
	 * A single key, separate from the sortKeys array that setSortKeys stores.
	 */
	public final void setSortKey(long sortKey){
		this.sortKey = sortKey;
	}

	public final long getStateTime(){
		return this.stateTime;
	}

	public final void setStateTime(long stateTime){
		this.stateTime = stateTime;
	}

	public final String getSubText(){
		return this.subText;
	}

	public final void setSubText(String subText){
		this.subText = subText;
	}

	public final void setTextBody(String textBody){
		this.textBody = textBody;
	}

	/**
	 * The author's head picture address (a feed answer's head_url).
	 */
	public final String getTextBody(){
		return this.textBody;
	}

	/**
	 * The attachments' texts (digest): the thumbUrls that getThumbUrls reads.
	 */
	public final void setThumbUrlsList(String[] thumbUrlsList){
		this.thumbUrls = thumbUrlsList;
	}

	public final String getThumbnail(){
		return this.thumbnail;
	}

	public final void setThumbnail(String thumbnail){
		this.thumbnail = thumbnail;
	}

	public final long[] getTimestamps(){
		return this.timestamps;
	}

	public final void setTimestamps(long[] timestamps){
		this.timestamps = timestamps;
	}

	public final int getViewCount(){
		return this.viewCount;
	}

	public final void setViewCount(int viewCount){
		this.viewCount = viewCount;
	}

	public final long getViewTime(){
		return this.viewTime;
	}

	public final void setViewTime(long viewTime){
		this.viewTime = viewTime;
	}

	public final String getExtraImageUrl(){
		return this.extraImageUrl;
	}

	/**
	 * The item's key is its title.
	 */
	@Override
	public final String getKey(){
		// Null until setTitle has been called.
		return this.title;
	}

	/**
	 * The feed item's id, as for the other feed items.
	 */
	@Override
	public final long getTime(){
		// So ordering items by getTime orders them by itemId, and createTime, updateTime and
		// sortTime play no part.
		return this.itemId;
	}

	public final long getLastSync(){
		return this.lastSync;
	}

	public final void setLastSync(long lastSync){
		this.lastSync = lastSync;
	}

	public final int getRepostCount(){
		return this.repostCount;
	}

	public final String getFeedTitle(){
		return this.feedTitle;
	}

	public final int getPriority(){
		return this.priority;
	}

	public final int getShareType(){
		return this.shareType;
	}

	public final void setAudioIndex(int audioIndex){
		this.audioIndex = audioIndex;
	}

	/**
	 * Adds to viewCount instead of replacing it, like addCommentCount; from 10, addViewCount(3)
	 * leaves 13, and setViewCount replaces the value outright.
	 */
	public final void addViewCount(int count){
		this.viewCount += count;
	}
}
