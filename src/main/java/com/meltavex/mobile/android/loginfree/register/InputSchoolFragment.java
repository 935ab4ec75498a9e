/*
 * The shared base of registration steps where a school is picked from server suggestions.
 * Subclasses handle text changes (afterTextChanged) and call searchSchools with the typed text and
 * a kind index. The answer fills two parallel lists, names and ids, and the ArrayAdapter shows the
 * names in the ListView. An answer is used only if the field still holds the text it was asked
 * for.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.ViewMapping;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * Registration step where the user types a school name and picks it from the schools the server
 * finds for the text (school.queryUniversityInfo; type is the school kind index, 0 for all).
 */
@ViewMapping(R.layout.input_school)
public abstract class InputSchoolFragment extends BaseRegisterFragment implements TextWatcher {
    @ViewMapping(R.id.input_school_name)
    EditText mSchoolNameEt;
    @ViewMapping(R.id.input_school_list)
    ListView mSchoolList;
    /**
     * Matched by index with schoolIds: the name at position i belongs to the id at position i.
     * Both are cleared and filled together in searchSchools.
     */
    final ArrayList<String> schoolNames = new ArrayList<String>();
    final ArrayList<Integer> schoolIds = new ArrayList<Integer>();
    /**
     * Built over schoolNames itself, so notifyDataSetChanged shows whatever the list now holds. It
     * needs the activity, which is why it is created in onAttach.
     */
    ArrayAdapter<String> mSchoolAdapter;
    String phone;
    int selectedIndex = -1;
    String schoolName;
    int schoolId;

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        mSchoolAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, schoolNames);
    }

    /** Shows the schools found for name; an answer for text the user has since changed is dropped. */
    final void searchSchools(final String name, String index) {
        // The index string is parsed with Integer.parseInt before the request, so anything that is
        // not a number throws here.
        ServiceProvider.queryUniversityInfo(new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue response) {
                if (!(response instanceof JsonObject) || !Methods.handleRequestError(request, (JsonObject) response)) {
                    return;
                }
                // The array is read on the callback's thread. The lists and views are only changed
                // inside runOnUi.
                final JsonArray list = ((JsonObject) response).getJsonArray("university_list");
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // This drops stale answers. If the user typed "Pek" and then "Peki", the
                        // answer for "Pek" no longer matches the field and is ignored. A null
                        // field means the view is gone.
                        if (mSchoolNameEt == null || !name.equals(mSchoolNameEt.getText().toString())) {
                            return;
                        }
                        schoolNames.clear();
                        schoolIds.clear();
                        // A missing university_list is handled like an empty one: the lists are
                        // cleared and nothing is added.
                        for (int i = 0; list != null && i < list.size(); i++) {
                            JsonObject school = (JsonObject) list.get(i);
                            schoolNames.add(school.getString("name"));
                            schoolIds.add((int) school.getNum("id"));
                        }
                        mSchoolAdapter.notifyDataSetChanged();
                        // With no matches the list is hidden but keeps its space in the layout
                        // (INVISIBLE, not GONE).
                        mSchoolList.setVisibility(schoolNames.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                    }
                });
            }
        }, Integer.parseInt(index), name, 1, false);
    }

    /** A picked school goes into the text field and the list closes. */
    void onSchoolSelected(String name, View view) {
        mSchoolNameEt.setText(name);
        // Moves the cursor to the end of the picked name, so further typing adds to it.
        mSchoolNameEt.setSelection(name.length());
        mSchoolList.setVisibility(View.INVISIBLE);
    }

    @Override
    EditText getInputEditText() {
        return mSchoolNameEt;
    }

    @Override
    boolean shouldHideKeyboard() {
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
