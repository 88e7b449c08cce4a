/*
 * Adds nothing to CommnResp; it only gives campaign responses a type of their own.
 */
package com.bw.bradaza.lite.model;

public class BwSendCampaignDataResp extends CommnResp{
}
