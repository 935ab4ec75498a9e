/*
 * Registration screen where the user may set a portrait. Camera and gallery taps install a fresh
 * PhotoUploadLogic on the host BaseActivity and start a pick. setPhotoFile reads the cropped file
 * whole, shows it and uploads it, and an accepted upload leads to goToDesktop, as a skip does.
 * goToDesktop tells the register screens to exit, starts the desktop in a new task and finishes
 * the host.
 */
package com.meltavex.mobile.android.loginfree;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.PhotoUploadLogic;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.loginfree.register.RegisterFragmentManager;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Last registration step: the new user's portrait, shot or picked and cropped through the host's
 * PhotoUploadLogic (source 6), which hands the cropped file back to setPhotoFile. Once it is
 * uploaded, or when the user skips, the desktop opens.
 */
public class UploadPortraitFragment extends BaseSecondFragment implements View.OnClickListener {
    /**
     * Set in createContentView; setPhotoFile draws into it, so the view must exist before a photo
     * comes back.
     */
    ImageView portraitView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.upload_portrait, container, false);
        portraitView = (ImageView) view.findViewById(R.id.upload_portrait_image);
        view.findViewById(R.id.upload_portrait_camera).setOnClickListener(this);
        view.findViewById(R.id.upload_portrait_gallery).setOnClickListener(this);
        view.findViewById(R.id.upload_portrait_skip).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Skip is checked first; every other click is treated as a pick.
        if (v.getId() == R.id.upload_portrait_skip) {
            goToDesktop();
            return;
        }
        // The host must be a BaseActivity; the new logic is stored on the activity, replacing any
        // earlier one.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.photoUploadLogic = new PhotoUploadLogic(activity, 6, this);
        // The camera maps to 0; any other id, which here can only be the gallery, maps to 1.
        activity.photoUploadLogic.startPortraitPick(v.getId() == R.id.upload_portrait_camera ? 0 : 1);
    }

    /** The cropped portrait: shown at once and uploaded as the account's head photo. */
    public final void setPhotoFile(File file, int uploadFrom, int requestCode) {
        byte[] data = readFile(file);
        // An unreadable or empty file shows nothing and sends nothing.
        if (data == null) {
            return;
        }
        // decodeByteArray returns null for bytes it cannot decode, which leaves the image view
        // empty, but the upload still goes ahead.
        portraitView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        // A failed upload keeps the user on this screen with no message; only an accepted one
        // moves on.
        ServiceProvider.uploadHeadPhoto(data, uploadFrom, "register", null, new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue response) {
                if (response instanceof JsonObject && Methods.handleRequestError(request, (JsonObject) response)) {
                    goToDesktop();
                }
            }
        });
    }

    private static byte[] readFile(File file) {
        // The buffer is sized from the file's length, cast to int.
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            // Loops because read may return fewer bytes than asked: a 10000-byte file may arrive
            // as 4096, 4096 and 1808. It stops when the buffer is full or the stream ends.
            for (int n; read < data.length && (n = in.read(data, read, data.length - read)) > 0;) {
                read += n;
            }
            // A short read, such as a file that shrank, or a zero-length file gives null.
            return read == data.length && read > 0 ? data : null;
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on every path, including after a failed read.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }

    final void goToDesktop() {
        // The upload reply can arrive after the fragment has left its activity; then nothing
        // happens.
        if (getActivity() == null) {
            return;
        }
        // The exit broadcast goes out before the desktop starts, so the earlier registration
        // screens close.
        RegisterFragmentManager.INSTANCE.broadcastExit(true);
        Intent intent = new Intent(getActivity(), DesktopActivity.class);
        intent.putExtra("autoLogin", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public BaseFlipperHead.Mode getFlipperMode() {
        return new BaseFlipperHead.ModeBuilder().setType(1).setTitle(getResources().getString(R.string.upload_portrait_title))
                .build();
    }

    /**
     * This step keeps no sessions, so there is nothing to clear.
     */
    @Override
    public void clearSessions() {
    }
}
