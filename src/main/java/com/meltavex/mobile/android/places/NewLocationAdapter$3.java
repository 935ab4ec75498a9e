/*
 * Click handler for a feed row whose data_type is 2. On a tap it builds a photo comment model from
 * the captured user, source, place and coordinate values and launches the photo comment screen.
 */
package com.meltavex.mobile.android.places;

import android.view.View;

import com.meltavex.mobile.android.comment.PhotoCommentModel;
import com.meltavex.mobile.android.photo.PhotoCommentFragment;

class NewLocationAdapter$3 implements View.OnClickListener {
	private String userName;
	private long userId;
	private long sourceId;
	private long lbsId;
	private String pid;
	private String poiName;
	private String address;
	private long longitudePoi;
	private long latitudePoi;

	NewLocationAdapter$3(NewLocationAdapter adapter, String userName, long userId,
			long sourceId, long lbsId, String pid, String poiName,
			String address, long longitudePoi, long latitudePoi) {
		this.adapter = adapter;
		this.userName = userName;
		this.userId = userId;
		this.sourceId = sourceId;
		this.lbsId = lbsId;
		this.pid = pid;
		this.poiName = poiName;
		this.address = address;
		this.longitudePoi = longitudePoi;
		this.latitudePoi = latitudePoi;
	}
	private NewLocationAdapter adapter;
	@Override
	public void onClick(View v) {
		// Unlike the other two row handlers, this model gets no add time or status text. Those
		// positions are filled with null and zero placeholders, and the boolean before the last
		// argument is true.
		PhotoCommentModel photoCommentModel = new PhotoCommentModel(
				null, userName, 
				userId, 0, 
				false, null, 
				0, 0, 
				null, null, null, sourceId, null, "",
				lbsId, pid, poiName, address, longitudePoi, latitudePoi,
				0L, true, 0);
		PhotoCommentFragment.launch(adapter.activity, photoCommentModel);
	}
	}
