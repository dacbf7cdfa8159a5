// Stand-in for Zopim (Zendesk Chat)'s entry point (com.zopim.android.sdk.api.ZopimChat). The chat
// itself runs on a remote service; this keeps the visitor's details that ZopimChatActivity shows.
package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.VisitorInfo;

public class ZopimChat {

    private static VisitorInfo visitorInfo;

    private ZopimChat() {
    }

    public static void init(String accountKey) {
    }

    /**
     * Sets the visitor's details; null clears them.
     */
    public static void setVisitorInfo(VisitorInfo visitorInfo) {
        ZopimChat.visitorInfo = visitorInfo;
    }

    public static VisitorInfo getVisitorInfo() {
        return visitorInfo;
    }
}
