/*
 * Shows messages through one reused Toast that is created lazily from the context given to init,
 * which must come first. Each new message replaces the text of that toast rather than stacking new
 * ones.
 */
package com.q1.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Context sContext;
    private static Toast sToast;

    public static void makeText(int res){
        Toast toast = getToast();
        toast.setText(res);
        toast.show();
    }
    public static void makeText(String text){
        Toast toast = getToast();
        toast.setText(text);
        toast.show();
    }

    public static void init(Context context){
        sContext = context;
    }

    private static Toast getToast(){
        if(sToast == null){
            sToast = Toast.makeText(sContext, "", Toast.LENGTH_SHORT);
        }
        return sToast;
    }
}
