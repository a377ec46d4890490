/*
 * Reads and writes the user's playback, download, resolution and sound settings through
 * SharedPreferencesUtils under fixed keys, and each getter supplies a default when its key is
 * absent. Resolution is stored as an index 0, 1 or 2 and mapped to a height of 240, 480 or 720 on
 * read. The property forms below wrap these same functions.
 */
package br.com.evvomex.manager

import br.com.evvomex.utils.SharedPreferencesUtils

class ConfigManager {

    fun setAllowPlayByMobileData(allow: Boolean) {
        SharedPreferencesUtils.getInstance().save("allow_play_by_mobile_data", allow)
    }

    fun setAllowDownloadByMobileData(allow: Boolean) {
        SharedPreferencesUtils.getInstance().save("allow_download_by_mobile_data", allow)
    }

    fun setResolutionPreference(resolution: Int) {
       SharedPreferencesUtils.getInstance().save("resolution_preference_key", resolution)
    }

    fun getAllowPlayByMobileData(): Boolean {
        return SharedPreferencesUtils.getInstance().getValue("allow_play_by_mobile_data", true)
    }

    fun getAllowDownloadByMobileData(): Boolean {
        // Downloads over mobile data default to off, while playback and sounds default to on.
        return SharedPreferencesUtils.getInstance().getValue("allow_download_by_mobile_data", false)
    }

    fun getResolutionPreferenceIndex(): Int {
        return SharedPreferencesUtils.getInstance().getValue("resolution_preference_key", 1)
    }

    fun getResolutionPreference(): Int {
        val resolution = SharedPreferencesUtils.getInstance().getValue("resolution_preference_key", 1)
        // Example: stored index 2 returns 720, and any index outside 0..2 returns 0.
        return if (resolution == 0) 240 else if (resolution == 1) 480 else if (resolution == 2) 720 else 0
    }

    fun getAllowSounds(): Boolean {
        return SharedPreferencesUtils.getInstance().getValue("allow_sounds_animation", true)
    }

    fun setAllowSoundsAnimation(allow: Boolean) {
        SharedPreferencesUtils.getInstance().save("allow_sounds_animation", allow)
    }

    // Property forms of the functions above, for the callers that read and set them as properties.
    var allowPlayByMobileData: Boolean
        @JvmName("allowPlayByMobileData") get() = getAllowPlayByMobileData()
        @JvmName("allowPlayByMobileData") set(allow) = setAllowPlayByMobileData(allow)

    var allowDownloadByMobileData: Boolean
        @JvmName("allowDownloadByMobileData") get() = getAllowDownloadByMobileData()
        @JvmName("allowDownloadByMobileData") set(allow) = setAllowDownloadByMobileData(allow)

    var resolutionPreference: Int
        @JvmName("resolutionPreference") get() = getResolutionPreference()
        /**
         * The setter takes a height, not an index: setting 480 stores 1. Any other value is stored
         * unchanged, so setting 3 reads back as 0 and setting 1 reads back as 480.
         */
        @JvmName("resolutionPreference") set(resolution) = setResolutionPreference(
            when (resolution) { 240 -> 0; 480 -> 1; 720 -> 2; else -> resolution }
        )

    val resolutionPreferenceIndex: Int
        @JvmName("resolutionPreferenceIndex") get() = getResolutionPreferenceIndex()

    val allowSounds: Boolean
        @JvmName("allowSounds") get() = getAllowSounds()
}
