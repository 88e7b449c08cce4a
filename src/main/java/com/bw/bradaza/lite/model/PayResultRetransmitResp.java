/*
 * Reply to a pay result re-send; adds nothing to CommnResp.
 */
package com.bw.bradaza.lite.model;

public class PayResultRetransmitResp extends CommnResp {
}
