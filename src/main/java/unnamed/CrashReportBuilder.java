/*
 * Declares one factory method that assembles a Bugly CrashDetailBean from crash text, process and
 * package details, raw file bytes, a user-data map and two report flags.
 */
package unnamed;

import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import java.util.Map;

public interface CrashReportBuilder {
    CrashDetailBean buildReport(String bundleId, String processName, long logTime, String stackTrace, String appPackage, String versionName, String versionName2,
                                String crashMessage, String crashType, String currentStackPattern, String timestamp, String processName2, byte[] fileBytes, Map userData,
                                boolean isCodeException, boolean isJniReport);
}
