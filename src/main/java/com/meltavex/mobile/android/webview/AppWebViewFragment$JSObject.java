/*
 * Methods that page JavaScript calls under the name "android", and that the WebView client also
 * calls directly. They close the hosting activity, report whether a package is installed, rewrite
 * an app list so installed apps are marked for launch, and start an app's launcher activity with
 * login extras. Each one reaches Android through the owning fragment's activity. When that
 * activity is gone, each returns false, or leaves list entries unchanged.
 */
package com.meltavex.mobile.android.webview;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class AppWebViewFragment$JSObject {
    final AppWebViewFragment fragment;
    /**
     * Rebuilt from scratch on every isAppInstalled call, so it holds only the latest scan.
     */
    Set installedPackages = null;

    AppWebViewFragment$JSObject(AppWebViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * finish() comes before overridePendingTransition so the custom animations apply to this exit;
     * any exception yields false.
     */
    public boolean closeActivity() {
        try {
            this.fragment.activity.finish();
            this.fragment.activity.overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Scans all installed packages on each call, so parseJson pays one full scan per op-3 entry. A
     * missing activity or package manager returns false with the set left empty.
     */
    public boolean isAppInstalled(String packageName) {
        if (this.installedPackages == null) {
            this.installedPackages = new HashSet();
        } else {
            this.installedPackages.clear();
        }
        if (this.fragment.getActivity() == null || this.fragment.getActivity().getPackageManager() == null) {
            return false;
        }
        PackageManager packageManager = this.fragment.getActivity().getPackageManager();
        Iterator it = packageManager.getInstalledPackages(0).iterator();
        while (it.hasNext()) {
            this.installedPackages.add(((PackageInfo) it.next()).packageName);
        }
        return this.installedPackages.contains(packageName);
    }

    // Entries with op 3 whose app is already installed are switched to op 2 with the package as opUrl.
    public String parseJson(String json) {
        // Text that is not an object, or has no "list" array, is returned as given. E.g.
        // {"list":[{"op":3,"id":"com.a.b"}]} with com.a.b installed comes back with op 2 and opUrl
        // "com.a.b".
        JsonValue value = JsonParser.parse(json);
        if (value instanceof JsonObject) {
            JsonArray list = ((JsonObject) value).getJsonArray("list");
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    JsonValue item = list.get(i);
                    if (item instanceof JsonObject) {
                        JsonObject jsonObject = (JsonObject) item;
                        if (jsonObject.getNum("op") == 3) {
                            String packageName = jsonObject.getString("id");
                            if (packageName != null && isAppInstalled(packageName)) {
                                jsonObject.putLong("op", 2L);
                                jsonObject.putString("opUrl", packageName);
                            }
                        }
                    }
                }
                // Re-serialized whenever a list exists, even if no entry changed.
                json = value.toJsonString();
            }
        }
        return json;
    }

    /**
     * getPackageInfo confirms the package exists. The first MAIN/LAUNCHER activity in that package
     * is then started with the four strings as the extras access_token, scope, app_id and expire.
     * An unknown package or a package without a launcher activity shows a failure toast and
     * returns false.
     */
    public boolean startApp(String packageName, String accessToken, String scope, String appId, String expire) {
        try {
            if (this.fragment.getActivity() == null) {
                return false;
            }
            PackageManager packageManager = this.fragment.getActivity().getPackageManager();
            if (packageManager == null) {
                return false;
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setPackage(packageInfo.packageName);
            List queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
            ResolveInfo resolveInfo = queryIntentActivities.iterator().hasNext() ? (ResolveInfo) queryIntentActivities.iterator().next() : null;
            if (resolveInfo != null) {
                String activityPackage = resolveInfo.activityInfo.packageName;
                String activityName = resolveInfo.activityInfo.name;
                Intent launchIntent = new Intent("android.intent.action.MAIN");
                launchIntent.addCategory("android.intent.category.LAUNCHER");
                launchIntent.setComponent(new ComponentName(activityPackage, activityName));
                launchIntent.putExtra("access_token", accessToken);
                launchIntent.putExtra("scope", scope);
                launchIntent.putExtra("app_id", appId);
                launchIntent.putExtra("expire", expire);
                // NEW_TASK lets the other app's activity start in its own task.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.fragment.startActivity(launchIntent);
                return true;
            }
            Methods.showToast("启动失败...", false);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Methods.showToast("启动失败...", false);
            return false;
        }
    }
}
