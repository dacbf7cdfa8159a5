/*
 * Defines how the signed-in User is held and observed, with Rx types for server calls that refresh
 * the profile, check and accept the latest terms, and change wheelchair need, name and email.
 * currentUser and fetchMe only delegate to getUser and refreshUser.
 */
package com.selrobex.riderapp.dynamic.profile2

import android.content.SharedPreferences

import com.selrobex.riderapp.models.serialized.User
import com.selrobex.riderapp.networking.response.MeResponse

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface UserRepository {

    fun clearUser()

    fun isLoggedIn(): Boolean

    fun observeUser(): Observable<User>

    fun getUser(): User?

    val currentUser: User? get() = getUser()

    fun getUserPreferences(): SharedPreferences

    fun refreshUser(): Single<MeResponse>

    fun fetchMe(): Single<MeResponse> = refreshUser()

    fun checkLatestTermsAccepted(): Single<Boolean>

    fun acceptLatestTerms(): Completable

    fun setWheelchairRequested(requested: Boolean): Completable

    fun changeFullName(fullName: String): Completable

    fun changeEmail(email: String): Completable
}
