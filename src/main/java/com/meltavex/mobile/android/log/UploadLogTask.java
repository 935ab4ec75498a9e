/*
 * Runs on an AsyncTask worker thread to send pending action logs and crash reports taken from the
 * device log. doInBackground calls uploadLogInBackground, which first posts any action logs and
 * then checks a SharedPreferences flag. On the first run for a flag key it clears the logcat
 * buffer. On later runs it dumps error-level logcat output, groups the lines of a crashed process
 * into LogInfo entries in logInfos, uploads them, and clears the buffer. The action-log and
 * crash-log requests pass the token from setToken, so set it before execute.
 */
package com.meltavex.mobile.android.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收集并提交程序崩溃日志
 * 
 */
public class UploadLogTask extends AsyncTask implements LogCommands {
	//单个ID最多记录的日志行数上限为15
	private static int maxLinesPerEntry = 15;

	//最大ID数为8
	private static int maxEntries = 8;
	
	// 请求Token
	private String token;
	// Log信息
	private Hashtable<String, LogInfo> logInfos = new Hashtable<String, LogInfo>();

	//发生致命异常的进程ID，默认为空字符串
	private String fatalPid = "";

	/**
	 * Only used to open the "MY_PREF" SharedPreferences that hold the first-run flag.
	 */
	private Context context;

	public UploadLogTask(Context context) {
		this.context = context;
	}

	/**
	 * 获取请求参数Token
	 */
	private String getToken() {
		return token;
	}

	/**
	 * 创建读取或清空LOG需要执行的命令
	 */
	private static String[] buildLogcatCommand(final int command) {
		// Command 0 gives "logcat -c", which clears the log buffer. Command 1 gives "logcat -d -v
		// time *:E", which dumps the buffer and exits, prefixes each line with a timestamp and
		// keeps only error priority and above.
		final ArrayList<String> cmds = new ArrayList<String>();
		cmds.add("logcat");
		switch (command) {
		case 0:
			cmds.add("-c");
			break;
		case 1:
			cmds.add("-d");
			cmds.add("-v");
			cmds.add("time");
			cmds.add("*:E");
			break;
		}
		return cmds.toArray(new String[cmds.size()]);
	}

	/**
	 * 异步的Log提交
	 */
	private String uploadLogInBackground() {
		
		// 如果Log记录不为空，提交当前记录
		if (!Methods.isActionLogEmpty()) {
			// This callback clears action logs only when the reply is a JSON object with result 1,
			// so a failed send leaves them for a later run.
			ServiceProvider.sendActionLogs(Methods.getActionLogsJson(),
					new INetResponse() {

						@Override
						public final void onResponse(INetRequest request,
								JsonValue response) {
							if (response instanceof JsonObject) {
								JsonObject object = (JsonObject) response;
								if ((int) object.getNum("result") == 1) {
									Methods.clearActionLogs();
								}
							}
						}

					}, false, token);

		}
		final SharedPreferences pref = context.getSharedPreferences(
				"MY_PREF",
				Context.MODE_PRIVATE);

		// The key includes Variables.lastUpdateTime, so each new value of it starts with a clear
		// instead of a read. Setting the flag then sends later runs down the read-and-upload
		// branch.
		if (!pref.getBoolean(Variables.lastUpdateTime + "_log", false)) {
			// 首次启动，先清空LOG
			clearLogcat();
			pref.edit().putBoolean(Variables.lastUpdateTime + "_log", true).commit();
		} else {
			// 从Log中解析出异常信息，并提交。
			readLogcat();
			if (logInfos != null && logInfos.size() > 0) {
				LogInfo[] logInfoArray = new LogInfo[logInfos.size()];
				// Entries come out in Hashtable order, not in log order.
				logInfos.values().toArray(logInfoArray);
				// The buffer is cleared after this call, so a later run does not read and resend
				// the same crash lines.
				ServiceProvider.uploadLogs(logInfoArray,
						new INetResponse() {
							@Override
							public final void onResponse(INetRequest req,
									JsonValue response) {
								if (response != null
										&& response instanceof JsonObject) {
									JsonObject jb = (JsonObject) response;
									if (Methods.handleRequestError(req, jb)) {
										int result = (int) jb.getNum("result");

									}
								}

							}

						}, token);
			}
			// 清空Log记录
			clearLogcat();
		}
		// The task result carries nothing.
		return null;
	}

	/**
	 * 封装程序崩溃异常信息
	 * 
	 * @return void
	 */
	private void parseLogLine(String currentLine) {
		// 找到日志发生的进程ID
		if (currentLine.contains(")")) {
			// For a -v time line such as "MM-DD HH:MM:SS.mmm E/Tag( 1234): text", the pid is the
			// trimmed text between the first '(' and the first ')', here "1234".
			String currentId = currentLine.substring(currentLine
					.indexOf('(') + 1, currentLine.indexOf(')'))
					.trim();
			
			//记录发生致命异常的ID
			if (currentLine.contains("FATAL EXCEPTION")) {
				// Later lines with this pid are collected until another FATAL EXCEPTION line
				// replaces fatalPid.
				fatalPid = currentId;
			}
			if (currentId.equals(fatalPid)) {
				// info is everything after the first "):", which is "text" in the example above.
				String info = currentLine.substring(
						currentLine.indexOf("):") + 2).trim();
				
				// A new entry is opened only from a line that also contains the package name. The
				// entry's time and first item therefore come from the first such line of the
				// crashed process.
				if (!logInfos.containsKey(currentId)) {
					
					//K个id以内
					if (logInfos.size() <= maxEntries) {
						
						//是本应用包名下的日志
						if (currentLine.contains("com.meltavex.mobile.android")) {
							// The pattern keeps month-day and hour:minute:second and drops the
							// milliseconds that -v time adds. time stays empty if nothing matches.
							String time = "";
							Pattern timeP = Pattern
									.compile("\\d{2}-\\d{2}\\s\\d{2}:\\d{2}:\\d{2}");
							Matcher mTime = timeP.matcher(currentLine);
							if (mTime.find()) {
								time = mTime.group();
							}
							LogInfo logInfo = new LogInfo();
							logInfo.setTitle(currentId);
							logInfo.setMessage(time);
							logInfo.getItems().add(info);
							logInfos.put(currentId, logInfo);
						}
					}
				} else {
					// Further lines of a pid already in logInfos are appended to its items, within
					// the maxLinesPerEntry check.
					LogInfo logInfo = logInfos.get(currentId);
					if (logInfo.getItems().size() <= maxLinesPerEntry)
					{
						logInfo.getItems().add(info);
						logInfos.put(currentId, logInfo);
					}
				}
			}
		}
	}

	/**
	 * 从一行Log中取出时间
	 */
	private static String parseLogTime(String line) {
		// Same pattern as the inline time parsing. Returns an empty string when no timestamp is
		// found.
		Matcher mTime = Pattern.compile("\\d{2}-\\d{2}\\s\\d{2}:\\d{2}:\\d{2}")
				.matcher(line);
		return mTime.find() ? mTime.group() : "";
	}

	/**
	 * 分析Logcat 输出信息,封装Log请求参数
	 */
	private void readLogcat() {
		try {
			// Runs logcat as a child process and reads its output line by line. With -d the
			// process exits after the dump, so readLine returns null and the loop ends.
			Process process = Runtime.getRuntime().exec(
					buildLogcatCommand(1));
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String s = "";
			while (((s = reader.readLine()) != null)) {
				// Same grouping as parseLogLine, written inline: matching lines are collected into
				// logInfos by pid.
				if (s.contains(")")) {
					String currentTag = s.substring(
							s.indexOf('(') + 1, s.indexOf(')'))
							.trim();
					if (s.contains("FATAL EXCEPTION")) {
						fatalPid = currentTag;
					}
					if (currentTag.equals(fatalPid)) {
						String info = s.substring(
								s.indexOf("):") + 2).trim();
						if (!logInfos.containsKey(currentTag)) {
							if (logInfos.size() <= maxEntries) {
								if (s.contains("com.meltavex.mobile.android")) {
									String time = "";
									Pattern timeP = Pattern
											.compile("\\d{2}-\\d{2}\\s\\d{2}:\\d{2}:\\d{2}");
									Matcher mTime = timeP.matcher(s);
									if (mTime.find()) {
										time = mTime.group();
									}
									LogInfo logInfo = new LogInfo();
									logInfo.setTitle(currentTag);
									logInfo.setMessage(time);
									logInfo.getItems().add(info);
									logInfos.put(currentTag, logInfo);
								}

							}

						} else {
							LogInfo logInfo = logInfos.get(currentTag);
							if (logInfo.getItems().size() <= maxLinesPerEntry) {
								logInfo.getItems().add(info);
								logInfos.put(currentTag, logInfo);
							}
						}
					}
				}

			}

		} catch (Exception e) {
			// A failure here, such as exec throwing, is only printed. Entries parsed before it
			// stay in logInfos.
			e.printStackTrace();
		}
	}

	/**
	 * 提交程序运行使用信息
	 */
	private void uploadStatistics() {
		// Keeps going until StatisticsManager reports an empty table, with one batch in flight at
		// a time.
		while (!StatisticsManager.isTableEmpty()) {
			
			//判断是否处于上传中的状态
			if (StatisticsManager.fresh == false) {
				// StatisticsManager.fresh is the shared in-flight flag. It is set before sending
				// and reset in the callback, and while it is set the loop sleeps 2000 ms between
				// checks.
				String data = StatisticsManager.parseStatisticsList();
				// 标记当前正在提交状态
				StatisticsManager.fresh = true;
				String klogInfo = "Final Upload Data" + data;
				ServiceProvider.uploadStatistics(
						data,
						new INetResponse() {
							@Override
							public final void onResponse(
									INetRequest request, JsonValue response) {
								StatisticsManager.fresh = false;

								if (response instanceof JsonObject) {
									JsonObject object = (JsonObject) response;
									if ((int) object.getNum("result") == 1) {
										// Only a reply with result 1 clears the fetched rows.
										// Otherwise nothing is cleared here and the loop keeps
										// running while the table has rows.
										StatisticsManager.clearFetchedList();
									}
								}

							}
						}, false);

			} else {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * 提交程序运行信息
	 */
	private void uploadLogs() {
		// 行为跟踪
		if (!Methods.isActionLogEmpty()) {
			// Same sequence as uploadLogInBackground: action logs first, then either the first-run
			// clear or the read, upload and clear of logcat.
			ServiceProvider.sendActionLogs(Methods.getActionLogsJson(),
					new INetResponse() {

						@Override
						public final void onResponse(INetRequest request,
								JsonValue response) {
							if (response instanceof JsonObject) {
								JsonObject object = (JsonObject) response;
								if ((int) object.getNum("result") == 1) {
									Methods.clearActionLogs();
								}
							}
						}

					}, false, token);

		}

		final SharedPreferences pref = context.getSharedPreferences(
				"MY_PREF",
				Context.MODE_PRIVATE);
		if (!pref.getBoolean(Variables.lastUpdateTime + "_log", false)) { // 第一次启动清空Log文件
			clearLogcat();
			pref.edit().putBoolean(Variables.lastUpdateTime + "_log", true).commit();
		} else {

			readLogcat();
			if (logInfos != null && logInfos.size() > 0) {
				LogInfo[] logInfoArray = new LogInfo[logInfos.size()];
				logInfos.values().toArray(logInfoArray);
				ServiceProvider.uploadLogs(logInfoArray,
						new INetResponse() {

							@Override
							public final void onResponse(INetRequest request,
									JsonValue response) {
								if (response != null
										&& response instanceof JsonObject) {
									JsonObject jb = (JsonObject) response;
									if (Methods.handleRequestError(request, jb)) {
										int result = (int) jb
												.getNum("result");
									}
								}
							}

						}, token);
			}
			clearLogcat();
		}
	}

	/**
	 * 提交行为跟踪记录
	 */
	private void uploadActionLogs() {
		if (!Methods.isActionLogEmpty()) {
			ServiceProvider.sendActionLogs(Methods.getActionLogsJson(),
					new INetResponse() {

						@Override
						public final void onResponse(INetRequest request,
								JsonValue response) {
							if (response instanceof JsonObject) {
								JsonObject object = (JsonObject) response;
								if ((int) object.getNum("result") == 1) {
									Methods.clearActionLogs();
								}
							}
						}

					}, false, token);
		}
	}

	/**
	 * 提交已解析的崩溃日志
	 */
	private void uploadCrashLogs() {
		// Sends whatever readLogcat has put into logInfos, so readLogcat has to run first for
		// there to be anything to send. This method does not clear the buffer.
		if (logInfos != null && logInfos.size() > 0) {
			LogInfo[] logInfoArray = new LogInfo[logInfos.size()];
			logInfos.values().toArray(logInfoArray);
			ServiceProvider.uploadLogs(logInfoArray,
					new INetResponse() {

						@Override
						public final void onResponse(INetRequest request,
								JsonValue response) {
							if (response != null
									&& response instanceof JsonObject) {
								JsonObject jb = (JsonObject) response;
								if (Methods.handleRequestError(request, jb)) {
									int result = (int) jb.getNum("result");
								}
							}
						}

					}, token);
		}
	}

	/**
	 * 清空Log
	 */
	private static void clearLogcat() {
		try {
			// Exceptions are swallowed and the process is not waited for, so the clear may still
			// be running when this returns.
			Runtime.getRuntime().exec(buildLogcatCommand(0));
		} catch (Exception e) {
		}
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// Runs on the AsyncTask worker thread. The arguments are ignored and the result is always
		// null.
		return uploadLogInBackground();
	}

	/**
	 * Every action-log and crash-log request made in doInBackground reads this field, so call this
	 * before execute.
	 */
	public final void setToken(String token) {
		this.token = token;
	}
}
