/*
 * Base for handlers of incoming XMPP nodes: each subclass fixes a node class in its constructor,
 * decides through matches whether it wants a node, and receives it in handle after execute2 casts
 * it to that class. The three shared checkers report a node as an error when its type is "error"
 * and its error part is non-null.
 */
package com.meltavex.mobile.android.network.talk;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.network.talk.xmpp.node.Message;
import com.meltavex.mobile.android.network.talk.xmpp.node.Presence;

/**
 * 处理Talk Manager的event message的 根类
 */
public abstract class Action {
	public static final ICheckErrorCode iqErrorCheck = new ICheckErrorCode() {
		@Override
		public final boolean check(XMPPNode node) {
			Iq iq = (Iq) node;
			return "error".equals(iq.type)
					&& iq.query.error != null;
		}
	};

	public static final ICheckErrorCode messageErrorCheck = new ICheckErrorCode() {
		@Override
		public final boolean check(XMPPNode node) {
			Message msg = (Message) node;
			return "error".equals(msg.type) && msg.x.error != null;
		}
	};

	public static final ICheckErrorCode presenceErrorCheck = new ICheckErrorCode() {
		@Override
		public final boolean check(XMPPNode node) {
			Presence p = (Presence) node;
			return "error".equals(p.type) && p.x.error != null;
		}
	};

	private Class nodeType;

	public Action(Class nodeType) {
		this.nodeType = nodeType;
	}

	public abstract boolean matches(XMPPNode node);

	@SuppressWarnings("unchecked")
	public final void execute2(XMPPNode node) {
		// cast throws ClassCastException when the node is not of nodeType, so callers test
		// getNodeType().isInstance first, as ActionDispatcher does.
		handle((XMPPNode) nodeType.cast(node));
	}

	public abstract void handle(XMPPNode node);

	public final Class getNodeType() {
		return nodeType;
	}

	/**
	 * Plain actions answer false; ResponseActionHandler overrides this to answer true.
	 */
	public boolean isResponsable() {
		return false;
	}

	/**
	 * 检查错误码的interface
	 */
	public interface ICheckErrorCode {

		public boolean check(XMPPNode node);

	}
}
