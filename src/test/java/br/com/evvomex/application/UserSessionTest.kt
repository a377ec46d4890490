/*
 * Checks UserSession's stored-user cycle: nothing is stored at first, then the account made by
 * loggedInUser reads back, subscriber status follows the user's situation, and clearing removes
 * the user.
 */
package br.com.evvomex.application

import br.com.evvomex.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class UserSessionTest : AppTest() {

    @Test
    fun aStoredUserReadsBackUntilClearedAndSubscriptionFollowsItsSituation() {
        val session = UserSession.getInstance()
        assertNull(session.loadUser().blockingFirst().value)

        val user = loggedInUser()
        assertEquals(user.email, session.user!!.email)
        assertEquals(user.access_token, session.loadUser().blockingFirst().value!!.access_token)
        assertFalse(session.userIsSubscriber())

        // The upper-case SUBSCRIBER situation still counts as a subscriber, as the next assertion
        // requires.
        session.updateUserSharedPreferences(user.apply { situation = "SUBSCRIBER" })
        assertTrue(session.userIsSubscriber())

        session.clearUserSharedPreferences()
        assertNull(session.user)
        assertFalse(session.userIsSubscriber())
    }
}
