/*
 * Stand-in for the device-id (OAID) SDK's IIdentifierListener (com.bun.miitmdid.interfaces), which no registry serves.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
