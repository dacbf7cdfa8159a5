/*
 * Models a countdown as not started, expired, or ticking with leftTimeS remaining.
 */
package com.selrobex.riderapp.dynamic.rideoption.time

sealed class CountdownState {
  object NotStarted : CountdownState()
  object Expired : CountdownState()
  data class Ticking(val leftTimeS: Int) : CountdownState()
}
