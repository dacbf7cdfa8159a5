/*
 * Lets the user search for an address and return the chosen one as the activity result. Typing
 * feeds the query to a GeoSearchManager, whose results stream into an AddressListItems adapter,
 * while saved locations fill the list whenever the field is blank. Picking a row locks the text
 * field on the location's description and enables the save item. Saving finishes with the location
 * bundled under ExtraLocation. Animation ids passed in the intent are applied on both save and
 * back.
 */
package com.selrobex.riderapp.dynamic.addresssearch

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.ToolbarRecyclerBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.enums.hide
import com.selrobex.riderapp.dynamic.enums.plusAssign
import com.selrobex.riderapp.dynamic.util.SimpleTextWatcher
import com.selrobex.riderapp.models.serialized.ChariotLocation
import com.google.android.gms.location.places.GeoDataClient
import com.google.android.gms.location.places.Places

class AddressSaveActivity : BaseAddressSearchActivity() {
    companion object {
        /**
         * The transitions default to 0, which applyTransitions treats as no override; both must be
         * non-zero to take effect.
         */
        @JvmStatic
        fun createIntent(context: Context,
                         title: String,
                         hint: String,
                         enterTransition: Int = 0,
                         exitTransition: Int = 0): Intent =
                Intent(context, AddressSaveActivity::class.java)
                        .putExtra("AddressSaveActivity.title", title)
                        .putExtra("AddressSaveActivity.hint", hint)
                        .putExtra("AddressSaveActivity.enterTransition", enterTransition)
                        .putExtra("AddressSaveActivity.exitTransition", exitTransition)
    }

    private var saveMenuItem: MenuItem? = null

    private lateinit var binding: ToolbarRecyclerBinding
    private lateinit var geoDataClient: GeoDataClient
    private lateinit var geoSearchManager: LocationSearchSource<List<ChariotLocation>>
    /**
     * Only itemListener sets this. The save item stays disabled until then, which keeps
     * onOptionsItemSelected from reading it uninitialised.
     */
    private lateinit var selectedLocation: ChariotLocation

    /**
     * The field is disabled before setText, so the text watcher skips the search query, keeps the
     * clear button hidden and leaves the save item enabled.
     */
    private val itemListener = object : SearchItemSelectedListener {
        override fun onLocationSelected(location: ChariotLocation) {
            selectedLocation = location
            saveMenuItem?.isEnabled = true
            binding.button.hide()
            binding.editText.isEnabled = false
            binding.editText.setText(location.mainDisplayDescription)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAppComponent().inject(this)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_address_save)
        geoDataClient = Places.getGeoDataClient(this, null)
        geoSearchManager = GeoSearchManager(geoDataClient, null)
        // The adapter must exist before setupSearch attaches it and subscribeToLocations feeds it.
        addressSuggestionAdapter = AddressListItems(itemListener, analytics, AddressListItems.SearchScenario.OTHER)

        setupToolbar()
        setupSearch()
        subscribeToLocations()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            title = intent.getStringExtra("AddressSaveActivity.title")
        }
    }

    private fun setupSearch() {
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(getDrawable(R.drawable.address_save_divider)!!)
        })
        binding.recyclerView.adapter = addressSuggestionAdapter
        binding.editText.addTextChangedListener(object : SimpleTextWatcher() {
            // While the field is editable, each change sends the query, and a blank query puts the
            // adapter back on recent locations. The clear button shows only for non-empty editable
            // text. The save item is enabled exactly when a selection has locked the field.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val enabled = binding.editText.isEnabled
                if (enabled) {
                    geoSearchManager.setQuery(s.toString())
                    addressSuggestionAdapter.setSearching(!s.isBlank())
                }
                binding.button.visibility = if (s.isEmpty() || !enabled) View.GONE else View.VISIBLE
                saveMenuItem?.isEnabled = !enabled
            }
        })
        // The button is visible only while the field is editable, so clearing always takes the
        // watcher's search branch with an empty query and reverts the list to recent locations.
        binding.button.setOnClickListener { binding.editText.setText(R.string.empty_string) }
        binding.editText.hint = intent.getStringExtra("AddressSaveActivity.hint")
    }

    private fun subscribeToLocations() {
        // Errors on either stream are only logged, and an Rx error ends that subscription, so the
        // list stops updating from that source.
        compositeDisposable.plusAssign(geoSearchManager.search()
                .subscribe({ addressSuggestionAdapter.setSearchResults(it) }, { timber.log.Timber.e(it, "Could not lookup addresses") }))

        compositeDisposable.plusAssign(locationsRepository.savedLocations
                .subscribe({ addressSuggestionAdapter.setRecentLocations(it) }, { timber.log.Timber.e(it, "Could not load recent addresses") }))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        saveMenuItem = menu?.findItem(R.id.action_save)
        saveMenuItem?.isEnabled = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean =
            if (item?.itemId == R.id.action_save) {
                // overridePendingTransition is called right after finish, which is where Android
                // applies it to the closing animation.
                finishWithResult(createResultIntent(selectedLocation))
                applyTransitions()
                true
            } else super.onOptionsItemSelected(item)

    override fun onBackPressed() {
        applyTransitions()
        super.onBackPressed()
    }

    private fun createResultIntent(location: ChariotLocation): Intent =
            Intent().putExtra("ExtraLocation", location.toBundle())

    private fun applyTransitions() {
        val enter = intent.getIntExtra("AddressSaveActivity.enterTransition", 0)
        val exit = intent.getIntExtra("AddressSaveActivity.exitTransition", 0)
        if (enter != 0 && exit != 0) overridePendingTransition(enter, exit)
    }
}
