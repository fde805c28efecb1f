/*
 * Converts between an integer language index and a java Locale. Index 0, or any unknown index,
 * means English, and 1–10 cover the other supported languages. applyLocale pushes a locale into a
 * context's resources, and restoreLocale reapplies an index saved in SettingsStore. A stored value
 * of 100 means no choice was saved, so the system locale stays in use. restartApp starts the
 * package's launch activity as a fresh task and then exits the process.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.DisplayMetrics
import java.util.Locale

object LocaleHelper {
    fun applyLocale(languageIndex: Int, context: Context) {
        // Any index outside 1–10, including 0 and 100, falls through to English; 1 is zh_CN and 2
        // is zh_TW.
        val locale: Locale = when (languageIndex) {
            1 -> Locale.CHINA
            2 -> Locale.TAIWAN
            3 -> Locale.FRENCH
            4 -> Locale.GERMAN
            5 -> Locale.ITALY
            6 -> Locale.JAPAN
            7 -> Locale("pt")
            8 -> Locale("ru")
            9 -> Locale("es")
            10 -> Locale("sv")
            else -> Locale.ENGLISH
        }
        val dm = context.resources.displayMetrics
        val config = context.resources.configuration
        // The resources' Configuration is changed in place and then applied with the current
        // display metrics.
        config.setLocale(locale)
        context.resources.updateConfiguration(config, dm)
    }

    fun getCurrentLocale(activity: Context): Locale {
        val languageIndex: Int = SettingsStore.getInt("bde917f97cd4da2a2c6fa8e9ec822c7f", 100)
        // With 100 the locale already in the resources is returned unchanged. SIMPLIFIED_CHINESE
        // and TRADITIONAL_CHINESE are the same zh_CN and zh_TW locales that applyLocale uses.
        return if (languageIndex == 100) activity.resources.configuration.locale else when (languageIndex) {
            1 -> Locale.SIMPLIFIED_CHINESE
            2 -> Locale.TRADITIONAL_CHINESE
            3 -> Locale.FRENCH
            4 -> Locale.GERMAN
            5 -> Locale.ITALY
            6 -> Locale.JAPAN
            7 -> Locale("pt")
            8 -> Locale("ru")
            9 -> Locale("es")
            10 -> Locale("sv")
            else -> Locale.ENGLISH
        }
    }

    /**
     * Works as the inverse of applyLocale, reading the locale now in the resources. For example,
     * zh_TW gives 2, zh_HK or plain zh gives 1, and an unlisted language such as ko gives 0, the
     * same as English.
     */
    fun getLanguageIndex(context: Context): Int {
        val configuration = context.resources.configuration
        val language = configuration.locale.language
        if (language == null) {
            return 0
        }
        if (language.equals("en", ignoreCase = true)) {
            return 0
        }
        if (language.equals("zh", ignoreCase = true)) {
            if ("CN" == configuration.locale.country) {
                return 1
            }
            return if ("TW" == configuration.locale.country) 2 else 1
        }
        if (language.equals("fr", ignoreCase = true)) {
            return 3
        }
        if (language.equals("de", ignoreCase = true)) {
            return 4
        }
        if (language.equals("it", ignoreCase = true)) {
            return 5
        }
        if (language.equals("ja", ignoreCase = true)) {
            return 6
        }
        if (language.equals("pt", ignoreCase = true)) {
            return 7
        }
        if (language.equals("ru", ignoreCase = true)) {
            return 8
        }
        if (language.equals("es", ignoreCase = true)) {
            return 9
        }
        return if (language.equals("sv", ignoreCase = true)) {
            10
        } else 0
    }

    fun restoreLocale(activity: Context) {
        val languageIndex =
            SettingsStore.getInt("bde917f97cd4da2a2c6fa8e9ec822c7f", 100)
        // No saved choice means nothing is applied and the system locale is kept.
        if (languageIndex == 100) {
            return
        }
        applyLocale(languageIndex, activity)
    }

    fun restartApp(context: Context) {
        val pm = context.packageManager
        val intent = pm.getLaunchIntentForPackage(context.packageName)
        val mainIntent = Intent.makeRestartActivityTask(intent?.component)
        context.startActivity(mainIntent)
        // Ends the current process right after asking for the restart task, so no code after this
        // call runs.
        System.exit(0)
    }
}
