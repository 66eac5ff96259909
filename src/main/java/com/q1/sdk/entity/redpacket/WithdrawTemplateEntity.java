/*
 * Read-only withdrawal amount option. The amount is a string, and the validity flag is read
 * through isIsValidity().
 */
package com.q1.sdk.entity.redpacket;

/**
 * One withdrawal amount choice: {"amount":"1","isValidity":true}.
 */
public class WithdrawTemplateEntity {
    private String amount;
    private boolean isValidity;

    public String getAmount() {
        return amount;
    }

    public boolean isIsValidity() {
        return isValidity;
    }
}
