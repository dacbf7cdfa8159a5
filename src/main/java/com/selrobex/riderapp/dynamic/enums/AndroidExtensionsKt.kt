/*
 * Collects standalone Kotlin extensions for Android screens: pixel and time and distance
 * conversions, resource and color lookups, guarded activity launching, connectivity, GPS and
 * permission checks, bitmap rendering, data-binding observation, broadcast streams and map
 * coordinate conversions. Most helpers are independent one-liners, but a few chain together:
 * startActivityFromFragment delegates to startActivitySafely, which checks canResolveIntent before
 * launching and falls back to showToast. observeBroadcasts wraps each subscription in a
 * BroadcastEmitterReceiver registered on the application context and unregisters it when the
 * subscription ends. The only mutable state lives inside individual listeners, such as the
 * throttled click listener's last-click timestamp.
 */
@file:JvmName("AndroidExtensionsKt")
package com.selrobex.riderapp.dynamic.enums

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.databinding.Observable
import android.databinding.ObservableField
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.annotation.StyleRes
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v4.util.PatternsCompat
import android.support.v4.widget.DrawerLayout
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import com.selrobex.riderapp.R
import com.selrobex.riderapp.models.serialized.LatitudeLongitude
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng

import io.reactivex.Observable as RxObservable
import io.realm.RealmList

import org.joda.time.DateTime

import java.util.concurrent.ConcurrentMap
import java.util.concurrent.TimeUnit

fun dpToPx(dp: Int): Int {
    // Uses the system resources, so the device's default density applies rather than any
    // per-context configuration; the product is truncated, e.g. 3 dp at density 2.625 gives 7.875
    // and returns 7.
    return (dp * Resources.getSystem().displayMetrics.density).toInt()
}

fun Resources.dpToPx(dp: Int): Int {
    return (dp * displayMetrics.density).toInt()
}

fun Resources.spToPx(sp: Int): Int {
    // scaledDensity includes the user's font-size setting, e.g. 14 sp at scaledDensity 3.0 gives
    // 42 px.
    return (sp * displayMetrics.scaledDensity).toInt()
}

fun Activity.dpToPx(dp: Int): Int = resources.dpToPx(dp)
fun Activity.spToPx(sp: Int): Int = resources.spToPx(sp)

/**
 * Returns null instead of throwing for malformed input and logs the exception; the optional "#"
 * prefix lets both "FF0000" and "#FF0000" parse to the same color.
 */
fun String.parseColor(): Int? {
    try {
        val colorCode = if (this.startsWith("#")) this else "#$this"
        return Color.parseColor(colorCode)
    } catch (e: IllegalArgumentException) {
        timber.log.Timber.e(e)
        return null
    }
}

fun String.parseUri(): Uri = Uri.parse(this)

fun Context.getStringRes(@StringRes stringRes: Int): String {
    return resources.getString(stringRes)
}

fun Context.getFormattedString(@StringRes stringRes: Int, vararg args: Any): String {
    return resources.getString(stringRes, *args)
}

fun Context.getDimension(@DimenRes dimRes: Int): Float = resources.getDimension(dimRes)
fun Context.getDimension2(@DimenRes dimRes: Int): Float = getDimension(dimRes)

fun Context.getColorCompat(@ColorRes id: Int): Int {
    return ContextCompat.getColor(this, id)
}

fun Context.showToast(text: CharSequence,
                      duration: Int = Toast.LENGTH_LONG) {
    Toast.makeText(this, text, duration).show()
}

fun Fragment.startActivityFromFragment(intent: Intent) {
    // When the fragment is detached its context is null and nothing is launched or shown.
    context?.startActivitySafely(intent)
}

/**
 * Runs [startActivity] only if an activity can handle [intent], otherwise shows a toast
 */
@SuppressLint("ResourceType")
fun Context.startActivitySafely(intent: Intent) {
    if (canResolveIntent(intent)) {
        // Launching from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK or Android throws;
        // the flag is added to the caller's own intent object.
        if (this !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    } else {
        // Reached when no installed activity matches the intent, so the user sees a message
        // instead of an ActivityNotFoundException.
        showToast(getString(R.string.there_are_no_apps_on_the_device_that_can_receive_this_action))
    }
}

fun Context.canResolveIntent(intent: Intent): Boolean {
    return intent.resolveActivity(packageManager) != null
}

fun Context.isNetworkConnected(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val activeNetwork = cm?.activeNetworkInfo
    // False when the connectivity service is unavailable or there is no active network; a network
    // still connecting counts as connected.
    return activeNetwork?.isConnectedOrConnecting == true
}

fun Context.isGpsEnabled(): Boolean {
    val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true
}

fun Context.getLayoutInflater(): LayoutInflater {
    return LayoutInflater.from(this)
}
val Context.layoutInflater: LayoutInflater @JvmName("layoutInflaterOf") get() = getLayoutInflater()

fun Fragment.getFragmentDrawable(@DrawableRes drawableRes: Int): Drawable? {
    return context?.getDrawable(drawableRes)
}

fun Activity.hideKeyboard() {
    (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?)?.let {
        it.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
    }
}

/**
 * Check if the device's GooglePlayServices is up-to-date.
 * @return Boolean - true if the version is high enough.
 */
fun Activity.checkPlayServices(): Boolean {
    val googleAPI = GoogleApiAvailability.getInstance()
    val result = googleAPI.isGooglePlayServicesAvailable(this)
    // Any non-SUCCESS status returns false; the error dialog is shown only when Play Services
    // reports the problem as user-resolvable.
    if (result != com.google.android.gms.common.ConnectionResult.SUCCESS) {
        if (googleAPI.isUserResolvableError(result)) {
            googleAPI.getErrorDialog(this, result, 1004).show()
        }
        return false
    }
    return true
}

fun Context.hasPermission(permission: String): Boolean {
    return (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)
}

fun Context.hasPermissions(vararg permissions: String): Boolean {
    permissions.forEach {
        // Stops at the first permission not granted; with no arguments the loop is empty and the
        // result is true.
        if (!this.hasPermission(it)) return false
    }
    return true
}

/**
 * Creates a [Bitmap] from provided [Drawable] resource
 */
@SuppressLint("NewApi")
fun Context.drawableToBitmap(@DrawableRes id: Int): Bitmap {
    // Throws if the resource yields no drawable. The bitmap uses the drawable's intrinsic size,
    // and drawables that report no intrinsic size (-1) make createBitmap throw.
    val drawable = getDrawable(id)!!
    val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth,
        drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)

    return bitmap
}

/**
 * Creates a [BitmapDescriptor] from provided [Drawable] resource,
 * falling back to the default marker when the resource is missing.
 */
fun Context.vectorToBitmapDescriptor(@DrawableRes id: Int): BitmapDescriptor {
    val drawable = getDrawable(id)
    // Unlike drawableToBitmap, a missing drawable is logged and replaced by the map's default
    // marker instead of throwing.
    if (drawable == null) {
        timber.log.Timber.e("Vector resource not found")
        return BitmapDescriptorFactory.defaultMarker()
    }
    val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth,
        drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

fun Context.observeBroadcasts(intentFilter: IntentFilter): RxObservable<Intent> {
    // Registration goes through the application context, so the receiver is not bound to the
    // caller's Activity.
    val applicationContext = this.applicationContext
    return RxObservable.create<Intent> { emitter ->
        val receiver = BroadcastEmitterReceiver(emitter)

        // Skips registration when the subscriber disposed before the body ran; setCancellable
        // unregisters the receiver once the subscription is disposed.
        if (!emitter.isDisposed) {
            applicationContext.registerReceiver(receiver, intentFilter)
            emitter.setCancellable { applicationContext.unregisterReceiver(receiver) }
        }
    }
}

inline val View.isVisible get() = visibility == View.VISIBLE

inline fun View.hide() {
    visibility = View.GONE
}

inline fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Converts a [View] to a [Bitmap].
 * @param measure If true then the view will be measured and layed out. Not necessary if view was
 * already added to the view hierarchy.
 */
fun View.viewToBitmap(measure: Boolean): Bitmap {
    if (measure) {
        // UNSPECIFIED specs let the view take its preferred size; layout then places it at the
        // origin so measuredWidth and measuredHeight are filled before the bitmap is sized.
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        layout(0, 0, measuredWidth, measuredHeight)
    }
    // A view measured as zero wide or tall makes createBitmap throw.
    val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val bgDrawable = background
    if (bgDrawable != null) {
        bgDrawable.draw(canvas)
    }
    draw(canvas)
    return bitmap
}

fun Bitmap.getBitmapSize() = Point(width, height)

/**
 * The default 0 equals a MeasureSpec of mode UNSPECIFIED with size 0, so with no arguments the
 * view reports its preferred size.
 */
fun View.measureView(widthMeasureSpec: Int = 0, heightMeasureSpec: Int = 0): Point {
    this.measure(widthMeasureSpec, heightMeasureSpec)
    return Point(measuredWidth, measuredHeight)
}

inline fun View.setThrottledClickListener(debounceTime: Long = 600L, crossinline action: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {

        // Each listener created here keeps its own timestamp, so throttling is per view, not
        // shared.
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            // Drops clicks arriving within debounceTime ms of the last accepted click. With the
            // default 600, a click accepted at 1000 ms means a click at 1400 is ignored and one at
            // 1700 runs. Ignored clicks do not move the timestamp.
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) return
            else action()

            // Stamped after action returns, so a slow action lengthens the blocked window.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

fun View.startPulseAnimation() = startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.pusle))

/**
 * Sets the typeface of non-selected [Tab] view to [setTabUnselectedTypeface]
 * and selected tab view to [setTabSelectedTypeface]
 *
 * @param setTabSelectedTypeface The default typeface of the selected tab view
 * @param setTabUnselectedTypeface The default typeface of the unselected tab view
 */
@Suppress("DEPRECATION")
fun TabLayout.setTabTextAppearance(@StyleRes setTabSelectedTypeface: Int,
                                   @StyleRes setTabUnselectedTypeface: Int) {
    // Assumes the TabLayout's first child is a ViewGroup holding one ViewGroup per tab; a
    // different hierarchy fails the cast.
    val tabLayoutChildren = getChildAt(0) as ViewGroup
    for (i in 0 until tabLayoutChildren.childCount) {
        val tabWithWrapper = tabLayoutChildren.getChildAt(i) as ViewGroup
        for (j in 0 until tabWithWrapper.childCount) {
            val tabChild = tabWithWrapper.getChildAt(j)
            if (tabChild is TextView) {
                // Child index i is treated as the tab position; API 23+ uses the context-free
                // setTextAppearance overload.
                val selectedTabPosition = selectedTabPosition
                if (Build.VERSION.SDK_INT >= 23)
                    tabChild.setTextAppearance(if (selectedTabPosition == i) setTabSelectedTypeface else setTabUnselectedTypeface)
                else
                    tabChild.setTextAppearance(tabChild.context, if (selectedTabPosition == i) setTabSelectedTypeface else setTabUnselectedTypeface)
            }
        }
    }
}

@Suppress("DEPRECATION")

fun <T> ObservableField<T>.observeField(skipInitial: Boolean = false, func: (T) -> Unit): Observable.OnPropertyChangedCallback {
    // Unless skipInitial is set, the current value is delivered immediately, but only when it is
    // non-null; later changes deliver nulls too.
    if (!skipInitial) {
        get()?.let(func)
    }
    val callback: Observable.OnPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
                        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if (sender is ObservableField<*>) {
                @Suppress("UNCHECKED_CAST")
                func((sender as ObservableField<T>).get())
            }
        }
    }
    this.addOnPropertyChangedCallback(callback)
    // Returned so the caller can remove the callback later; it stays registered until then.
    return callback
}

@Suppress("DEPRECATION")
inline fun <T> ObservableField<T>.observeFieldOnce(crossinline func: (T) -> Unit) {
    get()?.let(func)
    // The callback removes itself before calling func, so only the first change after this call is
    // delivered. Together with the immediate non-null delivery above, func can run twice.
    addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if (sender is ObservableField<*>) {
                sender.removeOnPropertyChangedCallback(this)
                @Suppress("UNCHECKED_CAST")
                func((sender as ObservableField<T>).get())
            }
        }
    })
}

val <T> ObservableField<T>.isNull: Boolean get() = this.get() == null

/**
 * Hours 12 to 23 count as pm, so 12:30 is pm and 00:15 is am.
 */
val DateTime.isPm: Boolean get() = getHourOfDay() >= 12

val DateTime.isAm: Boolean get() = !isPm

val DateTime.amPmMarker: String
  get() = if (isAm) "am" else "pm"

fun Long.millisToSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(this)
@JvmName("millisToSecondsOf")
fun millisToSeconds(millis: Long): Long = millis.millisToSeconds()
fun Long.millisToMinutes(): Long = TimeUnit.MILLISECONDS.toMinutes(this)

fun Long.secondsToMillis(): Long = TimeUnit.SECONDS.toMillis(this)
fun Long.secondsToMinutes(): Long = TimeUnit.SECONDS.toMinutes(this)

val <E> SparseArray<E>.isEmpty get() = size() == 0
fun <E> SparseArray<E>.isSparseArrayEmpty() = isEmpty

val <E> SparseArray<E>.keys

  get() = when {
    // Builds the set from keyAt for each index; an empty array short-circuits to emptySet().
    this.isEmpty -> emptySet()
    else -> (0 until this.size()).map { keyAt(it) }.toSet()
  }
fun <E> SparseArray<E>.getSparseArrayKeys() = keys


@Suppress("NAME_SHADOWING")
inline fun <K, V> ConcurrentMap<K, V>.getOrPutConcurrent(key: K, defaultValue: () -> V): V {
    // Locking the map makes check-then-create run once per key among callers using this function.
    // A null stored value counts as absent. If another writer inserts without the lock first,
    // putIfAbsent returns that value and it wins over the new one.
    return synchronized(this) {
        val value: V? = get(key)
        if (value == null) {
            val answer = defaultValue()
            putIfAbsent(key, answer) ?: answer
        } else {
            value
        }
    }
}

fun CharSequence?.isNullOrBlank(): Boolean {
  return this == null || this.isBlank()
}

/** The maximum coordinate value */
fun Rect.maxCoordinate(): Int {
  // Returns the largest of the four edges, e.g. left 5, top 2, right 40, bottom 30 gives 40.
  return Math.max(Math.max(this.left, Math.max(this.right, this.top)), this.bottom)
}

/** Convenience function to convert a Location to a LatLng instance. */
fun Location.toLatLng() = LatLng(this.latitude, this.longitude)

/** Returns this instance as a [LatitudeLongitude] instance. */
fun LatLng.toLatitudeLongitude() = LatitudeLongitude(latitude, longitude)

/** Returns this instance as a [Location] instance. */
fun LatLng.toLocation(): Location {
  // Only latitude and longitude are set, which is all distanceTo needs.
  return Location("").apply {
    latitude = this@toLocation.latitude
    longitude = this@toLocation.longitude
  }
}

/**
 * Returns the approximate distance in meters between two
 * LatLng values.
 */
fun LatLng.distanceBetween(other: LatLng): Float {
  // Distance in meters from Location.distanceTo.
  return this.toLocation().distanceTo(other.toLocation())
}
fun LatLng.distanceInMetersTo(other: LatLng): Float = distanceBetween(other)

val <E> RealmList<E>?.isEmpty: Boolean
  get() = this == null || this.isEmpty()


/**
 * Converts a set of points into the set of their non-null [LatLng] values
 */
fun Set<com.selrobex.riderapp.networking.model.Point>.toLatLngSet(): Set<LatLng> {
    return if (isEmpty()) {
        emptySet()
    } else {
        // Points whose latLng() is null are dropped; LinkedHashSet keeps input order and collapses
        // duplicate coordinates.
        mapNotNullTo(LinkedHashSet<LatLng>()) { it.latLng() }
    }
}

fun Long.minutesUntil(t: DateTime): Int {
  // The receiver is in epoch seconds. The result is the whole minutes from t to it, clamped to 0
  // when it is earlier than t, e.g. t plus 150 s gives 150000 ms and returns 2.
  return if ((this.secondsToMillis() - t.millis) < 0) {
    0
  } else {
    TimeUnit.MILLISECONDS.toMinutes(this.secondsToMillis() - t.millis).toInt()
  }
}

val String.isValidEmail get() = PatternsCompat.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Merges two maps
 *
 * @param reduce The reduce function used to select between same key elements. It receives the
 * value from [other] first and the value already in this map second; by default the second is kept.
 */
fun <K, V> Map<K, V>.mergeMaps(other: Map<K, V>, reduce: (V, V) -> V = { _, second -> second }): Map<K, V> {
    // This map's entries are copied first. For each key of other, reduce receives other's value
    // and then the existing value, and the default keeps the existing one. A null existing value
    // counts as absent. Example: {a=1} merged with {a=2, b=3} gives {a=1, b=3}.
    val result = LinkedHashMap<K, V>(this.size + other.size)
    result.putAll(this)
    for ((key, newValue) in other) {
        val reducedValue = result[key]?.let { reduce(newValue, it) } ?: newValue
        result[key] = reducedValue
    }
    return result
}

/**
 * Only the START-side drawer is opened, closed or queried by these three helpers.
 */
fun DrawerLayout.openDrawer() = this.openDrawer(Gravity.START)
fun DrawerLayout.closeDrawer() = this.closeDrawer(Gravity.START)
val DrawerLayout.isDrawerOpen get() = this.isDrawerOpen(Gravity.START)

/**
 * Returns true if it is safe to perform a fragment transaction
 */
fun FragmentActivity.isSafeForFragmentTransaction(): Boolean {
  // Once instance state is saved, committing a fragment transaction throws IllegalStateException;
  // finishing or destroyed activities are excluded as well.
  val isStateSaved = this.supportFragmentManager?.isStateSaved ?: false
  return !this.isFinishing && !this.isDestroyed && !isStateSaved
}

fun Float.metersToMiles(): Float {
  // Uses 1609 meters per mile, e.g. 3218 m gives 2.0 miles; 472 and 476 use the same factor.
  return (this / 1609)
}

fun Int.milesToMeters(): Float {
  return (this * 1609f)
}

fun Long.metersToMiles(): Float = (this / 1609f)
