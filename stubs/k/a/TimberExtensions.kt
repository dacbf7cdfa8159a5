// Stand-in: Kotlin extension functions that log through Timber (timber.log.Timber), known only under
// their scrambled names k.a.e/f/l/m/M; each hands the message or throwable on to one Timber level.
package k.a

import timber.log.Timber

fun String.e() = Timber.v(this)

fun String.f() = Timber.e(this)

fun String.l() = Timber.d(this)

fun String.m() = Timber.w(this)

fun Throwable.M() = Timber.e(this)
