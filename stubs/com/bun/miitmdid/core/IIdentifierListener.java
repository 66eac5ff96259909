/*
 * Stand-in for the device-id (OAID) SDK's IIdentifierListener (com.bun.miitmdid.core), which no registry serves.
 */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
