/*
 * Builds the request fields shared by the presenters. makeSign computes a lowercase MD5 over the
 * game ID followed by the lowercase MD5 of the game key, both read from GCOGlobalConfig.
 * makePublicParams puts that sign into a new JsonObject together with platform, SDK version, game
 * and channel IDs, game version, device ID and session ID. Subclasses call makePublicParams and
 * then add their own request fields.
 */
package com.bradaza.gcsdk.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.bradaza.gclibs.gcson.JsonObject;
import com.bradaza.gcsdk.config.GCOSysConfig;
import com.bradaza.gcsdk.global.GCOGlobalConfig;
import com.bradaza.gcsdk.global.GCOGlobalGame;
import com.bradaza.gcsdk.helper.GCDeviceHelper;
import com.bradaza.gcsdk.utils.GCEncryptUtil;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class GCOBasePresenter {

    private static GCOBasePresenter instance = null;

    private Boolean isCanRun = true;

    private String errorMsg = "";

    // 单例----------------------------------------------------------------------------

    /**
     * 单例模式 获取 获取基础实例
     *
     * @return instance
     */
    public static synchronized GCOBasePresenter getInstance() {
        // The method is already synchronized, so this check and the creation run under the class
        // lock.
        if (instance == null) {
            synchronized (GCOBasePresenter.class) {
                if (instance == null) {
                    instance = new GCOBasePresenter();
                }
            }
        }
        return instance;
    }

    /**
     * 构造方法
     */
    GCOBasePresenter() {

    }

    /**
     * 生产签名 GC游戏ID +MD5(GC游戏密钥) MD5加密
     *
     * @return
     */
    public String makeSign() {
        // 签名
        String sign = GCEncryptUtil.encryptMD5ToString(GCOGlobalConfig.getInstance().getGameId() + GCEncryptUtil.encryptMD5ToString(GCOGlobalConfig.getInstance().getGameKey()).toLowerCase()).toLowerCase();

        // Both digests are lowercased, so the sign is MD5(gameId + md5(gameKey)) in lowercase hex
        // regardless of the case GCEncryptUtil returns.
        return sign;
    }

    public JsonObject makePublicParams() {

        // A fresh object on every call, so fields added by one request never leak into another.
        JsonObject sendJsonParams = new JsonObject();

        // The sign is recomputed each time from the current global gameId and gameKey.
        String sign = makeSign();

        sendJsonParams.addProperty("platform", GCOSysConfig.PLATFORM_NAME);
        sendJsonParams.addProperty("gcSdk_Lite_Version", GCOGlobalConfig.getInstance().getSdkVersion());
        sendJsonParams.addProperty("gameId", GCOGlobalConfig.getInstance().getGameId());
        sendJsonParams.addProperty("channelId", GCOGlobalConfig.getInstance().getChannelId());
        sendJsonParams.addProperty("sign", sign); //游戏签名
        sendJsonParams.addProperty("gameVersion", GCOGlobalGame.getInstance().getGameVersion());
        sendJsonParams.addProperty("deviceId", GCDeviceHelper.getGCDeviceId());
        // The session ID is read at call time, so it reflects whatever GCOGlobalConfig holds when
        // the request is built.
        sendJsonParams.addProperty("gcSessionId", GCOGlobalConfig.getInstance().getGcSessionId());

        return sendJsonParams;
    }

}
