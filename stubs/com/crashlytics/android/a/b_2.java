// Stand-in for Crashlytics Answers (com.crashlytics.android.answers.Answers), under the name the
// project's code uses: a Fabric kit that keeps the content views it is given in memory.
package com.crashlytics.android.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.a.a.a.i_2;

public class b_2 extends i_2 {

    private final List<m> contentViews = new ArrayList<>();

    /**
     * Answers.getInstance: the kit Fabric was started with, or null before that.
     */
    public static b_2 QJ() {
        return io.a.a.a.c_2.ai(b_2.class);
    }

    /**
     * Answers.logContentView.
     */
    public void a(m event) {
        contentViews.add(event);
    }

    /**
     * The content views logged so far, oldest first.
     */
    public List<m> getContentViews() {
        return Collections.unmodifiableList(contentViews);
    }

    @Override
    protected Object QH() {
        return null;
    }

    @Override
    public String fk() {
        return "com.crashlytics.sdk.android:answers";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }
}
