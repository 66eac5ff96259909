/*
 * Fetches device advertising ids (OAID, VAID and AAID) through the MSA mdid SDK, trying three
 * listener API layouts in turn. For each layout, initOaid probes for its listener class with
 * Class.forName. The first layout found is used to call MdidSdkHelper.InitSdk, whose callback
 * hands the three ids to the listener given to the constructor. fetchOaid only logs InitSdk's
 * return code; the ids arrive later through the callback, and only when the supplier is not null.
 */
package com.q1.sdk.adapter;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.q1.sdk.utils.Q1LogUtils;

public class OaidHelper {

    private OnOaidResultListener listener;

    public OaidHelper(OnOaidResultListener listener) {
        this.listener = listener;
    }

    /**
     * Returns InitSdk's code, or -1 when all three branches throw.
     */
    private int initOaid(Context context) {
        try {
            // A missing class throws ClassNotFoundException, which is an Exception, so control
            // moves to the next layout; any exception from InitEntry or InitSdk in this branch
            // does the same.
            Class.forName("com.bun.miitmdid.core.IIdentifierListener");
            Q1LogUtils.d("移动安全联盟1.0.10");
            JLibrary.InitEntry(context);
            return MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier) {
                    // With a null supplier the listener is never called, so the caller gets no
                    // result at all.
                    if (supplier == null) {
                        return;
                    }
                    String oaid = supplier.getOAID();
                    String vaid = supplier.getVAID();
                    String aaid = supplier.getAAID();

                    // This may run after fetchOaid has returned, so the listener must cope with a
                    // later call.
                    if (listener != null) {
                        listener.onResult(oaid, vaid, aaid);
                    }
                }
            });
        } catch (Exception e) {
            try {
                Class.forName("com.bun.supplier.IIdentifierListener");
                Q1LogUtils.d("移动安全联盟1.0.13");

                // As in the first branch, InitEntry runs before InitSdk.
                JLibrary.InitEntry(context);
                return MdidSdkHelper.InitSdk(context, true, new com.bun.supplier.IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupport, com.bun.supplier.IdSupplier supplier) {
                        if (supplier == null) {
                            return;
                        }
                        String oaid = supplier.getOAID();
                        String vaid = supplier.getVAID();
                        String aaid = supplier.getAAID();

                        if (listener != null) {
                            listener.onResult(oaid, vaid, aaid);
                        }
                    }
                });
            } catch (Exception e1) {
                try {
                    Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
                    Q1LogUtils.d("移动安全联盟1.0.23");

                    // This branch calls InitSdk without JLibrary.InitEntry.
                    return MdidSdkHelper.InitSdk(context, true, new com.bun.miitmdid.interfaces.IIdentifierListener() {
                        @Override
                        public void OnSupport(boolean isSupport, com.bun.miitmdid.interfaces.IdSupplier supplier) {
                            if (supplier == null) {
                                return;
                            }
                            String oaid = supplier.getOAID();
                            String vaid = supplier.getVAID();
                            String aaid = supplier.getAAID();

                            if (listener != null) {
                                listener.onResult(oaid, vaid, aaid);
                            }
                        }
                    });
                } catch (Exception e2) {
                    // none of the supported MSA SDK versions is available
                }
            }
        }
        // Reached only when every branch has thrown.
        return -1;
    }

    public void fetchOaid(Context context) {
        int ret = initOaid(context);
        // The code is only logged; the ids come through the listener.
        Q1LogUtils.d("return value: " + ret);
    }

    public interface OnOaidResultListener {
        void onResult(String oaid, String vaid, String aaid);
    }
}
