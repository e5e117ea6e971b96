/*
 * Reads device identifiers through the application context from MainApp. These are the IMEI, the
 * Wi-Fi MAC address as plain hex or as an uppercase MD5 hash, and the Wi-Fi IPv4 address in dotted
 * form. getMd5Mac builds on getMacAddr; the other methods are independent.
 */
package com.branovo.hysteria_android.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.litesuits.android.log.Log;
import com.branovo.hysteria_android.MainApp;

import java.math.BigInteger;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AdUtil {

    /**
     * LOG
     **/
    public static final String TAG = "adUtil";

    public static String getImei() {
        TelephonyManager tm = (TelephonyManager) MainApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String getMd5Mac() {

        MessageDigest msgDgt = null;
        String md5Str = null;
        try {
            msgDgt = MessageDigest.getInstance("md5");
            String mac = getMacAddr();
            Log.d(TAG, mac);
            msgDgt.update(mac.getBytes());
            // A signum of 1 keeps the digest positive, and %032x pads leading zeros, so the hash
            // is always 32 hex characters before upper-casing. The method returns null only when
            // MD5 is unavailable.
            md5Str = String.format("%032x", new BigInteger(1, msgDgt.digest()));
            Log.d(TAG, md5Str);
            md5Str = md5Str.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            md5Str = null;
        }
        return md5Str;
    }

    public static String getMacAddr() {
        //wifi mac地址

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {    // android 6.0以上
            // On API levels above 22 the MAC comes from the wlan0 interface. Each byte becomes two
            // uppercase hex digits with no separators, so bytes 0x12 and 0xAB give "12AB".
            try {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : interfaces) {
                    if (nif.getName().equalsIgnoreCase("wlan0")) {
                        byte[] addrBt = nif.getHardwareAddress();
                        if (addrBt == null) {
                            return "";
                        }
                        StringBuilder macAddr = new StringBuilder();
                        for (byte b:addrBt) {
                            macAddr.append(String.format("%02X", b));
                        }
                        return macAddr.toString();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // This is reached when no wlan0 interface exists or enumeration throws. An interface
            // without a hardware address returns an empty string instead.
            return "020000000000";
        }
        Context mContext = MainApp.getContext();
        WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();   // wifi信息
        String mac = info.getMacAddress();
        // On older versions the colons are stripped, so "12:34:56:78:9a:bc" becomes
        // "123456789abc", keeping the letter case WifiInfo returned.
        String[] macs = mac.split(":");
        StringBuilder sb = new StringBuilder();
        for (String s : macs) {
            sb.append(s);
        }
        return sb.toString();
    }



    public static String getIp() {
        //上下文 context
        Context mContext = MainApp.getContext();
        WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();   // wifi信息
        // WifiInfo packs the first octet into the lowest byte. Masking each shifted value with
        // 0xff also drops sign bits, so 0x0100A8C0 formats as 192.168.0.1.
        int ipAddress = info.getIpAddress();
        //十进制数转化为ip地址
        return String.format(Locale.CHINESE,"%d.%d.%d.%d",
                (ipAddress & 0xff),
                (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));
    }

}
