/*
 * Reply to the first login; adds nothing to CommnResp.
 */
package com.bw.bradaza.gcsdk.model;

import com.bw.bradaza.lite.model.CommnResp;

public class GcFirstLoginResp extends CommnResp {
}
