/*
 * Base for profile edit pages: it loads the cached profile head into shared fields, then lets a
 * subclass build and save its own form. createContentView inflates the frame, fills the fields
 * from the PROFILE_USERHEAD DAO, then calls setupContent. getFlipperMode adds a save button wired
 * to saveData, routes the back button through a confirmation when hasChanges is set, and calls
 * setupViews. A subclass sends its save request with saveResponse as the callback; on success it
 * calls onSaved and leaves the page. onDestroyView dismisses any open dialog and rebinds the
 * host's back button.
 */
package com.meltavex.mobile.android.profile.edit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.ProfileHeadDAO;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

public abstract class EditBaseFragment extends BaseSecondFragment{


    /**
     * Filled from Variables.cachedText each time the content view is built.
     */
    public String userId = null;


    protected String hometownProvince;
    /**
     * Starts as an empty string, not null, so subclasses can use it even when the profile has no
     * network entry.
     */
    protected String network = "";
    protected String workplaceInfo;
    protected String likeList;
    protected FrameLayout contentView = null;
    protected BaseFlipperHead.ModeBuilder modeBuilder;
    /**
     * Set in createContentView; stays null if the DAO lookup throws NotFoundDAOException.
     */
    protected ProfileHeadDAO profileDao = null;
    private boolean initialized;

    public String schoolList;
    /**
     * Left at 0 when the profile has no gender key; -1 is the default passed to getNum when the
     * key is present.
     */
    public int gender;

    public String birthDate;
    public int birthYear;
    public int birthMonth;
    public int birthDay;

    public String mainUrl;
    private ArrayList items = new ArrayList();
    /**
     * Once true, the back button asks for confirmation instead of leaving directly.
     */
    boolean hasChanges = false;

    public EditBaseFragment(){
        super();
    }

    private void loadProfileHead(){
        this.userId = Variables.cachedText;
        try {
            profileDao = (ProfileHeadDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_USERHEAD);
            JsonObject profile = profileDao.getProfileHead(getActivity(), "profile_userhead");
            if (profile == null) {
                return;
            }
            if (profile.containsKey("gender")) {
                gender = (int) profile.getNum("gender",-1L);
            }
            if (profile.containsKey("hometown_province")) {
                hometownProvince = profile.getString("hometown_province");
            }
            if (profile.containsKey("network")) {
                JsonArray network_list = profile.getJsonArray("network");
                if (network_list != null) {
                    StringBuilder networkBuilder = new StringBuilder();
                    for (int i = 0; i < network_list.size(); ++i) {
                        networkBuilder.append(network_list.get(i).toString());
                        if(i!=network_list.size()-1){
                            networkBuilder.append(' ');
                        }
                    }
                    network = networkBuilder.toString();
                }
            }
            if (profile.containsKey("school_list")) {
                schoolList = profile.getString("school_list");
            }
            if (profile.containsKey("workplace_info")) {
                workplaceInfo = profile.getString("workplace_info");
            }
            if (profile.containsKey("like_list")) {
                likeList = profile.getString("like_list");
            }
            if (profile.containsKey("main_url")) {
                mainUrl = profile.getString("main_url");
            }
            if (profile.containsKey("birth")) {
                JsonObject birth = profile.getJsonObject("birth");

                if (birth != null) {
                    String year = birth.getString("year");
                    if (!TextUtils.isEmpty(year)) {
                        birthDate = year;
                        String[] date = birthDate.split("\\D");
                        if(date!=null && date.length==3){
                            birthYear = Integer.parseInt(date[0]);
                            birthMonth = Integer.parseInt(date[1]);
                            birthDay = Integer.parseInt(date[2]);
                        }
                    }
                }
            }
        }catch (NotFoundDAOException nfe) {
            }
    }

    private void readBirth(JsonObject profile) {
        JsonObject birth = profile.getJsonObject("birth");
        if (birth != null) {
            String year = birth.getString("year");
            if (!TextUtils.isEmpty(year)) {
                birthDate = year;
                String[] date = year.split("\\D");
                if(date!=null && date.length==3){
                    birthYear = Integer.parseInt(date[0]);
                    birthMonth = Integer.parseInt(date[1]);
                    birthDay = Integer.parseInt(date[2]);
                }
            }
        }
    }

    /**
     * Called by the header's save button. Implementations send the update and pass saveResponse as
     * its callback so success and failure are handled here.
     */
    public abstract void saveData();

    private void dismissDialog() {
        // Clears the field after dismissing, so a second call, such as from onDestroyView, does
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        // A new builder replaces any earlier one on every call, and the parent's result is
        // discarded.
        super.getFlipperMode();
        modeBuilder = new BaseFlipperHead.ModeBuilder();
        modeBuilder = modeBuilder
        .setMode(1)
        .setShowRightAction(true)
        .setRightText("保存")
        .setRightClickListener(saveListener);
        // Replaces the host's back-button listener with cancelListener; onDestroyView restores it
        // through bindBackButton. The activity must already have a view with id back, or this
        // throws.
        getActivity().findViewById(R.id.back).setOnClickListener(cancelListener);

        // Runs on every getFlipperMode call, after the header builder is ready, so subclass view
        // setup can rely on modeBuilder.
        setupViews();

        return this.modeBuilder.build();
    }

    public abstract void setupViews();

    private static void startFragment(Context context, Class fragmentClass) {
        if (context == null) {
            throw new NullPointerException("Context must not be null!");
        }
        if (context instanceof DesktopActivity) {
            ((DesktopActivity) context).openFragmentWithArgs(fragmentClass,null,null);
        } else if (context instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) context).pushFragment(fragmentClass, null, null);
        }
    }
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With unsaved changes the returned dialog is kept in the field so dismissDialog and
            // onDestroyView can close it later.
            if (hasChanges) {
               dialog = showConfirmDialog(R.string.profile_edit_back_confirm);
            } else {
                navigateBack();
            }
        }
    };
    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           saveData();
        }
    };
    /**
     * Hook run on the UI thread after a successful save, just before the page is left; empty by
     * default.
     */
    protected void onSaved() {

    }
    protected final void navigateBack() {
        // Leaves the page through whichever host holds it; other or missing activities are a
        // no-op.
        if (getActivity() != null && getActivity() instanceof DesktopActivity) {
            ((DesktopActivity) getActivity()).popFragment();
        } else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity){
            ((TerminalIndependenceActivity) getActivity()).popBackFragment();
        }
    }
    public final void hideKeyboard() {
        // Needs both the content view, for its window token, and an attached activity; otherwise
        // the keyboard is left as is.
        if (contentView != null && getActivity() != null) {
            IBinder token = contentView.getWindowToken();
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Reply handler for save requests; replies that are not a JsonObject are ignored. A result of
     * 1 counts as success and anything else as failure. Each outcome runs on the UI thread only
     * while the fragment still has an activity.
     */
    public INetResponse saveResponse = new INetResponse() {
        @Override
        public void onResponse(INetRequest request, JsonValue value) {
            if (value instanceof JsonObject) {
                long result = ((JsonObject) value).getNum("result");
                if (result == 1) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // onSaved runs before navigateBack so a subclass can act while the
                                // page is still current.
                                onSaved();
                                navigateBack();
                                Methods.showToast("操作成功", false);
                            }
                        });
                    }
                } else {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the page stays open so the user can retry;
                                // hideProgress is an empty hook that subclasses can override.
                                hideProgress();
                                Methods.showToast("个人信息更新失败，请重试", false);
                            }
                        });
                    }
                }
            }
        }
    };
    protected void hideProgress() {
    }
    /**
     * The confirmation dialog currently open, or null; set by cancelListener and cleared by
     * dismissDialog.
     */
    Dialog dialog = null;
    /**
     * 显示确认对话框
     */
    public final Dialog showConfirmDialog(int textId) {
        // Returns null when the fragment has no activity; otherwise the dialog is already showing
        // when returned. Yes leaves the page, No dismisses the dialog stored in the field.
        Dialog dialog = null;
        if(getActivity() != null) {
            dialog = new AlertDialog.Builder(getActivity())
             .setMessage(R.string.profile_edit_back_confirm)
             .setPositiveButton("是", new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, final int which) {
                          navigateBack();
                      }
             })
             .setNegativeButton("否", new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, final int which) {
                          dismissDialog();
                      }
             })
             .show();
        }
        return dialog;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The background color is read through getActivity(), so this must run while the fragment
        // is attached.
        contentView = (FrameLayout) inflater.inflate(R.layout.profile_tab_content_layout, container, false);
        contentView.setBackgroundColor(getActivity().getResources().getColor(R.color.profile_scene_color_22));

        // Each field below is overwritten only when its key exists, so missing keys keep the
        // values from earlier builds or the defaults.
        this.userId = Variables.cachedText;
        try {
            profileDao = (ProfileHeadDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_USERHEAD);
            JsonObject profile = profileDao.getProfileHead(getActivity(), "profile_userhead");
            if (profile != null) {
                if (profile.containsKey("gender")) {
                    gender = (int) profile.getNum("gender",-1L);
                }
                if (profile.containsKey("hometown_province")) {
                    hometownProvince = profile.getString("hometown_province");
                }
                // Elements are joined with single spaces and no trailing space: a two-entry array
                // gives the first element's toString, one space, then the second's.
                if (profile.containsKey("network")) {
                    JsonArray network_list = profile.getJsonArray("network");
                    if (network_list != null) {
                        StringBuilder networkBuilder = new StringBuilder();
                        for (int i = 0; i < network_list.size(); ++i) {
                            networkBuilder.append(network_list.get(i).toString());
                            if(i!=network_list.size()-1){
                                networkBuilder.append(' ');
                            }
                        }
                        network = networkBuilder.toString();
                    }
                }
                if (profile.containsKey("school_list")) {
                    schoolList = profile.getString("school_list");
                }
                if (profile.containsKey("workplace_info")) {
                    workplaceInfo = profile.getString("workplace_info");
                }
                if (profile.containsKey("like_list")) {
                    likeList = profile.getString("like_list");
                }
                if (profile.containsKey("main_url")) {
                    mainUrl = profile.getString("main_url");
                }
                if (profile.containsKey("birth")) {
                    JsonObject birth = profile.getJsonObject("birth");

                    if (birth != null) {
                        // The full date string sits under the "year" key. Splitting on non-digits
                        // gives e.g. "1990-05-12" → ["1990","05","12"] → 1990, 5, 12. Any other
                        // piece count leaves the three numeric fields unchanged while birthDate
                        // still takes the raw string.
                        String year = birth.getString("year");
                        if (!TextUtils.isEmpty(year)) {
                            birthDate = year;
                            String[] date = birthDate.split("\\D");
                            if(date!=null && date.length==3){
                                birthYear = Integer.parseInt(date[0]);
                                birthMonth = Integer.parseInt(date[1]);
                                birthDay = Integer.parseInt(date[2]);
                            }
                        }
                    }
                }
            }
        }catch (NotFoundDAOException nfe) {
        }
        // Runs after the profile fields are filled, so subclasses can build their form from them.
        setupContent(inflater);
        return contentView;
    }
    /**
     * Whatever is passed, the page is marked changed, and the flag is never reset here; after any
     * call, back asks for confirmation.
     */
    protected final void markChanged(boolean changed) {
        this.hasChanges = true;
    }
    /**
     * Builds the subclass form into contentView, with the profile fields already loaded.
     */
    public abstract void setupContent(LayoutInflater inflater);


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a still-open confirmation dialog so it does not outlive the view, then hands the
        // back button back to the host in place of cancelListener.
        dismissDialog();
        if (getActivity() != null && getActivity() instanceof DesktopActivity) {
            ((DesktopActivity) getActivity()).bindBackButton();
        } else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity){
            ((TerminalIndependenceActivity) getActivity()).bindBackButton();
        }
    }
}
