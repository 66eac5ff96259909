/*
 * Holds one red-packet record for Java serialization. It carries an id, two app identifiers, a
 * describe URL, pool and wallet amounts as text, a deadline as a long, and a list of task entries.
 * Task entries use the nested RedPacketTaskListBean type, so the entity and its tasks serialize as
 * one object graph. Nothing is validated or computed, and the accessors move values in and out
 * unchanged.
 */
package com.q1.sdk.entity.redpacket;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so the JVM computes one from the class shape, and changing the
 * fields makes earlier serialized copies unreadable.
 */
public class RedPacketEntity implements Serializable {

    private String alipayAppId;
    private String weixinAppId;
    private String describeUrl;
    private int redpacketid;
    /**
     * Amounts stay Strings here and in virtualWalletAmount, so any arithmetic needs the caller to
     * parse them first.
     */
    private String prizePool;
    private long deadLineTime;
    private String virtualWalletAmount;
    /**
     * Serialization also needs the concrete list to be Serializable, as ArrayList is; the field
     * stays null until it is set.
     */
    private List<RedPacketTaskListBean> redPacketTaskList;


    public String getAlipayAppId() {
        return alipayAppId;
    }

    public void setAlipayAppId(String alipayAppId) {
        this.alipayAppId = alipayAppId;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public void setWeixinAppId(String weixinAppId) {
        this.weixinAppId = weixinAppId;
    }

    public String getDescribeUrl() {
        return describeUrl;
    }

    public void setDescribeUrl(String describeUrl) {
        this.describeUrl = describeUrl;
    }

    public String getVirtualWalletAmount() {
        return virtualWalletAmount;
    }

    public void setVirtualWalletAmount(String virtualWalletAmount) {
        this.virtualWalletAmount = virtualWalletAmount;
    }

    public int getRedpacketid() {
        return redpacketid;
    }

    public void setRedpacketid(int redpacketid) {
        this.redpacketid = redpacketid;
    }

    public String getPrizePool() {
        return prizePool;
    }

    public void setPrizePool(String prizePool) {
        this.prizePool = prizePool;
    }

    public long getDeadLineTime() {
        return deadLineTime;
    }

    public void setDeadLineTime(long deadLineTime) {
        this.deadLineTime = deadLineTime;
    }


    public List<RedPacketTaskListBean> getRedPacketTaskList() {
        // Returns the stored reference, so changes made through the returned list show up in this
        // entity.
        return redPacketTaskList;
    }

    public void setRedPacketTaskList(List<RedPacketTaskListBean> redPacketTaskList) {
        this.redPacketTaskList = redPacketTaskList;
    }

    @Override
    public String toString() {
        // Prints the task list through List.toString; RedPacketTaskListBean has no toString of its
        // own, so each entry shows as class name and hash code, and a null list prints as null.
        return "RedPacketEntity{" +
                "redpacketid=" + redpacketid +
                ", prizePool='" + prizePool + '\'' +
                ", deadLineTime=" + deadLineTime +
                ", describeUrl='" + describeUrl + '\'' +
                ", alipayAppId='" + alipayAppId + '\'' +
                ", weixinAppId='" + weixinAppId + '\'' +
                ", virtualWalletAmount='" + virtualWalletAmount + '\'' +
                ", redPacketTaskList=" + redPacketTaskList +
                '}';
    }

    /**
     * Serializable as its entity is, so an entity with tasks serializes whole.
     */
    public static class RedPacketTaskListBean implements Serializable {

        /**
         * Like the outer class, the bean declares no serialVersionUID, so its stream identity is
         * computed from its fields.
         */
        private int rewardId;
        private String name;
        private String amount;
        /**
         * An int code that defaults to 0; nothing in this class maps it to a meaning.
         */
        private int status;

        public int getRewardId() {
            return rewardId;
        }

        public void setRewardId(int rewardId) {
            this.rewardId = rewardId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }
}
