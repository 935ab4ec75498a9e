/*
 * Shows the result of a contact sync: a grid of at most 100 updated contacts with a summary line,
 * or an empty view with a message when there are none, under a header whose right button depends
 * on which other contacts remain. start packs the arrays and flags into a Bundle and opens this
 * fragment through one of two activity types. createContentView unpacks them, derives resultMode
 * from the import and recommend array lengths, builds the views and then calls getFlipperMode,
 * which reads resultMode and the cached resources. onDestroyView calls clearSessions, which drops
 * the arrays and the grid.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.TextView;

import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

import java.util.Arrays;

/**
 * 联系人同步结果fragment
 * 
 */
@SuppressLint("NewApi")
@BackTop(a = "returnTop")
public class ContactSyncInfoResultContentFragment extends BaseSecondFragment
{

    /**
     * Mode values are compared as plain ints; getFlipperMode switches on their literal values 0,
     * 1, 16 and 17, so changing a constant here breaks that switch.
     */
    private static int modeUnused = 0x00;
    /**
     * 只有推荐联系人、没有导入联系人
     */
    private static int modeRecommend = 0x01;
    /**
     * 只有导入联系人、没有推荐联系人
     */
    private static int modeImport = 0x10;
    /**
     * 导入联系人、推荐联系人都存在
     */
    private static int modeImportAndRecommend = 0x11;

    /**
     * Cached in createContentView; the header click listeners use it to finish the activity or,
     * cast to BaseActivity, to open the next fragment.
     */
    private Activity activity;

    private TextView summaryText;
    private GridView gridView;
    private ContactGridViewAdapter gridAdapter;

    /**
     * Cached in createContentView before getFlipperMode runs, since every header variant reads its
     * title and button text from it.
     */
    private Resources resources;

    /**
     * Truncated to its first 100 entries in createContentView; it is the only array the grid
     * shows.
     */
    private Contact[] updateContacts;
    /**
     * Together with recommendContacts, its length decides resultMode, and both arrays are handed
     * on when the header's continue button is pressed.
     */
    Contact[] importContacts;
    Contact[] recommendContacts;

    /**
     * Placed between the two summary format strings; it stays 0 if the Bundle lacks the "sync"
     * key.
     */
    private int syncType = 0;

    /**
     * Forwarded to ContactImportContentFragment.start4; createContentView sets it to true when the
     * Bundle lacks the key.
     */
    boolean useHqPhoto = false;
    /**
     * 当前的result的mode
     */
    private int resultMode = modeUnused;

    /**
     * The five Bundle keys written here must match the ones createContentView reads. If the
     * activity is neither a DesktopActivity nor a TerminalIndependenceActivity, the Bundle is
     * built but no fragment is opened.
     */
    public static void start(BaseActivity activity, int syncType, boolean useHQPhoto,
            Contact[] update, Contact[] importContacts, Contact[] recommend)
    {
        Bundle args = new Bundle();
        args.putBoolean("useHQPhoto", useHQPhoto);
        args.putInt("sync", syncType);
        args.putParcelableArray("import", importContacts);
        args.putParcelableArray("update", update);
        args.putParcelableArray("recommend", recommend);
        if (activity instanceof DesktopActivity)
        {
            ((DesktopActivity) activity).openFragmentWithArgs(
                    ContactSyncInfoResultContentFragment.class, args, null);
        }
        else if (activity instanceof TerminalIndependenceActivity)
        {
            ((TerminalIndependenceActivity) activity).pushFragment(
                    ContactSyncInfoResultContentFragment.class, args, null);
        }
    }

    /**
     * Mode 0 gives a close button that hides the keyboard and finishes the activity with the given
     * animations, 1 a continue button that opens ContactRecommendFragment with recommendContacts,
     * and 16 or 17 a continue button that opens ContactImportContentFragment with both arrays. It
     * reads resources and resultMode, so it must run after createContentView has set them; any
     * other value yields null.
     */
    @Override
    public final BaseFlipperHead.Mode getFlipperMode()
    {
        BaseFlipperHead.Mode mode = null;
        switch (resultMode)
        {
            case 0:
                mode = new BaseFlipperHead.ModeBuilder()
                        .setType(1)
                        .setTitle(resources.getString(R.string.contacts_sync_info_title))
                        .setBackEnabled(true)
                        .setRefreshEnabled(false)
                        .setRightClickListener(new View.OnClickListener()
                        {

                            // hideSoftInput runs before finish so the fragment can tidy up before
                            // the activity goes away.
                            @Override
                            public void onClick(View v)
                            {
                                hideSoftInput();
                                activity.finish();
                                activity.overridePendingTransition(R.anim.base_f_in, R.anim.base_f_out);
                            }
                        }).setRightText(resources.getString(R.string.contacts_head_close)).build();
                break;
            case 16:
            // Import-only and import-plus-recommend share one continue action, because start4
            // receives both arrays either way.
            case 17:
                mode = new BaseFlipperHead.ModeBuilder()
                        .setType(1)
                        .setTitle(resources.getString(R.string.contacts_sync_info_title))
                        .setBackEnabled(true)
                        .setRefreshEnabled(false)
                        .setRightClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                hideSoftInput();
                                ContactImportContentFragment.start4((BaseActivity) activity,
                                        useHqPhoto, importContacts, recommendContacts);
                            }
                        }).setRightText(resources.getString(R.string.contacts_head_continue)).build();
                break;
            case 1:
                mode = new BaseFlipperHead.ModeBuilder()
                        .setType(1)
                        .setTitle(resources.getString(R.string.contacts_sync_info_title))
                        .setBackEnabled(true)
                        .setRefreshEnabled(false)
                        .setRightClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                hideSoftInput();
                                ContactRecommendFragment.show((BaseActivity) activity,
                                        recommendContacts);
                            }
                        }).setRightText(resources.getString(R.string.contacts_head_continue)).build();
                break;
            default:
                break;
        }
        return mode;
    }

    /**
     * onDestroyView calls this before the superclass; afterwards gridView is null, so returnTop
     * does nothing.
     */
    @Override
    public final void clearSessions()
    {
        if (updateContacts != null)
        {
            updateContacts = null;
        }
        if (gridAdapter != null)
        {
            // Released before the grid is detached from it below.
            gridAdapter.release();
        }

        if (importContacts != null)
        {
            importContacts = null;
        }
        if (recommendContacts != null)
        {
            recommendContacts = null;
        }
        if (gridView != null)
        {
            // 需要释放gridview中的tag标记
            gridView.setAdapter(null);
            for (int i = 0; i < gridView.getChildCount(); i++)
            {
                View child = gridView.getChildAt(i);
                child.setTag(null);
            }

            gridView = null;
        }

        System.gc();
    }

    /**
     * With no arguments, resultMode stays modeUnused and no arrays are set, so the empty view and
     * the close header are shown.
     */
    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        activity = getActivity();
        resources = getResources();

        Bundle args = getArguments();
        if (args != null)
        {
            syncType = args.getInt("sync", 0);
            useHqPhoto = args.getBoolean("useHQPhoto", true);
            // toContacts turns a missing or null array into null, and the length reads here and
            // below need all three arrays to be non-null.
            updateContacts = toContacts(args.getParcelableArray("update"));
            // Example: with 250 updates, copyOfRange(0, 100) keeps indices 0 to 99.
            if (updateContacts.length > 100)
            {
                // 只取前一百条数据
                updateContacts = Arrays.copyOfRange(updateContacts, 0, 100);
            }

            // Example for the mode chosen below: 3 imports and 0 recommendations give modeImport
            // (0x10), 3 and 2 give modeImportAndRecommend (0x11), and two empty arrays give
            // modeUnused.
            importContacts = toContacts(args.getParcelableArray("import"));
            recommendContacts = toContacts(args.getParcelableArray("recommend"));

            // 根据recommendContacts和importContacts的长度获得当前的联系人同步mode
            if (recommendContacts.length == 0 && importContacts.length == 0)
                resultMode = modeUnused;
            else if (recommendContacts.length == 0 && importContacts.length > 0)
                resultMode = modeImport;
            else if (recommendContacts.length > 0 && importContacts.length == 0)
                resultMode = modeRecommend;
            else if (recommendContacts.length > 0 && importContacts.length > 0)
                resultMode = modeImportAndRecommend;
        }

        View view = inflater.inflate(R.layout.contact_sync_info_result_content, container, false);
        summaryText = (TextView) view.findViewById(R.id.sync_summary_text);
        gridView = (GridView) view.findViewById(R.id.sync_contacts_gridview);

        // Without updates, the summary text depends only on whether resultMode is modeUnused, and
        // the ViewStub becomes the grid's empty view.
        if (updateContacts != null && updateContacts.length > 0)
        {
            gridAdapter = new ContactGridViewAdapter(activity.getApplicationContext(), gridView,
                    updateContacts);
            gridView.setAdapter(gridAdapter);
            gridView.setVerticalFadingEdgeEnabled(false);

            String[] format = resources.getStringArray(R.array.contacts_summary_format);
            // Example: with syncType 7 the summary is format[0], then "7", then format[1], so the
            // array needs at least two entries.
            String summary = format[0] + syncType + format[1];
            summaryText.setText(summary);
        }
        else
        {
            if (resultMode == modeUnused)
            {
                summaryText.setText(resources
                        .getText(R.string.contacts_sync_info_result_empty_text));
                ViewStub stub = (ViewStub) view.findViewById(R.id.emptyView);
                // A ViewStub can be inflated only once; each branch inflates it exactly once.
                stub.inflate();
                gridView.setAdapter(null);
                gridView.setEmptyView(stub);
            }
            else
            {
                summaryText.setText(resources
                        .getText(R.string.contacts_sync_info_result_without_sync_text));
                ViewStub stub = (ViewStub) view.findViewById(R.id.emptyView);
                stub.inflate();
                gridView.setAdapter(null);
                gridView.setEmptyView(stub);
            }
        }
        // Must come after resultMode and resources are set above, since getFlipperMode reads both.
        setFlipperMode(getFlipperMode());

        // The root must be focusable and hold focus for its OnKeyListener to receive key events.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Consumes both the down and the up event of the back key, so default back
                // handling never sees them; every other key is passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
        });

        return view;
    }

    /**
     * A null input gives null, and an element that is not a Contact makes Arrays.copyOf throw
     * ArrayStoreException.
     */
    static Contact[] toContacts(Parcelable[] array)
    {
        return array == null ? null : Arrays.copyOf(array, array.length, Contact[].class);
    }

    /**
     * The class-level BackTop annotation names this method by string, so renaming it means
     * changing that annotation too. It scrolls the grid to its first item and does nothing once
     * clearSessions has nulled gridView.
     */
    @ProguardKeep
    public void returnTop()
    {
        if (gridView != null)
        {
            gridView.setSelection(0);
        }
    }

    @Override
    public final void onDestroyView()
    {

        clearSessions();
        super.onDestroyView();
    }
}
