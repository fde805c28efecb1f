/* Run-time stand-in for the SDK's registration errors (the provided jar's classes don't load on a JVM). */
package dji.common.error;

public class DJISDKError extends DJIError {
    public static final DJISDKError REGISTRATION_SUCCESS = new DJISDKError("Registration success", 0);
    public static final DJISDKError INVALID_PARAMETERS = new DJISDKError("Invalid parameters", 1);

    private DJISDKError(String description, int errorCode) {
        super(description, errorCode);
    }
}
