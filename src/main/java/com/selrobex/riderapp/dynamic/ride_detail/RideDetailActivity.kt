/*
 * Hosts the detail screen for one ride, made of a map, a pager of ride cards, pass views, a drawer
 * and a ride-complete panel. It reads the ride id and booking flag from the intent extras, builds
 * the view models in onCreate and binds them to the layout and the map. onStart and onStop switch
 * every part's viewStarted flag and the property callbacks on and off in mirrored order. onResume
 * and onPause keep the connectivity receiver registered only while the screen is resumed. The
 * activity also serves as the map's overlay padding source through getBounds and as its Navigator,
 * starting other activities with optional args and transitions.
 */
package com.selrobex.riderapp.dynamic.ride_detail

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.databinding.DataBindingUtil
import android.databinding.Observable
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.rideEvent
import com.selrobex.riderapp.base.BaseActivity
import com.selrobex.riderapp.binding.RideDetailBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.state.ProviderStateObserver
import com.selrobex.riderapp.dynamic.enums.closeDrawer
import com.selrobex.riderapp.dynamic.enums.dpToPx
import com.selrobex.riderapp.dynamic.enums.isDrawerOpen
import com.selrobex.riderapp.dynamic.enums.isNetworkConnected
import com.selrobex.riderapp.dynamic.enums.isVisible
import com.selrobex.riderapp.dynamic.enums.observeField
import com.selrobex.riderapp.dynamic.enums.openDrawer
import com.selrobex.riderapp.dynamic.imagedetail.ImageDetailActivity
import com.selrobex.riderapp.dynamic.imagedetail.ImageDetailItem
import com.selrobex.riderapp.dynamic.map.MarkerBoundsProvider
import com.selrobex.riderapp.dynamic.profile2.UserRepository
import com.selrobex.riderapp.dynamic.rideoption.map.MapIntentFactory
import com.selrobex.riderapp.dynamic.rides.RideRepository
import com.selrobex.riderapp.dynamic.util.LocationPermissionRequester
import com.selrobex.riderapp.dynamic.util.Navigator
import com.selrobex.riderapp.dynamic.util.SimplePageChangeListener
import com.selrobex.riderapp.location.LocationProvider
import com.selrobex.riderapp.networking.NetworkStatusReceiver
import com.google.android.gms.maps.OnMapReadyCallback
import timber.log.Timber

/**
 * Implements MarkerBoundsProvider so the map can ask which part of its area is left uncovered by
 * overlaid views, and Navigator so view models can open screens without holding the activity type.
 */
class RideDetailActivity : BaseActivity(), MarkerBoundsProvider, Navigator {
    /**
     * Navigator's close simply finishes this activity.
     */
    override fun close() {
        finish()
    }

    /**
     * These public lateinit fields are never assigned in this class; they must be set before
     * onCreate reaches initViewModels, which passes them on, or the first read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var analytics: AnalyticsTracker
    lateinit var systemBroadcastMonitor: ProviderStateObserver

    lateinit var ridesRepository: RideRepository
    private lateinit var rideDetailViewModel: RideDetailViewModel
    lateinit var googleMapsIntentsManager: MapIntentFactory
    lateinit var explainBoardingPassFlow: ExplainBoardingPassFlow

    private lateinit var binding: RideDetailBinding

    private lateinit var rideDetailChariotMap: RideDetailChariotMap
    private lateinit var rideCanceledDialogViewModel: RideCancellationWatcher
    private lateinit var rideCompleteViewModel: RideCompleteViewModel

    private lateinit var locationPermissionsHandler: LocationPermissionRequester

    /**
     * The callbacks are kept so unobserveViewModel can remove exactly what observeViewModel added;
     * null means not registered.
     */
    private var drawerOpenCallback: Observable.OnPropertyChangedCallback? = null
    private var locationPermissionCallback: Observable.OnPropertyChangedCallback? = null


    lateinit var locationProvider: LocationProvider
    lateinit var userRepository: UserRepository

    /**
     * Used only between onResume and onPause, where the receiver is registered and then
     * unregistered.
     */
    private val connectivityIntentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
    private val networkStatusReceiver = NetworkStatusReceiver()

    // Last page shown, so a card view is only tracked when the page changes
    private var currentPage = -1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come before initViewModels, which reads the injected repositories and
        // trackers.
        getAppComponent(this).inject(this)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_ride_detail)
        rideDetailChariotMap = binding.chariotMap

        // The map keeps its state in a nested bundle under the same key onSaveInstanceState
        // writes.
        rideDetailChariotMap.onCreate(savedInstanceState?.getBundle("MapViewBundleKey"))
        rideDetailChariotMap.getMapAsync(OnMapReadyCallback { googleMap ->
            rideDetailChariotMap.onMapReady(googleMap)
        })
        // Update the map padding once the map has been laid out
        if (!ViewCompat.isLaidOut(rideDetailChariotMap) || rideDetailChariotMap.isLayoutRequested) {
            rideDetailChariotMap.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                    // Removing the listener first makes it one-shot, so later layout changes do
                    // not schedule more updates from here.
                    v.removeOnLayoutChangeListener(this)
                    rideDetailChariotMap.schedulePaddingUpdate()
                }
            })
        } else {
            rideDetailChariotMap.schedulePaddingUpdate()
        }

        rideDetailChariotMap.addOnCameraIdleListener {
            // Comparing with true treats a null field value as hidden.
            if (rideDetailChariotMap.locationFabVisibility.get() == true) {
                binding.locationFab.show()
            } else {
                binding.locationFab.hide()
            }
        }

        // The root consumes nothing, so the insets still reach its children, including the FAB
        // listener below.
        binding.rootLayout.setOnApplyWindowInsetsListener(WindowInsetsPassthroughListener)
        // The margin is captured once, so repeated inset dispatches do not stack: with a margin of
        // 16 and a top inset of 24, each dispatch sets 40, never 64.
        val topStartingMargin = (binding.rideDetailFab.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        binding.rideDetailFab.setOnApplyWindowInsetsListener { view, windowInsets ->
            (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = topStartingMargin + windowInsets.systemWindowInsetTop
            windowInsets
        }



        // The permission callback below reads rideDetailViewModel, and runIfGranted may trigger
        // it, so the view models must exist first.
        initViewModels(savedInstanceState)

        locationPermissionsHandler = LocationPermissionRequester(this, {
            rideDetailChariotMap.onLocationPermissionGranted()
            rideDetailViewModel.allowCancel()
        })
        locationPermissionsHandler.runIfGranted()

        binding.locationFab.setOnClickListener {
            binding.locationFab.hide()
            rideDetailChariotMap.onLocationButtonClicked()
        }
        rideDetailChariotMap.mapOverlayPaddingProvider = this

        binding.viewPager.addOnPageChangeListener(object : SimplePageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // currentPage starts at -1, so the first selection event for any page passes this
                // check.
                if (currentPage != position) {
                    currentPage = position
                    selectCardForPage(position)
                }
            }
        })

        // The first visible page is tracked directly; currentPage is not updated here, so a later
        // selection event for that same page is tracked again.
        selectCardForPage(binding.viewPager.currentItem)
    }

    /**
     * Page 0 reports the pickup card with booking true, page 1 the dropoff card with false; any
     * other page is not tracked.
     */
    private fun selectCardForPage(page: Int) {
        when (page) {
            0 -> trackCardView(AnalyticsTracker.EventName.SAW_GO_TO_PICKUP_CARD, true)
            1 -> trackCardView(AnalyticsTracker.EventName.SAW_DROPOFF_CARD, false)
        }
    }

    private fun trackCardView(eventName: AnalyticsTracker.EventName, booking: Boolean) {
        // Throws if the activity was started without extras.
        val intentExtras = intent.extras!!
        val rideId = IntentArgs.getRideId(intentExtras)

        // Only the first emitted ride is used, errors are logged, and the subscription joins the
        // activity's disposables, so clearDisposables in onStop cancels lookups that are still
        // pending.
        val disposable = ridesRepository.getRideById(rideId)
                .firstElement()
                .subscribe({ ride ->
                    analytics.track(rideEvent(eventName, ride, booking))
                }, Timber::e)

        addDisposables(disposable)
    }

    override fun onBackPressed() {

        // Back closes an open drawer first and only otherwise lets the view model decide.
        if (binding.drawerLayout.isDrawerOpen) {
            binding.drawerLayout.closeDrawer()
        } else {
            rideDetailViewModel.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        explainBoardingPassFlow.observeFlow(this)

        rideDetailChariotMap.viewStarted = true
        rideDetailViewModel.setViewStarted(true)
        // Callbacks are attached after the view model is marked started; onStop detaches them
        // before marking it stopped.
        observeViewModel()

        binding.expandedPassView.viewStarted = true
        binding.collapsedPassView.viewStarted = true
        rideCanceledDialogViewModel.viewStarted = true
    }

    override fun onResume() {
        super.onResume()
        rideDetailChariotMap.onResume()
        // Seeds the view model with the current connectivity each time the screen resumes, before
        // the receiver is registered.
        rideDetailViewModel.setNetworkAvailable(applicationContext.isNetworkConnected())
        registerReceiver(networkStatusReceiver, connectivityIntentFilter)
    }

    override fun onPause() {
        unregisterReceiver(networkStatusReceiver)
        rideDetailChariotMap.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // An existing map bundle is reused, otherwise a new one is made; the map writes into it
        // after it is put, which still lands in outState because the same Bundle object is stored.
        var mapViewBundle: Bundle? = outState.getBundle("MapViewBundleKey")
        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
        }
        outState.putBundle("MapViewBundleKey", mapViewBundle)

        rideDetailChariotMap.onSaveInstanceState(mapViewBundle)

        // Read back under the same key in initViewModels when the activity is recreated.
        outState.putParcelable("RideCompleteViewModelState", rideCompleteViewModel.saveState())
    }

    override fun onStop() {
        explainBoardingPassFlow.onStop()
        rideCanceledDialogViewModel.viewStarted = false
        binding.expandedPassView.viewStarted = false
        binding.collapsedPassView.viewStarted = false

        rideDetailChariotMap.viewStarted = false
        unobserveViewModel()
        rideDetailViewModel.setViewStarted(false)

        // Drops any analytics lookups started by trackCardView that have not finished.
        clearDisposables()
        super.onStop()
    }

    override fun onDestroy() {
        // Analytics is flushed before teardown so events queued on this screen are sent.
        analytics.flush()

        rideDetailChariotMap.onDestroy()

        super.onDestroy()
    }

    override fun onLowMemory() {
        rideDetailChariotMap.onLowMemory()
        super.onLowMemory()
    }

    override fun onRequestPermissionsResult(requestCode:
                                            Int, permissions:
                                            Array<String>, grantResults:
                                            IntArray) {
        // Permission results go to the requester, which owns the request code it used.
        locationPermissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The resultCode argument is passed as the request code to startActivityForResult.
     */
    override fun navigateForResult(activityClass: Class<out Activity>, args: Bundle?, resultCode: Int, animationSettings: Navigator.AnimationSettings?) {
        val intent = Intent(this, activityClass)
        args?.run { intent.putExtras(args) }
        startActivityForResult(intent, resultCode)
        // The transition override comes after the start call, which is the order the platform
        // requires for it to apply.
        animationSettings?.run { overridePendingTransition(animationSettings.enterAnimation, animationSettings.exitAnimation) }
    }

    override fun navigate(activityClass: Class<out Activity>, args: Bundle?, animationSettings: Navigator.AnimationSettings?) {
        val intent = Intent(this, activityClass)

        args?.run { intent.putExtras(args) }

        startActivity(intent)
        animationSettings?.run { overridePendingTransition(animationSettings.enterAnimation, animationSettings.exitAnimation) }
    }

    /**
     * Builds padding for the map: equal sides, a top below the visible ride FAB and a bottom above
     * the pager or ride-complete panel. Example, assuming dpToPx(6) gives 18: map height 1000, FAB
     * bottom 200 gives top 218; pager top 700 gives bottom 1000 - 700 + 18 = 318; a visible panel
     * with top 600 then overrides it to 400, with no extra gap.
     */
    override fun getBounds(): Rect {
        val mapHeight = rideDetailChariotMap.measuredHeight

        var topPadding = 0
        var bottomPadding = 0
        val horizontalPadding = dpToPx(6)
        val verticalPadding = horizontalPadding

        if (binding.rideDetailFab.isVisible) {
            topPadding = binding.rideDetailFab.bottom + verticalPadding
        }

        binding.locationFab.isVisible

        if (binding.viewPager.isVisible) {
            val viewPagerTop = binding.viewPager.top
            // A top of 0 or less leaves the bottom padding as it was.
            if (viewPagerTop > 0) {
                bottomPadding = mapHeight - viewPagerTop + verticalPadding
            }
        }

        if (binding.rideCompleteBinding.root.isVisible) {
            val rideCompleteTop = binding.rideCompleteBinding.root.top
            if (rideCompleteTop > 0) {
                bottomPadding = mapHeight - rideCompleteTop
            }
        }

        // Repeats the FAB check from above, taking the larger value, so the top padding stays the
        // same or grows.
        if (binding.rideDetailFab.isVisible) {
            val fabBottom = binding.rideDetailFab.bottom
            if (fabBottom > 0) {
                topPadding = maxOf(topPadding, binding.rideDetailFab.bottom + verticalPadding)
            }
        }


        return Rect(horizontalPadding, topPadding, horizontalPadding, bottomPadding)
    }

    private fun observeViewModel() {
        // Avoid registering the callbacks twice when onStart runs again without onStop
        if (drawerOpenCallback != null) {
            unobserveViewModel()
        }

        // The view model's drawerOpen field drives the drawer in both directions.
        drawerOpenCallback = rideDetailViewModel.drawerOpen.observeField { open ->
            if (open) {
                binding.drawerLayout.openDrawer()
            } else {
                binding.drawerLayout.closeDrawer()
            }
        }

        // Only a true value triggers a request; a false value does nothing.
        locationPermissionCallback = rideDetailChariotMap.shouldRequestLocationPermission.observeField { shouldRequest ->
            if (shouldRequest) {
                locationPermissionsHandler.requestPermission()
            }
        }

    }

    private fun unobserveViewModel() {
        // Each callback is removed from its field and then nulled, so calling this twice, or
        // before observing, does nothing.
        drawerOpenCallback?.run { rideDetailViewModel.drawerOpen.removeOnPropertyChangedCallback(this); drawerOpenCallback = null }
        locationPermissionCallback?.run { rideDetailChariotMap.shouldRequestLocationPermission.removeOnPropertyChangedCallback(this); locationPermissionCallback = null }
    }

    private fun initViewModels(savedInstanceState: Bundle?) {
        val intentExtras = intent.extras!!

        val rideId = IntentArgs.getRideId(intentExtras)
        // Booking is honoured only on a fresh start: after recreation, for example after rotation,
        // a true extra still yields false, so the booking flow is not repeated.
        val booking = IntentArgs.getBookingFlag(intentExtras) && savedInstanceState == null


        rideDetailViewModel = RideDetailViewModel(rideId,
                this,
                this.ridesRepository,
                this.userRepository,
                this,
                booking,
                this.analytics,
                this.systemBroadcastMonitor,
                this.explainBoardingPassFlow::submitChariotCode)
        binding.rideDetailViewModel = rideDetailViewModel
        rideDetailChariotMap.rideDetailViewModel = rideDetailViewModel
        binding.collapsedPassView.rideDetailViewModel = rideDetailViewModel
        binding.expandedPassView.rideDetailViewModel = rideDetailViewModel

        binding.pagerAdapter = RideSegmentAdapter(rideDetailViewModel, this.googleMapsIntentsManager, contract = imageSelectionListener, analytics = analytics)
        // The view model also listens to page changes, alongside the analytics listener added in
        // onCreate.
        binding.viewPager.addOnPageChangeListener(rideDetailViewModel)

        rideCanceledDialogViewModel = RideCancellationWatcher(this, rideId, ridesRepository, resources)

        rideCompleteViewModel = RideCompleteViewModel(
                rideDetailViewModel.ride,
                resources,
                this,
                googleMapsIntentsManager)

        // Restoring happens before the view model is added as a lifecycle observer and bound to
        // the layout.
        savedInstanceState?.let {
            rideCompleteViewModel.restoreState(it.getParcelable<RideCompleteViewModel.RideCompleteViewModelState>("RideCompleteViewModelState"))
        }

        lifecycle.addObserver(rideCompleteViewModel)
        binding.rideCompleteViewModel = rideCompleteViewModel
        binding.tripInfo = rideCanceledDialogViewModel

        binding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerOpened(drawerView: View) {}

            // Closing the drawer by swipe or by code is reported back to the view model.
            override fun onDrawerClosed(drawerView: View) {
                rideDetailViewModel.onDrawerClosed()
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })

    }


    /**
     * Opens the image viewer with every item and starts it at the selected position.
     */
    private val imageSelectionListener = object : RideDetailPageViewModel.ImageDetailNavigation {
        override fun openImageDetails(position: Int, vararg items: ImageDetailItem) {
            val intent = ImageDetailActivity.createIntent(this@RideDetailActivity, arrayOf(*items), index = position)
            startActivity(intent)
        }
    }


    /**
     * Builds and reads this activity's extras; getRideId gives 0 and getBookingFlag gives false
     * when a key is missing.
     */
    companion object IntentArgs {
        /**
         * Shortcut that always sets booking to false.
         */
        fun createArgs(rideId: Long): Bundle = buildArgs(rideId, booking = false)

        fun buildArgs(rideId: Long, booking: Boolean = false): Bundle {
            val bundle = Bundle()
            bundle.putLong("RideDetailActivity.id", rideId)
            bundle.putBoolean("RideDetailActivity.booking", booking)
            return bundle
        }

        fun getRideId(bundle: Bundle): Long {
            return bundle.getLong("RideDetailActivity.id")
        }

        fun getBookingFlag(bundle: Bundle): Boolean {
            return bundle.getBoolean("RideDetailActivity.booking", false)
        }
    }

    /**
     * Returns the insets unchanged, so the root adds no padding of its own and its children get
     * the full insets.
     */
    private object WindowInsetsPassthroughListener : View.OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
            return insets
        }
    }
}
