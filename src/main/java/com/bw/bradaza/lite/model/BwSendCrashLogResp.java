/*
 * Adds nothing to CommnResp; it only gives crash-log responses a type of their own.
 */
package com.bw.bradaza.lite.model;

public class BwSendCrashLogResp extends CommnResp {
}
