package com.meltavex.mobile.android.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * The contacts assistant: the entries to back up the address book, import friends' info into it,
 * sync or delete the synced info, friend suggestions from it, and the import settings.
 */
public class ContactAssistFragment extends BaseSecondFragment implements View.OnClickListener {
    TerminalIndependenceActivity activity;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (TerminalIndependenceActivity) getActivity();
        View view = inflater.inflate(R.layout.contact_assist, container, false);
        int[] entries = {R.id.contact_assist_backup, R.id.contact_assist_import_info, R.id.contact_assist_sync_info,
                R.id.contact_assist_recommend, R.id.contact_assist_settings};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.contact_assist_backup) {
            ContactAssistBackupFragment.launch(activity);
        } else if (id == R.id.contact_assist_import_info) {
            ContactAssistImportFragment.open(activity);
        } else if (id == R.id.contact_assist_sync_info) {
            ContactSyncInfoContentFragment.launch(activity, 0);
        } else if (id == R.id.contact_assist_recommend) {
            // the suggestions are the contacts the server knows as users
            ServiceProvider.matchContacts(ContactManager.getInstance(activity).loadAllContacts(), new INetResponse() {
                @Override
                public void onResponse(INetRequest request, JsonValue response) {
                    if (response instanceof JsonObject && Methods.handleRequestError(request, (JsonObject) response)) {
                        final Contact[] users = Contact.parseContacts((JsonObject) response).toArray(new Contact[0]);
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                ContactRecommendFragment.show(activity, users);
                            }
                        });
                    }
                }
            });
        } else if (id == R.id.contact_assist_settings) {
            ContactAssistSettingsFragment.open(activity);
        }
    }

    @Override
    public BaseFlipperHead.Mode getFlipperMode() {
        return new BaseFlipperHead.ModeBuilder().setType(1).setTitle(getResources().getString(R.string.contact_assist_title))
                .setShowBack(true).build();
    }

    @Override
    public void clearSessions() {
    }
}
