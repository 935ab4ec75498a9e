/*
 * Builds the application-info panel of the debug tools as a list of DebugInfoItem entries, one per
 * label in the debug_mode_appinfo_setting_item string array. The static factory create and the
 * private initItems fill the inherited items list the same way: each label's position picks the
 * value attached to it, such as the package version name, the client and platform ids, the service
 * description or the talk host and ports. Labels past the eighth get no value, and a shorter array
 * leaves the later values out.
 */
package com.meltavex.mobile.android.debugtools;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.utils.Config;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Variables;

/**
 * Values come from the context of the given DebugManager and from static fields read while the
 * items are built, so each item reflects the state at that moment.
 */
public class AppInfoItems extends DebugInfoItems {
    /**
     * Numbering of the entries, 1 to 8, which matches the case labels used in create and
     * initItems.
     */
    private static int ITEM_VERSION                = 1;
    private static int ITEM_RESOURCE_TEXT          = 2;
    private static int ITEM_CLIENT_ID              = 3;
    private static int ITEM_PLATFORM_ID            = 4;
    private static int ITEM_TEST_TEXT              = 5;
    private static int ITEM_SERVICE                = 6;
    private static int ITEM_TALK                   = 7;
    private static int ITEM_CI                     = 8;
    
    private static String NAME = "appinfo";
    /**
     * Supplies the Context used for the package manager and the resource strings.
     */
    private DebugManager manager;
    private AppInfoItems(DebugManager manager) {
        this.manager = manager;
    }
    
    /**
     * Labels come from the application-wide resources, but item values come from the manager's
     * context. The loop starts at 1 so that i equals the case label while tags[i-1] is its label.
     * For example, a three-label array yields the version, resource-text and client-id items only.
     */
    public static AppInfoItems create(DebugManager manager) {
        AppInfoItems items = new AppInfoItems(manager);
        String[] tags = RenrenApplication.getInstance().getResources().getStringArray(R.array.debug_mode_appinfo_setting_item);
        for(int i = 1; i <= tags.length; i++) {
            DebugInfoItem item = new DebugInfoItem();
            item.setTag(tags[i-1]);
            switch(i) {
                case 1:
                    // Flag 0 asks for no extra package details, because only versionName is read.
                    PackageManager packageManager = items.manager.getContext().getPackageManager();
                    PackageInfo info = null; 
                    try {
                        info = packageManager.getPackageInfo(items.manager.getContext().getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    String versionName = info.versionName;
                    item.putString(DebugInfoItem.KEY.COMMENT, versionName);
                    break;
                case 2:
                    String ele = items.manager.getContext().getResources().getString(R.string.resource_ele);
                    item.putString(DebugInfoItem.KEY.COMMENT, ele);
                    break;
                case 3:
                    item.putString(DebugInfoItem.KEY.COMMENT, String.valueOf(Variables.clientId));
                    break;
                case 4:
                    item.putString(DebugInfoItem.KEY.COMMENT, String.valueOf(Variables.appPlatformId));
                    break;
                case 5:
                    // Fixed sample text, not read from resources.
                    item.putString(DebugInfoItem.KEY.COMMENT, "测试文案");
                    break;
                case 6:
                    item.putString(DebugInfoItem.KEY.COMMENT, ServiceProvider.getServiceInfo());
                    break;
                case 7:
                    // The talk entry stores the host and both ports under separate keys and is
                    // marked TYPE.TALK, so it carries three values where every other entry carries
                    // one COMMENT string.
                    item.putString(DebugInfoItem.KEY.TALK_HOST, Config.host);
                    item.putInt(DebugInfoItem.KEY.TALK_HTTP_PORT, Config.httpPort);
                    item.putInt(DebugInfoItem.KEY.TALK_SOCKET_PORT, Config.socketPort);
                    item.setType(DebugInfoItem.TYPE.TALK);
                    break;
                case 8:
                    item.putString(DebugInfoItem.KEY.COMMENT, "This apk is not " +
                            "from CI system");
                    break;
            }
            // Every label yields exactly one item, including labels that match no case and so
            // carry only their tag.
            items.items.add(item);
        }
        return items;
    }
    
    /**
     * Repeats the loop of create against this instance and appends to the same items list, so
     * running it on an already filled instance adds a second set of entries.
     */
    private void initItems() {
        String[] tags = RenrenApplication.getInstance().getResources().getStringArray(R.array.debug_mode_appinfo_setting_item);
        for(int i = 1; i <= tags.length; i++) {
            DebugInfoItem item = new DebugInfoItem();
            item.setTag(tags[i-1]);
            switch(i) {
                case 1:
                    // This local PackageManager shadows the field, which is why the DebugManager
                    // is reached through this.manager in this method.
                    PackageManager manager = this.manager.getContext().getPackageManager();
                    PackageInfo info = null; 
                    try {
                        info = manager.getPackageInfo(this.manager.getContext().getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    String versionName = info.versionName;
                    item.putString(DebugInfoItem.KEY.COMMENT, versionName);
                    break;
                case 2:
                    String ele = this.manager.getContext().getResources().getString(R.string.resource_ele);
                    item.putString(DebugInfoItem.KEY.COMMENT, ele);
                    break;
                case 3:
                    item.putString(DebugInfoItem.KEY.COMMENT, String.valueOf(Variables.clientId));
                    break;
                case 4:
                    item.putString(DebugInfoItem.KEY.COMMENT, String.valueOf(Variables.appPlatformId));
                    break;
                case 5:
                    item.putString(DebugInfoItem.KEY.COMMENT, "测试文案");
                    break;
                case 6:
                    item.putString(DebugInfoItem.KEY.COMMENT, ServiceProvider.getServiceInfo());
                    break;
                case 7:
                    item.putString(DebugInfoItem.KEY.TALK_HOST, Config.host);
                    item.putInt(DebugInfoItem.KEY.TALK_HTTP_PORT, Config.httpPort);
                    item.putInt(DebugInfoItem.KEY.TALK_SOCKET_PORT, Config.socketPort);
                    item.setType(DebugInfoItem.TYPE.TALK);
                    break;
                case 8:
                    item.putString(DebugInfoItem.KEY.COMMENT, "This apk is not " +
                            "from CI system");
                    break;
            }
            this.items.add(item);
        }
    }
}
