/*
 * Screen for creating a new place at given coordinates. start packs the coordinates, the deflect
 * flag and an optional name into the arguments, and createContentView reads them back and builds
 * the name and address form. onEnterAnimation requests the category list, which $2 stores in
 * poiTypes. The type dialog keeps a pending choice in firstPoiType and the committed choice in
 * selectedPoiType. The header button runs $7, which sends the place; $7$1$1 then returns the
 * created place to the host activity under requestCode.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivityTwo;
import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;

public class CheckInNewFragment extends LbsBaseFragment {

    /**
     * $7 writes the same 256 limit as a literal, so changing this constant alone leaves validation
     * unchanged; start also uses it as the request code.
     */
    private static final int MAX_TEXT_LENGTH = 256;
    /**
     * Stays -1 until start sets it; $7$1$1 passes it back with the result.
     */
    static int requestCode = -1;

    private View contentView;
    EditText nameInput; // 地址名称输入框
    EditText addressInput; // 地址输入框
    /**
     * Shows the loading text or the type title, and opens the dialog once $2$1 adds a click
     * listener.
     */
    TextView poiTypeView;
    private String initialName;
    private int flags;
    /**
     * Null means no type is chosen, and $7 then sends an empty string.
     */
    String selectedPoiType = null; // 选择的poi的类型。

    /**
     * Read once when the class loads, from the application resources, so it keeps the language
     * that was in effect at that time.
     */
    static final String defaultPoiTypeTitle = RenrenApplication.getInstance()
            .getResources().getString(R.string.checkin_poi_type);

    /**
     * Filled by $2 from the server; the dialog lists the names in this order.
     */
    ArrayList<CheckInNewFragment$PoiType> poiTypes = new ArrayList<CheckInNewFragment$PoiType>();
    /**
     * Pending choice: set to the preselected item when the dialog opens, changed by item taps,
     * reset to the first category by the negative button, and committed by OK.
     */
    String firstPoiType = "";

    /**
     * Shows the loading text and starts the category request, the same two steps that
     * onEnterAnimation takes.
     */
    private void loadPoiTypes() {
        poiTypeView.setText(RenrenApplication.getInstance().getResources()
                .getString(R.string.checkin_loading_poi_type));
        ServiceProvider.getPoiCategories(new CheckInNewFragment$2(this), false);

    }

    /**
     * Reads the arguments that start packed. A missing lat or lon defaults to 255000000, and a
     * missing deflect flag defaults to 1.
     */
    private void readArguments() {
        Bundle args = getArguments();
        lon = args.getLong("lon", 255000000);
        lat = args.getLong("lat", 255000000);
        initialName = args.getString("name");
        deflect = args.getInt("d", 1);
        Methods.recordEvent(null, "=======lat=="+lat+"lon = "+lon);
    }

    /**
     * Looks the form views up in contentView, so contentView must already be inflated; the setup
     * matches the one in createContentView.
     */
    private void initViews() {
        nameInput = (EditText) contentView.findViewById(R.id.et_input_custom_poi);
        addressInput = (EditText) contentView.findViewById(R.id.et_input_poi_address);
        poiTypeView = (TextView) contentView.findViewById(R.id.et_poi_type);

        nameInput.setHint(RenrenApplication.getInstance().getResources()
                .getString(R.string.lbs_checkin_name_hint));
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        addressInput.setHint(RenrenApplication.getInstance().getResources()
                .getString(R.string.lbs_checkin_address_hint));
        addressInput.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        poiTypeView.setClickable(true);

        // All three listeners hide the keyboard for both inputs on back.
        nameInput.setOnKeyListener(new CheckInNewFragment$OnBackClickListener(this));
        addressInput.setOnKeyListener(new CheckInNewFragment$OnBackClickListener(this));
        contentView.setOnKeyListener(new CheckInNewFragment$OnBackClickListener(this));
        if (!TextUtils.isEmpty(initialName)) {
            nameInput.setText(initialName);
        }
    }

    /**
     * Opens this screen inside the host activity. Only the two host types shown are handled; for
     * any other activity nothing opens, though requestCode is still set.
     */
    public static void start(Activity activity, long lat, long lon,
                             int deflect, String from, String name, int flags) {
        Bundle args = new Bundle();
        args.putLong("lat", lat);
        args.putLong("lon", lon);
        args.putString("from", from);
        args.putString("name", name);
        args.putInt("d", deflect);
        // requestCode becomes 256, the value under which $7$1$1 returns the result.
        requestCode = MAX_TEXT_LENGTH;
        if (activity instanceof TerminalIndependenceActivityTwo) {

            ((TerminalIndependenceActivityTwo) activity).openFragment(
                    CheckInNewFragment.class, args, null);
        } else {
            if (activity instanceof DesktopActivity) {
                ((DesktopActivity) activity).openFragmentWithArgs(
                        CheckInNewFragment.class, args, null);
            }
        }
    }

    // 不论tag为何值，总是打开poi类型选择框
    static void openPoiTypeDialog(CheckInNewFragment fragment, int tag) {
        fragment.showPoiTypeDialog(0);
    }

    /**
     * Lists every category name and preselects the committed type. The loop keeps the last
     * case-insensitive match. With no committed type, equalsIgnoreCase(null) is false, so index 0
     * is used; for names A, B, C and a committed b, defaultIndex is 1.
     */
    private void showPoiTypeDialog(int tag) {
        switch (tag) {
            case 0:
                int len = poiTypes.size();
                String[] options = new String[len];
                int defaultIndex = 0;
                for (int i = 0; i < options.length; i++) {
                    options[i] = poiTypes.get(i).name;
                    if (options[i].equalsIgnoreCase(selectedPoiType)) {
                        defaultIndex = i;
                    }
                }
                // Sets the pending choice to the preselected item before the dialog appears; the dialog
                // listeners decide the final value.
                if (len > 0) {
                    firstPoiType = options[defaultIndex];
                }
                // Item taps go to $6, OK goes to $5, a cancel goes to $4 and the negative button
                // goes to $3.
                AlertDialog.Builder build = new AlertDialog.Builder(activity)
                        .setTitle(defaultPoiTypeTitle);
                build.setSingleChoiceItems(options, defaultIndex,
                        new CheckInNewFragment$6(this, options))
                        .setPositiveButton(
                                RenrenApplication
                                        .getInstance()
                                        .getResources()
                                        .getString(
                                                R.string.psedit_group_dialog_ok),
                                new CheckInNewFragment$5(this))
                        .setOnCancelListener(new CheckInNewFragment$4(this))
                        .setNegativeButton(
                                RenrenApplication
                                        .getInstance()
                                        .getResources()
                                        .getString(R.string.psedit_group_dialog_cancel),
                                new CheckInNewFragment$3(this)).show();
            default:
                break;
        }

    }

    /**
     * Header with a back action that finishes the activity through $1, plus a button and a right
     * action that both run clickListener, so either one submits the form.
     */
    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        String tips = RenrenApplication.getInstance().getResources().getString(R.string.lbs_checkin_check_in);
        String title = RenrenApplication.getInstance().getResources().getString(R.string.lbs_checkin_check_ining);
        BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder()
                .setType(1)
                .setText(tips)
                .setButtonVisible(true)
                .setButtonText(title)
                .setButtonListener(clickListener)
                .setBackListener(new CheckInNewFragment$1(this)).build();
        mode.rightEnabled = true;
        mode.showRightAction = true;
        mode.rightClickListener = clickListener;
        mode.rightBackground = R.drawable.choose_group_btn_style;
        mode.background = getResources().getDrawable(R.drawable.top_wraper_head_style);
        return mode;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasFlipperHead(true);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Uses poiTypeView, so createContentView must have run before the animation starts.
     */
    @Override
    public final void onEnterAnimation(Animation animation) {
        poiTypeView.setText(RenrenApplication.getInstance().getResources()
                .getString(R.string.checkin_loading_poi_type));
        ServiceProvider.getPoiCategories(new CheckInNewFragment$2(this), false);
    }

    /**
     * getArguments is used without a null check, so the arguments must be packed as start does it.
     * The form is built inside a frame, and the progress bar that $7 shows during creation is
     * attached to that same frame.
     */
    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.createContentView(inflater, container, savedInstanceState);
        FrameLayout frame = (FrameLayout) inflater.inflate(R.layout.slide_head_contain_silde_layout, container, false);
        contentView = inflater.inflate(R.layout.address_name_input_layout, null);
        Bundle args = getArguments();
        lon = args.getLong("lon", 255000000);
        lat = args.getLong("lat", 255000000);
        initialName = args.getString("name");
        deflect = args.getInt("d", 1);
        Methods.recordEvent(null, "=======lat=="+lat+"lon = "+lon);

        nameInput = (EditText) contentView.findViewById(R.id.et_input_custom_poi);
        addressInput = (EditText) contentView
                .findViewById(R.id.et_input_poi_address);
        poiTypeView = (TextView) contentView.findViewById(R.id.et_poi_type);

        nameInput.setHint(RenrenApplication.getInstance().getResources()
                .getString(R.string.lbs_checkin_name_hint));
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        addressInput.setHint(RenrenApplication.getInstance().getResources()
                .getString(R.string.lbs_checkin_address_hint));
        addressInput.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        poiTypeView.setClickable(true);

        nameInput.setOnKeyListener(new CheckInNewFragment$OnBackClickListener(this));
        addressInput.setOnKeyListener(new CheckInNewFragment$OnBackClickListener(this));
        contentView.setOnKeyListener(new CheckInNewFragment$OnBackClickListener(this));
        // A null or empty name leaves the field blank, so the hint shows.
        if (!TextUtils.isEmpty(initialName)) {
            nameInput.setText(initialName);
        }
        frame.addView(contentView);
        // Added after the content, so in the FrameLayout the progress bar is drawn on top of the
        // form.
        initProgressBar(frame);
        return frame;
    }

    /**
     * Shared by the header button and the right action in getFlipperMode.
     */
    private View.OnClickListener clickListener = new CheckInNewFragment$7(this);

}
