/*
 * Callback that reports either a typed result or an exception.
 */
package mobi.selrorex.drone.hwiap.common;

public interface IapApiCallback<T> {

    void onSuccess(T result);

    void onFail(Exception e);
}
