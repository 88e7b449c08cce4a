/*
 * Builds a share payload for a video clip and hands it to ShareSDKWrapper, either through the
 * one-key share panel or directly to a named platform. Both entry points fill a HashMap the same
 * way: the clip link goes into every URL field, and the text is url, a space, then path. When
 * sharing completes, the callback takes the last path segment as the clip id and serializes the
 * same map with Hashon. In the one-key flow these values are sent to MilaLiaHub.reportShare, and
 * any error there is only logged.
 */
package cn.milalia.core.gui.share;

import android.content.Context;
import android.text.TextUtils;

import cn.milalia.core.biz.BizLogger;
import cn.milalia.core.biz.MilaLiaHub;

import com.mob.tools.proguard.PublicMemberKeeper;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.ResHelper;
import com.mob.wrappers.ShareSDKWrapper;

import java.util.HashMap;

public class ShareModule implements PublicMemberKeeper {


    public static void onekeyshare(final String url, final String path, final Context context, final String name) {
        // Delegates with no remote image, so only imagePath, taken from name, can be set.
        onekeyshare(url, path, context, name, null);
    }

    public static void onekeyshare(final String url, final String path, final Context context, final String name, final String url_image) {

        // Final so the completion callback can serialize exactly the parameters that were shared.
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("title", context.getString(ResHelper.getStringRes(context, "srec_share_a_video_clip")));
        hashMap.put("text", url + " " + path);
        hashMap.put("titleUrl", path);
        hashMap.put("url", path);
        hashMap.put("siteUrl", path);
        hashMap.put("titleUrl", path);
        // Null or empty values are left out so no blank image field is sent; here name is the
        // local image path and url_image the remote image URL.
        if (!TextUtils.isEmpty(name)) {
            hashMap.put("imagePath", name);
        }
        if (!TextUtils.isEmpty(url_image)) {
            hashMap.put("imageUrl", url_image);
        }
        ShareSDKWrapper.oneKeyShare(hashMap, new ShareCallback(context) {
            @Override
            public final void onComplete(String platform, int action, HashMap<String, Object> result) {
                super.onComplete(platform, action, result);
                try {
                    //分享视频id
                    String videoid = null;
                    // Takes the text after the last slash, so a path of a/b/xyz gives xyz; with no
                    // slash or an empty path videoid stays null, and a trailing slash gives an
                    // empty id.
                    int indx = TextUtils.isEmpty(path) ? -1 : path.lastIndexOf('/');
                    if (indx >= 0) {
                        videoid = path.substring(indx + 1);
                    }
                    //分享用户ID
                    String shareplatform = ShareSDKWrapper.getUserID(platform);
                    //分享参数
                    Hashon hashon = new Hashon();
                    String shareparams = hashon.fromHashMap(hashMap);
                    //平台ID
                    int flag = ShareSDKWrapper.getPlatformToId(platform);
                    // Sends the clip id, the user id on that platform, the numeric platform id and
                    // the serialized share map.
                    MilaLiaHub.reportShare(videoid, shareplatform, flag, shareparams, null);
                } catch (Throwable t) {
                    BizLogger.getInstance().w(t);
                }
            }
        });
    }

    public static void share(String platform, final String url, final String path, final String name, final String url_image, final Context context) {

        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("title", context.getString(ResHelper.getStringRes(context, "srec_share_a_video_clip")));
        hashMap.put("text", url + " " + path);
        hashMap.put("titleUrl", path);
        hashMap.put("url", path);
        hashMap.put("siteUrl", path);
        hashMap.put("titleUrl", path);
        // This overload swaps the roles used in onekeyshare: name is stored as imageUrl and
        // url_image as imagePath.
        if (!TextUtils.isEmpty(name)) {
            hashMap.put("imageUrl", name);
        }
        if (!TextUtils.isEmpty(url_image)) {
            hashMap.put("imagePath", url_image);
        }
        ShareSDKWrapper.share(platform, hashMap, new ShareCallback(context) {
            @Override
            public final void onComplete(String platform, int action, HashMap<String, Object> result) {
                super.onComplete(platform, action, result);
                try {
                    //分享视频id
                    String shareid = null;
                    int indx = TextUtils.isEmpty(path) ? -1 : path.lastIndexOf('/');
                    if (indx >= 0) {
                        shareid = path.substring(indx + 1);
                    }
                    //分享用户ID
                    String shareplatform = ShareSDKWrapper.getUserID(platform);
                    //分享参数
                    Hashon hashon = new Hashon();
                    String shareparams = hashon.fromHashMap(hashMap);
                    //平台ID
                    int flag = ShareSDKWrapper.getPlatformToId(platform);

                } catch (Throwable t) {
                    BizLogger.getInstance().w(t);
                }
            }
        });
    }

    public static void share(final String platform, final HashMap<String, Object> video, Context context) {
        String name = (String) video.get("title");
        String path = (String) video.get("shareurl");
        // String.valueOf turns a missing poster into the text null instead of throwing, and that
        // text then passes the empty check in the overload below.
        String url_image = String.valueOf(video.get("poster"));
        // Replaces a trailing _1, _2 or _3 variant with _0_b: dropping the last six characters of
        // abc_2.jpg leaves abc, giving abc_0_b.jpg.
        if (url_image.endsWith("_1.jpg") || url_image.endsWith("_2.jpg") || url_image.endsWith("_3.jpg")) {
            url_image = url_image.substring(0, url_image.length() - 6) + "_0_b.jpg";
        }
        // Arguments shift position here: the title is passed as url, so the text becomes title
        // plus link, and the poster is passed as name, which the called overload stores as
        // imageUrl.
        share(platform, name, path, url_image, null, context);
    }
}
