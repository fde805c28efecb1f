// Stand-in for the phone vendor's in-app purchase service (not served).
package com.huawei.hms.iap;

import com.huawei.hms.support.api.client.Status;

public class IapApiException extends Exception {
    private final int statusCode;

    public IapApiException(int statusCode) {
        super("iap status " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Status getStatus() {
        return new Status(statusCode);
    }
}
