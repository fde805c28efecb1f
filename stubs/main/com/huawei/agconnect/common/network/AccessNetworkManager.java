// Stand-in for the Huawei services' network-consent switch (not served): keeps the flag it is given.
package com.huawei.agconnect.common.network;

public class AccessNetworkManager {
    private static final AccessNetworkManager INSTANCE = new AccessNetworkManager();
    private boolean accessNetwork;

    public static AccessNetworkManager getInstance() {
        return INSTANCE;
    }

    public void setAccessNetwork(boolean allowed) {
        accessNetwork = allowed;
    }
}
