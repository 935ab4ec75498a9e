/*
 * Handler that reads a gallery index from msg.what and builds an AudioModel from the entries at
 * that index in the data holder's parallel lists. It binds the model to the activity's audio view
 * as both observer and bound view, then shows that view. Every list must have an entry at the
 * index.
 */
package com.meltavex.mobile.android.photo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.meltavex.mobile.android.music.ugc.VoiceStatusController;
import com.meltavex.mobile.android.music.ugc.model.AudioModel;

class PhotoNew$19 extends Handler {
	
	private PhotoNew photo;
	PhotoNew$19(PhotoNew photo){
		this.photo = photo;
	}
	
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int position = msg.what;
		AudioModel audioModel = new AudioModel(photo.mPicsData.pids.get(position), photo.mPicsData.captions.get(position), 
				photo.mPicsData.likeCounts.get(position), photo.mPicsData.widths.get(position),
				photo.mPicsData.heights.get(position), photo.mPicsData.rotations.get(position), photo.mPicsData.statuses.get(position), 0, false);
		// The view is tagged with the model's hash code before binding.
		photo.audioView.setTagId(audioModel.hashCode());
		audioModel.setObserver(photo.audioView);
		AudioModel.getAudioItemFacade().bindView(photo.audioView, audioModel);
		audioModel.setStatisticsListener(photo);
		photo.audioModel = audioModel;
		// The read flag is looked up by the likeCounts entry at the index, the same value passed
		// as the model's third argument.
		boolean hasRead = VoiceStatusController.getInstance().isRead(photo.mPicsData.likeCounts.get(position));
		photo.audioView.setAudioStatusFlag(hasRead);
		photo.audioView.setVisibility(View.VISIBLE);
	}

}
