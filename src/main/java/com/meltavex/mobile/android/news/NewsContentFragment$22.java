/*
 * Background thread that applies pending deletions. For each item in the news service's delete
 * list, it removes the item from the cached list and the shared news vector, then deletes it from
 * the database by id. A failed database delete is printed and the loop goes on to the next item.
 * Afterwards the empty-state update is posted to the UI thread.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.NewsDAO;

class NewsContentFragment$22 extends Thread {

	final NewsContentFragment fragment;

	NewsContentFragment$22(NewsContentFragment newscontentfragment) {
		this.fragment = newscontentfragment;
	}

	public void run() {
		for (int i = 0; i < fragment.newsAdapter.newsService.itemsToDelete.size(); i++) {
			NewsItem item = (NewsItem) fragment.newsAdapter.newsService.itemsToDelete.get(i);
			if (fragment.cachedNews != null
					&& fragment.cachedNews.contains(item)) {
				String s = "包含===>" + item;
				fragment.cachedNews.remove(item);
			}

			if (NewsContentFragment.newsVector != null
					&& NewsContentFragment.newsVector.contains(item)) {
				NewsContentFragment.newsVector.remove(item);
			}
			try {
				String s = "delete Item===>" + item;
				NewsDAO newsDao = (NewsDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWS);
				newsDao.deleteNewsById(fragment.activity,
						Long.toString(item.getId()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		fragment.runOnUiThread(new NewsContentFragment$22$1(this));
	}
}
