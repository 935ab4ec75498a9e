/*
 * Holds one registry that maps each DAOTYPE key to a DAO object, filled once when the class
 * creates its eager singleton. Callers obtain the factory through getInstance and look up a DAO
 * with getDAO, which throws when a key has no entry. Keys that share a class still receive
 * separate objects, because each registration line constructs a new one.
 */
package com.meltavex.mobile.android.dao;

import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.statisticsLog.StatisticsDAO;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理所有DAO 需要使用DAO的地方通过DAOFactory.getInstance().getDAO(DAOTYPE type)获取指定DAO
 */
public final class DAOFactory {
	/**
	 * Raw, public map keyed by DAOTYPE; anything holding the factory can add or replace entries,
	 * and getDAO casts whatever value it finds to DAO.
	 */
	public Map mDaoMap = new HashMap();
	/**
	 * Created during class initialization, so registration has finished before getInstance can
	 * return it.
	 */
	private static DAOFactory sInstance = new DAOFactory();

	/**
	 * 禁止创建DAOFactory对象
	 */
	private DAOFactory() {
		// Registration runs inside the private constructor, which only the static field calls, so
		// the map is filled once unless registorDAO is called again.
		registorDAO();
	}

	/**
	 * 获取单例模式DAOFactory
	 * 
	 * @return 单例DAOFactory
	 */
	public static DAOFactory getInstance() {
		return sInstance;
	}

	/**
	 * 获取DAO
	 * 
	 * @param daoName
	 *            ：DAO类型
	 * @return DAO
	 */
	public final DAO getDAO(DAOTYPE daoName) throws NotFoundDAOException {
		DAO dao = (DAO) mDaoMap.get(daoName);
		if (dao == null) {
			// Keys missing from the registry end here; for example CHAT is a DAOTYPE value but is
			// never put, so getDAO(CHAT) throws NotFoundDAOException.
			throw new NotFoundDAOException(daoName);
		}
		return dao;
	}

	/*
	 * Registor all DAOs
	 */
	final void registorDAO() {
		// Calling this again replaces every entry with a fresh object, dropping any state the old
		// ones held.
		mDaoMap.put(DAOTYPE.ACCOUNT, new AccountDAO());
		mDaoMap.put(DAOTYPE.PIC, new PicDAO());
		mDaoMap.put(DAOTYPE.PROFILE, new ProfileDAO());
		mDaoMap.put(DAOTYPE.HOME, new HomeDAO());
		mDaoMap.put(DAOTYPE.EMONTICONS, new EmonticonsDAO());
		mDaoMap.put(DAOTYPE.FAVORITE, new FavoriteDAO());
		mDaoMap.put(DAOTYPE.FAVORITEFRIENDS, new FavoriteFriendsDAO());
		mDaoMap.put(DAOTYPE.MESSAGES, new MessagesDAO());
		mDaoMap.put(DAOTYPE.FRIENDS, new FriendsDAO());
		mDaoMap.put(DAOTYPE.PAGE, new PageDAO());
		mDaoMap.put(DAOTYPE.AT_FREQ_FRIENDS, new AtFreqFriendsDAO());
		// Each PROFILE_ page key gets its own ProfilePageDAO, while PROFILE_MINIFEED uses the
		// NewsfeedDAO class like the NEWSFEED_ keys.
		mDaoMap.put(DAOTYPE.PROFILE_VISITOR, new ProfilePageDAO());
		mDaoMap.put(DAOTYPE.PROFILE_MINIFEED, new NewsfeedDAO());
		mDaoMap.put(DAOTYPE.PROFILE_GOSSIP, new ProfilePageDAO());
		mDaoMap.put(DAOTYPE.PROFILE_ALBUM, new ProfilePageDAO());
		mDaoMap.put(DAOTYPE.PROFILE_BLOG, new ProfilePageDAO());
		mDaoMap.put(DAOTYPE.PROFILE_STATUS, new ProfilePageDAO());
		mDaoMap.put(DAOTYPE.PROFILE_SHARE, new ProfilePageDAO());
		mDaoMap.put(DAOTYPE.PROFILE_COLLECTION, new ProfilePageDAO());
		mDaoMap.put(DAOTYPE.PROFILE_USERHEAD, new ProfileHeadDAO());
		mDaoMap.put(DAOTYPE.PROFILE_PAGEHEAD, new ProfileHeadDAO());
		mDaoMap.put(DAOTYPE.NEWSFEED_ALL, new NewsfeedDAO());
		mDaoMap.put(DAOTYPE.NEWSFEED_FRIENDCONTENT, new NewsfeedDAO());
		mDaoMap.put(DAOTYPE.NEWSFEED_SPECIALCONCERN, new NewsfeedDAO());
		mDaoMap.put(DAOTYPE.NEWSFEED_STATUS, new NewsfeedDAO());
		mDaoMap.put(DAOTYPE.NEWSFEED_PHOTO, new NewsfeedDAO());
		mDaoMap.put(DAOTYPE.NEWSFEED_PLACE, new NewsfeedDAO());
		mDaoMap.put(DAOTYPE.NEWSFEED_SHARE, new NewsfeedDAO());
		mDaoMap.put(DAOTYPE.NEWSFEED_BLOG, new NewsfeedDAO());
		mDaoMap.put(DAOTYPE.NEWS, new NewsDAO());
		mDaoMap.put(DAOTYPE.NEWS_FRIEND, new NewsFriendDAO());
		mDaoMap.put(DAOTYPE.ERROR_MESSAGE, new ErrorMessageDAO());
		mDaoMap.put(DAOTYPE.PULL_UPDATE_TIME, new PullUpdateTimeDAO());
		mDaoMap.put(DAOTYPE.READVOICE, new ReadVoiceDAO());
		mDaoMap.put(DAOTYPE.MINIPUBLISHERDRAFT, new MiniPublisherDraftDAO());
		mDaoMap.put(DAOTYPE.STATISTICS, new StatisticsDAO());
		mDaoMap.put(DAOTYPE.PROFILE_COVER, new ProfileCoverDAO());
		mDaoMap.put(DAOTYPE.WATER_MARK , new WaterMarkDAO());
	}

	/**
	 * The registry is keyed by value, so declaration order does not matter, but a value is only
	 * usable with getDAO once registorDAO puts it.
	 */
	public enum DAOTYPE {
		ACCOUNT, PIC, PROFILE, HOME, EMONTICONS, FAVORITE, FAVORITEFRIENDS, MESSAGES,CHAT, FRIENDS, PAGE,
		PROFILE_VISITOR, PROFILE_MINIFEED, PROFILE_GOSSIP, PROFILE_ALBUM, PROFILE_BLOG, PROFILE_STATUS, PROFILE_SHARE, PROFILE_COLLECTION, PROFILE_USERHEAD, PROFILE_PAGEHEAD
		, NEWSFEED_ALL, NEWSFEED_FRIENDCONTENT, NEWSFEED_SPECIALCONCERN, NEWS, NEWSFEED_STATUS, NEWSFEED_PHOTO
		, NEWSFEED_PLACE, NEWSFEED_SHARE, NEWSFEED_BLOG, NEWS_FRIEND,
		ERROR_MESSAGE,PULL_UPDATE_TIME,AT_FREQ_FRIENDS,READVOICE, MINIPUBLISHERDRAFT,
		STATISTICS, PROFILE_COVER,WATER_MARK
	}
}
