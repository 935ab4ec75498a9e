/*
 * Shows the work section as company and period rows. Job JSON is loaded into a NewJobInfo and
 * addWork rebuilds the adapter rows from all the jobs it holds. addWork never clears jobInfo.jobs
 * itself, so bindData and bindWork clear first to replace the list instead of appending to it.
 */
package com.meltavex.mobile.android.profile.edit;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作信息节点布局: the profile's workplace_info as rows of company and period.
 */
public class ProfileWorkLayout extends ProfileInfoBaseLayout {
    private final NewJobInfo jobInfo = new NewJobInfo();

    public ProfileWorkLayout(Activity activity, int type, boolean nameVisible) {
        super(activity, type, nameVisible);
    }

    public final View getView() {
        return getRootView();
    }

    /**
     * workplace_info comes as an array, as the object that wraps it, or as that object's JSON
     * string; false when it lists no job.
     */
    public final boolean bindData(JsonObject root) {
        String json;
        // A bare array is wrapped as {"workplace_info": [...]}, so loadFromJson sees the same
        // shape as the object form.
        if (root.getJsonArray("workplace_info") != null) {
            JsonObject wrapper = new JsonObject();
            wrapper.put("workplace_info", root.getJsonArray("workplace_info"));
            json = wrapper.toJsonString();
        } else if (root.getJsonObject("workplace_info") != null) {
            json = root.getJsonObject("workplace_info").toJsonString();
        } else {
            json = root.getString("workplace_info");
        }
        // Clears before loading, so rebinding a profile does not keep jobs from the previous bind.
        jobInfo.jobs.clear();
        return addWork(json);
    }

    /**
     * Replaces the shown jobs with those of the JSON; showList opens the list when it has rows.
     */
    public final boolean bindWork(String json, boolean showList) {
        jobInfo.jobs.clear();
        boolean hasRows = addWork(json);
        if (showList) {
            // The list is hidden when no job row exists, and shown otherwise.
            setListHidden(!hasRows);
        }
        return hasRows;
    }

    public final boolean addWork(String json) {
        // Empty JSON loads nothing, but the rows are still rebuilt from the jobs already held.
        if (!TextUtils.isEmpty(json)) {
            jobInfo.loadFromJson(json);
        }
        List<String[]> rows = new ArrayList<String[]>();
        for (Object job : jobInfo.jobs) {
            // jobs is read as a raw list, so each element is cast to NewJobInfo$NewJob.
            NewJobInfo$NewJob newJob = (NewJobInfo$NewJob) job;
            rows.add(new String[]{newJob.getWorkplaceName(), newJob.describePeriod()});
        }
        adapter.setRows(rows);
        return !rows.isEmpty();
    }

    public final void setEditMode(boolean editMode) {
        setListHidden(editMode);
    }

    public final int getWorkCount() {
        return jobInfo.jobs.size();
    }
}
