/*
 * Shows a landing screen with a looping background video and two entry buttons, each of which logs
 * an analytics event with the time spent on the page and then starts the login or signup activity.
 * Dependencies are injected in onAttach. The player is built in onStart and released in onStop,
 * and the playback position is saved across that stop and start pair. Once the controller's ready
 * callback fires, playback resumes and the video and text fade in. A layout listener resizes the
 * video view so it keeps a fixed ratio whenever the root layout changes size.
 */
package com.selrobex.riderapp.dynamic.login

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.AccelerateDecelerateInterpolator
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsParamsEvent
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.binding.WelcomeBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.core.BaseBindingFragment
import com.selrobex.riderapp.dynamic.signup.SignupActivity
import com.selrobex.riderapp.dynamic.util.TimeSource
import javax.inject.Inject

class LoginSignupFragment : BaseBindingFragment<WelcomeBinding>() {

    @Inject lateinit var clock: TimeSource
    @Inject lateinit var analytics: AnalyticsTracker

    /**
     * Reset on every onStart, so the elapsed value sent with a click covers only the current
     * visible stretch of the page.
     */
    private var startTime = 0L
    private lateinit var mediaPlayerHelper: VideoPlayerController
    /**
     * Read back in onStop and passed as the seek target in the next onStart; it starts at 0, so
     * the first start seeks to 0.
     */
    private var savedVideoPosition = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /*
         * Keep the video's aspect ratio whenever the root layout is resized
         */
        binding.rootLayout.addOnLayoutChangeListener(AspectRatioLayoutListener(binding.videoTexture))

        // The title click records the landing page sign-in event and opens the login screen; once
        // the fragment has no context, the click does nothing.
        binding.setTitleClickListener {
            context?.let {
                trackEvent(AnalyticsTracker.EventName.LANDING_PAGE_CLICKED_SIGN_IN)
                startActivity(LoginActivity.createIntent(it))
            }
        }

        // The sign-in button records the sign-up event and opens the signup screen.
        binding.setSignInClickListener {
            context?.let {
                trackEvent(AnalyticsTracker.EventName.LANDING_PAGE_CLICKED_SIGN_UP)
                startActivity(SignupActivity.newIntent(it))
            }
        }
    }

    private fun trackEvent(event: AnalyticsTracker.EventName) {
        // Elapsed time is the injected clock's current value minus startTime, in whatever unit
        // TimeSource returns.
        analytics.track(AnalyticsParamsEvent(event,
                hashMapOf(AnalyticsTracker.EventProperty.SECONDS_ON_PAGE.value to (clock.now() - startTime))
        ))
    }

    override fun onAttach(context: Context) {
        // Injection runs here so that clock and analytics are set before onViewCreated and onStart
        // read them.
        getAppComponent(context).inject(this)
        super.onAttach(context)
    }

    private fun fadeInContent() {
        val interpolator = AccelerateDecelerateInterpolator()
        val videoDuration = resources.getInteger(R.integer.login_signup_video_fade_duration).toLong()
        val otherDuration = resources.getInteger(R.integer.login_signup_content_fade_duration).toLong()

        binding.videoTexture.animate()
                .setDuration(videoDuration)
                .alpha(1F)
                .setInterpolator(interpolator)
                .start()

        val views = arrayOf(
                binding.logoImage,
                binding.haveAccountText,
                binding.titleText,
                binding.signInButton,
                binding.descriptionText
        )

        // The content views start their fade after half the video fade duration; with a 1000 ms
        // video fade they would begin at 500 ms.
        for (view in views) {
            view.animate()
                    .setDuration(otherDuration)
                    .setStartDelay(videoDuration / 2)
                    .setInterpolator(interpolator)
                    .alpha(1F)
                    .start()
        }
    }

    override fun onStart() {
        super.onStart()

        analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.LANDING_PAGE_VIEWED))
        startTime = clock.now()
        // A new player is built on each start because onStop releases the previous one.
        val player = MediaPlayer.create(context, R.raw.sign_up_video)
        player.isLooping = true

        mediaPlayerHelper = VideoPlayerController(player)
        // Playback and the fades wait for the callback passed to runWhenSurfaceReady, so the views
        // keep their layout alpha until it runs.
        mediaPlayerHelper.runWhenSurfaceReady(binding.videoTexture) {
            mediaPlayerHelper.seekAndPlay(savedVideoPosition)
            fadeInContent()
        }
    }

    override fun onStop() {
        // The position is read before release, so it still comes from the live player.
        savedVideoPosition = mediaPlayerHelper.pauseAndGetPosition()
        mediaPlayerHelper.release()
        analytics.flush()
        super.onStop()
    }

    override val layoutId: Int get() = R.layout.login_signup_fragment

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class AspectRatioLayoutListener(private val target: View) :
            View.OnLayoutChangeListener {

        private var lastHeight: Int = 0
        private var lastWidth: Int = 0

        override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
        ) {
            // Layouts with an unchanged measured size are skipped, which stops the requestLayout
            // below from looping.
            if (v.measuredHeight == lastHeight && v.measuredWidth == lastWidth) return
            lastWidth = v.measuredWidth
            lastHeight = v.measuredHeight

            // Root width over height; a 1080x1920 root gives 0.5625.
            val aspectRatio = lastWidth.toFloat() / lastHeight
            // Fixed video width over height, about 0.511.
            val videoRatio = 460f / 900f

            val params = target.layoutParams as ConstraintLayout.LayoutParams

            /* Set the video's dimension ratio */
            params.dimensionRatio = "$videoRatio:1"

            // A root wider than the video, such as 1080x1920, gets a parent-wide view whose height
            // comes from the ratio, about 2113, so the view is taller than the root. A narrower
            // root, such as 720x1600 (0.45), gets a parent-high view about 818 wide.
            if (aspectRatio > videoRatio) {
                /* Just follow dimension ratio attribute and use match parent */
                params.width = MATCH_PARENT
                params.height = 0
            } else {
                /*
                 * Same as above but because layout is narrower (height is match parent)
                 */
                params.width = 0
                params.height = MATCH_PARENT
            }

            // The changed params take effect only after a layout request.
            target.requestLayout()
        }

    }

}
