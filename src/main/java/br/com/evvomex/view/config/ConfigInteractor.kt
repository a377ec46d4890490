/*
 * Reads and writes the settings screen's preferences by passing each getter and setter to a
 * ConfigManager that is created anew on every call, so this class holds no state of its own and
 * any value seen across calls has to live behind ConfigManager.
 */
package br.com.evvomex.view.config

import br.com.evvomex.manager.ConfigManager

class ConfigInteractor {

    private companion object {
        val TAG: String = ConfigInteractor::class.java.simpleName
    }

    fun getAllowPlayByMobileData(): Boolean = ConfigManager().allowPlayByMobileData

    fun setAllowPlayByMobileData(allow: Boolean) {
        ConfigManager().allowPlayByMobileData = allow
    }

    fun getAllowDownloadByMobileData(): Boolean = ConfigManager().allowDownloadByMobileData

    fun setAllowDownloadByMobileData(allow: Boolean) {
        ConfigManager().allowDownloadByMobileData = allow
    }

    fun getResolutionPreference(): Int = ConfigManager().resolutionPreference

    fun setResolutionPreference(resolution: Int) {
        ConfigManager().resolutionPreference = resolution
    }

    /**
     * Only a getter exists for the index form; how it maps to resolutionPreference is decided
     * inside ConfigManager.
     */
    fun getResolutionPreferenceIndex(): Int = ConfigManager().resolutionPreferenceIndex

    fun getAllowSounds(): Boolean = ConfigManager().allowSounds

    fun setAllowSoundsAnimation(allow: Boolean) {
        ConfigManager().setAllowSoundsAnimation(allow)
    }


}
