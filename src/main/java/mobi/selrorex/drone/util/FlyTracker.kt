/*
 * Counts flights in persistent settings and in StorageUtils records, and turns those counts into
 * yes/no limit checks. recordFly and incrementCounter raise a settings counter by one. Before
 * adding, they treat a negative stored value as 1, so a negative count becomes 2. recordFly also
 * reports the new total to analytics and, for special flights, appends a FlyType to StorageUtils.
 * flyCount, hasFlown, needsReview and exceedsThreshold read these counts back, and needsReview
 * also checks a marker document in Downloads through MediaStoreUtil on API 29 and above.
 */
package mobi.selrorex.drone.util

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import kotlin.math.abs
import kotlin.math.sqrt
import mobi.selrorex.drone.RainbowApp
import unnamed.AircraftStatus
import unnamed.AnalyticsReporter
import unnamed.SettingsStore
import unnamed.SimulatorController
import unnamed.StringConstants

object FlyTracker {
    // Preference key of the counter for flights recorded with a fly type
    val secondaryKey: String
        get() = ""
    // Preference key of the counter for all flights
    val primaryKey: String
        get() = ""
    /**
     * True while SimulatorController reports the simulator as active.
     */
    val isEnabled: Boolean
        get() = SimulatorController.isSimulatorActive()
    /**
     * Read from its own settings key, separate from the counters the other members update.
     */
    val storedFlyCount: Int
        get() = SettingsStore.getInt(StringConstants.storedFlyCountKey, 0)

    /**
     * Raises the counter under key by one, first resetting a negative stored value to 1 (so -3
     * becomes 2). It then bumps the StorageUtils reference record that exceedsThreshold reads.
     */
    fun incrementCounter(key: String) {
        val current: Int = SettingsStore.getInt(key, 0)
        SettingsStore.putInt(key, (if (current < 0) 1 else current) + 1)
        StorageUtils.incrementRefRecord()
    }

    /**
     * Bumps the all-flights counter, and the fly-type counter as well when isSpecial, using the
     * same negative-to-1 rule as incrementCounter. Analytics receives the new total: a stored 4
     * reports 5.
     */
    fun recordFly(name: String, isSpecial: Boolean) {
        var currentCount: Int = SettingsStore.getInt(primaryKey, 0)
        if (currentCount < 0) currentCount = 1
        SettingsStore.putInt(primaryKey, currentCount + 1)
        if (isSpecial) {
            var specialCount: Int = SettingsStore.getInt(secondaryKey, 0)
            if (specialCount < 0) specialCount = 1
            SettingsStore.putInt(secondaryKey, specialCount + 1)
        }
        AnalyticsReporter.setIntProperty("flyCount", currentCount + 1)
        if (isSpecial) {
            StorageUtils.recordFly(FlyRecord.FlyType(name))
        }
    }

    /**
     * Prefers the count held in the StorageUtils record and falls back to the primary settings
     * counter only when no record can be read.
     */
    val flyCount: Int
        get() {
            val record: FlyRecord? = StorageUtils.readFlyRecord()
            if (record != null) {
                return record.flyCount
            } else {
                return SettingsStore.getInt(primaryKey, 0)
            }
        }

    val secondaryFlyCount: Int
        get() {
            return SettingsStore.getInt(secondaryKey, 0)
        }

    /**
     * Looks only at the primary settings counter, not at the StorageUtils record that flyCount
     * prefers.
     */
    val hasFlown: Boolean
        get() {
            val currentCount: Int = SettingsStore.getInt(primaryKey, 0)
            return currentCount > 0
        }
    /**
     * Null below API 29. Otherwise true when the name of the document stored under
     * markerFileUriKey equals the expected name. With no URI stored yet, it first creates the
     * marker file, which saves its URI, and then reads that URI back.
     */
    val checkUriMatches: Boolean?
        get() {
            if (Build.VERSION.SDK_INT >= 29) {
                val uriString = SettingsStore.getString(StringConstants.markerFileUriKey, "")
                val query =
                    if (RainbowApp.isV5Build()) "" else ""
                return if (TextUtils.isEmpty(uriString)) {
                    MediaStoreUtil.createDownloadFile()
                    TextUtils.equals(
                        MediaStoreUtil.getDocumentName(
                            Uri.parse(SettingsStore.getString(StringConstants.markerFileUriKey, ""))
                        ),
                        query
                    )
                } else TextUtils.equals(MediaStoreUtil.getDocumentName(Uri.parse(uriString)), query)
            }
            return null
        }

    /**
     * Returns the length of the three-component speed vector, so (3, 4, 12) gives 13. Any NaN
     * component yields 0 instead of propagating.
     */
    fun getVelocityMagnitude(flightControllerState: AircraftStatus): Float {
        val landingGear = flightControllerState.speedX
        val curGear = flightControllerState.speedY
        val statGear = flightControllerState.speedZ
        if (java.lang.Float.isNaN(landingGear) || java.lang.Float.isNaN(curGear) || java.lang.Float.isNaN(statGear)) {
            return 0f
        }
        val horizontalSpeed = sqrt(landingGear * landingGear + curGear * curGear)
        val verticalSpeed = abs(statGear)
        return sqrt(horizontalSpeed * horizontalSpeed + verticalSpeed * verticalSpeed)
    }

    /**
     * True when any limit is reached: a recorded count of at least 2 or below 0, a record that
     * exists but can't be read, a fly-type count of at least 2, or a marker name that doesn't
     * match. A null checkUriMatches (below API 29) counts as a pass.
     */
    val needsReview: Boolean
        get() {
            val flyRecord: FlyRecord? = StorageUtils.readFlyRecord()
            val count =
                if (flyRecord != null) flyRecord.flyCount else 0
            if (count >= 2) return true
            if (count < 0) return true
            if (flyRecord == null && StorageUtils.hasFlyRecord()) return true
            if (secondaryFlyCount >= 2) return true
            if (!(checkUriMatches != false)) return true
            return false
        }

    /**
     * True when the reference record reads as 2 or more or as negative, or when the settings
     * counter under key is at least 2.
     */
    fun exceedsThreshold(key: String): Boolean {
        val refCount = parseAsInt
        if (refCount >= 2) return true
        if (refCount < 0) return true
        return SettingsStore.getInt(key, 0) >= 2
    }

    /**
     * The reference record as an Int, or 0 when StorageUtils returns no record.
     */
    private val parseAsInt: Int
        get() {
            val value = StorageUtils.readRefRecord()
            return value?.toInt() ?: 0
        }
}
