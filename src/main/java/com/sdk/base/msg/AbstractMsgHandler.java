/*
 * Base message handler that remembers its owning SDK interface and sends replies to the page
 * through that interface's CallBackToJS.
 */
package com.sdk.base.msg;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.sdk.base.BaseSdkInterface;
import com.sdk.base.SDKDef;
import com.sdk.utils.MyLogUtils;

public abstract class AbstractMsgHandler<T extends BaseSdkInterface> implements MessageHandler<T> {

    private T baseSdkInterface;

    @Override
    public void sendMessageToH5(int eventID, JSONObject data) {
        // Stamps the handler's tag and the event ID onto data in place, overwriting any existing
        // keys of those names, then passes it on. Any exception, including a null interface before
        // setSdkInterface has run, is logged and swallowed, and the page gets nothing.
        try {
            data.put(SDKDef.EVENT_TAG, getTag());
            data.put(SDKDef.EVENT_ID, eventID);
            baseSdkInterface.CallBackToJS(data);
        } catch (Exception e) {
            MyLogUtils.e("AbstractMessageHandler-sendMessage-" + getTag(), Log.getStackTraceString(e));
        }
    }

    @Override
    public void setSdkInterface(T baseSdkInterface) {
        this.baseSdkInterface = baseSdkInterface;
    }

    @Override
    public T getSdkInterface() {
        return baseSdkInterface;
    }

}
