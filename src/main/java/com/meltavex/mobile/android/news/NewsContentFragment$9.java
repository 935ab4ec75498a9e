/*
 * Background task that, when showRead is set, marks each item whose latest equals 1 as read in the
 * news store, then always clears the given vector through clearNewsVector.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.NewsDAO;

import java.util.Iterator;
import java.util.Vector;

class NewsContentFragment$9 implements Runnable {
	private NewsContentFragment owner;
	private boolean showRead;
	private Vector items;
	private NewsContentFragment fragment0;
	
	NewsContentFragment$9(NewsContentFragment primary, boolean showRead,Vector items,NewsContentFragment alied) {
		this.owner = primary;
		this.showRead = showRead;
		this.items = items;
		this.fragment0 = alied;
		
	}
	
	  @Override
	  public void run() {

      if (showRead) {
          Iterator it = items.iterator();
          while (it.hasNext()) {
              NewsItem item = (NewsItem) it.next();
              if (item.getLatest() == 1) {
                  // The try is per item, so one failed update is printed and the loop moves on to
                  // the next item.
                  try {
                      NewsDAO dao = (NewsDAO) DAOFactory.getInstance()
                              .getDAO(DAOFactory.DAOTYPE.NEWS);
                      dao.setHasReadByNewsId(owner.activity,item.getId());
                  } catch (Exception e) {
                      e.printStackTrace();
                  }

              }
          }

      }
      // Runs even when showRead is false, so the items are cleared either way.
      NewsContentFragment.clearNewsVector(items);
  }




}
