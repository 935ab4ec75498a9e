/*
 * Builds the publisher's AlertDialogs for the managed-dialog mechanism of an Activity. Each dialog
 * removes itself through activity.removeDialog, so the next showDialog builds it again. The
 * confirm and info dialogs describe their texts and actions in a ShowAlertDialogInterface and pass
 * it to createAlertDialog, which adds only the buttons whose text is non-null. The picture dialogs
 * build list items straight from string arrays and map the tapped row index to listener calls.
 * None of the dialogs closes on a touch outside it.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.View;

import com.meltavex.mobile.android.R;

public class DialogUtils {
	/**
	 * Receives the row chosen in createChoosePicDialog: row 0 is the camera and row 1 is the
	 * album.
	 */
	public interface ChoosePicListener {
		public void onTakePhoto();
		public void onChooseFromAlbum();
	}
	/**
	 * createDeletePicDialog calls onDeleteSelected for row 0 and onThirdChoice for row 1.
	 */
	public interface DeletePicListener {
		public void onDeleteSelected();
		public void onSecondChoice();
		public void onThirdChoice();
	}
	
	private String tag;
	
	/**
	 * A two-button exit prompt. The positive button removes dialog 1 and finishes the activity.
	 * The negative button and a back-press only remove dialog 1, so the activity stays open.
	 */
	public static Dialog createConfirmDialog(final Activity activity, int dialogId) {
		ShowAlertDialogInterface dialogInfo = new ShowAlertDialogInterface() {
			public String getTitle() {
				return activity.getResources().getString(R.string.dialog_title);
			}
			public String getMessage() {
				return activity.getResources().getString(R.string.exit_confirm_message);
			}
			public String getPositiveText() {
				return activity.getResources().getString(R.string.exit_confirm_ok);
			}
			public String getNeutralText() {
				return null;
			}
			public String getNegativeText() {
				return activity.getResources().getString(R.string.exit_confirm_cancel);
			}
			public Runnable getPositiveAction() {
				return new Runnable() {
					public void run() {
						activity.removeDialog(1);
						activity.finish();
					}
				};
			}
			public Runnable getNegativeAction() {
				return new Runnable() {
					public void run() {
						activity.removeDialog(1);
					}
				};
			}
			public Runnable getNeutralAction() {
				return null;
			}
			public OnCancelListener getCancelListener() {
				return new OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						activity.removeDialog(1);
					}
				};
			}
			public View getCustomView() {
				return null;
			}
		};
		
		return createAlertDialog(activity, dialogInfo);
	}
	/**
	 * Row indexes follow the order of the items in the chooose_pic_items array. If rows are added
	 * there, a case must be added here, because any other index falls through to default and no
	 * callback runs.
	 */
	private static Dialog createChoosePicDialog(final Activity activity, final ChoosePicListener listener, final int dialogId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		builder.setTitle(R.string.publish_choose_pic_dialog_title);
		builder.setItems(R.array.chooose_pic_items, new DialogInterface.OnClickListener() {
			
			public final void onClick(DialogInterface dialog, int which) {
				
				// With a null listener a tap does nothing, and the dialog is not removed by this
				// code.
				if (listener != null) {
					switch (which) {
					case 0:
						listener.onTakePhoto();
						break;
					case 1:
						listener.onChooseFromAlbum();
						break;
					default:
						break;
					}
					
					activity.removeDialog(dialogId);
					
				}
			}
		});
		builder.setOnCancelListener(new OnCancelListener() {
			
			public final void onCancel(DialogInterface dialog) {
				activity.removeDialog(dialogId);
			}
		});
		
		AlertDialog dialog = builder.create();
		// Leaves back-press cancel as the only way out without a choice, and the cancel listener
		// removes the dialog.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	/**
	 * A tap on a row goes to the listener first and then removes the dialog. Cancelling removes it
	 * with no listener call.
	 */
	public static Dialog createDeletePicDialog(final Activity activity, final DeletePicListener listener, final int dialogId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		builder.setTitle(R.string.publish_delete_pic_dialog_title);
		builder.setItems(R.array.delete_pic_items, new DialogInterface.OnClickListener() {
			
			public final void onClick(DialogInterface dialog, int which) {
				
				if (listener != null) {
					switch (which) {
					case 0:
						listener.onDeleteSelected();
						break;
					case 1:
						listener.onThirdChoice();
						break;
					default:
						break;
					}
					
					activity.removeDialog(4);
					
				}
			}
		});
		builder.setOnCancelListener(new OnCancelListener() {
			
			public final void onCancel(DialogInterface dialog) {
				activity.removeDialog(4);
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	// interface used to define parameters used in the alert dialog below
	public interface ShowAlertDialogInterface {
		public String getTitle();

		public String getMessage();

		public String getPositiveText();

		public String getNeutralText();

		public String getNegativeText();

		public Runnable getPositiveAction();

		public Runnable getNeutralAction();

		public Runnable getNegativeAction();

		public OnCancelListener getCancelListener();

		public View getCustomView();
	}
	
	/**
	 * Every getter is queried afresh: once at build time for texts, and again on each click or
	 * cancel for actions. An implementation that builds a new Runnable per call therefore gives a
	 * fresh one each time.
	 */
	private static Dialog createAlertDialog(Activity activity, final ShowAlertDialogInterface dialogInfo){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (dialogInfo.getTitle() != null) {
			builder.setTitle(dialogInfo.getTitle());
		}

		if (dialogInfo.getMessage() != null) {
			builder.setMessage(dialogInfo.getMessage());
		}

		if (dialogInfo.getPositiveText() != null) {
			builder.setPositiveButton(dialogInfo.getPositiveText(),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// A button whose action is null still shows. A tap on it only
							// dismisses the dialog, which AlertDialog buttons do by default.
							if (dialogInfo.getPositiveAction() != null
									) {
								dialogInfo.getPositiveAction().run();
							}
						}
					});
		}

		if (dialogInfo.getNeutralText() != null) {
			builder.setNeutralButton(dialogInfo.getNeutralText(),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							if (dialogInfo.getNeutralAction() != null
									) {

								dialogInfo.getNeutralAction().run();
							}
						}
					});
		}

		if (dialogInfo.getNegativeText() != null) {
			builder.setNegativeButton(dialogInfo.getNegativeText(),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (dialogInfo.getNegativeAction() != null
									) {

								dialogInfo.getNegativeAction().run();
							}
						}
					});
		}

		activity.getLayoutInflater();
		dialogInfo.getCustomView();

		AlertDialog dialog = builder.create();
		// A null cancel listener makes the dialog ignore the back key entirely. A non-null one is
		// wrapped so the current listener from dialogInfo is asked for at cancel time.
		if (dialogInfo.getCancelListener() == null ) {
			dialog.setCancelable(false);
		} else {
			dialog.setOnCancelListener(new OnCancelListener() {

				public void onCancel(DialogInterface dialog) {

					dialogInfo.getCancelListener()
							.onCancel(dialog);
				}

			});

		}

		dialog.setCanceledOnTouchOutside(false);
		return dialog;
		
		
	}
	
	/**
	 * A message with a single neutral OK button. That button and a back-press both remove the
	 * dialog under the dialogId passed in.
	 */
	private static Dialog createInfoDialog(final Activity activity, final int dialogId) {
		ShowAlertDialogInterface dialogInfo = new ShowAlertDialogInterface() {
			public String getTitle() {
				return activity.getResources().getString(R.string.dialog_title);
			}
			public String getMessage() {
				return activity.getResources().getString(R.string.use_target_upload_tips);
			}
			public String getPositiveText() {
				return null;
			}
			public String getNeutralText() {
				return activity.getResources().getString(R.string.exit_confirm_ok);
			}
			public String getNegativeText() {
				return null;
			}
			public Runnable getPositiveAction() {
				return null;
			}
			public Runnable getNegativeAction() {
				return null;
			}
			public Runnable getNeutralAction() {
				return new Runnable() {
					public void run() {
						activity.removeDialog(dialogId);
					}
				};
			}
			public OnCancelListener getCancelListener() {
				return new OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						activity.removeDialog(dialogId);
					}
				};
			}
			public View getCustomView() {
				return null;
			}
		};
		
		return createAlertDialog(activity, dialogInfo);
	}
}
