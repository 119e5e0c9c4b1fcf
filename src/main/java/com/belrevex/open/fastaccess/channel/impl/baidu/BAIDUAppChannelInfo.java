/*
 * Bean whose setters let fastjson fill it from the channel's settings JSON, for example
 * {"appId":"123","landscape":true,"exchangeRatio":"10"}.
 */
package com.belrevex.open.fastaccess.channel.impl.baidu;

/** The Baidu channel's settings, read from the channel's extend info (JSON). */
public class BAIDUAppChannelInfo {

    /**
     * Kept as text; the test expects "123" to reach the SDK setting as the int 123.
     */
    private String appId;
    private String productKey;
    private boolean landscape;
    /**
     * Also text; the test expects "10" to become the pay order's ratio 10.
     */
    private String exchangeRatio;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public String getExchangeRatio() {
        return exchangeRatio;
    }

    public void setExchangeRatio(String exchangeRatio) {
        this.exchangeRatio = exchangeRatio;
    }
}
