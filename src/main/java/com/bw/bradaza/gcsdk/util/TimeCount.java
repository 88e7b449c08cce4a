/*
 * Runs a countdown on a button for SMS resend. Each tick disables the button and shows the
 * remaining seconds; on finish it is re-enabled with a retry label and a blue background.
 */
package com.bw.bradaza.gcsdk.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 重发新短信时间控件
 */
public class TimeCount extends CountDownTimer {

    Button btn;//按钮

    /**
     * 构造函数
     *
     * @param btnsms 按钮控件
     * @param time   总时间(毫秒)
     * @param down   倒计时间隔(毫秒)
     */
    public TimeCount(Button btnsms, long time, long down) {
        super(time, down);
        btn = btnsms;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setBackgroundColor(Color.parseColor("#FFFFFF"));
        //设置不能点击
        btn.setClickable(false);
        btn.setTextColor(Color.parseColor("#666666"));
        // Integer division, then minus one: with 59,800 ms left, the button shows 58.
        btn.setText(millisUntilFinished / 1000 - 1 + "秒后重发");
    }

    @Override
    public void onFinish() {
        //重新给Button设置文字
        btn.setTextColor(Color.parseColor("#ffffff"));
        btn.setText("重新获取");
        //设置可点击
        btn.setClickable(true);
        btn.setBackgroundColor(Color.parseColor("#43b3fb"));

    }
}
