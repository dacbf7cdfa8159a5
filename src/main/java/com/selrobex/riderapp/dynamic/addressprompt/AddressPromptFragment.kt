/*
 * Shows a bottom sheet that asks for a home and a work address, lets each be edited in an
 * address-search activity, lets the two be swapped, and saves them. Initial state comes from saved
 * instance state or from the arguments built by the companion invoke. It is handed to a view-model
 * broker, whose presenter does the saving and swapping. The broker's view-state stream drives
 * applyState, which moves the sheet through active, saving, saved and dismissed modes using
 * ConstraintSet transitions. On dismissal the hosting activity, cast to AddressPromptListener,
 * receives the outcome.
 */
package com.selrobex.riderapp.dynamic.addressprompt

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.design.widget.BottomSheetDialogFragment
import android.support.transition.Transition
import android.support.transition.TransitionListenerAdapter
import android.support.transition.TransitionManager
import android.support.v4.content.res.ResourcesCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.selrobex.riderapp.AppAttrs.MapIds
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.addresssearch.AddressSaveActivity
import com.selrobex.riderapp.dynamic.addressprompt.AddressPromptViewState.ViewStateMode
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory
import com.selrobex.riderapp.dynamic.enums.hide
import com.selrobex.riderapp.dynamic.enums.isVisible
import com.selrobex.riderapp.dynamic.enums.showToast
import com.selrobex.riderapp.models.serialized.ChariotLocation
import javax.inject.Inject

class AddressPromptFragment : BottomSheetDialogFragment() {

    @Inject lateinit var viewModelFactory: MultiViewModelFactory
    @Inject lateinit var analytics: AnalyticsTracker

    /**
     * Set in onCreate; presenter, saving and state observation all go through it, so nothing may
     * touch it before onCreate has run.
     */
    private lateinit var stateBroker: AddressPromptStateBroker
    /**
     * The seven views that the loading transition and the SAVED state hide together; filled in
     * onViewCreated.
     */
    private lateinit var addressWidgets: List<View>

    private val presenter: AddressPromptPresenter
        get() = stateBroker.getPresenter()

    /**
     * Resolved on every access from the current view and the swapped flag, so after an odd number
     * of reverses the home address lives in the second text view.
     */
    private val homeAddressView: TextView
        get() = view!!.findViewById<TextView>(if (swapped) MapIds.textViewAddressTwo else MapIds.textViewAddressOne)

    private val workAddressView: TextView
        get() = view!!.findViewById<TextView>(if (swapped) MapIds.textViewAddressOne else MapIds.textViewAddressTwo)

    private val bubbleLayout: ConstraintLayout
        get() = view!!.findViewById<ConstraintLayout>(MapIds.constraintLayoutBubble)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context?.getAppComponent()?.inject(this)
        // Saved state wins over arguments, so edits made before recreation are kept.
        val retainedState = savedInstanceState?.let { AddressPromptStateBroker.restoreState(it) }

        val newState = retainedState ?: arguments?.run {
            val home = ChariotLocation.fromBundle(get("home") as Bundle)
            val work = ChariotLocation.fromBundle(get("work") as Bundle)
            AddressPromptViewState(homeLocation=home, workLocation=work)
        }

        // Reached only when there is neither saved state nor arguments, which happens when the
        // fragment was not built through invoke.
        newState ?: throw IllegalStateException("use AddressPromptFragment.invoke() please!")

        // Scoped to this fragment, so the broker outlives configuration changes.
        stateBroker = ViewModelProviders.of(this, viewModelFactory).get(AddressPromptStateBroker::class.java)
        stateBroker.initMotor(newState)
        analytics.track(AnalyticsSimpleEvent(EventName.SAW_C_NUX_3_SAVE_HOME_AND_WORK))

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With arguments present, a false or absent "isBookNow" picks the first-time layout; true,
        // or no arguments at all, picks the regular layout.
        return inflater.inflate(
            if (arguments?.getBoolean("isBookNow") == false) R.layout.addressprompt_first_time_fragment else R.layout.addressprompt_fragment
        , container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view!!.findViewById<Button>(MapIds.buttonCancel).setOnClickListener { dismiss() }
        view!!.findViewById<ImageView>(MapIds.imageViewReverse).setOnClickListener { reverse() }

        addressWidgets = listOf(
            view!!.findViewById<TextView>(MapIds.textViewAddressOne),
            view!!.findViewById<TextView>(MapIds.imageViewHomeLabel),
            view!!.findViewById<ImageView>(MapIds.imageViewHomeIcon),
            view!!.findViewById<TextView>(MapIds.textViewAddressTwo),
            view!!.findViewById<TextView>(MapIds.textViewWorkLabel),
            view!!.findViewById<ImageView>(MapIds.imageViewWorkIcon),
            view!!.findViewById<ImageView>(MapIds.imageViewReverse))

        // Labels and icons keep their role whatever the row order, so they always open the editor
        // for that fixed role.
        listOf(view!!.findViewById<TextView>(MapIds.imageViewHomeLabel), view!!.findViewById<ImageView>(MapIds.imageViewHomeIcon))
            .forEach { v -> v.setOnClickListener { openHomeAddressEditor() } }

        listOf(view!!.findViewById<TextView>(MapIds.textViewWorkLabel), view!!.findViewById<ImageView>(MapIds.imageViewWorkIcon))
            .forEach { v -> v.setOnClickListener { openWorkAddressEditor() }}

        // The address text views trade places on reverse, so which editor they open depends on
        // swapped.
        view!!.findViewById<TextView>(MapIds.textViewAddressOne)
            .setOnClickListener { if (swapped) openWorkAddressEditor() else openHomeAddressEditor() }
        view!!.findViewById<TextView>(MapIds.textViewAddressTwo)
            .setOnClickListener { if (swapped) openHomeAddressEditor() else openWorkAddressEditor() }

        view!!.findViewById<Button>(MapIds.buttonSave).setOnClickListener {
            analytics.track(AnalyticsSimpleEvent(EventName.SAVED_C_NUX_3_SAVE_HOME_AND_WORK))
            // Saving starts only when the loading transition ends, after the address widgets are
            // gone and the progress bar shows.
            animateToLoading { presenter.save() }
        }

        // Null states are ignored; each non-null state is rendered by applyState.
        stateBroker.getViewStates().observe(this) { viewState -> viewState?.let { applyState(it) } }
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    /**
     * Set only when the SAVED mode is applied; onDismiss reports it as the success flag.
     */
    private var saved = false

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        val isBookNowMode = arguments?.getBoolean("isBookNow") ?: false
        // Locations are passed only in book-now mode after a save. For example, book-now false
        // with saved true gives (null, null) and success true.
        val (home, work) = if (isBookNowMode && saved) {
            val currentState = stateBroker.getViewStates().value
            Pair(currentState?.homeLocation, currentState?.workLocation)
        } else {
            Pair(null, null)
        }
        (activity as AddressPromptListener?)?.onPromptResult(home, work, isBookNowMode, saved)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        stateBroker.saveState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Without result data there is no location bundle to read, so the result is dropped.
        if (data == null) return

        val locationBundle = data.getBundleExtra("ExtraLocation")

        if (resultCode != Activity.RESULT_OK) return

        // The request codes match the ones passed in openHomeAddressEditor (3493) and
        // openWorkAddressEditor (3494); any other code goes to super.
        when (requestCode) {
            3493 -> presenter.onHomeSelected(ChariotLocation.fromBundle(locationBundle))
            3494 -> presenter.onWorkSelected(ChariotLocation.fromBundle(locationBundle))
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun applyState(state: AddressPromptViewState) {
        when (state.mode) {
            ViewStateMode.ACTIVE -> {
                bindAddresses(state)
                // Save stays disabled until both locations are set.
                view!!.findViewById<Button>(MapIds.buttonSave).isEnabled = isReadyToSave(state)
            }
            ViewStateMode.SAVING -> {
                disableButtons()
                isCancelable = false
                // A visible home label means the loading transition has not run in this view, so
                // it is started here to show the spinner.
                if (view!!.findViewById<TextView>(MapIds.imageViewHomeLabel).isVisible) {
                    animateToLoading()
                }
            }
            ViewStateMode.SAVED -> {
                saved = true
                disableButtons()
                isCancelable = false
                // Widgets are hidden at once. The saved animation runs only if the progress bar is
                // showing, that is, if the loading transition has already run.
                addressWidgets.forEach { v -> v.hide() }
                if (view!!.findViewById<ProgressBar>(MapIds.progressBar).isVisible) {
                    animateToSaved()
                }
            }
            ViewStateMode.DISMISSED -> dismiss()
            ViewStateMode.UNRECOVERABLE_ERROR -> {
                activity?.showToast(getString(R.string.something_went_wrong))
                dismiss()
            }
            else -> {}
        }
    }

    private fun bindAddresses(state: AddressPromptViewState) {
        bindAddress(state.homeLocation, homeAddressView)
        bindAddress(state.workLocation, workAddressView)
    }

    /**
     * An unset location shows the prompt string in the no-location color instead of a description.
     */
    private fun bindAddress(location: ChariotLocation, view: TextView) {
        if (location.isLocationSet()) {
            view.setTextColor(ResourcesCompat.getColor(resources, R.color.address_prompt_location, null))
            view.text = location.mainDisplayDescription
        } else {
            view.setTextColor(ResourcesCompat.getColor(resources, R.color.address_prompt_no_location, null))
            view.text = getString(R.string.address_prompt_enter_address)
        }
    }

    /**
     * Flipped only at the end of the reverse transition, so the view getters return the pre-swap
     * views while reverse builds its constraints.
     */
    private var swapped = false

    private fun animateToLoading(onDone: () -> Unit = { }) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(bubbleLayout)
        constraintSet.setVisibility(R.id.progressBar, ConstraintSet.VISIBLE)
        // 100 ms transition: progress bar shown, all address widgets gone; onDone runs when it
        // ends.
        addressWidgets.forEach { v -> constraintSet.setVisibility(v.id, ConstraintSet.GONE) }
        runTransition(constraintSet, 100, onDone)
    }

    private fun animateToSaved() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(bubbleLayout)
        constraintSet.setVisibility(R.id.progressBar, ConstraintSet.GONE)
        constraintSet.setVisibility(R.id.imageViewSaved, ConstraintSet.VISIBLE)
        constraintSet.setScaleX(R.id.imageViewSaved, 1.0f)
        constraintSet.setScaleY(R.id.imageViewSaved, 1.0f)
        runTransition(constraintSet, 100)
    }

    /**
     * Moves each address view under the other row's label and beside its icon. With swapped false,
     * the home view (address one) is anchored to the work icon, and the work view (address two) to
     * the home icon; the flag and the presenter's locations are swapped only after the 150 ms
     * animation.
     */
    private fun reverse() {
        val padding = resources.getDimension(R.dimen.address_prompt_address_start_margin).toInt()
        val constraintSet = ConstraintSet()
        constraintSet.clone(bubbleLayout)

        constraintSet.clear(R.id.imageViewHomeLabel, ConstraintSet.BOTTOM)
        constraintSet.connect(R.id.imageViewHomeLabel, ConstraintSet.BOTTOM, workAddressView.id, ConstraintSet.TOP)
        constraintSet.clear(homeAddressView.id, ConstraintSet.START)
        constraintSet.connect(homeAddressView.id, ConstraintSet.START, R.id.imageViewWorkIcon, ConstraintSet.END, padding)
        constraintSet.clear(homeAddressView.id, ConstraintSet.BOTTOM)
        constraintSet.connect(homeAddressView.id, ConstraintSet.BOTTOM, R.id.imageViewWorkIcon, ConstraintSet.BOTTOM)

        constraintSet.clear(R.id.textViewWorkLabel, ConstraintSet.BOTTOM)
        constraintSet.connect(R.id.textViewWorkLabel, ConstraintSet.BOTTOM, homeAddressView.id, ConstraintSet.TOP)
        constraintSet.clear(workAddressView.id, ConstraintSet.START)
        constraintSet.connect(workAddressView.id, ConstraintSet.START, R.id.imageViewHomeIcon, ConstraintSet.END, padding)
        constraintSet.clear(workAddressView.id, ConstraintSet.BOTTOM)
        constraintSet.connect(workAddressView.id, ConstraintSet.BOTTOM, R.id.imageViewHomeIcon, ConstraintSet.BOTTOM)

        // Flipping swapped here makes the address getters and click handlers follow the new
        // positions. The presenter swaps the stored locations to match.
        runTransition(constraintSet, 150) { swapped = !swapped; presenter.swapLocations() }
    }

    /**
     * beginDelayedTransition must be called before applyTo so the constraint change is captured
     * and animated rather than applied instantly.
     */
    private fun runTransition(constraintSet: ConstraintSet, duration: Long, onEnd: () -> Unit = {}) {
        val transition = android.support.transition.AutoTransition().apply {
            setDuration(duration)
            addListener(object : TransitionListenerAdapter() { override fun onTransitionEnd(transition: Transition) = onEnd() })
        }
        TransitionManager.beginDelayedTransition(bubbleLayout, transition)
        constraintSet.applyTo(bubbleLayout)
    }

    private fun disableButtons() {
        view!!.findViewById<Button>(MapIds.buttonCancel).isEnabled = false
        view!!.findViewById<Button>(MapIds.buttonSave).isEnabled = false
    }

    private fun openHomeAddressEditor() {
        // Request code 3493 routes the result to presenter.onHomeSelected.
        startActivityForResult(
            AddressSaveActivity.createIntent(
                activity!!,
                getString(R.string.address_save_home_title),
                getString(R.string.address_save_hint),
                R.anim.stay,
                R.anim.slide_down),
            3493)
        // Called right after starting the editor so it slides up while this screen stays; the
        // enter and exit animations passed to createIntent cover its close.
        activity?.overridePendingTransition(R.anim.slide_up,R.anim.stay)
    }

    private fun openWorkAddressEditor() {
        // Request code 3494 routes the result to presenter.onWorkSelected.
        startActivityForResult(
            AddressSaveActivity.createIntent(
            activity!!,
            getString(R.string.address_save_work_title),
            getString(R.string.address_save_hint),
            R.anim.stay,
            R.anim.slide_down),
            3494)
        activity?.overridePendingTransition(R.anim.slide_up,R.anim.stay)
    }

    private fun isReadyToSave(state: AddressPromptViewState): Boolean {
        // Both addresses must be set; one unset coordinate pair keeps saving off.
        return state.homeLocation.isLocationSet() && state.workLocation.isLocationSet()
    }

    private fun ChariotLocation.isLocationSet(): Boolean {
        // Only the exact pair (0.0, 0.0) counts as unset. This matches the placeholder that invoke
        // builds for a missing location.
        return latLng.latitude != 0.0 || latLng.longitude != 0.0
    }

    companion object {
        @JvmStatic
        operator fun invoke(
            home: ChariotLocation?, work: ChariotLocation?, changedHome: ChariotLocation?,
            changedWork: ChariotLocation?, showFirstHome: Boolean, isBookNowMode: Boolean): AddressPromptFragment {

            // A missing location becomes a (0.0, 0.0) placeholder that isLocationSet treats as
            // unset.
            val initialHomeLocation = home ?: ChariotLocation(0.0, 0.0, null)
            val initialWorkLocation = work ?: ChariotLocation(0.0, 0.0, null)

            // A changed location takes priority; otherwise showFirstHome false swaps the
            // originals. For example, home A, work B, no changes and showFirstHome false give home
            // slot B and work slot A.
            val homeLocation = changedHome ?: if (showFirstHome) initialHomeLocation else initialWorkLocation
            val workLocation = changedWork ?: if (showFirstHome) initialWorkLocation else initialHomeLocation

            return AddressPromptFragment().apply {
                arguments = Bundle().apply {
                    putBundle("home", homeLocation.toBundle())
                    putBundle("work", workLocation.toBundle())
                    putBoolean("isBookNow", isBookNowMode)
                }
            }
        }
    }

    /**
     * onDismiss casts the hosting activity to this type to deliver the locations, the book-now
     * flag and whether a save completed.
     */
    interface AddressPromptListener {
        fun onPromptResult(home: ChariotLocation?, work: ChariotLocation?, bookNow: Boolean, success: Boolean)
    }
}
