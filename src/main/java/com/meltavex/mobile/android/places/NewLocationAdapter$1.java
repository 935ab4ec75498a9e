/*
 * Click handler for a feed row whose data_type is 3. It keeps the row values it was built with
 * and, on a tap, packs them into a check-in comment model and opens the check-in comment screen.
 */
package com.meltavex.mobile.android.places;

import android.text.SpannableString;
import android.view.View;

import com.meltavex.mobile.android.comment.CheckInCommentModel;
import com.meltavex.mobile.utils.DateFormat;

class NewLocationAdapter$1 implements View.OnClickListener {
	private long addTime;
	private String userName;
	private String statusText;
	private String poiName;
	private String pid;
	private long userId;
	private long sourceId;

	NewLocationAdapter$1(NewLocationAdapter adapter, long addTime, String userName,
			String statusText, String poiName, String pid, long userId,
			long sourceId) {
		this.adapter = adapter;
		this.addTime = addTime;
		this.userName = userName;
		this.statusText = statusText;
		this.poiName = poiName;
		this.pid = pid;
		this.userId = userId;
		this.sourceId = sourceId;
	}
	private NewLocationAdapter adapter;
	@Override
	public void onClick(View v) {
		// The relative time is formatted when the row is tapped, not when it was bound, so it
		// shows how long ago addTime was at that moment.
		SpannableString addTimeStr = new SpannableString(DateFormat.formatRelativeTime(addTime));
		CheckInCommentModel checkInCommentModel = new CheckInCommentModel(
				null, userName, 0, false, addTimeStr,
				0, 0,
				statusText, poiName,
				null, pid, 0L, 0L, userId, sourceId, CheckInCommentModel.KIND_FIVE, 0);
		// adapter.activity is read only when the row is clicked, so the adapter must still hold
		// its activity at that point.
		CheckInCommentFragment.launch(adapter.activity, checkInCommentModel);
	}
	}
