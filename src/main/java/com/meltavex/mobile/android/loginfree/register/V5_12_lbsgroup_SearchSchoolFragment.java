/*
 * Search screen where the user types a school name and picks a result. Input of two or more
 * characters starts a search, scoped by the "come" index passed in the arguments. Tapping a result
 * records its name and id and rewires the header's right action, so pressing it reports the choice
 * to the static listener, hides the keyboard and sends a back key. Until a result is picked, that
 * action only shows a toast.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.utils.ViewMapUtil;

/**
 * 搜索学校的fragment
 */
public class V5_12_lbsgroup_SearchSchoolFragment extends InputSchoolFragment {

    /**
     * Callback that receives the chosen school's name and id when the header action is pressed
     * after a selection.
     */
    public interface SchooleSelectListener {

        public void onSchoolSelected(String school_name, int school_id);
    }

    /**
     * Static, so one listener is shared by every instance until it is replaced; it may be null and
     * is checked before use.
     */
    static SchooleSelectListener schoolSelectListener;

    /**
     * @param listener the schoolSelectListener to set
     */
    public static void setSchoolSelectListener(SchooleSelectListener listener) {
        schoolSelectListener = listener;
    }

    /**
     * Needs an attached activity with a focused view, because the window token is taken from the
     * current focus.
     */
    public final void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited result lists are cleared so a rebuilt view does not show the previous
        // results.
        schoolNames.clear();
        schoolIds.clear();
        Bundle bundle = getArguments();
        phone = bundle.getString("username");
        // A missing "come" value gives -1, which afterTextChanged turns into the search scope "0".
        selectedIndex = bundle.getInt("come", -1);
        View v = ViewMapUtil.inflateView(this, inflater, container);
        mSchoolList.setAdapter(mSchoolAdapter);
        mSchoolNameEt.addTextChangedListener(this);
        mSchoolList.setOnItemClickListener(itemClickListener3);
        // Before any selection the right action only shows a toast; itemClickListener3 replaces it
        // after a tap.
        headMode.showRightAction = true;
        headMode.rightText = getString(R.string.CheckBoxPreference_No);
        headMode.rightClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.wall_detail_65),
                        Toast.LENGTH_LONG).show();
            }
        };
        setTitleAndShow(R.string.regist_result_name, new Object[]{});
        return v;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String name = s.toString();
        // Length 0 falls through to case 1, so empty and one-character input both hide and empty
        // the list instead of searching.
        switch (s.length()) {
            case 0:

            case 1:
                mSchoolList.setVisibility(View.INVISIBLE);
                schoolNames.clear();
                schoolIds.clear();
                mSchoolAdapter.notifyDataSetChanged();
                break;
            default:
                // Editing the text away from the chosen name drops the selection, for example
                // typing one more letter after a pick resets schoolId to 0.
                if (!name.equals(schoolName)) {
                    schoolName = null;
                    schoolId = 0;
                }
                // The scope is sent as a string, so an index of 2 searches with "2".
                if (selectedIndex == -1) {
                    searchSchools(name, "0");
                } else {
                    // 根据index获取
                    searchSchools(name, String.valueOf(selectedIndex));
                }
                break;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener3 = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes schoolNames and schoolIds in parallel, so both lists must stay
            // the same length and order.
            schoolName = (String) schoolNames.get(position);
            schoolId = (Integer) schoolIds.get(position);
            onSchoolSelected(schoolName, view);
            headMode.rightClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != schoolSelectListener)
                        schoolSelectListener.onSchoolSelected(schoolName, schoolId);
                    hideKeyboard();
                    // A synthetic back key press ends the screen once the choice has been
                    // reported.
                    getActivity().onKeyDown(KeyEvent.KEYCODE_BACK,
                            new KeyEvent(100L, 100L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
                }
            };
        }
    };
}
