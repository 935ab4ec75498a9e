package com.iflytek.msc.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * apn 选择
 */
public class ApnSelector
{
    /**
     * This is the system APN table. preferapn below is the row for the currently selected APN.
     */
    private static final Uri CARRIERS_URI = Uri.parse("content://telephony/carriers");
    private static final Uri PREFERAPN_URI = Uri.parse("content://telephony/carriers/preferapn");
    private Context context;
    private List<ApnRecord> records;
    private SimInfoReader.OperatorType operatorType;
    private String subscriberId;
    private String simSerial;
    private String operatorName;

    /**
     * SIM details are read once here. operatorType stays fixed for the life of this object, so a
     * SIM change needs a new instance.
     */
    public ApnSelector(Context pContext)
    {
        context = pContext;
        SimInfoReader simReader = new SimInfoReader(context);
        operatorType = simReader.getOperatorType();
        subscriberId = simReader.getSubscriberId();
        simSerial = simReader.getSimSerial();
        operatorName = simReader.getOperatorName();
        records = new ArrayList<ApnRecord>();
    }

    /**
     * Maps the preferred APN to a wap or net type for the SIM's operator. No preferred APN, an
     * unknown operator or any exception all give wifi.
     */
    public NetworkType getNetworkType()
    {
        try {
            ApnRecord preferapn = queryPreferredApn();
            if(preferapn != null){
                String apn = preferapn.getApn();
                String proxy = preferapn.getProxy();
                switch (this.operatorType)
                {
                case China_Mobile:
                    if (apn.startsWith("cmwap"))
                        return NetworkType.cmwap;
                    else
                        return NetworkType.cmnet;
                case China_Unicom:
                    // For this operator a "cmwap" prefix also counts as uniwap.
                    if (apn.startsWith("uniwap") || apn.startsWith("3gwap") || apn.startsWith("cmwap"))
                        return NetworkType.uniwap;
                    else
                        return NetworkType.uninet;
                case China_Telecom:
                    // The proxy may be null, so it is checked before the prefix test. Either the
                    // APN or the proxy starting with "ctwap" is enough.
                    if (apn.startsWith("ctwap") || (proxy != null && proxy.startsWith("ctwap")))
                        return NetworkType.ctwap;
                    else
                        return NetworkType.ctnet;
                default:
                    return NetworkType.wifi;
                }
            }
        }catch (Exception e){
            System.out.print("");
        }
        // This is reached when there is no preferred APN and after any exception in the query or
        // the prefix tests.
        return NetworkType.wifi;
    }

    /**
     * Returns null when the provider gives no cursor or no rows. Only the first row is read, and
     * fields whose column is absent stay unset.
     */
    public ApnRecord queryPreferredApn()
    {
        ApnRecord preferredApn = null;

        Cursor c = context.getContentResolver().query(PREFERAPN_URI, null, null, null, null);
        if (null != c && c.getCount() > 0)
        {
            c.moveToFirst();

            int indexId = c.getColumnIndex("_id");
            int indexName = c.getColumnIndex("name");
            int indexApn = c.getColumnIndex("apn");
            int indexProxy = c.getColumnIndex("proxy");
            int indexPort = c.getColumnIndex("port");
            int indexUser = c.getColumnIndex("user");
            int indexPassword = c.getColumnIndex("password");

            preferredApn = new ApnRecord();

            if (indexId != -1)
                preferredApn.setId(c.getShort(indexId));
            if (indexName != -1)
                preferredApn.setName(c.getString(indexName));
            if (indexApn != -1)
                preferredApn.setApn(c.getString(indexApn));
            if (indexProxy != -1)
                preferredApn.setProxy(c.getString(indexProxy));
            if (indexPort != -1)
                preferredApn.setPort(c.getString(indexPort));
            if (indexUser != -1)
                preferredApn.setUser(c.getString(indexUser));
            if (indexPassword != -1)
                preferredApn.setPassword(c.getString(indexPassword));

            c.close();
        }

        return preferredApn;
    }

}
