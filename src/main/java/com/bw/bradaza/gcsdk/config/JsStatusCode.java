/*
 * Integer status codes passed to callbacks. 0 means success, the 10s are login failures, the 20s
 * are charge failures and aborts, and the 90s are error and cancel.
 */
package com.bw.bradaza.gcsdk.config;

public final class JsStatusCode {

    /**
     * GcAccountPsdLoginCtl compares task results against this value, and GcDelAccountCtl sends it
     * to confirm a delete.
     */
    public static final int STATUS_OK = 0;                                  // 成功

    public static final int STATUS_LOGIN_NOT_EXIST = 11;                    // 用户不存在
    public static final int STATUS_LOGIN_PASSWORD_ERROR = 12;               // 帐号密码错误
    public static final int STATUS_LOGIN_NOT_ALLOWED = 13;                  // 不允许登陆

    public static final int STATUS_CHARGE_FAIL = 21;                        // 充值失败情况

    public static final int STATUS_CHARGE_ABORT_FREQ = 22;                  // 充值请求过于频繁，终止本次请求
    public static final int STATUS_CHARGE_ABORT_QUOTA = 23;                 // 充值请求超过限额，终止本次请求 

    public static final int STATUS_CHARGE_ABORT_CONSUME_OK = 28;            // 确认取消本次充值请求 OK
    public static final int STATUS_CHARGE_ABORT_CONSUME_ERROR = 29;         // 确认取消本次充值请求 Failed   
    
    public static final int STATUS_CANCEL = 92;                             // 取消

    public static final int STATUS_ERROR=91;												// 异常
}
