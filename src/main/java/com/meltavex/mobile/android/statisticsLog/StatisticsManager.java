/*
 * Collects app events as StatisticsItem objects and sends them as JSON text through
 * ServiceProvider. Each recording method checks its own boolean flag, which starts false and is
 * switched on only from the parameter response handled in StatisticsManager$3. Enabled events go
 * through addItem, which keeps addFriend, register and push items in an in-memory notification
 * list and buffers all others in batches of ten that are saved through the statistics DAO. Upload
 * loops run on background threads, poll every 2 seconds and use the shared fresh flag to wait for
 * a response callback before sending the next request.
 */
package com.meltavex.mobile.android.statisticsLog;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonArray;

import java.util.ArrayList;
import java.util.Iterator;

public class StatisticsManager {

	/**
	 * Notification items are uploaded once the list holds more than this many, so the 11th item
	 * starts the first upload thread.
	 */
	private static int FETCH_VALUE = 10;
	/**
	 * Serves both as the buffer size at which items are saved to the DAO and as the number of
	 * items requested from the DAO for each upload batch.
	 */
	private static int UPLOAD_VALUE = 10;
	/**
	 * When the stored count exceeds this, addItem pops 200 stored rows and does not keep the new
	 * item.
	 */
	private static int MAX_VALUE = 1000;

	/**
	 * A stored count above this, that is 100 or more rows, lets addItem start an upload thread if
	 * wifi is connected.
	 */
	private static int BOUND_VALUE = 99;

	/**
	 * In-memory buffer for non-notification items; addItem adds to it and empties it after each
	 * completed save.
	 */
	private static ArrayList<StatisticsItem> statisticsItemList = new ArrayList<StatisticsItem>();

	/**
	 * The batch currently being uploaded. It stays filled after an unconfirmed upload so that
	 * parseStatisticsList resends it, and it is emptied only by clearFetchedList.
	 */
	private static ArrayList<StatisticsItem> fetchedStatisticsItemList = new ArrayList<StatisticsItem>();

	/**
	 * addFriend, register and push items, kept in memory and never passed to the DAO;
	 * package-private so that StatisticsManager$5 can clear it.
	 */
	static ArrayList<StatisticsItem> notificationList = new ArrayList<StatisticsItem>();

	/**
	 * True while a request is awaiting its response. The upload loops set it just before sending,
	 * and every response callback, including the parameter response, sets it back to false.
	 */
	public static boolean fresh = false;

	/**
	 * One enable flag per identifier follows; a recording method adds nothing while its flag is
	 * false.
	 */
	static boolean replyStatistics;

	static boolean shareStatistics;

	static boolean storeStatistics;

	static boolean deleteStatistics;

	static boolean atStatistics;

	static boolean friendFeedClickStatistics;

	static boolean hotFeedClickStatistics;

	static boolean newsFeedRenderStatistics;

	static boolean newsFeedRefreshStatistics;

	static boolean loadImageStatistics;

	static boolean relationBarStatistics;

	static boolean registerStatistics;

	static boolean uploadPicsStatistics;

	static boolean notifyStatistics;

	static boolean pushStatistics;

	static boolean addFriendStatistics;

	static boolean pageDispatchStatistics;

	static boolean searchStatistics;

	static boolean lbsprofileStatistics;

	static boolean watermarkStatistics;

	static boolean headlineStatistics;

	static boolean photosuploadStatistics;

	static boolean circleStatistics;

	static boolean likeStatistics;

	static boolean moreStatistics;

	static boolean appfeedStatistics;

	static boolean gamefeedStatistics;

	static boolean topicfeedStatistics;

	static boolean topictailStatistics;

	static boolean specialbarStatistics;

	static boolean specialfeedStatistics;

	static boolean imagecheckStatistics;

	static boolean newgroupStatistics;

	static boolean groupprofileStatistics;

	static boolean gpageStatistics;
	
	static boolean hotshareStatistics;

	static {
		// The parameter request is issued first, and then every enable flag is set false. After
		// class loading, only parseFetchNotificationList and setStatisticsFlag change the flags,
		// and only to true.
		getStatisticsPara();
		replyStatistics = false;
		shareStatistics = false;
		storeStatistics = false;
		deleteStatistics = false;
		atStatistics = false;
		friendFeedClickStatistics = false;
		hotFeedClickStatistics = false;
		newsFeedRenderStatistics = false;
		newsFeedRefreshStatistics = false;
		loadImageStatistics = false;
		relationBarStatistics = false;
		registerStatistics = false;
		uploadPicsStatistics = false;
		notifyStatistics = false;
		pushStatistics = false;
		addFriendStatistics = false;
		pageDispatchStatistics = false;
		searchStatistics = false;
		lbsprofileStatistics = false;
		watermarkStatistics = false;
		headlineStatistics = false;
		photosuploadStatistics = false;
		circleStatistics = false;
		likeStatistics = false;
		moreStatistics = false;
		appfeedStatistics = false;
		gamefeedStatistics = false;
		topicfeedStatistics = false;
		topictailStatistics = false;
		specialbarStatistics = false;
		specialfeedStatistics = false;
		imagecheckStatistics = false;
		newgroupStatistics = false;
		groupprofileStatistics = false;
		gpageStatistics = false;
		hotshareStatistics = false;
	}

	/**
	 * Builds the JSON array text for one upload batch. With no batch pending, it requests
	 * UPLOAD_VALUE items from the DAO via popStatistics and keeps them in
	 * fetchedStatisticsItemList. Otherwise it re-serializes the pending batch unchanged, which is
	 * how a batch whose upload did not return result 1 gets resent.
	 */
	public static String parseStatisticsList() {
		StringBuffer produceList = new StringBuffer();
		produceList.append('[');

		if (fetchedStatisticsItemList.isEmpty()) {
			try {
				StatisticsDAO mDAO = (StatisticsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.STATISTICS);
				fetchedStatisticsItemList = mDAO.popStatistics(UPLOAD_VALUE, RenrenApplication.getInstance());
			} catch (NotFoundDAOException e) {
				e.printStackTrace();
			}
			Iterator iter = fetchedStatisticsItemList.iterator();
			while (iter.hasNext()) {
				StatisticsItem o = (StatisticsItem) iter.next();
				StringBuffer everyItem = new StringBuffer();
				everyItem.append('{');
				// Each item becomes one object: time, sample and value are written bare,
				// identifier and the extras in quotes, and a null extra or expand is left out
				// entirely. For example, time 1000, identifier share, sample 1, value 0 and only
				// extra1 a give
				// {"time":1000,"identifier":"share","sample":1,"value":0,"extra1":"a"}.
				everyItem.append('"').append("time\"").append(':').append(o.getTime()).append(',');
				everyItem.append('"').append("identifier\"").append(':').append('"').append(o.getIdentifier())
						.append('"').append(',');
				everyItem.append('"').append("sample\"").append(':').append(o.getSample()).append(',');
				everyItem.append('"').append("value\"").append(':').append(o.getValue()).append(',');
				if (o.getExtra1() != null) {
					everyItem.append('"').append("extra1\"").append(':').append('"').append(o.getExtra1()).append('"')
							.append(',');
				}
				if (o.getExtra2() != null) {
					everyItem.append('"').append("extra2\"").append(':').append('"').append(o.getExtra2()).append('"')
							.append(',');
				}
				if (o.getExtra3() != null) {
					everyItem.append('"').append("extra3\"").append(':').append('"').append(o.getExtra3()).append('"')
							.append(',');
				}
				if (o.getExtra4() != null) {
					everyItem.append('"').append("extra4\"").append(':').append('"').append(o.getExtra4()).append('"')
							.append(',');
				}
				if (o.getExtra5() != null) {
					everyItem.append('"').append("extra5\"").append(':').append('"').append(o.getExtra5()).append('"')
							.append(',');
				}
				if (o.getExpand() != null) {
					everyItem.append('"').append("expand\"").append(':').append('"').append(o.getExpand()).append('"')
							.append(',');
				}
				// Removes the comma after the last field before closing the object; a comma is
				// then added to separate this object from the next.
				everyItem.deleteCharAt(everyItem.length() - 1);
				everyItem.append('}').append(',');
				produceList.append(everyItem);
			}
		} else {
			// Same serialization as above, applied to the batch still pending from an earlier
			// attempt.
			Iterator iter = fetchedStatisticsItemList.iterator();
			while (iter.hasNext()) {
				StatisticsItem o = (StatisticsItem) iter.next();
				StringBuffer everyItem = new StringBuffer();
				everyItem.append('{');
				everyItem.append('"').append("time\"").append(':').append(o.getTime()).append(',');
				everyItem.append('"').append("identifier\"").append(':').append('"').append(o.getIdentifier())
						.append('"').append(',');
				everyItem.append('"').append("sample\"").append(':').append(o.getSample()).append(',');
				everyItem.append('"').append("value\"").append(':').append(o.getValue()).append(',');
				if (o.getExtra1() != null) {
					everyItem.append('"').append("extra1\"").append(':').append('"').append(o.getExtra1()).append('"')
							.append(',');
				}
				if (o.getExtra2() != null) {
					everyItem.append('"').append("extra2\"").append(':').append('"').append(o.getExtra2()).append('"')
							.append(',');
				}
				if (o.getExtra3() != null) {
					everyItem.append('"').append("extra3\"").append(':').append('"').append(o.getExtra3()).append('"')
							.append(',');
				}
				if (o.getExtra4() != null) {
					everyItem.append('"').append("extra4\"").append(':').append('"').append(o.getExtra4()).append('"')
							.append(',');
				}
				if (o.getExtra5() != null) {
					everyItem.append('"').append("extra5\"").append(':').append('"').append(o.getExtra5()).append('"')
							.append(',');
				}
				if (o.getExpand() != null) {
					everyItem.append('"').append("expand\"").append(':').append('"').append(o.getExpand()).append('"')
							.append(',');
				}
				everyItem.deleteCharAt(everyItem.length() - 1);
				everyItem.append('}').append(',');
				produceList.append(everyItem);
			}
		}
		// With at least one object appended, this turns the final comma into the closing bracket,
		// so [{...},{...}, becomes [{...},{...}].
		produceList.deleteCharAt(produceList.length() - 1);
		produceList.append(']');
		String result = produceList.toString();
		return result;
	}
	
	/**
	 * Serializes every item of the given list with the same field layout as parseStatisticsList.
	 * It only reads the list, so items stay queued until StatisticsManager$5 clears them after
	 * result 1.
	 */
	private static String parseNotificationList(ArrayList input) {
		ArrayList in = input;
		StringBuffer produceList = new StringBuffer();
		produceList.append('[');
		Iterator iter = in.iterator();
		while (iter.hasNext()) {
			StatisticsItem o = (StatisticsItem) iter.next();
			StringBuffer everyItem = new StringBuffer();
			everyItem.append('{');
			everyItem.append('"').append("time\"").append(':').append(o.getTime()).append(',');
			everyItem.append('"').append("identifier\"").append(':').append('"').append(o.getIdentifier())
					.append('"').append(',');
			everyItem.append('"').append("sample\"").append(':').append(o.getSample()).append(',');
			everyItem.append('"').append("value\"").append(':').append(o.getValue()).append(',');
			if (o.getExtra1() != null) {
				everyItem.append('"').append("extra1\"").append(':').append('"').append(o.getExtra1()).append('"')
						.append(',');
			}
			if (o.getExtra2() != null) {
				everyItem.append('"').append("extra2\"").append(':').append('"').append(o.getExtra2()).append('"')
						.append(',');
			}
			if (o.getExtra3() != null) {
				everyItem.append('"').append("extra3\"").append(':').append('"').append(o.getExtra3()).append('"')
						.append(',');
			}
			if (o.getExtra4() != null) {
				everyItem.append('"').append("extra4\"").append(':').append('"').append(o.getExtra4()).append('"')
						.append(',');
			}
			if (o.getExtra5() != null) {
				everyItem.append('"').append("extra5\"").append(':').append('"').append(o.getExtra5()).append('"')
						.append(',');
			}
			if (o.getExpand() != null) {
				everyItem.append('"').append("expand\"").append(':').append('"').append(o.getExpand()).append('"')
						.append(',');
			}
			everyItem.deleteCharAt(everyItem.length() - 1);
			everyItem.append('}').append(',');
			produceList.append(everyItem);
		}
		produceList.deleteCharAt(produceList.length() - 1);
		produceList.append(']');
		String result = produceList.toString();
		return result;
	}

	/**
	 * Records a notify event tagged with extra1 "2"; the overload taking a content type tags
	 * extra1 "1", which is how the two kinds are told apart in the upload.
	 */
	public static void notifyStatistics(int actor){
		if(notifyStatistics){
			// The wall-clock time in milliseconds becomes the item's time field, here and in every
			// recording method below.
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "notify")
			.setSample(1)
			.setExtra1("2")
			.build());
		}
		
	}
	
	/**
	 * Records a reply with sample 1 and value 1. The type, contentType and id fill extra1 to
	 * extra3, and note goes to expand.
	 */
	public static void replyStatistics(int module, int order, String type, String contentType, String id, String note){
		if(replyStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "reply")
			.setSample(1)
			.setValue(1)
			.setExtra1(type)
			.setExtra2(contentType)
			.setExtra3(id)
			.setExpand(note)
			.build());
		}
	}
	
	/**
	 * The targetID, feedID, feedtype and extra map to extra1 through extra4 in that order;
	 * hotFeedClickStatistics below uses the same layout under its own identifier.
	 */
	public static void  friendFeedClickStatistics(int module, String targetID, String feedID, String feedtype, String extra){
		if(friendFeedClickStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "friendFeedClick")
			.setSample(1)
			.setExtra1(targetID)
			.setExtra2(feedID)
			.setExtra3(feedtype)
			.setExtra4(extra)
			.build());
		}
		
	}
	
	public static void hotFeedClickStatistics(int module, String targetID, String feedID, String feedtype, String hotshit){
		if(hotFeedClickStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "hotFeedClick")
			.setSample(1)
			.setExtra1(targetID)
			.setExtra2(feedID)
			.setExtra3(feedtype)
			.setExtra4(hotshit)
			.build());
		}
		}
	
	/**
	 * The feed ID goes to extra1 and the at ID to expand, which is serialized as a quoted string
	 * after the extras.
	 */
	public static void atStatistics(int module, String feedID, String atid){
		if(atStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "at")
			.setSample(1)
			.setExtra1(feedID)
			.setExpand(atid)
			.build());
			}
		}
	
	/**
	 * The delete, share and store methods use one layout: sample 1, then their three strings in
	 * extra1 to extra3.
	 */
	public static void  deleteStatistics(int module, String type, String contentType, String id){
		if(deleteStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "delete")
			.setSample(1)
			.setExtra1(type)
			.setExtra2(contentType)
			.setExtra3(id)
			.build());
			}
		}
	
	/**
	 * Unlike most events, value carries the caller's number here, with recoid in extra1.
	 */
	public static void  newsFeedRenderStatistics(int module, int value, String recoid){
		if(newsFeedRenderStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "newsfeedrender")
			.setSample(1)
			.setValue(value)
			.setExtra1(recoid)
			.build());
			}
		}
	
	/**
	 * The value carries the caller's number, and origin and qc go to extra1 and extra2.
	 */
	public static void  newsFeedRefreshStatistics(int module, int value, String origin, String qc){
		if(newsFeedRefreshStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "newsfeedrefresh")
			.setSample(1)
			.setValue(value)
			.setExtra1(origin)
			.setExtra2(qc)
			.build());
			}
		}
	
	/**
	 * Here sample takes the caller's order and value takes the timing, while the string goes to
	 * extra2. That leaves extra1 null and therefore absent from the JSON.
	 */
	private static void  loadImageStatistics(int order, int timing, String value){
		if(loadImageStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "loadImage")
			.setSample(order)
			.setValue(timing)
			.setExtra2(value)
			.build());
			}
		}
	
	public static void  shareStatistics(int module, String feedtype, String contentType, String id){
		if(shareStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "share")
			.setSample(1)
			.setExtra1(feedtype)
			.setExtra2(contentType)
			.setExtra3(id)
			.build());
			}
		}
	
	public static void  storeStatistics(int module, String type, String contentType, String id){
		if(storeStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "store")
			.setSample(1)
			.setExtra1(type)
			.setExtra2(contentType)
			.setExtra3(id)
			.build());
			}
		}
	
	/**
	 * Push items carry the caller's type as sample. Like addFriend and register, they land in the
	 * in-memory notification list rather than the DAO.
	 */
	private static void  pushStatistics(int type, String contentType){
		if(pushStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "push")
			.setSample(type)
			.setExpand(contentType)
			.build());
			}
		}
	
	/**
	 * Tags extra1 "1" and keeps the content type in extra2.
	 */
	public static void  notifyStatistics(int actor, String contentType){
		if(notifyStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "notify")
			.setSample(1)
			.setExtra1("1")
			.setExtra2(contentType)
			.build());
			}
		}
	
	/**
	 * addItem routes addFriend items to the notification list, so they are uploaded once that list
	 * passes FETCH_VALUE, not on the wifi-gated batch path.
	 */
	public static void  addFriendStatistics(int actor, String contentType, String friendID){
		if(addFriendStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "addFriend")
			.setSample(1)
			.setExtra1(contentType)
			.setExpand(friendID)
			.build());
			}
		}
	
	public static void  pageDispatchStatistics(int actor, String contentType){
		if(pageDispatchStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "pageDispatch")
			.setSample(1)
			.setExtra1(contentType)
			.build());
			}
		}
	
	public static void  searchStatistics(int module, String contentType){
		if(searchStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "search")
			.setSample(1)
			.setExtra1(contentType)
			.build());
			}
		}
	
	public static void  relationBarStatistics(int module, String type, String id){
		if(relationBarStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "relationBar")
			.setSample(1)
			.setExtra1(type)
			.setExtra2(id)
			.build());
			}
		}
	
	public static void  lbsprofileStatistics(int module, String contentType){
		if(lbsprofileStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "lbsprofile")
			.setSample(1)
			.setExtra1(contentType)
			.build());
			}
		}
	
	public static void  watermarkStatistics(int module, String type){
		if(watermarkStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "watermark")
			.setSample(1)
			.setExtra1(type)
			.build());
			}
		}
	
	public static void headlineStatistics(int module, String idT){
		if(headlineStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "headline")
			.setSample(1)
			.setExtra1(idT)
			.build());
		}
	}
	
	public static void photosuploadStatistics(int module, String status){
		if(photosuploadStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "photosupload")
			.setSample(1)
			.setExtra1(status)
			.build());
		}
	}
	
	/**
	 * The count arrives as a string and is uploaded quoted in expand, not as a JSON number.
	 */
	public static void circleStatistics(int module, String count){
		if(circleStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "circle")
			.setSample(1)
			.setExpand(count)
			.build());
			}
		}
	
	/**
	 * Sample holds order and value holds action, so both numbers are uploaded as bare JSON
	 * numbers.
	 */
	private static void likeStatistics(int order, int action, String feedID, String expand){
		if(likeStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "like")
			.setSample(order)
			.setValue(action)
			.setExtra1(feedID)
			.setExpand(expand)
			.build());
			}
		}
	
	public static void moreStatistics(int module, String date, String name){
		if(moreStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "more")
			.setSample(1)
			.setExtra1(date)
			.setExpand(name)
			.build());
			}
		}
	
	/**
	 * The appfeed and gamefeed methods store the module string in extra1 with a fixed sample of 1.
	 */
	public static void appfeedStatistics(int order, String module){
		if(appfeedStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "appfeed")
			.setSample(1)
			.setExtra1(module)
			.build());
			}
		}
	
	public static void gamefeedStatistics(int order, String module){
		if(gamefeedStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "gamefeed")
			.setSample(1)
			.setExtra1(module)
			.build());
			}
		}
	
	/**
	 * The topicfeed and specialbar methods store order as the sample, while topictail and
	 * specialfeed always store 1.
	 */
	public static void topicfeedStatistics(int order, String action){
		if(topicfeedStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "topicfeed")
			.setSample(order)
			.setExtra1(action)
			.build());
			}
		}
	
	public static void topictailStatistics(int order, String action){
		if(topictailStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "topictail")
			.setSample(1)
			.setExtra1(action)
			.build());
			}
		}
	
	private static void specialbarStatistics(int order, String action){
		if(specialbarStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "specialbar")
			.setSample(order)
			.setExtra1(action)
			.build());
			}
		}
	
	public static void specialfeedStatistics(int order, String action){
		if(specialfeedStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "specialfeed")
			.setSample(1)
			.setExtra1(action)
			.build());
			}
		}
	
	/**
	 * Packs the image and like timings across all five extras and expand, with order as value.
	 * Expand joins likeTouchTime, likeOnTouchTime, likeStatisticsStatus and isTimeout in that
	 * order, which differs from the parameter order. For example, 120, 80, ok and false give
	 * 120,80,ok,false, and a null argument appears as the text null.
	 */
	public static void imagecheckStatistics(String imageviewTime, int module, int order, String imageviewStatus, String imageviewDownloadTime,
			String likeBeforeViewTime, String likeEndViewTime, String likeOnTouchTime, String likeTouchTime, String likeStatisticsStatus, String isTimeout){
		if(imagecheckStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "imagecheck")
			.setSample(1)
			.setValue(order)
			.setExtra1(imageviewTime)
			.setExtra2(imageviewStatus)
			.setExtra3(imageviewDownloadTime)
			.setExtra4(likeBeforeViewTime)
			.setExtra5(likeEndViewTime)
			.setExpand(likeTouchTime + "," + likeOnTouchTime + "," + likeStatisticsStatus + "," + isTimeout)
			.build());
			}
		}
	
	/**
	 * The newgroup, groupprofile and gpage methods share one layout: sample 1 and the data string
	 * in extra1.
	 */
	public static void newgroupStatistics(int order, String data){
		if(newgroupStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "newgroup")
			.setSample(1)
			.setExtra1(data)
			.build());
			}
		}
	
	public static void groupprofileStatistics(int order, String data){
		if(groupprofileStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "groupprofile")
			.setSample(1)
			.setExtra1(data)
			.build());
			}
		}
	
	public static void gpageStatistics(int order, String data){
		if(gpageStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "gpage")
			.setSample(1)
			.setExtra1(data)
			.build());
			}
		}
	
	/**
	 * One of the few events whose sample is not fixed at 1: module is the sample and order the
	 * value, followed by four string extras.
	 */
	public static void hotshareStatistics(int module, int order, String locationName,String type, String content_type,String feed_id){
		if(hotshareStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "hotshare")
			.setSample(module)
			.setValue(order)
			.setExtra1(locationName)
			.setExtra2(type)
			.setExtra3(content_type)
			.setExtra4(feed_id)
			.build());
			}
		}
	
	/**
	 * The three-argument form tags extra1 "1", and the five-argument overload tags "2" and adds
	 * status in extra3 and note in expand. addItem routes both kinds to the in-memory notification
	 * list.
	 */
	public static void registerStatistics(int module, int order, String way){
		if(registerStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "register")
			.setSample(1)
			.setValue(1)
			.setExtra1("1")
			.setExtra2(way)
			.build());
		}
	}
	
	public static void registerStatistics(int module, int order, String way, String status, String note){
		if(registerStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "register")
			.setSample(1)
			.setValue(1)
			.setExtra1("2")
			.setExtra2(way)
			.setExtra3(status)
			.setExpand(note)
			.build());
		}
	}
	
	public static void uploadPicsStatistics( int module, int order, String type, String success, String img, String note){
		if(uploadPicsStatistics){
			Long systemTime = getSystemTime();
			addItem(new StatisticsItem$Builder(systemTime, "uploadPics")
			.setSample(1)
			.setValue(1)
			.setExtra1(type)
			.setExtra2(success)
			.setExtra3(img)
			.setExpand(note)
			.build());
		}
	}

	/**
	 * Routes one built item. The method is synchronized on the class, so calls from different
	 * recording threads enter it one at a time.
	 */
	private static synchronized void addItem(StatisticsItem mNote) {
		// Only these three identifiers bypass the DAO and wait in memory.
		if (mNote.getIdentifier().equals("addFriend")
				|| mNote.getIdentifier().equals("register")
				|| mNote.getIdentifier().equals("push")) {
			notificationList.add(mNote);
			// Starts an upload thread as soon as the list holds 11 items; while the list stays
			// above 10, each further item starts another thread.
			if (notificationList.size() > FETCH_VALUE) {
				Thread thread = new Thread(new StatisticsManager$1());
				thread.start();
			}
		} else {
			// The getItemCount call queries the DAO for every non-notification item and reports 0
			// when the DAO is missing. Above 1000 stored rows, mNote is not added anywhere in this
			// branch.
			if (getItemCount() > MAX_VALUE) {//全局上限，每次最多删除200条数据
				try {
					StatisticsDAO mDAO = (StatisticsDAO) DAOFactory
							.getInstance().getDAO(DAOFactory.DAOTYPE.STATISTICS);
					mDAO.popStatistics(200, RenrenApplication.getInstance());
				} catch (NotFoundDAOException e) {
					e.printStackTrace();
				}
			} else {//全局未达上限
				statisticsItemList.add(mNote);
				// The 10th buffered item triggers a save of the whole buffer. For example, with 9
				// items buffered, this add makes 10, and all 10 are saved and the buffer emptied.
				if (statisticsItemList.size() >= UPLOAD_VALUE) {
					try {
						StatisticsDAO mDAO = (StatisticsDAO) DAOFactory
								.getInstance().getDAO(
										DAOFactory.DAOTYPE.STATISTICS);
						mDAO.saveStatistics(statisticsItemList,
								RenrenApplication.getInstance());
						// Cleared only after saveStatistics returns. If the DAO lookup throws, the
						// items stay buffered and the next add retries the save with the larger
						// list.
						statisticsItemList.clear();
					} catch (NotFoundDAOException e) {
						e.printStackTrace();
					}
					// This check runs only right after a save attempt, not on every item. With 100
					// or more stored rows, StatisticsManager$2 then drains the table.
					if (getItemCount() > BOUND_VALUE) {
						if (Methods
								.isWifiConnected(RenrenApplication.instance)) {// 满足wifi条件，触发上传
							Thread thread = new Thread(new StatisticsManager$2());
							thread.start();
						}
					}
				}
			}
		}
	}

	/**
	 * Asks the server for statistics parameters. StatisticsManager$3 handles the reply, which
	 * clears fresh and may enable every flag, and both upload tasks call this again after
	 * finishing.
	 */
	public static void getStatisticsPara() {
		ServiceProvider.getStatisticsParams(new StatisticsManager$3(), false);
	}

	/**
	 * Sets to true the flag of each array element whose text form equals a known identifier.
	 * Unknown strings are ignored, duplicates are harmless and no flag is turned off here, so the
	 * set of enabled events only grows.
	 */
	static void parseFetchNotificationList(JsonArray parameter2) {
		int equalCount = parameter2.size();
		for (int i = 0; i < equalCount; i++) {
			String identify = parameter2.get(i).toString();
			if (identify.equals("reply")) {
				replyStatistics = true;
			}
			if (identify.equals("share")) {
				shareStatistics = true;
			}
			if (identify.equals("store")) {
				storeStatistics = true;
			}
			if (identify.equals("delete")) {
				deleteStatistics = true;
			}
			if (identify.equals("at")) {
				atStatistics = true;
			}
			if (identify.equals("friendFeedClick")) {
				friendFeedClickStatistics = true;
			}
			if (identify.equals("hotFeedClick")) {
				hotFeedClickStatistics = true;
			}
			if (identify.equals("newsfeedrender")) {
				newsFeedRenderStatistics = true;
			}
			if (identify.equals("newsfeedrefresh")) {
				newsFeedRefreshStatistics = true;
			}
			if (identify.equals("loadImage")) {
				loadImageStatistics = true;
			}
			if (identify.equals("relationBar")) {
				relationBarStatistics = true;
			}
			if (identify.equals("register")) {
				registerStatistics = true;
			}
			if (identify.equals("uploadPics")) {
				uploadPicsStatistics = true;
			}
			if (identify.equals("notify")) {
				notifyStatistics = true;
			}
			if (identify.equals("push")) {
				pushStatistics = true;
			}
			if (identify.equals("addFriend")) {
				addFriendStatistics = true;
			}
			if (identify.equals("pageDispatch")) {
				pageDispatchStatistics = true;
			}
			if (identify.equals("search")) {
				searchStatistics = true;
			}
			if (identify.equals("lbsprofile")) {
				lbsprofileStatistics = true;
			}
			if (identify.equals("watermark")) {
				watermarkStatistics = true;
			}
			if (identify.equals("headline")) {
				headlineStatistics = true;
			}
			if (identify.equals("photosupload")) {
				photosuploadStatistics = true;
			}
			if (identify.equals("circle")) {
				circleStatistics = true;
			}
			if (identify.equals("like")) {
				likeStatistics = true;
			}
			if (identify.equals("more")) {
				moreStatistics = true;
			}
			if (identify.equals("appfeed")) {
				appfeedStatistics = true;
			}
			if (identify.equals("gamefeed")) {
				gamefeedStatistics = true;
			}
			if (identify.equals("topicfeed")) {
				topicfeedStatistics = true;
			}
			if (identify.equals("topictail")) {
				topictailStatistics = true;
			}
			if (identify.equals("specialbar")) {
				specialbarStatistics = true;
			}
			if (identify.equals("specialfeed")) {
				specialfeedStatistics = true;
			}
			if (identify.equals("imagecheck")) {
				imagecheckStatistics = true;
			}
			if (identify.equals("newgroup")) {
				newgroupStatistics = true;
			}
			if (identify.equals("groupprofile")) {
				groupprofileStatistics = true;
			}
			if (identify.equals("gpage")) {
				gpageStatistics = true;
			}
			if (identify.equals("hotshare")) {
				hotshareStatistics = true;
			}
		}
	}

	/**
	 * Single-identifier form of the mapping in parseFetchNotificationList; an identifier added to
	 * one must be added to the other to keep them in step.
	 */
	private static void setStatisticsFlag(String identify) {
		if (identify.equals("reply")) {
			replyStatistics = true;
		}
		if (identify.equals("share")) {
			shareStatistics = true;
		}
		if (identify.equals("store")) {
			storeStatistics = true;
		}
		if (identify.equals("delete")) {
			deleteStatistics = true;
		}
		if (identify.equals("at")) {
			atStatistics = true;
		}
		if (identify.equals("friendFeedClick")) {
			friendFeedClickStatistics = true;
		}
		if (identify.equals("hotFeedClick")) {
			hotFeedClickStatistics = true;
		}
		if (identify.equals("newsfeedrender")) {
			newsFeedRenderStatistics = true;
		}
		if (identify.equals("newsfeedrefresh")) {
			newsFeedRefreshStatistics = true;
		}
		if (identify.equals("loadImage")) {
			loadImageStatistics = true;
		}
		if (identify.equals("relationBar")) {
			relationBarStatistics = true;
		}
		if (identify.equals("register")) {
			registerStatistics = true;
		}
		if (identify.equals("uploadPics")) {
			uploadPicsStatistics = true;
		}
		if (identify.equals("notify")) {
			notifyStatistics = true;
		}
		if (identify.equals("push")) {
			pushStatistics = true;
		}
		if (identify.equals("addFriend")) {
			addFriendStatistics = true;
		}
		if (identify.equals("pageDispatch")) {
			pageDispatchStatistics = true;
		}
		if (identify.equals("search")) {
			searchStatistics = true;
		}
		if (identify.equals("lbsprofile")) {
			lbsprofileStatistics = true;
		}
		if (identify.equals("watermark")) {
			watermarkStatistics = true;
		}
		if (identify.equals("headline")) {
			headlineStatistics = true;
		}
		if (identify.equals("photosupload")) {
			photosuploadStatistics = true;
		}
		if (identify.equals("circle")) {
			circleStatistics = true;
		}
		if (identify.equals("like")) {
			likeStatistics = true;
		}
		if (identify.equals("more")) {
			moreStatistics = true;
		}
		if (identify.equals("appfeed")) {
			appfeedStatistics = true;
		}
		if (identify.equals("gamefeed")) {
			gamefeedStatistics = true;
		}
		if (identify.equals("topicfeed")) {
			topicfeedStatistics = true;
		}
		if (identify.equals("topictail")) {
			topictailStatistics = true;
		}
		if (identify.equals("specialbar")) {
			specialbarStatistics = true;
		}
		if (identify.equals("specialfeed")) {
			specialfeedStatistics = true;
		}
		if (identify.equals("imagecheck")) {
			imagecheckStatistics = true;
		}
		if (identify.equals("newgroup")) {
			newgroupStatistics = true;
		}
		if (identify.equals("groupprofile")) {
			groupprofileStatistics = true;
		}
		if (identify.equals("gpage")) {
			gpageStatistics = true;
		}
		if (identify.equals("hotshare")) {
			hotshareStatistics = true;
		}
	}

	/**
	 * Runs on a background thread and drains the stored table one batch at a time. Each pass
	 * either sends the next batch when no response is pending or sleeps 2 seconds, and the loop
	 * ends only when isTableEmpty reports true.
	 */
	public static void uploadStatistics() {
		// One callback instance serves every request made by this loop.
		StatisticsManager$4 response = new StatisticsManager$4();

		while (!isTableEmpty()) {
			if (!fresh) {
				// Rebuilds from the pending batch if the last upload was not confirmed; otherwise
				// it pops a new batch of UPLOAD_VALUE items.
				String statisticsData = parseStatisticsList();
				String logString = "Final Upload Data" + statisticsData;
				// Set before the request is sent, so that a response delivered during the call can
				// still clear it; setting it afterwards could leave it true and stall the loop.
				fresh = true;
				ServiceProvider.uploadStatistics(statisticsData,
						response, false);
			} else {
				try {
					// Polls every 2 seconds until a callback clears fresh.
					Thread.sleep(2000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same loop as uploadStatistics, over the in-memory notification list. Each request carries
	 * the whole list, and the loop ends once StatisticsManager$5 empties it after a result of 1.
	 */
	public static void uploadNotification() {
		StatisticsManager$5 response = new StatisticsManager$5();

		while (notificationList.size() > 0) {
			if (!fresh) {
				// The request covers every queued item, including ones added since the previous
				// attempt.
				String statisticsData = parseNotificationList(notificationList);
				String logString = "Final Upload Data" + statisticsData;
				fresh = true;
				ServiceProvider.uploadStatistics(statisticsData,
						response, false);

			} else {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Called after a confirmed upload so that the next parseStatisticsList pops a new batch
	 * instead of resending this one.
	 */
	public static void clearFetchedList(){
		fetchedStatisticsItemList.clear();
	}
	
	/**
	 * Returns false when the DAO cannot be obtained; otherwise it returns whatever isEmptyAndClear
	 * reports.
	 */
	public static boolean isTableEmpty() {
		StatisticsDAO mDAO = null;
		try {
			mDAO = (StatisticsDAO) DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.STATISTICS);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
		boolean isTableEmpty = false;
		if (mDAO != null) {
			isTableEmpty = mDAO.isEmptyAndClear(RenrenApplication
					.getInstance());
		}
		return isTableEmpty;
	}

	/**
	 * Stored row count from the DAO, or 0 when the DAO cannot be obtained, in which case addItem
	 * treats the table as under both of its limits.
	 */
	private static int getItemCount() {
		StatisticsDAO mDAO = null;
		try {
			mDAO = (StatisticsDAO) DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.STATISTICS);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
		int len = 0;
		if (mDAO != null) {
			len = mDAO.getCount(RenrenApplication.getInstance());
		}
		String logString = "Table Length is " + len;
		return len;
	}
	
	/**
	 * Current wall-clock time in milliseconds, boxed as a Long for the item builder.
	 */
	private static Long getSystemTime(){
		Long LnowTime = System.currentTimeMillis();
		String logString = "System Time is " + LnowTime;
		return LnowTime;
	}
}
