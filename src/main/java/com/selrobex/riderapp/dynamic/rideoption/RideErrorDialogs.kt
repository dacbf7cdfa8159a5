/*
 * Shows modal error dialogs for ride-option flows through context.showModal, each with its own
 * cancelability, a title and description from string resources, and one or two actions. Where the
 * caller passes an ActionListener, the follow-up action invokes it before calling cancel(). Every
 * other action only calls cancel(). The object holds no state.
 */
package com.selrobex.riderapp.dynamic.rideoption

import android.app.Activity
import com.selrobex.modal.showModal
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.enums.getStringRes

typealias ActionListener = () -> Unit

object RideErrorDialogs {

    /**
     * Adds the secondary action only when a listener is given. Its label is messageId, or
     * R.string.try_again when messageId is null. For example, messageId null with a listener shows
     * OK plus try_again, while no listener shows OK alone.
     */
    fun unknownErrorDialog(
        context: Activity,
        messageId: Int? = null,
        rideErrorActionListener: ActionListener?
            = null
    ) = context.showModal {
        setCancelable(true)
        title = getString(R.string.unknown_error_title)
        description = getString(R.string.unknown_error_message)

        setPrimaryAction(createActionFromResource(R.string.ok, {
            cancel()
        }))
        if (rideErrorActionListener != null) {
            setSecondaryAction(createAction(
                    context.getStringRes(
                            messageId
                                ?: R.string.try_again
                    )
            ) {
                // The listener runs before cancel(), in the same order as the other dialogs here.
                rideErrorActionListener()
                cancel()
            })
        }
    }

    fun noValidPassDialog(
        context: Activity,
        rideErrorActionListener: ActionListener
    )
            = context.showModal {
        // This is the only dialog here set non-cancelable, so the "later" and "go to payments"
        // actions are its exits.
        setCancelable(false)
        title = getString(R.string.ride_option_no_valid_pass_found_title)
        description = getString(R.string.ride_option_no_valid_pass_found_message)

        setSecondaryAction(
            createActionFromResource(
                R.string.ride_option_action_later
            ) {
                cancel()
            }
        )
        setPrimaryAction(
            createActionFromResource(
                R.string.ride_option_action_go_to_payments
            ) {
                rideErrorActionListener()
                cancel()
            }
        )
    }


    /**
     * Has a single action, which invokes the listener and then cancels.
     */
    fun rideNoLongerAvailableDialog(
        context: Activity,
        rideErrorActionListener: ActionListener
    ) = context.showModal {
        setCancelable(true)
        title = getString(R.string.ride_option_ride_no_longer_available_title)
        description = getString(R.string.ride_option_ride_no_longer_available_message)

        setPrimaryAction(
            createActionFromResource(
                R.string.ride_option_action_view_rides_available
            ) {
                rideErrorActionListener()
                cancel()
            }
        )
    }


    /**
     * Takes no listener; its one action, set as the secondary action with no primary, only
     * cancels.
     */
    fun alreadyRidingDialog(context: Activity) = context.showModal {
        setCancelable(true)
        title = getString(R.string.ride_option_error_reason_already_riding)
        description = getString(R.string.ride_option_error_message_already_riding)
        setSecondaryAction(
            createActionFromResource(
                R.string.ride_option_error_dismiss_already_riding
            ) {
                cancel()
            }
        )
    }

    /**
     * "Cancel" only closes; "try again" invokes the listener first, then cancels.
     */
    fun unableToBookDialog(
        context: Activity,
        rideErrorActionListener: ActionListener
    ) = context.showModal {
        setCancelable(true)
        title = getString(R.string.ride_option_unable_to_book_ride_title)
        description = getString(R.string.ride_option_unable_to_book_ride_message)

        setSecondaryAction(
            createActionFromResource(
                R.string.ride_option_cancel
            ) {
                cancel()
            }
        )
        setPrimaryAction(
            createActionFromResource(
                R.string.ride_option_action_try_again
            ){
                rideErrorActionListener()
                cancel()
            }
        )
    }
}
