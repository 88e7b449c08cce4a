/*
 * Shared constant values: login and payment type selectors, callback status codes, string keys for
 * payment, login and phone data, share target names and update flags. It has no behaviour, so
 * changing any value changes what every comparison against it means.
 */
package com.bw.bradaza.stub;

public final class Constants
{
	public static final int GC_DEFAULT_LOGIN = 0;
	public static final int GC_USER_UI_LOGIN = 1;
	public static final int GC_GUEST_LOGIN = 2;
	public static final int GC_FB_LOGIN = 3;

	public static final int GC_DEFAULT_PAYMENT = 0;
	public static final int GC_UI_PAYMENT = 1;
	public static final int GC_GOOGLEPLAY_PAYMENT = 2;

	public static final int STATUS_FALSE = 0;
	public static final int STATUS_TRUE = STATUS_FALSE + 1;

	/**
	 * STATUS_OK equals STATUS_FALSE (0) and STATUS_CANCELLED equals STATUS_TRUE (1), so one number
	 * means different things by context, and one switch cannot use both names of a pair as case
	 * labels.
	 */
	public static final int STATUS_OK = STATUS_FALSE;
	public static final int STATUS_CANCELLED = STATUS_FALSE + 1;

	/**
	 * The error codes are neither contiguous nor ordered: 9 comes before 2, 3, 4, 16 and 17, so a
	 * range check cannot identify them.
	 */
	public static final int STATUS_UNKNOWN_ERROR = 9;
	public static final int STATUS_INIT_REQUIRED = 2;
	public static final int STATUS_LOGIN_REQUIRED = 3; // need login
	public static final int STATUS_INIT_FAIL = 4;
	public static final int STATUS_LOGIN_FAIL = 16;
	public static final int STATUS_LOGIN_FAIL_FREEZED = 17;

	/**
	 * The check results span 24 to 27 but are declared out of numeric order.
	 */
	public static final int STATUS_CHECK_REPEAT = 26;
	public static final int STATUS_CHECK_NONE = 27;
	public static final int STATUS_CHECK_FAIL_DELETE = 24;
	public static final int STATUS_CHECK_FAIL = 25;

	public static final int STATUS_PAYMENT_CANCEL = 30;
	public static final int STATUS_PAYMENT_SUBMIT_FAIL = 31;
	public static final int STATUS_PAYMENT_FAIL = 32;

	public static final int STATUS_PHONE_ISBINDING = 101;
	public static final int STATUS_DEV_ISBINDING = 102;
	public static final int STATUS_PHONE_NUMERROR = 103;
	public static final int STATUS_DEV_EXCEPTIONS = 104;
	public static final int STATUS_PHONE_ERROR = 105;

	/**
	 * Key strings must match exactly in case; "PayType" starts with a capital letter, unlike the
	 * other keys.
	 */
	public static final String KEY_PAYMENT_TYPE = "PayType"; // PayType
	public static final String KEY_PHONE_NUM = "phoneNum"; // phoneNumber

	public static final String KEY_PAYMENT_ORDERID_STRING = "cpOrderId"; // 合作伙伴的订单号
	public static final String KEY_PAYMENT_CALLBACKDATA_STRING = "cbData"; // 自定义数据
	public static final String KEY_PAYMENT_GC_ORDERID_STRING = "gcOrderId"; // 支付完成后返回的gc订单号
	public static final String KEY_PAYMENT_AMOUNT_INTEGER = "amount"; // 订单金额	

	public static final String KEY_LOGIN_USERNAME_STRING = "userName"; // 用户名
	public static final String KEY_LOGIN_SIGN_STRING = "sign"; // 签名
	public static final String KEY_CHANNELID_STRING = "channelId"; // 渠道号
	public static final String KEY_GC_OPENID_STRING = "gcOpenId"; // 用户openId

	public static final String KEY_GC_FBTOKEN = "token";
	public static final String KEY_GC_FBLOGINTYPE = "FaceBook"; // FaceBook登录方式

	public static final String SHARE_TX_QQ = "shareTXQQ";
	public static final String SHARE_TX_ZONE = "shareTXZone";
	public static final String SHARE_TX_WX = "shareTXWX";
	public static final String SHARE_TX_WXMOMENTS = "shareTXWXMoments";
	public static final String SHARE_TX_ALL = "shareTXAll";

	public static final int UPDATE_FLAG_NONE = 0;
	public static final int UPDATE_FLAG_OPTIONAL = 1;
	public static final int UPDATE_FLAG_MANDATORY = 2;
}
