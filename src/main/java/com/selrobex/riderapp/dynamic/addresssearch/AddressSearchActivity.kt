/*
 * Lets the rider pick a pickup or drop-off place and hands the choice back to the caller as an
 * Intent built by the companion helpers: a chosen location, "my location", or an enterprise stop
 * id. onCreate reads the launch extras to pick the theme, the scenario and the search bounds,
 * builds the adapters and view models, then subscribes to favorites, saved locations, place-search
 * results and time-filtered routes, all held in compositeDisposable. Typed text goes through
 * onSearchTextChanged into the search manager, whose result stream fills the suggestion list.
 * Every selection arrives through one shared listener, which logs analytics and finishes. Tapping
 * an add-home or add-work tile instead opens AddressSaveActivity and, on success, a save dialog
 * that calls back onAddressSaved.
 */
package com.selrobex.riderapp.dynamic.addresssearch

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.inputMethodEvent
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName
import com.selrobex.riderapp.analytics.AnalyticsTracker.PropertyValue
import com.selrobex.riderapp.binding.AddressSearchBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.addresssearch.favorites.AddressItem
import com.selrobex.riderapp.dynamic.addresssearch.favorites.FavoriteAddHomeItem
import com.selrobex.riderapp.dynamic.addresssearch.favorites.FavoriteAddWorkItem
import com.selrobex.riderapp.dynamic.addresssearch.favorites.FavoriteCurrentItem
import com.selrobex.riderapp.dynamic.addresssearch.favorites.FavoriteHomeItem
import com.selrobex.riderapp.dynamic.addresssearch.favorites.FavoriteWorkItem
import com.selrobex.riderapp.dynamic.addresssearch.favorites.SearchResultsAdapter
import com.selrobex.riderapp.dynamic.booking.BookingTarget
import com.selrobex.riderapp.dynamic.profile2.UserRepository
import com.selrobex.riderapp.dynamic.enums.hideKeyboard
import com.selrobex.riderapp.dynamic.enums.isAm
import com.selrobex.riderapp.dynamic.enums.plusAssign
import com.selrobex.riderapp.dynamic.enums.setTabTextAppearance
import com.selrobex.riderapp.dynamic.enums.showToast
import com.selrobex.riderapp.dynamic.enums.toLatLng
import com.selrobex.riderapp.dynamic.util.OverlayAnimator
import com.selrobex.riderapp.dynamic.util.SimpleTabSelectedListener
import com.selrobex.riderapp.dynamic.util.SimpleTextWatcher
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.selrobex.riderapp.location.LocationOutcome
import com.selrobex.riderapp.location.LocationProvider
import com.selrobex.riderapp.location.MissingPermissionException
import com.selrobex.riderapp.models.serialized.ChariotLocation
import com.selrobex.riderapp.prefs.PermissionsPrefs
import com.selrobex.riderapp.api.ChariotApiRepository
import com.google.android.gms.location.places.GeoDataClient
import com.google.android.gms.location.places.Places
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_address_search.vp_tabs
import org.joda.time.DateTime
import timber.log.Timber

class AddressSearchActivity : BaseAddressSearchActivity(), SaveAddressDialogFragment.Contract {

    companion object {

        /**
         * ExtraMyLocation is written as false on purpose, so isMyLocationResult on this Intent
         * reads false and the caller goes on to read ExtraLocation.
         */
        fun createLocationResult(chariotLocation: ChariotLocation): Intent =
                Intent().apply {
                    putExtra("ExtraLocation", chariotLocation.toBundle())
                    putExtra("ExtraMyLocation", false)
                }

        fun buildMyLocationResult(): Intent =
                Intent().putExtra("ExtraMyLocation", true)

        /**
         * A missing extra reads as false, so a stop result from buildStopResult is not taken for
         * "my location".
         */
        fun isMyLocationResult(intent: Intent): Boolean =
                intent.getBooleanExtra("ExtraMyLocation", false)

        fun getLocationFromResult(intent: Intent) =
                ChariotLocation.fromBundle(intent.getBundleExtra("ExtraLocation"))

        fun buildStopResult(id: String): Intent =
                Intent().putExtra("ExtraMyStopId", id)

        /**
         * Gives null unless the Intent came from buildStopResult.
         */
        fun getStopIdFromResult(intent: Intent): String? =
                intent.getStringExtra("ExtraMyStopId")

        /**
         * A PICKUP target sets IsPickup and ShowMyLocation, and a DROPOFF target sets IsDropoff.
         * Any other target sets no flags, so applyPickupTheme leaves the theme as it is and
         * onCreate falls back to the DROPOFF scenario. The point is stored only when non-null.
         */
        fun createArguments(bookingState: BookingTarget, lng: LatLng?): Bundle {
            val bundle = Bundle()
            if (lng != null) bundle.putParcelable("AddressSearchActivity.latLng", lng)
            if (bookingState == BookingTarget.PICKUP) {
                bundle.putBoolean("AddressSearchActivity.ShowMyLocation", true)
                bundle.putBoolean("AddressSearchActivity.IsPickup", true)
            } else if (bookingState == BookingTarget.DROPOFF) {
                bundle.putBoolean("AddressSearchActivity.IsDropoff", true)
            }
            return bundle
        }

        /**
         * Reads the same latLng key that createArguments writes, and gives null when it is absent.
         * Each corner lies 500 m out along a diagonal heading, so each side of the box is about 2
         * × 500 × cos 45° ≈ 707 m.
         */
        fun getBoundsFromResult(intent: Intent): LatLngBounds? {
            val center = intent.getParcelableExtra<LatLng>("AddressSearchActivity.latLng")
            return center?.let {
                // 500 m box around the given point
                val southwest = SphericalUtil.computeOffset(it, 500.0, -135.0)
                val northeast = SphericalUtil.computeOffset(it, 500.0, 45.0)
                LatLngBounds(southwest, northeast)
            }
        }
    }

    /**
     * These are filled by getAppComponent().inject in onCreate and must not be read before that
     * call.
     */
    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var clock: TimeSource
    @Inject lateinit var chariotApiRepository: ChariotApiRepository
    @Inject lateinit var nikeLocationProvider: LocationProvider
    @Inject lateinit var permissionsPrefs: PermissionsPrefs

    private lateinit var binding: AddressSearchBinding
    private lateinit var favoritesSuggestionAdapter: SearchResultsAdapter
    private lateinit var pagerAdapter: AddressPagerAdapter
    private lateinit var viewModel: AddressSearchViewModel
    private lateinit var recentViewModel: SearchResultsViewModel
    private lateinit var routesViewModel: AddressSearchState
    private lateinit var geoSearchManager: LocationSearchSource<List<ChariotLocation>>
    private lateinit var now: DateTime

    /**
     * Stays null when no point was passed in, and GeoSearchManager then gets null bounds.
     */
    private var geoBounds: LatLngBounds? = null
    private lateinit var geoDataClient: GeoDataClient

    /**
     * Replaced in onCreate from the launch extras. The listener reads it at click time, so the
     * value it sees is always the one set in onCreate.
     */
    private var isPickup = true

    /**
     * This single listener is shared by the favorites adapter, the suggestion adapter and both tab
     * view models, so every route to a result goes through these methods.
     */
    private val listener = object : SearchItemSelectedListener {
        override fun onLocationSelected(chariotLocation: ChariotLocation) {
            val eventName = if (isPickup) EventName.ENTER_PICKUP else EventName.ENTER_DROPOFF
            when (chariotLocation.source) {
                ChariotLocation.Alias.HOME ->
                    analytics.track(inputMethodEvent(eventName, PropertyValue.SEARCH_ADDRESS_ENTRY_VIEW_SHORTCUT_HOME))
                ChariotLocation.Alias.WORK ->
                    analytics.track(inputMethodEvent(eventName, PropertyValue.SEARCH_ADDRESS_ENTRY_VIEW_SHORTCUT_WORK))
                else -> {}
            }

            // The chosen location is removed from locationsRepository before the result is
            // returned.
            locationsRepository.deleteLocation(chariotLocation)
            finishWithResult(createLocationResult(chariotLocation))
        }

        // Here "dismiss" returns the my-location result and records both the current-location
        // shortcut event and CURRENT_LOCATION_CLICK.
        override fun onDismissRequested() {
            val eventName = if (isPickup) EventName.ENTER_PICKUP else EventName.ENTER_DROPOFF
            analytics.track(inputMethodEvent(eventName, PropertyValue.SEARCH_ADDRESS_ENTRY_VIEW_SHORTCUT_CURRENT_LOCATION))
            analytics.track(AnalyticsSimpleEvent(EventName.CURRENT_LOCATION_CLICK))

            finishWithResult(buildMyLocationResult())
        }

        // Routes to openSaveAddress, which sends any item other than FavoriteAddHomeItem down the
        // work path.
        override fun onItemSelected(item: AddressItem) {
            openSaveAddress(item)
        }

        override fun onStopSelected(id: String) {
            val eventName = if (isPickup) EventName.ENTER_PICKUP else EventName.ENTER_DROPOFF
            analytics.track(inputMethodEvent(eventName, PropertyValue.SEARCH_ROUTES_ADDRESS))

            finishWithResult(buildStopResult(id))
        }
    }

    /**
     * The order of steps matters. The theme must be set before super.onCreate inflates any views.
     * Injection must come before the fields are used. geoBounds must exist before GeoSearchManager
     * is built, and addressSuggestionAdapter must exist before setupSearchViews attaches it.
     */
    @SuppressLint("RxSubscribeOnError")
    override fun onCreate(savedInstanceState: Bundle?) {
        applyPickupTheme()

        super.onCreate(savedInstanceState)
        getAppComponent().inject(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_address_search)

        geoBounds = getBoundsFromResult(intent)
        geoDataClient = Places.getGeoDataClient(this, null)
        geoSearchManager = GeoSearchManager(
            geoDataClient,
            geoBounds
        )
        favoritesSuggestionAdapter = SearchResultsAdapter(listener)
        compositeDisposable += getFavoriteLocations().subscribe {
            favoritesSuggestionAdapter.items = it
        }
        isPickup = intent.getBooleanExtra("AddressSearchActivity.IsPickup", false)
        val scenario = if (isPickup)  AddressListItems.SearchScenario.PICKUP else AddressListItems.SearchScenario.DROPOFF
        addressSuggestionAdapter = AddressListItems(listener, analytics, scenario)
        recentViewModel = SearchResultsViewModel(this, listener, analytics, scenario)
        routesViewModel = AddressSearchState(this, listener)
        viewModel = AddressSearchViewModel()
        binding.viewModel = viewModel
        // Captured once, so amPmMarker, and with it the route filter, reflects the time at which
        // the screen was created.
        now = DateTime(clock.currentTimeMillis(), clock.defaultTimeZone)

        setupActionBar()
        setupSearchViews()
        // setupViewPager has to run before loadRoutes, because the routes callback writes to the
        // lateinit pagerAdapter.
        setupViewPager()
        observeLocations()
        loadRoutes()
    }

    /**
     * The last known location is fetched on each start. A success feeds the routes tab, and a
     * missing permission is handled once by asking and afterwards by explaining.
     */
    override fun onStart() {
        super.onStart()
        compositeDisposable += nikeLocationProvider.getLastKnownLocation(this)
                .subscribe { locationOutcome ->
                    when {
                        locationOutcome is LocationOutcome.Success -> {
                            routesViewModel.setCurrentLocation(locationOutcome.location.toLatLng())
                        }
                        // The system prompt is shown only the first time. After
                        // wasLocationPermissionAsked is set, each later start shows the
                        // explanation toast instead.
                        locationOutcome is LocationOutcome.Error && locationOutcome.error is MissingPermissionException ->
                            if (!permissionsPrefs.wasLocationPermissionAsked) {
                                requestLocationPermission()
                                permissionsPrefs.wasLocationPermissionAsked = true
                            } else {
                                this.showToast(getString(R.string.why_does_location_permission_needed_in_address_search))
                            }

                        else -> {
                            Timber.w("can't fetch current location")
                        }
                    }

                }
    }

    /**
     * 99 is the request code passed back with the permission answer.
     */
    private fun requestLocationPermission() {
        ActivityCompat.requestPermissions(
            this,
            nikeLocationProvider.permissions,
            99
        )
    }

    /**
     * Only a RESULT_OK result that carries data reaches the dialog. Cancels, empty results and
     * other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            resultCode == Activity.RESULT_OK && data != null -> when(requestCode) {
                // save home / save work
                3494, 3493 -> showSaveDialog(requestCode, data)
            }
        }
    }

    /**
     * The intent is read directly here because this runs before onCreate sets isPickup.
     */
    private fun applyPickupTheme() {
        if (intent.getBooleanExtra("AddressSearchActivity.IsPickup", false)) {
            setTheme(R.style.AddressSearchPickupTheme)
        } else if (intent.getBooleanExtra("AddressSearchActivity.IsDropoff", false)) {
            setTheme(R.style.AddressSearchDropOffTheme)
        }
    }

    private fun setupActionBar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Each emission of homeLocation or workLocation is mapped to either a saved tile or an add
     * tile. For example, with home saved and work empty on a pickup, the list is FavoriteHomeItem,
     * FavoriteAddWorkItem, FavoriteCurrentItem.
     */
    private fun getFavoriteLocations(): Observable<List<AddressItem>> {
        val homeItems = locationsRepository.homeLocation.map<AddressItem> { home ->
            val location = home.location
            if (location != null) {
                FavoriteHomeItem(location, getString(R.string.address_search_home))
            } else {
                FavoriteAddHomeItem(getString(R.string.address_search_home))
            }
        }
        val workItems = locationsRepository.workLocation.map<AddressItem> { work ->
            val location = work.location
            if (location != null) {
                FavoriteWorkItem(location, getString(R.string.address_search_work))
            } else {
                FavoriteAddWorkItem(getString(R.string.address_search_work))
            }
        }
        val currentLocation = FavoriteCurrentItem(getString(R.string.address_search_current))
        // combineLatest emits nothing until both home and work have emitted at least once. The
        // list order is always home, work, then current location, which a pickup alone offers.
        return Observable.combineLatest(homeItems, workItems,
            BiFunction<AddressItem, AddressItem, List<AddressItem>> { home, work ->
                listOfNotNull(home, work, currentLocation.takeIf { intent.getBooleanExtra("AddressSearchActivity.ShowMyLocation", false) })
            })
    }

    /**
     * Only stops whose indicator matches the current half of the day are kept. When now.isAm is
     * true, a stop marked "pm" is dropped.
     */
    private fun loadRoutes() {
        compositeDisposable += chariotApiRepository.getEnterpriseStops()
                .map { routes ->
                    routes.filter {
                        it.indicator == amPmMarker
                    }
                }
                .subscribe({ routes ->
                    val hasRoutes = routes.isNotEmpty()
                    viewModel.setRoutesEnabled(hasRoutes)
                    pagerAdapter.setRoutesEnabled(hasRoutes)
                    routesViewModel.setRoutes(routes)
                }, {
                    viewModel.setRoutesEnabled(false)
                    pagerAdapter.setRoutesEnabled(false)
                    Timber.e(it, "error during getting Enterprise Stops")
                })
    }

    /**
     * This is computed on each read, but always from the fixed `now`.
     */
    private val amPmMarker: String get() = if (now.isAm) "am" else "pm"

    /**
     * Errors from either stream are only logged, and that stream then stops delivering updates.
     */
    private fun observeLocations() {
        compositeDisposable += locationsRepository.savedLocations
                .subscribe(
                    {
                        recentViewModel.setLocations(it)
                    },
                    Timber::e
                )
        // This stream is driven by the setQuery calls made in onSearchTextChanged.
        compositeDisposable += geoSearchManager.search()
                .subscribe(
                    {
                        addressSuggestionAdapter.setSearchResults(it)
                    },
                    Timber::e
                )
    }

    /**
     * The watcher runs on every edit, including the one made by the clear button, so the query,
     * the results and the button visibility stay in step with the text.
     */
    private fun setupSearchViews() {
        binding.searchInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                this@AddressSearchActivity.onSearchTextChanged(s)
                binding.searchButton.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
            }
        })
        binding.searchButton.setOnClickListener {
            // Setting the text goes back through the watcher above, which updates the query and
            // the button's visibility.
            binding.searchInput.setText(R.string.empty_string)
        }
        binding.recentList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = favoritesSuggestionAdapter
        }
        binding.resultsList.apply {
            val divider = DividerItemDecoration(this@AddressSearchActivity, DividerItemDecoration.VERTICAL).apply {
                this@AddressSearchActivity.getDrawable(R.drawable.address_search_list_divider)?.let { drawable ->
                    setDrawable(drawable)
                }
            }
            addItemDecoration(divider)
            adapter = addressSuggestionAdapter
        }

        // This is posted so that focus is requested after the view is attached and laid out.
        binding.searchInput.post { binding.searchInput.requestFocus() }
    }

    /**
     * Each change pushes the text to three places: the place search, the suggestion adapter's
     * searching flag, and the view model's query.
     */
    fun onSearchTextChanged(s: CharSequence) {
        geoSearchManager.setQuery(s.toString())
        // This check uses isNotBlank while the clear button uses isEmpty. With the text "  ", the
        // button shows but searching is false.
        addressSuggestionAdapter.setSearching(s.isNotBlank())
        viewModel.setQuery(s.toString())
    }

    /**
     * Request code 3493 marks home and 3494 marks work. Both come back through onActivityResult
     * into showSaveDialog.
     */
    private fun openSaveAddress(item: AddressItem) {
        if (item is FavoriteAddHomeItem) {
            val intent = AddressSaveActivity.createIntent(
                this, getString(R.string.address_save_home_title), getString(R.string.address_save_hint))

            startActivityForResult(intent, 3493)
        } else {
            val intent = AddressSaveActivity.createIntent(
                this, getString(R.string.address_save_work_title), getString(R.string.address_save_hint))

            startActivityForResult(intent, 3494)
        }
    }

    /**
     * The flag is true only for the home request code. The location is read from the same
     * ExtraLocation key that createLocationResult writes.
     */
    private fun showSaveDialog(requestCode: Int, intent: Intent) {
        val bundle = intent.getBundleExtra("ExtraLocation")
        SaveAddressDialogFragment.newInstance(
            requestCode == 3493,
            ChariotLocation.fromBundle(bundle)
        ).show(fragmentManager, "saveDialogFragment")
    }

    /**
     * The save can finish after this activity is gone, so the overlay is shown only while it still
     * exists. It dismisses itself after the duration, in milliseconds, held in the integer
     * resource.
     */
    override fun onAddressSaved() {
        if (!isDestroyed) {
            OverlayAnimator(findViewById(R.id.save_to_profile_overlay)).show(
                resources.getInteger(R.integer.save_to_profile_overlay_auto_dismiss_duration_ms).toLong())
        }
    }

    /**
     * This is applied once at setup and again on each tab selection.
     */
    fun styleTabs() {
        vp_tabs.setTabTextAppearance(R.style.MediumText, R.style.RegularText)
    }

    private fun setupViewPager() {
        pagerAdapter = AddressPagerAdapter(this, recentViewModel, routesViewModel)
        binding.pager.adapter = pagerAdapter
        binding.tabLayout.run {
            setupWithViewPager(binding.pager)
            addOnTabSelectedListener(object : SimpleTabSelectedListener() {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Tab 0 keeps the keyboard open. Any other tab, or a null tab, hides it.
                    if (tab == null || tab.position != 0) this@AddressSearchActivity.hideKeyboard()
                    styleTabs()
                }
            })
        }
        styleTabs()
    }

}
