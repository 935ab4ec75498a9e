/*
 * Gathers network diagnostics and reports them to StatisticsManager. reportAsync queues a task on
 * a single-thread executor that tries the probes in probeConfigs in order: for each it calls
 * requestCookie, passes the result to isLocalHost, and on a match calls queryDns with the
 * sessionCookie that requestCookie just stored. The first non-null DNS response leads to
 * buildNetInfo, resolveHostIp and one report, after which the task returns. The helpers hand
 * results to the report through public static fields (networkType, localIp, localDns, dnsIp,
 * dnsName, ispName, targetIp, sessionCookie), so the report's content depends on this call order
 * inside the task.
 */
package com.meltavex.mobile.android.img;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.utils.Variables;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析DNS的工具类
 */
public class NetUtill {
    private static String oneDayKey = "one_day_key";
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, one day; the product is computed in int and fits well
     * below Integer.MAX_VALUE.
     */
    private static long oneDayMillis    = 1000* 60 * 60 * 24;

    //本地DNS
    public static String localDns;
    //本地ip
    public static String localIp;
    //服务端返回的ip
    public static String dnsIp;
    //服务端返回的dns
    public static String dnsName;
    //是否异网
    public static String ispName;
    //网络类型 1为WIFI 2为非WIFI
     public static int networkType;
    //目标网站的ip
    public static String  targetIp;
    /**
     * A single worker runs queued report tasks one at a time, in order; reportAsync replaces it
     * once a task has shut it down.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private static String  cachedHost ;

    /**
     * 获取本地网络状态、本地ip和本地dns信息
     */
    public static String buildNetInfo(Context context) {
        StringBuffer sb = new StringBuffer();
       //检测网络类型
        String tNet =   checkWifi(context);
       //检测本地ip
        String localIP = getLocalIp();
        //本地DNS
        String localDNS =  getLocalDns();

        sb.append(tNet).append(localIP).append(localDNS);
        return sb.toString();
    }

    /**
     * Holds the part of the last Set-Cookie header before its first ';'. requestCookie writes it
     * and reportAsync passes it to queryDns; it is a shared static, so each probe overwrites it.
     */
    static String  sessionCookie;
    /**
     * 异步检测DNS信息并上报统计
     */
    public static synchronized void reportAsync(final Context context,final String targetUrl, final int rank) {
  // reportAsync is static synchronized, so it locks NetUtill.class, the same lock the task takes
  // for shutdown, and the check and the replacement cannot interleave with a shutdown.
  if (executor.isShutdown()) {
      executor = Executors.newSingleThreadExecutor();
  }
  executor.submit(new Runnable() {
      @Override
      public void run() {

          // probeHosts and probeConfigs are built together in the static block with the same
          // length and order, so probeHosts[index] is the host of the current probe.
          int index = 0;
          for (Iterator i = probeConfigs.iterator(); i.hasNext();) {
              Map probe = (Map)i.next();
              String host = probeHosts[index++];
              String cookie = requestCookie(((String)probe.get("sessionURL")), host);
              if (isLocalHost(cookie)) {
                  // sessionCookie was set by the requestCookie call just above for this same
                  // probe.
                  String dnsResponse = queryDns(((String)probe.get("dnsUrl")), sessionCookie);
                  if(dnsResponse != null){
                      // This call fills networkType, localIp and localDns, which the report below
                      // reads.
                      new StringBuffer().append(dnsResponse).append(buildNetInfo(context));
                      //获得 目标网站ip
                      targetIp =  resolveHostIp(targetUrl);

                      // dnsIp, dnsName and ispName come from queryDns, networkType, localIp and
                      // localDns from buildNetInfo, and targetIp from the line above.
                      StatisticsManager.imagecheckStatistics(
                              String.valueOf(Variables.lastUpdateTime),
                              1, networkType, localIp, localDns, dnsIp, dnsName, targetUrl,
                              String.valueOf(rank), ispName, targetIp);
                      // Returning here skips the shutdown below, so after a successful report the
                      // executor stays alive for later calls.
                      return;
                  }

              }
          }
          // After shutdown the next reportAsync call creates a new executor.
          synchronized (NetUtill.class) {
              // Reached only when no probe produced a DNS response. The lock keeps this from
              // interleaving with reportAsync's isShutdown check.
              executor.shutdown();
          }

      }
  });
    }

    private static String checkWifi(Context context) {

        // The first connected entry whose type name equals "WIFI" (case-sensitive) sets
        // networkType to 1 and returns. Any earlier entry sets it to 2. With a null manager or a
        // null or empty array, networkType keeps its previous value even though "network:NO-WIFI"
        // is returned.
        ConnectivityManager connectivityManager =
                (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] arrayOfNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (arrayOfNetworkInfo != null) { // Retrieve all known network types
                for (int i = 0; i < arrayOfNetworkInfo.length; i++)
                {
                    // Print the type of each connected network
                    if (arrayOfNetworkInfo[i].isConnected())
                        System.out.println(arrayOfNetworkInfo[i].getTypeName());
                    if (arrayOfNetworkInfo[i] // Check if it's a connected WiFi network
                            .getTypeName().equals("WIFI")
                            && arrayOfNetworkInfo[i].isConnected()) {
                        networkType = 1;
                        return "network:WIFI";
                    }
                    networkType = 2;

                }
            }
        }

        return "network:NO-WIFI";
    }


    /**
     * The order here is the order in which probes are tried. Each entry becomes one probeConfigs
     * map in the static block below.
     */
    static String[] probeHosts = { "helpbgp.netcheck.example", "helpcm.netcheck.example", "help.netcheck.example", "helpct.netcheck.example", "helpcer.netcheck.example", "203.0.113.7", "203.0.113.131", "203.0.113.201", "203.0.113.4", "203.0.113.6" };

    /**
     * A raw list of HashMaps, each with the keys "sessionURL" and "dnsUrl". It is filled once
     * during class initialisation and indexed in parallel with probeHosts.
     */
    static List probeConfigs = new ArrayList();


    static boolean isLocalHost(String cookie) {
        boolean isLocalHost = false;
        try {

            InetAddress ia = InetAddress.getByName(cookie);
            if (ia.getHostAddress().endsWith("127.0.0.1")) {
                isLocalHost = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isLocalHost;
    }

    static {
        for (int i = 0; i < probeHosts.length; i++) {

            HashMap config = new HashMap();
            String sessionURL = "http://" + probeHosts[i] + "/ip_json.php";
            String dnsURL = "http://" + probeHosts[i] + "/client_check_dns_json.php";
            config.put("sessionURL", sessionURL);
            config.put("dnsUrl", dnsURL);
           probeConfigs.add(config);
        }
    }
    /**
     * 通过url解析ip
     */
    static   String resolveHostIp(String targetUrl){
        String targetIp = "";
        if(TextUtils.isEmpty(targetUrl)){
            targetIp = "";
        }else{
            int schemeEnd = targetUrl.indexOf("://");
            String newUrl = schemeEnd != -1 ? targetUrl.substring(schemeEnd + 3) : targetUrl;
            System.out.println("newUrl:"+newUrl);
            int index = newUrl.indexOf("/");
            if(index != -1){
            newUrl = newUrl.substring(0, index);
            }
            try {
                targetIp = InetAddress.getByName(newUrl).getHostAddress();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return targetIp;
    }


    /**
     * Builds "time.lastUpdateTime-" followed by each body line plus "-", then "cookieValue.host".
     * For example, the header "sid=abc; path=/" with body lines "x" and "y" gives sessionCookie
     * "sid=abc" and a result ending in "-x-y-abc.help.netcheck.example". Any URL or IO failure
     * returns null.
     */
    static String requestCookie(String session_url, String host) {

        HttpURLConnection conn = null;
        String cookieLog = null;
        URL session_URL = null;
        try {
            session_URL = new URL(session_url);
            conn = (HttpURLConnection) session_URL.openConnection();

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.connect();
            String cookie = conn.getHeaderField("Set-Cookie");
            // A response with no Set-Cookie header is treated as an empty cookie.
            if (cookie == null) {
                cookie = "";
            }
            String[] cookieValues = cookie.split(";");
            // sessionCookie is set before the body is read, so it keeps this value even if reading
            // the body then throws and null is returned.
            sessionCookie = cookieValues[0];

            StringBuffer temp = new StringBuffer();
            long time = System.currentTimeMillis();
            temp.append(time + "." + Variables.lastUpdateTime + "-");

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {

                temp.append(line + "-");
            }
            // Takes the text after the first '='. With no '=', indexOf gives -1, so the whole part
            // is kept; a missing header gives "".
            String cookieValue = cookieValues[0].substring(
                    cookieValues[0].indexOf("=") + 1, cookieValues[0].length());

            temp.append(cookieValue + "." + host);
            cookieLog = temp.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return cookieLog;
    }

    /**
     * Sends the session cookie with 60,000 ms connect and read timeouts and joins the body lines
     * with no separator. A non-empty body is parsed as JSON. The fields are stored only after all
     * three getString calls succeed, so a missing "ip", "dns" or "diff_isp" key leaves dnsIp,
     * dnsName and ispName unchanged.
     */
    static String queryDns(String srvDnsUrl, String cookie) {
        String dnsResponse = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(srvDnsUrl);

            System.out.println("dns 查询 地址" +srvDnsUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setReadTimeout(60 * 1000);
            conn.setConnectTimeout(60 * 1000);
            conn.setRequestProperty("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("user-Agent", "Mozilla/5.0 (X11; Linux i686) AppleWebKit/537.4 (KHTML, like Gecko) Chrome/22.0.1229.79 Safari/537.4");
            conn.setRequestProperty("cookie", cookie);
            conn.connect();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuffer tmp = new StringBuffer();

            String line;
            while ((line = reader.readLine()) != null) {

                tmp.append(line);
            }
            if(!TextUtils.isEmpty(tmp.toString())){
                try {
                    JSONObject resultJson = new JSONObject(tmp.toString());
                   String dnsIpStr = resultJson.getString("ip");
                    String dnsNameStr = resultJson.getString("dns");
                    String diffIpStr = resultJson.getString("diff_isp");
                    if(TextUtils.isEmpty(dnsIpStr)){
                        dnsIp ="";
                    }else{
                        dnsIp = dnsIpStr;
                    }
                    if(TextUtils.isEmpty(dnsNameStr)){

                        dnsName = "";
                    }else{

                        dnsName = dnsNameStr;
                    }
                    if(TextUtils.isEmpty(diffIpStr)){

                        ispName = "";
                    }else{

                        ispName = diffIpStr;
                    }
                    System.out.println("解析的ip"+dnsIpStr+dnsIp+" "+dnsNameStr+dnsName);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }


            System.out.println("DNS地址及DNS是否用错等信息===" + tmp.toString());

            // The body is returned even when JSON parsing failed, and an empty body returns "".
            // Since reportAsync stops only on null, either case still leads to a report.
            dnsResponse = tmp.toString();

            return dnsResponse;
        } catch (MalformedURLException malformedurlexception) {
            malformedurlexception.printStackTrace();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

        }

        return null;

    }



    /**
     * 获取本地ip
     */
    private static String getLocalIp() {
        // Walks the interfaces and their addresses in enumeration order and takes the first
        // non-loopback IPv4 address. It stores that address in localIp and returns "localIP" plus
        // the address, with no colon. If there is no such address, or on SocketException, it
        // returns null and localIp keeps its old value.
        try {
            for (Enumeration en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr
                            .nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        localIp = inetAddress.getHostAddress().toString();
                        return "localIP"+inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {

        }
        return null;
    }

    private static String buildTargetUrlTag(String targetUrl) {
        return "targetURL:"+targetUrl;
    }
    /**
     * 获取本地DNS
     */
    private static String getLocalDns() {
        // Reads the system properties net.dns1 to net.dns4 in turn through reflection on
        // android.os.SystemProperties.get(String). The first non-empty value is stored in localDns
        // and returned. Any reflection failure is caught and returns null, leaving localDns
        // unchanged.
        try {
            Class	SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", new Class[]{String.class});

            String[] dnsStrings = new String[] {
                    "net.dns1",
                    "net.dns2",
                    "net.dns3",
                    "net.dns4"
            };
            ArrayList array = new ArrayList();
            for (String name : dnsStrings) {

                // The first argument of invoke is null because get is a static method.
                String value = (String) get.invoke(null, name);
                if ((value != null) && !"".equals(value) && (!array.contains(value))) {
                    localDns = value;
                    // 只取第一个
                    return "localDNS:"+value;

                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
}
