/*
 * Integer constants: a logging flag and two sign-in request codes.
 */
package mobi.selrorex.drone.hwaccount;

public class Constant {

    public static final int IS_LOG = 1;

    public static final int REQUEST_SIGN_IN_LOGIN = 1002;

    public static final int REQUEST_SIGN_IN_LOGIN_CODE = 1003;
}
