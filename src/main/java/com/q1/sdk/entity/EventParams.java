/*
 * Carries the fields of one analytics event: action, user and role identity, server, levels, and
 * payment details. Instances come only through Builder. Each builder setter writes straight into
 * one EventParams and returns the builder, and build() hands that same object back. Apart from
 * extra, which has a public setter, the fields can only be changed through the builder that made
 * the object.
 */
package com.q1.sdk.entity;

/**
 * Fields of one reported event (role, server, payment); built with {@link Builder}.
 */
public class EventParams {
    private String action;
    private String userId;
    private String gameUserId;
    private String roleId;
    private String roleName;
    private int serverId;
    private String serverName;
    private int roleLevel;
    private int vipLevel;
    private String money;
    private String orderNo;
    private String orderItem;
    /**
     * orderSign can be set through the builder but has no getter, so this class never exposes it
     * again.
     */
    private String orderSign;
    private String currencyType;
    /**
     * Unset fields keep Java defaults. totalRevenue is 0.0, serverId, roleLevel and vipLevel are
     * 0, and strings are null.
     */
    private double totalRevenue;
    private String msg;
    private String extra;

    /**
     * Private so that the nested Builder is the only way to create an instance.
     */
    private EventParams() {
    }

    public String getAction() {
        return action;
    }

    public String getUserId() {
        return userId;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getMoney() {
        return money;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderItem() {
        return orderItem;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public double getTotalRevenue() {
        return totalRevenue;
    }

    public String getMsg() {
        return msg;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * The one setter outside the builder, so extra can be filled in after build().
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Sets the fields of the one EventParams that build() returns.
     */
    public static class Builder {
        /**
         * Created once per Builder and returned by build() without copying. A setter called after
         * build() therefore still changes the object already returned, and two build() calls give
         * the same instance.
         */
        private final EventParams params = new EventParams();

        /**
         * Each setter assigns and returns this, so calls chain, as in new
         * Builder().action(a).serverId(3).build(). Setting a field twice keeps the last value.
         */
        public Builder action(String action) {
            params.action = action;
            return this;
        }

        public Builder userId(String userId) {
            params.userId = userId;
            return this;
        }

        public Builder gameUserId(String gameUserId) {
            params.gameUserId = gameUserId;
            return this;
        }

        public Builder roleId(String roleId) {
            params.roleId = roleId;
            return this;
        }

        public Builder roleName(String roleName) {
            params.roleName = roleName;
            return this;
        }

        public Builder serverId(int serverId) {
            params.serverId = serverId;
            return this;
        }

        public Builder serverName(String serverName) {
            params.serverName = serverName;
            return this;
        }

        public Builder roleLevel(int roleLevel) {
            params.roleLevel = roleLevel;
            return this;
        }

        public Builder vipLevel(int vipLevel) {
            params.vipLevel = vipLevel;
            return this;
        }

        public Builder money(String money) {
            params.money = money;
            return this;
        }

        public Builder orderNo(String orderNo) {
            params.orderNo = orderNo;
            return this;
        }

        public Builder orderItem(String orderItem) {
            params.orderItem = orderItem;
            return this;
        }

        public Builder orderSign(String orderSign) {
            params.orderSign = orderSign;
            return this;
        }

        public Builder currencyType(String currencyType) {
            params.currencyType = currencyType;
            return this;
        }

        public Builder totalRevenue(double totalRevenue) {
            params.totalRevenue = totalRevenue;
            return this;
        }

        public Builder msg(String msg) {
            params.msg = msg;
            return this;
        }

        public EventParams build() {
            return params;
        }
    }
}
