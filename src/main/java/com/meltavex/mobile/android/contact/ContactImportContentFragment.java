/*
 * Shows a checkable list of contacts passed in the fragment arguments, lets the user select some
 * or all of them, and imports the selected ones on a background thread while a progress bar runs.
 * The contacts array and the checkedStates array run in parallel: index i of checkedStates is the
 * checkbox state for contacts[i]. The adapter reads both arrays, and each checkbox change feeds
 * back through updateSelectionState to recount and relabel the buttons. An import collects the
 * checked contacts, sets the importing flag and starts ImportContactsThread. That thread sends
 * every view change through the handler and finally removes the imported contacts from the list.
 * The importing flag blocks re-import, the recommend screen and the skip button while the thread
 * runs. When the view is destroyed, clearSessions drops the arrays and list references, and the
 * thread's final step checks for that.
 */
package com.meltavex.mobile.android.contact;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The annotation refers to returnTop by its string name, so renaming that method means changing
 * this value too.
 */
@BackTop(method = "returnTop")
public class ContactImportContentFragment extends BaseSecondFragment {
    /**
     * Scale of the import progress bar; the thread also passes 100 to setMax, so both must change
     * together.
     */
    private static final int MAX_PROGRESS = 100;
    Resources resources;
    RelativeLayout rootView;
    TextView titleView;
    ListView listView;
    Button selectAllButton;
    Button importButton;
    TextView progressText;
    ProgressBar progressBar;
    /**
     * Shrinks after each import through removeContacts, and is set to null by clearSessions, which
     * makes the adapter report zero rows.
     */
    protected Contact[] contacts;
    Contact[] recommendContacts;
    /**
     * Must stay the same length as contacts, because every loop and the adapter index both arrays
     * with the same i.
     */
    protected boolean[] checkedStates;
    ImageLoader imageLoader;
    /**
     * Count of true entries in checkedStates; updateSelectionState recounts it, while selectAll
     * and deselectAll set it directly.
     */
    int checkedCount = 0;
    /**
     * Cleared when the recommend array is empty, which makes getFlipperMode show a skip button
     * instead of a recommend button.
     */
    private boolean hasRecommend = true;
    boolean useHqPhoto = false;
    /**
     * Bound to the thread that constructs the fragment; the import thread posts every progress and
     * list change through it.
     */
    protected Handler handler = new Handler();
    /**
     * Volatile because the import thread writes it while click handlers read it; true from the
     * start of an import until its final posted runnable.
     */
    volatile boolean importing = false;
    Activity activity;
    SyncInfoImportAdapter adapter;

    /**
     * Does nothing when there are no contacts, so the button labels stay as they are.
     */
    private void deselectAll() {
        if (checkedStates != null && checkedStates.length > 0) {
            Arrays.fill(checkedStates, false);
            if(adapter != null)
                adapter.notifyDataSetChanged();
            selectAllButton.setText(resources.getText(R.string.checkbox_select_all));
            checkedCount = 0;
            importButton.setText(resources.getText(R.string.contact_import));
        }
    }

    /**
     * With five contacts the import button ends up reading the import string followed by "(5)".
     */
    private void selectAll() {
        if (checkedStates != null && checkedStates.length != 0) {
            Arrays.fill(checkedStates, true);
            if(adapter != null)
                adapter.notifyDataSetChanged();
            selectAllButton.setText(resources.getText(R.string.checkbox_deselect_all));
            checkedCount = checkedStates.length;
            importButton.setText(resources.getString(R.string.contact_import) + "(" + checkedCount + ")");
        }
    }

    /**
     * Ignored while an import runs; the header push animation starts before the recommend fragment
     * is shown.
     */
    private void openRecommend() {
        if (!importing) {
            getFlipperHead().onPushAnimationStart();
            ContactRecommendFragment.show((BaseActivity) activity, recommendContacts);
        }
    }

    /**
     * Runs only when no import is active, at least one row is checked and the network check
     * passes; it logs the checked count and collects the contacts in list order.
     */
    private void importSelectedContacts() {
        if (!importing && checkedCount != 0 && Methods.checkNetwork(activity, true)) {
            Methods.logActionCount("610", checkedCount);
            ArrayList<Contact> selected = new ArrayList<Contact>();
            
            for (int i = 0; i < contacts.length; i++) {
                if (checkedStates[i])
                    selected.add(contacts[i]);
            }

            Contact[] selectedContacts = new Contact[selected.size()];
            selected.toArray(selectedContacts);
            
            ContactManager manager = ContactManager.getInstance(activity);
            if (selectedContacts != null && selectedContacts.length > 0) {
                // Set here, before the thread starts, so a second tap that arrives before the
                // thread runs is already rejected.
                importing = true;
                new ImportContactsThread(selectedContacts, manager).start();
            }
        }
    }

    /**
     * Same collection as the import path: returns the checked contacts in list order, or an empty
     * array when none are checked.
     */
    private Contact[] getSelectedContacts() {
        ArrayList<Contact> selected = new ArrayList<Contact>();
        for (int i = 0; i < this.contacts.length; i++) {
            if (checkedStates[i])
                selected.add(contacts[i]);
        }
        Contact[] ss = new Contact[selected.size()];
        selected.toArray(ss);
        return ss;
    }

    /**
     * Rebuilds contacts without the imported entries (removeAll matches by equals) and resets
     * every check. For example, five contacts with two imported leave three rows, all unchecked.
     */
    private void removeContacts(ArrayList<Contact> selected) {
        ArrayList<Contact> all = new ArrayList<Contact>();
        for(Contact c : this.contacts){
            all.add(c);
        }
        all.removeAll(selected);
        this.contacts = new Contact[all.size()];
        all.toArray(contacts);
        // A fresh array is needed because positions shift after removal, so the old flags would
        // point at the wrong rows.
        this.checkedStates = new boolean[contacts.length];
        Arrays.fill(checkedStates, false);
        checkedCount = 0;
        adapter.notifyDataSetChanged();
        // Shows the same empty state as createContentView. An import needs a non-empty starting
        // list, so the stub has not been inflated yet when this runs.
        if (contacts.length == 0) {
            titleView.setText(resources.getString(R.string.contact_import_nocontacts_found));
            listView.setAdapter(null);
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.empty_hint_stub);
            stub.inflate();
            listView.setEmptyView(stub);
        }
        // Relabels both buttons from the now all-false flags.
        updateSelectionState();
    }

    /**
     * Packs the arguments under the keys that createContentView reads, then opens the fragment
     * through whichever host activity type matches; other activity types open nothing.
     */
    public static void start4(BaseActivity context, boolean useHqPhoto, Contact[] importContent, Contact[] recommend) {
        Bundle arg = new Bundle();
        // createContentView reads this key with a default of true, so the two spellings must
        // match.
        arg.putBoolean("useHQPhoto", useHqPhoto);
        
        arg.putParcelableArray("import", importContent);
        arg.putParcelableArray("recommend", recommend);
        if (context instanceof DesktopActivity) {
            ((DesktopActivity) context).openFragmentWithArgs(ContactImportContentFragment.class, arg, null);
        } else if (context instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) context).pushFragment(ContactImportContentFragment.class, arg, null);
        }
        
    }

    /**
     * Recounts from the flags and picks one of three label states. With 2 of 5 checked, select-all
     * shows its select text and import shows "(2)"; with 5 of 5, select-all switches to its
     * deselect text.
     */
    protected final void updateSelectionState() {
        checkedCount = 0;

        for (boolean bool : checkedStates) {
            if (bool)
                checkedCount++;
        }
        if (checkedCount == 0) {
            selectAllButton.setText(resources.getText(R.string.checkbox_select_all));
            importButton.setText(resources.getText(R.string.contact_import));
        } else if (checkedCount == checkedStates.length) {
            selectAllButton.setText(resources.getText(R.string.checkbox_deselect_all));
            importButton.setText(resources.getText(R.string.contact_import) + "(" + checkedCount + ")");
        } else {
            selectAllButton.setText(resources.getText(R.string.checkbox_select_all));
            importButton.setText(resources.getText(R.string.contact_import) + "(" + checkedCount + ")");
        }
    }
    
    /**
     * The header's right button opens recommendations when there are any. Otherwise it is a skip
     * button that closes the activity with a page transition, but only when no import is running.
     */
    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        return hasRecommend ? 
                new BaseFlipperHead.ModeBuilder().setType(1).setTitle(resources.getString(R.string.title_contact_sync))
                .setBackEnabled(true).setRefreshEnabled(false).setRightText(resources.getString(R.string.title_recommend))
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRecommend();
                    }
                }).build() :
                new BaseFlipperHead.ModeBuilder().setType(1).setTitle(resources.getString(R.string.title_contact_sync))
                .setBackEnabled(true).setRefreshEnabled(false).setRightText(resources.getString(R.string.title_sync_skip))
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!importing) {
                            hideSoftInput();
                            activity.finish();
                            activity.overridePendingTransition(R.anim.first_page_open, R.anim.first_page_close);
                        }
                    }
                }).build();
    }

    /**
     * Drops contacts first and notifies the adapter so it reports zero rows, then cuts the
     * adapter's references, clears row tags and forgets the list. The import thread's final
     * runnable checks for these nulls.
     */
    @Override
    public final void clearSessions() {
        if (contacts != null) {
            contacts = null;
            if(adapter != null)
                adapter.notifyDataSetChanged();
        }
        if(adapter != null)
            adapter.release();
        if (checkedStates != null)
            checkedStates = null;
        if (recommendContacts != null) {
            recommendContacts = null;
        }
        if(listView != null) {
            listView.setAdapter(null);
            // Each row tag holds its Holder with view references, so clearing the tags releases
            // them.
            for(int i=0; i < listView.getChildCount(); i++) {
                View child = listView.getChildAt(i);
                child.setTag(null);
            }
            listView = null;
        }
    }

    /**
     * Reads the arguments, builds either the list or the empty-hint state, wires both buttons and
     * captures the back key on the root view.
     */
    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        resources = getResources();
        imageLoader = ImageLoaderManager.getLoader(1, activity);
        Bundle data = getArguments();
        if (data != null) {
            useHqPhoto = data.getBoolean("useHQPhoto", true);
            contacts = ContactSyncInfoResultContentFragment.toContacts(data.getParcelableArray("import"));
            recommendContacts = ContactSyncInfoResultContentFragment.toContacts(data.getParcelableArray("recommend"));
            // An empty recommend list switches the header to the skip variant.
            if (recommendContacts.length == 0) {
                hasRecommend = false;
            }
        }
        
        rootView = (RelativeLayout) inflater.inflate(R.layout.contact_import_content, null);
        titleView = (TextView) rootView.findViewById(R.id.title_info);
        listView = (ListView) rootView.findViewById(R.id.list);
        if (contacts != null && contacts.length > 0) {
            String text = resources.getString(R.string.contact_import_humans_found);
            titleView.setText(text);
            // Every row starts unchecked.
            checkedStates = new boolean[contacts.length];
            Arrays.fill(checkedStates, false);
            // The adapter registers its own scroll listener on this list.
            adapter = new SyncInfoImportAdapter(activity.getApplicationContext(), listView);
            listView.setAdapter(adapter);
        } else {
            titleView.setText(resources.getString(R.string.contact_import_nocontacts_found));
            listView.setAdapter(null);
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.empty_hint_stub);
            stub.inflate();
            listView.setEmptyView(stub);
        }
        
        selectAllButton = (Button) rootView.findViewById(R.id.select_all);

        importButton = (Button) rootView.findViewById(R.id.person_contact);
        progressText = (TextView) rootView.findViewById(R.id.progress_text);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_progress);
        
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button's current text serves as the selection state: it toggles by comparing
                // that text with the select-all string, which selectAll, deselectAll and
                // updateSelectionState keep in step.
                if (selectAllButton.getText().equals(resources.getString(R.string.checkbox_select_all))) {
                    selectAll();
                } else {
                    deselectAll();
                }
            }
        });
        importButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                importSelectedContacts();
            }
        });
        getFlipperHead().onStackAnimationEnd();
        // The root view must be focusable and focused so its key listener receives the back key.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes back presses on the root view; every other key passes through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else
                    return false;
            }
        });
        
        return rootView;
    }

    /**
     * Works on its own copy of the selected array and touches views only through handler.post.
     */
    class ImportContactsThread extends Thread {
        /**
         * Checked before each contact; only stopImport clears it, which ends the loop early.
         */
        private boolean running = true;
        private Contact[] contacts;
        private ContactManager manager;

        public ImportContactsThread(Contact[] contacts, ContactManager manager) {
            this.contacts = contacts;
            this.manager = manager;
            this.running = true;
        }

        @SuppressWarnings("unused")
        private void stopImport() {
            this.running = false;
        }

        @Override
        public void run() {
            importing = true;

            // Posted before any progress update, so the handler runs it first: it disables the
            // list and hides the import button.
            handler.post(new Runnable() {
                public void run() {
                    setListEnabled(false);
                    progressBar.setMax(100);
                    progressBar.setProgress(0);
                    progressText.setText(resources.getString(R.string.imporing_contact));
                    importButton.setVisibility(View.GONE);
                }
            });

            int total = contacts.length;
            final ArrayList<Contact> imported = new ArrayList<Contact>();
            for (int i = 0; i < total && running; i++) {
                Contact contact = contacts[i];
                // Built on the worker thread: for the third of seven contacts, the importing
                // string followed by "3/7".
                final String message = resources.getString(R.string.imporing_contact) + (i + 1) + "/" + total;
                // Percentage after this contact, truncated. Four contacts give 25, 50, 75 and 100;
                // three give 33 for the first; a single contact gives 50.
                final int progress = total == 1 ? 50 : (int) ((float) ((i + 1) * MAX_PROGRESS) / total);
                handler.post(new Runnable() {
                    public void run() {
                        progressText.setText(message);
                        progressBar.setProgress(progress);
                    }
                });
                // Only contacts processed before a stop land in imported, so only those are
                // batch-imported and removed from the list.
                manager.addContact(contact);
                imported.add(contact);
            }
            // Batch call with every processed contact and the photo-quality choice from the
            // arguments.
            ContactManager.importContacts(imported, useHqPhoto, true);
            handler.post(new Runnable() {
                public void run() {
                    // If clearSessions ran in the meantime, this only resets the flag and skips
                    // all view work.
                    if (ContactImportContentFragment.this.contacts == null || listView == null) {
                        importing = false;
                        return;
                    }
                    // Sets 100 and then 0 in the same runnable, so the bar ends at 0 and is ready
                    // for the next import.
                    progressBar.setProgress(MAX_PROGRESS);
                    progressText.setText(resources.getString(R.string.imporing_contact));
                    importButton.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                    // Removes the imported rows before re-enabling the list, and clears the flag
                    // last.
                    removeContacts(imported);
                    setListEnabled(true);
                    importing = false;
                    Methods.showToast(resources.getString(R.string.contact_import_completed),false);
                }
            });
        }
    }

    /**
     * Applies the state to the list, to each visible row's checkbox and text colors, and to the
     * select-all color. With no visible children it disables both buttons whatever enabled is.
     */
    protected final void setListEnabled(boolean enabled) {
        listView.setEnabled(enabled);
        listView.setFocusable(enabled);
        int size = listView.getChildCount();
        for (int i = 0; i < size; i++) {
            listView.getChildAt(i).findViewById(R.id.checkbox).setEnabled(enabled);
            if (enabled) {
                ((TextView) listView.getChildAt(i).findViewById(R.id.name)).setTextColor(resources.getColor(R.color.white));
                ((TextView) listView.getChildAt(i).findViewById(R.id.subtitle)).setTextColor(resources.getColor(R.color.subtitle));
                selectAllButton.setTextColor(resources.getColor(R.color.btn_text_noraml));
            } else {
                ((TextView) listView.getChildAt(i).findViewById(R.id.name)).setTextColor(resources.getColor(R.color.btn_text_gb_disabled));
                ((TextView) listView.getChildAt(i).findViewById(R.id.subtitle)).setTextColor(resources.getColor(R.color.btn_text_gb_disabled));
                selectAllButton.setTextColor(resources.getColor(R.color.btn_text_gb_disabled));
            }
        }
        if (size == 0) {
            importButton.setTextColor(resources.getColor(R.color.btn_text_gb_disabled));
            importButton.setEnabled(false);
            selectAllButton.setTextColor(resources.getColor(R.color.btn_text_gb_disabled));
            selectAllButton.setEnabled(false);
        } else {
            // The import button's enabled state is left unchanged here; it is only shown or hidden
            // by the import thread.
            selectAllButton.setEnabled(enabled);
        }
    }

    /**
     * 列表的Adapter
     */
    public class SyncInfoImportAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private AbsListView listView;
        private ListViewScrollListener scrollListener;

        /**
         * Registers the scroll listener on the list passed in, replacing any listener set earlier.
         */
        SyncInfoImportAdapter(Context context, AbsListView listView) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.listView = listView;
            
            this.scrollListener = new ListViewScrollListener(this);
            this.listView.setOnScrollListener(scrollListener);
        }

        /**
         * Drops the adapter's references to the list and listener during clearSessions.
         */
        final protected void release() {
            if(listView != null)
                listView = null;
            if(scrollListener != null)
                scrollListener = null;
        }
        
        /**
         * Returns 0 once clearSessions has nulled contacts, so the list then shows no rows.
         */
        public int getCount() {
            return contacts == null ? 0 : contacts.length;
        }

        public Object getItem(int position) {
            return contacts == null ? null : contacts[position];
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a Holder only for a newly inflated row; recycled rows reuse the Holder stored in
         * their tag.
         */
        @Override
        public View getView(final int i, View convertView, ViewGroup group) {
            if (convertView == null) {
                Holder holder = new Holder();
                convertView = inflater.inflate(R.layout.sync_info_import_listitem, group, false);
                holder.imageView = (ImageView)convertView.findViewById(R.id.headphoto);
                holder.nameView = (TextView)convertView.findViewById(R.id.name);
                holder.phoneView = (TextView)convertView.findViewById(R.id.subtitle);
                holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            }
            return bindView(i, convertView);
        }

        /**
         * Clears the old image first so a recycled row does not show the previous contact's photo
         * while a new one loads.
         */
        private View bindView(final int i, View convertView) {
            Holder holder = (Holder)convertView.getTag();
            holder.clearImage();
            
            Contact contact = contacts[i];
            String name = contact.getName();
            
            // Each contact must carry at least one phone; only the first number is shown.
            String phone = ((Contact$Phone) contact.getPhones().get(0)).getNumber();
            String url = contact.headUrl;

            // The listener is removed before setChecked so that restoring a recycled checkbox does
            // not fire the old row's listener and write into another index.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(checkedStates[i]);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes to the captured position i, then recounts and relabels through
                    // updateSelectionState.
                    checkedStates[i] = isChecked;
                    notifyDataSetChanged();
                    updateSelectionState();
                }
            });
            holder.nameView.setText(name);
            holder.phoneView.setText(phone);
            
            loadImage(holder.imageView, url);
            return convertView;
        }

        class Holder {
            ImageView imageView;
            TextView nameView;
            TextView phoneView;
            CheckBox checkBox;
            @SuppressWarnings("unused")
            private TextView subtitleView;

            /**
             * Called for every bind, so an empty url leaves the row with no image.
             */
            public final void clearImage(){
                if (imageView != null)
                    imageView.setImageBitmap(null);
            }
        }

        /**
         * Tags the view with the url, tries the memory cache, and otherwise requests the image
         * asynchronously. If the async request is refused, it shows the shared default avatar when
         * one exists.
         */
        private void loadImage(final ImageView imageView, final String url) {
            if (!TextUtils.isEmpty(url)) {
                imageView.setTag(url);
                ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
                ImageLoader$TagResponse response = new ImageLoader$TagResponse(url) {
                    @Override
                    public final void onFailed() {
                    }

                    @Override
                    protected final void onBitmap(Bitmap bitmap, Object tag) {
                        applyBitmap(bitmap, (String)tag);
                    }

                    private void applyBitmap(final Bitmap bitmap, String tag) {
                        // Both checks must hold, so a bitmap that arrives after the view was
                        // recycled to another row's url is dropped.
                        if (tag.equals(url) && tag.equals(imageView.getTag())) {
                            if (bitmap != null) {
                                // Posted to the main handler so the bitmap is set on the main
                                // thread.
                                RenrenApplication.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }
                };

                Bitmap bitmap = imageLoader.getFromMemory(request);
                if(bitmap != null)
                    imageView.setImageBitmap(bitmap);
                else if (!imageLoader.getAsync(request, response)) {
                    if (Variables.defaultAvatar != null) {
                        imageView.setImageBitmap(Variables.defaultAvatar);
                    }
                }
            }
        }
    };
    

    /**
     * Scrolls to the first row; ProguardKeep keeps the method name that the BackTop annotation
     * looks up.
     */
    @ProguardKeep
    public void returnTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }
    
    /**
     * Releases the arrays and list references before the base class tears down the view.
     */
    @Override
    public final void onDestroyView() {
        clearSessions();
        super.onDestroyView();
    }
}
