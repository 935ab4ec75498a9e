/*
 * Shows a public account's head image, name and description, loaded by account id from the local
 * database, and offers a button that either goes back to the chat or opens a new one. start packs
 * the id and a from-chat flag into a Bundle and launches the fragment. createContentView reads
 * them back, then posts a database request whose lookup half fills publicAccount and whose UI half
 * fills the views. startChat and onResume both use publicAccount, and while it is still null they
 * skip the work that opens a chat or creates chat state.
 */
package com.meltavex.mobile.android.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.PublicAccount;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.ClickMapping;
import com.meltavex.mobile.utils.OnClick;
import com.meltavex.mobile.utils.ViewMapUtil;
import com.meltavex.mobile.utils.ViewMapping;

/**
 * 公共账号设置页面
 * 
 */
@ViewMapping(value = R.layout.publicservice_setting_fragment_layout)
public class PublicServiceSettingFragment extends BaseSecondFragment {

    /**
     * Rebuilt on every getFlipperMode call and kept only as the last value returned.
     */
    private BaseFlipperHead.Mode mode;
    /**
     * Captured in createContentView; used to create the image loader and to finish the host
     * activity after the chat is opened.
     */
    private Activity activity;

    /**
     * Read from the "account_id" argument; it is the database lookup key and is parsed as a long
     * in startChat, where a non-numeric id throws NumberFormatException.
     */
    String accountId;
    ImageLoader imageLoader;
    /**
     * Null until the background lookup finds a row.
     */
    PublicAccount publicAccount;
    /** 是否从聊天页面跳转 */
    private boolean fromChat = false;

    @ViewMapping(value = R.id.friend_head_img)
    ImageView mHeadImg;

    @ViewMapping(value = R.id.profile_name_text)
    TextView mNameTxt;

    @ViewMapping(value = R.id.profile_user_desc)
    TextView mDescriptionTxt;

    @Override
    public Mode getFlipperMode() {
        // The title comes from the application's resources rather than the fragment's.
        mode = new BaseFlipperHead.ModeBuilder().setType(1)
                .setTitle(RenrenApplication.getInstance().getResources().getString(R.string.publicservice_setting_title))
                .build();
        return mode;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        activity = getActivity();
        // Must exist before loadAccount runs, because its UI callback calls loadImage, which uses
        // this loader.
        imageLoader = ImageLoaderManager.getLoader(3, activity);
        View view = ViewMapUtil.inflateView(this, inflater, null);
        ClickMapping.bindView(view, this);
        // Arguments are read before loadAccount because the query uses accountId; a fragment
        // launched without arguments would throw NullPointerException here.
        readArguments(getArguments());

        // 获取公共账号基本信息
        loadAccount();

        return view;
    }

    /** 加载公共账号信息 */
    private void loadAccount() {
        // The lookup result passes from dbOperation to onDbOperationFinishInUI through the
        // publicAccount field, not as a return value.
        DBEvent.post(new SampleDBUIRequest() {

            @Override
            public void dbOperation() {
                // Selects the row whose account_id column equals accountId; the UI callback checks
                // the result for null.
                publicAccount = Model.load(PublicAccount.class,
                        "account_id=?", accountId);
            }

            @Override
            public void onDbOperationFinishInUI() {
                // With no matching account the views keep their layout defaults.
                if (publicAccount == null) {
                    return;
                }
                // 加载头像
                loadImage(mHeadImg, publicAccount.headUrl);
                // 加载公共账号名称
                mNameTxt.setText(publicAccount.accountName);
                // 加载公共账号描述
                mDescriptionTxt.setText(publicAccount.desc);
            }
        });
    }

    private void loadImage(final ImageView headImageView, final String imageUrl) {
        // A missing view or an empty URL leaves the current image in place.
        if (headImageView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // The request is keyed by the URL, with caching governed by the loader's shared flag.
        ImageLoader$HttpImageRequest lir = new ImageLoader$HttpImageRequest(imageUrl,
                ImageLoader.cacheEnabled);
        ImageLoader$TagResponse response = new ImageLoader$TagResponse(imageUrl) {
            @Override
            protected void onBitmap(final Bitmap bitmap, Object tag) {
                postBitmap(bitmap);
            }

            private void postBitmap(final Bitmap bitmap) {
                if (bitmap != null) {
                    // The bitmap is posted to the application's main handler, so the view is set
                    // on that handler's thread rather than on whichever thread delivered the
                    // bitmap.
                    RenrenApplication.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            headImageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }

            // On failure the view keeps whatever it already shows, including a default avatar set
            // below.
            @Override
            public void onFailed() {
            }
        };
        // The memory cache is checked synchronously first, and only a miss starts an asynchronous
        // load.
        Bitmap b = imageLoader.getFromMemory(lir);
        if (b != null) {
            headImageView.setImageBitmap(b);
        } else {
            boolean imgsource = imageLoader.getAsync(lir, response);
            // When getAsync returns false and a shared default avatar exists, that avatar is
            // shown; otherwise the view waits for onBitmap.
            if (!imgsource && Variables.defaultAvatar != null) {
                headImageView.setImageBitmap(Variables.defaultAvatar);
            }
        }
    }

    @OnClick(value = R.id.send_btn)
    private void startChat() {
        // When opened from a chat, a Back key press is simulated on the host activity to return to
        // that chat instead of opening a second one; this cast requires the host to be a
        // TerminalIndependenceActivity.
        if (fromChat) {
            //直接退出该页面
            ((TerminalIndependenceActivity) getActivity()).onKeyDown(KeyEvent.KEYCODE_BACK,
                            new KeyEvent(100L, 100L, KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_BACK, 1));
        } else {
            //进入聊天页面
            if (publicAccount != null) {
                // Nothing happens before the account has loaded; once it has, the settings
                // activity is finished after the chat is opened, so Back does not return here.
                PublicAccountChatFragment.startWithFragment(
                        Long.parseLong(accountId), publicAccount.accountName,
                        MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE, this);
                activity.finish();
            }
        }
    }

    /**
     * @param context
     * @param accountId 公共账号id
     * @param fromChat  是否聊天页面打开 
     */
    public static void start(Context context, String accountId, boolean fromChat) {
        // These keys must match the ones readArguments reads.
        Bundle b = new Bundle();
        b.putString("account_id", accountId);
        b.putBoolean("from_chat", fromChat);
        TerminalIndependenceActivity.launchFragment(context,
                PublicServiceSettingFragment.class, null, b,
                -1, true,
                false, -1);
    }

    private void readArguments(Bundle b) {
        accountId = b.getString("account_id");
        // getBoolean yields false when the key is absent, so a missing flag means the page was not
        // opened from a chat.
        fromChat = b.getBoolean("from_chat");
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置页在前台时聊天不算激活 (ChatStateHolder.active)
        if(Variables.chatState != null){
            // An existing chat state is marked inactive while this page is in front; otherwise an
            // inactive one is created for this account, if it has loaded.
            Variables.chatState.active = false;
        }else {
            if(publicAccount != null){
                // Uses the loaded record's own id, not the argument, and throws
                // NumberFormatException if it is not numeric.
                long chatId = Long.parseLong(publicAccount.accountId);
                Variables.chatState = new ChatContentFragment.ChatStateHolder(
                        chatId, publicAccount.accountName,
                        MessageSource.SINGLE, false);
            }
        }
    }

    public void resetState() {}
}
