/*
 * Shows a user's contact details (website, instant messenger, phone and email) as rows of one
 * inflated layout. bindContactInfo first pulls the contact JSON out of a larger object into
 * contactJson. It then parses that string with NewConInfo, shows each non-empty value and hides
 * each row whose value is empty. The constructor has to run first, because it inflates the view
 * and looks up every row and text view used later.
 */
package com.meltavex.mobile.android.profile.edit;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.utils.json.JsonObject;

/**
 * 联络信息节点布局
 * 
 */
public class ProfileConLayout {
    // 节点的布局
    private Activity activity = null;
    private View rootView = null;
    private View mailRow;
    private View phoneRow;
    private View imRow;
    private View siteRow;
    private TextView mailText;
    private TextView siteText;
    private TextView phoneText;
    private TextView imText;

    // Json包
    private String contactJson;
    // 节点实体类
    private NewConInfo contactInfo;
    
    /**
     * 初始化联络信息节点布局
     * 
     * @param pActivity
     */
    public ProfileConLayout(Activity pActivity) {
        activity = pActivity;
        rootView = activity.getLayoutInflater().inflate(
                R.layout.info_con_contact_info_row, null);
        // The rows are cast to RelativeLayout, so the layout must use that type for these ids, or
        // construction throws ClassCastException.
        mailRow = (RelativeLayout) rootView.findViewById(R.id.con_mail_row);
        phoneRow = (RelativeLayout) rootView.findViewById(R.id.con_phone_row);
        imRow = (RelativeLayout) rootView.findViewById(R.id.con_im_row);
        siteRow = (RelativeLayout) rootView.findViewById(R.id.con_site_row);
        mailText = (TextView) rootView.findViewById(R.id.con_mail_content);
        siteText = (TextView) rootView.findViewById(R.id.con_site_content);
        phoneText = (TextView) rootView.findViewById(R.id.con_phone_content);
        imText = (TextView) rootView.findViewById(R.id.con_im_content);
    }
    
    /**
     * 设置字段
     * @param row
     * @param value
     * @param text
     */
    private static void setRowText(View row, TextView value, String text) {
        // A null or empty value hides the whole row with GONE, so it takes no space; a later
        // non-empty value makes the row visible again.
        if (TextUtils.isEmpty(text)) {
            row.setVisibility(View.GONE);
        } else {
            row.setVisibility(View.VISIBLE);
            value.setText(text);
        }
    }
    
    /**
     * 加载联络信息数据
     * 
     * @param jo
     */
    private boolean loadContactJson(JsonObject jo) {
        // A nested contact_info object wins and is turned back into a string; the con_List string
        // is used only when that object is absent. The result goes into contactJson, which
        // bindContactInfo parses next, so these two steps must stay in this order. jo must not be
        // null.
        boolean hasContactInfo = false;
        if (jo.getJsonObject("contact_info") != null) {
            contactJson = jo.getJsonObject("contact_info").toJsonString();
            hasContactInfo = true;
        } else {
            if (jo.getString("con_List") != null) {
                contactJson = jo.getString("con_List");
                hasContactInfo = true;
            }
        }
        return hasContactInfo;
    }
    
    /**
     * 获取节点布局
     * 
     * @return 节点布局
     */
    public final View getView() {
        return rootView;
    }

    /**
     * 添加联络信息数据
     * 
     * @param rawJSon
     * @return 是否加载了数据
     */
    public final boolean bindContactInfo(JsonObject rawJSon) {
        boolean bindSuccess = false;
        if (loadContactJson(rawJSon)) {
            // A fresh NewConInfo is made on each bind, so no parser state carries over from an
            // earlier bind.
            contactInfo = new NewConInfo();
            final NewConInfo.NewCon contactSpot = contactInfo
                    .parse(contactJson);
            // When the parse result is null, the method returns false and every row keeps whatever
            // an earlier bind showed.
            if (contactSpot != null) {
                bindSuccess = true;
                // 个人网站
                setRowText(siteRow, siteText, contactSpot.website);
                // 即时通信
                setRowText(imRow, imText, contactSpot.instantMessenger);
                // 电话号码
                setRowText(phoneRow, phoneText, contactSpot.phoneNumber);
                // 邮箱
                setRowText(mailRow, mailText, contactSpot.email);
            }
        }
        return bindSuccess;
    }
}
