/*
 * Shared logger instance built on LogAdaptor with the tag ServiceVerifyKit and the value 1.
 */
package unnamed;

import com.huawei.appgallery.log.LogAdaptor;

public class ServiceVerifyLog extends LogAdaptor {
    public static final ServiceVerifyLog instance = new ServiceVerifyLog();

    public ServiceVerifyLog() {
        super("ServiceVerifyKit", 1);
    }
}
