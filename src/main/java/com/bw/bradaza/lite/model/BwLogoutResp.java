/*
 * Adds nothing to CommnResp; it only gives logout responses a type of their own.
 */
package com.bw.bradaza.lite.model;

public class BwLogoutResp extends CommnResp{
}
