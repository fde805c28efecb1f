/*
 * Exposes one saveLog call taking text and a file name that defaults to "log".
 */
package mobi.selrorex.drone.log

object LogUtil {

    fun saveLog(log: String, fileName: String = "log") {
    }
}
