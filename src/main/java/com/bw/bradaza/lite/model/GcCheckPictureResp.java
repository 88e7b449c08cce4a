/*
 * Reply to the picture check; adds nothing to CommnResp.
 */
package com.bw.bradaza.lite.model;

public class GcCheckPictureResp extends CommnResp {
}
