/*
 * Callbacks a dialog view passes to presenters to be closed, failed or updated.
 */
package com.bradaza.gcsdk.view;

public interface GCOBaseView {
    /**
     * 关闭当前弹窗
     */
    void gcoViewDismiss(int type);

    void loginFail();

    void gcoUpdateUI(int responseCode, String msg);
}
