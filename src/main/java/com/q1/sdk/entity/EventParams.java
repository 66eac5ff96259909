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
    private String orderSign;
    private String currencyType;
    private double totalRevenue;
    private String msg;
    private String extra;

    private EventParams(Builder builder) {
        action = builder.action;
        userId = builder.userId;
        gameUserId = builder.gameUserId;
        roleId = builder.roleId;
        roleName = builder.roleName;
        serverId = builder.serverId;
        serverName = builder.serverName;
        roleLevel = builder.roleLevel;
        vipLevel = builder.vipLevel;
        money = builder.money;
        orderNo = builder.orderNo;
        orderItem = builder.orderItem;
        orderSign = builder.orderSign;
        currencyType = builder.currencyType;
        totalRevenue = builder.totalRevenue;
        msg = builder.msg;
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

    public String getOrderSign() {
        return orderSign;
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

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public static class Builder {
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
        private String orderSign;
        private String currencyType;
        private double totalRevenue;
        private String msg;

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder gameUserId(String gameUserId) {
            this.gameUserId = gameUserId;
            return this;
        }

        public Builder roleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder serverId(int serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder serverName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Builder roleLevel(int roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public Builder vipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public Builder money(String money) {
            this.money = money;
            return this;
        }

        public Builder orderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder orderItem(String orderItem) {
            this.orderItem = orderItem;
            return this;
        }

        public Builder orderSign(String orderSign) {
            this.orderSign = orderSign;
            return this;
        }

        public Builder currencyType(String currencyType) {
            this.currencyType = currencyType;
            return this;
        }

        public Builder totalRevenue(double totalRevenue) {
            this.totalRevenue = totalRevenue;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public EventParams build() {
            return new EventParams(this);
        }
    }
}
