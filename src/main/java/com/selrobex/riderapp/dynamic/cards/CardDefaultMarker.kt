/*
 * Copies each card in the given list and marks as default only the one whose token matches the
 * selection. An empty selection marks none.
 */
package com.selrobex.riderapp.dynamic.cards

import com.gojuno.koptional.Optional
import io.reactivex.functions.Function

internal class CardDefaultMarker(
    private val cards: List<PaymentMethod>
) : Function<Optional<PaymentMethod>, List<PaymentMethod>> {
    override fun apply(t: Optional<PaymentMethod>): List<PaymentMethod> {
        val default = t.toNullable()
        return cards.map { card ->
            card.copy(isDefault = default?.token == card.token)
        }
    }
}
