/*
 * Stores one withdrawal entry: a long apply time, the amount and status as text, and a remark,
 * each read and written through a getter and setter.
 */
package com.q1.sdk.entity.redpacket;

public class WithdrawalRecordEntity {

    private long applyTime;
    private String amount;
    private String withdrawStatus;
    private String remark;

    public long getApplyTime() {
        return applyTime;
    }

    /**
     * Takes a long as the field is, so a millisecond timestamp is kept whole.
     */
    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getWithdrawStatus() {
        return withdrawStatus;
    }

    public void setWithdrawStatus(String withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }

    /**
     * Declared to return Object although the field is a String, so callers must cast it to use
     * String methods; the value returned is the stored String or null.
     */
    public Object getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Quotes applyTime and remark but not amount or withdrawStatus, so applyTime 1000 and
        // amount "5" print as applyTime='1000', amount=5.
        return "WithdrawalRecordEntity{" +
                "applyTime='" + applyTime + '\'' +
                ", amount=" + amount +
                ", withdrawStatus=" + withdrawStatus +
                ", remark='" + remark + '\'' +
                '}';
    }
}
