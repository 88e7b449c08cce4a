/*
 * Reply to the init request; adds nothing to CommnResp.
 */
package com.bw.bradaza.lite.model;

public class BwInitResp extends CommnResp {
}
