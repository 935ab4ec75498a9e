/*
 * Parses an XML config file into a list of DebugInfoItem entries for one named category. load
 * opens the file at filePath and streams it through XmlPullReader callbacks. Only while inside the
 * matching category element does it build one item per item element, taking the tag from the tag
 * element and the values from the content element. The parse state (current item, inCategory flag,
 * category title) lives in fields shared by those callbacks. The stream stays open until close()
 * is called, and a second load before that returns false without parsing.
 */
package com.meltavex.mobile.android.debugtools;

import com.meltavex.mobile.utils.XmlPullReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * app相关环境信息配置项的容器
 */
public abstract class DebugInfoItems {
	/**
	 * Element names compared with the parser's current element name; changing them changes which
	 * XML elements are recognised.
	 */
	private static String groupTagName = "DebugInfoGroupItems";
	private static String categoryTagName = "category";
	private static String itemTagName = "item";
	private static String tagTagName = "tag";
	private static String contentTagName = "content";

	/**
	 * 当前已读取的数据索引开始位置
	 */
	protected int categoryStart;

	protected String filePath;

	protected ArrayList items;

	/**
	 * 保存配置文件的输入流
	 */
	private InputStream inputStream;

	/**
	 * 当前配置项对象
	 */
	DebugInfoItem currentItem;

	/**
	 * 环境信息类型
	 */
	String categoryName;

	/**
	 * 环境信息项目标题
	 */
	String categoryTitle;

	/**
	 * 标识文件读取中，在<category>到</category>之间时为true
	 */
	boolean inCategory;

	public DebugInfoItems() {
		items = new ArrayList();
	}

	private DebugInfoItem getItem(int i) {
		return (DebugInfoItem) items.get(i);
	}

	private void setItemTag(int i, String t) {
		((DebugInfoItem) items.get(i)).setTag(t);
	}

	private void addItem(DebugInfoItem item) {
		items.add(item);
	}

	private String getItemTag(int i) {
		return ((DebugInfoItem) items.get(i)).getTag();
	}

	private void setCategoryStart(int start) {
		categoryStart = start;
	}

	private String getCategoryTitle() {
		return categoryTitle;
	}

	private int getCategoryStart() {
		return categoryStart;
	}

	public final ArrayList getItems() {
		return items;
	}

	/**
	 * Returns false when the file is absent or a stream from an earlier load is still open.
	 * Otherwise it returns true, because errors from opening or parsing are only printed.
	 */
	public final boolean load(String category) {
		this.categoryName = category;
		File f = new File(filePath);
		if (!f.exists()) {
			return false;
		}
		if (inputStream == null) {
			try {
				inputStream = new FileInputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			return false;
		}
		XmlPullReader pullReader = new XmlPullReader(inputStream,
				new XmlPullReader.XmlReaderListener() {

					@Override
					public final void onStartDocument() {
					}

					@Override
					public final void onStartTag(XmlPullParser xmlPullParser) {
						String elementName = xmlPullParser.getName();

						// The category's first attribute selects it and its second attribute is
						// kept as the title. From then on, nested elements are collected.
						if (elementName.equals(categoryTagName)
								&& xmlPullParser.getAttributeValue(0).equals(
										category)) {
							categoryTitle = xmlPullParser.getAttributeValue(1);
							inCategory = true;
						}

						if (inCategory) {
							if (elementName.equals(itemTagName)) {
								currentItem = new DebugInfoItem();
							}
							if (elementName.equals(tagTagName)) {
								try {
									// nextText reads the element's body text, so the tag comes
									// from the element content rather than from an attribute.
									currentItem.setTag(xmlPullParser.nextText());
								} catch (XmlPullParserException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							if (elementName.equals(contentTagName)) {
								try {
									String content = xmlPullParser.nextText();
									// For talk_server, the content is split on "|" and each port
									// field is cut at "(". For example, "h|8080(x)|9090(y)" gives
									// host "h", HTTP port 8080 and socket port 9090. Content with
									// fewer than three fields adds no values and leaves the item
									// COMMON.
									if ("talk_server".equals(category)) {
										StringTokenizer tk = new StringTokenizer(
												content, "|");
										if (tk.countTokens() >= 3) {
											String host = tk.nextToken();
											currentItem
													.putString(
															DebugInfoItem.KEY.TALK_HOST,
															host);
											String httpPort = new StringTokenizer(
													tk.nextToken(), "(")
													.nextToken();
											currentItem
													.putInt(
															DebugInfoItem.KEY.TALK_HTTP_PORT,
															Integer
																	.parseInt(httpPort));
											String socketPort = new StringTokenizer(
													tk.nextToken(), "(")
													.nextToken();
											currentItem
													.putInt(
															DebugInfoItem.KEY.TALK_SOCKET_PORT,
															Integer
																	.parseInt(socketPort));
											currentItem
													.setType(DebugInfoItem.TYPE.TALK);
										}
									} else {
										// For any other category, the whole text is stored as
										// COMMENT.
										currentItem.putString(
												DebugInfoItem.KEY.COMMENT,
												content);
										currentItem
												.setType(DebugInfoItem.TYPE.COMMON);
									}
								} catch (XmlPullParserException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}

					@Override
					public final void onEndDocument() {
					}

					@Override
					public final boolean onEndTag(XmlPullParser xmlPullParser) {
						String elementName = xmlPullParser.getName();
						// Returns true only when the matching category closes; every other end tag
						// returns false.
						if (elementName.equals(categoryTagName)) {
							if (inCategory) {
								setCategoryStart(items.size());
								inCategory = false;
								return true;
							}
						} else if (elementName.equals(itemTagName)
								&& inCategory) {
							// An item enters the list only when its closing item tag is reached
							// inside the category.
							addItem(currentItem);
							currentItem = null;
						}
						return false;
					}

				});
		try {
			pullReader.read();
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return true;
	}

	/**
	 * Empties the list but leaves the file stream open; close() releases the stream.
	 */
	public final void clear() {
		items.clear();
	}

	/**
	 * 关闭文件输入流
	 */
	public final void close() {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Clearing the field lets a later load open the file again.
			inputStream = null;
		}
	}
}
