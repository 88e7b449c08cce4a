/*
 * Reply to the game login; adds nothing to CommnResp.
 */
package com.bw.bradaza.lite.model;

public class GameLoginResp extends CommnResp {
}
