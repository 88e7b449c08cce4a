/*
 * Fetches the game server list as plain text. getGameServerListLite posts with no body to the
 * given address and stores the reply, which getGameServerList then returns. The body is neither
 * encrypted nor decrypted, and the stored value is null when the status is not 200 or any
 * exception occurs. The getter returns null until the fetch method has run.
 */
package com.bw.bradaza.lite.remote;

import com.bw.bradaza.lite.util.LogUtil;
import com.bw.bradaza.lite.util.NetworkHelper;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * 获取GameServerList游戏服务器列表接口
 *
 */
public class BwGetGameServerListLite {		
	/**
	 * Raw response text from the last fetch; each call overwrites it, including with null on
	 * failure.
	 */
	String gameServerList;

	public void getGameServerListLite(String bwGetGameServerListHost) throws Exception {
		gameServerList = getGameServerList(bwGetGameServerListHost);
	}

	/**
	 * 获取游戏服务器列表。
	 *
	 * @param bwGetGameServerListHost 服务器列表地址
	 * @return game server list，失败时为 null
	 */
	private String getGameServerList(String bwGetGameServerListHost) {
		String serverList = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Map<String, String> headers = new Hashtable<String, String>();
			// 上送请求中添加语言字段
			String language = Locale.getDefault().getLanguage() + "-" +Locale.getDefault().getCountry();
			LogUtil.logVerbose("Accept-Language:" + language);
			headers.put("Accept-Language", language);
			headers.put("Content-Type", "application/octet-stream");

			// A null body is passed, so only the headers accompany the request.
			int status = NetworkHelper.httpPost(bwGetGameServerListHost, headers, null, baos);
			LogUtil.log("[resp-->]status = " + status);
			if(status != HttpURLConnection.HTTP_OK){
				baos.close();
				return serverList;
			}
			// Decoded with the platform default charset, not the explicit UTF-8 used in BaseLite.
			serverList = new String(baos.toByteArray());
			LogUtil.log("[RESPONSE-->]" + serverList);
			baos.close();
		} catch (Exception e) {
			if(LogUtil.debug)
				e.printStackTrace();
		}
		return serverList;
	}


	public String getGameServerList() {
		return gameServerList;
	}
}
