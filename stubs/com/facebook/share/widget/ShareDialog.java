// Stand-in for the Facebook SDK's share dialog (com.facebook.share.widget.ShareDialog). The real
// dialog needs the Facebook app or Facebook's site; this hands the link to whichever app takes a
// share intent (ACTION_SEND).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(ShareLinkContent content, Mode mode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()));
        activity.startActivity(intent);
    }

    public enum Mode {
        AUTOMATIC
    }
}
