// Stand-in for logging.log.Logger (a small logging helper no registry serves): writes a message to the
// Android log.
package logging.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
