/*
 * Builds a plain list with one row per school kind, each row showing the count passed in the
 * arguments. A tap opens EditSchoolFragment with the tapped position as the kind. startFragment
 * opens the screen inside a DesktopActivity or a TerminalIndependenceActivity; any other activity
 * opens nothing.
 */
package com.meltavex.mobile.android.profile.edit;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

/**
 * Picks the kind of school to add (university, college, high school, junior high, primary),
 * showing how many of each the profile has, then opens EditSchoolFragment for that kind.
 */
public class SchoolSectionFragment extends BaseSecondFragment {
	/** The kinds in EditSchoolFragment's source type order, with the argument holding each count. */
	private static final String[] SECTIONS = {"大学", "大专", "高中", "初中", "小学"};
	private static final String[] COUNT_KEYS = {"unv_type", "col_type", "high_type", "senior_type", "little_type"};

	public static void startFragment(Activity activity, Bundle args) {
		if (activity instanceof DesktopActivity) {
			((DesktopActivity) activity).openFragmentWithArgs(SchoolSectionFragment.class, args, null);
		} else if (activity instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) activity).pushFragment(SchoolSectionFragment.class, args, null);
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Missing arguments become an empty bundle; getInt then returns 0 for every key, so each
		// row reads "(0)".
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		String[] rows = new String[SECTIONS.length];
		for (int i = 0; i < rows.length; i++) {
			// Row text is the kind and its count; an unv_type of 2 gives "大学 (2)".
			rows[i] = SECTIONS[i] + " (" + args.getInt(COUNT_KEYS[i]) + ")";
		}
		ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The row position, 0 for 大学 up to 4 for 小学, is passed under "intent_left_url" and
				// relies on SECTIONS keeping EditSchoolFragment's order.
				bundle.putInt("intent_left_url", position);
				// A COMFROME of 0 is set on every launch from this screen.
				bundle.putInt("COMFROME", 0);
				EditSchoolFragment.launch(getActivity(), bundle);
			}
		});
		return list;
	}

	@Override
	public BaseFlipperHead.Mode getFlipperMode() {
		// The header title is this screen's name; setMode is given 1.
		return new BaseFlipperHead.ModeBuilder().setMode(1).setTitle("学校信息").build();
	}
}
