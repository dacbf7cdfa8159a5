/*
 * Supplies a single fixed Google Pay entry as this provider's only payment method, with its
 * display name read from string resources. Each read of paymentMethods builds a new Observable
 * that emits that one-item list and completes. refresh has nothing to reload and completes
 * immediately.
 */
package com.selrobex.riderapp.dynamic.cards

import android.app.Application
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.cards.PaymentMethod.PaymentMethodType
import io.reactivex.Completable
import io.reactivex.Observable

class GooglePayProvider(
    private val application: Application
) : PaymentProvider {

    override val paymentMethods: Observable<List<PaymentMethod>>
        get() {
            return Observable.just(
                listOf(
                    PaymentMethod(
                        token = "op:googlepay",
                        name = application.resources.getString(R.string.google_pay),
                        icon = R.drawable.ic_google_pay_mark,
                        type = PaymentMethodType.GOOGLE_PAY
                    )
                )
            )
        }

    override fun refresh(): Completable {
        return Completable.complete()
    }
}
