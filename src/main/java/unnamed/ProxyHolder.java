package unnamed;

import java.net.Proxy;

// Holds a shared proxy instance.
public abstract class ProxyHolder {
    /**
     * Shared mutable static. It stays null until something assigns it.
     */
    public static Proxy proxy;
}
