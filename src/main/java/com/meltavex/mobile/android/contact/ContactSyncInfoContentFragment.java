/*
 * Drives a contact sync screen: it runs a sync through ContactManager and a delete of previously
 * synced data, each with its own progress bar, start button and back-key guard. A sync starts when
 * the start button's confirmation passes a network check. beginSync then shows simulated progress
 * that climbs one step every 600 ms up to 30%, after which real progress from onSyncSuccess is
 * mapped into 30–100%, and a 15-second timeout cancels the sync if no progress above 30 arrives.
 * Returned contacts are sorted into lists by type, turned into arrays and handed to the result
 * fragment, at once if the page is resumed or from onResume otherwise. The syncing and deleting
 * flags, the shared Handler and the timeout Timer tie the listener callbacks, dialogs and key
 * handling together.
 */
package com.meltavex.mobile.android.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.PicDAO;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通讯录同步页面：同步联系人信息，或删除已同步的信息
 */
@BackTop(a = "returnTop")
public class ContactSyncInfoContentFragment extends BaseSecondFragment {
    /**
     * 进度条的最大值
     */
    private static final int PAGE_PROGRESS_MAX = 100;
    
    /**
     * 模拟进度条走到30时停住，等待实际同步进度或超时。
     */
    private static final int SYNC_PROGRESS_LIMIT = 30;
    
    /**
     * 模拟进度条每次前进的间隔（毫秒）
     */
    private static final int PROGRESS_TICK_MS = 600;

    /**
     * Created by scheduleTimeout when the simulated progress reaches 30. It is cancelled by the
     * leave dialog, by real progress above 30, by onSyncFailed and by clearSessions. Each
     * scheduleTimeout call stores a new Timer in place of the old reference.
     */
    protected Timer timeoutTimer;


    /**
     * Set in createContentView along with contactManager, resources and preferences; the dialogs,
     * provider queries and result-fragment launch all go through these.
     */
    Activity activity;
    ContactManager contactManager;
    Resources resources;
    SharedPreferences preferences;
    /**
     * Created afresh on the calling thread by beginSync and startDelete. Listener callbacks and
     * progressTicker read this field when they run, so they post to whichever handler the latest
     * start created.
     */
    Handler handler;
    private FrameLayout rootView;

    ProgressBar syncProgressBar,deleteProgressBar;
    TextView syncProgressText,deleteProgressText;
    Button startSyncButton,startDeleteButton;

    /**
     * Built from ordinaryList and nameList on the UI thread after a sync and passed to the result
     * fragment. They are kept as fields so onResume can pass them later.
     */
    Contact[] ordinaryContacts, contactsWithPhoto;


    FrameLayout deleteContainer;

    LinearLayout hqPhotoRow;
    TextView hqPhotoLabel;

    private  Dialog confirmDialog;
    AlertDialog syncDialog;

    CheckBox hqPhotoCheckBox;
    /**
     * Read from the "htf" argument in createContentView and passed to contactManager.startSync.
     */
    int entryTab;

    /**
     * Total reported by onDeleteProgress; onDeleteStarted later sets the delete bar to this value.
     */
    int totalDeleteCount;

    /**
     * Number of phone-only contacts processed by the last onSyncSuccess loop, passed to the result
     * fragment.
     */
    int syncedCount;
    /**
     * Holds namedList's contents: the joined phone-only contacts that got a non-empty fullName.
     */
    Contact[] allContacts;

    /**
     * syncing and deleting decide whether the back key is consumed. useHqPhoto follows the
     * checkbox and is passed to joinContact, importContacts and the result fragment.
     */
    boolean useHqPhoto = false, syncing = false, deleting = false;

    /**
     * Filled by onSyncSuccess: phoneOnlyList from type 1, nameList from types 2 and 3, and
     * ordinaryList from type 4. namedList and photoToSaveList come from joining each phone-only
     * contact. skippedList is only cleared and released.
     */
    ArrayList<Contact> ordinaryList = new ArrayList<Contact>(),
            phoneOnlyList = new ArrayList<Contact>(),
            skippedList = new ArrayList<Contact>(),
            photoToSaveList = new ArrayList<Contact>(),
            nameList = new ArrayList<Contact>(), namedList = new ArrayList<Contact>();
            
    /**
     * Simulated progress: each run adds 1 to the sync bar, updates the percent text and reposts
     * itself after 600 ms. Started by onSyncStarted at 1, it reaches 30 after 29 runs, about 17.4
     * seconds.
     */
    final Runnable progressTicker = new Runnable() {
        public void run() {
            ProgressBar pb = ContactSyncInfoContentFragment.this.syncProgressBar;
            int progress = pb.getProgress() + 1;
            pb.setProgress(progress);
            String temp = ContactSyncInfoContentFragment.this.resources.getString(
                            R.string.contact_sync_text_sync_progress, progress)
                            + ContactSyncInfoContentFragment.this.resources
                                    .getString(R.string.contact_sync_text_percent);
            ContactSyncInfoContentFragment.this.syncProgressText.setText(temp);
            // The repost happens before the limit checks, so the removeCallbacks below is what
            // actually stops the loop once progress is at or above 30.
            ContactSyncInfoContentFragment.this.handler.postDelayed(ContactSyncInfoContentFragment.this.progressTicker, PROGRESS_TICK_MS);
            
            // The equality test means only the run that lands exactly on 30 starts the timeout. If
            // real progress has already pushed the bar past 30, a further run removes itself
            // without scheduling one.
            if(ContactSyncInfoContentFragment.this.syncProgressBar.getProgress() == SYNC_PROGRESS_LIMIT){
                //进度条到达上限时，启动超时计时。
                scheduleTimeout();
            }
            if(ContactSyncInfoContentFragment.this.syncProgressBar.getProgress() >= SYNC_PROGRESS_LIMIT){
                //停止进度条前进
                ContactSyncInfoContentFragment.this.handler.removeCallbacks(ContactSyncInfoContentFragment.this.progressTicker);
            }

        }
        
    };

    /**
     * Set when a sync finishes while the page is not resumed; onResume reads it.
     */
    boolean resultPending = false;

    /**
     * Leave-confirmation dialog shown by the back key while syncing; it is built once and reused.
     * Yes cancels the timeout timer, calls contactManager.cancelSync and resets the sync bar,
     * button and controls. No only closes the dialog.
     */
    private void showSyncDialog() {
        // Bound to the calling thread's looper and captured by the Yes listener to post the view
        // resets.
        final Handler handler = new Handler();
        if (this.syncDialog == null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            this.syncDialog = builder.setTitle(this.resources.getString(R.string.contact_sync_leave_dialog_title))
                    .setMessage(this.resources.getString(R.string.contact_sync_text_leave))
                    .setPositiveButton(this.resources.getString(R.string.contact_dialog_yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, final int which) {
                            if (ContactSyncInfoContentFragment.this.timeoutTimer != null) {
                                ContactSyncInfoContentFragment.this.timeoutTimer.cancel();
                            }
                            if (ContactSyncInfoContentFragment.this.syncProgressBar != null) {
                                handler.post(new Runnable() {
                                    public void run() {
                                        ContactSyncInfoContentFragment.this.startSyncButton
                                                .setVisibility(View.VISIBLE);
                                        ContactSyncInfoContentFragment.this.syncProgressBar
                                                .setProgress(0);
                                    }
                                });
                            }
                            if (ContactSyncInfoContentFragment.this.contactManager != null) {
                                ContactSyncInfoContentFragment.this.contactManager.cancelSync();
                            }
                            handler.post(new Runnable() {
                                public void run() {
                                    ContactSyncInfoContentFragment.this.setButtonsEnabled(true,
                                            true);
                                }
                            });
                        }
                    })
                    .setNegativeButton(this.resources.getString(R.string.contact_dialog_no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
        }
        this.syncDialog.show();
    }

    /**
     * Warning shown when the high-quality photo box is checked. Yes leaves the box checked; No or
     * cancelling the dialog unchecks it and clears useHqPhoto. Unchecking fires the checkbox
     * listener with false, which sets useHqPhoto false again without another warning.
     */
    private void showHqPhotoWarning() {
        AlertDialog dialog = new AlertDialog.Builder(this.activity)
                .setTitle(this.resources.getString(R.string.contact_sync_title_warning))
                .setMessage(this.resources.getString(R.string.contact_sync_text_hq_warning))
                .setPositiveButton(this.resources.getString(R.string.contact_dialog_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(this.resources.getString(R.string.contact_dialog_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ContactSyncInfoContentFragment.this.useHqPhoto = false;
                        ContactSyncInfoContentFragment.this.hqPhotoCheckBox.setChecked(false);
                    }
                }).create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                ContactSyncInfoContentFragment.this.useHqPhoto = false;
                ContactSyncInfoContentFragment.this.hqPhotoCheckBox.setChecked(false);
            }
        });
        dialog.show();
    }

    /**
     * Starts a sync. It marks syncing, disables the delete button and photo controls, builds the
     * progress listener that drives the sync bar and the response that sorts and joins the
     * returned contacts, then calls contactManager.startSync. Every view change from the callbacks
     * is posted through handler, whose looper is the thread that called beginSync.
     */
    private void beginSync() {
        showProgressBar();
        this.syncing = true;
        // Replaces any earlier handler. beginSync is called from a dialog click, so this handler
        // is bound to the UI thread.
        this.handler = new Handler();
        this.handler.post(new Runnable() {
            public void run() {
                ContactSyncInfoContentFragment.this.setButtonsEnabled(true, false);
            }
        });
        final ContactManager$ContactSyncProgressListener syncListener = new ContactManager$ContactSyncProgressListener() {
            // Sets the bar to 1% and starts progressTicker 600 ms later.
            public final void onSyncStarted() {
                ContactSyncInfoContentFragment.this.handler.post(new Runnable() {
                    public void run() {
                        ContactSyncInfoContentFragment.this.syncProgressBar.setProgress(1);
                        String temp = ContactSyncInfoContentFragment.this.resources.getString(
                                R.string.contact_sync_text_sync_progress, 1)
                                + ContactSyncInfoContentFragment.this.resources
                                        .getString(R.string.contact_sync_text_percent);
                        ContactSyncInfoContentFragment.this.syncProgressText.setText(temp);
                    }
                });
                ContactSyncInfoContentFragment.this.handler.postDelayed(
                        ContactSyncInfoContentFragment.this.progressTicker, PROGRESS_TICK_MS);
            }

            // Real progress from the joining loop, mapped onto 30–100%.
            public final void onSyncProgress(final int maxProgress, final int currentProgress) {
                ContactSyncInfoContentFragment.this.handler.post(new Runnable() {
                    public void run() {
                        //实际同步进度映射到 30%~100% 区间
                        int progress = (int) ((float) (currentProgress * PAGE_PROGRESS_MAX) / maxProgress
                                * 0.7f + 30.0f);
                        
                        if (progress >= PAGE_PROGRESS_MAX) {
                            progress = PAGE_PROGRESS_MAX;
                        }
                        
                        // A mapped value above 30 means real progress has arrived, so the pending
                        // timeout is cancelled. currentProgress 0 maps to exactly 30, which leaves
                        // the timer running.
                        if(progress > SYNC_PROGRESS_LIMIT && 
                                ContactSyncInfoContentFragment.this.timeoutTimer != null){
                            ContactSyncInfoContentFragment.this.timeoutTimer.cancel();
                        }
                        
                        ContactSyncInfoContentFragment.this.syncProgressBar.setProgress(progress);
                        String  temp = ContactSyncInfoContentFragment.this.resources.getString(
                                R.string.contact_sync_text_sync_progress, progress)
                                + ContactSyncInfoContentFragment.this.resources
                                        .getString(R.string.contact_sync_text_percent);
                        ContactSyncInfoContentFragment.this.syncProgressText.setText(temp);
                    }
                });
            }

            // Stops the simulated progress and jumps the bar to the 30% mark.
            public final void onContactsLoaded() {
                //停止模拟进度，进度条直接设到上限
                ContactSyncInfoContentFragment.this.handler
                        .post(new Runnable() {
                            public void run() {
                                ContactSyncInfoContentFragment.this.handler
                                        .removeCallbacks(ContactSyncInfoContentFragment.this.progressTicker);
                                ContactSyncInfoContentFragment.this.syncProgressBar.setProgress(SYNC_PROGRESS_LIMIT);
                                String temp = ContactSyncInfoContentFragment.this.resources.getString(
                                R.string.contact_sync_text_sync_progress,
                                SYNC_PROGRESS_LIMIT)
                                + ContactSyncInfoContentFragment.this.resources
                                        .getString(R.string.contact_sync_text_percent);
                                ContactSyncInfoContentFragment.this.syncProgressText.setText(temp);
                            }
                        });
            }

            // Stops the ticker, resets the bar to 0, clears syncing and re-enables the sync
            // controls. It leaves the timeout timer and the progress dialog as they are.
            public final void onSyncFinished() {
                ContactSyncInfoContentFragment.this.handler.post(new Runnable() {
                    public void run() {
                        ContactSyncInfoContentFragment.this.handler
                                .removeCallbacks(ContactSyncInfoContentFragment.this.progressTicker);
                        if (ContactSyncInfoContentFragment.this.syncProgressBar != null) {
                            ContactSyncInfoContentFragment.this.syncProgressBar.setProgress(0);
                            if (ContactSyncInfoContentFragment.this.syncing) {
                                ContactSyncInfoContentFragment.this.syncing = false;
                            }
                        }
                        ContactSyncInfoContentFragment.this.startSyncButton.setVisibility(View.VISIBLE);
                        ContactSyncInfoContentFragment.this.setButtonsEnabled(true, true);
                    }
                });
            }

            // Cancels the timeout, clears syncing, stops the ticker, shows the failure text and
            // restores the start button and controls. onSyncSuccess calls it when its loop sees
            // the cancelled flag.
            public final void onSyncFailed() {
                ContactSyncInfoContentFragment.this.handler.post(new Runnable() {
                    public void run() {
                        if (ContactSyncInfoContentFragment.this.timeoutTimer != null) {
                            ContactSyncInfoContentFragment.this.timeoutTimer.cancel();
                        }
                        ContactSyncInfoContentFragment.this.syncing = false;
                        ContactSyncInfoContentFragment.this.handler
                                .removeCallbacks(ContactSyncInfoContentFragment.this.progressTicker);
                        ContactSyncInfoContentFragment.this.syncProgressText
                                .setText(ContactSyncInfoContentFragment.this.resources
                                        .getString(R.string.contact_sync_text_failure));
                        ContactSyncInfoContentFragment.this.syncProgressBar.setProgress(0);
                        ContactSyncInfoContentFragment.this.startSyncButton.setVisibility(View.VISIBLE);
                        ContactSyncInfoContentFragment.this.setButtonsEnabled(true, true);
                        ContactSyncInfoContentFragment.this.dismissProgressBar();
                    }
                });
            }
            
            // Called by onSyncSuccess after the joining loop. It commits the current time under
            // the lastUpdateTime "_date" key and true under the "_synced" key, then shows the
            // success text and resets the bar. The bar ends at 0 because both setProgress calls
            // run in one posted task.
            public final void onSyncCancelled(){
                preferences.edit().putLong( Variables.lastUpdateTime+ "_date",System.currentTimeMillis()).commit();
                //记录同步时间和已同步标记
                preferences.edit().putBoolean(Variables.lastUpdateTime+ "_synced",true).commit();
                // handler here is the fragment's field, as set by beginSync.
                handler.post(new Runnable(){
                    public void run() {
                        ContactSyncInfoContentFragment.this.syncProgressBar.setProgress(100);
                        ContactSyncInfoContentFragment.this.syncProgressText
                        .setText(ContactSyncInfoContentFragment.this.resources.getString(R.string.contact_sync_text_success2));
                        ContactSyncInfoContentFragment.this.startSyncButton.setVisibility(View.VISIBLE);
                        ContactSyncInfoContentFragment.this.syncProgressBar.setProgress(0);
                    }

                    
                });
                
            }
        };
        // Without a ContactManager nothing is started and neither listener is registered.
        if (this.contactManager != null) {
            final ContactManager$ContactSyncResponse syncResponse = new ContactManager$ContactSyncResponse() {
                // Set by onSyncBegin. It is checked on each pass of the joining loop and again
                // when the UI-thread block at the end runs.
                boolean cancelled = false;

                // Marks cancelled, clears syncing, stops the ticker and re-enables the controls.
                // The joining loop in onSyncSuccess then stops at its next pass and reports
                // failure.
                public final void onSyncBegin() {
                    this.cancelled = true;
                    ContactSyncInfoContentFragment.this.syncing = false;
                    ContactSyncInfoContentFragment.this.handler
                            .removeCallbacks(ContactSyncInfoContentFragment.this.progressTicker);
                    ContactSyncInfoContentFragment.this.handler.post(new Runnable() {
                        public void run() {
                            ContactSyncInfoContentFragment.this.setButtonsEnabled(true, true);
                        }
                    });
                }

                // Shows msg as a toast, with the two listed codes replaced by the network error
                // text. Only if a sync is still marked running does it clear cancelled and
                // syncing, stop the ticker and re-enable the controls.
                public final void onSyncError(long errorCode, String msg) {
                    
                    
                    if(errorCode == -99 || errorCode == -97){
                        msg = resources.getString(R.string.dialog_neterror);
                    }
                    
                    Methods.showToast(msg, true);
                    
                    if (ContactSyncInfoContentFragment.this.syncing) {
                        this.cancelled = false;
                        ContactSyncInfoContentFragment.this.syncing = false;
                        ContactSyncInfoContentFragment.this.handler
                                .removeCallbacks(ContactSyncInfoContentFragment.this.progressTicker);
                        ContactSyncInfoContentFragment.this.handler.post(new Runnable() {
                            public void run() {
                                ContactSyncInfoContentFragment.this.setButtonsEnabled(true, true);
                            }
                        });
                    }
                }

                // Synchronized on this response object, so two deliveries can't interleave their
                // list edits. It sorts the returned contacts by getType, joins each phone-only
                // contact while reporting progress, then builds the result arrays on the UI thread
                // and opens the result screen.
                public final synchronized void onSyncSuccess(
                        final ArrayList contactList,
                        final ContactManager$ContactSyncProgressListener syncListener2) {
                    ContactSyncInfoContentFragment.this.phoneOnlyList.clear();
                    ContactSyncInfoContentFragment.this.ordinaryList.clear();
                    ContactSyncInfoContentFragment.this.skippedList.clear();
                    ContactSyncInfoContentFragment.this.namedList.clear();
                    ContactSyncInfoContentFragment.this.nameList.clear();
                    // Types other than 1 to 4 go into no list. Type 3 contacts are first filled
                    // from the system contacts provider and kept only when getNameKey is
                    // non-empty.
                    for (Contact c : (ArrayList<Contact>) contactList) {
                        switch (c.getType()) {
                            case 1: {
                                ContactSyncInfoContentFragment.this.phoneOnlyList.add(c);
                                break;
                                }
                            case 2: {
                                ContactSyncInfoContentFragment.this.nameList.add(c);
                                break;
                                }
                            case 3: {
                                fillContactDetails(c);
                                if (!TextUtils.isEmpty(c.getNameKey())) {
                                    ContactSyncInfoContentFragment.this.nameList.add(c);
                                }
                                break;
                                }
                            case 4: {
                                ContactSyncInfoContentFragment.this.ordinaryList.add(c);
                                break;
                                }
                        }
                    }
                    int max = 0;
                    int progress = 0;
                    // max and progress both count processed contacts, and progress is reported
                    // against the list size. With 4 phone-only contacts the mapped bar goes 47,
                    // 65, 82, 100.
                    for (Contact c : ContactSyncInfoContentFragment.this.phoneOnlyList) {
                        // A cancel flagged by onSyncBegin is noticed here: the flag is reset, the
                        // listener's onSyncFailed runs, and nothing after the loop happens.
                        if (this.cancelled) {
                            this.cancelled = false;
                            syncListener2.onSyncFailed();
                            return;
                        }
                        max += 1;
                        Contact contact = ContactSyncInfoContentFragment.this.contactManager.joinContact(c,
                                ContactSyncInfoContentFragment.this.useHqPhoto);
                        // Contacts with a photo are queued for the background importContacts call
                        // after the loop. Only those with a non-empty fullName count toward
                        // namedList.
                        if (contact.hasPhoto) {
                            ContactSyncInfoContentFragment.this.photoToSaveList.add(contact);
                        }
                        
                        if (!TextUtils.isEmpty(contact.fullName)) {
                            ContactSyncInfoContentFragment.this.namedList.add(contact);
                        } 
                        
                        
                        Methods.recordEventPair(null, "synContact", "2 UPdate Size --" + phoneOnlyList.size());
                        Methods.recordEventPair(null, "synContact", "With Name Size---" + namedList.size());
                        
                        progress += 1;
                        syncListener2.onSyncProgress(
                                ContactSyncInfoContentFragment.this.phoneOnlyList.size(),
                                progress);
                    }
                    // Reached only when the loop finished without a cancel.
                    syncListener2.onSyncCancelled();
                    // The photo import runs on its own thread and is not awaited, so the result
                    // screen can open while it is still running.
                    if (ContactSyncInfoContentFragment.this.photoToSaveList.size() > 0) {
                        new Thread(new Runnable() {
                            public void run() {
                                ContactManager.importContacts(
                                        ContactSyncInfoContentFragment.this.photoToSaveList,
                                        ContactSyncInfoContentFragment.this.useHqPhoto, true);
                            }
                        }).start();
                    }
                    // Equal to phoneOnlyList.size() here, since the loop ran to the end.
                    ContactSyncInfoContentFragment.this.syncedCount = max;
                    // Array building, dialog dismissal and the result launch all run on the UI
                    // thread. cancelled is read when this block runs, so a cancel flagged after
                    // the loop still stops the launch.
                    ContactSyncInfoContentFragment.this.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            ContactSyncInfoContentFragment.this.allContacts = new Contact[ContactSyncInfoContentFragment.this.namedList
                                    .size()];
                            ContactSyncInfoContentFragment.this.ordinaryContacts = new Contact[ContactSyncInfoContentFragment.this.ordinaryList
                                    .size()];
                            ContactSyncInfoContentFragment.this.contactsWithPhoto = new Contact[ContactSyncInfoContentFragment.this.nameList
                                    .size()];
                            ContactSyncInfoContentFragment.this.namedList
                                    .toArray(ContactSyncInfoContentFragment.this.allContacts);
                            ContactSyncInfoContentFragment.this.ordinaryList
                                    .toArray(ContactSyncInfoContentFragment.this.ordinaryContacts);
                            ContactSyncInfoContentFragment.this.nameList
                                    .toArray(ContactSyncInfoContentFragment.this.contactsWithPhoto);
                            if (!cancelled) {
                                if (ContactSyncInfoContentFragment.this.syncDialog != null
                                        && ContactSyncInfoContentFragment.this.syncDialog
                                                .isShowing()) {
                                    ContactSyncInfoContentFragment.this.syncDialog.dismiss();
                                }
                                ContactSyncInfoContentFragment.this.dismissProgressBar();
                                // The photo-quality choice is saved only after a completed sync;
                                // initViews restores the checkbox from this key.
                                ContactSyncInfoContentFragment.this.preferences
                                        .edit()
                                        .putBoolean(Variables.lastUpdateTime + "_useHQPoto",
                                                ContactSyncInfoContentFragment.this.useHqPhoto)
                                        .commit();
                                Methods.logAction("10359");
                                // If the page is not resumed, the result screen is not opened now.
                                // resultPending makes onResume open it later.
                                if (ContactSyncInfoContentFragment.this.isResumed()) {
                                    ContactSyncInfoResultContentFragment.start((BaseActivity)ContactSyncInfoContentFragment.this.activity,
                                            ContactSyncInfoContentFragment.this.syncedCount,
                                            ContactSyncInfoContentFragment.this.useHqPhoto,
                                            ContactSyncInfoContentFragment.this.allContacts,
                                            ContactSyncInfoContentFragment.this.ordinaryContacts,
                                            ContactSyncInfoContentFragment.this.contactsWithPhoto);
                                } else {
                                    ContactSyncInfoContentFragment.this.resultPending = true;
                                }
                            }
                        }
                    });
                }
            };
            this.contactManager.startSync(syncResponse, syncListener, this.entryTab);
        }
    }

    /**
     * Starts deleting synced data. It marks deleting, disables the sync button and photo controls,
     * and runs the static ContactManager.deleteContacts on a new thread with a listener that posts
     * progress to handler.
     */
    private void startDelete() {
        this.deleting = true;
        this.handler = new Handler();
        this.handler.post(new Runnable() {
            public void run() {
                ContactSyncInfoContentFragment.this.setButtonsEnabled(false, false);
            }
        });
        ContactManager$ContactDeleInfoProgressListener progressListener = new ContactManager$ContactDeleInfoProgressListener() {
            // Acts as the delete's completion. It shows the 100% text, sets the bar to
            // totalDeleteCount and then to 0, hides the delete section, clears deleting,
            // re-enables the sync button and shows a toast.
            public final void onDeleteStarted() {
                ContactSyncInfoContentFragment.this.handler.post(new Runnable() {

                    public void run() {
                        ContactSyncInfoContentFragment.this.deleteProgressBar.setProgress(ContactSyncInfoContentFragment.this.totalDeleteCount);
                        ContactSyncInfoContentFragment.this.deleteProgressText
                        .setText(ContactSyncInfoContentFragment.this.resources
                                .getString(R.string.contact_delele_text_success, PAGE_PROGRESS_MAX));
                        ContactSyncInfoContentFragment.this.startDeleteButton.setVisibility(View.VISIBLE);
                        ContactSyncInfoContentFragment.this.deleteProgressBar.setProgress(0);
                        ContactSyncInfoContentFragment.this.deleteContainer.setVisibility(View.INVISIBLE);
                        ContactSyncInfoContentFragment.this.deleting = false;
                        ContactSyncInfoContentFragment.this.setButtonsEnabled(false,true);
                        Methods.showToast(ContactSyncInfoContentFragment.this.resources.getString(R.string.contact_delele_text_success), false);
                    }
                    
                });
               
            }

            // The total count becomes the bar's max and is stored in totalDeleteCount; the text
            // starts at 0%.
            public final void onDeleteProgress(final int badgeNum) {
                ContactSyncInfoContentFragment.this.handler.post(new Runnable() {
                    public void run() {
                        ContactSyncInfoContentFragment.this.deleteProgressBar.setMax(badgeNum);
                        ContactSyncInfoContentFragment.this.totalDeleteCount = badgeNum;
                        String  temp = ContactSyncInfoContentFragment.this.resources.getString(
                                R.string.contact_delele_text_progress, 0)
                                + ContactSyncInfoContentFragment.this.resources.getString(R.string.contact_sync_text_percent);
                        ContactSyncInfoContentFragment.this.deleteProgressText.setText(temp);
                    }
                });
            }

            // Bar progress is the raw count against the max set in onDeleteProgress, while the
            // text shows a percentage. Example: badgeNum 8 and count 3 give 300/8 = 37.5, rounded
            // to 38.
            public final void onDeleteCount(final int badgeNum,final int count) {
                ContactSyncInfoContentFragment.this.handler.post(new Runnable() {
                    public void run() {
                        int progress = Math.round((count * PAGE_PROGRESS_MAX) / (float) badgeNum);
                        String temp = ContactSyncInfoContentFragment.this.resources.getString(
                                R.string.contact_delele_text_progress, progress)
                                + ContactSyncInfoContentFragment.this.resources.getString(R.string.contact_sync_text_percent);
                        ContactSyncInfoContentFragment.this.deleteProgressText.setText(temp);
                        ContactSyncInfoContentFragment.this.deleteProgressBar.setProgress(count);
                    }
                });
            }
        };
        // The deletion call is static, but it is made only when a ContactManager instance exists.
        if (this.contactManager != null) {
            final ContactManager$ContactDeleInfoProgressListener deleteListener = progressListener;
            new Thread() {
                @Override
                public void run() {
                    ContactManager.deleteContacts(deleteListener);
                }
            }.start();
        }
    }

    /**
     * Opens this fragment from the given activity with entryTab stored under "htf". Only
     * DesktopActivity and TerminalIndependenceActivity are handled; any other launcher gets only
     * the logging and System.gc() call.
     */
    static void launch(BaseActivity launcher, int entryTab) {
        Methods.logAction("10125");
        System.gc();
        Bundle bundle = new Bundle();
        bundle.putInt("htf", entryTab);
        if(launcher instanceof DesktopActivity){
            ((DesktopActivity) launcher).openFragmentWithArgs(ContactSyncInfoContentFragment.class, bundle, null);
        } else if(launcher instanceof TerminalIndependenceActivity){
            ((TerminalIndependenceActivity) launcher).pushFragment(ContactSyncInfoContentFragment.class, bundle, null);
        }
    }

    /**
     * Fills fullName and photoPath of a type 3 contact from the system contacts provider. It needs
     * at least one phone, since the first phone's key becomes the image path. The Contacts row
     * must match the id and have a non-null name; its PHOTO_ID is then looked up in the Data table
     * as a photo row with a non-null blob.
     */
    public final void fillContactDetails(Contact contact) {
        String path = contact.getPhones().get(0).key;
        String idString = String.valueOf(contact.getId());
        Cursor cursor = this.activity.getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI, new String[] {
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.PHOTO_ID }, "_id = ? AND "
                        + ContactsContract.Contacts.DISPLAY_NAME + " is not null",
                new String[] {
                    idString
                },
                null);
        // An empty cursor leaves fullName and photoPath unchanged.
        if (cursor.moveToFirst()) {
            contact.fullName = cursor
                    .getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String photoID = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
            if (!TextUtils.isEmpty(photoID)) {
                Cursor c = this.activity.getContentResolver().query(
                        ContactsContract.Data.CONTENT_URI,
                        new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO },
                        "_id = ? AND " + ContactsContract.Data.MIMETYPE + " = ? AND "
                        + ContactsContract.CommonDataKinds.Photo.PHOTO + " is not null ",
                        new String[] { photoID, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE }, null);
                if (c.moveToFirst()) {
                    byte[] photo = c.getBlob(c.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
                    if (photo != null) {
                        // If the DAO can't be found, the stack trace is printed and photoPath is
                        // still set to the key, with no image saved.
                        try {
                            ((PicDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PIC))
                                    .saveImage(photo, path);
                        } catch (NotFoundDAOException e) {
                            e.printStackTrace();
                        }
                        contact.photoPath = path;
                    }
                }
                // Closed whether or not a photo row matched.
                c.close();
            }
        }
        cursor.close();
    }

    /**
     * The first argument picks which start button changes: true sets the delete button, false the
     * sync button. The high-quality photo row, the label colour and the checkbox always follow
     * enabled. Example: beginSync passes (true, false), disabling the delete button and the photo
     * controls while syncing.
     */
    private void setButtonsEnabled(boolean sync, boolean enabled) {
        if (sync) {
            this.startDeleteButton.setEnabled(enabled);
        } else {
            startSyncButton.setEnabled(enabled);
        }
        this.hqPhotoRow.setEnabled(enabled);
        if(enabled){
            hqPhotoLabel.setTextColor(resources.getColor(R.color.common_black));
        } else {
            hqPhotoLabel.setTextColor(resources.getColor(R.color.common_gray));
        }
        hqPhotoCheckBox.setEnabled(enabled);
    }

    /**
     * Binds views and listeners. The checkbox is restored from the saved "_useHQPoto" preference
     * before its listener is attached, so the restore doesn't show the warning.
     */
    private void initViews(View view){
        this.hqPhotoLabel = (TextView) view.findViewById(R.id.contact_sync_hqphoto_checkbox_label);
        this.hqPhotoCheckBox = (CheckBox) view.findViewById(R.id.contact_sync_hqphoto_checkbox);

        this.useHqPhoto = this.preferences.getBoolean(Variables.lastUpdateTime + "_useHQPoto", false);
        this.hqPhotoCheckBox.setChecked(this.useHqPhoto);
        this.hqPhotoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ContactSyncInfoContentFragment.this.useHqPhoto = isChecked;
                if (isChecked) {
                    ContactSyncInfoContentFragment.this.showHqPhotoWarning();
                    return;
                }
            }
        });
        this.hqPhotoRow = (LinearLayout) view.findViewById(R.id.contact_sync_hqphoto_checkbox_row);
        // Tapping anywhere on the row toggles the checkbox through performClick, which also runs
        // its change listener.
        this.hqPhotoRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ContactSyncInfoContentFragment.this.hqPhotoCheckBox.performClick();
            }
        });

        this.startSyncButton = (Button) view.findViewById(R.id.contact_sync_start_button);
        // The sync start button opens the confirmation built by showDeleteConfirm, whose Yes
        // button starts the sync.
        this.startSyncButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ContactSyncInfoContentFragment.this.showDeleteConfirm();
            }
        });
        this.syncProgressBar = (ProgressBar) view.findViewById(R.id.contact_sync_progress_bar);
        this.syncProgressText = (TextView) view.findViewById(R.id.contact_sync_progress_text);
        this.deleteContainer = (FrameLayout) view.findViewById(R.id.contact_delete_content);
        // The delete section is shown only when ContactManager's static data check returns true;
        // with no ContactManager it keeps its layout visibility.
        if (this.contactManager != null) {
            this.deleteContainer
                    .setVisibility(ContactManager.hasRenrenData() ? View.VISIBLE : View.INVISIBLE);
        }
        this.startDeleteButton = (Button) view.findViewById(R.id.contact_delete_start_button);
        this.startDeleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ContactSyncInfoContentFragment.this.confirmDelete();
            }
        });
        this.deleteProgressText = (TextView) view.findViewById(R.id.contact_delete_progress_text);
        this.deleteProgressBar = (ProgressBar) view.findViewById(R.id.contact_delete_progress_bar);
        // The root view takes focus so its key listener receives the back key.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed while syncing, which shows the leave dialog, and while
                // deleting, where it is ignored; otherwise it is passed on.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (ContactSyncInfoContentFragment.this.syncing) {
                    ContactSyncInfoContentFragment.this.showSyncDialog();
                    return true;
                } else if (ContactSyncInfoContentFragment.this.deleting) {
                    return true;
                } else{
                    return false;
                }
            }
        });
    }
    /**
     * Starts a 15-second Timer. If nothing cancels it first, it shows the timeout toast, resets
     * the sync bar and button, calls cancelSync and re-enables the controls. The Handler is
     * created on the thread running progressTicker, so the view resets are posted there from the
     * timer thread.
     */
    private void scheduleTimeout(){
        this.timeoutTimer = new Timer();

        final Handler handler = new Handler();

        this.timeoutTimer.schedule(new TimerTask() {
            public void run() {
                com.meltavex.mobile.android.utils.Methods.showToast(
                        ContactSyncInfoContentFragment.this.resources.getString(R.string.sync_timeout),
                        true);
                if (ContactSyncInfoContentFragment.this.syncProgressBar != null) {
                    handler.post(new Runnable() {
                        public void run() {
                            ContactSyncInfoContentFragment.this.startSyncButton
                                    .setVisibility(View.VISIBLE);
                            ContactSyncInfoContentFragment.this.syncProgressBar
                                    .setProgress(0);
                        }
                    });
                }
                if (ContactSyncInfoContentFragment.this.contactManager != null) {
                    ContactSyncInfoContentFragment.this.contactManager.cancelSync();
                }
                handler.post(new Runnable() {
                    public void run() {
                        ContactSyncInfoContentFragment.this.setButtonsEnabled(
                                true, true);
                    }
                });
            }
        }, 15000L);
    }
    
     /**
      * Confirmation shown by the sync start button; it is built once and reused. Yes hides the
      * start button and starts the sync only if Methods.checkNetwork passes; the dialog closes
      * either way.
      */
     protected final void showDeleteConfirm() {
          if(this.confirmDialog == null) {
              this.confirmDialog = new AlertDialog.Builder(this.activity)
              .setTitle(this.resources.getString(R.string.contact_sync_title_warning))
              .setMessage(this.resources.getString(R.string.contact_sync_text_warning))
              .setPositiveButton(this.resources.getString(R.string.contact_dialog_yes), new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      if (Methods.checkNetwork(activity.getApplicationContext(), true)) {
                          ContactSyncInfoContentFragment.this.startSyncButton.setVisibility(View.INVISIBLE);
                          beginSync();
                      }
                      dialog.dismiss();
                  }
              })
              .setNegativeButton(this.resources.getString(R.string.contact_dialog_no), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
                  }
              }).create();
          }
          this.confirmDialog.show();
     }

    /**
     * Header mode for this page, with the contact info title.
     */
    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        BaseFlipperHead.ModeBuilder builder = new BaseFlipperHead.ModeBuilder();
        builder.setMode(1);
        builder.setTitleText(this.resources.getString(R.string.settings_contact_info));
        builder.setSideFlag(false);
        return builder.build();
    }
    /**
     * Builds a new confirmation each time. Yes hides the delete button and calls startDelete; No
     * does nothing.
     */
    protected final void confirmDelete() {
        new AlertDialog.Builder(this.activity).setTitle(this.resources.getString(R.string.contact_sync_delete_dialog_title))
        .setMessage(this.resources.getString(R.string.contact_delele_text_confirm))
        .setPositiveButton(this.resources.getString(R.string.contact_dialog_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ContactSyncInfoContentFragment.this.startDeleteButton.setVisibility(View.INVISIBLE);
                ContactSyncInfoContentFragment.this.startDelete();
            }
        }).setNegativeButton(this.resources.getString(R.string.contact_dialog_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Called from onDestroy. It releases the lists, cancels and drops the timeout timer and drops
     * resources, so code that reads these fields afterward finds them null.
     */
    @Override
    public final void clearSessions() {
        if (this.namedList != null) {
            this.namedList.clear();
            this.namedList = null;
        }
        if (this.ordinaryList != null) {
            this.ordinaryList.clear();
            this.ordinaryList = null;
        }
        if (this.phoneOnlyList != null) {
            this.phoneOnlyList.clear();
            this.phoneOnlyList = null;
        }
        if (this.skippedList != null) {
            this.skippedList.clear();
            this.skippedList = null;
        }
        if (this.photoToSaveList != null) {
            this.photoToSaveList.clear();
            this.photoToSaveList = null;
        }
        if (this.nameList != null) {
            this.nameList.clear();
            this.nameList = null;
        }
        // The timer is cancelled and its reference dropped here.
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }
        if (this.resources != null) {
            this.resources = null;
        }

    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These four fields must be set before initViews, which reads preferences, resources and
        // contactManager.
        activity = getActivity();
        contactManager = ContactManager.getInstance( activity);
        preferences = activity.getSharedPreferences(
                "MY_PREF", android.content.Context.MODE_PRIVATE);
        resources = activity.getResources();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing "htf" key gives 583. With no arguments at all, entryTab stays 0.
            entryTab = arguments.getInt("htf", 583);
        }
        rootView = (FrameLayout) inflater.inflate(R.layout.contact_import_main, container, false);
        initViews(rootView);
        return rootView;
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Opens the result screen that was deferred while n() was false. resultPending is
        // cleared here.
        if (resultPending) {
            resultPending = false;
            ContactSyncInfoResultContentFragment
            .start((BaseActivity)activity, syncedCount,
                    useHqPhoto, allContacts, ordinaryContacts, 
                    contactsWithPhoto);
        }
    }
    
    @ProguardKeep
    public void returnTop() {
    }
    /**
     * clearSessions runs before the superclass teardown.
     */
    @Override
    public final void onDestroy(){
        clearSessions();
        super.onDestroy();
    }
}
