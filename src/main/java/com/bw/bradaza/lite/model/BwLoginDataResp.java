/*
 * Adds nothing to CommnResp; it only gives login responses a type of their own.
 */
package com.bw.bradaza.lite.model;

public class BwLoginDataResp extends CommnResp{
}
