/*
 * Deletes the fragment's current context-menu news item from the news database, passing its id as
 * a string. Any exception from the DAO lookup or the delete is printed and swallowed.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.NewsDAO;

class NewsContentFragment$21 implements Runnable {

	private NewsContentFragment fragment;

	NewsContentFragment$21(NewsContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			NewsDAO sqlUtils = (NewsDAO) DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.NEWS);
			sqlUtils.deleteNewsById(fragment.activity, Long
					.toString(NewsContentFragment.contextNewsItem.getId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
