/*
 * Checks that ConfigManager's settings start at their defaults and that values set through one
 * instance are read back by a new instance, so they are stored outside the object. The resolution
 * preference is set as an index and read back as a height.
 */
package br.com.evvomex.manager

import br.com.evvomex.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ConfigManagerTest : AppTest() {

    @Test
    fun settingsKeepTheirDefaultsUntilChanged() {
        val config = ConfigManager()
        assertTrue(config.getAllowPlayByMobileData())
        assertFalse(config.getAllowDownloadByMobileData())
        assertTrue(config.getAllowSounds())
        // Index 1 reads back as 480, and index 2, set below, as 720.
        assertEquals(1, config.getResolutionPreferenceIndex())
        assertEquals(480, config.getResolutionPreference())

        config.setAllowPlayByMobileData(false)
        config.setAllowDownloadByMobileData(true)
        config.setAllowSoundsAnimation(false)
        config.setResolutionPreference(2)

        val again = ConfigManager()
        assertFalse(again.getAllowPlayByMobileData())
        assertTrue(again.getAllowDownloadByMobileData())
        assertFalse(again.getAllowSounds())
        assertEquals(720, again.getResolutionPreference())
    }

    @Test
    fun anUnknownResolutionIndexGivesNoHeight() {
        ConfigManager().setResolutionPreference(7)
        // An index with no matching height reads back as 0.
        assertEquals(0, ConfigManager().getResolutionPreference())
    }
}
