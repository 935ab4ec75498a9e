/*
 * Body of the exit thread started by DesktopService.exitAndCleanUp. It uploads logs with the
 * current session ticket and clears session data, pending HTTP requests, notifications and the
 * sound service. It then resets picture-path and read-news state through DesktopService's static
 * bridges and prunes local emotions. Finally it can wipe the audio, picture and image caches, and
 * it ends by killing the app process.
 */
package com.meltavex.mobile.android.desktop;

import com.meltavex.mobile.android.R;
import android.content.Intent;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.PicDAO;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.gallery.MultiImageManager;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.lbs.PoiCheckManager;
import com.meltavex.mobile.android.log.UploadLogTask;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.emotion.common.EmotionService;
import com.meltavex.mobile.android.utils.Methods;

class DesktopService$9 implements Runnable {
	private DesktopService service;

	DesktopService$9(DesktopService service) {
		this.service = service;
	}

	@Override
	public void run() {
		PoiCheckManager.isChecking = false;
		final UploadLogTask logTask = new UploadLogTask(service.context);
		logTask.setToken(ServiceProvider.sessionTicket);
		logTask.execute();
		DesktopService.clearUserData();
		DesktopService.clearHttpCache();
		this.service.clearNotifications();
		DesktopService.choosePicPathOf(this.service);
		this.service.stopSoundService();
		this.service.notificationManager
				.cancel(R.layout.v5_0_1_download_photo_notification);
		this.service.notificationManager
				.cancel(R.layout.v5_0_1_download_success_notification);
		MultiImageManager.clearCacheIfQueueEmpty();

		DesktopService.clearReadNewsOf(this.service);

		// bt_notify defaults to true, so the push service is stopped only when false has been
		// stored.
		if (!this.service.context.getSharedPreferences("setting", 0)
				.getBoolean("bt_notify", true)) {
			Intent intent = new Intent("com.meltavex.mobile.android.NewsPushService").setPackage(this.service.context.getPackageName());
			this.service.context.stopService(intent);
		}
		final EmotionService emotionService=new EmotionService(service.context);
		emotionService.pruneLocalEmotions();
		// bt_on_exit_clean_cache defaults to false; only a stored true triggers the cache wipe and
		// the 500 ms pause.
		if (this.service.context.getSharedPreferences("setting", 0)
				.getBoolean("bt_on_exit_clean_cache", false)) {
			PicDAO dao = null;
			try {
				dao = (PicDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.PIC);
			} catch (NotFoundDAOException e) {
				e.printStackTrace();
			}
			assert (dao != null);
			Methods.flushAudioCache(service.context);
			dao.clearPicStore(service.context);
			ImageLoader.clearDiskCache();
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Killing the process ends every thread of the app, including any started above that have
		// not finished.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
