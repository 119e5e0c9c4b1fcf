/*
 * Mutable bean that fastjson fills through its setters from the login server's JSON, for example
 * {"channelUid":"1001","extendInfo":{...}}.
 */
package com.belrevex.open.fastaccess.channel;

import java.util.Map;

/** The login server's answer for a validated login. */
public class UserLoginResponse {

    private String channelUid;
    /**
     * Stays null when the answer has no extendInfo key.
     */
    private Map<String, Object> extendInfo;

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public Map<String, Object> getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(Map<String, Object> extendInfo) {
        this.extendInfo = extendInfo;
    }
}
