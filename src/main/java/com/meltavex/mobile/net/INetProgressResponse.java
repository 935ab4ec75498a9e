package com.meltavex.mobile.net;

import com.meltavex.mobile.android.view.RoteProgressBar;

/**
 * Extends the JSON response callback with download progress: an implementer binds a
 * RoteProgressBar, is told of the start, tracks downloaded and total amounts, and decides per
 * amount whether to update.
 */
public interface INetProgressResponse extends INetResponse {
	
	public void bindProgressBar(RoteProgressBar progressBar);
	
	public void setProgress(int progress);
	
	public boolean shouldUpdate(long downloaded);
	
	public long getDownloaded();
	
	public void setDownloaded(long downloaded);
	
	public long getTotalSize();
	
	public void onStart();
}
