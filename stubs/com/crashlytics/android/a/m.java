// Stand-in for Crashlytics Answers' ContentViewEvent (com.crashlytics.android.answers.ContentViewEvent),
// under the name the project's code uses: takes the name and type of a viewed screen.
package com.crashlytics.android.a;

public class m {

    /**
     * putContentName.
     */
    public m dv(String contentName) {
        return this;
    }

    /**
     * putContentType.
     */
    public m dw(String contentType) {
        return this;
    }
}
