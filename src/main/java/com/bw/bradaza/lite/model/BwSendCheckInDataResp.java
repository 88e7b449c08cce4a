/*
 * Adds nothing to CommnResp; it only gives check-in responses a type of their own.
 */
package com.bw.bradaza.lite.model;

public class BwSendCheckInDataResp extends CommnResp{
}
