/*
 * Shows the recommended contacts passed in by show, which packs them into the fragment arguments
 * under the key "recommend". createContentView reads them back and builds the adapter and list, or
 * shows an empty-state title and stub when there are none. The head bar's left button is the way
 * out: it re-enables page input, finishes the activity and plays the close transition.
 * clearSessions, also run from onDestroy, recycles the adapter and detaches the rows so they no
 * longer hold it.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

@BackTop(method = "returnTop")
public class ContactRecommendFragment extends BaseSecondFragment{

    /**
     * Set in createContentView and used by closeWithTransition, so the view must have been built
     * before the left button can close the page.
     */
    Activity activity;
	private TextView titleView;
	private ListView listView;
	private Button button;
	private ContactRecommendAdapter adapter;
	
	private Contact contacts[];	
	private Resources resources;
	private WholePageEnabilityController pageController;

	/** The page's input blocker, made on first use for this fragment's activity. */
	private WholePageEnabilityController getPageController() {
		if (pageController == null)
			pageController = Uitl.createPageController(getActivity());
		return pageController;
	}

	/**
	 * Input is re-enabled before finishing. overridePendingTransition is called right after finish
	 * so the given animations replace the default exit.
	 */
	private void closeWithTransition() {
		getPageController().setPageEnabled(true);
		activity.finish();		
		int startAnim = R.anim.activity_open_enter;
		int endAnim = R.anim.activity_close_exit;
		activity.overridePendingTransition(startAnim, endAnim);
    }
	
	public static void show(BaseActivity activity,Contact[] contacts){
		Bundle bundle = new Bundle(); 
		bundle.putParcelableArray("recommend", contacts);
		// Only these two activity types are handled; with any other BaseActivity the bundle is
		// built and nothing opens.
		if (activity instanceof DesktopActivity) {
            ((DesktopActivity)activity).openFragmentWithArgs(ContactRecommendFragment.class, bundle, null);
        } else if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity)activity).pushFragment(ContactRecommendFragment.class, bundle, null);
        }
	}
	
	@Override
    @SuppressWarnings("boxing")
    public final BaseFlipperHead.Mode getFlipperMode() {

        // Reads resources, which createContentView assigns, so the mode must be built after the
        // content view exists.
        BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder()
                .setLeftType(1)
                .setTitle(resources.getString(R.string.contact_recommend_activity_title))
                .setRefreshEnabled(true)
                .setShowRightAction(false).setLeftClickListener(new View.OnClickListener() {
                	
                    public void onClick(View v) {
                    	closeWithTransition();
                    }

                })
                .setLeftText(resources.getString(R.string.go_back)).build();
        return mode;
    }
    
    @Override
    public final void clearSessions() {
        if (adapter != null) {
            adapter.recycle();
        }
        if (contacts != null) {
            contacts = null;
        }
        if (listView != null) {
            listView.setAdapter(null);
            // Clearing each child's tag drops the Holder kept by every visible row. This runs
            // after setAdapter(null) and before the list reference is released.
            for (int i = 0; i < listView.getChildCount(); i++) {
                listView.getChildAt(i).setTag(null);
            }
            listView = null;
        }

    }

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// activity and resources are assigned first because the adapter and getFlipperMode both
		// depend on them.
		activity = getActivity();
		resources=activity.getResources();
		Bundle bundle=getArguments();
		if(bundle!=null){					
			// Arguments written by show arrive as a Parcelable array and are turned back into
			// Contact objects here. Without arguments, contacts stays null and the empty branch is
			// taken.
			contacts = ContactSyncInfoResultContentFragment.toContacts(bundle.getParcelableArray("recommend"));
		}
		
		View view = inflater.inflate(R.layout.contact_recommend_fragment, container, false);
		titleView = (TextView)view.findViewById(R.id.recommend_tittle);
        listView = (ListView)view.findViewById(R.id.contact_recommend_listView);
        if(contacts != null && contacts.length > 0){
        	String title = resources.getString(R.string.contact_recommend_title);
        	titleView.setText(title);
        	adapter=new ContactRecommendAdapter(activity,this,listView,contacts);
        	listView.setAdapter(adapter);
        }
        else{
        	titleView.setText(resources.getText(R.string.contact_recommend_null));
        	
        	if (button != null) {
        		button.setEnabled(false);
        	}
        	
            ViewStub stub = (ViewStub)view.findViewById(R.id.contact_recommend_empty);
            stub.inflate();
                    
        	listView.setAdapter(null);
        	listView.setEmptyView(stub);
        }
        
        // Page input is enabled on every build of the view, whichever branch ran.
        getPageController().setPageEnabled(true);
        
		// The root view takes focus so that its key listener receives key events.
		view.setFocusableInTouchMode(true);
        view.setFocusable(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning true for the back key, on both press and release, consumes it while
				// this view has focus, so leaving goes through the head bar's left button.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		return view;
    }

	@ProguardKeep
    public void returnTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }
	   
    @Override
    public final void onDestroy() {
        // Sessions are cleared before the superclass's onDestroy runs.
        clearSessions();
        super.onDestroy();
    }
    
}
