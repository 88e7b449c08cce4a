/*
 * Adds nothing to CommnResp; it only gives event-data responses a type of their own.
 */
package com.bw.bradaza.lite.model;

public class BwSendEventDataResp extends CommnResp{
}
