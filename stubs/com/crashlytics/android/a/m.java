// Stand-in for Crashlytics Answers' ContentViewEvent (com.crashlytics.android.answers.ContentViewEvent),
// under the name the project's code uses: the name and type of a viewed screen.
package com.crashlytics.android.a;

public class m {

    private String contentName;
    private String contentType;

    /**
     * putContentName.
     */
    public m dv(String contentName) {
        this.contentName = contentName;
        return this;
    }

    /**
     * putContentType.
     */
    public m dw(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentType() {
        return contentType;
    }
}
