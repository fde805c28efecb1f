/* Run-time stand-in for the SDK's user account states (the provided jar's classes don't load on a JVM). */
package dji.common.useraccount;

public enum UserAccountState {
    NOT_LOGGED_IN,
    NOT_AUTHORIZED,
    AUTHORIZED,
    TOKEN_OUT_OF_DATE,
    UNKNOWN
}
