package com.meltavex.mobile.android.lbsgroup.util;

/**
 * 新生群常量
 * 
 */
public class FreshmanGroupReferences {
	/**
	 * 申请总人数
	 * 临近日期
	 * 申请入群总人数
	 * 通知总人数
	 * 可申请入群
	 * 已申请入群
	 * 已发起群申请
	 * 待通过群主申请
	 * 已拒绝已申请入群
	 * 已加入群
	 * 不可申请入群（重新开通验证）
	 * 不可申请入群（建群日期再累计5天后）
	 * 不可申请入群（建群时间大于12点）
	 * 不可申请入群（入群时间大于12点）
	 * 已退出群
	 * 通知超过30人未查收
	 * 
	 * **/
	private static int option1 = 0x01;// 1
	/**
	 * Several options share a value (1, 2 and 3 each appear more than once), so a bare number does
	 * not identify an option by itself; the meaning depends on which field it is compared against.
	 */
	private static int option2 = 0x03;// 3
	private static int option3 = 0x04;// 4
	/**
	 * The hexadecimal values here are 103 and 105, not small state codes like their neighbours.
	 */
	private static int option4 = 0x67;// 103
	private static int option5 = 0x69;// 105
	private static int option6 = 0x03;// 3
	private static int option7 = 0x04;// 4
	private static int option8 = 0x01;// 1
	private static int option9 = 0x02;// 2
	private static int option10 = 0x00;// 0
	private static int option11 = 0x01;// 1
	private static int option12 = 0x02;// 2
	private static int option13 = 0x03;// 3
	private static int option14 = 0x00;// 0
	
	// 可申请入群
	private static int option15 = 0x01;// 1
	
	// 已申请入群
	private static int option16 = 0x02;// 2

	// 已发起群申请
	private static int option17 = 0x01;// 1

	// 待群主通过申请
	private static int option18 = 0x00;// 0

	// 已拒绝(已申请入群)
	private static int option19 = 0x02;// 2

	// 已加入群
	private static int option20 = 0x01;// 1

	// 没有申请/退出
	private static int option21 = 0x00;// 0

	// 不可申请（不是新生群）
	private static int option22 = 0x01;// 1

	// 不可申请
	private static int option23 = 0x02;// 2

	// 不可申请入群（不是新生群的转态）
	private static int option24 = 0x01;// 1
	// 不可申请入群（入群时间大于12点）
	private static int option25 = 0x00;// 0

	// 已退出群
	private static int option26 = 0x01;// 1
	// 通知超过30人未查收
	private static int option27 = 0x02;// 2
	// 未超过，通知全部
	private static int option28 = 0x03;// 3
	
	/**
	 * 可用
	 */
	public static boolean enabled = true;
}
