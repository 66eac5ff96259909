/*
 * Stand-in for the device-id (OAID) SDK's IdSupplier (com.bun.miitmdid.interfaces), which no registry serves.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
