/*
 * Adds nothing to CommnResp; it only gives pay-failure responses a type of their own.
 */
package com.bw.bradaza.lite.model;

public class BwSendPayFailLogResp extends CommnResp {
}
