/*
 * Stand-in for the device-id (OAID) SDK's IIdentifierListener (com.bun.supplier), which no registry serves.
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
