/*
 * Groups a wallet amount string with two withdrawal-account holders, one per nested bean type, and
 * each holder carries only an account string. Unlike RedPacketEntity, it is not Serializable.
 */
package com.q1.sdk.entity.redpacket;

public class WalletWayEntity {

    private String virtualWalletAmount;
    /**
     * Both holders have the same shape but are distinct types, so they cannot be swapped, and
     * either one stays null until it is set.
     */
    private WithdrawWeChatBean withdrawWeChat;
    private WithdrawAlipayBean withdrawAlipay;

    public String getVirtualWalletAmount() {
        return virtualWalletAmount;
    }

    public void setVirtualWalletAmount(String virtualWalletAmount) {
        this.virtualWalletAmount = virtualWalletAmount;
    }

    public WithdrawWeChatBean getWithdrawWeChat() {
        return withdrawWeChat;
    }

    public void setWithdrawWeChat(WithdrawWeChatBean withdrawWeChat) {
        this.withdrawWeChat = withdrawWeChat;
    }

    public WithdrawAlipayBean getWithdrawAlipay() {
        return withdrawAlipay;
    }

    public void setWithdrawAlipay(WithdrawAlipayBean withdrawAlipay) {
        this.withdrawAlipay = withdrawAlipay;
    }

    @Override
    public String toString() {
        // Leaves out virtualWalletAmount, and the nested beans have no toString, so each prints as
        // class name and hash code, or as null.
        return "WalletWayEntity{" +
                "withdrawWeChat=" + withdrawWeChat +
                ", withdrawAlipay=" + withdrawAlipay +
                '}';
    }

    public static class WithdrawWeChatBean {

        private String account;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

    }

    public static class WithdrawAlipayBean {

        private String account;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

    }
}
