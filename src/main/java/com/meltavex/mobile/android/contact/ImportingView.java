/*
 * Runs the contact import in a full-screen popup with a progress bar, in two phases. In matching,
 * the device contacts go to the server through ServiceProvider.matchContacts while MatchingTimer
 * moves the bar up to 30. In writing, a WritingThread saves the matched contacts and moves the bar
 * from 30 to 100. The int state field ties the parts together: the server response, the stop
 * dialog, the BACK key and the writing listener each read or change it to decide whether to start
 * writing, show an error or close the screen. Progress and dialog updates are posted to the UI
 * side because MatchingTimer and WritingThread call them from their own threads.
 */
package com.meltavex.mobile.android.contact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.ServiceProvider$CommunicationProgress;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

class ImportingView {
	/**
	 * Values of state; MatchingTimer compares state with the literal 1, so STATE_MATCHING must
	 * keep that value.
	 */
	private static int STATE_UNSET = 0;
	private static int STATE_MATCHING = 1;
	private static int STATE_WRITING = 2;
	private static int STATE_WAITING = 3;
	private static int STATE_CANCELLED = 4;
	private static int STATE_FINISHED = 5;
	private static int STATE_FAILED = 6;

	/**
	 * resetProgress sets maxProgress to this, so progress values are already percentages: 30 shows
	 * as 30%.
	 */
	private static int MAX_PROGRESS = 100;
	private static int PROGRESS_MATCH_DONE = 30;

	/**
	 * Matched contacts from the server; WritingThread gets this same list and may remove entries
	 * from it.
	 */
	List contacts;
	private PopupWindow popupWindow;
	ProgressBar progressBar;
	TextView progressText;
	int state;

	MatchingTimer matchingTimer;
	int maxProgress;
	ServiceProvider$CommunicationProgress communicationProgress;
	/**
	 * WritingThread calls this after posting the complete dialog; FINISHED lets BACK close that
	 * dialog and the screen.
	 */
	OnWritingFinishedListener writingListener = new OnWritingFinishedListener() {

		@Override
		public final void onWritingFinished() {
			state = STATE_FINISHED;
		}
	};

	AlertDialog stopDialog;
	String errorMessage = null;
	AlertDialog errorDialog;
	AlertDialog completeDialog;
	final ContactAssistImportFragment fragment;
	final String logTag;

	public ImportingView(ContactAssistImportFragment fragment) {
		super();
		this.fragment = fragment;
		logTag = "alex.lee:" + ImportingView.class.getSimpleName();

		state = STATE_UNSET;
		contacts = new ArrayList<Contact>();

		// ImportingView shows the importing view pop up. It is executed in
		// main thread.
		View importingPopView = LayoutInflater.from(fragment.activity).inflate(
				R.layout.contact_assist_importing_layout, null);
		ViewGroup progressLayout = (ViewGroup) importingPopView
				.findViewById(R.id.progress_layout);
		progressBar = (ProgressBar) progressLayout
				.findViewById(R.id.import_progress);
		progressText = (TextView) progressLayout
				.findViewById(R.id.progress_text);

		// Sets a key listener to the pop up. If pressing BACK key, it will
		// check current state and react to it.
		importingPopView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					return handleBackKey();
				}
				return false;
			}
		});

		// Initializes the pop up window. It covers the whole screen.
		popupWindow = new PopupWindow(importingPopView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable so the popup's view receives the BACK key events that the key listener above
		// handles.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * Runs when the user picks continue in the stop dialog or cancels it. If the server has not
	 * answered yet, matching goes on and the timer resumes from its current count, since start
	 * keeps seconds. If the server answered with an error, that error is shown now. Otherwise a
	 * success arrived during the pause, which onSuccess skipped, so writing starts here with the
	 * stored contacts.
	 */
	private void handleCancel(DialogInterface di) {
		if (!(communicationProgress.isResponded())) {
			matchingTimer.start();
			state = STATE_MATCHING;
		} else if (errorMessage != null) {
			showErrorDialog();
		} else {
			state = STATE_WRITING;
			new WritingThread(fragment, contacts, writingListener).start();
		}
		di.dismiss();
	}

	private void resetProgress(int maxProgress) {
		this.maxProgress = MAX_PROGRESS;
		updateProgress(0);
	}

	/**
	 * Returns true in the FAILED, FINISHED and MATCHING states; in every other state BACK is left
	 * unhandled.
	 */
	private boolean handleBackKey() {
		boolean handled = true;
		if (STATE_FAILED == state) { // matching thread gets the error from the
										// server
			dismissErrorDialog();
			dismissPopup();
			fragment.activity.popBackFragment();
		} else if (STATE_FINISHED == state) { // matching thread finished and
												// writing thread finished, all
												// is done.
			dismissCompleteDialog();
			dismissPopup();
			fragment.activity.popBackFragment();

		} else if (STATE_MATCHING == state) { // matching
			// Leaving MATCHING pauses the import: a success arriving meanwhile does not start
			// writing, and an error is stored but not shown; handleCancel resumes from either
			// outcome.
			state = STATE_CANCELLED;
			matchingTimer.stop();
			// A second BACK while the stop dialog is showing closes the whole screen.
			if (stopDialog != null && stopDialog.isShowing()) {
				if (communicationProgress != null) {
					communicationProgress.cancel();
				}
				stopDialog.dismiss();
				dismissPopup();
				fragment.activity.popBackFragment();
			} else {
				showStopDialog();
			}
		} else {
			handled = false;
		}
		return handled;
	}

	/**
	 * Built once and reused; the stop button cancels the request and closes only the popup,
	 * leaving the fragment on screen.
	 */
	private void showStopDialog() {
		if (stopDialog == null) {
			stopDialog = new AlertDialog.Builder(fragment.activity)
					.setMessage(R.string.contact_assist_stop_importing)
					.setPositiveButton(R.string.stop,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (communicationProgress != null) {
										communicationProgress.cancel();
									}
									dialog.dismiss();
									dismissPopup();
								}
							})
					.setNegativeButton(R.string.continue_button,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									handleCancel(dialog);
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							handleCancel(dialog);
						}
					}).create();
		}
		stopDialog.dismiss();
		stopDialog.show();
	}

	/**
	 * The builder is made on the calling thread, and the dialog is created and shown on the UI
	 * thread, replacing any earlier error dialog; confirming or cancelling closes the popup and
	 * the fragment.
	 */
	final void showErrorDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity)
				.setMessage(errorMessage)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								dismissPopup();
								fragment.activity.popBackFragment();
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						dismissPopup();
						fragment.activity.popBackFragment();
					}
				});
		fragment.runOnUiThread(new Runnable() {
			public void run() {
				dismissErrorDialog();
				errorDialog = builder.create();
				errorDialog.show();
			}
		});
	}

	final void dismissErrorDialog() {
		if (errorDialog != null) {
			errorDialog.dismiss();
		}
	}

	final void showCompleteDialog() {
		// Posted to the fragment's handler because WritingThread calls this from its own thread.
		fragment.handler.post(new Runnable() {

			public void run() {
				dismissCompleteDialog();
				completeDialog = new AlertDialog.Builder(fragment.activity)
						.setTitle(R.string.contact_assist_import_result)
						.setMessage(
								R.string.contact_assist_import_friends)
						.setPositiveButton(R.string.contact_assist_have_look,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										dismissPopup();
										fragment.activity.forwardActivityResult(
												-100, -2893989, null);
									}
								})
						.setNegativeButton(R.string.contact_assist_i_see,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										dismissPopup();
										fragment.activity.popBackFragment();
									}
								})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								dialog.dismiss();
								dismissPopup();
								fragment.activity.popBackFragment();
							}
						}).create();
				completeDialog.show();
			}
		});
	}

	final void dismissCompleteDialog() {
		if (completeDialog != null) {
			completeDialog.dismiss();
		}
	}

	public final void showPopup() {
		this.popupWindow.showAtLocation(fragment.activity.getWindow()
				.getDecorView().getRootView().getRootView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * maxProgress is 0 until resetProgress runs, hence the 0% case that avoids dividing by zero;
	 * with maxProgress 100 and curProgress 47 the text gets 47.
	 */
	public final void updateProgress(final int curProgress) {
		fragment.handler.post(new Runnable() {
			@Override
			public void run() {
				progressText
						.setText(maxProgress == 0 ? "0%"
								: fragment.resources
										.getString(
												R.string.contact_assist_importing_progress,
												100 * curProgress / maxProgress));
				progressBar.setProgress(curProgress);
			}
		});
	}

	/**
	 * State must be MATCHING before the timer starts, because the first tick runs with no delay
	 * and stops the timer unless state is 1; any earlier request is cancelled before the new one
	 * is sent.
	 */
	public final void startImport() {
		state = STATE_MATCHING;
		matchingTimer = new MatchingTimer(this);
		matchingTimer.restart();
		resetProgress(0);

		final Contact[] allContacts = fragment.contactManager.loadAllContacts();
		if (communicationProgress != null) {
			communicationProgress.cancel();
		}
		communicationProgress = ServiceProvider.matchContacts(allContacts, new INetResponse() {

			@Override
			public final void onResponse(final INetRequest request, final JsonValue value) {
				Framework.handleResponse(request, value, new INetworkHandler() {

					@Override
					public final void onFinish() {
						// Ends the matching timer for good, leaving the bar where it stopped until
						// WritingThread sets 30.
						matchingTimer.dispose();
					}

					@Override
					public final void onError(final int errorCode, final String message) {
						errorMessage = message;
						// While the user is paused at the stop dialog the error is only stored;
						// handleCancel shows it if they choose to continue.
						if (state != STATE_CANCELLED) {
							showErrorDialog();
						}
						state = STATE_FAILED;
					}

					@Override
					public final void onSuccess(final JsonObject resultJson) {
						contacts = Contact.parseContacts(resultJson);
						// Writing starts here only while still matching; during a pause the parsed
						// contacts wait for handleCancel.
						if (state == STATE_MATCHING) {
							state = STATE_WRITING;
							new WritingThread(fragment, contacts, writingListener)
									.start();
						}
					}
				});
			}
		});
	}

	/**
	 * Clearing the fragment's reference lets its import button create a new ImportingView.
	 */
	public final void dismissPopup() {
		this.popupWindow.dismiss();
		fragment.importingView = null;
	}
}
