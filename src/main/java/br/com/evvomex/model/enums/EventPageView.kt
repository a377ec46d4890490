/*
 * Screen names for the three signup steps, held in value.
 */
package br.com.evvomex.model.enums

enum class EventPageView(val value: String) {
    SIGNUP_STEP_ONE("screen_signup_step_one"),
    SIGNUP_STEP_TWO("screen_signup_step_two"),
    SIGNUP_STEP_THREE("screen_signup_step_three")
}
