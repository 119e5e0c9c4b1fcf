/*
 * Immutable order request handed to ChannelInterface.pay together with its own PayCallback.
 */
package com.belrevex.open.fastaccess.channel;

public class PayParams {

    /**
     * An Integer, so it can be null; the test expects 600 to reach the SDK order as totalPriceCent
     * 600.
     */
    private final Integer amount;
    private final String itemName;
    private final String callbackInfo;

    /** amount is in cents; callbackInfo goes with the order. */
    public PayParams(Integer amount, String itemName, String callbackInfo) {
        this.amount = amount;
        this.itemName = itemName;
        this.callbackInfo = callbackInfo;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getItemName() {
        return itemName;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }
}
