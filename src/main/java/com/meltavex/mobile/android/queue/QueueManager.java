package com.meltavex.mobile.android.queue;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;

import java.util.ArrayList;

/**
 * The upload queue as the rest of the app sees it: groups are queued, resent, cancelled and
 * cleared here; QueueCommend keeps them and sends them. The "manul_send_queue" broadcast (login,
 * start, a newly queued group) resumes the queue.
 */
public class QueueManager {
	public static final String ACTION_SEND_QUEUE = "manul_send_queue";
	private static QueueManager instance;
	private final ArrayList<QueueCommend.SendingStatusChangedCallback> callbacks = new ArrayList<QueueCommend.SendingStatusChangedCallback>();

	private QueueManager() {
		QueueCommend.getInstance().setCallback(new QueueCommend.SendingStatusChangedCallback() {
			@Override
			public void onSendingStatusChanged() {
				ArrayList<QueueCommend.SendingStatusChangedCallback> copy;
				synchronized (callbacks) {
					copy = new ArrayList<QueueCommend.SendingStatusChangedCallback>(callbacks);
				}
				for (QueueCommend.SendingStatusChangedCallback callback : copy) {
					callback.onSendingStatusChanged();
				}
			}
		});
		RenrenApplication.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				resumeQueue();
			}
		}, new IntentFilter(ACTION_SEND_QUEUE));
	}

	public static synchronized QueueManager getInstance() {
		if (instance == null) {
			instance = new QueueManager();
		}
		return instance;
	}

	public final void addSendingStatusCallback(QueueCommend.SendingStatusChangedCallback callback) {
		synchronized (callbacks) {
			callbacks.add(callback);
		}
	}

	public final void removeSendingStatusCallback(QueueCommend.SendingStatusChangedCallback callback) {
		synchronized (callbacks) {
			callbacks.remove(callback);
		}
	}

	/** Queues a group; QueueCommend's broadcast then starts it. */
	public final void enqueueGroupRequest(GroupRequestModel model) {
		QueueCommend.getInstance().addGroup(model);
		QueueCommend.getInstance().saveToFile();
	}

	/** Restores the saved groups of the current user and starts every group waiting to be sent. */
	public final void resumeQueue() {
		QueueCommend.getInstance().loadFromFile();
		QueueCommend.getInstance().sendPending();
	}

	public static int getQueueSize() {
		return QueueCommend.getInstance().getGroupCount();
	}

	public final GroupRequestModel getRequestModel(int index) {
		return QueueCommend.getInstance().getModel(index);
	}

	/** Cancels the group created at createTime and drops its notification. */
	public final void removeRequest(long createTime) {
		QueueCommend.getInstance().cancelGroup(createTime);
		QueueCommend.cancelNotification((int) createTime);
		QueueCommend.getInstance().saveToFile();
	}

	/** Sends the group again, by hand: it is set back to auto-send. */
	public final void resendRequest(long createTime) {
		for (int i = 0; i < getQueueSize(); i++) {
			GroupRequestModel model = getRequestModel(i);
			if (model != null && model.getCreateTime() == createTime) {
				model.setAutoSend(true);
				QueueCommend.getInstance().sendGroup(createTime);
				QueueCommend.getInstance().saveToFile();
				return;
			}
		}
	}

	/** The choice for one group: resend it or cancel it. */
	public final void showCancelDialog(Context context, final long createTime) {
		new AlertDialog.Builder(context).setTitle(R.string.upload_queue_title)
				.setPositiveButton(R.string.queue_resend, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						resendRequest(createTime);
					}
				}).setNegativeButton(R.string.queue_cancel_upload, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						removeRequest(createTime);
					}
				}).show();
	}

	/**
	 * Clears the whole queue: after asking when confirm is true (the queue screen's clear button),
	 * at once otherwise (log out).
	 */
	public final void handleQueueClick(Context context, boolean confirm) {
		if (!confirm) {
			clearQueue();
			return;
		}
		new AlertDialog.Builder(context).setMessage(R.string.queue_clear_confirm)
				.setPositiveButton(R.string.upload_queue_clear, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clearQueue();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	private void clearQueue() {
		QueueCommend.getInstance().clearAll();
		QueueCommend.getInstance().saveToFile();
	}
}
