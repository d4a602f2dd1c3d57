/*
 * Collects device facts for a Context: location, telephony IDs, IP address, network type, build
 * strings, screen size, Wi-Fi SSID and BSSID, and a root flag. Several getters first call
 * hasPermission and return an empty string, or null for location, when the permission is not
 * granted. The UUID comes from DeviceUuid, which keeps it in a static field. The root status
 * combines three checks (a test-keys build tag, known su file paths and a `which su` run) and
 * reports them as "1" or "0".
 */
package com.belnelor.feifanpay.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DeviceInfo {

	private Context context;

	private static String cachedText = null;

	// 构造函数
	public DeviceInfo(Context context) {
		this.context = context;
	}

	public String getUuid() {
		// Each call builds a new DeviceUuid, but the value lives in its static field, so only the
		// first construction reads storage or system IDs.
		DeviceUuid d = new DeviceUuid(context);
		return d.getUuidString();
	}

	// 获取最后已知的经纬度
	public Location getLastKnownLocation() {
		// Either location permission is enough. GPS, which needs the fine permission, is tried
		// first, and the network fix is the fallback.
		boolean hasCoarseLocation = hasPermission("android.permission.ACCESS_COARSE_LOCATION");
		boolean hasFineLocation = hasPermission("android.permission.ACCESS_FINE_LOCATION");
		// With neither permission, null is returned before LocationManager is touched.
		if (!hasCoarseLocation && !hasFineLocation) {
			return null;
		}
		Location loc = null;
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		if (lm != null) {
			if (hasFineLocation) {
				loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (loc == null) {
				loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (loc != null) {
					// A network fix is relabelled "wifi", so the caller sees either the GPS
					// provider name or "wifi" as the source.
					loc.setProvider("wifi");
				}
			}
		}
		return loc;
	}

	// 获取手机imei标识符IMEI
	public String getImei() {
		boolean result_imei = hasPermission("android.permission.READ_PHONE_STATE");
		if (!result_imei) {
			return "";
		}
		String imei = "";
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A null device ID leaves the empty string, so the caller gets "" both when the permission
		// is missing and when there is no ID.
		if (telephonyManager.getDeviceId() != null) {
			imei = telephonyManager.getDeviceId();
		}
		return imei;
	}

	// 获取手机imsi标识
	public String getImsi() {
		boolean result_imsi = hasPermission("android.permission.READ_PHONE_STATE");
		if (!result_imsi) {
			return "";
		}
		String imsi = "";
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// As with the IMEI, a null subscriber ID becomes an empty string.
		if (telephonyManager.getSubscriberId() != null) {
			imsi = telephonyManager.getSubscriberId();
		}
		return imsi;
	}

	// 获取手机IP地址
	public String getIpAddress(boolean useIPv4) {
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				// Interfaces that are down are skipped, and the first matching non-loopback
				// address in enumeration order wins.
				if (!intf.isUp())
					continue;
				List<InetAddress> addrs = Collections.list(intf
						.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (!addr.isLoopbackAddress()) {
						String sAddr = addr.getHostAddress();
						boolean isIPv4 = sAddr.indexOf(':') < 0;

						if (useIPv4) {
							if (isIPv4)
								return sAddr;
						} else {
							// For example, fe80::1%wlan0 is returned as FE80::1.
							if (!isIPv4) {
								int delim = sAddr.indexOf('%'); // drop IPv6
																// zone suffix
								return delim < 0 ? sAddr.toUpperCase() : sAddr
										.substring(0, delim).toUpperCase();
							}
						}
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is empty when no address matches or when enumeration throws.
		return "";
	}

	// 获取手机网络类型
	public String getNetworkType() {
		TelephonyManager teleManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String netType = "UNKNOWN";
		// The checks are separate ifs, but the codes are distinct, so at most one matches, and any
		// code not listed stays "UNKNOWN".
		int nType = teleManager.getNetworkType();
		if (nType == TelephonyManager.NETWORK_TYPE_CDMA) {
			netType = "CDMA";
		}
		if (nType == TelephonyManager.NETWORK_TYPE_EDGE) {
			netType = "EDGE";
		}
		if (nType == TelephonyManager.NETWORK_TYPE_EVDO_0) {
			netType = "EVDO_0";
		}
		if (nType == TelephonyManager.NETWORK_TYPE_EVDO_A) {
			netType = "EVDO_A";
		}
		if (nType == TelephonyManager.NETWORK_TYPE_GPRS) {
			netType = "GPRS";
		}
		if (nType == TelephonyManager.NETWORK_TYPE_HSDPA) {
			netType = "HSDPA";
		}
		if (nType == TelephonyManager.NETWORK_TYPE_HSPA) {
			netType = "HSPA";
		}
		if (nType == TelephonyManager.NETWORK_TYPE_HSUPA) {
			netType = "HSUPA";
		}
		if (nType == TelephonyManager.NETWORK_TYPE_UMTS) {
			netType = "UMTS";
		}
		if (nType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
			netType = "UNKNOWN";
		}
		if (nType == TelephonyManager.NETWORK_TYPE_LTE) {
			netType = "LTE";
		}
		return netType;
	}

	// 获取移动终端版本信息Android release 和api level
	// 示例： Android2.1-update1,API7
	public String getAndroidVersion() {
		// For example, release 4.4 with SDK 19 gives Android4.4,API19.
		return "Android" + android.os.Build.VERSION.RELEASE + ","
				+ "API" + android.os.Build.VERSION.SDK;
	}

	// 获取品牌
	public String getBrand() {
		return android.os.Build.BRAND;
	}

	// 获取手机型号
	public String getModel() {
		return android.os.Build.MODEL;
	}

	// 获取产品型号描述
	public String getProductModel() {
		// A fixed prefix followed by the model, e.g. "Product Model,Nexus 5".
		return "Product Model" + "," + android.os.Build.MODEL;
	}

	// 获取当前的时间，格式 yyyy-MM-dd HH:mm:ss
	public String getCurrentTime() {
		Date now = new Date();
		// Uses the default locale and time zone; a fresh formatter per call avoids sharing
		// SimpleDateFormat, which is not thread-safe.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(now);
	}

	// 得到屏幕分辩率
	// 示例： 1080*1920
	public String getScreenSize() {
		String width = String.valueOf(getScreenWidth(context));
		String height = String.valueOf(this.getScreenHeight(context));
		return width + "*" + height;
	}

	// 获取wifi 名称
	public String getWifiSsid() {
		boolean result_wifi_state = hasPermission("android.permission.ACCESS_WIFI_STATE");
		if (!result_wifi_state) {
			return "";
		}
		WifiManager mWifiManager;
		mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = mWifiManager.getConnectionInfo();
		if (info != null) {
			// Removes the double quotes the platform puts around an SSID, e.g. "Home" becomes
			// Home; null, not "", is returned when there is no connection info.
			return info.getSSID().replaceAll("\"", "");
		} else {
			return null;
		}
	}

	// 获取WiFi标识（用于LBS定位）
	public String getWifiBssid() {
		boolean result_wifibssid = hasPermission("android.permission.ACCESS_WIFI_STATE");
		if (!result_wifibssid) {
			return "";
		}
		String result = "";
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// With Wi-Fi off the result stays empty; with Wi-Fi on, getBSSID can be null, and null is
		// then returned.
		if (wifiManager.isWifiEnabled()) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			result = wifiInfo.getBSSID();
		}
		if (result != null) {
			return result;
		}
		return null;
	}

	// 获取屏幕的宽度
	public int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	// 获取屏幕的高度
	public int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}

	/**
	 * Reads metrics from the given context's resources; getScreenSize passes the stored context to
	 * both dimension getters.
	 */
	public DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	// 验证当前的应用权限
	public boolean hasPermission(String permission) {
		PackageManager pm = context.getPackageManager();
		// Checks the grant for this app's own package name, not for a calling process.
		return PackageManager.PERMISSION_GRANTED == pm.checkPermission(
				permission, context.getPackageName());
	}
	public String getRootStatus(){
		// The checks short-circuit, so the file checks and then the child process run only while
		// the earlier checks are false.
		boolean isRoot = isTestKeys() || hasSuBinary() || canExecuteSu();
		return isRoot?"1":"0";
	}
	
	private static boolean isTestKeys() {
        String buildTags = android.os.Build.TAGS;
        // A build whose tags include test-keys counts as rooted.
        return buildTags != null && buildTags.contains("test-keys");
    }
 
    private static boolean hasSuBinary() {
        // Any one of these paths existing is enough to count as rooted.
        return (new File("/system/app/Superuser.apk")).exists() || 
        		(new File("/sbin/su")).exists() ||
        		(new File("/system/bin/su")).exists() ||
        		(new File("/system/xbin/su")).exists() ||
        		(new File("/data/local/xbin/su")).exists() ||
        		(new File("/data/local/bin/su")).exists() ||
        		(new File("/system/sd/xbin/su")).exists() ||
        		(new File("/system/bin/failsafe/su")).exists() ||
        		(new File("/data/local/su")).exists() 
        		;
    } 
    
    private static boolean canExecuteSu(){
    	Process process = null;
    	InputStream is = null;
    	InputStreamReader isr = null;
    	BufferedReader br = null;
    	boolean result = false;
        try {
            // Runs which with su as its argument; any line on stdout counts as su being found, and
            // a failure to start or read counts as not found.
            process = Runtime.getRuntime().exec(new String[] { "/system/xbin/which", "su" });
            is = process.getInputStream();
            isr = new InputStreamReader (is,"UTF-8");
            br = new BufferedReader (isr);
            result = br.readLine()!=null;
        } catch (IOException e) {
        	e.printStackTrace();
        	result = false;
        } catch (Exception e) {
        	e.printStackTrace();
        	result = false;
        }finally{
        	// Reader wrappers are closed before the raw stream, then the child process is
        	// destroyed.
        	closeQuietly(br,isr,is);
        	if(null != process){ 
	            process.destroy(); 
	        }
        }
        return result;
    }
    
    /**
     * Takes arbitrary objects and skips nulls and non-Closeables; a close error is printed rather
     * than thrown, so the remaining items still get closed.
     */
    public static void closeQuietly(Object ... closeables){
    	if (closeables == null) return;
    	for(Object c : closeables){
    		if (c != null && c instanceof Closeable){
    			try {
					((Closeable)c).close();
				} catch (IOException e) {
					e.printStackTrace();
				}
    		}
    	}
    }
	
}
