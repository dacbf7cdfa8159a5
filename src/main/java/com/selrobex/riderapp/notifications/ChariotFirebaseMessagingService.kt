/*
 * Receives Firebase Cloud Messaging pushes and, only for a logged-in user, turns messages on the
 * "ride_updates" channel into one high-priority notification that opens the booking screen.
 * onCreate injects the user repository before any message can arrive. onMessageReceived filters by
 * login state and channel, then hands the data map to showNotification. That method ensures the
 * Android O channel exists and builds the notification, replacing any one already shown. The
 * companion supplies the shared vibration pattern, channel setup and an app-wide cancel.
 */
package com.selrobex.riderapp.notifications

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.TaskStackBuilder
import android.support.v4.content.ContextCompat
import com.selrobex.riderapp.R
import com.selrobex.riderapp.base.ChariotApplication
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.booking.BookingActivity
import com.selrobex.riderapp.dynamic.profile2.UserRepository
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import javax.inject.Inject
import timber.log.Timber

class ChariotFirebaseMessagingService : FirebaseMessagingService() {

    @Inject lateinit var userRepository: UserRepository

    override fun onCreate() {
        // Injection must happen here, because onMessageReceived reads the lateinit userRepository
        // and would throw if it were unset.
        getAppComponent().inject(this)

        super.onCreate()
    }


    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)
        // Messages that arrive while logged out are dropped silently, without logging.
        if (userRepository.isLoggedIn()) {
            Timber.v("Received FCM message")
            val data = remoteMessage?.data
            val channel = data?.get("channel")
            val rideUpdatesChannel = "ride_updates"

            // A null payload or any channel other than "ride_updates" is only logged. So
            // showNotification always receives the "ride_updates" channel id.
            if (data != null && rideUpdatesChannel == channel) {
                showNotification(data, channel)
            } else {
                Timber.e("Received FCM message with invalid channel: %s", channel)
            }
        }

    }

    private fun showNotification(data: Map<String, String>, channel: String?) {
        val context = this
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val lightColor = ContextCompat.getColor(context, R.color.chariotblue)

        // Notification channels exist only from API 26. Creating one with an existing id does not
        // reset the settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createRideUpdatesChannel(context, notificationManager, lightColor)
        }

        val notificationBuilder = NotificationCompat.Builder(context, channel)
        val body = data["body"]
        val bigTextStyle = NotificationCompat.BigTextStyle().bigText(body)

        // The expanded title is set only when "title" is present and not blank. A missing "body"
        // gives null text.
        if (data["title"]?.isNotBlank() == true) bigTextStyle.setBigContentTitle(data["title"])

        val taskStackBuilder = TaskStackBuilder.create(context)
        taskStackBuilder.addParentStack(BookingActivity::class.java)
        taskStackBuilder.addNextIntent(Intent(this, BookingActivity::class.java))
        // The back stack places BookingActivity's declared parents under it. Request code 0 with
        // FLAG_UPDATE_CURRENT reuses a single PendingIntent and updates it each time.
        val mPendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)

        val icon = BitmapFactory.decodeResource(resources, R.drawable.ic_notification_large)

        notificationBuilder
                .setLargeIcon(icon)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setContentText(body)
                .setStyle(bigTextStyle)
                .setVibrate(vibrationPattern)
                .setContentIntent(mPendingIntent)
                .setLights(lightColor, 500, 1000)
                .setAutoCancel(true)

        // 2 is NotificationCompat.PRIORITY_MAX, the pre-O counterpart of the channel's
        // IMPORTANCE_MAX.
        notificationBuilder.setPriority(2)
        notificationBuilder.setColor(lightColor)

        // Clearing everything and then posting with a fixed id 0 keeps at most one ride
        // notification on screen.
        notificationManager.cancelAll()
        notificationManager.notify(0, notificationBuilder.build())
    }

    companion object {
        /**
         * Waits 0 ms, then vibrates for 300 ms. Both the builder and the channel use it.
         */
        val vibrationPattern: LongArray = longArrayOf(0, 300)

        @TargetApi(Build.VERSION_CODES.O)
        fun createRideUpdatesChannel(context: Context,
                                     notificationManager: NotificationManager, lightColor: Int) {
            // Must match the channel string checked in onMessageReceived, or notifications would
            // post to a channel that was never created.
            val id = "ride_updates"
            val name = context.getString(R.string.notification_channel_ride_updates)
            val importance = NotificationManager.IMPORTANCE_MAX
            val mChannel = NotificationChannel(id, name, importance)

            mChannel.enableLights(true)
            mChannel.lightColor = lightColor
            mChannel.vibrationPattern = vibrationPattern
            notificationManager.createNotificationChannel(mChannel)
        }

        /**
         * Uses the application instance, so callers outside this service can clear every
         * notification the app has posted.
         */
        fun cancelAllNotifications() {
            val notificationManager = ChariotApplication.getInstance().getSystemService(
                    Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancelAll()
        }
    }

}
