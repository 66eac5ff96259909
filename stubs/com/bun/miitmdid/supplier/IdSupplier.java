/*
 * Stand-in for the device-id (OAID) SDK's IdSupplier (com.bun.miitmdid.supplier), which no registry serves.
 */
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
