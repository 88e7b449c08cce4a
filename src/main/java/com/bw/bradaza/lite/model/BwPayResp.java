/*
 * Reply to the payment request; adds nothing to CommnResp.
 */
package com.bw.bradaza.lite.model;

public class BwPayResp extends CommnResp {
}
