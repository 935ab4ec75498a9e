/*
 * Shows a group's members, fetched page by page, and lets users with userType 0 or 3 enter an edit
 * mode to select members and remove them on the server. loadMembers requests the page at
 * requestOffset, parses it through FreshmanMembersResponseData, appends it to allMembers and
 * visibleMembers on the UI thread and calls refreshList. Pulling down the list calls onRefresh,
 * and the footer calls onLoadMore. The adapter reads editMode, userType, visibleMembers and
 * selectedIds directly from this fragment, while check states sit in the static checkIndexCounter
 * and checkedStates shared with the parser. Removal runs from the toolbar through
 * showDeleteConfirm to deleteSelectedMembers, which prunes both lists and notifies the static
 * memberDeleteListener.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.friends.nearby.BaseNearbyUserFragement;
import com.meltavex.mobile.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanGroupUtils;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivityTwo;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.ViewMapping;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@ViewMapping(value = R.layout.v6_0_freshman_members)
public class FreshmanGroupMembersFragment extends BaseNearbyUserFragement implements ScrollOverListView.OnPullDownListener
{
    /**
     * Static, so one listener serves every instance and stays registered until
     * setOnMemberDeleteListener replaces it; it is called only after a removal the server
     * confirms.
     */
    static FreshmanGroupMembersFragment$OnMemberDeleteListener memberDeleteListener;
    private static final int TAB_ZERO = 0;
    private static final int TAB_ONE = 1;
    private static final int TAB_TWO = 2;
    private static String cachedSummary;
    private static final int TYPE_ZERO = 0;
    private static final int TYPE_THREE = 3;
    /**
     * Next key the response parser writes into checkedStates; it is set to 0 in createContentView
     * and when a refresh's results are applied.
     */
    static int checkIndexCounter = 0;
    /**
     * Maps list position to a Boolean check state and is shared with the parser and adapter.
     * clearSelection sets values to false but never removes keys, so bindHolder still finds an
     * entry for each parsed position.
     */
    static HashMap checkedStates = new HashMap();
    private static int pendingCount = 0;
    private static int selectedIndex = -1;
    /**
     * The server's count for the last successful page; a value below pageSize2 marks the end of
     * the list, so 7 against 20 hides the load-more footer.
     */
    int lastPageCount;
    /**
     * Height of the flipper head button in pixels from getDimension; showFilterPopup uses it both
     * to shorten the popup and to offset it downward.
     */
    int popupOffset;
    PopupWindow popupWindow;
    View popupView;
    DisplayMetrics displayMetrics;
    /**
     * 0, 1 or 2 for the all, male and female rows of the popup. updateFilterTabs highlights the
     * matching row, and only choosing 0 also rebuilds the list through resetList.
     */
    int filterType;
    /**
     * Ids of checked members as Long; the adapter adds and removes them, and deleteSelectedMembers
     * sends them joined by commas.
     */
    ArrayList selectedIds;
    View.OnClickListener closeListener;
    private RelativeLayout rootLayout;
    private Button leftButton;
    private Button rightButton;
    private View.OnClickListener backClickListener;
    private int loadedCount;
    private int resultPage;
    private int initialIndex;
    @ViewMapping(value = R.id.v6_0_freshman_members_toolbar)
    LinearLayout toolbar;
    int pageNumber;
    @ViewMapping(value = R.id.v6_0_freshman_members_list_view)
    ScrollOverListView mUserListView;
    /**
     * Offset of the next page request. Each success adds the server's count and loadMembers(true)
     * zeroes it, so two pages of 20 leave it at 40.
     */
    int requestOffset;
    /**
     * Taken from the user_type argument; 0 and 3 get the manage button that enters edit mode, and
     * any other value gets a plain head.
     */
    int userType;
    float density;
    ImageView menuCheck1;
    TextView menuLabel1;
    Activity hostActivity;
    ImageView menuCheck2;
    ImageView menuIcon1;
    ImageView menuCheck3;
    ImageView menuIcon2;
    ImageView menuIcon3;
    /**
     * True while the selection toolbar is shown; only toggleEditMode flips it.
     */
    boolean editMode;
    private long lastClickTime;
    /**
     * Created in the constructor, before the fragment has an activity, and attached to the list in
     * createContentView.
     */
    final FreshmanGroupMembersFragment$MembersListAdapter membersAdapter;
    /**
     * What the list shows. Deletions remove entries from this list and from allMembers, so the
     * next refreshList does not bring them back.
     */
    final ArrayList visibleMembers;
    /**
     * Every loaded member except removed ones; refreshList copies it into visibleMembers.
     */
    final ArrayList allMembers;
    /**
     * Set by a network error and cleared by a successful load; refreshList uses it to pick the
     * empty-list message.
     */
    boolean loadFailed;
    /**
     * True after onRefresh and false after onLoadMore. When a successful response is applied while
     * it is true, both lists and the check counter are cleared before the page is added.
     */
    boolean refreshing;
    long groupId;
    TextView menuLabel2;
    LayoutInflater inflater;
    TextView menuLabel3;
    /**
     * Page size sent with every request, and the threshold for showing the load-more footer.
     */
    int pageSize2;

    public FreshmanGroupMembersFragment() {
        // Closes this fragment through whichever of the two host types holds it; with no activity
        // or another host type the click does nothing.
        closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FreshmanGroupMembersFragment.this.getActivity() != null && (FreshmanGroupMembersFragment.this.getActivity() instanceof DesktopActivity))
                {
                    ((DesktopActivity) FreshmanGroupMembersFragment.this.getActivity()).popFragment();
                }
                else if (FreshmanGroupMembersFragment.this.getActivity() != null && (FreshmanGroupMembersFragment.this.getActivity() instanceof TerminalIndependenceActivity))
                {
                    ((TerminalIndependenceActivity) FreshmanGroupMembersFragment.this.getActivity()).popBackFragment();
                }
            }
        };
        membersAdapter = new FreshmanGroupMembersFragment$MembersListAdapter(this);
        visibleMembers = new ArrayList();
        allMembers = new ArrayList();
        resultPage = 0;
        lastPageCount = 0;
        userType = 0;
        initialIndex = 0;
        pageSize2 = 20;
        requestOffset = 0;
        pageNumber = 0;
        refreshing = false;
        loadFailed = false;
        displayMetrics = new DisplayMetrics();
        filterType = 0;
        selectedIds = new ArrayList();
        new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (FreshmanGroupMembersFragment.this.getActivity() != null && FreshmanGroupMembersFragment.this.getActivity().getResources() != null) {
                        FreshmanGroupMembersFragment.this.showFilterPopup();
                        FreshmanGroupMembersFragment.this.updateFilterTabs();
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    /**
     * Wires the edit toolbar and hides it. The left button (freshman_group_members_cancel text)
     * opens the delete confirmation, the right button (freshman_group_members_remove text) calls
     * toggleEditMode, and the middle button is hidden. createContentView performs the same steps
     * inline.
     */
    private void initToolbar() {
        this.leftButton = (Button)this.toolbar.findViewById(R.id.toolbar_btn1);
        this.rightButton = (Button)this.toolbar.findViewById(R.id.toolbar_btn3);
        final View viewById = this.toolbar.findViewById(R.id.toolbar_btn2);
        // 8 is View.GONE.
        final int visibility = 8;
        viewById.setVisibility(visibility);
        this.leftButton.setText(this.getResources().getString(R.string.freshman_group_members_cancel));
        this.rightButton.setText(this.getResources().getString(R.string.freshman_group_members_remove));
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                FreshmanGroupMembersFragment.this.toggleEditMode();
            }
        });
        this.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // An empty selection only shows a toast and no dialog opens.
                if (FreshmanGroupMembersFragment.this.selectedIds.size() == 0) {
                    Methods.showToast(FreshmanGroupMembersFragment.this.getResources().getString(R.string.freshman_group_members_none_selected), false);
                    return;
                }
                FreshmanGroupMembersFragment.this.showDeleteConfirm();
            }
        });
        this.toolbar.setVisibility(View.GONE);
    }
    
    /**
     * Flips editMode and redraws. Leaving edit mode hides the toolbar and shows a head with the
     * manage button; entering it shows the toolbar and a head with no right button.
     * notifyDataSetChanged makes the adapter rebind visible rows, so checkboxes and click actions
     * follow the new mode. The selection is kept, so entering edit mode again shows the same boxes
     * checked.
     */
    private void toggleEditMode() {
        if (this.editMode) {
            this.editMode = false;
            this.toolbar.setVisibility(View.GONE);
            final BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder().setType(1).setLeftListener(this.closeListener).setTitle(R.string.freshman_group_members_title, new Object[0]).setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    FreshmanGroupMembersFragment.this.toggleEditMode();
                }
            }).build();
            mode.rightBackground = R.drawable.v_4_0_0_rightbutton;
            // editMode is already false at this point, so this returns the manage string.
            mode.rightText = this.getEditModeTitle();
            mode.showRightAction = true;
            this.setFlipperMode(mode);
            this.membersAdapter.notifyDataSetChanged();
        }
        else {
            this.editMode = true;
            this.toolbar.setVisibility(View.VISIBLE);
            this.setFlipperMode(new BaseFlipperHead.ModeBuilder().setType(1).setLeftListener(this.closeListener).setTitle(R.string.freshman_group_members_title, new Object[0]).build());
            this.membersAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * If there are no arguments, groupId and userType keep their values; a missing key reads as 0
     * through the Bundle getters.
     */
    private void readArguments() {
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.groupId = arguments.getLong("group_id");
            this.userType = arguments.getInt("user_type");
        }
    }
    
    /**
     * Reached from the toolbar and from each row's delete button. The message is formatted with
     * the selection size, such as 3, and only the confirm button leads to deleteSelectedMembers.
     */
    void showDeleteConfirm() {
        final String string = this.getResources().getString(R.string.freshman_group_remove_members_confirm, new Object[] { this.selectedIds.size() });
        final String string2 = this.getResources().getString(R.string.freshman_group_remove_members_ok);
        final String string3 = this.getResources().getString(R.string.lbs_group_dialog_cancel);
        FreshmanGroupUtils.showConfirmDialog(this.getActivity(), string, true, string2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                FreshmanGroupMembersFragment.this.deleteSelectedMembers();
            }
        }, true, string3, null);
    }
    
    /**
     * Returns the done string while editing and the manage string otherwise.
     */
    final String getEditModeTitle() {
        String s;
        if (this.editMode) {
            s = this.getResources().getString(R.string.freshman_group_members_done);
        }
        else {
            s = this.getResources().getString(R.string.freshman_group_members_manage);
        }
        return s;
    }
    
    /**
     * Sets the head for the current state. Outside edit mode, userType 0 or 3 gets a right button
     * that toggles edit mode and is labelled by getEditModeTitle, and other types have the right
     * side hidden. In edit mode the right side is always hidden; resetList builds the same head.
     */
    private void updateFlipperHead() {
        BaseFlipperHead.Mode mode;
        if (!this.editMode) {
            final int userType = this.userType;
            switch (userType) {
                default: {
                    final BaseFlipperHead.ModeBuilder modeBuilder = new BaseFlipperHead.ModeBuilder();
                    modeBuilder.setType(1).setLeftListener(this.closeListener).setRightHidden(true);
                    mode = modeBuilder.setTitle(R.string.freshman_group_members_title, new Object[0]).build();
                    break;
                }
                case 0:
                case 3: {
                    final BaseFlipperHead.ModeBuilder modeBuilder2 = new BaseFlipperHead.ModeBuilder();
                    modeBuilder2.setType(1).setLeftListener(this.closeListener);
                    modeBuilder2.setTitle(R.string.freshman_group_members_title, new Object[0]).setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            FreshmanGroupMembersFragment.this.toggleEditMode();
                        }
                    });
                    (mode = modeBuilder2.build()).rightBackground = R.drawable.v_4_0_0_rightbutton;
                    mode.rightText = this.getEditModeTitle();
                    mode.showRightAction = true;
                    break;
                }
            }
        }
        else {
            final BaseFlipperHead.ModeBuilder modeBuilder3 = new BaseFlipperHead.ModeBuilder();
            modeBuilder3.setType(1).setLeftListener(this.closeListener).setRightHidden(true);
            mode = modeBuilder3.setTitle(R.string.freshman_group_members_title, new Object[0]).build();
        }
        this.setFlipperMode(mode);
    }
    
    /**
     * Builds and shows the full-width filter popup below the head, inflating a new view on each
     * call and replacing popupWindow and the nine menu fields, which updateFilterTabs needs before
     * it can run.
     */
    private void showFilterPopup() {
        this.hostActivity.getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        // The width is the full screen and the height is heightPixels minus round(25 × density)
        // minus popupOffset. For example, 1920 px high, density 3 and popupOffset 144 give 1920 −
        // 75 − 144 = 1701 px, and the y offset further down is (int)(144 × 3 + 0.5) = 432.
        final int widthPixels = this.displayMetrics.widthPixels;
        final int heightPixels = this.displayMetrics.heightPixels;
        this.density = this.displayMetrics.density;
        this.popupOffset = (int)this.getResources().getDimension(R.dimen.flipper_head_button_height);
        this.popupView = this.inflater.inflate(R.layout.v6_0_4_lbsgroup_member_popupwindow, (ViewGroup)null);
        // In night mode the popup takes the night color and its first child a fixed color.
        if (BaseActivity.nightModeEnabled) {
            this.popupView.setBackgroundColor(BaseActivity.nightModeColor);
            if (this.popupView instanceof ViewGroup) {
                ((ViewGroup)this.popupView).getChildAt(0).setBackgroundColor(-7829368);
            }
        }
        final LinearLayout linearLayout = (LinearLayout)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_all_layout);
        final LinearLayout linearLayout2 = (LinearLayout)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_male_layout);
        final LinearLayout linearLayout3 = (LinearLayout)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_female_layout);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                FreshmanGroupMembersFragment.this.popupWindow.dismiss();
                // Choosing all again only closes the popup. Otherwise resetList rebuilds
                // visibleMembers and the head from allMembers, the selection is cleared, and
                // filterType becomes 0.
                if (FreshmanGroupMembersFragment.this.filterType != 0) {
                    FreshmanGroupMembersFragment.this.resetList();
                    FreshmanGroupMembersFragment.this.clearSelection();
                    FreshmanGroupMembersFragment.this.filterType = 0;
                }
            }
        });
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                FreshmanGroupMembersFragment.this.popupWindow.dismiss();
                // The male and female rows only clear the selection and record the choice; the
                // member list is left unchanged here.
                if (FreshmanGroupMembersFragment.this.filterType != 1) {
                    FreshmanGroupMembersFragment.this.clearSelection();
                    FreshmanGroupMembersFragment.this.filterType = 1;
                }
            }
        });
        linearLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                FreshmanGroupMembersFragment.this.popupWindow.dismiss();
                if (FreshmanGroupMembersFragment.this.filterType != 2) {
                    FreshmanGroupMembersFragment.this.clearSelection();
                    FreshmanGroupMembersFragment.this.filterType = 2;
                }
            }
        });
        this.menuLabel1 = (TextView)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_all_text);
        this.menuIcon1 = (ImageView)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_all_img);
        this.menuCheck1 = (ImageView)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_all_checkmark);
        this.menuLabel2 = (TextView)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_male_text);
        this.menuIcon2 = (ImageView)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_male_img);
        this.menuCheck2 = (ImageView)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_male_checkmark);
        this.menuLabel3 = (TextView)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_female_text);
        this.menuIcon3 = (ImageView)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_female_img);
        this.menuCheck3 = (ImageView)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_female_checkmark);
        (this.popupWindow = new PopupWindow(this.popupView, widthPixels, heightPixels - (int)(25.0f * this.density + 0.5) - this.popupOffset)).setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setAnimationStyle(R.style.pop_animation_alpha);
        // Shown centered over the list view; the background drawable, together with focusable and
        // outside touch, lets a tap outside close it.
        this.popupWindow.showAtLocation((View)this.mUserListView, Gravity.CENTER, 0, (int)(this.popupOffset * this.density + 0.5));
        // Any dismissal, by a row or by a tap outside, resets the head's selection state.
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                FreshmanGroupMembersFragment.this.getFlipperHead().resetSelection();
            }
        });
    }
    
    /**
     * Loads one page at the given offset and count. Like loadMembers, it receives the answer in
     * the network callback, updates counters there, and posts list changes to the UI thread.
     */
    private void loadPage(final int offset, final int count) {
        ServiceProvider.getLbsGroupMembers(new INetResponse() {
            @Override
            public final void onResponse(final INetRequest netRequest, final JsonValue jsonValue) {
                if (jsonValue instanceof JsonObject) {
                    // first holds the result kind, and second holds the response body object.
                    final Pair noErrorResult = BaseNearbyUserFragement.parseResult(jsonValue);
                    switch ((BaseNearbyUserFragement.NoErrorResult)noErrorResult.first) {
                        case NOERROR:
                            FreshmanGroupMembersFragment.this.loadFailed = false;
                            FreshmanGroupMembersFragment.this.mUserListView.scheduleReset();
                            final FreshmanGroupMembersFragment$FreshmanMembersResponseData parse = FreshmanGroupMembersFragment$FreshmanMembersResponseData.parse((JsonObject)noErrorResult.second);
                            // The offset moves by the server's count, not by the number of parsed
                            // members: offset 20 with count 20 leaves requestOffset at 40 and
                            // raises pageNumber by one.
                            FreshmanGroupMembersFragment.this.lastPageCount = (int)((JsonObject)noErrorResult.second).getNum("count");
                            FreshmanGroupMembersFragment.this.requestOffset += FreshmanGroupMembersFragment.this.lastPageCount;
                            ++FreshmanGroupMembersFragment.this.pageNumber;
                            FreshmanGroupMembersFragment.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A refresh replaces the lists instead of appending to them
                                    // and restarts the check counter.
                                    if (FreshmanGroupMembersFragment.this.refreshing) {
                                        FreshmanGroupMembersFragment.this.visibleMembers.clear();
                                        FreshmanGroupMembersFragment.this.allMembers.clear();
                                        FreshmanGroupMembersFragment.checkIndexCounter = 0;
                                    }
                                    if (parse.members != null) {
                                        FreshmanGroupMembersFragment.this.visibleMembers.addAll(parse.members);
                                        FreshmanGroupMembersFragment.this.allMembers.addAll(parse.members);
                                    }
                                    FreshmanGroupMembersFragment.this.refreshList();
                                    // A short page counts as the last one: a count of 7 against 20
                                    // hides the footer, and a full 20 shows it again.
                                    if (FreshmanGroupMembersFragment.this.lastPageCount < FreshmanGroupMembersFragment.this.pageSize2) {
                                        FreshmanGroupMembersFragment.this.mUserListView.setHideFooter();
                                    }
                                    else {
                                        FreshmanGroupMembersFragment.this.mUserListView.setShowFooter();
                                    }
                                    FreshmanGroupMembersFragment.this.mUserListView.resetFooter();
                                }
                            });
                            break;
                        // A network failure sets loadFailed, shows message 7 and posts
                        // common_no_data to the list.
                        case NETWORKERROR:
                            FreshmanGroupMembersFragment.this.loadFailed = true;
                            FreshmanGroupMembersFragment.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ErrorMessageUtils.showErrorMessage(true, 7);
                                }
                            });
                            FreshmanGroupMembersFragment.this.mUserListView.postMessage(RenrenApplication.getApplication().getResources().getString(R.string.common_no_data));
                            break;
                        // Any other result shows message 9 and posts comment_list_loading to the
                        // list, and both lists keep their contents.
                        default:
                            FreshmanGroupMembersFragment.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ErrorMessageUtils.showErrorMessage(true, 9);
                                }
                            });
                            FreshmanGroupMembersFragment.this.mUserListView.postMessage(RenrenApplication.getApplication().getResources().getString(R.string.comment_list_loading));
                            break;
                    }
                }
                // Runs for every response, including one that is not a JSON object, so the loading
                // state ends after any answer.
                FreshmanGroupMembersFragment.this.hideProgress();
            }
        }, this.groupId, offset, count, false);
    }
    
    /**
     * Opens the fragment in the given host with group_id and user_type arguments, the same keys
     * createContentView reads; other host types open nothing.
     */
    public static void start(final Activity activity, final long groupId, final int userType) {
        final Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        bundle.putInt("user_type", userType);
        if (activity instanceof DesktopActivity) {
            ((DesktopActivity)activity).openFragmentWithArgs(FreshmanGroupMembersFragment.class, bundle, null);
        }
        else if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity)activity).pushFragment(FreshmanGroupMembersFragment.class, bundle, null);
        }
        else if (activity instanceof TerminalIndependenceActivityTwo) {
            ((TerminalIndependenceActivityTwo)activity).openFragment(FreshmanGroupMembersFragment.class, bundle, null);
        }
    }
    
    /**
     * Replaces any earlier listener for every instance; passing null stops notifications.
     */
    public static void setOnMemberDeleteListener(final FreshmanGroupMembersFragment$OnMemberDeleteListener memberDeleteListener) {
        FreshmanGroupMembersFragment.memberDeleteListener = memberDeleteListener;
    }
    
    /**
     * Highlights the row matching filterType: its label takes popupwindow_text_color, its icon the
     * selected variant, and its check mark shows. The other two rows get black text, plain icons
     * and hidden marks. Values outside 0 to 2 leave the menu unchanged, and the menu fields must
     * already be set by showFilterPopup or findPopupViews.
     */
    private void updateFilterTabs() {
        switch (this.filterType) {
            case 0: {
                this.menuLabel1.setTextColor(this.getResources().getColor(R.color.popupwindow_text_color));
                this.menuIcon1.setImageResource(R.drawable.v5_0_1_chat_popupwindow_all_friend_selected);
                this.menuCheck1.setVisibility(View.VISIBLE);
                this.menuLabel2.setTextColor(this.getResources().getColor(R.color.black));
                this.menuIcon2.setImageResource(R.drawable.v5_0_1_chat_popupwindow_online_friend);
                this.menuCheck2.setVisibility(View.GONE);
                this.menuLabel3.setTextColor(this.getResources().getColor(R.color.black));
                this.menuIcon3.setImageResource(R.drawable.v5_0_1_newsfeed_popupwindow_type_specialfocus_icon);
                this.menuCheck3.setVisibility(View.GONE);
                break;
            }
            case 1: {
                this.menuLabel1.setTextColor(this.getResources().getColor(R.color.black));
                this.menuIcon1.setImageResource(R.drawable.v5_0_1_chat_popupwindow_all_friend);
                this.menuCheck1.setVisibility(View.GONE);
                this.menuLabel2.setTextColor(this.getResources().getColor(R.color.popupwindow_text_color));
                this.menuIcon2.setImageResource(R.drawable.v5_0_1_chat_popupwindow_online_friend_selected);
                this.menuCheck2.setVisibility(View.VISIBLE);
                this.menuLabel3.setTextColor(this.getResources().getColor(R.color.black));
                this.menuIcon3.setImageResource(R.drawable.v5_0_1_newsfeed_popupwindow_type_specialfocus_icon);
                this.menuCheck3.setVisibility(View.GONE);
                break;
            }
            case 2: {
                this.menuLabel3.setTextColor(this.getResources().getColor(R.color.popupwindow_text_color));
                this.menuIcon3.setImageResource(R.drawable.v5_0_1_newsfeed_popupwindow_type_specialfocus_selected_icon);
                this.menuCheck3.setVisibility(View.VISIBLE);
                this.menuLabel1.setTextColor(this.getResources().getColor(R.color.black));
                this.menuIcon1.setImageResource(R.drawable.v5_0_1_chat_popupwindow_all_friend);
                this.menuCheck1.setVisibility(View.GONE);
                this.menuLabel2.setTextColor(this.getResources().getColor(R.color.black));
                this.menuIcon2.setImageResource(R.drawable.v5_0_1_chat_popupwindow_online_friend);
                this.menuCheck2.setVisibility(View.GONE);
                break;
            }
        }
    }
    
    /**
     * Looks up the nine menu views again from popupView, which must already be inflated.
     */
    private void findPopupViews() {
        this.menuLabel1 = (TextView)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_all_text);
        this.menuIcon1 = (ImageView)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_all_img);
        this.menuCheck1 = (ImageView)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_all_checkmark);
        this.menuLabel2 = (TextView)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_male_text);
        this.menuIcon2 = (ImageView)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_male_img);
        this.menuCheck2 = (ImageView)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_male_checkmark);
        this.menuLabel3 = (TextView)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_female_text);
        this.menuIcon3 = (ImageView)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_female_img);
        this.menuCheck3 = (ImageView)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_female_checkmark);
    }
    
    /**
     * Attaches the same three row handlers as showFilterPopup; each handler dismisses popupWindow,
     * so the window must exist when a row is clicked.
     */
    private void bindPopupClicks() {
        final LinearLayout linearLayout = (LinearLayout)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_all_layout);
        final LinearLayout linearLayout2 = (LinearLayout)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_male_layout);
        final LinearLayout linearLayout3 = (LinearLayout)this.popupView.findViewById(R.id.lbsgroup_member_popupwindow_female_layout);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                FreshmanGroupMembersFragment.this.popupWindow.dismiss();
                if (FreshmanGroupMembersFragment.this.filterType != 0) {
                    FreshmanGroupMembersFragment.this.resetList();
                    FreshmanGroupMembersFragment.this.clearSelection();
                    FreshmanGroupMembersFragment.this.filterType = 0;
                }
            }
        });
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                FreshmanGroupMembersFragment.this.popupWindow.dismiss();
                if (FreshmanGroupMembersFragment.this.filterType != 1) {
                    FreshmanGroupMembersFragment.this.clearSelection();
                    FreshmanGroupMembersFragment.this.filterType = 1;
                }
            }
        });
        linearLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                FreshmanGroupMembersFragment.this.popupWindow.dismiss();
                if (FreshmanGroupMembersFragment.this.filterType != 2) {
                    FreshmanGroupMembersFragment.this.clearSelection();
                    FreshmanGroupMembersFragment.this.filterType = 2;
                }
            }
        });
    }
    
    /**
     * Unchecks every stored state in place and empties selectedIds. The adapter is not notified
     * here, so visible checkboxes change at the next rebind.
     */
    final void clearSelection() {
        final Iterator<Map.Entry> iterator = FreshmanGroupMembersFragment.checkedStates.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry entry = iterator.next();
            if ((boolean)entry.getValue()) {
                entry.setValue(false);
            }
        }
        this.selectedIds.clear();
    }
    
    /**
     * Rebuilds the view from allMembers, which already excludes local deletions. An empty result shows
     * error 7 after a network failure and error 9 otherwise.
     */
    final void refreshList() {
        // Clearing first makes visibleMembers an exact copy of allMembers, without the rows the
        // load handlers appended to it.
        this.visibleMembers.clear();
        this.visibleMembers.addAll(this.allMembers);
        this.membersAdapter.notifyDataSetChanged();
        if (this.visibleMembers.isEmpty()) {
            int n;
            if (this.loadFailed) {
                n = 7;
            }
            else {
                n = 9;
            }
            ErrorMessageUtils.showErrorMessage(true, n);
        }
        else {
            ErrorMessageUtils.showDefaultMessage(false);
        }
    }
    
    /**
     * Sends the selected ids to the server and, on success, drops those members locally; nothing
     * is sent when the network check fails.
     */
    private void deleteSelectedMembers() {
        if (!Methods.checkNetwork((Context)this.getActivity(), true)) {
            return;
        }
        String s = "";
        for (int i = 0; i < this.selectedIds.size(); ++i) {
            // The last id gets no trailing comma: [101, 202, 303] gives "101,202,303", a single id
            // gives "101", and an empty selection gives an empty string.
            if (i == this.selectedIds.size() - 1) {
                s += this.selectedIds.get(i);
            }
            else {
                s = s + this.selectedIds.get(i) + ",";
            }
        }
        ServiceProvider.removeFreshmanGroupMembers(new INetResponse() {
            @Override
            public final void onResponse(final INetRequest netRequest, final JsonValue jsonValue) {
                if (jsonValue instanceof JsonObject) {
                    final JsonObject jsonObject = (JsonObject)jsonValue;
                    // The rest runs only when handleRequestError returns true for this request and
                    // body.
                    if (Methods.handleRequestError(netRequest, jsonObject)) {
                        // The result is handled through the app's main handler.
                        RenrenApplication.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                final int n = (int)jsonObject.getNum("code");
                                final String summary = jsonObject.getString("summary");
                                // Success needs both code 1 and a summary of exactly SUCCESS; any
                                // other answer shows the server's summary as a toast.
                                if (n == 1 && summary.equals("SUCCESS")) {
                                    FreshmanGroupMembersFragment.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Shows a fixed success text.
                                            Toast.makeText((Context)FreshmanGroupMembersFragment.this.getActivity(), (CharSequence)"\u79fb\u9664\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    final ArrayList<FreshmanMembersData> list = new ArrayList<FreshmanMembersData>();
                                    // Removed rows are dropped from visibleMembers and allMembers,
                                    // so the next refreshList does not bring them back.
                                    for (final FreshmanMembersData freshmanMembersData : (ArrayList<FreshmanMembersData>)FreshmanGroupMembersFragment.this.visibleMembers) {
                                        if (FreshmanGroupMembersFragment.this.selectedIds.contains(freshmanMembersData.userId)) {
                                            list.add(freshmanMembersData);
                                        }
                                    }
                                    FreshmanGroupMembersFragment.this.visibleMembers.removeAll(list);
                                    FreshmanGroupMembersFragment.this.allMembers.removeAll(list);
                                    // Runs after both lists shrink, so the removed ids and their
                                    // checks do not stay selected.
                                    FreshmanGroupMembersFragment.this.clearSelection();
                                    FreshmanGroupMembersFragment.this.membersAdapter.notifyDataSetChanged();
                                    // Called only after a confirmed removal, and only when a
                                    // listener is registered.
                                    if (FreshmanGroupMembersFragment.memberDeleteListener != null) {
                                        FreshmanGroupMembersFragment.memberDeleteListener.onMembersDeleted();
                                    }
                                }
                                else {
                                    FreshmanGroupMembersFragment.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText((Context)FreshmanGroupMembersFragment.this.getActivity(), (CharSequence)summary, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        }, this.groupId, s, false);
    }
    
    /**
     * Requests the page at requestOffset with pageSize2. A true argument first rewinds
     * requestOffset and pageNumber to 0, so the first page is requested. The response is handled
     * exactly as in loadPage.
     */
    private void loadMembers(final boolean b) {
        if (b) {
            this.requestOffset = 0;
            this.pageNumber = 0;
        }
        // The offset and size are read when the request is made, so later changes do not affect a
        // request already in flight.
        ServiceProvider.getLbsGroupMembers(new INetResponse() {
            @Override
            public final void onResponse(final INetRequest netRequest, final JsonValue jsonValue) {
                if (jsonValue instanceof JsonObject) {
                    final Pair noErrorResult = BaseNearbyUserFragement.parseResult(jsonValue);
                    switch ((BaseNearbyUserFragement.NoErrorResult)noErrorResult.first) {
                        case NOERROR:
                            FreshmanGroupMembersFragment.this.loadFailed = false;
                            FreshmanGroupMembersFragment.this.mUserListView.scheduleReset();
                            final FreshmanGroupMembersFragment$FreshmanMembersResponseData parse = FreshmanGroupMembersFragment$FreshmanMembersResponseData.parse((JsonObject)noErrorResult.second);
                            FreshmanGroupMembersFragment.this.lastPageCount = (int)((JsonObject)noErrorResult.second).getNum("count");
                            FreshmanGroupMembersFragment.this.requestOffset += FreshmanGroupMembersFragment.this.lastPageCount;
                            ++FreshmanGroupMembersFragment.this.pageNumber;
                            FreshmanGroupMembersFragment.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (FreshmanGroupMembersFragment.this.refreshing) {
                                        FreshmanGroupMembersFragment.this.visibleMembers.clear();
                                        FreshmanGroupMembersFragment.this.allMembers.clear();
                                        FreshmanGroupMembersFragment.checkIndexCounter = 0;
                                    }
                                    if (parse.members != null) {
                                        FreshmanGroupMembersFragment.this.visibleMembers.addAll(parse.members);
                                        FreshmanGroupMembersFragment.this.allMembers.addAll(parse.members);
                                    }
                                    FreshmanGroupMembersFragment.this.refreshList();
                                    if (FreshmanGroupMembersFragment.this.lastPageCount < FreshmanGroupMembersFragment.this.pageSize2) {
                                        FreshmanGroupMembersFragment.this.mUserListView.setHideFooter();
                                    }
                                    else {
                                        FreshmanGroupMembersFragment.this.mUserListView.setShowFooter();
                                    }
                                    FreshmanGroupMembersFragment.this.mUserListView.resetFooter();
                                }
                            });
                            break;
                        case NETWORKERROR:
                            FreshmanGroupMembersFragment.this.loadFailed = true;
                            FreshmanGroupMembersFragment.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ErrorMessageUtils.showErrorMessage(true, 7);
                                }
                            });
                            FreshmanGroupMembersFragment.this.mUserListView.postMessage(RenrenApplication.getApplication().getResources().getString(R.string.common_no_data));
                            break;
                        default:
                            FreshmanGroupMembersFragment.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ErrorMessageUtils.showErrorMessage(true, 9);
                                }
                            });
                            FreshmanGroupMembersFragment.this.mUserListView.postMessage(RenrenApplication.getApplication().getResources().getString(R.string.comment_list_loading));
                            break;
                    }
                }
                FreshmanGroupMembersFragment.this.hideProgress();
            }
        }, this.groupId, this.requestOffset, this.pageSize2, false);
    }
    
    @Override
    public final void onResume() {
        super.onResume();
    }
    
    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        BaseFlipperHead.Mode mode;
        if (this.editMode) {
            final BaseFlipperHead.ModeBuilder modeBuilder = new BaseFlipperHead.ModeBuilder();
            modeBuilder.setType(1).setLeftListener(this.closeListener);
            mode = modeBuilder.setTitle(R.string.freshman_group_members_title, new Object[0]).build();
        }
        else {
            switch (this.userType) {
                default: {
                    final BaseFlipperHead.ModeBuilder modeBuilder2 = new BaseFlipperHead.ModeBuilder();
                    modeBuilder2.setType(1).setLeftListener(this.closeListener);
                    mode = modeBuilder2.setTitle(R.string.freshman_group_members_title, new Object[0]).build();
                    break;
                }
                case 0:
                case 3: {
                    final BaseFlipperHead.ModeBuilder modeBuilder3 = new BaseFlipperHead.ModeBuilder();
                    modeBuilder3.setType(1).setLeftListener(this.closeListener);
                    modeBuilder3.setTitle(R.string.freshman_group_members_title, new Object[0]).setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            FreshmanGroupMembersFragment.this.toggleEditMode();
                        }
                    });
                    (mode = modeBuilder3.build()).rightBackground = R.drawable.v_4_0_0_rightbutton;
                    mode.rightText = this.getEditModeTitle();
                    mode.showRightAction = true;
                    break;
                }
            }
        }
        return mode;
    }
    
    @Override
    public final void onPause() {
        super.onPause();
    }
    
    @Override
    public final void clearSessions() {
        System.gc();
    }
    
    /**
     * Rebuilds the list from allMembers and resets the head to match editMode and userType; the
     * all row of the filter popup calls it.
     */
    public final void resetList() {
        this.resultPage = 0;
        this.refreshList();
        BaseFlipperHead.Mode mode;
        if (!this.editMode) {
            final int userType = this.userType;
            switch (userType) {
                default: {
                    final BaseFlipperHead.ModeBuilder modeBuilder = new BaseFlipperHead.ModeBuilder();
                    modeBuilder.setType(1).setLeftListener(this.closeListener).setRightHidden(true);
                    mode = modeBuilder.setTitle(R.string.freshman_group_members_title, new Object[0]).build();
                    break;
                }
                case 0:
                case 3: {
                    final BaseFlipperHead.ModeBuilder modeBuilder2 = new BaseFlipperHead.ModeBuilder();
                    modeBuilder2.setType(1).setLeftListener(this.closeListener);
                    modeBuilder2.setTitle(R.string.freshman_group_members_title, new Object[0]).setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            FreshmanGroupMembersFragment.this.toggleEditMode();
                        }
                    });
                    (mode = modeBuilder2.build()).rightBackground = R.drawable.v_4_0_0_rightbutton;
                    mode.rightText = this.getEditModeTitle();
                    mode.showRightAction = true;
                    break;
                }
            }
        }
        else {
            final BaseFlipperHead.ModeBuilder modeBuilder3 = new BaseFlipperHead.ModeBuilder();
            modeBuilder3.setType(1).setLeftListener(this.closeListener).setRightHidden(true);
            mode = modeBuilder3.setTitle(R.string.freshman_group_members_title, new Object[0]).build();
        }
        this.setFlipperMode(mode);
    }
    
    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.showLoading();
        this.loadMembers(this.refreshing);
    }
    
    @Override
    public final View createContentView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.hostActivity = this.getActivity();
        this.inflater = inflater;
        // Restarts the parser's keys at 0 so the first page's check states line up with positions
        // 0, 1, 2 and so on.
        FreshmanGroupMembersFragment.checkIndexCounter = 0;
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.groupId = arguments.getLong("group_id");
            this.userType = arguments.getInt("user_type");
        }
        final View onCreateView = super.createContentView(inflater, viewGroup, bundle);
        this.leftButton = (Button)this.toolbar.findViewById(R.id.toolbar_btn1);
        this.rightButton = (Button)this.toolbar.findViewById(R.id.toolbar_btn3);
        final View viewById = this.toolbar.findViewById(R.id.toolbar_btn2);
        final int visibility = 8;
        viewById.setVisibility(visibility);
        this.leftButton.setText(this.getResources().getString(R.string.freshman_group_members_cancel));
        this.rightButton.setText(this.getResources().getString(R.string.freshman_group_members_remove));
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                FreshmanGroupMembersFragment.this.toggleEditMode();
            }
        });
        // With nothing selected this only shows a toast; otherwise it opens the delete
        // confirmation.
        this.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (FreshmanGroupMembersFragment.this.selectedIds.size() == 0) {
                    Methods.showToast(FreshmanGroupMembersFragment.this.getResources().getString(R.string.freshman_group_members_none_selected), false);
                    return;
                }
                FreshmanGroupMembersFragment.this.showDeleteConfirm();
            }
        });
        this.toolbar.setVisibility(View.GONE);
        this.mUserListView.setAdapter(this.membersAdapter);
        // Pulling down the list and loading more call back into onRefresh and onLoadMore.
        this.mUserListView.setOnPullDownListener(this);
        this.mUserListView.setFooterState(true, 1);
        // The scroll listener receives the same adapter the list shows.
        this.mUserListView.setOnScrollListener(new ListViewScrollListener(this.membersAdapter));
        this.mUserListView.setFooterDividersEnabled(false);
        // Links the list view to ErrorMessageUtils, whose messages refreshList and the load
        // handlers show.
        ErrorMessageUtils.attachToList(null, this.mUserListView);
        return onCreateView;
    }
    
    @ProguardKeep
    public void clearLocationInfoAndExit() {
    }
    
    @Override
    public final void onRefresh() {
        this.refreshing = true;
        this.clearSelection();
        this.loadMembers(this.refreshing);
    }
    
    @Override
    public final void onLoadMore() {
        this.refreshing = false;
        this.loadMembers(this.refreshing);
    }
    
    @Override
    public final void onDestroy() {
        System.gc();
        super.onDestroy();
    }
}
