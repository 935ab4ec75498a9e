/*
 * Applies the share detail reply to ShareBlogContentFragment on the UI thread. On success it marks
 * the fragment loaded, copies counts, ids and source fields into it, and fills the title, date,
 * view count and web content. It then builds the initial publisher and marks the content ready.
 * forwardTo and the source menus check the fields set here, and the visibleMode stored here gates
 * the favorites and source menus.
 */
package com.meltavex.mobile.android.shareContent;

import android.view.View;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ShareDetailUpdater implements Runnable {
	private JsonValue value;
	private INetRequest request;
	private ShareDetailResponse outer;

	ShareDetailUpdater(ShareDetailResponse blogDetailResponse, JsonValue value,
			INetRequest request) {
		outer = blogDetailResponse;
		this.value = value;
		this.request = request;
	}

	@Override
	public void run() {
		// Progress is dismissed before any branch, so error replies also remove it.
		if (outer.fragment.isProgressShowing()) {
			outer.fragment.dismissProgress();
		}
		JsonObject res = (JsonObject) value;
		if (Methods.handleRequestError(request, res)) {
			outer.fragment.contentLayout.setVisibility(View.VISIBLE);
			if (res != null) {
				outer.fragment.loaded = true;
				// The comment count read here seeds the publisher below, so comment_count 5 gives
				// a publisher built with 5.
				outer.fragment.commentCount = (int) res
						.getLong("comment_count");
				// 分享标题为空时
				if (outer.fragment.shareTitle == null	|| "".equals(outer.fragment.shareTitle)) {
					outer.fragment.nameView.setText(res.getString("user_name"));
				}
				outer.fragment.titleView.setText(res.getString("title"));

				// 分享日志来源的文章创建者Id
				outer.fragment.sourceOwnerId = res
						.getLong("source_owner_id");
				// 分享日志来源的文章创建id
				outer.fragment.sourceId = res.getLong("source_id");
				// 分享到新鲜事的原内容id
				outer.fragment.blogId2 = res.getLong("id");
				// 分享到新鲜事的原内容创建者id
				outer.fragment.blogUserId =res.getLong("user_id");
				long time = res.getLong("time");
				
				TextView summaryView = (TextView) outer.fragment.rootView
						.findViewById(R.id.share_blog_content_summary);
				summaryView.setSingleLine(true);
				
				outer.fragment.avatarView
						.setBackgroundResource(R.drawable.blog_content_avatar_bg);
				// The reply's time is turned into relative text for the summary line.
				String dateStr = DateFormat.formatRelativeTime(time);
				summaryView.setText(dateStr);
				
				JsonObject blogInfo = res.getJsonObject("blog_info");
				if (blogInfo != null) {
					
					// 分享到新鲜事的原内容创建者姓名
					outer.fragment.sourceOwnerName = blogInfo.getString("user_name");
					
					int viewCount = (int) blogInfo.getLong("view_count");
					// A missing visible key defaults to 99, which the menu handlers accept. If
					// blog_info itself is absent, visibleMode keeps its previous value.
					outer.fragment.visibleMode = (int) blogInfo.optLong("visible", 99L);

					TextView quoteView = (TextView) outer.fragment.rootView
							.findViewById(R.id.share_blog_content_quote);
					quoteView.setText(RenrenApplication.getInstance().getResources().getString(R.string.share_content_view) + viewCount);

					// 原blog内容
					outer.fragment.sourceContent = blogInfo.getString("content");
					// The source content is wrapped in HTML with word-breaking styles so long
					// unbroken text wraps inside the web view.
					String newData = "<html><style> body {word-wrap:break-word; word-break:break-all;"
							+ "margin:0;padding:0;}</style><body>"
							+ outer.fragment.sourceContent + "</body></html>";
					outer.fragment.webView.loadDataWithBaseURL(null, newData,
							"text/html", "utf-8", null);
				}
				outer.fragment.applyLikeInfo(res);
				outer.fragment.initPublisher(outer.fragment
						.createPublisherMode(outer.fragment.commentCount));
				outer.fragment.setContentReady(true);
			}
		} else if (Methods.isSessionError(res)) {
			Methods.showNetErrorToast();
		} else {
			// error_code 20001 marks the share as not loaded and sets visibleMode to 0, and other
			// codes change no fragment state.
			int errorCode = (int) res.getLong("error_code");
			if (errorCode == 20001) {
				outer.fragment.loaded = false;
				outer.fragment.visibleMode = 0;
			}
		}
	}
}
