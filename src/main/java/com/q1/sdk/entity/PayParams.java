/*
 * Public, mutable order fields from the game. Because the class is Serializable, the object can
 * travel as an Intent or Bundle extra.
 */
package com.q1.sdk.entity;

import java.io.Serializable;

/**
 * Payment order parameters from the game.
 */
public class PayParams implements Serializable {
    public int serverId;
    public String roleId;
    public String userId;
    public String money;
    public String orderItem;
    public String orderNo;
    public String orderSign;
    public String developerPayload;
    public String currencyType;
}
