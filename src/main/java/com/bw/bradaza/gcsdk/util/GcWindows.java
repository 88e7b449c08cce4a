/*
 * Sizes and shows a custom login welcome toast. The constructor derives the toast width, height
 * and top offset from the screen size and stores them in static fields, which the static
 * showInfoToast reads. An instance must therefore be built before the first toast, or the sizes
 * stay 0. Layout and view ids are looked up by name at runtime.
 */
package com.bw.bradaza.gcsdk.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class GcWindows {

    protected static int toastWidth;
    protected static int toastHeight;
    protected static int toastOffset;

    protected float screenDensity;

    public GcWindows(int screenWidth, int screenHeight, float screenDensity) {
        this.screenDensity = screenDensity;
        // Portrait example, 1080x1920: width 1080*420/480 = 945, height 1920*60/800 = 144, offset
        // 1920*30/800 = 72. Landscape example, 1920x1080: width 1920*480/800 = 1152, height
        // 1080*60/480 = 135, offset 67 after integer division.
        if (screenWidth < screenHeight) {
            toastWidth = screenWidth * 420 / 480;
            toastHeight = screenHeight * 60 / 800;
            toastOffset = screenHeight * 30 / 800;
        } else {
            toastWidth = screenWidth * 480 / 800;
            toastHeight = screenHeight * 60 / 480;
            toastOffset = screenHeight * 30 / 480;
        }
    }

    /**
     * 显示信息toast
     */
    public static void showInfoToast(Activity context, String text) {
        LayoutInflater inflater = context.getLayoutInflater();
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(toastWidth, toastHeight);
        View layout = inflater.inflate(
                context.getResources().getIdentifier("gc_logintoast", "layout",
                        context.getPackageName()),
                (ViewGroup) context.findViewById(context.getResources().getIdentifier(
                        "gc_logintoastlayout", "id", context.getPackageName())));
        LinearLayout linearLayout = (LinearLayout) layout.findViewById(context.getResources()
                .getIdentifier("gc_loginlinearlayout", "id", context.getPackageName()));
        linearLayout.setLayoutParams(mParams);
        // The alpha of 0x80 makes the white background about half transparent.
        linearLayout.setBackgroundColor(Color.parseColor("#80ffffff"));

        TextView textView = (TextView) layout.findViewById(context.getResources().getIdentifier(
                "gc_logintoasttext", "id", context.getPackageName()));
        textView.setText(text + "，欢迎进入游戏！");
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, toastOffset);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
