/*
 * Static helpers for null-safe comparison, blank checks, date formatting, address trimming,
 * posting to the main thread, hiding the keyboard, Realm access and building a user-agent string
 * from fixed app details and the device build.
 */
package com.selrobex.riderapp.util;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class AppUtils {
    /**
     * Pattern y-M-d adds no zero padding to month or day, and formats in the default time zone.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("y-M-d", Locale.US);

    public static String simpleNameOf(Class c) {
        return c.getSimpleName();
    }

    /**
     * Two nulls are equal, a null and a non-null are not, and otherwise a.equals(b) decides.
     */
    public static boolean safeEquals(Object a, Object b) {
        if (a == null) {
           return b == null;
        } else {
           return a.equals(b);
        }
    }

    /**
     * Whitespace-only text counts as blank: "  " trims to length 0.
     */
    public static boolean isBlank(CharSequence sequence) {
        return sequence == null || sequence.length() == 0
                || sequence.toString().trim().length() == 0;
    }

    public static String formatDate(Date date) {
        return dateFormat.format(date);
    }

    /**
     * Example: "Depot, USA" ends with the five-character suffix, so five characters are cut and
     * the rest trimmed, giving "Depot"; null gives an empty string.
     */
    public static String stripCountrySuffix(String address) {
        if (address == null) {
            return "";
        } else if (address.endsWith(", USA")) {
            return address.substring(0, address.length() - 5).trim();
        } else {
            return address;
        }
    }

    /**
     * Posts to the main looper's queue, so the runnable runs later even when called from the main
     * thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Midnight at the start of the current day, in the default time zone.
     */
    public static Date getStartOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Any exception, such as an activity without a window, is swallowed and the keyboard stays as
     * it was.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            IBinder ibinder = activity.getWindow().getDecorView().getRootView().getWindowToken();
            InputMethodManager input_method = (InputMethodManager) activity.getSystemService("input_method");
            if (null != input_method)
                input_method.hideSoftInputFromWindow(ibinder, 0);
        } catch (Exception exception) {
        }
    }

    public static boolean isCollectionEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The returned Realm is reference-counted and is expected to be closed by the caller.
     */
    public static Realm getRealm() {
        return Realm.getDefaultInstance();
    }

    /**
     * Produces name/version (manufacturer model; Android release; package), with the name, version
     * and package fixed in this class.
     */
    public static String getUserAgentString() {
        return String.format("%s/%s (%s; %s; %s)"
                , getAppName(), getAppVersion(), getDeviceModel()
                , getAndroidVersion(), getPackageName());
    }

    public static String getPackageName() {
        return "com.example.riderapp";
    }

    private static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    private static String getAndroidVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    private static String getAppName() {
        return "Rider";
    }

    private static String getAppVersion() {
        return "4.1-25060";
    }
}
