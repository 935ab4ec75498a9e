package com.meltavex.mobile.android.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.data.BackgroundType;
import com.meltavex.mobile.android.database.Background;
import com.meltavex.mobile.android.network.talk.db.orm.query.Delete;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.CommonResizeActivity;
import com.meltavex.mobile.utils.ClickMapping;
import com.meltavex.mobile.utils.OnClick;
import com.meltavex.mobile.utils.ViewMapUtil;
import com.meltavex.mobile.utils.ViewMapping;

import java.util.ArrayList;

/**
 * Fields tagged with ViewMapping are filled from this layout when createContentView calls
 * ViewMapUtil.inflateView, so they are null before that.
 */
@ViewMapping(value = R.layout.chat_background_gridview)
public class ChatBgSettingFragment extends BaseSecondFragment {

    @ViewMapping(value = R.id.gv_members)
    GroupMembersGridView mBgGridView;

    @ViewMapping(value = R.id.ll_self_define_bg)
    FrameLayout mSelfDefinedLayout;

    Activity activity;

    ChatBgSettingFragment$BackgroundSelectorAdapter adapter;
    private static final String SHARE_BG_REQUEST_URL = "http://photos.example/photos/hd50/20071028/22/00/tiny_2073c169.jpg";

    /**
     * Finishes the host activity when the "setting_finish_self_action" broadcast arrives;
     * registered in createContentView and unregistered in onDestroyView, so it still hears the
     * crop screen that closes over this one.
     */
    private BroadcastReceiver receiver = new ChatBgSettingFragment$1(this);

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        // Mode 1 head with the chat settings title and no format arguments.
        return new BaseFlipperHead.ModeBuilder().setMode(1).setTitle(R.string.MyChatSettingFragment_1, new Object[0]).build();
    }

    public static void launch(Context context) {
        CommonResizeActivity.startFragmentActivity(context, ChatBgSettingFragment.class, new Bundle(), -1, true, true);
    }

    @OnClick(value = R.id.ll_self_define_bg)
    private void selectLocalPicture() {
        ((BaseActivity) activity).uploadWithOptions(110, "", true, 14, "");
    }

    @Override
    protected final View createContentView(LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        // The activity is cached here because the receiver, the adapter and the click listeners
        // all reach it through this field.
        activity = getActivity();
        View view = ViewMapUtil.inflateView(this, inflater, null);
        // Click binding needs the inflated view, so it must follow inflateView.
        ClickMapping.bindView(view, this);
        adapter = new ChatBgSettingFragment$BackgroundSelectorAdapter(this, activity);
        mBgGridView.setAdapter(adapter);

        IntentFilter receiverFilter = new IntentFilter("setting_finish_self_action");
        // Registration happens on every createContentView call and unregistration in onDestroyView,
        // so the two are paired one to one.
        activity.registerReceiver(receiver, receiverFilter);
        //背景列表的响应处理，目前未发送请求
        new ChatBgSettingFragment$2(this);

        final ArrayList<Pair<String, String>> currentResult = new ArrayList<>();
        final ArrayList<ChatBgSettingFragment$BackgroundItem> items = new ArrayList<>();
        new Delete().from(Background.class).execute();
        // Builds six sample items: index 0 is CURRENT_IN_USE, even indexes are DOWNLOAD and odd
        // ones DOWNLOADED, e.g. 0 in use, 1 downloaded, 2 download, 3 downloaded.
        for (int i = 0; i < 6; i++) {
            currentResult.add(new Pair<String, String>(SHARE_BG_REQUEST_URL, SHARE_BG_REQUEST_URL));
            ChatBgSettingFragment$BackgroundItem item = i == 0
                    ? new ChatBgSettingFragment$BackgroundItem(this, currentResult.get(i), BackgroundType.CURRENT_IN_USE)
                    : i % 2 == 0
                    ? new ChatBgSettingFragment$BackgroundItem(this, currentResult.get(i), BackgroundType.DOWNLOAD)
                    : new ChatBgSettingFragment$BackgroundItem(this, currentResult.get(i), BackgroundType.DOWNLOADED);
            items.add(item);
            // The stored Background rows, cleared above, become the six items, each with its item's type.
            Background bg = new Background();
            bg.thumbnailUrl = currentResult.get(i).first;
            bg.originalUrl = currentResult.get(i).second;
            bg.type = item.getType();
            bg.save();
        }
        adapter.setItems(items);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; the
            // catch keeps that from crashing.
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
