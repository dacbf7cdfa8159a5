/*
 * Keeps the signed-in rider's User in three places: in memory, as JSON in device preferences, and
 * in a BehaviorSubject that getUser, isLoggedIn and observeUser read. Each profile edit goes
 * through profileApi and, on a non-error reply, passes an edited copy to saveUser. saveUser
 * persists it, updates the chat visitor and analytics, then calls setUser, which emits only when
 * the value differs. The stored copy is read back at construction, so a user survives restarts
 * until clearUser. The terms calls instead turn a 400 error body into a BaseResponse and judge the
 * result by its code.
 */
package com.selrobex.riderapp.dynamic.profile2

import android.content.Context
import android.content.SharedPreferences

import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.base.ChariotConfig
import com.selrobex.riderapp.dynamic.chat.VisitorInfoSink
import com.selrobex.riderapp.dynamic.commute.LocationsRepository
import com.selrobex.riderapp.dynamic.enums.applyCompletableSchedulers
import com.selrobex.riderapp.dynamic.enums.applyObservableSchedulers
import com.selrobex.riderapp.dynamic.enums.applySingleSchedulers
import com.selrobex.riderapp.models.serialized.User
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IProfileApi
import com.selrobex.riderapp.networking.request.ChangeEmailRequest
import com.selrobex.riderapp.networking.request.FullNameRequest
import com.selrobex.riderapp.networking.request.MePreferencesRequest
import com.selrobex.riderapp.networking.response.BaseResponse
import com.selrobex.riderapp.networking.response.MeResponse
import com.selrobex.riderapp.util.AppConstants
import com.selrobex.riderapp.util.AppUtils

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

import timber.log.Timber

import retrofit2.HttpException

/**
 * The init block loads the stored user and publishes it, so state is seeded before any method
 * runs.
 */
class UserRepositoryImpl(
    private val context: Context,
    private val deviceSharedPreferences: SharedPreferences,
    private val analytics: AnalyticsTracker,
    private val chatProvider: VisitorInfoSink,
    private val profileApi: IProfileApi,
    private val locationsRepository: LocationsRepository
) : UserRepository {

    /**
     * Raised by acceptLatestTerms when the reply code, from a normal or a 400 body, is anything
     * but acceptance_created.
     */
    class TermsRejectedException : Exception("Server rejected terms acceptance")

    /**
     * Last value passed through setUser; the edit methods copy this, while getUser reads the
     * subject instead.
     */
    private var user: User? = null
    /**
     * clearUser completes this subject and replaces it, so subscribers from before a clear get
     * onComplete and must call observeUser again to see the next user.
     */
    private var userSubject: BehaviorSubject<User> = BehaviorSubject.create()

    init {
        setUser(loadStoredUser())
        chatProvider.updateVisitor(user)
        publishUser()
    }

    /**
     * Emits only on a real change by equals, so saving an identical user twice notifies observers
     * once; clearing to null emits nothing because publishUser skips null.
     */
    private fun setUser(newUser: User?) {
        if (newUser == null) {
            if (user != null) {
                user = null
                publishUser()
            }
        } else if (newUser != user) {
            user = newUser
            publishUser()
        }
    }

    /**
     * Persisting null also clears the chat visitor; swapping in an empty subject makes getUser
     * return null and isLoggedIn false until the next save.
     */
    override fun clearUser() {
        saveUser(null)
        userSubject.onComplete()
        userSubject = BehaviorSubject.create()
    }

    override fun isLoggedIn(): Boolean {
        // The error log runs only when a user is present but the auth token is empty, because &&
        // skips the token check otherwise.
        return userSubject.hasValue() &&
                (ChariotConfig.getAuthToken().length > 0)
                        .also { hasAuthToken ->
                            if (!hasAuthToken) {
                                Timber.e("Valid User object but no auth token!")
                            }
                        }
    }

    override fun observeUser(): Observable<User> {
        return userSubject.applyObservableSchedulers()
    }

    override fun getUser(): User? {
        return userSubject.value
    }

    override fun getUserPreferences(): SharedPreferences {
        // Falls back to the stored JSON so preferences work before the subject has a value; with
        // id 42 the file is Chariot-UserPreferences-42, one per rider.
        return (getUser() ?: loadStoredUser())
                ?.run { context.getSharedPreferences("Chariot-UserPreferences-$id", Context.MODE_PRIVATE) }
                ?: throw IllegalStateException("Attempted to access user preferences without a user")
    }

    override fun refreshUser(): Single<MeResponse> {
        return profileApi
            .me()
            .applySingleSchedulers()
            .flatMap {
                // A response flagged isError reaches the caller as a UserRequestException carrying
                // its code and message instead of a success.
                if (it.isError) {
                    "Failed to refresh signed in user ${it.code}".let { prefixErrorMessage ->
                        Timber.v(prefixErrorMessage)
                        Single.error<MeResponse>(UserRequestException("$prefixErrorMessage. Message: ${it.message}"))
                    }
                } else {
                    Single.just(it)
                }
            }
            .doOnSuccess {
                // Locations are replaced before the user is saved, and both happen only for
                // non-error responses.
                syncLocations(it)
                saveUser(User(it.user, it.welcomeMessage))
            }
    }

    /**
     * Only a 400 HttpException is recovered, by parsing its error body with gson; any other
     * failure, or a 400 without a body, is rethrown. The result is true only for code
     * latest_version_accepted.
     */
    override fun checkLatestTermsAccepted(): Single<Boolean> {
        return profileApi
            .checkLatestTermsAccepted()
            .applySingleSchedulers()
            // A 400 response still carries a BaseResponse in its error body
            .onErrorReturn { error ->
                (error as? HttpException)
                    ?.let { if (it.code() == 400) it else null }
                    ?.response()
                    ?.errorBody()
                    ?.string()
                    ?.let { AppConstants.gson.fromJson(it, BaseResponse::class.java) }
                    ?: throw error
            }
            .map { "latest_version_accepted" == it.code }
    }

    override fun acceptLatestTerms(): Completable {
        return profileApi
            .acceptLatestTerms()
            .applySingleSchedulers()
            // A 400 response still carries a BaseResponse in its error body
            .onErrorReturn { error ->
                (error as? HttpException)
                    ?.let { if (it.code() == 400) it else null }
                    ?.response()
                    ?.errorBody()
                    ?.string()
                    ?.let { AppConstants.gson.fromJson(it, BaseResponse::class.java) }
                    ?: throw error
            }
            .map { "acceptance_created" == it.code }
            .flatMapCompletable { if (it) Completable.complete() else Completable.error(TermsRejectedException()) }
    }

    override fun setWheelchairRequested(requested: Boolean): Completable {
        return profileApi.setWheelchairRequested(MePreferencesRequest(HashMap<String, Any>(1).also {
            it["wheelchair_accessible_service_required"] = requested
        }))
            .doOnSuccess {
                // The cached user changes only on a non-error reply; an error reply fails the
                // Completable with UserRequestException.
                if (!it.isError) {
                    saveUser(user?.copy(isWheelChairRequested = requested))
                }
            }
            .flatMapCompletable {
                if (it.isError) {
                    Completable.error(UserRequestException("Failed to change wheelchair accessible service to $requested. Message: ${it.message}"))
                } else {
                    Completable.complete()
                }
            }
            .applyCompletableSchedulers()
    }

    override fun changeFullName(fullName: String): Completable {
        // Fails without a request when there is no user or the name equals the current first and
        // last names joined by one space.
        if (user == null || AppUtils.safeEquals(fullName, "${user!!.firstName} ${user!!.lastName}")) {
            return Completable.error(UserRequestException("Failed to change full name to $fullName."))
        }

        // Splits at the first space only: Ana Maria Lopez gives first name Ana and last name Maria
        // Lopez; a single word gives an empty last name.
        fullName.split(" ", limit = 2)
            .let {
                return profileApi
                    .setFullName(FullNameRequest(firstName = it[0], lastName = if (it.size > 1) it[1] else ""))
                    .doOnSuccess {
                        if (!it.isError) {
                            // The cached copy is built from the whole string passed in, not from
                            // the two request fields.
                            saveUser(user?.copy(fullName = fullName))
                        }
                    }
                    .flatMapCompletable {
                        if (it.isError) {
                            Completable.error(UserRequestException("Failed to change full name to $fullName. Message: ${it.message}"))
                        } else {
                            Completable.complete()
                        }
                    }
                    .applyCompletableSchedulers()
            }
    }

    override fun changeEmail(email: String): Completable {
        return profileApi
            .changeEmail(ChangeEmailRequest(email))
            .doOnSuccess {
                if (!it.isError) {
                    saveUser(user?.copy(email = email))
                }
            }
            .flatMapCompletable {
                if (it.isError) {
                    Completable.error(UserRequestException("Failed to update email to $email. Message: ${it.message}"))
                } else {
                    Completable.complete()
                }
            }
            .applyCompletableSchedulers()
    }

    private fun publishUser() {
        user?.let {
            userSubject.onNext(it)
        }
    }

    private fun saveUser(newUser: User?) {
        // With no current user the id defaults to 0, so a user with a nonzero id counts as a
        // change and resets the analytics session timeout; saving the same rider again does not.
        val curId = userSubject.value?.id ?: 0L

        if (newUser != null) {
            if (curId != newUser.id) {
                analytics.setSessionTimeout(newUser.id)
            }
        }

        // A null user writes a null string, which loadStoredUser then reads back as no user.
        deviceSharedPreferences
                .edit()
                .putString("chariot_currentUserKey", newUser
                        ?.let { AppConstants.gson.toJson(newUser) }
                )
                .apply()

        chatProvider.updateVisitor(newUser)

        setUser(newUser)
    }

    private fun loadStoredUser(): User? {
        return deviceSharedPreferences
                .getString("chariot_currentUserKey", "")
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    AppConstants.gson.fromJson(it, User::class.java)
                }
    }

    private fun syncLocations(response: MeResponse) {
        // Work and home entries are looked up by those keys; a missing map or key passes null
        // through.
        locationsRepository.replaceLocations(
            (response.user.locations?.get("work")),
            (response.user.locations?.get("home"))
        )
    }

}
