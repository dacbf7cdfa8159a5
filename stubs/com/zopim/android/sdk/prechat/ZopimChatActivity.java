// Stand-in for Zopim's chat screen (com.zopim.android.sdk.prechat.ZopimChatActivity). The chat
// needs Zopim's remote service, so this plain screen shows the visitor's details that were handed
// to ZopimChat.setVisitorInfo, one line each.
package com.zopim.android.sdk.prechat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

public class ZopimChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout details = new LinearLayout(this);
        details.setOrientation(LinearLayout.VERTICAL);

        VisitorInfo visitor = ZopimChat.getVisitorInfo();
        if (visitor != null) {
            addLine(details, visitor.getName());
            addLine(details, visitor.getEmail());
            addLine(details, visitor.getPhoneNumber());
            addLine(details, visitor.getNote());
        }

        setContentView(details);
    }

    private void addLine(LinearLayout details, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        TextView line = new TextView(this);
        line.setText(text);
        details.addView(line);
    }
}
