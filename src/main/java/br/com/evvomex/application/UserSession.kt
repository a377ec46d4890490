/*
 * Keeps the current User as JSON in shared preferences under "user_key" and parses it again on
 * every read, with no in-memory copy. The companion object supplies a lazily created shared
 * instance through UserManager.
 */
package br.com.evvomex.application

import br.com.evvomex.model.User
import br.com.evvomex.model.enums.UserSituation
import br.com.evvomex.utils.Optional
import br.com.evvomex.utils.SharedPreferencesUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import javax.inject.Inject

class UserSession @Inject
constructor() {

    val user: User?
        get() = sharedPreferencesToUser()

    // UserSession.instance gives one lazily created object, which is separate from any instance
    // that @Inject builds.
    companion object : UserManager<UserSession>({ UserSession() })

    fun updateUserSharedPreferences(user: User) {
        val json: String = GsonBuilder().setPrettyPrinting().create().toJson(user)
        SharedPreferencesUtils.getInstance().save("user_key", json, 1)
    }

    private fun sharedPreferencesToUser(): User? {
        var user: User? = null
        var json: String? = ""
        // A missing key or an empty stored string both yield a null user, and no parse happens.
        if (SharedPreferencesUtils.getInstance().hasTag("user_key", 1)) {
            json = SharedPreferencesUtils.getInstance().getValue<String>("user_key", String::class.java, 1)
        }
        if (!json.isNullOrEmpty()) {
            user = Gson().fromJson(json, User::class.java)
        }
        return user
    }

    fun loadUser(): Observable<Optional<User>> {
        // fromCallable defers the preferences read until subscription, and a null user is wrapped
        // in Optional.
        return Observable.fromCallable {
                Optional(user) as Optional<User>
        }
    }

    fun userIsSubscriber(): Boolean {
        val user = sharedPreferencesToUser()
        // The comparison ignores case, and a missing user or a null situation gives false.
        return user != null && user.situation != null && user.situation.equals(UserSituation.SUBSCRIBER.value, true)
    }

    fun clearUserSharedPreferences() {
        SharedPreferencesUtils.getInstance().clear("user_key", 1)
    }

}
