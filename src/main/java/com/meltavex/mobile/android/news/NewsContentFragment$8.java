/*
 * Background task that deletes each item in the target fragment's noticeVector from the news store
 * by its id, then drops it from the shared static newsVector.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.NewsDAO;

import java.util.Iterator;

class NewsContentFragment$8 implements Runnable {
	private NewsContentFragment owner;
	private NewsContentFragment target;

	NewsContentFragment$8(NewsContentFragment primary, NewsContentFragment alied) {
		this.owner = primary;
		this.target = alied;
	}
	
	@Override
	public void run() {
		// One try wraps the whole loop, so the first exception stops it and later items are
		// neither deleted nor removed.
		try {
			Iterator it = this.target.noticeVector.iterator();
			while (it.hasNext()) {
				NewsItem item = (NewsItem) it.next();
				NewsDAO dao = (NewsDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS);
				dao.deleteNewsById(owner.activity,
						Long.toString(item.getId()));
				
				if (NewsContentFragment.newsVector.contains(item))
					NewsContentFragment.newsVector.remove(item);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
