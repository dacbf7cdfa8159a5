// Stand-in for Play services' com.google.android.gms.common.api.Status: the code an API call ended
// with (0 success; 12501 a cancelled sign-in).
package com.google.android.gms.common.api;

public final class Status {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
