/*
 * Adds nothing to CommnResp; it only gives app-data responses a type of their own.
 */
package com.bw.bradaza.lite.model;

public class BwSendAppDataResp extends CommnResp{
}
