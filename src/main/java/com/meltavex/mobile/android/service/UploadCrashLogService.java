/*
 * Uploads crash logs in the background when Wi-Fi is connected and a session key exists.
 * onHandleIntent runs on the IntentService worker thread and calls uploadCrashLogs. That method
 * resets the shared counter and collects up to five files, first from the log directory and then
 * from the cache log directory. Each file is read into a LogInfo and deleted, and the whole array
 * is sent with ServiceProvider.uploadLogs, with UploadCrashLogService$1 handling the reply.
 */
package com.meltavex.mobile.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.mobile.android.log.LogInfo;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadCrashLogService extends IntentService {
	private static final String logTag = "UploadCrashLogService";
	private static final int MAX_LOG_FILES = 5;
	
	/**
	 * Counts the files collected during one upload pass. It is shared by both collectLogs calls,
	 * so the MAX_LOG_FILES cap applies to them together.
	 */
	private int uploadedCount = 0;
	
	public UploadCrashLogService(){
		super("UploadCrashLogService");
	}
	
	private void uploadCrashLogs() {
		uploadedCount = 0;
		List<LogInfo> list = new ArrayList<LogInfo>();
		// The call order sets priority. For example, with 3 files in the log directory and 4 in
		// the cache directory, all 3 are taken, then 2 from the cache, stopping at 5.
		collectLogs(Methods.getLogDir(), list);
		collectLogs(Methods.getCacheLogDir(this), list);

		if (list.size() > 0) {
			INetResponse response = new UploadCrashLogService$1(this);
			LogInfo[] loginfos = new LogInfo[list.size()];
			list.toArray(loginfos);
			String sizeMessage = "upload log file size:" + list.size();
			ServiceProvider.uploadLogs(loginfos, response,
					ServiceProvider.sessionKey);
		}
	}
	
	/**
	 * Reads log files from the directory into the list and deletes them,
	 * stopping once MAX_LOG_FILES have been collected in total.
	 */
	private void collectLogs(File dir, List<LogInfo> list) {
		if (dir == null || list == null) {
			return;
		}

		if (uploadedCount >= MAX_LOG_FILES) {
			return;
		}

		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}

		try {
			// The try wraps the whole loop, so a read error on one file stops this directory's
			// collection. Files already collected stay in the list.
			for (File file : files) {
				String fileMessage = "logfile: " + file.getName();
				BufferedReader br = new BufferedReader(new FileReader(file));
				LogInfo info = new LogInfo();
				String title = Methods.getVersionMinor(file.getName());
				String content = Methods.getVersionMajor(file.getName());
				String infoMessage = "uid:" + title + ", time:" + content;
				info.setTitle(title);
				info.setMessage(content);
				String line = null;
				while ((line = br.readLine()) != null) {
					info.getItems().add(line);
				}

				list.add(info);

				// The file is deleted right after its lines are buffered and before the upload is
				// sent, so a later run will not collect it again.
				file.delete();

				uploadedCount++;
				if (uploadedCount >= MAX_LOG_FILES) {
					return;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			// Any exception from collection or upload is printed and swallowed, so the service
			// does not crash.
			if (Methods.isWifiConnected(this)
					&& !TextUtils.isEmpty(ServiceProvider.sessionKey)) {
				uploadCrashLogs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
