/*
 * Logs a load-progress step, then sends it to the SDK as a user event carrying v=value.
 */
package demo.utils;

import android.util.Log;

import com.sdk.q1.Q1SdkHelper;

public class ProgressUploadUtils {
    public static void upload(String key,int value){
        Log.d("upload",key+"++++++上报进度:"+value);
        Q1SdkHelper.trackUserEvent(0,"0","0",null,0,key,"v="+value);
    }
}
