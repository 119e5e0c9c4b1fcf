/*
 * Immutable holder that gives a channel its JSON settings and the base URL against which
 * AbstractChannelInterfaceImpl resolves every login server request.
 */
package com.belrevex.open.fastaccess.channel;

/** What the game hands a channel: its settings and the URL of the login server. */
public class BuildPackageInfo {

    private final ChannelInfo channelInfo;
    /**
     * Relative paths such as "validate?..." resolve against this, so any path part here must end
     * in a slash to be kept.
     */
    private final String loginServerUrl;

    public BuildPackageInfo(ChannelInfo channelInfo, String loginServerUrl) {
        this.channelInfo = channelInfo;
        this.loginServerUrl = loginServerUrl;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public String getLoginServerUrl() {
        return loginServerUrl;
    }

    public static class ChannelInfo {

        private final String extendInfo;

        /** extendInfo: the channel's settings, JSON. */
        public ChannelInfo(String extendInfo) {
            this.extendInfo = extendInfo;
        }

        public String getExtendInfo() {
            return extendInfo;
        }
    }
}
