// Stand-in for Firebase's com.google.firebase.perf.network.FirebasePerfOkHttpClient: hands the call
// on to OkHttp (the library would also time it for Firebase Performance).
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
