/*
 * Defines the contract for an analytics tracker, along with the fixed labels that describe what
 * gets recorded. Callers build an AnalyticsEvent, such as an AnalyticsCountEvent or an
 * AnalyticsEndTimerEvent holding an EventName, and pass it to track. Besides track, the interface
 * declares only flush and setSessionTimeout. Each of the four enums pairs a constant with a
 * readable string in value: EventName holds event labels, EventProperty and RevenueProperty hold
 * property keys, and PropertyValue holds property values.
 */
package com.selrobex.riderapp.analytics

interface AnalyticsTracker {

    /**
     * Each constant keeps its label in value, apart from its Kotlin name. Renaming a constant
     * leaves its label as it was, and editing a string changes the text the constant carries.
     */
    enum class EventName(val value: String) {
        /**
         * The first entries use short lower-case labels. For example, PICKUP_ADDRESS_FIELD_CLICK
         * carries just "pickup", without the words field or click.
         */
        PICKUP_ADDRESS_FIELD_CLICK("pickup"),
        DROP_OFF_ADDRESS_FIELD_CLICK("dropoff"),
        HOME_CLICK("home"),
        WORK_CLICK("work"),
        CURRENT_LOCATION_CLICK("current location"),
        LAST_SEARCH_RESULT_CLICK("last search result"), // CLICK
        SET_PICKUP("set pickup"),
        /**
         * The TIME, CLICK and NUMBERS tags after some entries are comments only. Nothing in this
         * enum or in AnalyticsEndTimerEvent limits which constant may go with which event type.
         */
        HOME_TO_PICKUP_TIME_DURATION("home to pickup time duration"), // TIME
        SET_DROPOFF("set dropoff"),
        PICKUP_TO_DROPOFF_TIME_DURATION("pickup to dropoff time duration"), // TIME
        PICKUP_TIME("pickup time"),
        DROPOFF_TO_CONFIRM_TIME_DURATION("dropoff to confirm time duration"), // TIME
        SEARCH_FOR_TRIP_OPTIONS_TIME_DURATION("search for trip options time duration"), // TIME
        TRIP_OPTIONS_SCROLL_NUMBERS("trip options scroll numbers"), // NUMBERS
        STATISTICS_OF_VIEWED_TRIP_OPTIONS("statistics of viewed trip options"),
        BOOK_RIDE_CLICK("book ride click"),
        BOOKED_TRIP("booked trip"),
        TRIP_DETAILS_CLICK("trip details"), // CLICK
        TIME_SPENT_ON_TRIP_DETAILS_SCREEN("time spent on trip details screen"), // TIME
        /**
         * This label reads "Viewed Booked Ride Stop Picture". It has an extra word and uses title
         * case, unlike the constant name and its neighbours.
         */
        VIEWED_BOOKED_RIDE_PICTURE("Viewed Booked Ride Stop Picture"), // CLICK
        ENLARGE_PICKUP_IMAGE_CLICK("enlarge pickup image"), // CLICK
        TIME_SPENT_ON_ENLARGED_PICKUP_IMAGE("time spent on enlarged pickup image"), // TIME
        ENLARGE_DROPOFF_IMAGE_CLICK("enlarge dropoff image"), // CLICK
        TIME_SPENT_ON_ENLARGED_DROPOFF_IMAGE("time spent on enlarged dropoff image"), // TIME
        RIDE_COMPLETE("ride complete"),
        TIME_SPENT_ON_RIDE_COMPLETE_SCREEN("time spent on ride complete screen"), // TIME
        TAPPED_NAV_GIVE_FEEDBACK("tapped nav give feedback"),
        /**
         * From this entry on the labels use title case. Letter case is part of each string, so
         * "Log in" and "log in" are different texts.
         */
        LOG_IN("Log in"),
        OPEN_APP("Open App"),
        OPEN_BOOKING_VIEW("Open Booking View"),
        ENTER_PICKUP("Enter Pickup"),
        ENTER_DROPOFF("Enter Dropoff "),
        VIEW_RIDE_OPTIONS("View Ride Options"),
        USED_TIMEPICKER("Used Timepicker"),
        BOOKED_RIDE("Booked Ride"),
        PURCHASED("Purchased"),
        OPENED_BOARDING_PASS("Opened Boarding Pass"),
        CANCELED_BOARDING_PASS("Canceled Boarding Pass"),
        SAW_GO_TO_PICKUP_CARD("Saw Go to Pickup Card"),
        USED_GO_TO_PICKUP_CARD_GET_DIRECTIONS("Used Go to Pickup Card Get Directions"),
        SAW_DROPOFF_CARD("Saw Dropoff Card"),
        USED_DROPOFF_CARD_GET_DIRECTIONS("Used Dropoff Card Get Directions"),
        SAW_C_NUX_1_PICKUP("Saw C-Nux 1 Pickup"),
        SAW_C_NUX_2_DROPOFF("Saw C-Nux 2 Dropoff"),
        SAW_C_NUX_3_SAVE_HOME_AND_WORK("Saw C-Nux 3 Save Home & Work"),
        SAVED_C_NUX_3_SAVE_HOME_AND_WORK("Saved C-Nux 3 Save Home & Work"),
        VIEWED_SCHEDULE_AKA_YOUR_ROUTES("Viewed Schedule AKA Your Routes"),
        VIEWED_SCHEDULE_STOP_PICTURE("Viewed Schedule Stop Picture"),
        // Profile Variables
        PROFILE_CLICKED_GIVE_FEEDBACK("Profile - Clicked Give Feedback"),
        /**
         * The profile entries share the literal prefix "Profile - " in their labels. The enum does
         * not add it at runtime.
         */
        PROFILE_CLICKED_YOUR_RIDES("Profile - Clicked Your Rides"),
        PROFILE_CLICKED_PAYMENTS("Profile - Clicked Payments"),
        PROFILE_CLICKED_SUPPORT("Profile - Clicked Support"),
        PROFILE_CLICKED_FREE_RIDES("Profile - Clicked Free Rides"),
        PROFILE_CLICKED_CHARTERS("Profile - Clicked Charters"),
        PROFILE_CLICKED_CHARIOTS_FOR_WORK("Profile - Clicked Chariots for Work"),
        PROFILE_CLICKED_CITY_PICKER("Profile - Clicked City Picker"),
        PROFILE_SELECTED_CITY("Profile - Selected City"),
        CLICKED_ENTERPRISE_SCHEDULES("Clicked Enterprise Schedules"),
        VIEWED_ROUTE_SCHEDULE("Viewed Route Schedule"),
        UPDATED_WAV_STATUS("Updated WAV status"),
        // Authflow variables
        LANDING_PAGE_VIEWED("Saw Landing Page"),
        /**
         * The auth-flow labels give a screen name, a dash, then the action, as in "Landing Page -
         * Clicked Sign Up". The page-viewed entries use "Saw" with the page name instead.
         */
        LANDING_PAGE_CLICKED_SIGN_UP("Landing Page - Clicked Sign Up"),
        LANDING_PAGE_CLICKED_SIGN_IN("Landing Page - Clicked Sign In"),
        SIGN_IN_PAGE_VIEWED("Saw Sign in Page"),
        SIGN_IN_COMPLETE_SIGN_IN("Sign In - Complete Sign In"),
        SIGN_IN_TAPPED_FORGOT_PASSWORD("Sign In - Tapped Forgot Password"),
        SIGN_IN_TAPPED_SIGN_UP("Sign In - Tapped Sign Up"),
        SIGN_IN_TAPPED_SIGN_IN("Sign In - Tapped Sign In"),
        SIGN_IN_TAPPED_BACK_BUTTON("Sign In - Tapped Back Button"),
        /**
         * EventProperty also has a SIGN_IN_ERROR constant, labelled "Sign In Error" rather than
         * "Sign In - Sign In Error". Code that imports both enums must qualify the name to get the
         * right one.
         */
        SIGN_IN_ERROR("Sign In - Sign In Error"),
        SIGN_UP_EMAIL_ENTRY_PAGE_VIEWED("Sign Up - Saw Email Entry Page"),
        SIGN_UP_EMAIL_ENTRY_ERROR("Sign Up - Email Entry - Error"),
        /**
         * The curly quotation marks are part of the label. Retyping them as straight quotes makes
         * a different string.
         */
        SIGN_UP_EMAIL_ENTRY_CLICKED_SIGN_INTO_EXISTING_ACCOUNT("Sign Up - Email Entry - Clicked “Sign into an existing account”"),
        SIGN_UP_EMAIL_ENTRY_COMPLETE_EMAIL_ENTRY("Sign Up - Email Entry - Complete Email Entry"),
        SIGN_UP_EMAIL_ENTRY_TAPPED_BACK_BUTTON("Sign Up - Email Entry - Tapped Back Button"),
        SIGN_UP_EMAIL_ENTRY_TAPPED_NEXT("Sign Up - Email Entry - Tapped Next"),
        SIGN_UP_NAME_ENTRY_PAGE_VIEWED("Sign Up - Saw Name Entry Page"),
        SIGN_UP_NAME_ENTRY_COMPLETE_NAME_ENTRY("Sign Up - Name Entry - Complete Name Entry"),
        SIGN_UP_NAME_ENTRY_ERROR("Sign Up - Name Entry - Error"),
        SIGN_UP_NAME_ENTRY_TAPPED_BACK_BUTTON("Sign Up - Name Entry - Tapped Back Button"),
        SIGN_UP_NAME_ENTRY_TAPPED_NEXT("Sign Up - Name Entry - Tapped Next"),
        SIGN_UP_PHONE_ENTRY_PAGE_VIEWED("Sign Up - Saw Phone Entry Page"),
        SIGN_UP_PHONE_ENTRY_ERROR("Sign Up - Phone Entry - Error"),
        SIGN_UP_PHONE_ENTRY_COMPLETE_PHONE_ENTRY("Sign Up  - Phone Entry - Complete Phone Entry"),
        SIGN_UP_PHONE_ENTRY_TAPPED_BACK_BUTTON("Sign Up  - Phone Entry - Tapped Back Button"),
        SIGN_UP_PHONE_ENTRY_TAPPED_NEXT("Sign Up - Phone Entry - Tapped Next"),
        SIGN_UP_PHONE_ENTRY_CLICKED_SIGN_INTO_AN_EXISTING_ACCOUNT("Sign Up - Phone Entry - Clicked “Sign into an existing account”"),
        SIGN_UP_CODE_ENTRY_PAGE_VIEWED("Sign Up - Saw Code Entry Page"),
        SIGN_UP_CODE_ENTRY_ERROR("Sign Up - Code Entry - Error"),
        SIGN_UP_CODE_ENTRY_CLICKED_RESEND_CODE("Sign Up - Code Entry - Clicked “Resend Code”"),
        SIGN_UP_CODE_ENTRY_TAPPED_BACK_BUTTON("Sign Up - Code Entry - Tapped Back Button"),
        SIGN_UP_CODE_ENTRY_TAPPED_NEXT_BUTTON("Sign Up - Code Entry - Tapped Next Button"),
        SIGN_UP_CODE_ENTRY_COMPLETE_CODE_ENTRY("Sign Up - Code Entry - Complete Code Entry"),
        SIGN_UP_PASSWORD_ENTRY_PAGE_VIEWED("Sign Up - Saw Password Entry Page"),
        SIGN_UP_PASSWORD_ENTRY_ERROR("Sign Up - Password Entry - Error"),
        SIGN_UP_PASSWORD_ENTRY_COMPLETE_PASSWORD_ENTRY("Sign Up - Password Entry - Complete Password Entry"),
        SIGN_UP_PASSWORD_ENTRY_TAPPED_BACK_BUTTON("Sign Up - Password Entry - Tapped Back Button"),
        SIGN_UP_PASSWORD_ENTRY_TAPPED_FINISH_BUTTON("Sign Up - Password Entry - Tapped Finish Button"),
        SIGN_UP_PASSWORD_ENTRY_SHOW_PASSWORD("Sign Up - Password Entry - Show Password"),
        SIGN_UP_PASSWORD_ENTRY_HIDE_PASSWORD("Sign Up - Password Entry - Hide Password"),
        SIGN_UP_PASSWORD_ENTRY_CLEAR_PASSWORD("Sign Up - Password Entry - Clear Password"),
        SIGN_UP_PASSWORD_ENTRY_TAPPED_TERMS("Sign Up - Password Entry - Tapped Terms"),
        SIGN_UP_PASSWORD_ENTRY_TAPPED_POLICY("Sign Up - Password Entry - Tapped Privacy Policy"),
        SIGN_UP_EMAIL_VERIFICATION_PAGE_VIEWED("Sign Up - Saw Email Verification Page"),
        SIGN_UP_EMAIL_VERIFICATION_CLICKED_OPEN_EMAIL_APP("Sign Up - Email Verification - Clicked Open Email App"),
        SIGN_UP_EMAIL_VERIFICATION_CLICKED_RESEND_EMAIL("Sign Up - Email Verification - Clicked Resend Email"),
        SIGN_UP_EMAIL_VERIFICATION_CLICKED_NEED_HELP("Sign Up - Email Verification - Clicked Need Help"),
        /**
         * Kotlin allows the trailing comma after the last constant, so new constants can be added
         * below without editing this line.
         */
        SIGN_UP_EMAIL_VERIFICATION_SIGN_IN_WITH_DIFFERENT_ACCOUNT("Sign Up - Email Verification - Sign In With Different Account"),
    }

    /**
     * Keys for properties attached to an event. Nothing in this enum ties a key to particular
     * EventName entries or to particular PropertyValue constants.
     */
    enum class EventProperty(val value: String) {
        // EVENT PROPERTIES
        RIDER_ID("Rider ID"),
        MARKET("Market"),
        TIME_OF_DAY("Time of Day"),
        WAV_USER_ID("WAV User ID"),
        TYPE_OF_USER("Type of User"),
        AGE_OF_RIDER("Age of Rider"),

        INPUT_METHOD("Input Method"),
        WHERE_VIEWED("Where Viewed"),
        TYPE_OF_RIDE_OPTION_RESPONSE("Type of Ride Option Response"),
        NUMBER_OF_RIDE_OPTIONS_SHOWN("# of Ride Options Shown"),
        NUMBER_OF_CHARIOTS_FOR_THAT_RIDE_OPTION_SHOWN("# of Chariots for that Ride Option Shown"),
        RIDE_OPTIONS_ROUTES_SHOWN("Ride Options Routes Shown"),
        PICKED_TIME("Picked Time"),
        HOW_TIMEPICKER_WAS_CLOSED("How Timepicker Was Closed"),
        CONVERSION_SCREEN("Conversion Screen"),
        ROUTE_NAME("Route Name"),
        GROUP_NUMBER("Group #"),
        TIME_IN_ADVANCE("Time in Advance"),
        DRIVER_NAME("Driver Name"),
        HAS_DRIVER_PICTURE("Has Driver Picture"),
        CHARIOT_VEHICLE_NUMBER("Chariot Vehicle Number"),
        /**
         * The label "Type" is the same string as RevenueProperty.PURCHASE_TYPE. Once both are
         * turned into their value strings, the two keys cannot be told apart.
         */
        PURCHASED_TYPE("Type"),
        ETA_AT_TIME_OF_CANCELLATION("ETA at Time of Cancellation"),
        STOP_NAME("Stop Name"),
        PAGE_VIEWED("Page Viewed"),
        STOP_DESCRIPTION("Stop Description"),
        TAB("Tab"),
        CITY("City"),
        INDEX_VALUE_OF_BOOKED_RIDE("Indexed Value of Booked Ride"),
        SECONDS_ON_PAGE("Sec On Page"),

        // SIGN IN & SIGN UP
        SIGN_IN_METHOD("Method"),
        /**
         * The sign-in keys are short: SIGN_IN_METHOD is just "Method". Going by the headings,
         * their values are in the SIGN IN & SIGN UP groups of PropertyValue.
         */
        SIGN_IN_ERROR("Sign In Error"),
        SIGN_UP_ERROR("Sign Up Error"),
    }

    /**
     * Keys for revenue figures. Only the enum type separates a revenue key from an EventProperty
     * key that has the same label.
     */
    enum class RevenueProperty(val value: String) {
        // REVENUE PROPERTIES
        NUMBER_OF_RIDES_BOOKED("# of Rides Booked"),
        REVENUE("Revenue"),
        TOTAL_REVENUE("Total Revenue"),
        PURCHASE_TYPE("Type"),
    }

    /**
     * Fixed strings for property values, grouped under headings that name a property. Only the
     * comments set the grouping; no type enforces it.
     */
    enum class PropertyValue(val value: String) {
        // INPUT METHOD PROPERTY
        SEARCH_TYPED("Search Typed"),
        SEARCH_ADDRESS_ENTRY_VIEW_SHORTCUT_HOME("Search Address Entry View Shortcut Home"),
        SEARCH_ADDRESS_ENTRY_VIEW_SHORTCUT_WORK("Search Address Entry View Shortcut Work"),
        SEARCH_ADDRESS_ENTRY_VIEW_SHORTCUT_CURRENT_LOCATION("Search Address Entry View Shortcut Current Location"),
        SEARCH_RECENTS("Search Recents"),
        SEARCH_ROUTES_ADDRESS("Search Routes Address"),
        MAP_VIEW_PLACED_PIN("Map View Placed Pin"),
        MAP_VIEW_TAPPED_ON_STOP("Map View Tapped on Stop"),
        MAP_VIEW_CURRENT_LOCATION("Map View Current Location"),
        MAP_VIEW_HOME_TO_WORK_SHORTCUT("Map View Home to Work Shortcut"),
        MAP_VIEW_WORK_TO_HOME_SHORTCUT("Map View Work to Home Shortcut"),
        // WHERE VIEWED PROPERTY
        LIST_VIEW("List View"),
        MAP_VIEW("Map View"),
        NOT_VIEWED("Not Viewed"),
        /**
         * LIST_OTHER carries the label "Unknown", not "Other".
         */
        LIST_OTHER("Unknown"),
        // TYPE OF RIDE OPTION RESPONSE PROPERTY
        RIDE_OPTIONS_PROVIDED("ride options provided"),
        ERROR_ALL_SEATS_CURRENTLY_BOOKED("Error “all seats currently booked”"),
        ERROR_NO_CHARIOTS_AVAILABLE("Error “No chariots available”"),
        ERROR_NO_CHARIOTS_AVAILABLE_TIME_PICKED("Error “No chariots available” (for time picked)"),
        ERROR_SERVICE_AVAILABLE_SOON("Error “service available soon”"),
        ERROR_NO_VALID_PASS_FOUND("Error “no valid pass found”"),
        ERROR_RIDE_NO_LONGER_AVAILABLE("Error “ride no longer available”"),
        ERROR_UNABLE_TO_CANCEL_RIDE("Error “unable to cancel ride”"),
        ERROR_UNEXPECTED_NETWORK_ERROR("Error “unexpected network error”"),
        ERROR_UNSERVICEABLE_ROUTE_DETECTED("Error “unserviceable route detected”"),
        ERROR_OUT_OF_SERVICE_DETECTED("Error “out of service detected”"),
        ERROR_RIDE_FULL("Error “Ride no longer available - Chariot full”"),
        /**
         * The label is "Error" followed by a single ellipsis character and then a period, not by
         * separate dots.
         */
        ERROR_UNKNOWN("Error…."),
        // PICKED TIME PROPERTY
        TIME_NOT_PICKED("Not Picked"),
        TIME_SET_TO_NOW("Now"),
        /**
         * These PURCHASE_ entries sit under the PICKED TIME heading, but their labels, such as
         * "Pass" and "Cash", are not times.
         */
        PURCHASE_PASS("Pass"),
        PURCHASE_CREDITS("Credits"),
        PURCHASE_CASH("Cash"),
        PURCHASE_GIFT_CARDS("Gift Cards"),
        AM("AM"),
        PM("PM"),
        // HOW TIMEPICKER WAS CLOSED PROPERTY
        TIMEPICKER_SET("Set"),
        TIMEPICKER_TAPPED_CLOSED("Tapped Close"),
        TIMEPICKER_TAPPED_OUTSIDE_TIMEPICKER("Tapped Outside Timepicker to Close"),
        // CHARIOT VEHICLE NUMBER PROPERTY
        NOT_AVAILABLE("Not Available"),
        NOT_APPLICABLE("Not Applicable"),
        // ETA AT TIME OF CANCELLATION PROPERTY
        NO_CHANGE("No Change"),
        ENTERPRISE("Enterprise"),
        COMMUTER("Commuter"),

        // SIGN IN & SIGN UP -  METHOD PROPERTY VALUE
        SIGN_IN_SIGN_UP_METHOD_VALUE_EMAIL("Email"),
        /**
         * The sign-in method labels are single words such as "Google". Going by the heading, the
         * same three values serve both sign-in and sign-up.
         */
        SIGN_IN_SIGN_UP_METHOD_VALUE_GOOGLE("Google"),
        SIGN_IN_SIGN_UP_METHOD_VALUE_FACEBOOK("Facebook"),

        // SIGN IN & SIGN UP - ERROR PROPERTY VALUE
        SIGN_IN_SIGN_UP_ERROR_VALUE_INVALID_EMAIL("Error: Invalid Email"),
        /**
         * Each error label here starts with "Error: ", unlike the quote-style labels of the
         * ride-option errors above.
         */
        SIGN_IN_SIGN_UP_ERROR_VALUE_INVALID_PASSWORD("Error: Invalid Password"),
        SIGN_IN_SIGN_UP_ERROR_VALUE_SERVER_ERROR("Error: Server Error"),
        SIGN_IN_SIGN_UP_ERROR_VALUE_GOOGLE_AUTH("Error: Google Auth"),
        SIGN_IN_SIGN_UP_ERROR_VALUE_FACEBOOK_AUTH("Error: Facebook Auth"),
        SIGN_IN_SIGN_UP_ERROR_VALUE_EMAIL_EXISTS("Error: Email already exists"),

        // SIGN UP -  ERROR PROPERTY VALUE
        SIGN_UP_VALUE_ERROR_INVALID_FIRST_NAME("Error: Invalid First Name"),
        /**
         * The sign-up-only errors use the same "Error: " prefix as the shared ones, so the prefix
         * alone does not show which flow an error came from.
         */
        SIGN_UP_VALUE_ERROR_INVALID_LAST_NAME("Error: Invalid Last Name"),
        SIGN_UP_VALUE_ERROR_INVALID_PHONE_NUMBER("Error: Invalid Phone Number"),
        SIGN_UP_VALUE_ERROR_PHONE_EXISTS("Error: Phone Number Already Exists"),
        SIGN_UP_VALUE_ERROR_INCORRECT_CODE("Error: Incorrect Code"),
        SIGN_UP_VALUE_ERROR_NOT_PRESENT("Error: Not Present"),
        SIGN_UP_VALUE_ERROR_PASSWORD_SHORT("Error: Password Too Short"),
        SIGN_UP_VALUE_ERROR_UNCHECKED_TERMS_CONDITIONS("Error: Uncheck Terms and Conditions"),
    }

    /**
     * Accepts any AnalyticsEvent. That interface has no members, so an implementation can reach an
     * event's data, such as AnalyticsCountEvent.eventName or AnalyticUserEvent.user, only by
     * checking its concrete type.
     */
    fun track(event: AnalyticsEvent)
    /**
     * Takes no arguments and returns nothing, so callers get back no result or error value.
     */
    fun flush()
    /**
     * The Long has no unit in its type, so callers and implementations must agree on one outside
     * the signature.
     */
    fun setSessionTimeout(sessionTimeout: Long)
}
