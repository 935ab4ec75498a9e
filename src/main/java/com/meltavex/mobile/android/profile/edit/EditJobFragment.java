/*
 * Edits one job entry of a user profile: a workplace name, a join month, and either a quit month
 * or the present. setupContent binds the views, then onActivityCreated loads the existing job JSON
 * into NewJobInfo and fills the views from the argument Bundle. A click on the join or quit field
 * records in pickingTarget which date is being chosen and opens a DatePickerDialog. That dialog's
 * listener writes the chosen year and month back into the shared fields. saveData validates those
 * fields, merges them into NewJobInfo and sends its JSON to the server; onSaved then updates the
 * local profile cache and broadcasts the job JSON.
 */
package com.meltavex.mobile.android.profile.edit;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;

import java.util.Calendar;

public class EditJobFragment extends EditBaseFragment implements View.OnClickListener {

    /**
     * Holds the job list parsed from workplaceInfo in onActivityCreated; saveData upserts the
     * edited entry into it and onSaved reads its JSON back out.
     */
    private NewJobInfo newJobInfo;
    /**
     * The picker most recently opened by dismissDialog, kept so dismissDatePicker can close it
     * when the view is destroyed.
     */
    private Dialog datePickerDialog = null;
    TextView joinDateView = null;
    TextView quitDateView = null;
    private EditText workNameEdit = null;
    /**
     * Selects which date the next onDateSet writes: 0 for join, 1 for quit; the initial -1 makes
     * the listener ignore a pick.
     */
    int pickingTarget = -1;
    private CheckBox presentCheckBox = null;
    private ProgressBar progressBar = null;

    /**
     * Bundle keys read by loadProfileHead; a caller of startEditJob supplies the existing job
     * under these keys.
     */
    private static String quitYearKey = "quit_year";
    private static String quitMonthKey = "quit_month";
    private static String joinYearKey = "join_year";
    private static String joinMonthKey = "join_month";
    private static String workNameKey = "work_name";
    private static String workTypeKey = "work_type";

    private String workName;
    /**
     * Original name from the arguments, passed to upsertJob next to the edited name; it stays null
     * when the fragment opened without a name.
     */
    private String workNameCache = null;

    /**
     * A month from the Bundle is stored unchanged in both joinMonth and joinMonthDisplay, while a
     * picked month stores 0-based joinMonth and 1-based joinMonthDisplay; saveData validates and
     * sends the display values.
     */
    int joinYear;
    int joinMonth;
    int joinMonthDisplay;
    int quitYear;
    int quitMonth;
    int quitMonthDisplay;
    /**
     * 0 means the job has a quit date and 1 means it is current; set from the Bundle and by
     * setPresentMode.
     */
    int workType = 0;

    /**
     * Copies the argument Bundle into the fields and returns early once the fragment has no
     * activity. A missing int key reads as 0, which onActivityCreated and saveData treat as not
     * set.
     */
    private void loadProfileHead() {
        if (getActivity() == null) {
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            workName = bundle.getString(workNameKey);
            if(!TextUtils.isEmpty(workName)){
                workNameCache=workName;
            }
            joinYear = bundle.getInt(joinYearKey);
            joinMonth = bundle.getInt(joinMonthKey);
            joinMonthDisplay = joinMonth;
            quitYear = bundle.getInt(quitYearKey);
            quitMonth = bundle.getInt(quitMonthKey);
            quitMonthDisplay = quitMonth;
            workType = bundle.getInt(workTypeKey);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views written below must already be bound by setupContent, or these calls throw
        // NullPointerException.
        newJobInfo = new NewJobInfo();
        newJobInfo.loadFromJson(workplaceInfo);
        loadProfileHead();
        if (!TextUtils.isEmpty(this.workName)) {
            workNameEdit.setText(workName);
        }
        // A year or month of 0 counts as unset and leaves that date view's text unchanged.
        if (workType == 0) {
            if (joinYear != 0 && joinMonth != 0) {
                setDateText(joinDateView, joinYear, joinMonthDisplay);
            }
            if (quitYear != 0 && quitMonth != 0) {
                setDateText(quitDateView, quitYear, quitMonthDisplay);
            }
        } else if (workType == 1) {
            if (joinYear != 0 && joinMonth != 0) {

                setDateText(joinDateView, joinYear, joinMonthDisplay);
            }
            // A current job shows 现在 in the quit field instead of a date. If the box was
            // unchecked, checking it fires the listener from setupContent, which runs
            // setPresentMode(true), zeroing the quit fields and setting hasChanges.
            quitDateView.setText("现在");
            presentCheckBox.setChecked(true);
        }
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        /**
         * @param monthOfYear
         *            Java月份范围0-11 系统月--;
         */
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            // Example: picking March 2015 for the join field gives monthOfYear 2, so joinMonth 2,
            // joinMonthDisplay 3 and the text 2015年3月.
            if (pickingTarget == 0) {

                joinYear = year;
                joinMonth = monthOfYear;
                joinMonthDisplay = monthOfYear + 1;
                setDateText(joinDateView, joinYear, joinMonthDisplay);
            } else if (pickingTarget == 1) {
                quitYear = year;
                quitMonth = monthOfYear;
                quitMonthDisplay = monthOfYear + 1;
                setDateText(quitDateView, quitYear, quitMonthDisplay);
            }
        }
    };

    /**
     * Every handled click sets hasChanges. The two date fields also set pickingTarget before
     * opening the picker, because the shared dateSetListener reads it to choose which fields to
     * update.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.workname_edit: {
            hasChanges = true;
        }
            break;
        case R.id.btn_join_job: {
            hasChanges = true;
            pickingTarget = 0;
            dismissDialog();
        }
            break;
        case R.id.btn_quit_job: {
            pickingTarget = 1;
            hasChanges = true;
            dismissDialog();
        }
            break;

        default:
            break;
        }
    }

    /**
     * Shows a new DatePickerDialog starting at the inherited birth date fields, then hides one
     * column of the picker found in its window.
     */
    private void dismissDialog() {
        try {
            Calendar calendar = Calendar.getInstance();
            datePickerDialog = new DatePickerDialog(getActivity(),
                    dateSetListener, this.birthYear, this.birthMonth,
                    this.birthDay);
            datePickerDialog.show();

            DatePicker datePicker = findDatePicker((ViewGroup) (datePickerDialog
                    .getWindow().getDecorView()));
            String dateFormat = Settings.System.getString(
                    getActivity().getContentResolver(), Settings.System.DATE_FORMAT);
            // The hidden child's index follows where dd sits in the system date format: 2 for
            // yyyy-MM-dd, 0 for dd-MM-yyyy and 1 for MM-dd-yyyy. Any other format, or none, hides
            // nothing.
            if (datePicker != null && !TextUtils.isEmpty(dateFormat)) {
                // From SDK 15 the columns sit one ViewGroup deeper, so this branch walks child 0
                // twice before picking the column.
                if (Methods.isSdkAtLeast(15)) {
                    if (dateFormat.equals("yyyy-MM-dd"))
                        ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0))
                                .getChildAt(0)).getChildAt(2).setVisibility(
                                View.GONE);
                    else if (dateFormat.equals("dd-MM-yyyy"))
                        ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0))
                                .getChildAt(0)).getChildAt(0).setVisibility(
                                View.GONE);
                    else if (dateFormat.equals("MM-dd-yyyy"))
                        ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0))
                                .getChildAt(0)).getChildAt(1).setVisibility(
                                View.GONE);
                } else {
                    if (dateFormat.equals("yyyy-MM-dd"))
                        ((ViewGroup) datePicker.getChildAt(0)).getChildAt(2)
                                .setVisibility(View.GONE);
                    else if (dateFormat.equals("dd-MM-yyyy"))
                        ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)
                                .setVisibility(View.GONE);
                    else if (dateFormat.equals("MM-dd-yyyy"))
                        ((ViewGroup) datePicker.getChildAt(0)).getChildAt(1)
                                .setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // A view tree of another shape throws on a cast or a missing child; the picker is then
            // closed and a new one shown with no column hidden, so a date can still be chosen.
            dismissDatePicker();
            datePickerDialog = new DatePickerDialog(getActivity(),
                    dateSetListener, this.birthYear, this.birthMonth,
                    this.birthDay);
            datePickerDialog.show();
            e.printStackTrace();
            Methods.printError(e);
        }
    }

    /**
     * Closes and forgets the picker only while it is showing; a picker the user already closed
     * keeps its reference until the next dismissDialog replaces it.
     */
    private void dismissDatePicker() {
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
            datePickerDialog = null;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Closing the picker here keeps it from writing into views that are being torn down.
        dismissDatePicker();
        Methods.hideKeyboard(workNameEdit);
    }

    /**
     * Opens this fragment with bundle as its arguments through whichever of the two host activity
     * types the caller is; any other activity opens nothing.
     */
    public static void startEditJob(Activity activity, Bundle bundle) {
        if (activity instanceof DesktopActivity) {
            ((DesktopActivity) activity).openFragmentWithArgs(
                    EditJobFragment.class, bundle, null);
        } else if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) activity).pushFragment(
                    EditJobFragment.class, bundle, null);
        }
    }

    /**
     * Formats a year and a 1-based month; for example, 2015 and 7 give 2015年7月.
     */
    private static void setDateText(TextView view, int year, int month) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(year).append("年").append(month).append("月");
        buffer.toString();
        view.setText(buffer.toString());
    }

    /**
     * 用于找到当前的时间控件
     * 
     * @param group
     */
    private DatePicker findDatePicker(ViewGroup group) {
        // Searches depth-first in child order and returns the first DatePicker found, or null for
        // a null group or a tree without one.
        DatePicker datePicker = null;

        if (null != group) {
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = group.getChildAt(i);

                if (child instanceof DatePicker) {
                    datePicker = (DatePicker) child;
                    break;
                } else if (child instanceof ViewGroup) {
                    datePicker = findDatePicker((ViewGroup) child);

                    if (null != datePicker) {
                        break;
                    }
                }
            }
        }
        return datePicker;
    }

    /**
     * Present mode zeroes quitYear and quitMonth and disables the quit field, so it cannot open
     * the picker. Leaving present mode re-enables the field with empty text, and saveData then
     * rejects the form until a new quit date is picked, since quitYear is still 0.
     */
    private void setPresentMode(boolean p) {
        hasChanges = true;
        if (p) {
            this.workType = 1;
            this.quitMonth = 0;
            this.quitYear = 0;
            quitDateView.setEnabled(false);
            quitDateView.setText("现在");
        } else {
            this.workType = 0;
            quitDateView.setEnabled(true);
            quitDateView.setText("");
            quitDateView.setHint("请选择");
        }
    }

    @Override
    public final void setupViews() {
        modeBuilder.setTitle(getActivity().getResources().getString(R.string.edit_job_title));
    }

    @Override
    public final void setupContent(LayoutInflater inflater) {
        // Inflated without a parent, then added to contentView.
        View editJobView = inflater.inflate(R.layout.fragment_editjob, null);
        contentView.addView(editJobView);
        workNameEdit = (EditText) editJobView.findViewById(R.id.workname_edit);
        // Caps the workplace name at 30 characters.
        InputFilter[] filters = { new InputFilter.LengthFilter(30) };
        workNameEdit.setFilters(filters);
        workNameEdit.setOnClickListener(this);
        joinDateView = (TextView) editJobView.findViewById(R.id.btn_join_job);
        quitDateView = (TextView) editJobView.findViewById(R.id.btn_quit_job);
        presentCheckBox = (CheckBox) editJobView
                .findViewById(R.id.checkbox_company_present);
        progressBar = (ProgressBar) editJobView
                .findViewById(R.id.progress_wait);
        // Every toggle of the box, by the user or by code, goes through setPresentMode.
        presentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                setPresentMode(isChecked);
            }
        });
        joinDateView.setOnClickListener(this);
        quitDateView.setOnClickListener(this);
    }

    @Override
    public final void saveData() {
        // The trimmed name is what gets validated and saved, so a name of only spaces counts as
        // empty.
        workName = workNameEdit.getText().toString().trim();

        // A finished job (workType 0) needs the name plus join and quit dates, while a current job
        // needs only the name and join date. A failed check shows a toast and returns before the
        // progress bar or request.
        if (workType == 0) {
            if (TextUtils.isEmpty(workName) || joinYear == 0
                    || joinMonthDisplay == 0 || quitMonthDisplay == 0
                    || quitYear == 0) {
                Methods.showToast("信息填写不完整", false);
                return;
            }
        } else {
            if (TextUtils.isEmpty(workName) || joinYear == 0
                    || joinMonthDisplay == 0) {
                Methods.showToast("信息填写不完整", false);
                return;
            }
        }
        progressBar.setVisibility(View.VISIBLE);
        // Merges the edited values into newJobInfo, then sends newJobInfo's whole JSON rather than
        // the single entry.
        newJobInfo.upsertJob(workName, workNameCache,joinYear, joinMonthDisplay, quitYear, quitMonthDisplay, workType);

        ServiceProvider.updateProfileInfo(saveResponse,
                2, false,
                newJobInfo.toJsonObject().toJsonString());
    }

    @Override
    protected final void hideProgress() {
        // Hides the spinner that saveData showed.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onSaved() {
        // 本地更新
        if (profileDao != null) {
            // The local cache is updated only when a DAO is available; the broadcast below is sent
            // either way, carrying the same JSON under basic_json_job.
            profileDao.updateProfileHead(getActivity(),
                    1, newJobInfo.toJson(),
                    "profile_userhead");
        }
        progressBar.setVisibility(View.GONE);
        Intent intent = new Intent("com.meltavex.mobile.android.UPDATA_JOB_INFO");
        intent.putExtra("basic_json_job",
                newJobInfo.toJson());
        VarComponent.getCurrentActivity().sendBroadcast(intent);
    }
}
