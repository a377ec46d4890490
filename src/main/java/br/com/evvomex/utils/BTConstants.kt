/*
 * Gathers constant keys and numbers in one object so other code can refer to them by name. Most
 * string constants are equal to their own names, while the settings and user keys are lowercase
 * text instead.
 */
package br.com.evvomex.utils

object BTConstants {

    const val SHARED_PREFERENCE_DOWNLOAD_DATA : String = "SHARED_PREFERENCE_DOWNLOAD_DATA"
    const val SHARED_PREFERENCE_LAST_NOTIFICATION_BOOK: String = "SHARED_PREFERENCE_LAST_NOTIFICATION_BOOK"
    const val SHARED_PREFERENCE_LAST_UPDATE_TIME: String = "SHARED_PREFERENCE_LAST_UPDATE_TIME"
    const val SP_EMAIL = "SP_EMAIL"
    /**
     * The Long type is declared explicitly, because with const val a bare 5 would be an Int.
     */
    const val VIDEO_VALIDITY_IN_DAYS : Long = 5

    const val DOWNLOAD_PROGRESS = "DOWNLOAD_PROGRESS"

    // ERROR TRY MESSAGE
    val DOWNLOAD_ERROR_TRIES = 10
    /**
     * DOWNLOAD_ERROR_TRIES above is a plain val, not a compile-time constant, whereas this one is
     * const and can appear in annotations and when branches.
     */
    const val DOWNLOAD_ERROR_TRY = "DOWNLOAD_ERROR_TRY"

    // PERMISSIONS REQUEST CODE
    val READ_WRITE_EXTERNAL_STORAGE = 1

    // FRAGMENT VIEW CONFIGS
    const val LIST_ITEM_ITEMS_PER_PAGE = 20

    const val MESSAGE_INFO_COURSES = "MESSAGE_INFO_COURSES"
    const val MESSAGE_INFO_FILTER = "MESSAGE_INFO_FILTER"
    const val MESSAGE_INFO_OUTOFDATE = "MESSAGE_INFO_OUTOFDATE"
    const val SHOW_WELCOME = "SHOW_WELCOME"

    //Settings Preferences
    const val ALLOW_PLAY_BY_MOBILE_DATA = "allow_play_by_mobile_data"
    /**
     * These values are lowercase strings unlike the uppercase ones above, so any code matching
     * them elsewhere must use exactly this text.
     */
    const val ALLOW_DOWNLOAD_BY_MOBILE_DATA = "allow_download_by_mobile_data"
    const val ALLOW_SOUNDS_ANIMATION = "allow_sounds_animation"
    const val RESOLUTION_PREFERENCE_KEY = "resolution_preference_key"

    const val USER_KEY = "user_key"
    const val USER_PREFERENCE = "user_preference"


}
