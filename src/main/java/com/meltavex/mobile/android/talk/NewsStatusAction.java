package com.meltavex.mobile.android.talk;

import android.content.Intent;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.NewsDAO;
import com.meltavex.mobile.android.dao.NewsFriendDAO;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.network.talk.Action;
import com.meltavex.mobile.android.network.talk.eventhandler.EventType;
import com.meltavex.mobile.android.network.talk.eventhandler.NodeMessage;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Ack;
import com.meltavex.mobile.android.network.talk.xmpp.node.Body;
import com.meltavex.mobile.android.network.talk.xmpp.node.NewsStatus;
import com.meltavex.mobile.android.news.NewsContentFragment;
import com.meltavex.mobile.android.utils.Variables;

import java.util.List;

/**
 * Handles newsstatus bodies: marks the listed news ids as read and always sends an ack for the
 * message key.
 */
public class NewsStatusAction extends Action {

	public NewsStatusAction() {
		super(Body.class);
	}

	@Override
	public final boolean matches(final XMPPNode node) {

		final Body body = (Body) node;
		
		return isNewsStatusBody(body);
	}

	private static boolean isNewsStatusBody(final Body body) {
		// Unlike NewsListAction, this calls equals on body.type, so a body with a null type throws
		// here.
		return body.type.equals("newsstatus");
	}

	@Override
	public final void handle(final XMPPNode node) {
		final Body body = (Body) node;
		for (NewsStatus ns : (List<NewsStatus>) body.newsStatuses) {
			// msgKeys holds comma-separated news ids; a value that is not a number makes
			// Long.parseLong throw, which is not caught, so the ack below is not sent.
			String[] ids = ns.msgKeys.text.getValue().split(",");
			// Only status "1" is handled; other statuses are just acknowledged.
			if ("1".equals(ns.status)) {
				try {
					NewsFriendDAO nfDao = (NewsFriendDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND);
					NewsDAO ndao = (NewsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS);
					for (String s : ids) {
						Long newsId = Long.parseLong(s);
						// Each id is tried in both tables; a return of -1 leaves the counters
						// unchanged, so an id found in both lowers both counters.
						int ret = nfDao.setHasReadByNewsId(RenrenApplication.getInstance(), newsId);
						if (ret != -1) {
							// 将变量减1，表示一条chatNotice已读
							Variables.pageIndex--;
							Variables.unreadChatCount--;
						}
						ret = ndao.setHasReadByNewsId(RenrenApplication.getInstance(), newsId);
						if (ret != -1) {
							// 将变量减1，表示一条非chatNotice已读
							Variables.unreadFriendCount--;
						}
						// One refresh broadcast is sent per id, not one per batch.
						Intent iii = new Intent();
						iii.putExtra("from", "news_push_service");
						iii.setAction("com.meltavex.mobile.android.desktop.newspush");
						RenrenApplication.getInstance().sendBroadcast(iii);
					}
				} catch (NotFoundDAOException e) {
					e.printStackTrace();
				}
				// Sent even when the DAO lookup failed.
				Intent i = new Intent(NewsContentFragment.syncNewsStatusKey);
				RenrenApplication.getInstance().sendBroadcast(i);
			}
		}
		// The ack follows all statuses in this body, so every status is acknowledged, handled or
		// not.
		Ack ack = new Ack();
		ack.msgkey = body.msgkey;
		NodeMessage msg = new NodeMessage(ack, EventType.DIRECT);
		msg.send();
	
	
	}

	/**
	 * Same steps as handle, split into helpers.
	 */
	private void handleNewsStatus(final Body body) {

		for (final NewsStatus status : (List<NewsStatus>) body.newsStatuses) {

			final String s = status.msgKeys.text.getValue();
			final String[] ids = s.split(",");

			if ("1".equals(status.status)) {

				markNewsRead(ids);
				sendSyncBroadcast();
			}
		}
		Ack ack = new Ack();
		ack.msgkey = body.msgkey;
		NodeMessage msg = new NodeMessage(ack, EventType.DIRECT);
		msg.send();
	}

	private static void sendSyncBroadcast() {
		Intent intent = new Intent(NewsContentFragment.syncNewsStatusKey);
		RenrenApplication.getInstance().sendBroadcast(intent);
	}

	private static void markNewsRead(final String[] ids){
		try {
			NewsFriendDAO nfDao = (NewsFriendDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND);
			NewsDAO ndao = (NewsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS);

			for (String s : ids) {
				Long newsId = Long.parseLong(s);

				//...标记数据为已读
				int ret = nfDao.setHasReadByNewsId(RenrenApplication.getInstance(),
						newsId);

				if (ret != -1) {
					// 将变量减1，表示一条chatNotice已读
					Variables.pageIndex--;
					Variables.unreadChatCount--;
				}

				ret = ndao.setHasReadByNewsId(RenrenApplication.getInstance(),
						newsId);
				if (ret != -1) {
					// 将变量减1，表示一条非chatNotice已读
					Variables.unreadFriendCount--;
				}
				Intent iii = new Intent();
				iii.putExtra("from", "news_push_service");
				iii.setAction("com.meltavex.mobile.android.desktop.newspush");
				RenrenApplication.getInstance().sendBroadcast(iii);
			}

		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes each id from both tables; a bad id throws NumberFormatException, which escapes, so
	 * later ids are left.
	 */
	private static void deleteNews(final String[] ids) {

		try {

			NewsFriendDAO nfDao = (NewsFriendDAO) DAOFactory.getInstance()
					.getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND);
			NewsDAO ndao = (NewsDAO) DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.NEWS);

			for (String s : ids) {

				Long id = Long.parseLong(s);
				nfDao.deleteNewsFriendByNewsId(RenrenApplication.getInstance(), id);
				ndao.deleteNewsByNewsId(RenrenApplication.getInstance(), id);
			}
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
	}

}
