/*
 * Stand-in for the U8 channel SDK's PayParams (com.u8.sdk), which no registry serves: the order
 * handed to the channel's payment. Only the members the app calls.
 */
package com.u8.sdk;

public class PayParams {
    private String orderID;
    private int price;
    private String productId;
    private String extension;

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /** Price in fen. */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
