/*
 * Maps an integer language code, saved under "language_type" through SharedPreUtil, to a Locale
 * and applies it to a context's resources. Codes 1 to 10 cover simplified and traditional Chinese,
 * French, German, Italian, Japanese, Portuguese, Russian, Spanish and Swedish. DEFAULT means
 * nothing was saved, and the device locale stays in force. setLanguage reads the saved code and
 * passes it to changeAppLanguage, getDefault turns the system locale back into a code, and
 * startConnectActivity relaunches the app's start activity and ends the process.
 */
package mobi.selrorex.drone.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.DisplayMetrics
import java.util.Locale
import kotlin.system.exitProcess

object LanguageUtil {
    /**
     * Marks that no language was chosen; it lies outside 0 to 10, so it never matches a real code.
     */
    const val DEFAULT = 100




    /**
     * Codes 1 to 10 pick a locale; any other value, including 0 and DEFAULT, leaves English.
     */
    fun changeAppLanguage(language: Int, context: Context) {
        var local = Locale.ENGLISH
        if (language == 1) {
            local = Locale.CHINA
        } else if (language == 2) {
            local = Locale.TAIWAN
        } else if (language == 3) {
            local = Locale.FRENCH
        } else if (language == 4) {
            local = Locale.GERMAN
        } else if (language == 5) {
            local = Locale.ITALY
        } else if (language == 6) {
            local = Locale.JAPAN
        } else if (language == 7) {
            local = Locale("pt")
        } else if (language == 8) {
            local = Locale("ru")
        } else if (language == 9) {
            local = Locale("es")
        } else if (language == 10) {
            local = Locale("sv")
        }

        //本地语言设置
        val dm: DisplayMetrics = context.resources.displayMetrics
        val conf: Configuration = context.resources.configuration
        // The locale is set on the existing Configuration and pushed back with
        // updateConfiguration; text that is already shown is not reloaded by this call.
        conf.setLocale(local)
        context.resources.updateConfiguration(conf, dm)
    }

    /**
     * Here codes 1 and 2 give SIMPLIFIED_CHINESE and TRADITIONAL_CHINESE, and a saved code outside
     * 1 to 10 (other than DEFAULT) gives English.
     */
    fun getCurrentLanguage(activity: Activity): Locale {
        var curLanguage = Locale.ENGLISH
        val isSelectLanguage =
            SharedPreUtil.getInt("language_type",
                DEFAULT
            )

        if (isSelectLanguage == DEFAULT) {
            // 返回手机自身
            return activity.resources.configuration.locale
        }
        if (isSelectLanguage == 1) {
            curLanguage = Locale.SIMPLIFIED_CHINESE
        } else if (isSelectLanguage == 2) {
            curLanguage = Locale.TRADITIONAL_CHINESE
        } else if (isSelectLanguage == 3) {
            curLanguage = Locale.FRENCH
        } else if (isSelectLanguage == 4) {
            curLanguage = Locale.GERMAN
        } else if (isSelectLanguage == 5) {
            curLanguage = Locale.ITALY
        } else if (isSelectLanguage == 6) {
            curLanguage = Locale.JAPAN
        } else if (isSelectLanguage == 7) {
            curLanguage = Locale("pt")
        } else if (isSelectLanguage == 8) {
            curLanguage = Locale("ru")
        } else if (isSelectLanguage == 9) {
            curLanguage = Locale("es")
        } else if (isSelectLanguage == 10) {
            curLanguage = Locale("sv")

        }
        return curLanguage
    }

    /**
     * 设置语言类型
     */
    fun setLanguage(activity: Activity){

        val languageType =
            SharedPreUtil.getInt("language_type",
                DEFAULT
            )
        // Only a saved choice is applied; with DEFAULT the resources keep the device locale.
        if (languageType == DEFAULT){
            // 不做任何处理
            return
        }
        changeAppLanguage(languageType,activity)
    }

    /**
     * 获取系统语言类型
     */
    fun getDefault(context: Context):Int{
        // Inverse of the code table: the system locale's language decides the code, and
        // unsupported languages map to 0, which changeAppLanguage treats as English.
        val conf: Configuration = context.resources.configuration
        when {
            conf.locale.language.equals("en", ignoreCase = true) -> {
                return 0
            }
            conf.locale.language.equals("zh", ignoreCase = true) -> {
                // The country separates the two Chinese forms; for example zh-HK is neither CN nor
                // TW and gives 1.
                return if ("CN" == conf.locale.getCountry()){
                    1
                } else if ("TW" == conf.locale.getCountry()) {
                    2
                } else {
                    1
                }
            }
            conf.locale.language.equals("fr", ignoreCase = true) -> {
                return 3
            }
            conf.locale.language.equals("de", ignoreCase = true) -> {
                return 4
            }
            conf.locale.language.equals("it", ignoreCase = true) -> {
                return 5
            }
            conf.locale.language.equals("ja", ignoreCase = true) -> {
                return 6
            }
            conf.locale.language.equals("pt", ignoreCase = true) -> {
                return 7
            }
            conf.locale.language.equals("ru", ignoreCase = true) -> {
                return 8
            }
            conf.locale.language.equals("es", ignoreCase = true) -> {
                return 9
            }
            conf.locale.language.equals("sv", ignoreCase = true) -> {
                return 10
            }
            else -> {
                return 0
            }
        }
    }

    /**
     * 重启应用
     */
    fun startConnectActivity(context: Activity) {
        val packageManager = context.packageManager
        val intent = packageManager.getLaunchIntentForPackage(context.packageName)
        // makeRestartActivityTask starts the launch activity as the root of a new, cleared task,
        // and exitProcess(0) then ends this process at once, so nothing after this call runs.
        context.startActivity(Intent.makeRestartActivityTask(intent?.component))
        exitProcess(0)
    }
}
