/*
 * Background thread that marks one news item as read in the database by its id. Any exception from
 * the DAO lookup or the update is printed and swallowed.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.NewsDAO;

class NewsContentFragment$26 extends Thread {

	private NewsItem item;
	private NewsContentFragment fragment;

	NewsContentFragment$26(NewsContentFragment newscontentfragment,
			NewsItem item) {
		this.fragment = newscontentfragment;
		this.item = item;
	}

	@Override
	public void run() {
		try {
			NewsDAO sqlUtils = (NewsDAO) DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.NEWS);
			sqlUtils.setHasReadByNewsId(fragment.activity, item.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
