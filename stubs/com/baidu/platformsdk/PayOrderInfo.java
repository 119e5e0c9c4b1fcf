/* Stand-in for Baidu's pay order: the members that the channel calls, and getters for a test. */
package com.baidu.platformsdk;

public class PayOrderInfo {

    private long totalPriceCent;
    private int ratio;
    private String extInfo;
    private String cpUid;

    /**
     * This stub drops the order serial and product name, unlike Baidu's pay order, which stores
     * both.
     */
    public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
    }

    public void setProductName(String productName) {
    }

    public long getTotalPriceCent() {
        return totalPriceCent;
    }

    public void setTotalPriceCent(long totalPriceCent) {
        this.totalPriceCent = totalPriceCent;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getCpUid() {
        return cpUid;
    }

    public void setCpUid(String cpUid) {
        this.cpUid = cpUid;
    }
}
