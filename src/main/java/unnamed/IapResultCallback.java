package unnamed;

/**
 * Result of an in-app purchase request made through IapRequestHelper.
 */
public interface IapResultCallback {
    void onSuccess(Object result);

    void onFailure(Exception e);
}
