/*
 * Click handler for a feed row whose data_type is 1. It holds the row's user, text, place and
 * coordinate values and, on a tap, builds a status comment model marked TYPE_VIDEO and starts the
 * status comment screen.
 */
package com.meltavex.mobile.android.places;

import android.text.SpannableString;
import android.view.View;

import com.meltavex.mobile.android.comment.StatusCommentModel;
import com.meltavex.mobile.android.ui.StatusCommentFragment;
import com.meltavex.mobile.utils.DateFormat;

class NewLocationAdapter$2 implements View.OnClickListener {
	private long addTime;
	private String userName;
	private String statusText;
	private String poiName;
	private String address;
	private String pid;
	private long userId;
	private long sourceId;
	private long lbsId;
	private long longitudePoi;
	private long latitudePoi;

	NewLocationAdapter$2(NewLocationAdapter adapter, long addTime, String userName,
			String statusText, String poiName, String address, String pid,
			long userId, long sourceId, long lbsId, long longitudePoi,
			long latitudePoi) {
		this.adapter = adapter;
		this.addTime = addTime;
		this.userName = userName;
		this.statusText = statusText;
		this.poiName = poiName;
		this.address = address;
		this.pid = pid;
		this.userId = userId;
		this.sourceId = sourceId;
		this.lbsId = lbsId;
		this.longitudePoi = longitudePoi;
		this.latitudePoi = latitudePoi;
	}
	private NewLocationAdapter adapter;
	@Override
	public void onClick(View v) {
		// The time is formatted at click time, so the text is relative to the moment of the tap.
		SpannableString addTimeStr = new SpannableString(DateFormat.formatRelativeTime(addTime));
		// Only the captured row values and the TYPE_VIDEO constant come from the row. The nulls
		// and zeros fill the model's remaining positions.
		StatusCommentModel statusCommentModel = new StatusCommentModel(
				null, userName, 0,
				false,
				addTimeStr, 0, 0,
				statusText, null, null, 
				poiName, address, pid, 
				userId, 0L, sourceId, lbsId,
				longitudePoi, latitudePoi, 0, StatusCommentModel.TYPE_VIDEO, 0);
		// The screen is started from adapter.activity, which is read when the row is clicked.
		StatusCommentFragment.start(adapter.activity, statusCommentModel);
	}
	}
