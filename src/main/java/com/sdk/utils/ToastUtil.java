package com.sdk.utils;

import android.view.Gravity;
import android.widget.Toast;

import demo.MainActivity;

public class ToastUtil {

    /**
     * 屏幕中间的短提示，显示在游戏主界面上
     */
    public static void showShortToastCenter(String msg) {
        if (MainActivity.THIS == null) {
            return;
        }
        Toast toast = Toast.makeText(MainActivity.THIS, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
