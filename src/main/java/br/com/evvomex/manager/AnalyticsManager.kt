/*
 * Wraps Firebase Analytics so that event logging, user ID setting and screen tracking never throw
 * to callers: each call is tried and any exception is only printed. The FirebaseAnalytics instance
 * is fetched once, from the constructor's context.
 */
package br.com.evvomex.manager

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import javax.inject.Singleton

@Singleton
class AnalyticsManager(val context: Context) {
    private val mFirebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    private fun sendFirebaseEvent(eventName: String, params: Bundle?) {
        try {
            mFirebaseAnalytics.logEvent(eventName, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setFirebaseUserID(id: String) {
        try {
            mFirebaseAnalytics.setUserId(id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendEvent(eventName: String, params: Bundle? = null) {
        sendFirebaseEvent(eventName, params)
    }

    fun sendPageView(context: Context, keyPage: String) {
        try {
            // Throws ClassCastException when the context is not an Activity; the catch swallows
            // it, so no screen is recorded.
            mFirebaseAnalytics.setCurrentScreen(context as Activity, keyPage, keyPage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
