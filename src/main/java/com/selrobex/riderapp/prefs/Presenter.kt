package com.selrobex.riderapp.prefs

class Presenter(store: Repository): BasePrefs(store) {
    var wasBoardingPassExplained by boolPref("wasBoardingPassExplained")
    var wasPickupAreaExplained by boolPref("wasPickupAreaExplained")
    var wasDropoffAreaExplained by boolPref("wasDropoffAreaExplained")
    /**
     * This key differs from the property name; renaming it would orphan flags already stored under
     * it.
     */
    var wasBookNowExplained by boolPref("BOOK_NOW_TOOLTIP_SEEN")
    private var wasWelcomeMessageShown by boolPref("wasWelcomeMessageShown")
    var wasAddressPromptShown by boolPref("wasAddressPromptShown")
    private var bookNowAlwaysShown by boolPref("BOOK_NOW_ALWAYS_SHOWN")

    /** The pickup and drop-off area tooltips have both been shown. */
    fun isTutorialComplete() = wasPickupAreaExplained && wasDropoffAreaExplained

    /** The commute shortcut's prompt to save home and work has been shown. */
    fun isCommuteTutorialComplete() = wasAddressPromptShown

    fun isBookNowAlwaysShown() = bookNowAlwaysShown
}
