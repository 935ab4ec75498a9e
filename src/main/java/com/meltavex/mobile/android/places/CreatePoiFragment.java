/*
 * Screen for adding a new place. start packs coordinates, name and data type into arguments and
 * opens the fragment in whichever host activity type is running, and createContentView reads them
 * back and builds the two text fields and the type view. Each enter animation requests the
 * category list; its handler fills poiTypes and pendingType and enables the type dialog. The
 * dialog handlers edit selectedType and pendingType. The header's save button validates input and
 * sends the create request, whose success handler returns the new place to the host under
 * targetRequestCode.
 */
package com.meltavex.mobile.android.places;

import android.view.WindowManager;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Binder;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;

public class CreatePoiFragment extends PlacesBaseFragment{
	
	/**
	 * Not used as the request code or as a length check; the save handler hardcodes its own 256
	 * limit.
	 */
	private static final int MAX_LENGTH = 256;
	/**
	 * Read once at class load from the application's resources and shared by every handler that
	 * resets the type view; it is also the dialog title.
	 */
	static final String poiTypeLabel = RenrenApplication.getInstance().getResources().getString(R.string.create_poi_type);
	EditText nameInput;
	EditText addressInput;
	TextView typeView;
	/**
	 * The confirmed category name; null means none.
	 */
	String selectedType = null;
	/**
	 * Raw list of PoiType entries, filled by the category response; nothing here removes from it.
	 */
	ArrayList poiTypes = new ArrayList();
	/**
	 * The choice the dialog starts from before confirmation; set to the first category when the
	 * list loads.
	 */
	String pendingType = "";
	private int lastResult;
    private View contentView;
    private String initialName;
    /**
     * Static, so it is shared by every instance; start() always sets it to the caller's request
     * code before the fragment is shown.
     */
    static int targetRequestCode = -1;
    
    /**
     * If the activity is neither host type, nothing is opened, though the request code is still
     * stored.
     */
    public static void start(Activity currentActivity, long latitude, long longitude, int dataType, String from, String name,int requestCode) {
        final Bundle bundle = new Bundle();
        bundle.putLong("lat", latitude);
        bundle.putLong("lon", longitude);
        bundle.putString("from", from);
        bundle.putString("name", name);
        bundle.putInt("d", dataType);
        targetRequestCode = requestCode;
        if (currentActivity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) currentActivity).pushFragment(CreatePoiFragment.class, bundle, null);
        } else if(currentActivity instanceof DesktopActivity) {
        	((DesktopActivity)currentActivity).openFragmentWithArgs(CreatePoiFragment.class, bundle, null);
        }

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
    
    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	super.createContentView(inflater, container, savedInstanceState);
        // The outer frame holds the content plus the progress bar that initProgressBar adds
        // afterwards.
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.create_poi_fragment, container, false);
        contentView = inflater.inflate(R.layout.fragment_poi_create, null);

        // initArgs must run before initViews, which reads initialName, and both need contentView
        // inflated above.
        initArgs();
        initViews();
        layout.addView(contentView);
        initProgressBar(layout);
        return layout;
    }
    private void initArgs(){
        // Expects arguments to be present, as start always supplies them; missing keys fall back
        // to the defaults given here.
        final Bundle bundle = getArguments();
        latitude = bundle.getLong("lat", 255000000);
        longitude = bundle.getLong("lon", 255000000);
        initialName = bundle.getString("name");
        dataType = bundle.getInt("d", 1);
        Methods.recordEvent((Object) null, "=======lat=="+latitude+"lon = "+longitude);
    }
    
    private void initViews(){
        nameInput = (EditText) contentView.findViewById(R.id.poi_name);
         
        addressInput = (EditText) contentView.findViewById(R.id.poi_address);
         
        typeView = (TextView) contentView.findViewById(R.id.poi_type);
        
        

        nameInput.setHint(RenrenApplication.getInstance().getResources().getString(R.string.create_poi_name_hint));
        nameInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
        addressInput.setHint(RenrenApplication.getInstance().getResources().getString(R.string.create_poi_address_hint));
        addressInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
        
        typeView.setClickable(true);
        
	    nameInput.setOnKeyListener(new CreatePoiFragment$OnBackClickListener(this));
        addressInput.setOnKeyListener(new CreatePoiFragment$OnBackClickListener(this));
        contentView.setOnKeyListener(new CreatePoiFragment$OnBackClickListener(this));
        // A null or empty name from the arguments leaves the field empty, so the hint shows.
        if(!TextUtils.isEmpty(initialName))
        nameInput.setText(initialName);
    }
    
    // 0 shows the single-choice dialog of the loaded POI types
    void showPoiTypeDialog(int resId) {
        // Only case 0 is handled; any other value does nothing.
        switch (resId) {
        case 0:
            final String[] poiTypeTxts = new String[this.poiTypes.size()];
            // checked picks the row matching selectedType, ignoring case, with the last match
            // winning. With no match, or a null selectedType, it stays 0. For example, names A, B,
            // C with selectedType "b" give 1.
            int checked = 0;
            for(int i = 0; i < poiTypeTxts.length; i ++) {
                poiTypeTxts[i] = ((CreatePoiFragment$PoiType) poiTypes.get(i)).name;
                if (poiTypeTxts[i].equalsIgnoreCase(selectedType)) {
                    checked = i;
                }
            }
            // Before the dialog shows, selectedType takes the pending value, which the positive
            // button then confirms unless a row is tapped.
            this.selectedType = this.pendingType;
            new AlertDialog.Builder(this.activity)
            .setTitle(poiTypeLabel)
            .setSingleChoiceItems(poiTypeTxts, checked, new CreatePoiFragment$5(this, poiTypeTxts))
            .setPositiveButton(RenrenApplication.getInstance().getResources().getString(R.string.ll_choose_ok), new CreatePoiFragment$4(this))
            .setOnCancelListener(new CreatePoiFragment$3(this))
            .setNegativeButton(RenrenApplication.getInstance().getResources().getString(R.string.poi_comments_alert_cancel), new CreatePoiFragment$2(this))
            .show();
        }
    }
	@Override
	public final void onEnterAnimation(Animation animation) {
        // Runs on every enter animation, so each entry reloads the categories and shows the
        // loading text meanwhile.
        onPoiTypeChanged();
	}

    public final void hideKeyboard(EditText text) {
        Methods.recordEvent("", "---execute poilist fragment hidekeyboard");
        Binder windowToken = (Binder) text.getWindowToken();
        ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(windowToken, 0);
        // Sets the window's soft input mode to always hidden after hiding the keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
	
    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        return new BaseFlipperHead.ModeBuilder()
                .setMode(1)
                .setTitle(RenrenApplication.getInstance().getResources().getString(R.string.create_poi_top_title))
                .showRightButton(true)
                .setRightText(RenrenApplication.getInstance().getResources().getString(R.string.ll_save))
                .setRightClickListener(actionClickListener)
                .build();
    }
	/**
	 * Created in the field initializer, so it exists before getFlipperMode wires it to the right
	 * header button.
	 */
	private View.OnClickListener actionClickListener = new CreatePoiFragment$6(this);
	
	private void onPoiTypeChanged() {
        // The loading text stays until the response handler replaces it on the UI thread.
        typeView.setText(RenrenApplication.getInstance().getResources().getString(R.string.create_poi_need_load));
        ServiceProvider.getPoiCategories(new CreatePoiFragment$1(this), false);
	}
}
