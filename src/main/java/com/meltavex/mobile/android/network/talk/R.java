package com.meltavex.mobile.android.network.talk;

public final class R {

	public static final class string {
		public static final int voice = 2131099713;
		public static final int big_emj = 2131099716;
		public static final int image = 2131099714;
		public static final int secret_image = 2131099715;
		public static final int unknown_room = 2131099717;
		public static final int invitation = 2131099718;
		public static final int unknown_message = 2131099719;
		public static final int group_system_message = 2131099720;
		public static final int business_card_send = 2131099721;
		public static final int business_card_recv = 2131099722;
		public static final int feed_shared = 2131099723;
		public static final int poi_send = 2131099724;
		public static final int poi_recv = 2131099725;
		public static final int feed2talk_dialog_title_1 = 2131099726;
		public static final int feed2talk_dialog_title_2 = 2131099727;
		public static final int feed2talk_dialog_title_3 = 2131099728;
		public static final int feed2talk_dialog_title_4 = 2131099729;
		public static final int feed2talk_dialog_title_5 = 2131099730;
		public static final int feed2talk_dialog_title_6 = 2131099731;
		public static final int feed2talk_dialog_title_7 = 2131099732;
		public static final int feed2talk_dialog_title_8 = 2131099733;
		public static final int feed2talk_dialog_title_9 = 2131099734;
		public static final int feed2talk_dialog_title_10 = 2131099735;
	}
}
