package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

import java.util.LinkedList;
import java.util.List;

/**
 * 用于判断多聊相关数据的节点.
 * <p/>
 * 当前会收到的节点如下:
 * <p/>
 * <pre>
 *  <x xmlns="http://jabber.org/protocol/muc#user"
 *    prefix="head"
 *    version="2015-12-31 07:10:10" >                      // 多聊会话对象创建时使用的当前版本, 多聊的 id
 *    <info>
 *      <size>1<size>                                     // 聊天室成员数量
 *      <name>呀呀呀</name>                                 // 聊天室名称
 *     </info>
 *    <item/>
 *  </x>
 * </pre>
 */
public class X extends XMPPNode {
	/** 多聊的 id, 即版本号 */
	@Xml("version")
	public String version;

	/** 聊天室信息 */
	@Xml("info")
	public Info info;
	
	/**
	 * Item children, kept in order; the list is never null.
	 */
	@Xml(value = "item", node = Item.class)
	public List<Item> items = new LinkedList<Item>();

	@Xml("xmlns")
	public String xmlns;
	@Xml("prefix")
	public String prefix;

	/**
	 * Room and error are optional and stay null when absent.
	 */
	@Xml("room")
	public Room room;
	@Xml("error")
	public Error error;

	/**
	 * Tag "x"; xmlns tells group-chat data apart from other uses of x.
	 */
	public X() {
		super("x");
	}
}
