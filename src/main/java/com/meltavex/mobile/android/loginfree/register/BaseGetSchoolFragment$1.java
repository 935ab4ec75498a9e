/*
 * Item-click listener for the school list: it reads the name and id at the clicked position from
 * the fragment's two parallel lists and stores them as the current choice. It then passes the name
 * and the clicked view to onSchoolSelected.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.view.View;
import android.widget.AdapterView;

class BaseGetSchoolFragment$1 implements AdapterView.OnItemClickListener {
    private BaseGetSchoolFragment fragment;

    BaseGetSchoolFragment$1(BaseGetSchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        this.fragment.schoolName = (String) this.fragment.schoolNames.get(position);
        this.fragment.schoolId = (int) this.fragment.schoolIds.get(position);
        this.fragment.onSchoolSelected(this.fragment.schoolName,view);
    }
}
