/*
 * Read-only wallet income record. amount is kept as a string rather than a number, so any
 * formatting or arithmetic is left to the reader.
 */
package com.q1.sdk.entity.redpacket;

/**
 * One wallet income record: {"name":..,"amount":"0.3","createTime":ms}.
 */
public class WalletRecordEntity {
    private String name;
    private String amount;
    private long createTime;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }
}
