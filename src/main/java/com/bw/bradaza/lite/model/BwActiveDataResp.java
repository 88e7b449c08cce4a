/*
 * Adds nothing to CommnResp; it only gives activation responses a type of their own.
 */
package com.bw.bradaza.lite.model;

public class BwActiveDataResp extends CommnResp{
}
