/*
 * Lists the stored group system messages in a plain ListView. onCreateView builds the list around
 * an LBSGroupSysMsgAdapter, which also receives this fragment. loadMessages then reads every
 * stored record on a background thread, converts each into a model and posts the finished list to
 * the adapter on the UI thread. The head's title comes from the sessionName argument, and its back
 * button pops the fragment from whichever host activity holds it.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.lbsgroup.adapter.LBSGroupSysMsgAdapter;
import com.meltavex.mobile.android.lbsgroup.model.LBSGroupSysMsgModel;
import com.meltavex.mobile.android.network.talk.db.module.LBSGroupSystemMessageDao;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

import java.util.ArrayList;

/**
 * The location groups' system messages (join requests, invitations and their results), opened from
 * their session in the chat list; the rows and their accept/refuse buttons are the adapter's.
 */
public class LBSGroupSysMsgContentFragment extends BaseFragment {
    private LBSGroupSysMsgAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new LBSGroupSysMsgAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        // The list is returned empty and filled once the background read finishes.
        loadMessages();
        return listView;
    }

    /** Reads the stored messages off the UI thread, then shows them newest first. */
    private void loadMessages() {
        new Thread() {
            @Override
            public void run() {
                final ArrayList<LBSGroupSysMsgModel> models = new ArrayList<LBSGroupSysMsgModel>();
                // Each record is cast to LBSGroupSystemMessageDao, so the query must return only
                // that type.
                for (Object dao : LBSGroupSystemMessageDao.getAllLBSGroupSysMsgFromDB()) {
                    models.add(LBSGroupSysMsgModel.fromDao((LBSGroupSystemMessageDao) dao));
                }
                // The adapter is touched only on the UI thread; models is complete before the post
                // and is not changed afterwards.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setData(models);
                    }
                });
            }
        }.start();
    }

    @Override
    public Mode getFlipperMode() {
        Bundle args = getArguments();
        // A missing arguments bundle leaves the title null.
        return new ModeBuilder().setMode(1).setTitle(args == null ? null : args.getString("sessionName"))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() instanceof DesktopActivity) {
                            ((DesktopActivity) getActivity()).popFragment();
                        } else if (getActivity() instanceof TerminalIndependenceActivity) {
                            ((TerminalIndependenceActivity) getActivity()).popBackFragment();
                        }
                    }
                }).build();
    }
}
