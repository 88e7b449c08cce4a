/*
 * Holds the SDK's process-wide configuration in a lazily created singleton. init checks and stores
 * the game identity and the init, login and pay hosts, then starts NetworkHelper and SDKHelper
 * with the context. setLocale and setSign read state that init fills in, so they belong after it.
 * setLocale picks the server region and language, and getTaskText later uses both to choose a
 * loading message. The remaining fields are switches, URLs and lists that other code stores
 * through setters; init never sets isInit, which only changes through setInit.
 */
package com.bw.bradaza.lite;

import android.content.Context;
import android.widget.Toast;

import com.bw.bradaza.lite.util.NetworkHelper;
import com.bw.bradaza.lite.util.SDKHelper;
import com.bw.bradaza.lite.util.StringDigest;

import java.util.List;

public class GcSdkLite {
	public static final String GcSdk_Lite_Version = "0.0.1";

	// 初始化GC
	public static final int GC_ERROR_EXCEPTION = -1; // 系统异常
	public static final int GC_APPDATA_UPDATE_TIME = 15; // APP数据上报的时间

	// 账号
	public static final int GC_ACCOUNT_TOKENEXPIRE = 17; // TOKEN过期
	public static final int GC_ACCOUNT_BAN_TEMP = 47; // 临时封号
	public static final int GC_ACCOUNT_BAN = 48; // 永久封号

	public static final int GC_AES_KEY_PLATFORM = 0; // PLATFORM类型key
	public static final int GC_AES_KEY_DATA = 1; // DATA类型key

	public static final int GC_LOGIN_SUCCESS = 0; // 登录成功
	public static final int GC_LOGIN_FAIL = 1; // 登录失败
	public static final int GC_LOGIN_CANCEL = 2; // 取消登录

	/**
	 * 国内服
	 */
	public static final int SERVER_MAINLAND = 0;
	/**
	 * 海外服
	 */
	public static final int SERVER_OVERSEA = 1;
	/**
	 * 欧美服
	 */
	public static final int SERVER_NORTH_AMERICA = 2;
	/**
	 * 台湾服
	 */
	public static final int SERVER_TAIWAN = 3;
	// GC 设置的默认语言
	/**
	 * 中文simplified
	 */
	public static final String LANGUAGE_CHINESE_SIMPLIFIED = "zh-cn";
	/**
	 * 中文 traditional
	 */
	public static final String LANGUAGE_CHINESE_TRADITIONAL = "zh-tw";
	/**
	 * 英文
	 */
	public static final String LANGUAGE_ENGLISH_AMERICA = "en-us";
	/**
	 * Index order is simplified Chinese, English, traditional Chinese; ISTEST_TEXT uses the same
	 * order, and setLocale and getTaskText rely on it.
	 */
	private static final String[] BASETASK_TEXT = { "处理中,请稍候...",
			"Loading...", "處理中,請稍候..." };
	public static final String[] ISTEST_TEXT = { "您正处于测试环境!","You are in the test environment!","您正處於測試環境!" };

	// 账号类型
	public static final String ACCOUNT_TYPE_GUEST = "guest";
	public static final String ACCOUNT_TYPE_PHONE = "phone";
	public static final String ACCOUNT_TYPE_ACCOUNT = "account";

	
	// 账号统计标记
	public static final String ACCOUNT_LOGIN_ACTION = "login";
	public static final String ACCOUNT_LOGOUT_ACTION = "logout";
	public static final String ACCOUNT_REGISTER_ACTION = "register";
	public static final String ACCOUNT_EXIT_ACTION = "exit";
	
	// 游戏统计标记
	public static final String STARTGAMETIME = "startGameTime";
	public static final String EXITGAMETIME = "exitGameTime";
	public static final String STARTACCOUNTTIME = "startAccountTime";


	// 语言编码
	private String language;

	private String gameId;
	private String gameVersion;
	private String channelId;
	private String sign;
	private String gameKey;
	/**
	 * Set only by init, and read by setLocale to decide whether to show the test-environment
	 * toast.
	 */
	private boolean testMode = false;
	private boolean isInit = false;

	/**
	 * Stays mainland until setLocale is called.
	 */
	private int serverId = SERVER_MAINLAND;
	// 上下文
	private Context context;

	// 日志
	private int logEnable = 1;
	private String logUrl = null;
	// 数据上报
	private int appDataEnable = 1; // APP数据上报开关
	private int dataEnable = 1; // 游戏数据上报开关
	private String dataUrl = null;
	// 账号
	private int loginEnable = 1; // 登录开关
	private int payEnable = 1; // 支付开关
	private List<String> payType;// 支付类型
	private String accountType; // 登录注册所支持的渠道
	// 初始化，登录地址
	public String initHost;
	
	public String loginHost;
	
	public String payHost;

	// webview所用的地址
	private String webUrl = "";


	private String serverUrl = "";

	private static GcSdkLite Instance = null;
	/**
	 * Creates the instance on first call; later calls return that same object.
	 */
	public static GcSdkLite getInstance() {
		if (Instance == null) {
			Instance = new GcSdkLite();
		}
		return Instance;
	}


	public void init(Context context, String gameId, String gameVersion,
			String gameKey, String channelId, String initHost,String loginHost,String payHost,boolean isTest) {
		// gameVersion is the only argument not checked, so it may be null or empty.
		if (context == null || gameId == null || "".equals(gameId)
				|| channelId == null || "".equals(channelId) || gameKey == null
				|| "".equals(gameKey) || initHost == null
				|| "".equals(initHost) || loginHost == null
				|| "".equals(loginHost)|| payHost == null
				|| "".equals(payHost)) {
			throw new IllegalArgumentException("invalid init params");
		}
		// Fields are assigned only after validation passes, so a rejected call leaves any earlier
		// configuration in place.
		this.context = context;
		this.gameId = gameId;
		this.gameVersion = gameVersion;
		this.gameKey = gameKey;
		this.channelId = channelId;
		this.testMode = isTest;
		this.initHost = initHost;
		this.loginHost = loginHost;
		this.payHost = payHost;
		
		// Both helpers receive the context after every field is stored.
		NetworkHelper.initConnectivityOnce(context);
		SDKHelper.init(context);
	}

	public boolean isInit() {
		return isInit;
	}

	public void setInit(boolean isInit) {
		this.isInit = isInit;
	}
	



	public void setLocale(int nServerId, String serverLocale) {
		// Only negative ids are corrected: -1 becomes SERVER_MAINLAND, while an unknown id such as
		// 5 is stored as given.
		this.serverId = nServerId < 0 ? SERVER_MAINLAND : nServerId;
		this.language = serverLocale;
		// Uses the context saved by init, so init must run first; for a locale outside the three
		// known codes, text stays null.
		if(testMode){
			String text = null;
			if(LANGUAGE_CHINESE_SIMPLIFIED.equals(serverLocale)){
				text = ISTEST_TEXT[0];
			}else if(LANGUAGE_ENGLISH_AMERICA.equals(serverLocale)){
				text = ISTEST_TEXT[1];
			}else if(LANGUAGE_CHINESE_TRADITIONAL.equals(serverLocale)){
				text = ISTEST_TEXT[2];
			}
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		}
	}

	public Context getContext() {
		return context;
	}
	public void setSign() {
		// sign = digest(gameId + digest(gameKey)); getSign returns null until this runs, and both
		// inputs come from init.
		String key = StringDigest.digest(gameKey);
		sign = StringDigest.digest(getGameId() + key);
	}

	public int getServerId() {
		return serverId;
	}

	public String getLanguage() {
		return language;
	}

	public String getGameId() {
		return gameId;
	}

	 public String getGameVersion() {
		 return gameVersion;
	 }

	 public String getChannelId() {
		 return channelId;
	 }

	 public String getSign() {
		 return sign;
	 }
	 public boolean isTestMode() {
			return testMode;
		}
	 public int getLogEnable() {
		 return logEnable;
	 }

	 public void setLogEnable(int logEnable) {
		 this.logEnable = logEnable;
	 }

	 public String getLogUrl() {
		 return logUrl;
	 }

	 public void setLogUrl(String logUrl) {
		 this.logUrl = logUrl;
	 }
	 
	 public int getAppDataEnable() {
		 return appDataEnable;
	 }

	 public void setAppDataEnable(int appDataEnable) {
		 this.appDataEnable = appDataEnable;
	 }

	 public int getDataEnable() {
		 return dataEnable;
	 }

	 public void setDataEnable(int activeDataEnable) {
		 this.dataEnable = activeDataEnable;
	 }
	 
	 public String getDataUrl() {
		 return dataUrl;
	 }

	 public void setDataUrl(String dataUrl) {
		 this.dataUrl = dataUrl;
	 }
	 public int getLoginEnable() {
		 return loginEnable;
	 }

	 public void setLoginEnable(int loginEnable) {
		 this.loginEnable = loginEnable;
	 }
	 
	 public int getPayEnable() {
		 return payEnable;
	 }

	 public void setPayEnable(int payEnable) {
		 this.payEnable = payEnable;
	 }
	 
	 /**
	  * Returns the list reference that was passed to setPayType, so later changes to that list
	  * show up here.
	  */
	 public List<String> getPayType() {
		 return payType;
	 }

	 public void setPayType(List<String> payType) {
		 this.payType = payType;
	 }

	 public String getAccountType() {
		 return accountType;
	 }

	 public void setAccountType(String accountType) {
		 this.accountType = accountType;
	 }
	 
	 public String getInitHost() {
		 return initHost;
	 }
	
	 public String getLoginHost() {
		 return loginHost;
	 }
	 
	 public String getPayHost() {
		 return payHost;
	 }
	 public String getWebUrl() {
		 return webUrl;
	 }

	 public void setWebUrl(String webUrl) {
		 this.webUrl = webUrl;
	 }

	 public String getServerUrl() {
		 return serverUrl;
	 }
		
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	// 加载任何操作的时候提示给用户的文本
	public String getTaskText() {
		String text=BASETASK_TEXT[0];
		switch (serverId) {
		case SERVER_MAINLAND:
			text=BASETASK_TEXT[0];
			break;
		case SERVER_OVERSEA:
			text=BASETASK_TEXT[1];
			break;
		case SERVER_NORTH_AMERICA:
			text=BASETASK_TEXT[1];
			break;
		case SERVER_TAIWAN:
			text=BASETASK_TEXT[2];

			break;
		}
		// language is null until setLocale runs, and then only the server id decides the message.
		if(language!=null){
			if(language.equals(LANGUAGE_CHINESE_SIMPLIFIED)){
				text=BASETASK_TEXT[0];
			}else if(language.equals(LANGUAGE_ENGLISH_AMERICA)){
				text=BASETASK_TEXT[1];
			}else if(language.equals(LANGUAGE_CHINESE_TRADITIONAL)){
				text=BASETASK_TEXT[2];
			}

		}
		return text;
	}
}
