/*
 * Stand-in for the device-id (OAID) SDK's IdSupplier (com.bun.supplier), which no registry serves.
 */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
