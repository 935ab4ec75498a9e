/*
 * Edits seven free-text interest fields of a profile. setupContent parses the inherited likeList
 * JSON into PersonalInfo, binds seven EditTexts with a 110-character limit and fills each from its
 * PersonalInfo field. saveData copies the trimmed texts back into PersonalInfo and sends its
 * string form to the server. onSaved wraps that JSON under personal_info for the local profile
 * cache and broadcasts it.
 */
package com.meltavex.mobile.android.profile.edit;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.utils.json.JsonObject;

import java.io.UnsupportedEncodingException;

public class EditLikeFragment extends EditBaseFragment {

    private ProgressBar progressBar = null;
    /**
     * Shared model: filled from likeList in setupContent, overwritten from the views in saveData
     * and read again in onSaved.
     */
    private PersonalInfo personalInfo;
    private EditText nameEdit;
    private EditText schoolEdit;
    private EditText hobbyEdit;
    private EditText bookEdit;
    private EditText movieEdit;
    private EditText musicEdit;
    private EditText sportEdit;

    /**
     * Fills the views from personalInfo using the same field-to-view pairing as setupContent; an
     * empty value leaves that view's current text in place. Both personalInfo and the views must
     * already be set.
     */
    private void loadProfileHead() {

        if (!TextUtils.isEmpty(personalInfo.interest)) {
            nameEdit.setText(personalInfo.interest);
        }

        if (!TextUtils.isEmpty(personalInfo.book)) {
            schoolEdit.setText(personalInfo.book);
        }

        if (!TextUtils.isEmpty(personalInfo.movie)) {
            hobbyEdit.setText(personalInfo.movie);
        }

        if (!TextUtils.isEmpty(personalInfo.game)) {
            bookEdit.setText(personalInfo.game);
        }

        if (!TextUtils.isEmpty(personalInfo.comic)) {
            movieEdit.setText(personalInfo.comic);
        }

        if (!TextUtils.isEmpty(personalInfo.music)) {
            musicEdit.setText(personalInfo.music);
        }

        if (!TextUtils.isEmpty(personalInfo.sport)) {
            sportEdit.setText(personalInfo.sport);
        }
    }

    /**
     * Copies the trimmed texts into personalInfo with the same pairing as saveData, but sends
     * nothing.
     */
    private void dismissDialog() {
        // 把各输入框的内容记录下来
        personalInfo.interest = nameEdit.getText().toString().trim();
        personalInfo.music = musicEdit.getText().toString().trim();
        personalInfo.movie = hobbyEdit.getText().toString().trim();
        personalInfo.game = bookEdit.getText().toString().trim();
        personalInfo.comic = movieEdit.getText().toString().trim();
        personalInfo.sport = sportEdit.getText().toString().trim();
        personalInfo.book = schoolEdit.getText().toString().trim();
    }

    /**
     * Binds the same seven views as setupContent; all of them share one filters array holding a
     * single 110-character limit.
     */
    private void bindViews(View view) {
        InputFilter[] filters = { new InputFilter.LengthFilter(110) };
        nameEdit = (EditText) view.findViewById(R.id.et_name);
        nameEdit.setFilters(filters);
        schoolEdit = (EditText) view.findViewById(R.id.et_school);
        schoolEdit.setFilters(filters);
        hobbyEdit = (EditText) view.findViewById(R.id.et_hobby);
        hobbyEdit.setFilters(filters);
        bookEdit = (EditText) view.findViewById(R.id.et_best_book);
        bookEdit.setFilters(filters);
        movieEdit = (EditText) view.findViewById(R.id.et_best_movie);
        movieEdit.setFilters(filters);
        musicEdit = (EditText) view.findViewById(R.id.et_best_music);
        musicEdit.setFilters(filters);
        sportEdit = (EditText) view.findViewById(R.id.et_sports);
        sportEdit.setFilters(filters);

    }

    // 按GB18030编码的字节数限制输入长度
    private InputFilter inputFilter = new InputFilter() {

        // Drops the whole insertion when the GB18030 byte size of all of dest plus the new text
        // exceeds 145, counting any range being replaced as well. Example: 140 bytes plus two
        // ASCII letters is 142 and passes, while 140 bytes plus three Chinese characters at 2
        // bytes each is 146 and is dropped.
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            try {
                byte[] sourcebuf = source.toString().getBytes("GB18030");
                byte[] destbuf = dest.toString().getBytes("GB18030");
                // A deletion comes in as empty source and passes through unchanged.
                if (destbuf.length + sourcebuf.length > 145) {
                    source = "";
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // If the charset cannot be used, every insertion is dropped.
                source = "";
            }
            return source;
        }
    };

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        hideKeyboard();
    }

    @Override
    public final void setupViews() {
        modeBuilder.setTitle(getActivity().getResources().getString(R.string.edit_like_title));
    }

    @Override
    public final void setupContent(LayoutInflater inflater) {
        View editLikeView = inflater.inflate(R.layout.fragment_editlike, null);
        progressBar = (ProgressBar) editLikeView
                .findViewById(R.id.progress_wait);
        personalInfo = new PersonalInfo();
        // An empty likeList is passed to parseFromJsonObject as null rather than parsed.
        personalInfo.parseFromJsonObject(TextUtils.isEmpty(likeList) ? null : JsonObject.parse(likeList));
        // Every view gets the same filters array, so the 110-character limit applies to each field
        // separately.
        InputFilter[] filters = { new InputFilter.LengthFilter(110) };
        nameEdit = (EditText) editLikeView.findViewById(R.id.et_name);
        nameEdit.setFilters(filters);
        schoolEdit = (EditText) editLikeView.findViewById(R.id.et_school);
        schoolEdit.setFilters(filters);
        hobbyEdit = (EditText) editLikeView.findViewById(R.id.et_hobby);
        hobbyEdit.setFilters(filters);
        bookEdit = (EditText) editLikeView.findViewById(R.id.et_best_book);
        bookEdit.setFilters(filters);
        movieEdit = (EditText) editLikeView.findViewById(R.id.et_best_movie);
        movieEdit.setFilters(filters);
        musicEdit = (EditText) editLikeView.findViewById(R.id.et_best_music);
        musicEdit.setFilters(filters);
        sportEdit = (EditText) editLikeView.findViewById(R.id.et_sports);
        sportEdit.setFilters(filters);

        // The pairing here (interest to nameEdit, book to schoolEdit, movie to hobbyEdit, game to
        // bookEdit, comic to movieEdit, music to musicEdit, sport to sportEdit) must match
        // saveData, or a save would move text between fields.
        if (!TextUtils.isEmpty(personalInfo.interest)) {
            nameEdit.setText(personalInfo.interest);
        }

        if (!TextUtils.isEmpty(personalInfo.book)) {
            schoolEdit.setText(personalInfo.book);
        }

        if (!TextUtils.isEmpty(personalInfo.movie)) {
            hobbyEdit.setText(personalInfo.movie);
        }

        if (!TextUtils.isEmpty(personalInfo.game)) {
            bookEdit.setText(personalInfo.game);
        }

        if (!TextUtils.isEmpty(personalInfo.comic)) {
            movieEdit.setText(personalInfo.comic);
        }

        if (!TextUtils.isEmpty(personalInfo.music)) {
            musicEdit.setText(personalInfo.music);
        }

        if (!TextUtils.isEmpty(personalInfo.sport)) {
            sportEdit.setText(personalInfo.sport);
        }
        // The view is added to contentView only after every field has been filled.
        contentView.addView(editLikeView);

    }

    @Override
    public final void saveData() {
        // Mirrors the pairing in setupContent; trimming means a field holding only spaces is saved
        // as empty.
        personalInfo.interest = nameEdit.getText().toString().trim();
        personalInfo.music = musicEdit.getText().toString().trim();
        personalInfo.movie = hobbyEdit.getText().toString().trim();
        personalInfo.game = bookEdit.getText().toString().trim();
        personalInfo.comic = movieEdit.getText().toString().trim();
        personalInfo.sport = sportEdit.getText().toString().trim();
        personalInfo.book = schoolEdit.getText().toString().trim();
        progressBar.setVisibility(View.VISIBLE);
        // Sends personalInfo.toString() as the payload; onSaved later parses this same string as
        // JSON.
        ServiceProvider.updateProfileInfo(saveResponse,
                64, false,
                personalInfo.toString());

    }

    @Override
    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onSaved() {
        progressBar.setVisibility(View.GONE);
        if (profileDao != null) {
            // The cache entry nests the JSON under personal_info, while the broadcast below
            // carries toJson() under basic_json_school.
            JsonObject likeJson = JsonObject.parse(personalInfo.toString());
            JsonObject likeList = new JsonObject();
            likeList.put("personal_info", likeJson);
            profileDao.updateProfileHead(getActivity(),
                    2, likeList.toJsonString(),
                    "profile_userhead");
        }
        Intent intent = new Intent("com.meltavex.mobile.android.UPDATA_LIKE_INFO");
        intent.putExtra("basic_json_school",
                personalInfo.toJson());
        VarComponent.getCurrentActivity().sendBroadcast(intent);
    }
}
