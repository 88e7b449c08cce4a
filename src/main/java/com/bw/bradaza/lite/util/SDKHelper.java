/*
 * Gathers device and app identifiers in init and caches them in static fields that plain getters
 * return; only getIMSI re-reads its value. init must receive an Activity, because it casts the
 * context to Activity to read display metrics. The network label comes from NetworkHelper's cached
 * type at call time. The device id is stored in preferences on the first run and reused
 * afterwards. Missing identifiers fall back to "0".
 */
package com.bw.bradaza.lite.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class SDKHelper {
	/**
	 * "0" until init and also whenever the platform returns null or an empty value.
	 */
	static String imei = "0";
	static String imsi = "0";
	static String androidId = "0";
	static String mac = "0";
	static String version = "Android-0";
	/**
	 * model, network, operator and ip stay null until init runs.
	 */
	static String model;	
	static String network;	
	static String operator;	
	static String ip;	
	static List<PackageInfo> plist; 
	//该集合的第一项为应用程序的名称,第二项为包名； 
	final static Map<String,String> pkgList=new Hashtable<String,String>();
	private static PackageManager pm;
	private static WeakReference<Context> contextRef;
	static String resolution;
	/**
	 * "0_0" until init; afterwards it is built as imei + "_" + androidId or read back from
	 * preferences.
	 */
	static String deviceId="0_0";
	/**
	 * Shared with collectDeviceInfo, which adds to this map, so repeated init calls overwrite the
	 * same keys.
	 */
	static Map<String, String> infos = new HashMap<String, String>();
	public static final String GCDEVICEID_PATH="gcDeviceId";
	static JSONObject deviceInfo;
	
	/**
	 * Must run before the getters return real values, and the order matters: contextRef and pm are
	 * set first, because the IMSI refresh and later helpers read them.
	 */
	@SuppressLint("WrongConstant")
	public static void init(Context context) {
		contextRef = new WeakReference<Context>(context);
		TelephonyManager tm = null;
		pm=context.getPackageManager();
		
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try{ 
			int permissionState =ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
			LogUtil.info("sdkhelper permissionCheck-read_phone_state ----->   "+permissionState);
			// The permission request does not wait for the user, so getDeviceId can still throw
			// here; the catch keeps the previous imei.
			if (permissionState != PackageManager.PERMISSION_GRANTED) {
				String[] permission={Manifest.permission.READ_PHONE_STATE};
				ActivityCompat.requestPermissions((Activity) context, permission, 1);
			}
			imei = tm.getDeviceId();
		}catch(Exception e){
			e.printStackTrace();
		}
		if (imei == null || imei.length() == 0) {
			imei = "0";
		}
	
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace(); 
		} 
		
		mac = readWlanMac();
		if (androidId == null || androidId.length() == 0) {
			androidId = "0";
		}
		updateImsiRelated();

		version = "Android-" + Build.VERSION.RELEASE;
		model = Build.MODEL;
		if (model == null) {
			model = "";
		}
		// Only -1, 1 and 0 set a label; any other type leaves network unchanged, which is null on
		// the first run.
		int networkType=NetworkHelper.getNetwork();
		if (networkType==-1){
			network="无网络连接";
		} else if (networkType== 1) {
			network="WIFI";
		} else if (networkType== 0) {
		    network="GPRS";				
		}
		ip = NetworkHelper.getLocalIpAddress(context);
		operator = getOperatorType(imsi);
		try{
			//获取系统中所有安装的应用程序的信息 
			plist = pm.getInstalledPackages(73728); 
			for(PackageInfo info : plist) 
			{ 
				// Keeps only apps without FLAG_SYSTEM set.
				if((info.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)<=0)
				{
					// Labels are the keys, so two apps with the same label keep only the package
					// seen last.
					pkgList.put(info.applicationInfo.loadLabel(pm).toString(), info.packageName);
				}

			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		String storedDeviceId=PrefUtil.getPref(context,GCDEVICEID_PATH,GCDEVICEID_PATH);
		// On the first run the id is saved, for example imei "0" and androidId "abc" give "0_abc";
		// later runs reuse it even if the IMEI changes.
		if (storedDeviceId==null||storedDeviceId==""){
            deviceId=imei+"_"+androidId;
            PrefUtil.savePref(context,deviceId,GCDEVICEID_PATH, GCDEVICEID_PATH);
        }else{
			deviceId=storedDeviceId;
		}
		resolution=getMobileResolution();
		infos=collectDeviceInfo(contextRef.get());
		deviceInfo=getDeviceIdJson(infos);
		System.out.println("deviceId:"+deviceId);
		// Runs after collectDeviceInfo, so deviceInfo is filled before it is logged.
		if (LogUtil.debugEnabled) {
			LogUtil.info("IMEI: " + imei);
			LogUtil.info("IMSI: " + imsi);
			LogUtil.info("AndroidID: " + androidId);
			LogUtil.info("mac: " + mac);
			LogUtil.info("version: " + version);
			LogUtil.info("model: " + model);
			LogUtil.info("deviceinfo: " + deviceInfo.toString());
		}
	}
	
	/**
	 * Reads the hardware address of the wlan0 interface as upper-case hex, or "0" if unavailable.
	 */
	private static String readWlanMac(){
		// A missing wlan0, a null hardware address or any exception yields "0". Otherwise each
		// byte becomes two upper-case hex digits, so 6 bytes give 12 characters.
		String address = "0";
		
		try {
			List<NetworkInterface> network = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface networkInterface : network) {
				if (!networkInterface.getName().equalsIgnoreCase("wlan0")){
					continue;
				}else{
					byte[] mac = networkInterface.getHardwareAddress();
					if(mac == null) {
						return "0";
					}
					StringBuilder buf = new StringBuilder();
					int len = mac.length;
					for (int i = 0; i < len; i++) {
						buf.append(String.format("%02X", mac[i]));
					}
					address = buf.toString();
					break;
				}
			}
		} catch (Exception e) {
			
		}
		return address;
	}
	
	
	/**
	 * "0" or anything shorter than 6 characters gives the not-found label. Known prefixes map to
	 * three fixed labels. Any other IMSI returns its first six digits, for example
	 * "310260123456789" gives "310260".
	 */
	private static String getOperatorType(String imsi){
		if("0".equals(imsi) || imsi.length() < 6){
			return "未获取到运营商信息";
		}else{
			if (imsi.startsWith("46003")||imsi.startsWith("46011")||imsi.startsWith("46005")){
				return "中国电信";
			} else if (imsi.startsWith("46000")||imsi.startsWith("46002")||imsi.startsWith("46007")||imsi.startsWith("46020")){
				return "中国移动";
			} else if (imsi.startsWith("46001")||imsi.startsWith("46006")){
				return "中国联通";
			} else {
				return imsi.substring(0, 6);
			}
		}
	}

	public static String getIMEI() {
		return imei;
	}

	/**
	 * Re-reads the IMSI on every call, unlike the other getters, which return values cached by
	 * init.
	 */
	public static String getIMSI() {
		updateImsiRelated();
		return imsi;
	}

	public static String getOsAndVersion() {
		return version;
	}
	
	public static String getModel() {
		return model;
	}
	
	public static String getAndroidId() {
		return androidId;
	}
	
	public static String getMac() {
		return mac;
	}
	
	public static String getNetwork() {
		return network;
	}
	
	public static String getOperator() {
		return operator;
	}
	
	public static String getIp() {
		return ip;
	}
	
	public static Map<String, String> getPkgList(){
		return pkgList;
	}
	
	public static String getResolution() {
		return resolution;
	}

	public static String getDeviceId() {
		return deviceId;
	}

	public static Map<String, String> getInfos() {
		return infos;
	}

	public static JSONObject getDeviceInfo() {
		return deviceInfo;
	}

	/**
	 * Returns "height*width" in real pixels, for example "2340*1080", or null once the context is
	 * collected.
	 */
	private static String getMobileResolution(){
        Context context=contextRef.get();
		if(context==null) return null;

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

		return metrics.heightPixels + "*" + metrics.widthPixels;
	}

	/**
	 * Copies each entry of the shared infos map into a new JSONObject; an entry whose put throws
	 * is skipped.
	 */
	static JSONObject getDeviceIdJson(Map<String, String> infosMap) {
		JSONObject jsonObject=new JSONObject();
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			String key=entry.getKey();
			String value=entry.getValue();
			try {
				jsonObject.put(key,value);
			}catch (Exception e){

			}
		}
		return jsonObject;
	}
	/**
	 * Needs pm from init. A missing versionName is stored as the text "null". Every static Build
	 * field is then stored under its own name, and a field whose value is null throws on toString
	 * and is skipped.
	 */
	static Map<String, String> collectDeviceInfo(Context ctx) {
		
		try {
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					65536);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				infos.put("versionName", versionName);
				infos.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				infos.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {
			}
		}
		return infos;

	}
	
	/**
	 * Does nothing without a context. A null or empty IMSI becomes "0". The value is replaced and
	 * logged only when it differs, ignoring case, and an exception keeps the old value.
	 */
	static void updateImsiRelated() {
		Context context = contextRef.get();
		if (context == null) return;
		
		TelephonyManager tm = (TelephonyManager)
				context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			String result = tm.getSubscriberId(); // IMSI
			if(result == null || result.length() == 0){
				result = "0";
			}
			if (!result.equalsIgnoreCase(imsi)) {
				LogUtil.info("IMSI(NEW): " + result);
				imsi = result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
