package com.meltavex.mobile.android.news;

import java.util.Enumeration;
import java.util.Vector;

public class NewsService {

	private Vector otherItems = new Vector();

	public Vector mainItems = new Vector();

	public Vector specialItems = new Vector();

	private Vector pendingItems = new Vector();

	private Vector resultItems = new Vector();

	private static int invalidType = -1111;

	private static int defaultType = 543;

	/*
	 * get a new NewsItem according to the parameter an item
	 * 
	 * @param the item needed to be copied
	 * 
	 * @return a new item which is same with the parameter item excepted that
	 * its type is always -1111.and its backUpType is the parameter's type, or
	 * the parameter's backUpType if the parameter's type is already -1111
	 */
	private static NewsItem copyItem(NewsItem item) {
		NewsItem newItem = new NewsItem();
		newItem.setAppUrl(item.getAppUrl());
		if (item.getType() == invalidType
				&& item.getBackUpType() != invalidType) {
			newItem.setBackUpType(item.getBackUpType());
		} else {
			newItem.setBackUpType(item.getType());
		}
		newItem.setType(invalidType);
		newItem.setBrief(item.getBrief());
		newItem.setHeadUrl(item.getHeadUrl());
		newItem.setId(item.getId());
		newItem.setOwnerId(item.getOwnerId());
		newItem.setPhotoId(item.getPhotoId());
		newItem.setLatest(item.getLatest());
		newItem.setSufix(item.getSufix());
		newItem.setSourceId(item.getSourceId());
		newItem.setTime(item.getTime());
		newItem.setPrefix(item.getPrefix());
		newItem.setUserCount(item.getUserCount());
		newItem.setUserName(item.getUserName());
		newItem.setUserId(item.getUserId());
		newItem.setTitle(item.getTitle());
		return newItem;
	}

	private void clearLists() {
		if (otherItems.size() > 0) {
			otherItems.clear();
		}
		if (mainItems.size() > 0) {
			mainItems.clear();
		}
		if (specialItems.size() > 0) {
			specialItems.clear();
		}
		if (pendingItems.size() > 0) {
			pendingItems.clear();
		}
		if (resultItems.size() > 0) {
			resultItems.clear();
		}
	}

	/*
	 * returns the ordinary items whose latest field is not 0, followed by one
	 * merged copy of the newest special item
	 */
	public final Vector mergeItems(Vector rawItems) {
		NewsItem item = null;
		int count = 0;
		Enumeration enu = rawItems.elements();

		this.clearLists();

		while (enu.hasMoreElements()) {
			item = (NewsItem) enu.nextElement();

			if (item.getType() == defaultType
					|| NewsConstant.isFeedType(item.getType())
					|| item.getType() == 657
					|| item.getType() == 651
					|| item.getType() == invalidType) {
				if (item.getLatest() == 1) {
					count = item.getLatest();
				}
				if (specialItems.size() > 0) {
					if (((NewsItem) specialItems.get(0)).getTime() <= item
							.getTime()) {
						specialItems.add(0, item);
					} else {
						specialItems.add(item);
					}
				} else {
					specialItems.add(item);
				}
				continue;
			}

			if (item.getLatest() == 0) {
				if (mainItems.size() > 0) {
					if (((NewsItem) mainItems.get(0)).getTime() <= item
							.getTime()) {
						mainItems.add(0, item);
					} else {
						mainItems.add(item);
					}
				} else {
					mainItems.add(item);
				}
				continue;
			}

			otherItems.add(item);

		}

		if (otherItems.size() > 0) {
			resultItems.addAll(otherItems);
		}

		if (specialItems.size() > 0) {
			NewsItem tmp = copyItem((NewsItem) specialItems.get(0));
			tmp.setLatest(count);
			resultItems.add(tmp);
		}

		return resultItems;
	}

	public final Vector mergeItemsOrdered(Vector rawItems, boolean can_pop) {
		if (!can_pop) {
			return this.mergeItems(rawItems);
		}
		int isSpecialFlag = 0;
		NewsItem item = null;
		Enumeration enu = rawItems.elements();

		this.clearLists();

		while (enu.hasMoreElements()) {
			item = (NewsItem) enu.nextElement();

			if (item.getType() == defaultType
					|| NewsConstant.isFeedType(item.getType())
					|| item.getType() == 657
					|| item.getType() == 651
					|| item.getType() == invalidType) {
				if (item.getLatest() == 1) {
					isSpecialFlag = 1;
				}
				if (specialItems.size() > 0) {
					if (((NewsItem) specialItems.get(0)).getTime() <= item
							.getTime()) {
						specialItems.add(0, item);
					} else {
						specialItems.add(item);
					}
				} else {
					specialItems.add(item);
				}
				continue;
			}

			if (item.getLatest() == 0) {
				if (mainItems.size() > 0) {
					if (((NewsItem) mainItems.get(0)).getTime() >= item
							.getTime()) {
						mainItems.add(0, item);
					} else {
						mainItems.add(item);
					}
				} else {
					mainItems.add(item);
				}
				continue;
			}

			otherItems.add(item);

		}

		if (mainItems.size() > 0) {
			resultItems.addAll(mainItems);
		}

		if (otherItems.size() > 0) {
			resultItems.addAll(otherItems);
		}

		if (specialItems.size() > 0) {
			NewsItem newItem = copyItem((NewsItem) specialItems.get(0));
			newItem.setLatest(isSpecialFlag);
			resultItems.add(newItem);
		}

		return resultItems;
	}
}
