// Stand-in for Twitter Kit's core entry point (com.twitter.sdk.android.core.Twitter). Twitter Kit
// is served by no registry; the app only initialises it before composing tweets.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {

    private Twitter() {
    }

    public static void initialize(Context context) {
    }
}
