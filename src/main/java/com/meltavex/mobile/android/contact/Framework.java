/*
 * Shows an OK/cancel-able message dialog from any thread and turns a JSON network result into
 * INetworkHandler callbacks. handleResponse picks exactly one of onSuccess or onError, then always
 * calls onFinish.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class Framework {
    private static final String TAG = "sample.dev:" + Framework.class.getSimpleName();

    /**
     * Safe to call off the UI thread because the dialog is built inside runOnUiThread; both
     * closing paths, OK and cancel, dismiss and pop the back fragment.
     */
    public static void showMessageDialog(TerminalIndependenceActivity contactSyncActivity,
            String s) {
        FrameworkOkListener frameworkOkListener = new FrameworkOkListener(
                contactSyncActivity);
        FrameworkCancelListener frameworkCancelListener = new FrameworkCancelListener(
                contactSyncActivity);
        contactSyncActivity.runOnUiThread(new FrameworkDialogRunnable(
                contactSyncActivity, s, frameworkOkListener,
                frameworkCancelListener));
    }

    public static void handleResponse(INetRequest request, JsonValue result,
            INetworkHandler handler) {
        String startMessage = "开始处理请求结果:" + (result != null ? result.toJsonString() : null);
        try {
            // A null result fails instanceof too, so both cases report error code -1.
            if (result == null || !(result instanceof JsonObject)) {
                handler.onError(-1, "unexpected error");
                return;
            }
            JsonObject rootObject = (JsonObject) result;

            // When Methods.handleErrorCode accepts the object, only a result field equal to
            // exactly 1 counts as success; any other value reports -2 with the request URL.
            if (Methods.handleErrorCode(rootObject, false)) {
                long res = rootObject.getNum("result");
                if (res == 1) {
                    handler.onSuccess(rootObject);
                } else {
                    String requestResult = "接口调用失败(result!=1):" + request.getUrl();
                    handler.onError(-2, "接口调用失败:\n" + request.getUrl());
                }
            } else {
                // The numeric error code is cast from long to int, so values outside int range are
                // truncated.
                int errorCode = (int) rootObject.getNum("error_code");
                String errorMessage = rootObject.getString("error_msg");
                String requestError = "处理网络错误：" + errorMessage + ",error_code="
                        + errorCode;

                handler.onError(errorCode, errorMessage);
            }
        } finally {
            // Runs after whichever callback fired, including the early return above and any
            // exception thrown by a callback.
            handler.onFinish();
        }
    }
}
