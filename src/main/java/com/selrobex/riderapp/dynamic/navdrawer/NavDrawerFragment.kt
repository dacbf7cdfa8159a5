package com.selrobex.riderapp.dynamic.navdrawer

import android.app.Fragment
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.view.ViewCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import com.selrobex.riderapp.AppAttrs
import com.selrobex.riderapp.R
import com.selrobex.riderapp.adapter.CityAdapter
import com.selrobex.riderapp.analytics.AnalyticsEvents
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.core.BaseBindingFragment
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory
import com.selrobex.riderapp.dynamic.core.observeEvent
import com.selrobex.riderapp.dynamic.core.observeNonNull
import com.selrobex.riderapp.dynamic.enums.closeDrawer
import com.selrobex.riderapp.dynamic.enums.getFragmentDrawable
import com.selrobex.riderapp.dynamic.enums.hideKeyboard
import com.selrobex.riderapp.dynamic.navdrawer.NavDrawerViewModel.NavSection
import com.selrobex.riderapp.dynamic.profile.ProfileActivity
import com.selrobex.riderapp.dynamic.repository.preferences.CityManager
import com.selrobex.riderapp.fragments.FreeRidesFragment
import com.selrobex.riderapp.fragments.PaymentsFragment
import com.selrobex.riderapp.fragments.SingleFragmentActivity
import com.selrobex.riderapp.fragments.WebViewFragment
import com.selrobex.riderapp.fragments.charter.CharterFragment
import com.selrobex.riderapp.fragments.faq.FaqFragment
import com.selrobex.riderapp.fragments.ridehistory.RideHistoryFragment
import com.selrobex.riderapp.networking.model.City
import com.selrobex.riderapp.binding.NavDrawerBinding
import com.zopim.android.sdk.prechat.ZopimChatActivity
import javax.inject.Inject
import kotlin.reflect.KClass

class NavDrawerFragment : BaseBindingFragment<NavDrawerBinding>() {
    @Inject lateinit var viewModelFactory: MultiViewModelFactory

    private lateinit var viewModel: NavDrawerViewModel
    @Inject lateinit var cityManager: CityManager
    @Inject lateinit var analytics: AnalyticsTracker
    private lateinit var citySwitcherAdapter: CityAdapter
    
    private var drawerLayout: DrawerLayout? = null
    private var showHeader: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before anything else so viewModelFactory and the other @Inject fields are
        // set before the view model is created.
        getAppComponent(requireContext())
                .inject(this)

        super.onCreate(savedInstanceState)

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(NavDrawerViewModel::class.java)
        // showHeader is filled in by onInflate, which runs before onCreate only when the fragment
        // is declared in a layout; otherwise it stays false.
        viewModel.setDrawerOpen(showHeader)
        citySwitcherAdapter = CityAdapter(object : CityAdapter.OnCitySelectedListener {
            override fun onCitySelected(city: City) {
                viewModel.selectCity(city)
                AnalyticsEvents.sendEvent(
                        analytics,
                        AnalyticsTracker.EventName.PROFILE_SELECTED_CITY,
                        mapOf(AnalyticsTracker.EventProperty.MARKET.value to city.name)
                )
                closeDrawer()
            }
        })
        if (viewModel.cityName.isEmpty()) {
            viewModel.cityName = getString(R.string.san_fran)
        }

        viewModel.cityPicker.observeNonNull(this, {
            citySwitcherAdapter.setCities(it.cities)
            citySwitcherAdapter.setSelectedCityId(it.selectedCity?.id ?: "")
        })

        viewModel.navigationEvents.observeEvent(this, {
            when (it) {
                NavSection.PROFILE -> startActivity(Intent(requireContext(), ProfileActivity::class.java))
                NavSection.RIDES -> startSingleFragment(RideHistoryFragment::class)
                NavSection.PAYMENTS -> startSingleFragment(PaymentsFragment::class)
                NavSection.CHARTERS -> startSingleFragment(CharterFragment::class)
                NavSection.CHARIOT_FOR_WORK -> {
                    val webArgs = Bundle().apply {
                        putString("TITLE", getString(R.string.chariot_for_work))
                        putString("URL", "https://www.transit.example/enterprise")
                    }
                    startSingleFragment(WebViewFragment::class, webArgs)
                }
                NavSection.SUPPORT -> startSingleFragment(FaqFragment::class)
                NavSection.FEEDBACK -> startActivity(Intent(requireContext(), ZopimChatActivity::class.java))
                NavSection.FREE_RIDES -> startSingleFragment(FreeRidesFragment::class)
            }

            // Every navigation choice ends by hiding the keyboard and closing the drawer.
            activity?.hideKeyboard()
            closeDrawer()
        })
    }

    private fun startSingleFragment(
        klass: KClass<out Fragment>,
        arguments: Bundle? = null
    ) {
        val context = requireContext()
        val intent = SingleFragmentActivity.createIntent(context, klass.java, arguments)
        startActivity(intent)
    }

    override fun onInflate(context: Context, attrs: AttributeSet, savedInstanceState: Bundle?) {
        super.onInflate(context, attrs, savedInstanceState)
        val a = context.obtainStyledAttributes(attrs, AppAttrs.StyleableAttrs.NavDrawerFragment)
        // Index 0 is the first attribute of the NavDrawerFragment styleable array; the TypedArray
        // must be recycled after reading.
        showHeader = a.getBoolean(0, false)
        a.recycle()
    }

    override val layoutId: Int get() {
        return R.layout.fragment_nav_drawer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = viewModel
        // Returning the insets untouched lets them reach the children, including the header
        // listener below.
        binding.root.setOnApplyWindowInsetsListener(PassthroughInsetsListener)
        binding.navHeader.root.setOnApplyWindowInsetsListener { v, insets ->
            with(v) {
                // Padding is rebuilt from the dimension plus the inset on every dispatch, so
                // repeated insets never pile up. With 16px and a 24px status bar, the top padding
                // is 40px.
                setPadding(paddingLeft,
                        this@NavDrawerFragment.resources.getDimensionPixelSize(R.dimen.padding_top_drawer_header) + insets.systemWindowInsetTop,
                        paddingRight, paddingBottom)
            }

            insets
        }
        // Forces a new insets dispatch so the listeners set above run even if insets were already
        // applied.
        binding.root.requestApplyInsets()

        setupCitySwitcher()
    }

    override fun onDestroyView() {
        // The adapter is created in onCreate and outlives the view, so it is detached here to drop
        // its link to the destroyed RecyclerView.
        binding.citySwitcherList.adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // The drawer is looked up on every start and its listener is removed on stop. When the
        // fragment is not inside a DrawerLayout this is null, and closeDrawer does nothing.
        drawerLayout = findDrawerLayout(binding.root)
        drawerLayout?.addDrawerListener(drawerListener)
    }

    override fun onStop() {
        drawerLayout?.removeDrawerListener(drawerListener)
        super.onStop()
    }

    private fun findDrawerLayout(root: View): DrawerLayout? {
        var p: ViewGroup? = root.parent as? ViewGroup
        while (p != null) {
            if (p is DrawerLayout) return p

            // Stop walking up the chain once the parent is no longer a ViewGroup.
            p = p.parent as? ViewGroup
        }

        return null
    }

    private fun closeDrawer() {
        drawerLayout?.closeDrawer()
    }

    private val drawerListener: DrawerLayout.DrawerListener = object : DrawerLayout.DrawerListener {
        override fun onDrawerStateChanged(newState: Int) {
            // no-op
        }

        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            // no-op
        }

        override fun onDrawerClosed(drawerView: View) {
            // Collapsing the sheet on close means the drawer always reopens with the city list
            // collapsed.
            viewModel.collapseSheet()
        }

        override fun onDrawerOpened(drawerView: View) {
            // no-op
        }
    }

    private fun setupCitySwitcher() {
        val behavior = BottomSheetBehavior.from(binding.navItems)

        binding.citySwitcherList.setHasFixedSize(true)
        binding.citySwitcherList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // This throws if the drawable cannot be resolved.
        dividerItemDecoration.setDrawable(getFragmentDrawable(this, R.drawable.city_list_divider)!!)
        binding.citySwitcherList.addItemDecoration(dividerItemDecoration)
        binding.citySwitcherList.adapter = citySwitcherAdapter

        binding.navItems.setOnApplyWindowInsetsListener(DrawerHeightInsetsListener)

        val root = binding.root
        // If layout is already done, positions can be read now; otherwise the peek height waits
        // for the first layout pass.
        if (ViewCompat.isLaidOut(root) && !root.isLayoutRequested) {
            val cityTop = binding.fakeCitySwitcherButton.top
            // A top of 0 means the button has not been positioned yet, so the peek height is left
            // unchanged. With root.bottom 1920 and cityTop 1700, 220px of the sheet shows.
            if (cityTop > 0) {
                behavior.peekHeight = root.bottom - cityTop
            }
        } else {
            root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                    // The listener removes itself, so the peek height is computed only once.
                    root.removeOnLayoutChangeListener(this)

                    val cityTop = binding.fakeCitySwitcherButton.top
                    if (cityTop > 0) {
                        behavior.peekHeight = root.bottom - cityTop
                    }
                }
            })
        }
    }

    /**
     * View.OnApplyWindowInsetsListener that does no mutation
     *
     * The insets are returned unconsumed so they are forwarded along to the children of this view.
     */
    private object PassthroughInsetsListener : View.OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
            return insets // no-op
        }
    }

    /**
     * Shrinks a 'match_parent' view by the top system window inset so that it fits under the
     * system bar.
     */
    private object DrawerHeightInsetsListener : View.OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
            val top = insets.systemWindowInsetTop
            val maxHeight = (v.parent as ViewGroup).height
            // The parent has height 0 before it is laid out, so the view is left alone until then.
            if (maxHeight > 0) {
                // Only MATCH_PARENT is replaced. Once the height is fixed, later dispatches do not
                // shrink it again. With a 1920px parent and a 63px inset, the height becomes
                // 1857px.
                if (v.layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    v.layoutParams.height = maxHeight - top
                    v.requestLayout()
                }
            }

            return insets.consumeStableInsets()
        }
    }
}
