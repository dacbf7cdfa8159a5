/*
 * Drives the promo-code flow for a rider through a chain of dialogs. The entry point reads the
 * current user once: verified users get a code entry dialog that posts the code to the redeem
 * endpoint, and others are asked to confirm, then to send a verification text. That path resolves
 * a country code from the last location, asks the auth gateway for a number and message, and opens
 * the messaging app pre-filled with them. Each step shows a progress dialog that is dismissed on
 * both success and error, and the verification request is tracked in the caller's
 * CompositeDisposable.
 */
package com.selrobex.riderapp.networking

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.InputType
import android.util.Log
import android.widget.EditText
import com.selrobex.riderapp.R
import com.selrobex.riderapp.base.MainApplication
import com.selrobex.riderapp.dialogs.MessageDialogFragment
import com.selrobex.riderapp.dynamic.enums.applyObservableSchedulers
import com.selrobex.riderapp.dynamic.repository.auth.AuthGateway
import com.selrobex.riderapp.dynamic.profile2.UserRepository
import com.selrobex.riderapp.location.AddressLookup
import com.selrobex.riderapp.location.LocationProvider
import com.selrobex.riderapp.networking.model.PromoCode
import com.selrobex.riderapp.networking.response.PromoRedeemResponse
import com.selrobex.riderapp.util.AppConstants
import com.selrobex.riderapp.util.ResultCallback
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * Fallback country code used whenever no location or address country is available.
 */
private const val US = "US"

/**
 * The activity hosts every dialog and supplies all strings. The composite disposable belongs to
 * the caller, which controls when tracked requests are cancelled.
 */
class PromoInterface(
    private val activity: Activity,
    private val locationProvider: LocationProvider,
    private val geocodingProvider: AddressLookup,
    private val userRepository: UserRepository,
    private val compositeDisposable: CompositeDisposable
) {
    /**
     * Emits US when there is no last location, the lookup finds no address, or the address has no
     * country code. Lookup errors are not replaced and still reach the subscriber.
     */
    private fun getCountryCode(): Single<String> {
        (locationProvider.lastLocation ?: return Single.just(US)).let {
            return geocodingProvider.getAddressForLocation(it)
                .map { it.toNullable()?.countryCode ?: US }
        }
    }

    /**
     * The returned Disposable is left for the caller to manage, unlike the verification request,
     * which goes into the shared composite.
     */
    fun showVerifyPhoneOrRedeemPrompt(authRepository: AuthGateway): Disposable {
        val title = activity.getString(R.string.promo_code)
        val pdMsg = activity.getString(R.string.loading_promo_codes)
        val errMsg = activity.getString(R.string.something_went_wrong)

        // Indeterminate dialog shown until the first user value or an error arrives.
        val progressDialog  = ProgressDialog.show(activity, title, pdMsg, true)

        // take(1) makes later user updates ignored, so the dialogs open at most once per call.
        return userRepository.observeUser()
            .take(1)
            .subscribe({
                progressDialog.dismiss()
                if (it.isPhoneIsVerified) {
                    presentRedeemPromoDialog()
                } else {
                    presentConfirmPhoneNumberDialog(authRepository)
                }
            },
            {
                progressDialog.dismiss()
                MessageDialogFragment.showAlert(activity, title, errMsg)
            })
    }

    private fun presentConfirmPhoneNumberDialog(authRepository: AuthGateway) {
        val yes = activity.getString(R.string.yes)
        val no = activity.getString(R.string.no)
        val title = activity.getString(R.string.verify_phone)
        val message = activity.getString(R.string.phone_confirmation_message)

        MessageDialogFragment.showConfirmation(activity, title, message, yes, no, object : ResultCallback<Void> {
            override fun onSuccess(result: Void?) {
                presentPhoneConfirmationDialog(authRepository)
            }

            // Declining ends the flow with nothing further shown.
            override fun onFailure(errorCode: String?) {}
        })
    }

    fun presentPhoneConfirmationDialog(authRepository: AuthGateway) {
        val title = activity.getString(R.string.verify_phone)
        val yes = activity.getString(R.string.ok)
        val no = activity.getString(R.string.cancel)
        val message = activity.getString(R.string.send_sms_to_confirm)

        MessageDialogFragment.showConfirmation(activity, title, message, yes, no, object : ResultCallback<Void> {
            override fun onSuccess(result: Void?) {
                requestTextInfoFromChariot(authRepository)
            }

            override fun onFailure(errorCode: String?) {}
        })
    }

    /**
     * The progress dialog text here is hard-coded rather than read from resources.
     */
    private fun requestTextInfoFromChariot(authRepository: AuthGateway) {
        val progressDialog  = ProgressDialog.show(activity,
            "Phone Verification",
            "Getting Verification Info...", true)

        // The country code is resolved first and then passed to the gateway; flatMapObservable
        // turns the Single into the gateway's Observable.
        val d = getCountryCode().flatMapObservable { authRepository.verifyPhoneNumber(it) }
            .applyObservableSchedulers()
            .subscribe({
                progressDialog.dismiss()

                // An error flagged in the response body shows the server's message; transport
                // failures reach the error handler below instead.
                if (it.isError) {
                    MessageDialogFragment.showAlert(
                        activity,
                        activity.getString(R.string.phone_verification),
                        it.message
                    )
                } else {
                    // A non-error response is expected to carry data, whose number becomes the SMS
                    // recipient and whose message becomes its body.
                    presentTextMessageInterfaceWithPhone(
                        it.data!!.number,
                        it.data!!.message
                    )
                }
            },
            {
                progressDialog.dismiss()

                timber.log.Timber.e(Log.getStackTraceString(it))

                MessageDialogFragment.showAlert(
                    activity,
                    activity.getString(R.string.phone_verification),
                    activity.getString(R.string.verify_phone_error))
            })
        // Adding it to the shared composite lets the owner cancel the request by clearing or
        // disposing that composite.
        compositeDisposable.add(d)
    }

    private fun presentTextMessageInterfaceWithPhone(number: String, message: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        // Required because the intent is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = Uri.parse("sms:$number")
        intent.putExtra("sms_body", message)
        // Messaging apps that recognise this extra close after the text is sent; others ignore it.
        intent.putExtra("exit_on_sent", true)

        try {
            MainApplication.getInstance().startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            // Both strings are joined with a single space to form one alert body.
            val notFoundMessage = "${activity.getString(R.string.unable_to_open_sms_app)} ${activity.getString(R.string.contact_support_to_redeem)}"
            MessageDialogFragment.showAlert(
                activity,
                activity.getString(R.string.messaging_not_found),
                notFoundMessage
            )
        }
    }

    private fun presentRedeemPromoDialog() {
        val alert = AlertDialog.Builder(activity)

        alert.setTitle(activity.getString(R.string.enter_your_code_here))

        val input = EditText(activity)
        // Suggestions are turned off so the keyboard does not autocorrect the code.
        input.inputType = InputType.TYPE_CLASS_TEXT or
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        alert.setView(input)

        alert.setPositiveButton(R.string.redeem) { di, _ ->
            val value = input.text.toString()
            // Only a fully empty field is rejected; whitespace such as "  " counts as non-empty
            // and is sent as typed.
            if (value.isNotEmpty()) {
                // No callback is passed from this dialog, so a successful redeem only shows the
                // success alert.
                redeemPromoCode(value, null)
            } else {
                AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.please_enter_vald_code))
                    .setTitle(activity.getString(R.string.couldnt_redeem))
                    .setNeutralButton(R.string.ok) { dialog, _ -> dialog.cancel() }
                    .create().show()

                // The entry dialog is closed, so the rider has to restart the flow to try again.
                di.cancel()
            }
        }

        alert.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }

        alert.show()

    }

    /**
     * Public so callers can pass a callback that receives the redeemed PromoCode.
     */
    fun redeemPromoCode(code: String, successCb: ResultCallback<PromoCode?>?) {
        val progressDialog = ProgressDialog.show(
            activity, activity.getString(R.string.promo),
            activity.getString(R.string.redeeming_promo_code), true
        )

        val payload = HashMap<String, Any>()
        payload["code"] = code

        ChariotAPI.sharedInstance()
            .Post("user/me/promotions/redeem", payload, object : ChariotAPI.ChariotAPICB {
                override fun onSuccess(responseJSON: JSONObject) {
                    progressDialog.dismiss()

                    // The success alert is shown before the body is parsed, whatever the body
                    // contains.
                    MessageDialogFragment.showAlert(activity, activity.getString(R.string.earned_free_rides_title),
                        activity.getString(R.string.earned_free_rides))

                    val response = AppConstants.gson.fromJson(responseJSON.toString(), PromoRedeemResponse::class.java)

                    // The callback runs only when both nested data levels are present and a
                    // callback was given.
                    if (response.data != null && response.data?.data != null && successCb != null) {
                        successCb.onSuccess(response.data?.data)
                    }
                }

                override fun onFailure(errorCode: String?, errorMsg: String) {
                    progressDialog.dismiss()

                    // Maps the server's error code to the alert title; a null or unknown code,
                    // such as "expired", falls through to couldnt_redeem, and the server's
                    // errorMsg is always the body.
                    val message = when (errorCode) {
                        "eligibility" -> R.string.promo_only_for_first_ride
                        "code_not_found" -> R.string.promo_not_found
                        "redeemed" -> R.string.promo_already_redeemed
                        "redeemed_category" -> R.string.promo_already_redeemed_type
                        else -> R.string.couldnt_redeem
                    }

                    MessageDialogFragment.showAlert(
                        activity,
                        activity.getString(message),
                        errorMsg)
                }
            })
    }
}
