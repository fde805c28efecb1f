/*
 * Request codes for the login and purchase flows.
 */
package mobi.selrorex.drone.hwiap.common;

public class Constants {
    public static final int REQ_CODE_LOGIN = 2001;
    public static final int REQ_CODE_BUY = 4002;
}
