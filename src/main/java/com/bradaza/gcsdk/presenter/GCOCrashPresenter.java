/*
 * Records an error report. handleCrashLog fills a crash bean with the log text, timestamps, game
 * and channel IDs, and SDK and game versions. It also fills a nested device bean with a snapshot
 * of network, OS, hardware and SIM details. The whole bean is serialized to JSON and queued to
 * GCWriteDbThread as an insert. When the SDK config exists and its enableLog equals
 * CONFIG_SWITCH_ON, a crash-type job is also queued on GCSendLogThread. The database insert is
 * queued in every case, so reports are stored locally even when sending is off.
 */
package com.bradaza.gcsdk.presenter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.bradaza.gcsdk.bean.GCParamCrashBean;
import com.bradaza.gcsdk.bean.GCParamDeviceBean;
import com.bradaza.gcsdk.bean.db.GCDbCrashLogBean;
import com.bradaza.gcsdk.bean.db.GCDbThreadBean;
import com.bradaza.gcsdk.config.GCOSysConfig;
import com.bradaza.gcsdk.global.GCOGlobalConfig;
import com.bradaza.gcsdk.global.GCOGlobalGame;
import com.bradaza.gcsdk.helper.GCDeviceHelper;
import com.bradaza.gcsdk.helper.GCGsonHelper;
import com.bradaza.gcsdk.thread.GCSendLogThread;
import com.bradaza.gcsdk.thread.GCWriteDbThread;
import com.bradaza.gcsdk.utils.GCDeviceUtil;
import com.bradaza.gcsdk.utils.GCDisplayMetricsUtil;
import com.bradaza.gcsdk.utils.GCEmptyUtil;
import com.bradaza.gcsdk.utils.GCNetworkUtil;
import com.bradaza.gcsdk.utils.GCPhoneUtil;

import java.util.Arrays;
import java.util.Date;

public class GCOCrashPresenter extends GCOBasePresenter {

    private static final int PRINT_STACK_COUTN = 2;

    private static final int START_STACK_INDEX = 4;

    /**
     * 反馈异常日志
     *
     * @param crashLog 错误日志
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void handleCrashLog(int code, String crashLog, String errorLogLabel) {

        //collect current device parameter
        GCParamCrashBean gcParamCrashBean = new GCParamCrashBean();

        // A null or empty log is stored as "", so the serialized report always has a crash-log
        // string.
        if (GCEmptyUtil.isEmpty(crashLog)) {
            gcParamCrashBean.setCrashLog("");
        } else {
            gcParamCrashBean.setCrashLog(crashLog);
        }
        gcParamCrashBean.setPlatType(GCOSysConfig.PLATFORM_TYPE_NUM);
        // The clock is read twice, once as epoch millis and once for the readable date; the two
        // reads can differ by a millisecond.
        gcParamCrashBean.setOptime_client(System.currentTimeMillis());
        // String.valueOf(Date) uses Date.toString, which is in the device's default time zone.
        gcParamCrashBean.setCrashDate(String.valueOf(new Date(System.currentTimeMillis())));
        gcParamCrashBean.setGameId(GCOGlobalConfig.getInstance().getGameId());
        gcParamCrashBean.setChannelId(GCOGlobalConfig.getInstance().getChannelId());
        gcParamCrashBean.setBrandType(GCDeviceUtil.getModel());
        gcParamCrashBean.setGameVersion(GCOGlobalGame.getInstance().getGameVersion());
        gcParamCrashBean.setManufacturer(GCDeviceUtil.getManufacturer());
        gcParamCrashBean.setDeviceId(GCDeviceHelper.getGCDeviceId());
        gcParamCrashBean.setOsVersion(GCDeviceUtil.getSDKVersionName());
        gcParamCrashBean.setResolution(GCDisplayMetricsUtil.getMetrics());
        // The network type is stored as its toString text, not as a number.
        gcParamCrashBean.setNetenvir(GCNetworkUtil.getNetworkType().toString());
        gcParamCrashBean.setTelecomoper(GCNetworkUtil.getNetworkOperatorName());
        gcParamCrashBean.setCrashLabel(errorLogLabel);
        // The caller's code and label are stored alongside the log so reports can be grouped.
        gcParamCrashBean.setCode(code);
        gcParamCrashBean.setGcSdk_Lite_Version(GCOGlobalConfig.getInstance().getSdkVersion());
        gcParamCrashBean.setGcSessionId(GCOGlobalConfig.getInstance().getGcSessionId());

        // Second, more detailed snapshot; several values, such as manufacturer, model and operator
        // name, also appear in the crash bean above.
        GCParamDeviceBean gcParamDeviceBean = new GCParamDeviceBean();
        gcParamDeviceBean.setIsConnected(GCNetworkUtil.isConnected());
        gcParamDeviceBean.setGetMobileDataEnabled(GCNetworkUtil.getMobileDataEnabled());
        gcParamDeviceBean.setIsMobileData(GCNetworkUtil.isMobileData());
        gcParamDeviceBean.setIs4G(GCNetworkUtil.is4G());
        gcParamDeviceBean.setGetWifiEnabled(GCNetworkUtil.getWifiEnabled());
        gcParamDeviceBean.setIsWifiConnected(GCNetworkUtil.isWifiConnected());
        gcParamDeviceBean.setIsWifiAvailable(GCNetworkUtil.isWifiAvailable());
        gcParamDeviceBean.setGetNetworkOperatorName(GCNetworkUtil.getNetworkOperatorName());
        gcParamDeviceBean.setGetNetworkType(GCNetworkUtil.getNetworkType().toString());
        gcParamDeviceBean.setGetIPAddress(GCNetworkUtil.getIPAddress(true));
        gcParamDeviceBean.setGetIpAddressByWifi(GCNetworkUtil.getIpAddressByWifi());
        gcParamDeviceBean.setGetGatewayByWifi(GCNetworkUtil.getGatewayByWifi());
        gcParamDeviceBean.setGetNetMaskByWifi(GCNetworkUtil.getNetMaskByWifi());
        gcParamDeviceBean.setGetServerAddressByWifi(GCNetworkUtil.getServerAddressByWifi());
        gcParamDeviceBean.setGetSDKVersionName(GCDeviceUtil.getSDKVersionName());
        // Numeric and boolean device values are turned into strings here to match this bean's
        // string fields.
        gcParamDeviceBean.setGetSDKVersionCode(String.valueOf(GCDeviceUtil.getSDKVersionCode()));
        gcParamDeviceBean.setGetAndroidID(GCDeviceUtil.getAndroidID());
        gcParamDeviceBean.setGetMacAddress(GCDeviceUtil.getMacAddress());
        gcParamDeviceBean.setGetManufacturer(GCDeviceUtil.getManufacturer());
        gcParamDeviceBean.setGetModel(GCDeviceUtil.getModel());
        // Arrays.asList gives list-style text, for example "[arm64-v8a, armeabi-v7a]", instead of
        // an array identity string.
        gcParamDeviceBean.setGetABIs(String.valueOf(Arrays.asList(GCDeviceUtil.getABIs())));
        gcParamDeviceBean.setIsPhone(GCPhoneUtil.isPhone());
        gcParamDeviceBean.setGetIMEI(GCDeviceHelper.getGCImei());
        gcParamDeviceBean.setGetPhoneType(String.valueOf(GCPhoneUtil.getPhoneType()));
        gcParamDeviceBean.setIsSimCardReady(String.valueOf(GCPhoneUtil.isSimCardReady()));
        gcParamDeviceBean.setGetSimOperatorName(GCPhoneUtil.getSimOperatorName());
        gcParamDeviceBean.setGetSimOperatorByMnc(GCPhoneUtil.getSimOperatorByMnc());
        gcParamDeviceBean.setGcDeviceId(GCDeviceHelper.getGCDeviceId());

        // Attach the device snapshot before serialization so it is written as a nested object in
        // the same JSON.
        gcParamCrashBean.seDeviceBean(gcParamDeviceBean);

        // The whole report, including the nested device bean, becomes one JSON string stored as
        // the row data.
        String logString = GCGsonHelper.gson().toJson(gcParamCrashBean);

        GCDbCrashLogBean gcDbCrashLogBean = new GCDbCrashLogBean();

        gcDbCrashLogBean.setData(logString);

        GCDbThreadBean gcDbThreadBean = new GCDbThreadBean();

        // Marks the job as an insert so the database thread adds a new row.
        gcDbThreadBean.setActionType(GCOSysConfig.SQLITE_ACTION_INSERT);
        gcDbThreadBean.setGcDbBaseBean(gcDbCrashLogBean);

        // Hands the job to the writer thread's queue; no database work happens on the calling
        // thread.
        GCWriteDbThread.getInstance().addEnqueue(gcDbThreadBean);

        // A null config skips sending rather than failing; only the exact CONFIG_SWITCH_ON value
        // enables it.
        if (GCOGlobalConfig.getInstance().getGcoSdkConfigBean() != null && GCOSysConfig.CONFIG_SWITCH_ON.equals(GCOGlobalConfig.getInstance().getGcoSdkConfigBean().getEnableLog())) {
            // 准备日志发送
            GCSendLogThread.getInstance().addEnqueue(GCOSysConfig.SEND_LOG_TYPE_CRASH);
        }
    }
}
